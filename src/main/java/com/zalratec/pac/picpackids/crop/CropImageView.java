package com.zalratec.pac.picpackids.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture scaled to fit the view, centred, with a selection rectangle on it. A drag inside
 * the selection moves it; a drag starting near an edge or corner resizes that edge or corner. The
 * selection is kept in the picture's own pixels, so the view size never changes what is cut out.
 */
public class CropImageView extends View
{
	/**
	 * Touch distance to an edge, in dp, within which a drag resizes instead of moving.
	 */
	private static final float TOUCH_SLOP_DP = 24f;
	/**
	 * Smallest selection side, in pixels of the picture. A smaller picture limits it further.
	 */
	private static final int MIN_SIZE = 16;
	/**
	 * Parts of the selection a drag changes. A resize combines edges; a move changes all sides.
	 */
	private static final int DRAG_NONE = 0;
	private static final int DRAG_LEFT = 1;
	private static final int DRAG_TOP = 2;
	private static final int DRAG_RIGHT = 4;
	private static final int DRAG_BOTTOM = 8;
	private static final int DRAG_MOVE = 16;

	private Bitmap mBitmap;
	/**
	 * Selection in picture pixels, always inside the picture and never smaller than the minimum.
	 */
	private final Rect mCrop = new Rect();
	/**
	 * Selection and touch point when the current drag started. Every move is measured from them,
	 * so rounding does not add up over many move events.
	 */
	private final Rect mDownCrop = new Rect();
	private float mDownX;
	private float mDownY;
	private int mDragMode = DRAG_NONE;
	private final float mTouchSlop;
	private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint mShadePaint = new Paint();
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mDrawRect = new RectF();

	public CropImageView(Context argContext, AttributeSet argAttrs)
	{
		super(argContext, argAttrs);
		float lvDensity = argContext.getResources().getDisplayMetrics().density;
		mTouchSlop = TOUCH_SLOP_DP * lvDensity;
		mShadePaint.setColor(0x99000000);
		mBorderPaint.setColor(Color.WHITE);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(2f * lvDensity);
	}

	/**
	 * Sets the picture and selects its largest centred square.
	 */
	public void setBitmap(Bitmap argBitmap)
	{
		mBitmap = argBitmap;
		mDragMode = DRAG_NONE;
		resetCrop();
		invalidate();
	}

