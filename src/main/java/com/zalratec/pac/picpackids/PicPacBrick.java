/*
 * Models one tile of a picture puzzle: a layout that can be rotated in quarter turns or mirrored,
 * and that can be marked by touch. Orientation is kept in mPosition as which side is up (a byte
 * from 0 to 3) plus a mirrored flag. Each move updates that state right after it starts a
 * FlipAnimation through applyRotation, and the animation is given the old side that was up. In
 * mania mode a touch on the brick's border bands picks a move, and the brick first asks the
 * activity to block all bricks. Otherwise a touch toggles the mark, which the activity is told
 * about through callbacks.
 */
package com.zalratec.pac.picpackids;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;

class PicPacBrick
{
	/**
	 * Divisor for the width of the border touch bands and of the help lines; with 4 and a 200 px
	 * brick each band is 50 px wide.
	 */
	int mTeiler = 4;
    /**
     * Codes for which side of the picture is up, stored in mPosition.cWhoIsUp; every move method
     * compares against these four values only.
     */
    private byte mUpIsUp = 0;
    private byte mRightIsUp = 1;
    private byte mDownIsUp = 2;
    private byte mLeftIsUp = 3;
    /**
     * When true the touch listener ignores input so that no new move can start.
     */
    public boolean mIsBlocked = false;
    /**
     * Tracks whether the help lines view is currently attached, so that add and remove stay
     * paired.
     */
    public boolean mIsMarked = false;
    public boolean mShowButtonOnce = true;
    public LinearLayout mFrontLayout;
    /**
     * Current orientation of this brick; a new brick starts upright and unmirrored.
     */
    public cPositionOfBitmap mPosition;
    /**
     * Id passed back to the activity in setMarkedCallback.
     */
    public int mPointToPictureId;
    public PicPacMainActivity mMain = null;
    DrawHelpLinesView mDrawHelpLinesView;

