/*
 * Computes each frame's transform to turn a view from mFromDegrees to mToDegrees with a Camera,
 * either in-plane about Z or as a 3D turn about X or Y. It then adds a mirror and/or a
 * quarter-turn correction chosen by mFlipped and mPos, and pivots on half of the given center
 * values. The framework calls initialize before applyTransformation, which creates the Camera the
 * latter uses. DisplayNextView passes the animation's end to the PicPacBrick given to setCallback.
 */
package com.zalratec.pac.picpackids;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * An animation that rotates the view between two specified angles, around
 * the Z axis when rotating, otherwise around the X axis (horizontal) or the
 * Y axis, correcting the result for the current orientation and flip state.
 */

public class FlipAnimation extends Animation {
	private float mFromDegrees;
	private float mToDegrees;
	private final float mCenterX;
	private final float mCenterY;
	private final boolean mRotate;
	private final boolean mHorizontal;
	private final boolean mFlipped;
	private Camera mCamera;

	PicPacBrick mPicPacBrick;

	// possible orientations, telling which side is currently up
	private byte mUpIsUp = 0;
	private byte mRightIsUp = 1;
	private byte mDownIsUp = 2;
	private byte mLeftIsUp = 3;

	/**
	 * Holds one of the four orientation codes above; any other value gets no quarter-turn
	 * correction.
	 */
	private byte mPos;

	public FlipAnimation(float argFromDegrees, float argToDegrees, float argCenterX, float argCenterY,
			boolean argRotate, boolean argHorizontal, boolean argFlipped, byte argPos) {
		mFromDegrees = argFromDegrees;
		mToDegrees = argToDegrees;
		mCenterX = argCenterX;
		mCenterY = argCenterY;
		mRotate = argRotate;
		mHorizontal = argHorizontal;
		mFlipped = argFlipped;

		mPos = argPos;
	}

	public void setCallback(PicPacBrick argMain) {
		mPicPacBrick = argMain;
	}

	public DisplayNextView createDisplayNexView(LinearLayout image1)

	{
		return new DisplayNextView(image1);
	}

	public final class DisplayNextView implements Animation.AnimationListener {
		LinearLayout lvImage;

		public DisplayNextView(LinearLayout argImage) {
			this.lvImage = argImage;
		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			// setCallback must have been called before the animation ends, since mPicPacBrick is
			// used here without a check.
			mPicPacBrick.callBackAnimationEnded();
		}

		public void onAnimationRepeat(Animation animation) {
			// do nothing
		}
	}

	@Override
	public void initialize(int argWidth, int argHeight, int argParentWidth, int argParentHeight) {
		super.initialize(argWidth, argHeight, argParentWidth, argParentHeight);
		mCamera = new Camera();
	}

	@Override
	protected void applyTransformation(float argInterpolatedTime, Transformation argTransformation) {
		final float lvFromDegrees = mFromDegrees;

		// Linear interpolation, e.g. from 0 to 180 at time 0.5 gives 90 degrees.
		float degrees = lvFromDegrees + (mToDegrees - lvFromDegrees) * argInterpolatedTime;
		// The constructor's center values are halved, so passing 200 puts the pivot at 100.
		final float lvCenterX = mCenterX / 2;
		final float lvCenterY = mCenterY / 2;
		final Camera lvCamera = mCamera;
		final Matrix lvMatrix = argTransformation.getMatrix();

		// Saving and restoring around the rotation keeps the Camera unchanged between frames, so
		// turns do not add up.
		lvCamera.save();

		if (mRotate) {
			lvCamera.rotateZ(degrees);
		} else {
			if (mHorizontal) {
				lvCamera.rotateX(degrees);
			} else {
				lvCamera.rotateY(degrees);
			}
		}
		lvCamera.getMatrix(lvMatrix);
		lvCamera.restore();

		// Corrections are pre-concatenated, so they act on the view before the camera turn.
		if (mRotate) {
			if (mFlipped) {
				lvMatrix.preScale(-1.0f, 1.0f);
			}
		} else {
			if (mHorizontal) {
				if (!mFlipped) {
					if (mPos == mDownIsUp)
						lvMatrix.preRotate(180);
					else if (mPos == mRightIsUp)
						lvMatrix.preRotate(-90);
					else if (mPos == mLeftIsUp)
						lvMatrix.preRotate(90);
				} else {
					lvMatrix.preScale(-1.0f, 1.0f);
					if (mPos == mDownIsUp)
						lvMatrix.preRotate(180);
					else if (mPos == mRightIsUp)
						lvMatrix.preRotate(270);
					else if (mPos == mLeftIsUp)
						lvMatrix.preRotate(-270);
				}
			} else {
				if (!mFlipped) {
					if (mPos == mRightIsUp)
						lvMatrix.preRotate(-90);
					else if (mPos == mLeftIsUp)
						lvMatrix.preRotate(90);
					else if (mPos == mDownIsUp)
						lvMatrix.preRotate(180);
				} else {
					// When flipped about Y, the right and left quarter-turns take the opposite
					// sign of the unflipped case.
					if (mPos == mRightIsUp)
						lvMatrix.preRotate(90);
					else if (mPos == mLeftIsUp)
						lvMatrix.preRotate(-90);
					else if (mPos == mDownIsUp)
						lvMatrix.preRotate(180);
				}
			}
		}

		// This pre/post translate pair makes the whole transform pivot on (lvCenterX, lvCenterY)
		// rather than the top-left corner.
		lvMatrix.preTranslate(-lvCenterX, -lvCenterY);
		lvMatrix.postTranslate(lvCenterX, lvCenterY);
	}

}