	/**
	 * Turns the picture by argDegrees (-90 left, 90 right) and selects the largest centred square
	 * of the turned picture.
	 */
	public void rotate(int argDegrees)
	{
		if (mBitmap == null)
			return;

		Matrix lvMatrix = new Matrix();
		lvMatrix.postRotate(argDegrees);
		Bitmap lvRotated = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), lvMatrix, true);
		if (lvRotated != mBitmap)
			mBitmap.recycle();
		setBitmap(lvRotated);
	}

	/**
	 * Returns the selected part in the picture's own pixels, or null without a picture.
	 */
	public Bitmap getCroppedBitmap()
	{
		if (mBitmap == null)
			return null;

		return Bitmap.createBitmap(mBitmap, mCrop.left, mCrop.top, mCrop.width(), mCrop.height());
	}

	/**
	 * Selects the largest square centred in the picture. An odd remainder leaves the extra pixel
	 * on the right or bottom.
	 */
	private void resetCrop()
	{
		if (mBitmap == null)
		{
			mCrop.setEmpty();
			return;
		}

		int lvWidth = mBitmap.getWidth();
		int lvHeight = mBitmap.getHeight();
		int lvSide = Math.min(lvWidth, lvHeight);
		int lvLeft = (lvWidth - lvSide) / 2;
		int lvTop = (lvHeight - lvSide) / 2;
		mCrop.set(lvLeft, lvTop, lvLeft + lvSide, lvTop + lvSide);
	}

	/**
	 * Screen pixels per picture pixel for the picture to fit the view, or 0 while there is no
	 * picture or the view has no size yet.
	 */
	private float getFitScale()
	{
		if (mBitmap == null || getWidth() <= 0 || getHeight() <= 0)
			return 0f;

		return Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
	}

	/**
	 * Maps a rectangle in picture pixels to view pixels into mDrawRect, with the picture centred.
	 */
	private void mapToView(int argLeft, int argTop, int argRight, int argBottom, float argScale)
	{
		float lvOffsetX = (getWidth() - mBitmap.getWidth() * argScale) / 2f;
		float lvOffsetY = (getHeight() - mBitmap.getHeight() * argScale) / 2f;
		mDrawRect.set(lvOffsetX + argLeft * argScale, lvOffsetY + argTop * argScale, lvOffsetX + argRight * argScale, lvOffsetY + argBottom * argScale);
	}

	@Override
	protected void onDraw(Canvas argCanvas)
	{
		super.onDraw(argCanvas);
		float lvScale = getFitScale();
		if (lvScale <= 0f)
			return;

		mapToView(0, 0, mBitmap.getWidth(), mBitmap.getHeight(), lvScale);
		float lvLeft = mDrawRect.left;
		float lvTop = mDrawRect.top;
		float lvRight = mDrawRect.right;
		float lvBottom = mDrawRect.bottom;
		argCanvas.drawBitmap(mBitmap, null, mDrawRect, mBitmapPaint);

		// Darken the picture outside the selection: full-width bands above and below, and the
		// parts left and right of the selection between them.
		mapToView(mCrop.left, mCrop.top, mCrop.right, mCrop.bottom, lvScale);
		argCanvas.drawRect(lvLeft, lvTop, lvRight, mDrawRect.top, mShadePaint);
		argCanvas.drawRect(lvLeft, mDrawRect.bottom, lvRight, lvBottom, mShadePaint);
		argCanvas.drawRect(lvLeft, mDrawRect.top, mDrawRect.left, mDrawRect.bottom, mShadePaint);
		argCanvas.drawRect(mDrawRect.right, mDrawRect.top, lvRight, mDrawRect.bottom, mShadePaint);
		argCanvas.drawRect(mDrawRect, mBorderPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent argEvent)
	{
		float lvScale = getFitScale();
		if (lvScale <= 0f)
			return false;

		switch (argEvent.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				mDragMode = findDragMode(argEvent.getX(), argEvent.getY(), lvScale);
				mDownCrop.set(mCrop);
				mDownX = argEvent.getX();
				mDownY = argEvent.getY();
				return mDragMode != DRAG_NONE;
			case MotionEvent.ACTION_MOVE:
				if (mDragMode == DRAG_NONE)
					return false;
				dragTo(Math.round((argEvent.getX() - mDownX) / lvScale), Math.round((argEvent.getY() - mDownY) / lvScale));
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mDragMode = DRAG_NONE;
				return true;
			default:
				return mDragMode != DRAG_NONE;
		}
	}

	/**
	 * Decides what a drag starting at view point (argX, argY) changes. Within the touch slop of an
	 * edge it resizes that edge, of two edges (a corner) both; where two opposite edges are in
	 * reach, the nearer one wins. Elsewhere inside the selection it moves; outside it does nothing.
	 */
	private int findDragMode(float argX, float argY, float argScale)
	{
		mapToView(mCrop.left, mCrop.top, mCrop.right, mCrop.bottom, argScale);
		if (argX < mDrawRect.left - mTouchSlop || argX > mDrawRect.right + mTouchSlop || argY < mDrawRect.top - mTouchSlop || argY > mDrawRect.bottom + mTouchSlop)
			return DRAG_NONE;

		int lvMode = DRAG_NONE;
		float lvToLeft = Math.abs(argX - mDrawRect.left);
		float lvToRight = Math.abs(argX - mDrawRect.right);
		float lvToTop = Math.abs(argY - mDrawRect.top);
		float lvToBottom = Math.abs(argY - mDrawRect.bottom);
		if (Math.min(lvToLeft, lvToRight) <= mTouchSlop)
			lvMode |= (lvToLeft <= lvToRight) ? DRAG_LEFT : DRAG_RIGHT;
		if (Math.min(lvToTop, lvToBottom) <= mTouchSlop)
			lvMode |= (lvToTop <= lvToBottom) ? DRAG_TOP : DRAG_BOTTOM;

		if (lvMode == DRAG_NONE)
			lvMode = DRAG_MOVE;
		return lvMode;
	}

	/**
	 * Applies a drag of (argDx, argDy) picture pixels, measured from the drag start, keeping the
	 * selection inside the picture and at least the minimum size.
	 */
	private void dragTo(int argDx, int argDy)
	{
		int lvWidth = mBitmap.getWidth();
		int lvHeight = mBitmap.getHeight();

		if (mDragMode == DRAG_MOVE)
		{
			int lvLeft = clamp(mDownCrop.left + argDx, 0, lvWidth - mDownCrop.width());
			int lvTop = clamp(mDownCrop.top + argDy, 0, lvHeight - mDownCrop.height());
			mCrop.set(lvLeft, lvTop, lvLeft + mDownCrop.width(), lvTop + mDownCrop.height());
			return;
		}

		int lvMinWidth = Math.min(MIN_SIZE, lvWidth);
		int lvMinHeight = Math.min(MIN_SIZE, lvHeight);
		mCrop.set(mDownCrop);
		if ((mDragMode & DRAG_LEFT) != 0)
			mCrop.left = clamp(mDownCrop.left + argDx, 0, mDownCrop.right - lvMinWidth);
		if ((mDragMode & DRAG_RIGHT) != 0)
			mCrop.right = clamp(mDownCrop.right + argDx, mDownCrop.left + lvMinWidth, lvWidth);
		if ((mDragMode & DRAG_TOP) != 0)
			mCrop.top = clamp(mDownCrop.top + argDy, 0, mDownCrop.bottom - lvMinHeight);
		if ((mDragMode & DRAG_BOTTOM) != 0)
			mCrop.bottom = clamp(mDownCrop.bottom + argDy, mDownCrop.top + lvMinHeight, lvHeight);
	}

	private static int clamp(int argValue, int argMin, int argMax)
	{
		return Math.max(argMin, Math.min(argMax, argValue));
	}
}