    /**
     * Builds the layout, starts the orientation at up and unmirrored, and installs the touch
     * handler that maps touch zones to moves.
     */
    public PicPacBrick(Context context, int id, PicPacMainActivity argMain)
    {
        mFrontLayout = new LinearLayout(context);
        mPosition = new cPositionOfBitmap();
        mPosition.cWhoIsUp = mUpIsUp;
        mPosition.cIsMirrored = false;
        mPointToPictureId = id;
        this.mMain = argMain;
        mDrawHelpLinesView = new DrawHelpLinesView(context);
        mFrontLayout.setOnTouchListener(new View.OnTouchListener()
        {
			@Override
			public boolean onTouch(View view, MotionEvent me)
			{
				// Returning false here leaves the touch unconsumed while the play button shows or
				// the brick is blocked.
				if (mMain.mButtonPlayVisible || mIsBlocked)
					return false;

				int lvDuration = 700;
		    	float lvBrickX = mFrontLayout.getWidth();
		    	float lvBrickY = mFrontLayout.getHeight();
		    	float lvClickX = me.getX();
		    	float lvClickY = me.getY();
		    	switch (me.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						PicPacSoundManager.getInstance().click();
						if (!mMain.mManiaMode)
							markUnmarkBrick();
						else
						{
							// The zones use strict comparisons against bands of size/mTeiler. For
							// a 200x200 brick the band is 50, so a tap at (20,100) flips left,
							// (180,180) rotates right, and (100,100) falls through to toggling the
							// mark. A tap exactly on a boundary such as x=50 matches no zone and
							// also toggles the mark.
							if ((lvClickX > 0) && (lvClickX < lvBrickX / mTeiler) && (lvClickY > (lvBrickY / mTeiler)) && (lvClickY < (lvBrickY - lvBrickY / mTeiler)))
							{											// Left Side - flip vertical to left
								// A marked brick is unmarked before moving, so the activity hears
								// about the unmark before the move starts.
								if (mIsMarked)
									markUnmarkBrick();
								// Blocks all bricks before the animation starts;
								// callBackAnimationEnded calls the matching unblock.
								mMain.setAllBricksBlockedCallback();
								flipVerticalLeft(lvDuration);
							}
							else if ((lvClickX > (lvBrickX - lvBrickX / mTeiler)) && (lvClickX < lvBrickX) && (lvClickY > (lvBrickY / mTeiler)) && (lvClickY < (lvBrickY - lvBrickY / mTeiler)))
							{											// right Side - flip vertical to right
								if (mIsMarked)
									markUnmarkBrick();
								mMain.setAllBricksBlockedCallback();
								flipVerticalRight(lvDuration);
							}
							else if ((lvClickX > (lvBrickX / mTeiler)) && (lvClickX < (lvBrickX - lvBrickX / mTeiler)) && (lvClickY > (lvBrickY - lvBrickY / mTeiler)) && (lvClickY < (lvBrickY)))
							{											// Bottom Side - flip horizontal down
								if (mIsMarked)
									markUnmarkBrick();
								mMain.setAllBricksBlockedCallback();
								flipHorizontalDown(lvDuration);
							}
							else if ((lvClickX > (lvBrickX / mTeiler)) && (lvClickX < (lvBrickX - lvBrickX / mTeiler)) && (lvClickY > 0) && (lvClickY < (lvBrickY / mTeiler)))
							{											// Top Side - flip horizontal up
								if (mIsMarked)
									markUnmarkBrick();
								mMain.setAllBricksBlockedCallback();
								flipHorizontalUp(lvDuration);
							}
							else if ((lvClickX > (lvBrickX - lvBrickX / mTeiler)) && (lvClickX < lvBrickX) && (lvClickY > (lvBrickY - lvBrickY / mTeiler)) && (lvClickY < (lvBrickY)))
							{											// Bottom-Right Corner - rotate right
								if (mIsMarked)
									markUnmarkBrick();
								mMain.setAllBricksBlockedCallback();
								rotateRight(lvDuration);
							}
							else if ((lvClickX > (lvBrickX - lvBrickX / mTeiler)) && (lvClickX < lvBrickX) && (lvClickY > (0)) && (lvClickY < (lvBrickY / mTeiler)))
							{											// Top-Right Corner - rotate right
								if (mIsMarked)
									markUnmarkBrick();
								mMain.setAllBricksBlockedCallback();
								rotateRight(lvDuration);
							}
							else if ((lvClickX > (0)) && (lvClickX < lvBrickX / mTeiler) && (lvClickY > (lvBrickY - lvBrickY / mTeiler)) && (lvClickY < (lvBrickY)))
							{											// Bottom-Left Corner - rotate left
								if (mIsMarked)
									markUnmarkBrick();
								mMain.setAllBricksBlockedCallback();
								rotateLeft(lvDuration);
							}
							else if ((lvClickX > (0)) && (lvClickX < lvBrickX / mTeiler) && (lvClickY > (0)) && (lvClickY < (lvBrickY / mTeiler)))
							{											// Top-Left Corner - rotate left
								if (mIsMarked)
									markUnmarkBrick();
								mMain.setAllBricksBlockedCallback();
								rotateLeft(lvDuration);
							}
							else
								markUnmarkBrick();
						}
						// DOWN and MOVE are both consumed so the view keeps getting the gesture;
						// other actions return false.
						return true;
					case MotionEvent.ACTION_MOVE:
						return true;
				}
				return false;
			}
		});
    }
    
    /**
     * Releases the block set by setAllBricksBlockedCallback when a move is made.
     */
    public void callBackAnimationEnded()
    {
    	mMain.setAllBricksUnblockedCallback();
    }


	/**
	 * The new up side depends on the mirrored flag. Unmirrored it cycles up, left, down, right
	 * with angles going negative by 90 each time, for example left to down animates from -90 to
	 * -180. Mirrored it cycles up, right, down, left.
	 */
	public void rotateRight(int duration)
	{
        boolean lvFlipped = false;
        if (mPosition.cIsMirrored)
        {
        	lvFlipped = true;
        }
        // The animation gets the side that was up before the turn, because the state changes only
        // after applyRotation returns.
        if (!lvFlipped)
        {
            if (mPosition.cWhoIsUp == mUpIsUp)
            {
                applyRotation(0, -90, true, true, lvFlipped, mPosition.cWhoIsUp, duration);
                mPosition.cWhoIsUp = mLeftIsUp;
            }
            else if (mPosition.cWhoIsUp == mLeftIsUp)
            {
                applyRotation(-90, -180, true, true, lvFlipped, mPosition.cWhoIsUp, duration);
                mPosition.cWhoIsUp = mDownIsUp;
            }
            else if (mPosition.cWhoIsUp == mDownIsUp)
            {
                applyRotation(-180, -270, true, true, lvFlipped, mPosition.cWhoIsUp, duration);
                mPosition.cWhoIsUp = mRightIsUp;
            }
            else if (mPosition.cWhoIsUp == mRightIsUp)
            {
                applyRotation(-270, -360, true, true, lvFlipped, mPosition.cWhoIsUp, duration);
                mPosition.cWhoIsUp = mUpIsUp;
            }
        }
        else
        {
            if (mPosition.cWhoIsUp == mUpIsUp)
            {
                applyRotation(0, -90, true, true, lvFlipped, mPosition.cWhoIsUp, duration);
                mPosition.cWhoIsUp = mRightIsUp;
            }
            else if (mPosition.cWhoIsUp == mLeftIsUp)
            {
                applyRotation(-270, -360, true, true, lvFlipped, mPosition.cWhoIsUp, duration);
                mPosition.cWhoIsUp = mUpIsUp;
            }
            else if (mPosition.cWhoIsUp == mDownIsUp)
            {
                applyRotation(-180, -270, true, true, lvFlipped, mPosition.cWhoIsUp, duration);
                mPosition.cWhoIsUp = mLeftIsUp;
            }
            else if (mPosition.cWhoIsUp == mRightIsUp)
            {
                applyRotation(-90, -180, true, true, lvFlipped, mPosition.cWhoIsUp, duration);
                mPosition.cWhoIsUp = mDownIsUp;
            }
        }
    }
	
	/**
	 * Mirror image of rotateRight, with positive angles. Unmirrored it cycles up, right, down,
	 * left, for example down to left animates from 180 to 270. Mirrored it runs the other way: up,
	 * left, down, right.
	 */
	public void rotateLeft(int duration)
	{
		boolean lvFlipped = false;
		if (mPosition.cIsMirrored)
			lvFlipped = true;
		if (!lvFlipped)
		{
			if (mPosition.cWhoIsUp == mUpIsUp)
			{
				applyRotation(0, 90, true, true, lvFlipped, mPosition.cWhoIsUp, duration);
				mPosition.cWhoIsUp = mRightIsUp;
			}
			else if (mPosition.cWhoIsUp == mLeftIsUp)
			{
				applyRotation(270, 360, true, true, lvFlipped, mPosition.cWhoIsUp, duration);
				mPosition.cWhoIsUp = mUpIsUp;
			}
			else if (mPosition.cWhoIsUp == mDownIsUp)
			{
				applyRotation(180, 270, true, true, lvFlipped, mPosition.cWhoIsUp, duration);
				mPosition.cWhoIsUp = mLeftIsUp;
			}
			else if (mPosition.cWhoIsUp == mRightIsUp)
			{
				applyRotation(90, 180, true, true, lvFlipped, mPosition.cWhoIsUp, duration);
				mPosition.cWhoIsUp = mDownIsUp;
			}
		}
		else
		{
			if (mPosition.cWhoIsUp == mUpIsUp)
			{
				applyRotation(0, 90, true, true, lvFlipped, mPosition.cWhoIsUp, duration);
				mPosition.cWhoIsUp = mLeftIsUp;
			}
			else if (mPosition.cWhoIsUp == mLeftIsUp)
			{
				applyRotation(90, 180, true, true, lvFlipped, mPosition.cWhoIsUp, duration);
				mPosition.cWhoIsUp = mDownIsUp;
			}
			else if (mPosition.cWhoIsUp == mDownIsUp)
			{
				applyRotation(180, 270, true, true, lvFlipped, mPosition.cWhoIsUp, duration);
				mPosition.cWhoIsUp = mRightIsUp;
			}
			else if (mPosition.cWhoIsUp == mRightIsUp)
			{
				applyRotation(270, 360, true, true, lvFlipped, mPosition.cWhoIsUp, duration);
				mPosition.cWhoIsUp = mUpIsUp;
			}
		}
	}

	/**
	 * Flips about the horizontal axis from 0 to 180 degrees. Up and down swap, left and right
	 * swap, and the mirrored flag toggles. The current mirrored flag is passed as the flipped
	 * argument.
	 */
	public void flipHorizontalUp(int duration)
	{
		if (!mPosition.cIsMirrored)
		{
			applyRotation(0, 180, false, true, false, mPosition.cWhoIsUp, duration);
			if (mPosition.cWhoIsUp == mUpIsUp)
			{
				mPosition.cWhoIsUp = mDownIsUp;
				mPosition.cIsMirrored = true;
			}
			else if (mPosition.cWhoIsUp == mLeftIsUp)
			{
				mPosition.cWhoIsUp = mRightIsUp;
				mPosition.cIsMirrored = true;
			}
			else if (mPosition.cWhoIsUp == mDownIsUp)
			{
				mPosition.cWhoIsUp = mUpIsUp;
				mPosition.cIsMirrored = true;
			}
			else if (mPosition.cWhoIsUp == mRightIsUp)
			{
				mPosition.cWhoIsUp = mLeftIsUp;
				mPosition.cIsMirrored = true;
			}
		}
		else
		{
			// Mirrored case; the same swaps apply, and the flag goes back to false.
			applyRotation(0, 180, false, true, true, mPosition.cWhoIsUp, duration);
			if (mPosition.cWhoIsUp == mUpIsUp)
			{
				mPosition.cWhoIsUp = mDownIsUp;
				mPosition.cIsMirrored = false;
			}
			else if (mPosition.cWhoIsUp == mLeftIsUp)
			{
				mPosition.cWhoIsUp = mRightIsUp;
				mPosition.cIsMirrored = false;
			}
			else if (mPosition.cWhoIsUp == mDownIsUp)
			{
				mPosition.cWhoIsUp = mUpIsUp;
				mPosition.cIsMirrored = false;
			}
			else if (mPosition.cWhoIsUp == mRightIsUp)
			{
				mPosition.cWhoIsUp = mLeftIsUp;
				mPosition.cIsMirrored = false;
			}
		}
	}
	
	/**
	 * Same state changes as flipHorizontalUp, but the animation runs toward -180 degrees.
	 */
	public void flipHorizontalDown(int duration)
	{
		if (!mPosition.cIsMirrored)
		{
			applyRotation(0, -180, false, true, false, mPosition.cWhoIsUp, duration);
			if (mPosition.cWhoIsUp == mUpIsUp)
			{
				mPosition.cWhoIsUp = mDownIsUp;
				mPosition.cIsMirrored = true;
			}
			else if (mPosition.cWhoIsUp == mLeftIsUp)
			{
				mPosition.cWhoIsUp = mRightIsUp;
				mPosition.cIsMirrored = true;
			}
			else if (mPosition.cWhoIsUp == mDownIsUp)
			{
				mPosition.cWhoIsUp = mUpIsUp;
				mPosition.cIsMirrored = true;
			}
			else if (mPosition.cWhoIsUp == mRightIsUp)
			{
				mPosition.cWhoIsUp = mLeftIsUp;
				mPosition.cIsMirrored = true;
			}
		}
		else
		{
			applyRotation(0, -180, false, true, true, mPosition.cWhoIsUp, duration);
			if (mPosition.cWhoIsUp == mUpIsUp)
			{
				mPosition.cWhoIsUp = mDownIsUp;
				mPosition.cIsMirrored = false;
			}
			else if (mPosition.cWhoIsUp == mLeftIsUp)
			{
				mPosition.cWhoIsUp = mRightIsUp;
				mPosition.cIsMirrored = false;
			}
			else if (mPosition.cWhoIsUp == mDownIsUp)
			{
				mPosition.cWhoIsUp = mUpIsUp;
				mPosition.cIsMirrored = false;
			}
			else if (mPosition.cWhoIsUp == mRightIsUp)
			{
				mPosition.cWhoIsUp = mLeftIsUp;
				mPosition.cIsMirrored = false;
			}
		}
	}

	/**
	 * A vertical flip keeps the up side and only toggles mirroring. When already mirrored it runs
	 * from 180 to 360, so it continues from the angle of the earlier flip.
	 */
	public void flipVerticalRight(int duration)
	{
		if (!mPosition.cIsMirrored)
		{
			applyRotation(0, 180, false, false, false, mPosition.cWhoIsUp, duration);
			mPosition.cIsMirrored = true;
		}
		else
		{
			applyRotation(180, 360, false, false, false, mPosition.cWhoIsUp, duration);
			mPosition.cIsMirrored = false;
		}
	}

	/**
	 * Same as flipVerticalRight with negative angles, from 0 to -180 or from -180 to -360.
	 */
	public void flipVerticalLeft(int duration)
	{
		if (!mPosition.cIsMirrored)
		{
			applyRotation(0, -180, false, false, false, mPosition.cWhoIsUp, duration);
			mPosition.cIsMirrored = true;
		}
		else
		{
			applyRotation(-180, -360, false, false, false, mPosition.cWhoIsUp, duration);
			mPosition.cIsMirrored = false;
		}
	}
    
    
	
    /**
     * Undoes the current orientation with zero-length moves. Traced case by case, every branch
     * ends at up and unmirrored. For example, mirrored with right up: rotateRight turns right into
     * down, then flipHorizontalDown turns down into up and clears the mirror.
     */
    public void setPicPacBrickBackToInitialPosition()
    {
    	int lvDuration = 0;
        if (!mPosition.cIsMirrored)
        {
            if (mPosition.cWhoIsUp == mUpIsUp)
            {

            }
            else if (mPosition.cWhoIsUp == mRightIsUp)
            {
                rotateRight(lvDuration);
            }
            else if (mPosition.cWhoIsUp == mLeftIsUp)
            {
                rotateLeft(lvDuration);
            }
            else if (mPosition.cWhoIsUp == mDownIsUp)
            {
                // Two left turns while unmirrored go down to left, then left to up.
                rotateLeft(lvDuration);
                rotateLeft(lvDuration);
            }
        }
        else
        {
            if (mPosition.cWhoIsUp == mUpIsUp)
            {
                flipVerticalRight(lvDuration);
            }
            else if (mPosition.cWhoIsUp == mRightIsUp)
            {
                rotateRight(lvDuration);
                flipHorizontalDown(lvDuration);
            }
            else if (mPosition.cWhoIsUp == mLeftIsUp)
            {
                rotateLeft(lvDuration);
                flipHorizontalDown(lvDuration);
            }
            else if (mPosition.cWhoIsUp == mDownIsUp)
            {
                flipHorizontalDown(lvDuration);
            }
        }
    }
    
    /**
     * Applies the moves for argPosition without reading the current state, so the brick must start
     * at up and unmirrored. From that start every branch ends with the same side up and mirror
     * flag as argPosition. For example, mirrored with right up: rotateLeft gives right, then
     * flipVerticalLeft sets the mirror.
     */
    public void setPicPacBrickToRightPositionFromInitialPosition(cPositionOfBitmap argPosition)
    {
    	int lvDuration = 0;
        if (!argPosition.cIsMirrored)
        {
            if (argPosition.cWhoIsUp == mUpIsUp)
            {

            }
            else if (argPosition.cWhoIsUp == mRightIsUp)
            {
                rotateLeft(lvDuration);
            }
            else if (argPosition.cWhoIsUp == mLeftIsUp)
            {
                rotateRight(lvDuration);
            }
            else if (argPosition.cWhoIsUp == mDownIsUp)
            {
                rotateLeft(lvDuration);
                rotateLeft(lvDuration);
            }
        }
        else
        {
            if (argPosition.cWhoIsUp == mUpIsUp)
            {
                flipVerticalRight(lvDuration);
            }
            else if (argPosition.cWhoIsUp == mRightIsUp)
            {
                rotateLeft(lvDuration);
                flipVerticalLeft(lvDuration);
            }
            else if (argPosition.cWhoIsUp == mLeftIsUp)
            {
                rotateRight(lvDuration);
                flipVerticalLeft(lvDuration);
            }
            else if (argPosition.cWhoIsUp == mDownIsUp)
            {
                // From up and unmirrored, one horizontal flip gives down up and mirrored in a
                // single move.
                flipHorizontalDown(lvDuration);
            }
        }
    }

    /**
     * Builds and starts one FlipAnimation on mFrontLayout. Moves started with a duration of 0
     * change the state at once, and each later call starts a new animation on the same layout.
     */
    private void applyRotation(float start, float end, boolean isRotation, boolean isHorizontal, boolean isFlipped, byte whoIsUp, int duration)
    {
        LinearLayout visibleLayout = mFrontLayout;
        
        // The layout's full width and height are passed as the center arguments.
        final float centerX = visibleLayout.getWidth();
        final float centerY = visibleLayout.getHeight();

        // Create a new 3D rotation with the supplied parameters
        FlipAnimation rotation = new FlipAnimation(start, end, centerX, centerY, isRotation, isHorizontal, isFlipped, whoIsUp);
        // Passes this brick to the animation.
        rotation.setCallback(this);
        rotation.setDuration(duration);
        // Keeps the final transform applied after the animation ends instead of snapping back.
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(rotation.createDisplayNexView(mFrontLayout));
        visibleLayout.startAnimation(rotation);
    }
	
	
	/**
	 * Clears the mark and the help lines without notifying the activity, unlike markUnmarkBrick.
	 */
	public void unmarkBrick()
	{
		mIsMarked = false;
		mFrontLayout.setAlpha(1f);
		mFrontLayout.removeView(mDrawHelpLinesView);
	}
	
	/**
	 * Toggles the mark. A marked brick is half transparent and shows the help lines, and each
	 * toggle reports the new state and mPointToPictureId to the activity.
	 */
	public void markUnmarkBrick()
	{
		if (mIsMarked)
		{
			mIsMarked = false;
			mFrontLayout.setAlpha(1f);
			mFrontLayout.removeView(mDrawHelpLinesView);
			mMain.setMarkedCallback(false, mPointToPictureId);
			System.out.println("_______________________");
			System.out.println("UNMARKED");
			System.out.println("_______________________");
		}
		else
		{
			mIsMarked = true;
			mFrontLayout.setAlpha(0.5f);
			mFrontLayout.addView(mDrawHelpLinesView);
			mMain.setMarkedCallback(true, mPointToPictureId);
			System.out.println("_______________________");
			System.out.println("MARKED");
			System.out.println("_______________________");
		}
	}

	/**
	 * Overlay added while the brick is marked; it draws the borders of the touch zones.
	 */
	private class DrawHelpLinesView extends View
    {
        public DrawHelpLinesView(Context argContext)
        {
            super(argContext);
        }

        @Override
        protected void onDraw(Canvas canvas)
        {
        	// Lines are drawn only in mania mode, the only mode in which the border zones trigger
        	// moves.
        	if (mMain.mManiaMode)
        	{
                float lvBrickX = mFrontLayout.getWidth();
                float lvBrickY = mFrontLayout.getHeight();
                super.onDraw(canvas);
                
        		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        		p.setColor(Color.GREEN);
        		p.setStrokeWidth(1f);

        		// Draws the same band boundaries the touch handler tests: at 50 and 150 on each
        		// axis for a 200x200 brick with mTeiler 4.
        		canvas.drawLine(0, lvBrickY / mTeiler, lvBrickX, lvBrickY / mTeiler, p);
        		canvas.drawLine(0, lvBrickY - lvBrickY / mTeiler, lvBrickX, lvBrickY - lvBrickY / mTeiler, p);
        		canvas.drawLine(lvBrickX / mTeiler, 0, lvBrickX / mTeiler, lvBrickY, p);
        		canvas.drawLine(lvBrickX - lvBrickX / mTeiler, 0, lvBrickX - lvBrickX / mTeiler, lvBrickY, p);
        	}
        }
    }
}
