/*
 * Runs a picture puzzle: a picture is squeezed into a square, cut into 1, 4, 9, 16 or 25 bricks,
 * shuffled, and solved by marking two bricks at a time so they trade tiles and orientations. The
 * first window focus calls loadPreferences and then createPicPacArray, which uses splitBitmap so
 * that mBitmapForBrick[k] is the tile whose home slot is mBrickLayout[k]. Start calls mixBricks.
 * Brick callbacks drive swaps and isSolved, and a solve goes through DIALOG_SOLVED to stored
 * scores and the solution screen. Other screens run as activities whose results arrive in
 * onActivityResult, all sharing mPicPacSize, mButtonPlayVisible and mStartTime.
 */
package com.zalratec.pac.picpackids;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalratec.pac.picpackids.crop.CropImage;

import java.io.File;
import java.util.Locale;
import java.util.Random;

public class PicPacMainActivity extends Activity
{
	private final static String STR_CAMERA = "Pic: Camera";
	private final static String STR_CAMERA_GER = "Pic: Kamera";
	private final static String STR_FILE = "Pic: File";
	private final static String STR_FILE_GER = "Pic: Datei";
	/**
	 * Ad unit id handed to the banner AdView in onCreate through setAdUnitId.
	 */
	private final static String MY_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	
	/**
	 * Ids handed to showDialog. Every id except DIALOG_STORAGEPROBLEM makes onCreateDialog start
	 * an activity and return null, so these work as launch commands rather than real dialogs.
	 * DIALOG_SOLVED also records the score and best time before it launches the solution screen.
	 */
	private static final int DIALOG_LEVEL = 1;
	private static final int DIALOG_PICTURE = 2;
	private static final int DIALOG_STORAGEPROBLEM = 3;
	private static final int DIALOG_SOLVED = 4;
	private static final int DIALOG_RATE = 5;
	private static final int DIALOG_SETTINGS = 6;
	
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to know which
	 * screen returned. Each must differ from the others and from 0, which DIALOG_SOLVED uses for
	 * the solution screen so that its result matches no case.
	 */
	private static final int RETURN_FROM_FILE = 10;
	private static final int RETURN_FROM_CAMERA = 20;
	private static final int RETURN_FROM_CROP = 30;
	private static final int RETURN_FROM_RATE = 40;
	/**
	 * Result codes the rate screen sends back. Only RETURN_FROM_RATE_RESULT_OFF is compared: it
	 * quits the app, and any other result code opens the store listing.
	 */
	private static final int RETURN_FROM_RATE_RESULT_RATE = 10;
	private static final int RETURN_FROM_RATE_RESULT_OFF = 20;
	private static final int RETURN_FROM_SETTINGS = 50;
	private static final int RETURN_FROM_PICTURE = 60;
	private static final int RETURN_FROM_LEVEL = 70;
	
	/**
	 * Values sent as the solution_stars extra, one per grid size: SCORE_MUL1 for 1 brick,
	 * SCORE_MUL2 for 4, SCORE_MUL3 for 9, SCORE_MUL4 for 16 and SCORE_MUL5 for 25. getPointsStr
	 * makes the choice.
	 */
	private static final int SCORE_MUL1 = 1;
	private static final int SCORE_MUL2 = 20;
	private static final int SCORE_MUL3 = 150;
	private static final int SCORE_MUL4 = 500;
	private static final int SCORE_MUL5 = 800;
	
	/**
	 * Set once in onCreate when the default locale's ISO3 language is DEU. It selects the German
	 * texts in the mirrored toast and in getDurationString.
	 */
	public boolean mIsGerman = false;
	/**
	 * True while no game runs and the start button shows. It is false from the moment Start is
	 * pressed until stop, a solve, a picture change, a real level change or a mode change sets it
	 * back. isSolved always returns false and updateTime leaves the clock alone while it is true.
	 */
	public boolean mButtonPlayVisible = true;
	/**
	 * Brick count, one of 1, 4, 9, 16 or 25 in the branches below. It is stored as picpac_size.
	 * Every loop over mBrickLayout and mBitmapForBrick runs up to this value, so it must match the
	 * arrays that createPicPacArray built.
	 */
	private byte mPicPacSize = 4;
	/**
	 * Number of bricks currently marked. setMarkedCallback counts it up and down, and when it
	 * reaches 2 the two marked bricks swap and it drops back to 0. createPicPacArray, showSolution
	 * and DIALOG_SOLVED also zero it.
	 */
	private byte mHowManyMarked = 0;
	/**
	 * Makes onWindowFocusChanged build the grid only on the first focus gain. Later focus changes,
	 * such as coming back from another screen, leave the bricks as they are.
	 */
	private boolean mFirstStart = true;
	/**
	 * Read from the default shared preferences key mania_mode. It selects the title text, whether
	 * mixBricks also randomises mirroring and orientation, and which score and best-time keys are
	 * read and written.
	 */
	public boolean mManiaMode = false;
	/**
	 * mToastMirrored holds the last mirrored-picture toast. mToastMirroredBlocked is set when that
	 * toast shows and cleared 1500 ms later by a posted runnable, so repeated isSolved calls
	 * inside that window show the toast and play the sound only once.
	 */
	private Toast mToastMirrored = null;
	private boolean mToastMirroredBlocked = false;
	
	private int mPictureState = 2; // 0 => Camera, 1 => File, 2 and above => built-in pictures
	/**
	 * mPictureState as it was before a camera or file pick began. onActivityResult puts it back
	 * when the crop is cancelled, so the saved preference keeps pointing at the picture still on
	 * screen.
	 */
	private int mPictureStateSaved = 0;
	/**
	 * Intent for the crop screen, built after the camera or file screen reports RESULT_OK.
	 */
	private Intent mCrop;
	/**
	 * File URI of picpac/CAMERA.jpg or picpac/FILE.jpg on external storage, set by takePhoto,
	 * openFileBrowser or loadPreferences. The crop step gets its path, and after cropping the
	 * bitmap is decoded from this URI, so it must still name the file of the latest pick.
	 */
	private Uri mImageCaptureUri;
	
	/**
	 * One brick per grid slot, with the index as the brick's home slot. Index 0 is bottom-left,
	 * and indices grow to the right and then row by row upward, as the margins in
	 * createPicPacArray place them. mPointToPictureId on each brick tells which tile it currently
	 * shows.
	 */
	private PicPacBrick[] mBrickLayout;
	/**
	 * Intent for PicPacFileExplorer. Once built it stays set, so later calls to openFileBrowser
	 * reuse the field's non-null value.
	 */
	private Intent mFileBrowser;
	/**
	 * Tiles cut by splitBitmap, indexed by picture id in the same bottom-left-first order as
	 * mBrickLayout. A brick is home when its mPointToPictureId equals its own index.
	 */
	private Bitmap[] mBitmapForBrick;
	/**
	 * Picture the grid is cut from: a built-in drawable, or the camera or file image decoded after
	 * cropping. Every grid rebuild through createNewBrickSize cuts this bitmap again.
	 */
	private Bitmap mCurrentBitmap;
	
	/**
	 * mLayout is the parent of all brick views and defines the square play area. mBlackArea and
	 * mBlackAreaHideRightSide are placed by createPicPacArray below and to the right of that
	 * square.
	 */
	private RelativeLayout mLayout;
	private RelativeLayout mBlackArea;
	private RelativeLayout mBlackAreaHideRightSide;
	private RelativeLayout mAdMobArea;
	/**
	 * buttonPic and buttonPac show icons for the current picture and grid size. buttonStart and
	 * buttonStop swap visibility to show whether a game runs, always alongside a change of
	 * mButtonPlayVisible.
	 */
	private ImageButton buttonPic;
	private ImageButton buttonPac;
	private ImageButton buttonStart;
	private ImageButton buttonStop;
	private ImageButton buttonHelp;
	private ImageButton buttonScore;
	/**
	 * Shows elapsed time as hh:mm:ss. updateTime writes it during a game, DIALOG_SOLVED writes the
	 * final time, and rebuilds or stop reset it to 00:00:00.
	 */
	private TextView timeTxt;
	
	/**
	 * Time in ms when the current shuffle or grid build finished. updateTime, DIALOG_SOLVED and
	 * setAllBricksUnblockedCallback all measure whole elapsed seconds from it.
	 */
	private long mStartTime = 0;
	private boolean mFirstAlertDialogMeasuerTime = true;
	
	/**
	 * Banner ad view. It is created in onCreate and must exist before onResume, onPause and
	 * onDestroy forward to it.
	 */
	private AdView mAdView;
	/**
	 * Runs the clock's once-a-second update from onCreate until onDestroy.
	 */
	private Handler mTimeHandler;

	/**
	 * Starts analytics tracking for this activity; onStop ends it, so the two calls bracket the
	 * visible period.
	 */
	@Override
	public void onStart()
	{
	    super.onStart();
	    EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop()
	{
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	}
	
	/**
	 * Releases the banner and drops every pending message on mTimeHandler. This ends the
	 * self-reposting clock runnable, so it no longer runs against a destroyed activity.
	 */
	@Override
	public void onDestroy()
	{
	    mAdView.destroy();
	    mTimeHandler.removeCallbacksAndMessages(null);
	    super.onDestroy();
	}
	
	/**
	 * Lets the banner resume its refreshing when the screen comes back; onPause pauses it before
	 * super.
	 */
	@Override
	public void onResume()
	{
	    super.onResume();
	    mAdView.resume();
	}

	@Override
	public void onPause()
	{
	    mAdView.pause();
	    super.onPause();
	}
	
	/**
	 * Back does not close the screen directly. It goes through DIALOG_RATE to the rate screen, and
	 * the activity finishes only if that screen returns RETURN_FROM_RATE_RESULT_OFF.
	 */
	@Override
    public void onBackPressed()
	{
        showDialog(DIALOG_RATE);
    }
	
	/**
	 * Removes the current brick views and builds a grid of argSize bricks from mCurrentBitmap. A
	 * grid must already exist, because mBrickLayout is read first. Passing the current size just
	 * rebuilds the grid in solved order, which several callers use to reset a game.
	 */
	public void createNewBrickSize(byte argSize)
	{
		for(int i=0;i<mPicPacSize;i++)
		{
			// The loop runs over the old mPicPacSize, so it must finish before the new size is
			// stored, or old bricks would stay on screen or the index would run past the old
			// array.
			mLayout.removeView(mBrickLayout[i].mFrontLayout);
		}
		
		mPicPacSize = argSize;
		// mCurrentBitmap must already be set, by loadPreferences or an activity result, because
		// splitBitmap reads its size.
		createPicPacArray(mPicPacSize, mCurrentBitmap);
	}
	
	/**
	 * Returns true only during a game, and only when every brick shows its own tile
	 * (mPointToPictureId equal to its index) with cWhoIsUp 0 and not mirrored. For 4, 9, 16 and 25
	 * bricks a fully mirrored picture is detected separately to give a hint, but it still counts
	 * as unsolved.
	 */
	public boolean isSolved()
	{
		if(!mButtonPlayVisible)
		{
			// lvError turns true at the first brick that is off. lvMirrored is only evaluated
			// after that, because a fully solved grid cannot also be the mirrored arrangement.
			boolean lvError = false;
			boolean lvMirrored = false;
			
			// Check if every brick is on the right position
			for(int i=0;i<mPicPacSize;i++)
			{
				// Any one of the three conditions failing marks the grid unsolved. For example,
				// brick 2 showing tile 2 but with cWhoIsUp 1 is enough.
				if( mBrickLayout[i].mPosition.cWhoIsUp != 0 || mBrickLayout[i].mPosition.cIsMirrored != false || mBrickLayout[i].mPointToPictureId != i)
				{
					lvError = true;
				}
			}
			
			// The mirrored pattern is spelled out per grid size. Each case needs every brick
			// upright and mirrored, with the column order reversed inside each row.
			if(lvError)
			{
				// Check if puzzle is mirrored
				if(mPicPacSize == 4)
				{
					// For 4 bricks the mirror image swaps the two tiles of each row: slot 0 shows
					// tile 1 and slot 1 shows tile 0 in the bottom row, and slots 2 and 3 do the
					// same in the top row.
					if(    mBrickLayout[0].mPointToPictureId == 1 && mBrickLayout[1].mPointToPictureId == 0
						&& mBrickLayout[2].mPointToPictureId == 3 && mBrickLayout[3].mPointToPictureId == 2
						&& mBrickLayout[0].mPosition.cIsMirrored == true && mBrickLayout[1].mPosition.cIsMirrored == true
						&& mBrickLayout[2].mPosition.cIsMirrored == true && mBrickLayout[3].mPosition.cIsMirrored == true
						&& mBrickLayout[0].mPosition.cWhoIsUp == 0 && mBrickLayout[1].mPosition.cWhoIsUp == 0
						&& mBrickLayout[2].mPosition.cWhoIsUp == 0 && mBrickLayout[3].mPosition.cWhoIsUp == 0)
					{
						lvMirrored = true;
					}
					
				}
				else if(mPicPacSize == 9)
				{
					// On the 3x3 grid the column order inside each row is reversed. Slot 0 shows
					// tile 2, the middle slot 4 keeps tile 4, and slot 8 shows tile 6; all nine
					// bricks must be mirrored and upright.
					if(    mBrickLayout[0].mPointToPictureId == 2 && mBrickLayout[1].mPointToPictureId == 1
						&& mBrickLayout[2].mPointToPictureId == 0 && mBrickLayout[3].mPointToPictureId == 5
						&& mBrickLayout[4].mPointToPictureId == 4 && mBrickLayout[5].mPointToPictureId == 3
						&& mBrickLayout[6].mPointToPictureId == 8 && mBrickLayout[7].mPointToPictureId == 7
						&& mBrickLayout[8].mPointToPictureId == 6
						&& mBrickLayout[0].mPosition.cIsMirrored == true && mBrickLayout[1].mPosition.cIsMirrored == true
						&& mBrickLayout[2].mPosition.cIsMirrored == true && mBrickLayout[3].mPosition.cIsMirrored == true
						&& mBrickLayout[4].mPosition.cIsMirrored == true && mBrickLayout[5].mPosition.cIsMirrored == true
						&& mBrickLayout[6].mPosition.cIsMirrored == true && mBrickLayout[7].mPosition.cIsMirrored == true
						&& mBrickLayout[8].mPosition.cIsMirrored == true
						&& mBrickLayout[0].mPosition.cWhoIsUp == 0 && mBrickLayout[1].mPosition.cWhoIsUp == 0
						&& mBrickLayout[2].mPosition.cWhoIsUp == 0 && mBrickLayout[3].mPosition.cWhoIsUp == 0
						&& mBrickLayout[4].mPosition.cWhoIsUp == 0 && mBrickLayout[5].mPosition.cWhoIsUp == 0
						&& mBrickLayout[6].mPosition.cWhoIsUp == 0 && mBrickLayout[7].mPosition.cWhoIsUp == 0
						&& mBrickLayout[8].mPosition.cWhoIsUp == 0)
					{
						lvMirrored = true;
					}
					
				}
				else if(mPicPacSize == 16)
				{
					// 4x4 case: slot 4r+c must show tile 4r+(3-c), with all sixteen bricks
					// mirrored and upright. For example, slot 5 (row 1, column 1) must show tile
					// 6.
					if(    mBrickLayout[0].mPointToPictureId == 3 && mBrickLayout[1].mPointToPictureId == 2
						&& mBrickLayout[2].mPointToPictureId == 1 && mBrickLayout[3].mPointToPictureId == 0
						&& mBrickLayout[4].mPointToPictureId == 7 && mBrickLayout[5].mPointToPictureId == 6
						&& mBrickLayout[6].mPointToPictureId == 5 && mBrickLayout[7].mPointToPictureId == 4
						&& mBrickLayout[8].mPointToPictureId == 11 && mBrickLayout[9].mPointToPictureId == 10
						&& mBrickLayout[10].mPointToPictureId == 9 && mBrickLayout[11].mPointToPictureId == 8
						&& mBrickLayout[12].mPointToPictureId == 15 && mBrickLayout[13].mPointToPictureId == 14
						&& mBrickLayout[14].mPointToPictureId == 13 && mBrickLayout[15].mPointToPictureId == 12
						&& mBrickLayout[0].mPosition.cIsMirrored == true && mBrickLayout[1].mPosition.cIsMirrored == true
						&& mBrickLayout[2].mPosition.cIsMirrored == true && mBrickLayout[3].mPosition.cIsMirrored == true
						&& mBrickLayout[4].mPosition.cIsMirrored == true && mBrickLayout[5].mPosition.cIsMirrored == true
						&& mBrickLayout[6].mPosition.cIsMirrored == true && mBrickLayout[7].mPosition.cIsMirrored == true
						&& mBrickLayout[8].mPosition.cIsMirrored == true && mBrickLayout[9].mPosition.cIsMirrored == true
						&& mBrickLayout[10].mPosition.cIsMirrored == true && mBrickLayout[11].mPosition.cIsMirrored == true
						&& mBrickLayout[12].mPosition.cIsMirrored == true && mBrickLayout[13].mPosition.cIsMirrored == true
						&& mBrickLayout[14].mPosition.cIsMirrored == true && mBrickLayout[15].mPosition.cIsMirrored == true
						&& mBrickLayout[0].mPosition.cWhoIsUp == 0 && mBrickLayout[1].mPosition.cWhoIsUp == 0
						&& mBrickLayout[2].mPosition.cWhoIsUp == 0 && mBrickLayout[3].mPosition.cWhoIsUp == 0
						&& mBrickLayout[4].mPosition.cWhoIsUp == 0 && mBrickLayout[5].mPosition.cWhoIsUp == 0
						&& mBrickLayout[6].mPosition.cWhoIsUp == 0 && mBrickLayout[7].mPosition.cWhoIsUp == 0
						&& mBrickLayout[8].mPosition.cWhoIsUp == 0 && mBrickLayout[9].mPosition.cWhoIsUp == 0
						&& mBrickLayout[10].mPosition.cWhoIsUp == 0 && mBrickLayout[11].mPosition.cWhoIsUp == 0
						&& mBrickLayout[12].mPosition.cWhoIsUp == 0 && mBrickLayout[13].mPosition.cWhoIsUp == 0
						&& mBrickLayout[14].mPosition.cWhoIsUp == 0 && mBrickLayout[15].mPosition.cWhoIsUp == 0
						)
					{
						lvMirrored = true;
					}
					
				}
				else if(mPicPacSize == 25)
				{
					// 5x5 case: slot 5r+c must show tile 5r+(4-c), so the middle column (slots 2,
					// 7, 12, 17, 22) keeps its own tiles. All twenty-five bricks must be mirrored
					// and upright.
					if(    mBrickLayout[0].mPointToPictureId == 4  && mBrickLayout[1].mPointToPictureId == 3  && mBrickLayout[2].mPointToPictureId == 2  && mBrickLayout[3].mPointToPictureId == 1  && mBrickLayout[4].mPointToPictureId == 0
						&& mBrickLayout[5].mPointToPictureId == 9  && mBrickLayout[6].mPointToPictureId == 8  && mBrickLayout[7].mPointToPictureId == 7  && mBrickLayout[8].mPointToPictureId == 6  && mBrickLayout[9].mPointToPictureId == 5
						&& mBrickLayout[10].mPointToPictureId == 14 && mBrickLayout[11].mPointToPictureId == 13 && mBrickLayout[12].mPointToPictureId == 12 && mBrickLayout[13].mPointToPictureId == 11 && mBrickLayout[14].mPointToPictureId == 10
						&& mBrickLayout[15].mPointToPictureId == 19 && mBrickLayout[16].mPointToPictureId == 18 && mBrickLayout[17].mPointToPictureId == 17 && mBrickLayout[18].mPointToPictureId == 16 && mBrickLayout[19].mPointToPictureId == 15
						&& mBrickLayout[20].mPointToPictureId == 24 && mBrickLayout[21].mPointToPictureId == 23 && mBrickLayout[22].mPointToPictureId == 22 && mBrickLayout[23].mPointToPictureId == 21 && mBrickLayout[24].mPointToPictureId == 20
						&& mBrickLayout[0].mPosition.cIsMirrored == true && mBrickLayout[1].mPosition.cIsMirrored == true && mBrickLayout[2].mPosition.cIsMirrored == true && mBrickLayout[3].mPosition.cIsMirrored == true && mBrickLayout[4].mPosition.cIsMirrored == true
						&& mBrickLayout[5].mPosition.cIsMirrored == true && mBrickLayout[6].mPosition.cIsMirrored == true && mBrickLayout[7].mPosition.cIsMirrored == true && mBrickLayout[8].mPosition.cIsMirrored == true && mBrickLayout[9].mPosition.cIsMirrored == true
						&& mBrickLayout[10].mPosition.cIsMirrored == true && mBrickLayout[11].mPosition.cIsMirrored == true && mBrickLayout[12].mPosition.cIsMirrored == true && mBrickLayout[13].mPosition.cIsMirrored == true && mBrickLayout[14].mPosition.cIsMirrored == true
						&& mBrickLayout[15].mPosition.cIsMirrored == true && mBrickLayout[16].mPosition.cIsMirrored == true && mBrickLayout[17].mPosition.cIsMirrored == true && mBrickLayout[18].mPosition.cIsMirrored == true && mBrickLayout[19].mPosition.cIsMirrored == true
						&& mBrickLayout[20].mPosition.cIsMirrored == true && mBrickLayout[21].mPosition.cIsMirrored == true && mBrickLayout[22].mPosition.cIsMirrored == true && mBrickLayout[23].mPosition.cIsMirrored == true && mBrickLayout[24].mPosition.cIsMirrored == true
						&& mBrickLayout[0].mPosition.cWhoIsUp == 0 && mBrickLayout[1].mPosition.cWhoIsUp == 0 && mBrickLayout[2].mPosition.cWhoIsUp == 0 && mBrickLayout[3].mPosition.cWhoIsUp == 0 && mBrickLayout[4].mPosition.cWhoIsUp == 0
						&& mBrickLayout[5].mPosition.cWhoIsUp == 0 && mBrickLayout[6].mPosition.cWhoIsUp == 0 && mBrickLayout[7].mPosition.cWhoIsUp == 0 && mBrickLayout[8].mPosition.cWhoIsUp == 0 && mBrickLayout[9].mPosition.cWhoIsUp == 0
						&& mBrickLayout[10].mPosition.cWhoIsUp == 0 && mBrickLayout[11].mPosition.cWhoIsUp == 0 && mBrickLayout[12].mPosition.cWhoIsUp == 0 && mBrickLayout[13].mPosition.cWhoIsUp == 0 && mBrickLayout[14].mPosition.cWhoIsUp == 0
						&& mBrickLayout[15].mPosition.cWhoIsUp == 0 && mBrickLayout[16].mPosition.cWhoIsUp == 0 && mBrickLayout[17].mPosition.cWhoIsUp == 0 && mBrickLayout[18].mPosition.cWhoIsUp == 0 && mBrickLayout[19].mPosition.cWhoIsUp == 0
						&& mBrickLayout[20].mPosition.cWhoIsUp == 0 && mBrickLayout[21].mPosition.cWhoIsUp == 0 && mBrickLayout[22].mPosition.cWhoIsUp == 0 && mBrickLayout[23].mPosition.cWhoIsUp == 0 && mBrickLayout[24].mPosition.cWhoIsUp == 0
						)
					{
						lvMirrored = true;
					}
					
				}
				
			}
			
			// lvMirrored can only be true when lvError is also true, so both returns in this block
			// give false; the block only adds the sound and the toast.
			if(lvMirrored)
			{
				// Within 1500 ms of the last mirrored toast, the sound and toast are skipped and
				// the method just reports unsolved.
				if(mToastMirroredBlocked)
				{
					return(!lvError);
				}
				else
				{
					// Blocking before the toast is built means a quick second call during
					// inflation or animation setup does not start a second toast.
					mToastMirroredBlocked = true;	
				}
				
				// Plays the mirrored sound and shows a custom toast with an animated image,
				// telling the player the picture is right but flipped.
				PicPacSoundManager.getInstance().mirrored();
				
				String lvTextStr1;
				String lvTextStr2;
				
				// The two message lines are picked by mIsGerman and written into the two text
				// views of the inflated toast layout.
				if(mIsGerman)
				{
					lvTextStr1 = "Das Puzzle ist leider";
					lvTextStr2 = "gespiegelt!";
				}
				else
				{
					lvTextStr1 = "Sorry. The puzzle is";
					lvTextStr2 = "mirrored!";
				}
				
				// Inflate Layout
		        LayoutInflater inflater = getLayoutInflater();
		        View lvView = inflater.inflate(R.layout.activity_pic_pac_mirrored, (ViewGroup) findViewById(R.id.mirroredLayoutMirror));
		        
		        // Get and fill to TextViews with Text
		        TextView lvText1 = (TextView) lvView.findViewById(R.id.mirroredText1);
		        TextView lvText2 = (TextView) lvView.findViewById(R.id.mirroredText2);
		        lvText1.setText(lvTextStr1);
		        lvText2.setText(lvTextStr2);
		        
		        // Get ImageView and animate it
		        ImageView lvImageView = (ImageView) lvView.findViewById(R.id.mirroredImageHippo);
		     
		        final FlipAnimation lvRotation = new FlipAnimation(0, 360, 90 , 90, false, false, false, (byte)0);
		        // The image animation runs for 1500 ms with an accelerating interpolator, and
		        // setFillAfter keeps its final frame.
		        lvRotation.setDuration(1500);
		        lvRotation.setFillAfter(true);
		        lvRotation.setInterpolator(new AccelerateInterpolator());
		                 
		        lvImageView.startAnimation(lvRotation);
		        
		        // Set toast
		        mToastMirrored = new Toast(this);
		        // The custom toast is centred on screen. A new Toast is made for each detection
		        // that falls outside the block window.
		        mToastMirrored.setView(lvView);
		        mToastMirrored.setGravity(Gravity.CENTER, 0, 0);
		        mToastMirrored.setDuration(Toast.LENGTH_SHORT);
		        mToastMirrored.show();
		        
		        final Handler handler = new Handler(); 
		        handler.postDelayed(new Runnable() {
		          @Override 
		          public void run() {
		              mToastMirroredBlocked = false;
		          } 
		        }, 1500); // allow the mirrored toast again after this delay
			}
			
			return(!lvError);
		}
		else
		{
			// With no game running, the grid never reports solved, so building or rebuilding it in
			// home order never triggers scoring.
			return(false);
		}
	}
	
	public void resumePicPacArray()
	{
		
	}
	
	/**
	 * Building the grid waits for the first focus gain because createPicPacArray sizes the bricks
	 * from mLayout.getWidth() and getHeight(). In onCreate the layout has not been measured yet
	 * and both would read 0.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
	    if(mFirstStart)
	    {
	    	mFirstStart = false;
	    	super.onWindowFocusChanged(hasFocus);
	    	// Preferences are loaded first so that the stored grid size and picture are the ones
	    	// that get built.
	    	loadPreferences();
	    	
	    	// Builds the grid in solved order with mButtonPlayVisible still true, so no game is
	    	// running yet.
	    	createPicPacArray(mPicPacSize, mCurrentBitmap);
	    }
	}
	
	/**
	 * Restores the grid size and picture choice saved by savePreferences, loads mCurrentBitmap to
	 * match, and sets the two button icons. State 0 or 1 decodes the cropped image from external
	 * storage, and state n from 2 to 47 uses the built-in drawable startbild(n-1). If the external
	 * image is absent or cannot be decoded, startbild1 with state 2 is used instead.
	 */
	private void loadPreferences()
	{
		// These keys live in the activity's private preferences from getPreferences. They are
		// separate from the default shared preferences used for mode, music, scores and best
		// times.
		final SharedPreferences lvPreferences = getPreferences(Context.MODE_PRIVATE);
		boolean lvUseDefaultPicture = false;
				
		// On a fresh install picpac_size defaults to 4 (a 2x2 grid) and picpac_state_new defaults
		// to 2 (the first built-in picture).
		mPicPacSize = (byte)lvPreferences.getInt("picpac_size", 4);
		mPictureState = lvPreferences.getInt("picpac_state_new", 2);
		
		// State 0 and state 1 both depend on a file written by an earlier camera or file pick.
		// Either one falls back to the default picture when that file is gone.
		if(mPictureState == 0)
		{
			ContentResolver cr = this.getContentResolver();

			// This is the same path takePhoto passes to the camera as its output file, so the
			// photo survives a restart only as this file.
			File lvPhoto = new File(Environment.getExternalStorageDirectory()+"/picpac/", "CAMERA.jpg");
			
			if(lvPhoto.exists())
			{
				mImageCaptureUri = Uri.fromFile(lvPhoto);
				
				
				try
				{
					
					// getBitmap throws for an unreadable file, and the catch turns that into null
					// so the default picture is used.
					mCurrentBitmap = MediaStore.Images.Media.getBitmap(cr, mImageCaptureUri);
				} 
				catch (Exception localException)
				{
					mCurrentBitmap = null;
				}
				
				try
				{
					if(mCurrentBitmap != null)
					{
						if(mIsGerman)
						{
							buttonPic.setImageResource(R.drawable.camera);
						}
						else
						{
							buttonPic.setImageResource(R.drawable.camera);
						}
						
					}
					else
					{
						// Decoding gave null, so the camera icon is not set and the fallback below
						// takes over.
						lvUseDefaultPicture = true;
					}
				}
				catch (Exception localException)
				{
					lvUseDefaultPicture = true;
				}
			}
			else
			{
				lvUseDefaultPicture = true;
			}
			
		}
		else if(mPictureState == 1)
		{
			// FILE.jpg is the path openFileBrowser passes to the file explorer as uri-path and
			// later hands to the crop screen.
			File lvPhoto = new File(Environment.getExternalStorageDirectory()+"/picpac/", "FILE.jpg");
			ContentResolver cr = this.getContentResolver();

			if(lvPhoto.exists())
			{
				mImageCaptureUri = Uri.fromFile(lvPhoto);
				
				try
				{
					// In this branch decoding and icon setting share one try block, so a failure
					// in either one falls back to the default picture.
					mCurrentBitmap = MediaStore.Images.Media.getBitmap(cr, mImageCaptureUri);
					if(mCurrentBitmap == null)
					{
						lvUseDefaultPicture = true;
					}
					else
					{
						if(mIsGerman)
						{
							buttonPic.setImageResource(R.drawable.folder);
						}
						else
						{
							buttonPic.setImageResource(R.drawable.folder);
						}
					}
					
				}
				catch (Exception e)
				{
					lvUseDefaultPicture = true;
				}
				
			}
			else
			{
				lvUseDefaultPicture = true;
			}
		}
		else if(mPictureState >= 2)
		{
			// Built-in pictures follow one rule: state n loads drawable startbild(n-1) and its
			// transparent icon. For example, state 2 gives startbild1 and state 47 gives
			// startbild46.
			if(mPictureState == 2)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild1);
				buttonPic.setImageResource(R.drawable.startbild1_icon_transparent);
			}
			else if(mPictureState == 3)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild2);
				buttonPic.setImageResource(R.drawable.startbild2_icon_transparent);
			}
			else if(mPictureState == 4)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild3);
				buttonPic.setImageResource(R.drawable.startbild3_icon_transparent);
			}
			else if(mPictureState == 5)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild4);
				buttonPic.setImageResource(R.drawable.startbild4_icon_transparent);
			}
			else if(mPictureState == 6)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild5);
				buttonPic.setImageResource(R.drawable.startbild5_icon_transparent);
			}
			else if(mPictureState == 7)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild6);
				buttonPic.setImageResource(R.drawable.startbild6_icon_transparent);
			}
			else if(mPictureState == 8)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild7);
				buttonPic.setImageResource(R.drawable.startbild7_icon_transparent);
			}
			else if(mPictureState == 9)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild8);
				buttonPic.setImageResource(R.drawable.startbild8_icon_transparent);
			}
			else if(mPictureState == 10)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild9);
				buttonPic.setImageResource(R.drawable.startbild9_icon_transparent);
			}
			else if(mPictureState == 11)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild10);
				buttonPic.setImageResource(R.drawable.startbild10_icon_transparent);
			}
			else if(mPictureState == 12)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild11);
				buttonPic.setImageResource(R.drawable.startbild11_icon_transparent);
			}
			else if(mPictureState == 13)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild12);
				buttonPic.setImageResource(R.drawable.startbild12_icon_transparent);
			}
			else if(mPictureState == 14)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild13);
				buttonPic.setImageResource(R.drawable.startbild13_icon_transparent);
			}
			else if(mPictureState == 15)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild14);
				buttonPic.setImageResource(R.drawable.startbild14_icon_transparent);
			}
			else if(mPictureState == 16)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild15);
				buttonPic.setImageResource(R.drawable.startbild15_icon_transparent);
			}
			else if(mPictureState == 17)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild16);
				buttonPic.setImageResource(R.drawable.startbild16_icon_transparent);
			}
			else if(mPictureState == 18)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild17);
				buttonPic.setImageResource(R.drawable.startbild17_icon_transparent);
			}
			else if(mPictureState == 19)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild18);
				buttonPic.setImageResource(R.drawable.startbild18_icon_transparent);
			}
			else if(mPictureState == 20)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild19);
				buttonPic.setImageResource(R.drawable.startbild19_icon_transparent);
			}
			else if(mPictureState == 21)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild20);
				buttonPic.setImageResource(R.drawable.startbild20_icon_transparent);
			}
			else if(mPictureState == 22)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild21);
				buttonPic.setImageResource(R.drawable.startbild21_icon_transparent);
			}
			else if(mPictureState == 23)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild22);
				buttonPic.setImageResource(R.drawable.startbild22_icon_transparent);
			}
			else if(mPictureState == 24)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild23);
				buttonPic.setImageResource(R.drawable.startbild23_icon_transparent);
			}
			else if(mPictureState == 25)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild24);
				buttonPic.setImageResource(R.drawable.startbild24_icon_transparent);
			}
			else if(mPictureState == 26)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild25);
				buttonPic.setImageResource(R.drawable.startbild25_icon_transparent);
			}
			else if(mPictureState == 27)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild26);
				buttonPic.setImageResource(R.drawable.startbild26_icon_transparent);
			}
			else if(mPictureState == 28)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild27);
				buttonPic.setImageResource(R.drawable.startbild27_icon_transparent);
			}
			else if(mPictureState == 29)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild28);
				buttonPic.setImageResource(R.drawable.startbild28_icon_transparent);
			}
			else if(mPictureState == 30)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild29);
				buttonPic.setImageResource(R.drawable.startbild29_icon_transparent);
			}
			else if(mPictureState == 31)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild30);
				buttonPic.setImageResource(R.drawable.startbild30_icon_transparent);
			}
			else if(mPictureState == 32)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild31);
				buttonPic.setImageResource(R.drawable.startbild31_icon_transparent);
			}
			else if(mPictureState == 33)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild32);
				buttonPic.setImageResource(R.drawable.startbild32_icon_transparent);
			}
			else if(mPictureState == 34)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild33);
				buttonPic.setImageResource(R.drawable.startbild33_icon_transparent);
			}
			else if(mPictureState == 35)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild34);
				buttonPic.setImageResource(R.drawable.startbild34_icon_transparent);
			}
			else if(mPictureState == 36)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild35);
				buttonPic.setImageResource(R.drawable.startbild35_icon_transparent);
			}
			else if(mPictureState == 37)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild36);
				buttonPic.setImageResource(R.drawable.startbild36_icon_transparent);
			}
			else if(mPictureState == 38)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild37);
				buttonPic.setImageResource(R.drawable.startbild37_icon_transparent);
			}
			else if(mPictureState == 39)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild38);
				buttonPic.setImageResource(R.drawable.startbild38_icon_transparent);
			}
			else if(mPictureState == 40)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild39);
				buttonPic.setImageResource(R.drawable.startbild39_icon_transparent);
			}
			else if(mPictureState == 41)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild40);
				buttonPic.setImageResource(R.drawable.startbild40_icon_transparent);
			}
			else if(mPictureState == 42)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild41);
				buttonPic.setImageResource(R.drawable.startbild41_icon_transparent);
			}
			else if(mPictureState == 43)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild42);
				buttonPic.setImageResource(R.drawable.startbild42_icon_transparent);
			}
			else if(mPictureState == 44)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild43);
				buttonPic.setImageResource(R.drawable.startbild43_icon_transparent);
			}
			else if(mPictureState == 45)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild44);
				buttonPic.setImageResource(R.drawable.startbild44_icon_transparent);
			}
			else if(mPictureState == 46)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild45);
				buttonPic.setImageResource(R.drawable.startbild45_icon_transparent);
			}
			else if(mPictureState == 47)
			{
				mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild46);
				buttonPic.setImageResource(R.drawable.startbild46_icon_transparent);
			}

		}
		
		// Fallback for an absent or unreadable external image. Resetting mPictureState to 2 makes
		// the next savePreferences store the built-in picture instead of the broken file.
		if(lvUseDefaultPicture)
		{
			mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild1);
			mPictureState = 2;
		}
		
		// Icon for the level button: a grid of k*k bricks uses wuerfel k, so 9 bricks shows
		// wuerfel3.
		if(mPicPacSize == 1)
		{
			buttonPac.setImageResource(R.drawable.wuerfel1);
		}
		else if(mPicPacSize == 4)
		{
			buttonPac.setImageResource(R.drawable.wuerfel2);
		}
		else if(mPicPacSize == 9)
		{
			buttonPac.setImageResource(R.drawable.wuerfel3);
		}
		else if(mPicPacSize == 16)
		{
			buttonPac.setImageResource(R.drawable.wuerfel4);
		}
		else if(mPicPacSize == 25)
		{
			buttonPac.setImageResource(R.drawable.wuerfel5);
		}
	}
	
	/**
	 * Stores grid size and picture state in the activity's private preferences. commit writes
	 * synchronously, so the values are persisted before the call returns.
	 */
	private void savePreferences()
	{
		final SharedPreferences lvPreferences = getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor lvEditPref = lvPreferences.edit();
		
		// The byte size widens to int in putInt; loadPreferences casts it back to byte.
		lvEditPref.putInt("picpac_size", mPicPacSize);
		lvEditPref.putInt("picpac_state_new", mPictureState);
		
	    // Commit the edits!
	    lvEditPref.commit();
	}
	
	/**
	 * Runs when the system may later destroy the activity, so the current grid size and picture
	 * choice are persisted here as well as on the back key. Nothing is written into outState
	 * itself.
	 */
	@Override
    protected void onSaveInstanceState(Bundle outState)
	{
        super.onSaveInstanceState(outState);
        
        savePreferences();
	}
	
	/**
	 * Saving happens on key down, ahead of the back handling that leads to onBackPressed and the
	 * rate screen, where a quit result finishes the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    if (keyCode == KeyEvent.KEYCODE_BACK)
	    {
	    	savePreferences();
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Sets up everything that does not need measured sizes: language, mode title, sounds and
	 * music, orientation, the banner ad, button wiring and the one-second clock. The brick grid
	 * itself is built later, on the first window focus.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_pac_main);
		
		// Is German Language?
		if(Locale.getDefault().getISO3Language().equalsIgnoreCase("DEU"))
		{
			// The ISO3 comparison matches any German locale regardless of country, such as de_DE,
			// de_AT or de_CH.
			mIsGerman = true;
		}
		
		// Get Shared Preferences
		SharedPreferences lvPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The default shared preferences hold mania_mode, music and the per-size scores and best
		// times. Grid size and picture use the activity-private preferences instead.
		mManiaMode = lvPreferences.getBoolean("mania_mode", false);
		
		// Set Title
		if(mManiaMode)
		{
			// Html.fromHtml lets the mode word appear in its own colour in the title. The same
			// code runs again when the settings screen returns.
			final String text = "Puzzle Mania! <font color=#cc0029>(Mania)</font>";
			setTitle(Html.fromHtml(text));
		}
		else
		{
			final String text = "Puzzle Mania! <font color=#3F38FF>(Easy)</font>";
			setTitle(Html.fromHtml(text));	
		}
		
		// Music defaults to on when the key was never stored.
		boolean mIsMusicOn = lvPreferences.getBoolean("music", true);
		
		// Init Sounds
		PicPacSoundManager.getInstance().initalizeSoundManagerClick(this, R.raw.click);
		// Every sound is registered here, before any button can trigger it. The sound and music
		// managers are reached through getInstance wherever they are used.
		PicPacSoundManager.getInstance().initalizeSoundManagerSolution(this, R.raw.solution);
		PicPacSoundManager.getInstance().initalizeSoundManagerMix(this, R.raw.mix);
		PicPacSoundManager.getInstance().initalizeSoundManagerSolve(this, R.raw.solve);
		PicPacSoundManager.getInstance().initalizeSoundManagerMirrored(this, R.raw.mirrored);
		PicPacMusicManager.getInstance().initalizeMediaPlayer(this, R.raw.music);
		
		// Start Background Music
		if(mIsMusicOn)
		{
			PicPacMusicManager.getInstance().startPlaying();
		}
			
		// Keep portrait orientation, following the sensor
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		
		// Init AdMob Banner
		mAdView = new AdView(this);
        // The banner is built in code, added to the admobScreen container, and then asked to load
        // with a default AdRequest.
        mAdView.setAdUnitId(MY_AD_UNIT_ID);
        mAdView.setAdSize(AdSize.BANNER);
        
		mLayout = (RelativeLayout) findViewById(R.id.wholearea);
		mBlackArea = (RelativeLayout) findViewById(R.id.blackarea);
		mAdMobArea = (RelativeLayout) findViewById(R.id.admobScreen);
		
		mAdMobArea.addView(mAdView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		// The right-side cover is painted black here; createPicPacArray later sizes it and places
		// it next to the play square.
		mBlackAreaHideRightSide = (RelativeLayout) findViewById(R.id.blackareaRight);
		mBlackAreaHideRightSide.setBackgroundColor(Color.BLACK);

		buttonPic = (ImageButton) findViewById(R.id.buttonPic);
		buttonPac = (ImageButton) findViewById(R.id.buttonPac);
		buttonStart = (ImageButton) findViewById(R.id.buttonStart);
		buttonStop = (ImageButton) findViewById(R.id.buttonStop);
		buttonHelp = (ImageButton) findViewById(R.id.buttonInfo);
		buttonScore = (ImageButton) findViewById(R.id.buttonStar);
		
		// Hide Help button in case this is the "lite"-version
		if(getResources().getString(R.string.config_picpac).contains("lite"))
		{
			// INVISIBLE keeps the button's space in the layout, so the other buttons keep their
			// places when config_picpac contains lite.
			buttonHelp.setVisibility(View.INVISIBLE);
		}
		
		timeTxt = (TextView) findViewById(R.id.timeText);
		
		// The picture and level buttons go through showDialog ids, which onCreateDialog turns into
		// startActivityForResult calls.
		buttonPic.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	
		    	showDialog(DIALOG_PICTURE);
		    }
		});
		
		buttonPac.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	
		    	showDialog(DIALOG_LEVEL);
		    }
		});
		
		// Start puts the game into the running state and shuffles. mixBricks stamps mStartTime at
		// its end, so the clock starts counting from the finished shuffle.
		buttonStart.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	
		    	mButtonPlayVisible = false;
		    	buttonStart.setVisibility(View.GONE);
				buttonStop.setVisibility(View.VISIBLE);
				// The shuffle runs after mButtonPlayVisible is cleared, so any solve check that
				// follows treats the bricks as being in play.
				mixBricks();
				PicPacSoundManager.getInstance().mix();
		    }
		});
		
		// Stop ends the game without scoring, clears the clock text, and rebuilds the grid in
		// solved order through showSolution.
		buttonStop.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	
		    	mButtonPlayVisible = true;
				timeTxt.setText("00:00:00");
				buttonStart.setVisibility(View.VISIBLE);
				buttonStop.setVisibility(View.GONE);
				PicPacSoundManager.getInstance().solve();
				showSolution();
		    }
		});
		
		// The help and score screens start without a request code, so nothing from them reaches
		// onActivityResult.
		buttonHelp.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	
		    	// GO TO HELP ACTIVITY
		    	Intent lvIntentHelp = new Intent(PicPacMainActivity.this.getBaseContext(), PicPacHelp.class);
		    	startActivity(lvIntentHelp);
		    }
		});
		
		buttonScore.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	
		    	// GO TO SCORE ACTIVITY
		    	Intent lvIntentScore = new Intent(PicPacMainActivity.this.getBaseContext(), PicPacScore.class);
		    	startActivity(lvIntentScore);
		    }
		});
		
		// Handler() binds to the looper of the thread running onCreate, the UI thread, so
		// updateTime may touch timeTxt directly. The first run happens as soon as that looper
		// reaches it.
		mTimeHandler = new Handler();
		mTimeHandler.post(new Runnable() {
	        @Override
	        public void run()
	        {  
	            updateTime();
	            // Reposts itself every 1000 ms on the main thread until onDestroy removes it.
	            // updateTime does nothing while no game runs, so the loop can always keep going.
	            mTimeHandler.postDelayed(this, 1000);
	        }
	    }); 
	}
	
	/**
	 * Refreshes the clock text from mStartTime while a game runs; for example, 3725 s elapsed is 1
	 * h, 2 min, 5 s and shows 01:02:05. Between games it leaves the text alone, so the reset
	 * 00:00:00 or the final solve time stays visible.
	 */
	public void updateTime()
	{
		if(!mButtonPlayVisible)
		{
			long lvStopTime = System.currentTimeMillis();
			
			// Integer division truncates to whole seconds. An int holds up to about 68 years of
			// seconds.
			int lvSeconds = (int)((lvStopTime-mStartTime)/1000);
			int hours = lvSeconds / 3600;
	        int minutes = (lvSeconds % 3600) / 60;
	        int seconds = lvSeconds % 60;
	        
	        String lvTimeString = twoDigitString(hours) + ":" + twoDigitString(minutes) + ":" + twoDigitString(seconds);
			timeTxt.setText(lvTimeString);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu argMenu)
	{
		getMenuInflater().inflate(R.menu.menu_pic_pac, argMenu);
		return true;
	}
	
	/**
	 * Every menu item, whichever is tapped, opens the settings screen. The result comes back as
	 * RETURN_FROM_SETTINGS so a mode change can reset the game.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		super.onOptionsItemSelected(item);
    	// The options menu is closed before the settings screen starts.
    	this.closeOptionsMenu();
    	Intent lvIntentSettings = new Intent(getBaseContext(), PicPacSettings.class);
    	startActivityForResult(lvIntentSettings, RETURN_FROM_SETTINGS);
		
	    return true;
	}
	
	/**
	 * Starts the camera app with the file picpac/CAMERA.jpg on external storage as output,
	 * creating the picpac folder if it does not exist. Nothing starts when the capture intent,
	 * folder or file cannot be set up. The photo is picked up in onActivityResult under
	 * RETURN_FROM_CAMERA.
	 */
	public void takePhoto()
	{
		Intent lvIntent = null;
		boolean lvSuccess = false;
		// State at entry, written back when no activity can handle the capture intent.
		int lvPictureState = mPictureState;
		
		try
		{
			// Capture intent for the system camera; the catch only leaves lvIntent null, and the
			// method then does nothing.
			lvIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);	
		}
		catch(Exception ex)
		{
			
		}
		
		if(lvIntent != null)
		{
			File lvFolder = null;
			
			try
			{
				lvFolder = new File(Environment.getExternalStorageDirectory()+"/picpac");
			}
			catch(Exception ex)
			{
				
			}
			
			if(lvFolder != null)
			{
				if(!lvFolder.exists())
				{
					// mkdir creates only the last path part and returns false when it cannot,
					// which stops the launch.
					lvSuccess = lvFolder.mkdir();
				}
				else
				{
					lvSuccess = true;
				}
			}
			
			if(lvSuccess)
			{
				File lvPhoto = null;
				
				try
				{
					lvPhoto = new File(Environment.getExternalStorageDirectory()+"/picpac/", "CAMERA.jpg");
				}
				catch(Exception ex)
				{
					
				}
				
				
				if(lvPhoto != null)
				{
					// EXTRA_OUTPUT tells the camera where to write the photo. mImageCaptureUri
					// keeps that location for the crop step and for decoding after cropping.
					mImageCaptureUri = Uri.fromFile(lvPhoto);
					lvIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
					
					try
					{
						// The picture is read back from the EXTRA_OUTPUT file, not from data in
						// the result intent.
						lvIntent.putExtra("return-data", false);
						startActivityForResult(lvIntent, RETURN_FROM_CAMERA);
					}
					catch (ActivityNotFoundException ex)
			        {
			        	// mPictureState is restored to its entry value when no camera activity
			        	// exists.
			        	mPictureState = lvPictureState;
			        }
				}
			}
		}
	}
	
	/**
	 * Opens PicPacFileExplorer and passes, as uri-path, the string form of the file URI for
	 * picpac/FILE.jpg, the path the crop step later reads. The picpac folder is created if it does
	 * not exist. Failure to build the intent, folder or file shows DIALOG_STORAGEPROBLEM.
	 */
	public void openFileBrowser()
	{
		boolean lvSuccess = false;
		int lvPictureState = mPictureState;
		
		try
		{
			mFileBrowser = new Intent(PicPacMainActivity.this.getBaseContext(), PicPacFileExplorer.class);
		}
		catch(Exception ex)
		{
			// If building the intent throws, the storage dialog shows and mFileBrowser keeps any
			// value set by an earlier call.
			showDialog(DIALOG_STORAGEPROBLEM);
		}
		
		if(mFileBrowser != null)
		{
			File lvFolder = null;
			
			try
			{
				lvFolder = new File(Environment.getExternalStorageDirectory()+"/picpac");
			}
			catch(Exception ex)
			{
				showDialog(DIALOG_STORAGEPROBLEM);
			}
			
			if(lvFolder != null)
			{
				if(!lvFolder.exists())
				{
					lvSuccess = lvFolder.mkdir();
				}
				else
				{
					lvSuccess = true;
				}
			}
			
			if(lvSuccess)
			{
				File lvFile = null;
				
				try
				{
					lvFile = new File(Environment.getExternalStorageDirectory()+"/picpac/", "FILE.jpg");
				}
				catch(Exception ex)
				{
					showDialog(DIALOG_STORAGEPROBLEM);
				}
						
				if(lvFile != null)
				{
					mImageCaptureUri = Uri.fromFile(lvFile);
					try
					{
						// The explorer gets the path as a string extra; the same URI is later
						// handed to the crop screen as image-path.
						mFileBrowser.putExtra("uri-path", mImageCaptureUri.toString());
						startActivityForResult(mFileBrowser, RETURN_FROM_FILE);
					}
					catch (ActivityNotFoundException ex)
			        {
			        	mPictureState = lvPictureState;
			        }
				}
			}
		}
		else
		{
			showDialog(DIALOG_STORAGEPROBLEM);
		}
	}
	
	/**
	 * Builds dialogs for showDialog ids, though most cases only start an activity and return null.
	 * The framework keeps no null result, so every later showDialog call with such an id runs its
	 * case again. The storage AlertDialog is built once and then reused.
	 */
	@Override
	protected Dialog onCreateDialog(int lvId)
	{
	    Dialog dialog;
	    String lvErrorStr;
	    final AlertDialog.Builder lvErrorBuilder;
	    Intent lvIntent;
	    String lvTimeString;
	    int lvSeconds;
	    int lvAddScore;
	    int hours, minutes, seconds;
	    boolean lvNewBestTime;
	    
	    long lvStopTime;
	    Intent lvIntentRate, lvIntentSettings, lvIntentSelectPicture, lvIntentSelectLevel;
	    
	    switch(lvId)
	    {
	    	case DIALOG_RATE:
	    		// The rate screen's answer decides in onActivityResult whether the app quits or
	    		// opens the store listing.
	    		lvIntentRate = new Intent(PicPacMainActivity.this.getBaseContext(), PicPacRate.class);
		    	startActivityForResult(lvIntentRate, RETURN_FROM_RATE);
	    		dialog = null;
	    		break;
	    	case DIALOG_SETTINGS:
	    		lvIntentSettings = new Intent(PicPacMainActivity.this.getBaseContext(), PicPacSettings.class);
		    	startActivityForResult(lvIntentSettings, RETURN_FROM_SETTINGS);
	    		dialog = null;
	    		break;
	    	case DIALOG_PICTURE:
	    		lvIntentSelectPicture = new Intent(PicPacMainActivity.this.getBaseContext(), PicPacSelectPicture.class);
		    	startActivityForResult(lvIntentSelectPicture, RETURN_FROM_PICTURE);
	    		dialog = null;
	    		break;
	    	case DIALOG_LEVEL:
	    		lvIntentSelectLevel = new Intent(PicPacMainActivity.this.getBaseContext(), PicPacSelectLevel.class);
		    	startActivityForResult(lvIntentSelectLevel, RETURN_FROM_LEVEL);
	    		dialog = null;
	    		break;
	      case DIALOG_STORAGEPROBLEM:
	    	  lvErrorStr = "Sorry, can not use external storage!";
	    	  
	    	  // A Holo light themed dialog whose title is the error text; it is cancelable, so
	    	  // back closes it.
	    	  lvErrorBuilder = new AlertDialog.Builder(PicPacMainActivity.this, AlertDialog.THEME_HOLO_LIGHT);
	    	  
	    	  lvErrorBuilder.setTitle(lvErrorStr);
	    	  lvErrorBuilder.setCancelable(true);

	    	  // This is the only case that returns a real dialog for the framework to keep and
	    	  // show.
	    	  dialog = lvErrorBuilder.create();
	          break;
	      // Runs when a solve is confirmed. It clears marks, freezes the clock text at the final
	      // time, updates best time and solve count for the current size and mode, and opens the
	      // solution screen.
	      case DIALOG_SOLVED:
	    	  mHowManyMarked = 0;
	    	  for(int i=0;i<mPicPacSize;i++)
	  		  {
	  			  mBrickLayout[i].unmarkBrick();
	  		  }
	    	  
	    	  lvStopTime = System.currentTimeMillis();
	
	    	  // Same whole-second arithmetic as updateTime; 95000 ms elapsed gives 95 s and the
	    	  // text 00:01:35.
	    	  lvSeconds  = (int)((lvStopTime-mStartTime)/1000);
			  hours = lvSeconds / 3600;
		      minutes = (lvSeconds % 3600) / 60;
		      seconds = lvSeconds % 60;
		        
		      lvTimeString = twoDigitString(hours) + ":" + twoDigitString(minutes) + ":" + twoDigitString(seconds);
		      
	    	  // Written here because mButtonPlayVisible turns true right after, and updateTime
	    	  // stops overwriting the clock text then.
	    	  timeTxt.setText(lvTimeString);
	    	  
	    	  // Determine if this is a new best time
		      lvNewBestTime = false;
	    	  // A stored 0 means no record yet, so any positive time wins; otherwise only a
	    	  // strictly shorter time counts. With a stored 40, a solve in 38 sets 38, while a
	    	  // solve in 40 keeps 40. A 0-second solve never sets a record.
	    	  if( (getBestTime(mPicPacSize) == 0 && lvSeconds > 0) || (lvSeconds < getBestTime(mPicPacSize) && lvSeconds > 0) )
	    	  {
	    		  lvNewBestTime = true;
	    	  }
	    	  
	    	  // Store new best time
	    	  if(lvNewBestTime)
	    	  {
	    		  // The new best time is written under the key for the current size and mode.
	    		  setBestTime(mPicPacSize, lvSeconds);
	    	  }
	    	  
	    	  // Increase score
	    	  lvAddScore = getScore(mPicPacSize);
	    	  // The score stored per size and mode counts solves and goes up by one each time. The
	    	  // per-size points value is only sent along as solution_stars.
	    	  lvAddScore++;
	    	  setScore(mPicPacSize, lvAddScore);
	    	  
	    	  // GO TO SOLUTION ACTIVITY
		      // ============================
	    	  lvIntent = new Intent(PicPacMainActivity.this.getBaseContext(), PicPacSolution.class);
	    	  // mPicPacSize is widened to int for solution_level. solution_record is 1 for a new
	    	  // best time, else 0.
	    	  lvIntent.putExtra("solution_level", (int)mPicPacSize);
	    	  lvIntent.putExtra("solution_stars", getPointsStr(mPicPacSize));
	    	  lvIntent.putExtra("solution_time", getDurationString(lvSeconds));
	    	  
	    	  if(lvNewBestTime)
	    	  {
	    		  lvIntent.putExtra("solution_record", 1);
	    	  }
	    	  else
	    	  {
	    		  lvIntent.putExtra("solution_record", 0);
	    	  }
	    	  
	    	  
	    	  // The solution sound starts just before the solution screen opens.
	    	  PicPacSoundManager.getInstance().solution();
	    	  // Request code 0 matches no case in onActivityResult, so anything the solution
	    	  // screen returns is ignored.
	    	  startActivityForResult(lvIntent, 0);
	    	  
	    	  dialog = null;
	          break;
	      default:
	          dialog = super.onCreateDialog(lvId);
	    }
	    return dialog;
	}
	
	/**
	 * Handles every screen started for a result, with requestCode naming the screen. The picture
	 * and level screens report the player's choice in resultCode itself rather than in data.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{	
	    super.onActivityResult(requestCode, resultCode, data);
	    
	    switch(requestCode)
	    {
	    	case RETURN_FROM_RATE:
	    		Uri lvUri;
	        	Intent lvGoToMarket;
	        	
	    		// A quit answer stops the music and finishes; any other result code opens the
	    		// store listing.
	    		if(resultCode == RETURN_FROM_RATE_RESULT_OFF)
		    	{
	    			PicPacMusicManager.getInstance().stopPlaying();
		    		finish();
		    	}
		    	else
		    	{
		    		// The market scheme opens an installed store app. If no activity handles it,
		    		// the ActivityNotFoundException branch opens the same listing as a web page.
		    		lvUri = Uri.parse("market://details?id=" + getPackageName());
		            lvGoToMarket = new Intent(Intent.ACTION_VIEW, lvUri);
		            
		            try
		            {
		                startActivity(lvGoToMarket);
		            }
		            catch (ActivityNotFoundException e)
		            {
		                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
		            }
		    	}
	    		break;
	    	case RETURN_FROM_SETTINGS:
	    		// The old mode is kept so it can be compared once the new value has been read.
	    		boolean lvManiaMode = mManiaMode;
	    		SharedPreferences lvPreferences = PreferenceManager.getDefaultSharedPreferences(this);
	    		// Re-read from the default shared preferences, where the mania_mode setting is
	    		// kept.
	    		mManiaMode = lvPreferences.getBoolean("mania_mode", false);
	    		
	    		// Set Title
	    		if(mManiaMode)
	    		{
	    			final String text = "Puzzle Mania! <font color=#cc0029>(Mania)</font>";
	    			setTitle(Html.fromHtml(text));
	    		}
	    		else
	    		{
	    			final String text = "Puzzle Mania! <font color=#3F38FF>(Easy)</font>";
	    			setTitle(Html.fromHtml(text));	
	    		}
	    		
	    		// Scores and best times are kept under separate keys per mode, so a game in
	    		// progress ends unscored, the same way stop ends it, instead of being recorded
	    		// under the other mode.
	    		if(lvManiaMode != mManiaMode)
	    		{
	    			// reset sliding tile puzzle
	    			mButtonPlayVisible = true;
					timeTxt.setText("00:00:00");
					buttonStart.setVisibility(View.VISIBLE);
					buttonStop.setVisibility(View.GONE);
					PicPacSoundManager.getInstance().solve();
					showSolution();
	    		}
	    		break;
	    	case RETURN_FROM_PICTURE:
	    		// The picture screen returns its choice as the result code: 0 for camera, 1 for
	    		// file, and n from 2 to 47 for built-in picture startbild(n-1). RESULT_OK (-1)
	    		// carries no choice and is skipped.
	    		if(resultCode != RESULT_OK)
			    {
	    			if(resultCode == 0)
	    			{
	    				// The camera and file choices do not change the picture yet. They start
	    				// another screen, and the grid is rebuilt only after the crop succeeds.
	    				takePhoto();
	    			}
	    			else if(resultCode == 1)
	    			{
	    				openFileBrowser();
	    			}
	    			else if(resultCode >= 2)
	    			{
	    				// Same numbering as loadPreferences, so the result code can be stored
	    				// directly as mPictureState below.
	    				if(resultCode == 2)
	    				{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild1);
	    					buttonPic.setImageResource(R.drawable.startbild1_icon_transparent);
	    				}
	    				else if(resultCode == 3)
						{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild2);
							buttonPic.setImageResource(R.drawable.startbild2_icon_transparent);
						}
	    				else if(resultCode == 4)
	    				{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild3);
	    					buttonPic.setImageResource(R.drawable.startbild3_icon_transparent);
	    				}
	    				else if(resultCode == 5)
	    				{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild4);
	    					buttonPic.setImageResource(R.drawable.startbild4_icon_transparent);
	    				}
	    				else if(resultCode == 6)
	    				{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild5);
	    					buttonPic.setImageResource(R.drawable.startbild5_icon_transparent);
	    				}
	    				else if(resultCode == 7)
						{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild6);
							buttonPic.setImageResource(R.drawable.startbild6_icon_transparent);
						}
	    				else if(resultCode == 8)
	    				{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild7);
	    					buttonPic.setImageResource(R.drawable.startbild7_icon_transparent);
	    				}
	    				else if(resultCode == 9)
	    				{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild8);
	    					buttonPic.setImageResource(R.drawable.startbild8_icon_transparent);
	    				}
	    				else if(resultCode == 10)
	    				{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild9);
	    					buttonPic.setImageResource(R.drawable.startbild9_icon_transparent);
	    				}
	    				else if(resultCode == 11)
						{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild10);
							buttonPic.setImageResource(R.drawable.startbild10_icon_transparent);
						}
	    				else if(resultCode == 12)
	    				{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild11);
	    					buttonPic.setImageResource(R.drawable.startbild11_icon_transparent);
	    				}
	    				else if(resultCode == 13)
	    				{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild12);
	    					buttonPic.setImageResource(R.drawable.startbild12_icon_transparent);
	    				}
	    				else if(resultCode == 14)
	    				{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild13);
	    					buttonPic.setImageResource(R.drawable.startbild13_icon_transparent);
	    				}
	    				else if(resultCode == 15)
						{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild14);
							buttonPic.setImageResource(R.drawable.startbild14_icon_transparent);
						}
	    				else if(resultCode == 16)
	    				{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild15);
	    					buttonPic.setImageResource(R.drawable.startbild15_icon_transparent);
	    				}
	    				else if(resultCode == 17)
	    				{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild16);
	    					buttonPic.setImageResource(R.drawable.startbild16_icon_transparent);
	    				}
	    				else if(resultCode == 18)
	    				{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild17);
	    					buttonPic.setImageResource(R.drawable.startbild17_icon_transparent);
	    				}
	    				else if(resultCode == 19)
	    				{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild18);
	    					buttonPic.setImageResource(R.drawable.startbild18_icon_transparent);
	    				}
	    				else if(resultCode == 20)
	    				{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild19);
	    					buttonPic.setImageResource(R.drawable.startbild19_icon_transparent);
	    				}
	    				else if(resultCode == 21)
						{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild20);
							buttonPic.setImageResource(R.drawable.startbild20_icon_transparent);
						}
	    				else if(resultCode == 22)
	    				{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild21);
	    					buttonPic.setImageResource(R.drawable.startbild21_icon_transparent);
	    				}
	    				else if(resultCode == 23)
	    				{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild22);
	    					buttonPic.setImageResource(R.drawable.startbild22_icon_transparent);
	    				}
	    				else if(resultCode == 24)
	    				{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild23);
	    					buttonPic.setImageResource(R.drawable.startbild23_icon_transparent);
	    				}
	    				else if(resultCode == 25)
	    				{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild24);
	    					buttonPic.setImageResource(R.drawable.startbild24_icon_transparent);
	    				}
	    				else if(resultCode == 26)
						{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild25);
							buttonPic.setImageResource(R.drawable.startbild25_icon_transparent);
						}
	    				else if(resultCode == 27)
	    				{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild26);
	    					buttonPic.setImageResource(R.drawable.startbild26_icon_transparent);
	    				}
	    				else if(resultCode == 28)
	    				{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild27);
	    					buttonPic.setImageResource(R.drawable.startbild27_icon_transparent);
	    				}
	    				else if(resultCode == 29)
	    				{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild28);
	    					buttonPic.setImageResource(R.drawable.startbild28_icon_transparent);
	    				}
	    				else if(resultCode == 30)
	    				{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild29);
	    					buttonPic.setImageResource(R.drawable.startbild29_icon_transparent);
	    				}
	    				else if(resultCode == 31)
						{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild30);
							buttonPic.setImageResource(R.drawable.startbild30_icon_transparent);
						}
	    				else if(resultCode == 32)
	    				{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild31);
	    					buttonPic.setImageResource(R.drawable.startbild31_icon_transparent);
	    				}
	    				else if(resultCode == 33)
	    				{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild32);
	    					buttonPic.setImageResource(R.drawable.startbild32_icon_transparent);
	    				}
	    				else if(resultCode == 34)
	    				{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild33);
	    					buttonPic.setImageResource(R.drawable.startbild33_icon_transparent);
	    				}
	    				else if(resultCode == 35)
	    				{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild34);
	    					buttonPic.setImageResource(R.drawable.startbild34_icon_transparent);
	    				}
	    				else if(resultCode == 36)
						{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild35);
							buttonPic.setImageResource(R.drawable.startbild35_icon_transparent);
						}
	    				else if(resultCode == 37)
	    				{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild36);
	    					buttonPic.setImageResource(R.drawable.startbild36_icon_transparent);
	    				}
	    				else if(resultCode == 38)
	    				{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild37);
	    					buttonPic.setImageResource(R.drawable.startbild37_icon_transparent);
	    				}
	    				else if(resultCode == 39)
	    				{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild38);
	    					buttonPic.setImageResource(R.drawable.startbild38_icon_transparent);
	    				}
	    				else if(resultCode == 40)
	    				{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild39);
	    					buttonPic.setImageResource(R.drawable.startbild39_icon_transparent);
	    				}
	    				else if(resultCode == 41)
						{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild40);
							buttonPic.setImageResource(R.drawable.startbild40_icon_transparent);
						}
	    				else if(resultCode == 42)
	    				{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild41);
	    					buttonPic.setImageResource(R.drawable.startbild41_icon_transparent);
	    				}
	    				else if(resultCode == 43)
	    				{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild42);
	    					buttonPic.setImageResource(R.drawable.startbild42_icon_transparent);
	    				}
	    				else if(resultCode == 44)
	    				{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild43);
	    					buttonPic.setImageResource(R.drawable.startbild43_icon_transparent);
	    				}
	    				else if(resultCode == 45)
	    				{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild44);
	    					buttonPic.setImageResource(R.drawable.startbild44_icon_transparent);
	    				}
	    				else if(resultCode == 46)
						{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild45);
							buttonPic.setImageResource(R.drawable.startbild45_icon_transparent);
						}
	    				else if(resultCode == 47)
	    				{
	    					mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild46);
	    					buttonPic.setImageResource(R.drawable.startbild46_icon_transparent);
	    				}
	    				
	    				// The result code becomes the stored picture state. The grid is then
	    				// rebuilt in solved order from the new bitmap and any running game ends.
	    				mPictureState = resultCode;
		    			
		    			// Re-create bricks
	    	    	    createNewBrickSize(mPicPacSize);
	    	    	    
	    	    	    // Reset game
	    	    	    mButtonPlayVisible = true;
	    				// Start shows again, so the next game begins with a fresh shuffle of the
	    				// new picture.
	    				buttonStart.setVisibility(View.VISIBLE);
	    				buttonStop.setVisibility(View.GONE);
	    			}
			    }
	    		break;
	    	case RETURN_FROM_LEVEL:
	    		byte lvPicPacSize;
	    		
	    		// The level choice arrives in resultCode: 0 to 3 mean 4, 9, 16 and 25 bricks. Any
	    		// other value except RESULT_OK falls back to 4 bricks without changing the button
	    		// icon.
	    		if(resultCode != RESULT_OK)
			    {
	    			if(resultCode == 0)
	    			{
	    				buttonPac.setImageResource(R.drawable.wuerfel2);
	    				lvPicPacSize = 4;
	    			}
	    			else if(resultCode == 1)
	    			{
	    				buttonPac.setImageResource(R.drawable.wuerfel3);
	    				lvPicPacSize = 9;
	    			}
	    			else if(resultCode == 2)
	    			{
	    				buttonPac.setImageResource(R.drawable.wuerfel4);
	    				lvPicPacSize = 16;
	    			}
	    			else if(resultCode == 3)
	    			{
	    				buttonPac.setImageResource(R.drawable.wuerfel5);
	    				lvPicPacSize = 25;
	    			}
	    			else
	    			{
	    				lvPicPacSize = 4;
	    			}
	    			
	    			// Choosing the size already in use leaves the current grid and any running
	    			// game untouched.
	    			if(lvPicPacSize != mPicPacSize)
					{
						// Re-create Bricks
		    			
		    			createNewBrickSize(lvPicPacSize);
		    			
		    			// Reset time text and the buttons
		    			mButtonPlayVisible = true;
						buttonStart.setVisibility(View.VISIBLE);
						buttonStop.setVisibility(View.GONE);
					}
			    }
	    		break;
	    	case RETURN_FROM_FILE:
	    		// A file was picked. The old state is saved in case the crop is cancelled, the
	    		// state switches to 1, and the FILE.jpg path goes to CropImage with scale enabled.
	    		if(resultCode == RESULT_OK)
			    {
	    			mPictureStateSaved = mPictureState;
	    			mPictureState = 1;
	    			
	    			mCrop = new Intent(PicPacMainActivity.this.getBaseContext(), CropImage.class);
	    			// image-path is a plain file path taken from the URI; the crop result is later
	    			// decoded from the same URI.
	    			mCrop.putExtra("image-path", mImageCaptureUri.getPath()); 
	    			mCrop.putExtra("scale", true);
	    			
	    			try
	    			{
	    				startActivityForResult(mCrop, RETURN_FROM_CROP);
	    			}
	    			catch(Exception ex)
	    			{
	    				
	    			}
			    }
	    		break;
	    	case RETURN_FROM_CAMERA:
	    		// Same as the file case, but with state 0 and CAMERA.jpg. A cancelled camera
	    		// changes nothing.
	    		if(resultCode == RESULT_OK)
			    {
	    			mPictureStateSaved = mPictureState;
	    			mPictureState = 0;
	    			
	    			mCrop = new Intent(PicPacMainActivity.this.getBaseContext(), CropImage.class);
	    			mCrop.putExtra("image-path", mImageCaptureUri.getPath()); 
	    			mCrop.putExtra("scale", true);
	    			
	    			try
	    			{
	    				startActivityForResult(mCrop, RETURN_FROM_CROP);
	    			}
	    			catch(Exception ex)
	    			{
	    				
	    			}
			    }
	    		break;
	    	case RETURN_FROM_CROP:
	    		// On a finished crop, notifyChange tells observers of this URI that its content
	    		// changed, and then the cropped file is decoded again through getBitmap.
	    		if(resultCode == RESULT_OK)
				{
	    			// get the cropped bitmap
	    			this.getContentResolver().notifyChange(mImageCaptureUri, null);
					ContentResolver cr = this.getContentResolver();
					try
					{
					    // Decodes the file at mImageCaptureUri. On any failure the catch uses the
					    // default built-in picture and state 2, so the grid is built from that
					    // bitmap instead.
					    mCurrentBitmap = MediaStore.Images.Media.getBitmap(cr, mImageCaptureUri);
					} 
					catch (Exception e)
					{
						mCurrentBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.startbild1);
						mPictureState = 2;
					}	
					
					// The button icon follows the state: the camera icon for 0, the folder icon
					// for 1.
					if(mPictureState == 0)
					{
						if(mIsGerman)
						{
							buttonPic.setImageResource(R.drawable.camera);
						}
						else
						{
							buttonPic.setImageResource(R.drawable.camera);
						}
						
					}
					else if(mPictureState == 1)
					{
						if(mIsGerman)
						{
							buttonPic.setImageResource(R.drawable.folder);
						}
						else
						{
							buttonPic.setImageResource(R.drawable.folder);
						}
					}
					
					// Re-create bricks
	    	    	createNewBrickSize(mPicPacSize);
	    	    	
	    	    	// Reset game, as for a built-in picture
	    	    	mButtonPlayVisible = true;
	    			// As with a built-in picture, the game is reset so the next Start shuffles the
	    			// newly cut tiles.
	    			buttonStart.setVisibility(View.VISIBLE);
	    			buttonStop.setVisibility(View.GONE);
				}
	    		else
	    		{
	    			// Reset the state on cancel
	    			mPictureState = mPictureStateSaved;
	    		}
	    		break;
	    }
	}
	
	/**
	 * Sets mIsBlocked on every brick of the current grid. setAllBricksUnblockedCallback clears the
	 * flag again and is also where solves are detected.
	 */
	public void setAllBricksBlockedCallback()
	{
		// Remember to block finger movement while sliding to a new position
		for(int i=0;i<mPicPacSize;i++)
		{
			mBrickLayout[i].mIsBlocked = true;
		}
	}
	
	/**
	 * Clears mIsBlocked on every brick and then checks for a solve. setMarkedCallback calls it
	 * after each swap, so the swap that completes the picture ends the game here.
	 */
	public void setAllBricksUnblockedCallback()
	{
		long lvStopTime;
		int lvSeconds;
		
		// Remember to allow finger movement after sliding to a new position
		for(int i=0;i<mPicPacSize;i++)
		{
			mBrickLayout[i].mIsBlocked = false;
		}
		
		// If the puzzle is solved, show the result and stop the game
		// If it was solved within the first second, shuffle it again
		if(isSolved())
		{
			lvStopTime = System.currentTimeMillis();
			lvSeconds = (int)((lvStopTime-mStartTime)/1000);
			
			// A solve within the first whole second after mStartTime is treated as a shuffle that
			// came out solved, and the bricks are shuffled again instead of scored. 999 ms counts
			// as 0 s, while 1000 ms counts as 1 s and scores.
			if(lvSeconds == 0)
			{
				mixBricks();
			}
			else
			{
				// DIALOG_SOLVED records the result first, while mStartTime still marks this game.
				// Only then is the game marked stopped and Start shown again.
				showDialog(DIALOG_SOLVED);
				
				mButtonPlayVisible = true;
				buttonStart.setVisibility(View.VISIBLE);
				buttonStop.setVisibility(View.GONE);
			}
			
			
		}
	}
	
	/**
	 * Called when a brick becomes marked (argMarked true) or unmarked. Once two are marked, the
	 * pair trades picture ids, tile images and orientations, so each brick keeps its slot but
	 * shows what the other one showed.
	 */
	public void setMarkedCallback(boolean argMarked, int argId)
	{
		int lvBrick1;
		int lvBrick2;
		cPositionOfBitmap lvPos1;
		cPositionOfBitmap lvPos2;
		int lvPointToPic1;
		int lvPointToPic2;
		
		// The counter only goes up or down by one per call; reaching 2 triggers the swap below,
		// which resets it.
		if(argMarked)
		{
			mHowManyMarked++;
		}
		else
		{
			mHowManyMarked--;
		}
		
		// At two marks the swap runs right away, so at most two bricks are marked at any time.
		if(mHowManyMarked >= 2)
		{	
			// First find the index of the bricks
			lvBrick1 = 0;
			lvBrick2 = 0;
			boolean lvFirst = true;
			// Scans in index order: lvBrick1 gets the first marked index and lvBrick2 the last.
			// Marks on bricks 3 and 7 give lvBrick1 3 and lvBrick2 7.
			for(int i=0;i<mPicPacSize;i++)
			{
				if(mBrickLayout[i].mIsMarked)
				{
					if(lvFirst)
					{
						lvBrick1 = i;
						lvFirst = false;
					}
					else
					{
						lvBrick2 = i;
					}
				}
			}
			
			// Fresh holders for the two orientations, because both bricks are reset to their
			// initial position before the swapped values are applied.
			lvPos1 = new cPositionOfBitmap();
			lvPos2 = new cPositionOfBitmap();
			// First reset both bricks
			mBrickLayout[lvBrick1].unmarkBrick();
			mBrickLayout[lvBrick2].unmarkBrick();
			
			// Orientation and picture id are copied out after unmarking, and before
			// setPicPacBrickBackToInitialPosition changes the bricks.
			lvPos1.cIsMirrored = mBrickLayout[lvBrick1].mPosition.cIsMirrored;
			lvPos1.cWhoIsUp = mBrickLayout[lvBrick1].mPosition.cWhoIsUp;
			
			lvPointToPic1 = mBrickLayout[lvBrick1].mPointToPictureId;
			
			lvPos2.cIsMirrored = mBrickLayout[lvBrick2].mPosition.cIsMirrored;
			lvPos2.cWhoIsUp = mBrickLayout[lvBrick2].mPosition.cWhoIsUp;
			
			lvPointToPic2 = mBrickLayout[lvBrick2].mPointToPictureId;
			
			// Then interchange their display bitmap
			mBrickLayout[lvBrick1].setPicPacBrickBackToInitialPosition();
			mBrickLayout[lvBrick2].setPicPacBrickBackToInitialPosition();
			
			// Picture ids are swapped, then the backgrounds are taken from mBitmapForBrick using
			// the old ids. If brick 3 showed tile 7 and brick 7 showed tile 2, brick 3 now shows
			// tile 2 and brick 7 shows tile 7, which is home.
			mBrickLayout[lvBrick1].mPointToPictureId = lvPointToPic2;
			mBrickLayout[lvBrick2].mPointToPictureId = lvPointToPic1;
			
			// Bitmaps are looked up by the ids read before the swap, so each brick gets the image
			// that matches its new mPointToPictureId.
			Bitmap lvBitmap1 = mBitmapForBrick[lvPointToPic1];
			Bitmap lvBitmap2 = mBitmapForBrick[lvPointToPic2];
			
			Drawable lvDrawable1 = new BitmapDrawable(lvBitmap1);
			Drawable lvDrawable2 = new BitmapDrawable(lvBitmap2);
			
			mBrickLayout[lvBrick1].mFrontLayout.setBackgroundDrawable(lvDrawable2);
			mBrickLayout[lvBrick2].mFrontLayout.setBackgroundDrawable(lvDrawable1);
			
			// Give each brick the orientation of the other one
			mBrickLayout[lvBrick1].setPicPacBrickToRightPositionFromInitialPosition(lvPos2);
			mBrickLayout[lvBrick2].setPicPacBrickToRightPositionFromInitialPosition(lvPos1);
			
			// Reset marked counter
			mHowManyMarked = 0;
			
			// Unblocking also runs the solve check, so the swap that finishes the picture ends the
			// game immediately.
			setAllBricksUnblockedCallback();
		}
	}
	
	/**
	 * Ends a game on screen. It clears marks, rebuilds the grid so every brick shows its own tile,
	 * then calls flipVerticalRight(0) and flipVerticalRight(700) on each brick.
	 */
	private void showSolution()
	{
		mHowManyMarked = 0;
		for(int i=0;i<mPicPacSize;i++)
		{
			mBrickLayout[i].unmarkBrick();
		}
		
		// Re-create bricks
		createNewBrickSize(mPicPacSize);
		
		// This runs on the new bricks from the rebuild, because mBrickLayout has been replaced by
		// then.
		for(int i=0;i<mPicPacSize;i++)
		{
			mBrickLayout[i].flipVerticalRight(0);
			mBrickLayout[i].flipVerticalRight(700);
		}
	}
	
	/**
	 * Shuffles which tile each brick shows with a Fisher-Yates pass, so every arrangement is
	 * equally likely. In easy mode each brick then gets flipVerticalLeft(0) and
	 * flipVerticalLeft(700). In mania mode each brick also gets a random mirror flag, a random
	 * cWhoIsUp and a randomly chosen flip. It ends by stamping mStartTime.
	 */
	private void mixBricks()
	{
		// First reset all bricks
		for(int i=0;i<mPicPacSize;i++)
		{
			// Every brick goes back to its initial position first, so leftover orientations from
			// the previous game do not carry over.
			mBrickLayout[i].setPicPacBrickBackToInitialPosition();		
		}
		
		int[] lvPictureOrder = new int[mPicPacSize];
		
		// Fill the array
		for(int i=1;i<=mPicPacSize;i++)
		{
			// Values 1..n are stored and 1 is subtracted when they are assigned below, so picture
			// ids end up 0..n-1.
			lvPictureOrder[i-1] = i;
		}
		
		// Shuffle the array
		Random lvRandom = new Random();
		// Fisher-Yates: for i from n-1 down to 1, swap slot i with a random slot in 0..i. For n =
		// 4, random picks 3, 1, 0 turn [1,2,3,4] into [3,1,2,4], so bricks 0 to 3 show tiles 2, 0,
		// 1, 3.
		for(int i=mPicPacSize-1;i>0;i--)
		{
			int index = lvRandom.nextInt(i + 1);
			int tmp = lvPictureOrder[index];
			lvPictureOrder[index] = lvPictureOrder[i];
			lvPictureOrder[i] = tmp;
		}
		
		for(int i=0;i<mPicPacSize;i++)
		{
			// The background is set from the tile with the new id, so the view and
			// mPointToPictureId stay in step.
			mBrickLayout[i].mPointToPictureId = lvPictureOrder[i]-1;
			Bitmap lvBitmap = mBitmapForBrick[mBrickLayout[i].mPointToPictureId];
			Drawable lvDrawable = new BitmapDrawable(lvBitmap);
			mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable);
		}
		
		// Easy mode only adds the two flipVerticalLeft calls on each brick; orientations are
		// otherwise left as reset above.
		if(mManiaMode == false)
		{
			for(int i=0;i<mPicPacSize;i++)
			{
				mBrickLayout[i].flipVerticalLeft(0);
				mBrickLayout[i].flipVerticalLeft(700);
			}
		}
		else
		{
			// Turn the bricks by random values
			for(int i=0;i<mPicPacSize;i++)
			{
				// Each brick gets a random mirror flag and cWhoIsUp, applied from the initial
				// position set at the start of this method.
				cPositionOfBitmap lvPos = new cPositionOfBitmap();
				lvPos.cIsMirrored = lvRandom.nextBoolean();
				lvPos.cWhoIsUp = (byte)lvRandom.nextInt(3);
				
				mBrickLayout[i].setPicPacBrickToRightPositionFromInitialPosition(lvPos);
			}
			
			// Flip the bricks
			for(int i=0;i<mPicPacSize;i++)
			{
				// Each brick then gets one randomly chosen flip call with the value 700.
				int lvFlipping = lvRandom.nextInt(3);
				
				if(lvFlipping == 0)
				{
					mBrickLayout[i].flipHorizontalUp(700);
				}
				else if(lvFlipping == 1)
				{
					mBrickLayout[i].flipHorizontalDown(700);
				}
				else if(lvFlipping == 2)
				{
					mBrickLayout[i].flipVerticalLeft(700);
				}
				else if(lvFlipping == 3)
				{
					mBrickLayout[i].flipVerticalRight(700);
				}
			}
		}
		
		// Stamped after the shuffle is set up, so setting it up is not timed, and the zero-second
		// reshuffle check measures from here.
		mStartTime = System.currentTimeMillis();
	}
	
	/**
	 * Squeezes the picture into a square whose side is min(width, height) and cuts it into argSize
	 * equal tiles in a new mBitmapForBrick. Tile 0 is bottom-left, then tiles run left to right
	 * and row by row upward, matching the brick home slots. Sizes other than 1, 4, 9, 16 and 25
	 * leave mBitmapForBrick as it was.
	 */
	private void splitBitmap(Bitmap picture, byte argSize)
	{
		Bitmap lvWholeAreaBitmap;
		
		int lvScale;
		int lvScale50;
		int lvScale100;
		int lvScale150;
		int lvScale200;
		
		lvScale = picture.getWidth();
		
		// createScaledBitmap to lvScale by lvScale does not crop. An 800x600 picture becomes
		// 600x600 with its width squeezed, so the whole picture stays visible but a non-square
		// image is distorted.
		if(lvScale > picture.getHeight())
		{
			lvScale = picture.getHeight();
		}
		
		if(argSize == 1)
		{
			// Create the scaled square bitmap.
			lvWholeAreaBitmap = Bitmap.createScaledBitmap(picture, lvScale, lvScale, true);
			// A single brick gets the whole square as its one tile.
			mBitmapForBrick = new Bitmap[1];
			
			mBitmapForBrick[0] = Bitmap.createBitmap(lvWholeAreaBitmap, 0, 0, lvScale, lvScale);
		}
		else if(argSize == 4)
		{
			// Create the scaled square bitmap.
			lvWholeAreaBitmap = Bitmap.createScaledBitmap(picture, lvScale, lvScale, true);
			mBitmapForBrick = new Bitmap[4];
			
			// create 4 bitmaps
			mBitmapForBrick[0] = Bitmap.createBitmap(lvWholeAreaBitmap, 0, lvScale/2, lvScale/2, lvScale/2);
			mBitmapForBrick[1] = Bitmap.createBitmap(lvWholeAreaBitmap, lvScale/2, lvScale/2, lvScale/2, lvScale/2);
			mBitmapForBrick[2] = Bitmap.createBitmap(lvWholeAreaBitmap, 0, 0, lvScale/2, lvScale/2);
			mBitmapForBrick[3] = Bitmap.createBitmap(lvWholeAreaBitmap, lvScale/2, 0, lvScale/2, lvScale/2);
		}
		else if(argSize == 9)
		{
			// lvScale50 is one tile side and lvScale100 two. Integer division drops the remainder:
			// lvScale 601 gives 200-pixel tiles covering 600 pixels, and the last pixel column and
			// row go into no tile.
			lvScale50 = lvScale / 3;
			lvScale100 = (lvScale / 3) * 2;
		
			// Create the scaled square bitmap.
			lvWholeAreaBitmap = Bitmap.createScaledBitmap(picture, lvScale, lvScale, true);
			
			mBitmapForBrick = new Bitmap[9];
			
			// create 9 bitmaps
			mBitmapForBrick[0] = Bitmap.createBitmap(lvWholeAreaBitmap, 0, lvScale100, lvScale50, lvScale50);
			mBitmapForBrick[1] = Bitmap.createBitmap(lvWholeAreaBitmap, lvScale50, lvScale100, lvScale50, lvScale50);
			mBitmapForBrick[2] = Bitmap.createBitmap(lvWholeAreaBitmap, lvScale100, lvScale100, lvScale50, lvScale50);
			
			mBitmapForBrick[3] = Bitmap.createBitmap(lvWholeAreaBitmap, 0, lvScale50, lvScale50, lvScale50);
			mBitmapForBrick[4] = Bitmap.createBitmap(lvWholeAreaBitmap, lvScale50, lvScale50, lvScale50, lvScale50);
			mBitmapForBrick[5] = Bitmap.createBitmap(lvWholeAreaBitmap, lvScale100, lvScale50, lvScale50, lvScale50);
			
			mBitmapForBrick[6] = Bitmap.createBitmap(lvWholeAreaBitmap, 0, 0, lvScale50, lvScale50);
			mBitmapForBrick[7] = Bitmap.createBitmap(lvWholeAreaBitmap, lvScale50, 0, lvScale50, lvScale50);
			mBitmapForBrick[8] = Bitmap.createBitmap(lvWholeAreaBitmap, lvScale100, 0, lvScale50, lvScale50);
		}
		else if(argSize == 16)
		{
			// Offsets are 0 and one, two and three tile sides; lvScale 600 gives 150-pixel tiles
			// at 0, 150, 300 and 450.
			lvScale50 = lvScale / 4;
			lvScale100 = lvScale / 2;
			lvScale150 = (lvScale / 4) * 3;
	
			// Create the scaled square bitmap.
			lvWholeAreaBitmap = Bitmap.createScaledBitmap(picture, lvScale, lvScale, true);
			mBitmapForBrick = new Bitmap[16];
			
			// create 16 bitmaps
			mBitmapForBrick[0] = Bitmap.createBitmap(lvWholeAreaBitmap, 0, lvScale150, lvScale50, lvScale50);
			mBitmapForBrick[1] = Bitmap.createBitmap(lvWholeAreaBitmap, lvScale50, lvScale150, lvScale50, lvScale50);
			mBitmapForBrick[2] = Bitmap.createBitmap(lvWholeAreaBitmap, lvScale100, lvScale150, lvScale50, lvScale50);
			mBitmapForBrick[3] = Bitmap.createBitmap(lvWholeAreaBitmap, lvScale150, lvScale150, lvScale50, lvScale50);
			
			mBitmapForBrick[4] = Bitmap.createBitmap(lvWholeAreaBitmap, 0, lvScale100, lvScale50, lvScale50);
			mBitmapForBrick[5] = Bitmap.createBitmap(lvWholeAreaBitmap, lvScale50, lvScale100, lvScale50, lvScale50);
			mBitmapForBrick[6] = Bitmap.createBitmap(lvWholeAreaBitmap, lvScale100, lvScale100, lvScale50, lvScale50);
			mBitmapForBrick[7] = Bitmap.createBitmap(lvWholeAreaBitmap, lvScale150, lvScale100, lvScale50, lvScale50);
			
			mBitmapForBrick[8] = Bitmap.createBitmap(lvWholeAreaBitmap, 0, lvScale50, lvScale50, lvScale50);
			mBitmapForBrick[9] = Bitmap.createBitmap(lvWholeAreaBitmap, lvScale50, lvScale50, lvScale50, lvScale50);
			mBitmapForBrick[10] = Bitmap.createBitmap(lvWholeAreaBitmap, lvScale100, lvScale50, lvScale50, lvScale50);
			mBitmapForBrick[11] = Bitmap.createBitmap(lvWholeAreaBitmap, lvScale150, lvScale50, lvScale50, lvScale50);
			
			mBitmapForBrick[12] = Bitmap.createBitmap(lvWholeAreaBitmap, 0, 0, lvScale50, lvScale50);
			mBitmapForBrick[13] = Bitmap.createBitmap(lvWholeAreaBitmap, lvScale50, 0, lvScale50, lvScale50);
			mBitmapForBrick[14] = Bitmap.createBitmap(lvWholeAreaBitmap, lvScale100, 0, lvScale50, lvScale50);
			mBitmapForBrick[15] = Bitmap.createBitmap(lvWholeAreaBitmap, lvScale150, 0, lvScale50, lvScale50);
		}
		else if(argSize == 25)
		{
			// Five tiles per row: lvScale 500 gives 100-pixel tiles at offsets 0, 100, 200, 300
			// and 400. Tile 12 is the centre block at 200, 200.
			lvScale50 = lvScale / 5;
			lvScale100 = (lvScale / 5) * 2;
			lvScale150 = (lvScale / 5) * 3;
			lvScale200 = (lvScale / 5) * 4;
	
			// Create the scaled square bitmap.
			lvWholeAreaBitmap = Bitmap.createScaledBitmap(picture, lvScale, lvScale, true);
			mBitmapForBrick = new Bitmap[25];
			
			// create 25 bitmaps
			mBitmapForBrick[0] = Bitmap.createBitmap(lvWholeAreaBitmap, 0, lvScale200, lvScale50, lvScale50);
			mBitmapForBrick[1] = Bitmap.createBitmap(lvWholeAreaBitmap, lvScale50, lvScale200, lvScale50, lvScale50);
			mBitmapForBrick[2] = Bitmap.createBitmap(lvWholeAreaBitmap, lvScale100, lvScale200, lvScale50, lvScale50);
			mBitmapForBrick[3] = Bitmap.createBitmap(lvWholeAreaBitmap, lvScale150, lvScale200, lvScale50, lvScale50);
			mBitmapForBrick[4] = Bitmap.createBitmap(lvWholeAreaBitmap, lvScale200, lvScale200, lvScale50, lvScale50);
			
			mBitmapForBrick[5] = Bitmap.createBitmap(lvWholeAreaBitmap, 0, lvScale150, lvScale50, lvScale50);
			mBitmapForBrick[6] = Bitmap.createBitmap(lvWholeAreaBitmap, lvScale50, lvScale150, lvScale50, lvScale50);
			mBitmapForBrick[7] = Bitmap.createBitmap(lvWholeAreaBitmap, lvScale100, lvScale150, lvScale50, lvScale50);
			mBitmapForBrick[8] = Bitmap.createBitmap(lvWholeAreaBitmap, lvScale150, lvScale150, lvScale50, lvScale50);
			mBitmapForBrick[9] = Bitmap.createBitmap(lvWholeAreaBitmap, lvScale200, lvScale150, lvScale50, lvScale50);

			mBitmapForBrick[10] = Bitmap.createBitmap(lvWholeAreaBitmap, 0, lvScale100, lvScale50, lvScale50);
			mBitmapForBrick[11] = Bitmap.createBitmap(lvWholeAreaBitmap, lvScale50, lvScale100, lvScale50, lvScale50);
			mBitmapForBrick[12] = Bitmap.createBitmap(lvWholeAreaBitmap, lvScale100, lvScale100, lvScale50, lvScale50);
			mBitmapForBrick[13] = Bitmap.createBitmap(lvWholeAreaBitmap, lvScale150, lvScale100, lvScale50, lvScale50);
			mBitmapForBrick[14] = Bitmap.createBitmap(lvWholeAreaBitmap, lvScale200, lvScale100, lvScale50, lvScale50);
			
			mBitmapForBrick[15] = Bitmap.createBitmap(lvWholeAreaBitmap, 0, lvScale50, lvScale50, lvScale50);
			mBitmapForBrick[16] = Bitmap.createBitmap(lvWholeAreaBitmap, lvScale50, lvScale50, lvScale50, lvScale50);
			mBitmapForBrick[17] = Bitmap.createBitmap(lvWholeAreaBitmap, lvScale100, lvScale50, lvScale50, lvScale50);
			mBitmapForBrick[18] = Bitmap.createBitmap(lvWholeAreaBitmap, lvScale150, lvScale50, lvScale50, lvScale50);
			mBitmapForBrick[19] = Bitmap.createBitmap(lvWholeAreaBitmap, lvScale200, lvScale50, lvScale50, lvScale50);

			mBitmapForBrick[20] = Bitmap.createBitmap(lvWholeAreaBitmap, 0, 0, lvScale50, lvScale50);
			mBitmapForBrick[21] = Bitmap.createBitmap(lvWholeAreaBitmap, lvScale50, 0, lvScale50, lvScale50);
			mBitmapForBrick[22] = Bitmap.createBitmap(lvWholeAreaBitmap, lvScale100, 0, lvScale50, lvScale50);
			mBitmapForBrick[23] = Bitmap.createBitmap(lvWholeAreaBitmap, lvScale150, 0, lvScale50, lvScale50);
			mBitmapForBrick[24] = Bitmap.createBitmap(lvWholeAreaBitmap, lvScale200, 0, lvScale50, lvScale50);
		}
	}
	
	/**
	 * Builds a fresh grid in solved order. It resets marks, the clock text and mStartTime, cuts
	 * argBitmap with splitBitmap, creates argSize PicPacBrick views, gives brick k tile k, and
	 * places each brick by margins in its home slot inside the largest square that fits mLayout.
	 * Old brick views must already be removed, as createNewBrickSize does, or they stay on screen.
	 * mLayout must be measured, which is why the first call waits for window focus.
	 */
	private void createPicPacArray(byte argSize, Bitmap argBitmap)
	{
		int i;
		int lvAreaWidth;
		
		// Any marks on old bricks are lost with the rebuild, so the counter has to match.
		mHowManyMarked = 0;	
		
		timeTxt.setText("00:00:00");
		// The clock restarts with every rebuild, so no game is timed across one.
		mStartTime = System.currentTimeMillis();
		
		// Cutting runs first because the branches below read mBitmapForBrick at every index up to
		// argSize.
		splitBitmap(argBitmap, argSize);
        
        // Create Bricks
		mBrickLayout = new PicPacBrick[argSize];
		
        // The playing area is the square fitting into the layout
		lvAreaWidth = mLayout.getWidth();
		// The play area side is the smaller of mLayout's width and height; a 720x1000 layout gives
		// 720.
		if(lvAreaWidth > mLayout.getHeight())
		{
			lvAreaWidth = mLayout.getHeight();
		}
		int lvBrickYSize;
		
        if(argSize == 1)
        {
        	// A single brick fills the square minus one pixel, placed at margin 0.
        	int lvBrickSize1 = lvAreaWidth - 1;
            LinearLayout.LayoutParams lvBrickSize = new LinearLayout.LayoutParams(lvBrickSize1, lvBrickSize1);
            
            Drawable lvDrawable1 = new BitmapDrawable(mBitmapForBrick[0]);
            
            for(i = 0;i < argSize;i++)
    		{
            	mBrickLayout[i] = new PicPacBrick(this,i,this);
            	
            	if(i == 0)
            	{
            		mBrickLayout[i].mPointToPictureId = 0;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable1);
            	}
            	
            	mBrickLayout[i].mFrontLayout.setLayoutParams(lvBrickSize);
				mBrickLayout[i].mFrontLayout.setDrawingCacheEnabled(true);
            	mLayout.addView(mBrickLayout[i].mFrontLayout);
    		}
            
            // Set each brick its position by setting the layout margins
            //==========================================================
            // right position 0
            
            RelativeLayout.MarginLayoutParams params = (MarginLayoutParams) 
            			mBrickLayout[0].mFrontLayout.getLayoutParams();
            params.leftMargin = 0;
            params.topMargin = 0;
            params.bottomMargin = lvAreaWidth * 2;
        }
        else if(argSize == 4)
        {
        	// Bricks are separated by 1-pixel gaps: side = (area - 1) / 2. Area 720 gives 359, so
        	// the second column starts at 359 + 1 = 360 and ends at 719, inside the square.
        	lvBrickYSize = (lvAreaWidth - 1) / 2;
        	
        	LinearLayout.LayoutParams lvBrickSize = new LinearLayout.LayoutParams(lvBrickYSize, lvBrickYSize);
            
            Drawable lvDrawable1 = new BitmapDrawable(mBitmapForBrick[0]);
            Drawable lvDrawable2 = new BitmapDrawable(mBitmapForBrick[1]);
            Drawable lvDrawable3 = new BitmapDrawable(mBitmapForBrick[2]);
            Drawable lvDrawable4 = new BitmapDrawable(mBitmapForBrick[3]);
            
            for(i = 0;i < argSize;i++)
    		{
            	mBrickLayout[i] = new PicPacBrick(this,i,this);
            	
            	// Brick k starts with tile k, so a fresh grid is solved; mixBricks later assigns
            	// shuffled ids.
            	if(i == 0)
            	{
            		mBrickLayout[i].mPointToPictureId = 0;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable1);
            	}
            	else if(i == 1)
            	{
            		mBrickLayout[i].mPointToPictureId = 1;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable2);
            	}
            	else if(i == 2)
            	{
            		mBrickLayout[i].mPointToPictureId = 2;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable3);
            	}
            	else
            	{
            		mBrickLayout[i].mPointToPictureId = 3;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable4);
            	}
            	
            	// The layout params carry only the size here; the margins set below position each
            	// brick inside mLayout.
            	mBrickLayout[i].mFrontLayout.setLayoutParams(lvBrickSize);
				mBrickLayout[i].mFrontLayout.setDrawingCacheEnabled(true);
            	mLayout.addView(mBrickLayout[i].mFrontLayout);
    		}
            
            // Set each brick its position by setting the layout margins
            //==========================================================
            // right position 0
            RelativeLayout.MarginLayoutParams params = (MarginLayoutParams) 
            			mBrickLayout[0].mFrontLayout.getLayoutParams();
            // Slot 0 is bottom-left: no left margin, and a top margin of one brick side plus the
            // 1-pixel gap.
            params.leftMargin = 0;
            params.topMargin = lvBrickYSize + 1;
            params.bottomMargin = 0;
            //==========================================================
            // right position 1
            params = (MarginLayoutParams) 
            			mBrickLayout[1].mFrontLayout.getLayoutParams();
            params.leftMargin = lvBrickYSize + 1;
            params.topMargin = lvBrickYSize + 1;
            params.bottomMargin = 0;
            //==========================================================
            // right position 2
            params = (MarginLayoutParams) 
            			mBrickLayout[2].mFrontLayout.getLayoutParams();
            params.leftMargin = 0;
            params.topMargin = 0;
            params.bottomMargin = lvBrickYSize;
            //==========================================================
            // right position 3
            params = (MarginLayoutParams) 
            			mBrickLayout[3].mFrontLayout.getLayoutParams();
            params.leftMargin = lvBrickYSize + 1;
            params.topMargin = 0;
            params.bottomMargin = lvBrickYSize;
        }
        else if(argSize == 9)
        {
        	// Three columns with two 1-pixel gaps: area 720 gives 719 / 3 = 239, with column
        	// offsets 0, 240 and 480, and the last brick ends at 719.
        	lvBrickYSize = (lvAreaWidth - 1) / 3;
        	
        	LinearLayout.LayoutParams lvBrickSize = new LinearLayout.LayoutParams(lvBrickYSize, lvBrickYSize);
            
            Drawable lvDrawable1 = new BitmapDrawable(mBitmapForBrick[0]);
            Drawable lvDrawable2 = new BitmapDrawable(mBitmapForBrick[1]);
            Drawable lvDrawable3 = new BitmapDrawable(mBitmapForBrick[2]);
            Drawable lvDrawable4 = new BitmapDrawable(mBitmapForBrick[3]);
            Drawable lvDrawable5 = new BitmapDrawable(mBitmapForBrick[4]);
            Drawable lvDrawable6 = new BitmapDrawable(mBitmapForBrick[5]);
            Drawable lvDrawable7 = new BitmapDrawable(mBitmapForBrick[6]);
            Drawable lvDrawable8 = new BitmapDrawable(mBitmapForBrick[7]);
            Drawable lvDrawable9 = new BitmapDrawable(mBitmapForBrick[8]);
            
            for(i = 0;i < argSize;i++)
    		{
            	mBrickLayout[i] = new PicPacBrick(this,i,this);
            	
            	if(i == 0)
            	{
            		mBrickLayout[i].mPointToPictureId = 0;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable1);
            	}
            	else if(i == 1)
            	{
            		mBrickLayout[i].mPointToPictureId = 1;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable2);
            	}
            	else if(i == 2)
            	{
            		mBrickLayout[i].mPointToPictureId = 2;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable3);
            	}
            	else if(i == 3)
            	{
            		mBrickLayout[i].mPointToPictureId = 3;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable4);
            	}
            	else if(i == 3)
            	{
            		mBrickLayout[i].mPointToPictureId = 3;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable4);
            	}
            	else if(i == 3)
            	{
            		mBrickLayout[i].mPointToPictureId = 3;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable4);
            	}
            	else if(i == 4)
            	{
            		mBrickLayout[i].mPointToPictureId = 4;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable5);
            	}
            	else if(i == 5)
            	{
            		mBrickLayout[i].mPointToPictureId = 5;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable6);
            	}
            	else if(i == 6)
            	{
            		mBrickLayout[i].mPointToPictureId = 6;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable7);
            	}
            	else if(i == 7)
            	{
            		mBrickLayout[i].mPointToPictureId = 7;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable8);
            	}
            	else if(i == 8)
            	{
            		mBrickLayout[i].mPointToPictureId = 8;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable9);
            	}
            	
            	mBrickLayout[i].mFrontLayout.setLayoutParams(lvBrickSize);
				mBrickLayout[i].mFrontLayout.setDrawingCacheEnabled(true);
            	mLayout.addView(mBrickLayout[i].mFrontLayout);
    		}
            
            // Set each brick its position by setting the layout margins
            //==========================================================
            // right position 0
            RelativeLayout.MarginLayoutParams params = (MarginLayoutParams) 
            			mBrickLayout[0].mFrontLayout.getLayoutParams();
            // Margins follow slot k = 3*row + column, with row 0 at the bottom: left = column *
            // (side + 1), top = (2 - row) * (side + 1). Slot 5 is row 1, column 2, so it gets left
            // 2*side + 2 and top side + 1.
            params.leftMargin = 0;
            params.topMargin = lvBrickYSize * 2 + 2;
            params.bottomMargin = 0;
            //==========================================================
            // right position 1
            params = (MarginLayoutParams) 
            			mBrickLayout[1].mFrontLayout.getLayoutParams();
            params.leftMargin = lvBrickYSize + 1;
            params.topMargin = lvBrickYSize * 2 + 2;
            params.bottomMargin = 0;
            //==========================================================
            // right position 2
            params = (MarginLayoutParams) 
            			mBrickLayout[2].mFrontLayout.getLayoutParams();
            params.leftMargin = lvBrickYSize * 2 + 2;
            params.topMargin = lvBrickYSize * 2 + 2;
            params.bottomMargin = 0;
            //==========================================================
            // right position 3
            params = (MarginLayoutParams) 
            			mBrickLayout[3].mFrontLayout.getLayoutParams();
            params.leftMargin = 0;
            params.topMargin = lvBrickYSize + 1;
            params.bottomMargin = lvBrickYSize + 1;
            //==========================================================
            // right position 4
            params = (MarginLayoutParams) 
            			mBrickLayout[4].mFrontLayout.getLayoutParams();
            params.leftMargin = lvBrickYSize + 1;
            params.topMargin = lvBrickYSize + 1;
            params.bottomMargin = lvBrickYSize + 1;
            //==========================================================
            // right position 5
            params = (MarginLayoutParams) 
            			mBrickLayout[5].mFrontLayout.getLayoutParams();
            params.leftMargin = lvBrickYSize * 2 + 2;
            params.topMargin = lvBrickYSize + 1;
            params.bottomMargin = lvBrickYSize + 1;
            //==========================================================
            // right position 6
            params = (MarginLayoutParams) 
            			mBrickLayout[6].mFrontLayout.getLayoutParams();
            params.leftMargin = 0;
            params.topMargin = 0;
            params.bottomMargin = lvBrickYSize;
            //==========================================================
            // right position 7
            params = (MarginLayoutParams) 
            			mBrickLayout[7].mFrontLayout.getLayoutParams();
            params.leftMargin = lvBrickYSize + 1;
            params.topMargin = 0;
            params.bottomMargin = lvBrickYSize;
            //==========================================================
            // right position 8
            params = (MarginLayoutParams) 
            			mBrickLayout[8].mFrontLayout.getLayoutParams();
            params.leftMargin = lvBrickYSize * 2 + 2;
            params.topMargin = 0;
            params.bottomMargin = lvBrickYSize;
        }
        else if(argSize == 16)
        {
        	// Four columns: side = (area - 2) / 4. Area 720 gives 179, with offsets 0, 180, 360
        	// and 540, and the last brick ends at 719.
        	lvBrickYSize = (lvAreaWidth - 2) / 4;
        	
            LinearLayout.LayoutParams lvBrickSize = new LinearLayout.LayoutParams(lvBrickYSize, lvBrickYSize);
            
            Drawable lvDrawable1 = new BitmapDrawable(mBitmapForBrick[0]);
            Drawable lvDrawable2 = new BitmapDrawable(mBitmapForBrick[1]);
            Drawable lvDrawable3 = new BitmapDrawable(mBitmapForBrick[2]);
            Drawable lvDrawable4 = new BitmapDrawable(mBitmapForBrick[3]);
            Drawable lvDrawable5 = new BitmapDrawable(mBitmapForBrick[4]);
            Drawable lvDrawable6 = new BitmapDrawable(mBitmapForBrick[5]);
            Drawable lvDrawable7 = new BitmapDrawable(mBitmapForBrick[6]);
            Drawable lvDrawable8 = new BitmapDrawable(mBitmapForBrick[7]);
            Drawable lvDrawable9 = new BitmapDrawable(mBitmapForBrick[8]);
            Drawable lvDrawable10 = new BitmapDrawable(mBitmapForBrick[9]);
            Drawable lvDrawable11 = new BitmapDrawable(mBitmapForBrick[10]);
            Drawable lvDrawable12 = new BitmapDrawable(mBitmapForBrick[11]);
            Drawable lvDrawable13 = new BitmapDrawable(mBitmapForBrick[12]);
            Drawable lvDrawable14 = new BitmapDrawable(mBitmapForBrick[13]);
            Drawable lvDrawable15 = new BitmapDrawable(mBitmapForBrick[14]);
            Drawable lvDrawable16 = new BitmapDrawable(mBitmapForBrick[15]);
            
            for(i = 0;i < argSize;i++)
    		{
            	mBrickLayout[i] = new PicPacBrick(this,i,this);
            	
            	if(i == 0)
            	{
            		mBrickLayout[i].mPointToPictureId = 0;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable1);
            	}
            	else if(i == 1)
            	{
            		mBrickLayout[i].mPointToPictureId = 1;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable2);
            	}
            	else if(i == 2)
            	{
            		mBrickLayout[i].mPointToPictureId = 2;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable3);
            	}
            	else if(i == 3)
            	{
            		mBrickLayout[i].mPointToPictureId = 3;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable4);
            	}
            	else if(i == 3)
            	{
            		mBrickLayout[i].mPointToPictureId = 3;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable4);
            	}
            	else if(i == 3)
            	{
            		mBrickLayout[i].mPointToPictureId = 3;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable4);
            	}
            	else if(i == 4)
            	{
            		mBrickLayout[i].mPointToPictureId = 4;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable5);
            	}
            	else if(i == 5)
            	{
            		mBrickLayout[i].mPointToPictureId = 5;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable6);
            	}
            	else if(i == 6)
            	{
            		mBrickLayout[i].mPointToPictureId = 6;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable7);
            	}
            	else if(i == 7)
            	{
            		mBrickLayout[i].mPointToPictureId = 7;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable8);
            	}
            	else if(i == 8)
            	{
            		mBrickLayout[i].mPointToPictureId = 8;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable9);
            	}
            	else if(i == 8)
            	{
            		mBrickLayout[i].mPointToPictureId = 8;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable9);
            	}
            	else if(i == 9)
            	{
            		mBrickLayout[i].mPointToPictureId = 9;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable10);
            	}
            	else if(i == 10)
            	{
            		mBrickLayout[i].mPointToPictureId = 10;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable11);
            	}
            	else if(i == 11)
            	{
            		mBrickLayout[i].mPointToPictureId = 11;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable12);
            	}
            	else if(i == 12)
            	{
            		mBrickLayout[i].mPointToPictureId = 12;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable13);
            	}
            	else if(i == 13)
            	{
            		mBrickLayout[i].mPointToPictureId = 13;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable14);
            	}
            	else if(i == 14)
            	{
            		mBrickLayout[i].mPointToPictureId = 14;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable15);
            	}
            	else if(i == 15)
            	{
            		mBrickLayout[i].mPointToPictureId = 15;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable16);
            	}
            	
            	mBrickLayout[i].mFrontLayout.setLayoutParams(lvBrickSize);
				mBrickLayout[i].mFrontLayout.setDrawingCacheEnabled(true);
            	mLayout.addView(mBrickLayout[i].mFrontLayout);
    		}
            
            // Set each brick its position by setting the layout margins
            //==========================================================
            // right position 0
            RelativeLayout.MarginLayoutParams params = (MarginLayoutParams) 
            			mBrickLayout[0].mFrontLayout.getLayoutParams();
            // Slot k = 4*row + column, with row 0 at the bottom: left = column * (side + 1), top =
            // (3 - row) * (side + 1). Slot 6 is row 1, column 2, so it gets left 2*side + 2 and
            // top 2*side + 2.
            params.leftMargin = 0;
            params.topMargin = lvBrickYSize * 3 + 3;
            params.bottomMargin = lvBrickYSize;
            //==========================================================
            // right position 1
            params = (MarginLayoutParams) 
            			mBrickLayout[1].mFrontLayout.getLayoutParams();
            params.leftMargin = lvBrickYSize + 1;
            params.topMargin = lvBrickYSize * 3 + 3;
            params.bottomMargin = lvBrickYSize;
            //==========================================================
            // right position 2
            params = (MarginLayoutParams) 
            			mBrickLayout[2].mFrontLayout.getLayoutParams();
            params.leftMargin = lvBrickYSize * 2 + 2;
            params.topMargin = lvBrickYSize * 3 + 3;
            params.bottomMargin = lvBrickYSize;
            //==========================================================
            // right position 3
            params = (MarginLayoutParams) 
            			mBrickLayout[3].mFrontLayout.getLayoutParams();
            params.leftMargin = lvBrickYSize * 3 + 3;
            params.topMargin = lvBrickYSize * 3 + 3;
            params.bottomMargin = lvBrickYSize;
            //==========================================================
            // right position 4
            params = (MarginLayoutParams) 
            			mBrickLayout[4].mFrontLayout.getLayoutParams();
            params.leftMargin = 0;
            params.topMargin = lvBrickYSize * 2 + 2;
            params.bottomMargin = lvBrickYSize;
            //==========================================================
            // right position 5
            params = (MarginLayoutParams) 
            			mBrickLayout[5].mFrontLayout.getLayoutParams();
            params.leftMargin = lvBrickYSize + 1;
            params.topMargin = lvBrickYSize * 2 + 2;
            params.bottomMargin = lvBrickYSize;
            //==========================================================
            // right position 6
            params = (MarginLayoutParams) 
            			mBrickLayout[6].mFrontLayout.getLayoutParams();
            params.leftMargin = lvBrickYSize * 2 + 2;
            params.topMargin = lvBrickYSize * 2 + 2;
            params.bottomMargin = lvBrickYSize;
            //==========================================================
            // right position 7
            params = (MarginLayoutParams) 
            			mBrickLayout[7].mFrontLayout.getLayoutParams();
            params.leftMargin = lvBrickYSize * 3 + 3;
            params.topMargin = lvBrickYSize * 2 + 2;
            params.bottomMargin = lvBrickYSize;
            //==========================================================
            // right position 8
            params = (MarginLayoutParams) 
            			mBrickLayout[8].mFrontLayout.getLayoutParams();
            params.leftMargin = 0;
            params.topMargin = lvBrickYSize + 1;
            params.bottomMargin = lvBrickYSize;
            //==========================================================
            // right position 9
            params = (MarginLayoutParams) 
            			mBrickLayout[9].mFrontLayout.getLayoutParams();
            params.leftMargin = lvBrickYSize + 1;
            params.topMargin = lvBrickYSize + 1;
            params.bottomMargin = lvBrickYSize;
            //==========================================================
            // right position 10
            params = (MarginLayoutParams) 
            			mBrickLayout[10].mFrontLayout.getLayoutParams();
            params.leftMargin = lvBrickYSize * 2 + 2;
            params.topMargin = lvBrickYSize + 1;
            params.bottomMargin = lvBrickYSize;
            //==========================================================
            // right position 11
            params = (MarginLayoutParams) 
            			mBrickLayout[11].mFrontLayout.getLayoutParams();
            params.leftMargin = lvBrickYSize * 3 + 3;
            params.topMargin = lvBrickYSize + 1;
            params.bottomMargin = lvBrickYSize;
            //==========================================================
            // right position 12
            params = (MarginLayoutParams) 
            			mBrickLayout[12].mFrontLayout.getLayoutParams();
            params.leftMargin = 0;
            params.topMargin = 0;
            params.bottomMargin = lvBrickYSize;
            //==========================================================
            // right position 13
            params = (MarginLayoutParams) 
            			mBrickLayout[13].mFrontLayout.getLayoutParams();
            params.leftMargin = lvBrickYSize + 1;
            params.topMargin = 0;
            params.bottomMargin = lvBrickYSize;
            //==========================================================
            // right position 14
            params = (MarginLayoutParams) 
            			mBrickLayout[14].mFrontLayout.getLayoutParams();
            params.leftMargin = lvBrickYSize * 2 + 2;
            params.topMargin = 0;
            params.bottomMargin = lvBrickYSize;
            //==========================================================
            // right position 15
            params = (MarginLayoutParams) 
            			mBrickLayout[15].mFrontLayout.getLayoutParams();
            params.leftMargin = lvBrickYSize * 3 + 3;
            params.topMargin = 0;
            params.bottomMargin = lvBrickYSize;
        }
        else if(argSize == 25)
        {
        	// Five columns: side = (area - 3) / 5. Area 720 gives 143, with offsets 0, 144, 288,
        	// 432 and 576, and the last brick ends at 719.
        	lvBrickYSize = (lvAreaWidth - 3) / 5;
        	
            LinearLayout.LayoutParams lvBrickSize = new LinearLayout.LayoutParams(lvBrickYSize, lvBrickYSize);
            
            Drawable lvDrawable1 = new BitmapDrawable(mBitmapForBrick[0]);
            Drawable lvDrawable2 = new BitmapDrawable(mBitmapForBrick[1]);
            Drawable lvDrawable3 = new BitmapDrawable(mBitmapForBrick[2]);
            Drawable lvDrawable4 = new BitmapDrawable(mBitmapForBrick[3]);
            Drawable lvDrawable5 = new BitmapDrawable(mBitmapForBrick[4]);
            Drawable lvDrawable6 = new BitmapDrawable(mBitmapForBrick[5]);
            Drawable lvDrawable7 = new BitmapDrawable(mBitmapForBrick[6]);
            Drawable lvDrawable8 = new BitmapDrawable(mBitmapForBrick[7]);
            Drawable lvDrawable9 = new BitmapDrawable(mBitmapForBrick[8]);
            Drawable lvDrawable10 = new BitmapDrawable(mBitmapForBrick[9]);
            Drawable lvDrawable11 = new BitmapDrawable(mBitmapForBrick[10]);
            Drawable lvDrawable12 = new BitmapDrawable(mBitmapForBrick[11]);
            Drawable lvDrawable13 = new BitmapDrawable(mBitmapForBrick[12]);
            Drawable lvDrawable14 = new BitmapDrawable(mBitmapForBrick[13]);
            Drawable lvDrawable15 = new BitmapDrawable(mBitmapForBrick[14]);
            Drawable lvDrawable16 = new BitmapDrawable(mBitmapForBrick[15]);
            Drawable lvDrawable17 = new BitmapDrawable(mBitmapForBrick[16]);
            Drawable lvDrawable18 = new BitmapDrawable(mBitmapForBrick[17]);
            Drawable lvDrawable19 = new BitmapDrawable(mBitmapForBrick[18]);
            Drawable lvDrawable20 = new BitmapDrawable(mBitmapForBrick[19]);
            Drawable lvDrawable21 = new BitmapDrawable(mBitmapForBrick[20]);
            Drawable lvDrawable22 = new BitmapDrawable(mBitmapForBrick[21]);
            Drawable lvDrawable23 = new BitmapDrawable(mBitmapForBrick[22]);
            Drawable lvDrawable24 = new BitmapDrawable(mBitmapForBrick[23]);
            Drawable lvDrawable25 = new BitmapDrawable(mBitmapForBrick[24]);
            
            for(i = 0;i < argSize;i++)
    		{
            	mBrickLayout[i] = new PicPacBrick(this,i,this);
            	
            	if(i == 0)
            	{
            		mBrickLayout[i].mPointToPictureId = 0;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable1);
            	}
            	else if(i == 1)
            	{
            		mBrickLayout[i].mPointToPictureId = 1;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable2);
            	}
            	else if(i == 2)
            	{
            		mBrickLayout[i].mPointToPictureId = 2;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable3);
            	}
            	else if(i == 3)
            	{
            		mBrickLayout[i].mPointToPictureId = 3;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable4);
            	}
            	else if(i == 3)
            	{
            		mBrickLayout[i].mPointToPictureId = 3;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable4);
            	}
            	else if(i == 3)
            	{
            		mBrickLayout[i].mPointToPictureId = 3;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable4);
            	}
            	else if(i == 4)
            	{
            		mBrickLayout[i].mPointToPictureId = 4;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable5);
            	}
            	else if(i == 5)
            	{
            		mBrickLayout[i].mPointToPictureId = 5;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable6);
            	}
            	else if(i == 6)
            	{
            		mBrickLayout[i].mPointToPictureId = 6;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable7);
            	}
            	else if(i == 7)
            	{
            		mBrickLayout[i].mPointToPictureId = 7;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable8);
            	}
            	else if(i == 8)
            	{
            		mBrickLayout[i].mPointToPictureId = 8;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable9);
            	}
            	else if(i == 8)
            	{
            		mBrickLayout[i].mPointToPictureId = 8;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable9);
            	}
            	else if(i == 9)
            	{
            		mBrickLayout[i].mPointToPictureId = 9;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable10);
            	}
            	else if(i == 10)
            	{
            		mBrickLayout[i].mPointToPictureId = 10;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable11);
            	}
            	else if(i == 11)
            	{
            		mBrickLayout[i].mPointToPictureId = 11;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable12);
            	}
            	else if(i == 12)
            	{
            		mBrickLayout[i].mPointToPictureId = 12;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable13);
            	}
            	else if(i == 13)
            	{
            		mBrickLayout[i].mPointToPictureId = 13;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable14);
            	}
            	else if(i == 14)
            	{
            		mBrickLayout[i].mPointToPictureId = 14;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable15);
            	}
            	else if(i == 15)
            	{
            		mBrickLayout[i].mPointToPictureId = 15;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable16);
            	}
            	else if(i == 16)
            	{
            		mBrickLayout[i].mPointToPictureId = 16;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable17);
            	}
            	else if(i == 17)
            	{
            		mBrickLayout[i].mPointToPictureId = 17;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable18);
            	}
            	else if(i == 18)
            	{
            		mBrickLayout[i].mPointToPictureId = 18;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable19);
            	}
            	else if(i == 19)
            	{
            		mBrickLayout[i].mPointToPictureId = 19;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable20);
            	}
            	else if(i == 20)
            	{
            		mBrickLayout[i].mPointToPictureId = 20;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable21);
            	}
            	else if(i == 21)
            	{
            		mBrickLayout[i].mPointToPictureId = 21;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable22);
            	}
            	else if(i == 22)
            	{
            		mBrickLayout[i].mPointToPictureId = 22;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable23);
            	}
            	else if(i == 23)
            	{
            		mBrickLayout[i].mPointToPictureId = 23;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable24);
            	}
            	else if(i == 24)
            	{
            		mBrickLayout[i].mPointToPictureId = 24;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable25);
            	}
            	else if(i == 15)
            	{
            		mBrickLayout[i].mPointToPictureId = 15;
            		mBrickLayout[i].mFrontLayout.setBackgroundDrawable(lvDrawable16);
            	}
            	
            	mBrickLayout[i].mFrontLayout.setLayoutParams(lvBrickSize);
				mBrickLayout[i].mFrontLayout.setDrawingCacheEnabled(true);
            	mLayout.addView(mBrickLayout[i].mFrontLayout);
    		}
            
            // Set each brick its position by setting the layout margins
            //==========================================================
            // right position 0
            RelativeLayout.MarginLayoutParams params = (MarginLayoutParams) 
            			mBrickLayout[0].mFrontLayout.getLayoutParams();
            // Slot k = 5*row + column, with row 0 at the bottom: left = column * (side + 1), top =
            // (4 - row) * (side + 1). Slot 0 therefore sits at top 4*side + 4, the bottom-left
            // corner.
            params.leftMargin = 0;
            params.topMargin = lvBrickYSize * 4 + 4;
            params.bottomMargin = 0;
            //==========================================================
            // right position 1
            params = (MarginLayoutParams) 
            			mBrickLayout[1].mFrontLayout.getLayoutParams();
            params.leftMargin = lvBrickYSize + 1;
            params.topMargin = lvBrickYSize * 4 + 4;
            params.bottomMargin = 0;
            //==========================================================
            // right position 2
            params = (MarginLayoutParams) 
            			mBrickLayout[2].mFrontLayout.getLayoutParams();
            params.leftMargin = lvBrickYSize * 2 + 2;
            params.topMargin = lvBrickYSize * 4 + 4;
            params.bottomMargin = 0;
            //==========================================================
            // right position 3
            params = (MarginLayoutParams) 
            			mBrickLayout[3].mFrontLayout.getLayoutParams();
            params.leftMargin = lvBrickYSize * 3 + 3;
            params.topMargin = lvBrickYSize * 4 + 4;
            params.bottomMargin = 0;
            //==========================================================
            // right position 4
            params = (MarginLayoutParams) 
            			mBrickLayout[4].mFrontLayout.getLayoutParams();
            params.leftMargin = lvBrickYSize * 4 + 4;
            params.topMargin = lvBrickYSize * 4 + 4;
            params.bottomMargin = 0;
            //==========================================================
            // right position 5
            params = (MarginLayoutParams) 
            			mBrickLayout[5].mFrontLayout.getLayoutParams();
            params.leftMargin = 0;
            params.topMargin = lvBrickYSize * 3 + 3;
            params.bottomMargin = lvBrickYSize;
            //==========================================================
            // right position 6
            params = (MarginLayoutParams) 
            			mBrickLayout[6].mFrontLayout.getLayoutParams();
            params.leftMargin = lvBrickYSize + 1;
            params.topMargin = lvBrickYSize * 3 + 3;
            params.bottomMargin = lvBrickYSize;
            //==========================================================
            // right position 7
            params = (MarginLayoutParams) 
            			mBrickLayout[7].mFrontLayout.getLayoutParams();
            params.leftMargin = lvBrickYSize * 2 + 2;
            params.topMargin = lvBrickYSize * 3 + 3;
            params.bottomMargin = lvBrickYSize;
            //==========================================================
            // right position 8
            params = (MarginLayoutParams) 
            			mBrickLayout[8].mFrontLayout.getLayoutParams();
            params.leftMargin = lvBrickYSize * 3 + 3;
            params.topMargin = lvBrickYSize * 3 + 3;
            params.bottomMargin = lvBrickYSize;
            //==========================================================
            // right position 9
            params = (MarginLayoutParams) 
            			mBrickLayout[9].mFrontLayout.getLayoutParams();
            params.leftMargin = lvBrickYSize * 4 + 4;
            params.topMargin = lvBrickYSize * 3 + 3;
            params.bottomMargin = lvBrickYSize;
            //==========================================================
            // right position 10
            params = (MarginLayoutParams) 
            			mBrickLayout[10].mFrontLayout.getLayoutParams();
            params.leftMargin = 0;
            params.topMargin = lvBrickYSize * 2 + 2;
            params.bottomMargin = lvBrickYSize;
            //==========================================================
            // right position 11
            params = (MarginLayoutParams) 
            			mBrickLayout[11].mFrontLayout.getLayoutParams();
            params.leftMargin = lvBrickYSize + 1;
            params.topMargin = lvBrickYSize * 2 + 2;
            params.bottomMargin = lvBrickYSize;
            //==========================================================
            // right position 12
            params = (MarginLayoutParams) 
            			mBrickLayout[12].mFrontLayout.getLayoutParams();
            params.leftMargin = lvBrickYSize * 2 + 2;
            params.topMargin = lvBrickYSize * 2 + 2;
            params.bottomMargin = lvBrickYSize;
            //==========================================================
            // right position 13
            params = (MarginLayoutParams) 
            			mBrickLayout[13].mFrontLayout.getLayoutParams();
            params.leftMargin = lvBrickYSize * 3 + 3;
            params.topMargin = lvBrickYSize * 2 + 2;
            params.bottomMargin = lvBrickYSize;
            //==========================================================
            // right position 14
            params = (MarginLayoutParams) 
            			mBrickLayout[14].mFrontLayout.getLayoutParams();
            params.leftMargin = lvBrickYSize * 4 + 4;
            params.topMargin = lvBrickYSize * 2 + 2;
            params.bottomMargin = lvBrickYSize;
            //==========================================================
            // right position 15
            params = (MarginLayoutParams) 
            			mBrickLayout[15].mFrontLayout.getLayoutParams();
            params.leftMargin = 0;
            params.topMargin = lvBrickYSize + 1;
            params.bottomMargin = lvBrickYSize;
            //==========================================================
            // right position 16
            params = (MarginLayoutParams) 
            			mBrickLayout[16].mFrontLayout.getLayoutParams();
            params.leftMargin = lvBrickYSize + 1;
            params.topMargin = lvBrickYSize + 1;
            params.bottomMargin = lvBrickYSize;
            //==========================================================
            // right position 17
            params = (MarginLayoutParams) 
            			mBrickLayout[17].mFrontLayout.getLayoutParams();
            params.leftMargin = lvBrickYSize * 2 + 2;
            params.topMargin = lvBrickYSize + 1;
            params.bottomMargin = lvBrickYSize;
            //==========================================================
            // right position 18
            params = (MarginLayoutParams) 
            			mBrickLayout[18].mFrontLayout.getLayoutParams();
            params.leftMargin = lvBrickYSize * 3 + 3;
            params.topMargin = lvBrickYSize + 1;
            params.bottomMargin = lvBrickYSize;
            //==========================================================
            // right position 19
            params = (MarginLayoutParams) 
            			mBrickLayout[19].mFrontLayout.getLayoutParams();
            params.leftMargin = lvBrickYSize * 4 + 4;
            params.topMargin = lvBrickYSize + 1;
            params.bottomMargin = lvBrickYSize;
            //==========================================================
            // right position 20
            params = (MarginLayoutParams) 
            			mBrickLayout[20].mFrontLayout.getLayoutParams();
            params.leftMargin = 0;
            params.topMargin = 0;
            params.bottomMargin = lvBrickYSize;
            //==========================================================
            // right position 21
            params = (MarginLayoutParams) 
            			mBrickLayout[21].mFrontLayout.getLayoutParams();
            params.leftMargin = lvBrickYSize + 1;
            params.topMargin = 0;
            params.bottomMargin = lvBrickYSize;
            //==========================================================
            // right position 22
            params = (MarginLayoutParams) 
            			mBrickLayout[22].mFrontLayout.getLayoutParams();
            params.leftMargin = lvBrickYSize * 2 + 2;
            params.topMargin = 0;
            params.bottomMargin = lvBrickYSize;
            //==========================================================
            // right position 23
            params = (MarginLayoutParams) 
            			mBrickLayout[23].mFrontLayout.getLayoutParams();
            params.leftMargin = lvBrickYSize * 3 + 3;
            params.topMargin = 0;
            params.bottomMargin = lvBrickYSize;
            //==========================================================
            // right position 24
            params = (MarginLayoutParams) 
            			mBrickLayout[24].mFrontLayout.getLayoutParams();
            params.leftMargin = lvBrickYSize * 4 + 4;
            params.topMargin = 0;
            params.bottomMargin = lvBrickYSize;
        }
        
        // Draw the black area
    	MarginLayoutParams lvBlack = (MarginLayoutParams) mBlackArea.getLayoutParams();
    	// mBlackArea starts at y = area - 1, the square's lower edge (719 for a 720 square), and
    	// covers what lies below the play square.
    	lvBlack.leftMargin = 0;
    	lvBlack.topMargin = lvAreaWidth - 1;
    	lvBlack.bottomMargin = 0;
    	
    	// mBlackAreaHideRightSide starts at x = area - 1 and is exactly one square high, so it
    	// covers what lies right of the play square.
    	MarginLayoutParams lvBlackRight = (MarginLayoutParams) mBlackAreaHideRightSide.getLayoutParams();
    	lvBlackRight.leftMargin = lvAreaWidth - 1;
    	lvBlackRight.rightMargin = 0;
    	lvBlackRight.topMargin = 0;
    	lvBlackRight.height = lvAreaWidth;
	}
	
	/**
	 * Builds the duration text for the solution screen. Under a minute it shows seconds only,
	 * under an hour m:ss minutes, and otherwise h:mm:ss hours. For example, 45 gives 45 seconds,
	 * 125 gives 2:05 minutes, and 3725 gives 1:02:05 hours. German uses Sekunde for exactly 1 and
	 * Sekunden otherwise.
	 */
	private String getDurationString(int seconds)
	{
	    String lvReturnStr;
	    int hours = seconds / 3600;
	    int minutes = (seconds % 3600) / 60;
	    // The parameter is reused for the seconds left after hours and minutes are taken out.
	    seconds = seconds % 60;

	    // Only the leading unit is unpadded; the lower units go through twoDigitString.
	    if(hours == 0)
	    {
		    if(minutes == 0)
		    {
		    	if(mIsGerman)
		    	{
			    	if(seconds == 1)
			    	{
			    		lvReturnStr = Integer.toString(seconds) + " Sekunde";
			    	}
			    	else
			    	{
			    		lvReturnStr = Integer.toString(seconds) + " Sekunden";
			    	}
		    	}
		    	else
		    	{
		    		lvReturnStr = Integer.toString(seconds) + " seconds";
		    	}
		    	
		    }
		    else
		    {
		    	if(mIsGerman)
		    	{
		    		lvReturnStr =  Integer.toString(minutes) + ":" + twoDigitString(seconds) + " Minuten";
		    	}
		    	else
		    	{
		    		lvReturnStr =  Integer.toString(minutes) + ":" + twoDigitString(seconds) + " minutes";
		    	}
		    }
	    }
	    else
	    {
	    	if(mIsGerman)
	    	{
	    		lvReturnStr =  Integer.toString(hours) + ":" + twoDigitString(minutes) + ":" + twoDigitString(seconds) + " Stunden";
	    	}
	    	else
	    	{
	    		lvReturnStr =  Integer.toString(hours) + ":" + twoDigitString(minutes) + ":" + twoDigitString(seconds) + " hours";
	    	}
	    }

	    return lvReturnStr;
	}
	
	/**
	 * Pads to two digits: 0 gives 00, 7 gives 07 and 42 gives 42. Values of 100 or more come back
	 * unpadded, so 123 hours stays 123.
	 */
	private String twoDigitString(int number)
	{
	    if (number == 0)
	    {
	        return "00";
	    }

	    // Any value from 1 to 9 has a zero quotient here and gets one leading zero.
	    if (number / 10 == 0)
	    {
	        return "0" + number;
	    }

	    return String.valueOf(number); 
	}

	
	/**
	 * Maps a brick count to its SCORE_MUL value as text, so 9 gives 150. A count outside 1, 4, 9,
	 * 16 and 25 gives an empty string.
	 */
	private String getPointsStr(byte argLevel)
	{
		String lvReturn = "";
		
		if(argLevel == 1)
		{
			lvReturn = String.valueOf(SCORE_MUL1);
		}
		else if(argLevel == 4)
		{
			lvReturn = String.valueOf(SCORE_MUL2);
		}
		else if(argLevel == 9)
		{
			lvReturn = String.valueOf(SCORE_MUL3);
		}
		else if(argLevel == 16)
		{
			lvReturn = String.valueOf(SCORE_MUL4);
		}
		else if(argLevel == 25)
		{
			lvReturn = String.valueOf(SCORE_MUL5);
		}
		
		return(lvReturn);
	}
	
	/**
	 * Reads the solve count for a grid size from the default shared preferences. The key is score1
	 * to score5 for 1, 4, 9, 16 and 25 bricks, with _mania appended in mania mode, so 16 bricks in
	 * mania mode reads score4_mania. Absent keys and unknown sizes give 0.
	 */
	private int getScore(byte argLevel)
	{
		int lvScore = 0;
		
		// Get Shared Preferences
		SharedPreferences lvPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		// The branch depends on the current mManiaMode, so reads and writes that belong together
		// must happen without a mode change between them.
		if(mManiaMode)
		{
			if(argLevel == 1)
			{
				lvScore = lvPreferences.getInt("score1_mania", 0);
			}
			else if(argLevel == 4)
			{
				lvScore = lvPreferences.getInt("score2_mania", 0);
			}
			else if(argLevel == 9)
			{
				lvScore = lvPreferences.getInt("score3_mania", 0);
			}
			else if(argLevel == 16)
			{
				lvScore = lvPreferences.getInt("score4_mania", 0);
			}
			else if(argLevel == 25)
			{
				lvScore = lvPreferences.getInt("score5_mania", 0);
			}
		}
		else
		{
			if(argLevel == 1)
			{
				lvScore = lvPreferences.getInt("score1", 0);
			}
			else if(argLevel == 4)
			{
				lvScore = lvPreferences.getInt("score2", 0);
			}
			else if(argLevel == 9)
			{
				lvScore = lvPreferences.getInt("score3", 0);
			}
			else if(argLevel == 16)
			{
				lvScore = lvPreferences.getInt("score4", 0);
			}
			else if(argLevel == 25)
			{
				lvScore = lvPreferences.getInt("score5", 0);
			}

		}
		
		return(lvScore);
	}
	
	/**
	 * Reads the best time in seconds for a size and mode, with the same key scheme using
	 * best_time1 to best_time5 and _mania. A result of 0 means none has been stored, and
	 * DIALOG_SOLVED treats it as no record.
	 */
	private int getBestTime(byte argLevel)
	{
		int lvBestTime = 0;
		
		// Get Shared Preferences
		SharedPreferences lvPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		if(mManiaMode)
		{
			if(argLevel == 1)
			{
				lvBestTime = lvPreferences.getInt("best_time1_mania", 0);
			}
			else if(argLevel == 4)
			{
				lvBestTime = lvPreferences.getInt("best_time2_mania", 0);
			}
			else if(argLevel == 9)
			{
				lvBestTime = lvPreferences.getInt("best_time3_mania", 0);
			}
			else if(argLevel == 16)
			{
				lvBestTime = lvPreferences.getInt("best_time4_mania", 0);
			}
			else if(argLevel == 25)
			{
				lvBestTime = lvPreferences.getInt("best_time5_mania", 0);
			}
		}
		else
		{
			if(argLevel == 1)
			{
				lvBestTime = lvPreferences.getInt("best_time1", 0);
			}
			else if(argLevel == 4)
			{
				lvBestTime = lvPreferences.getInt("best_time2", 0);
			}
			else if(argLevel == 9)
			{
				lvBestTime = lvPreferences.getInt("best_time3", 0);
			}
			else if(argLevel == 16)
			{
				lvBestTime = lvPreferences.getInt("best_time4", 0);
			}
			else if(argLevel == 25)
			{
				lvBestTime = lvPreferences.getInt("best_time5", 0);
			}
			
		}
		
		return(lvBestTime);
	}
	
	/**
	 * Writes the solve count under the key getScore reads, chosen by size and the current mania
	 * flag. An unknown size commits an empty edit. It must run under the same mManiaMode as the
	 * matching getScore, so the increment lands on the key it was read from.
	 */
	public void setScore(byte argLevel, int argScore)
	{
		// Get Shared Preferences
		SharedPreferences lvSettings = PreferenceManager.getDefaultSharedPreferences(this);
		// Edits go to the default shared preferences, the same store getScore and getBestTime
		// read.
		SharedPreferences.Editor lvEditPref = lvSettings.edit();
		
		if(mManiaMode)
		{
			if(argLevel == 1)
			{
				lvEditPref.putInt("score1_mania", argScore);
			}
			else if(argLevel == 4)
			{
				lvEditPref.putInt("score2_mania", argScore);
			}
			else if(argLevel == 9)
			{
				lvEditPref.putInt("score3_mania", argScore);
			}
			else if(argLevel == 16)
			{
				lvEditPref.putInt("score4_mania", argScore);
			}
			else if(argLevel == 25)
			{
				lvEditPref.putInt("score5_mania", argScore);
			}
		}
		else
		{
			if(argLevel == 1)
			{
				lvEditPref.putInt("score1", argScore);
			}
			else if(argLevel == 4)
			{
				lvEditPref.putInt("score2", argScore);
			}
			else if(argLevel == 9)
			{
				lvEditPref.putInt("score3", argScore);
			}
			else if(argLevel == 16)
			{
				lvEditPref.putInt("score4", argScore);
			}
			else if(argLevel == 25)
			{
				lvEditPref.putInt("score5", argScore);
			}
			
		}
		
		// Commit the edits!
		lvEditPref.commit();
	}
	
	/**
	 * Stores a best time in seconds under the key getBestTime reads, chosen by size and current
	 * mode. commit writes it synchronously, before the solution screen opens.
	 */
	public void setBestTime(byte argLevel, int argBestTime)
	{
		// Get Shared Preferences
		SharedPreferences lvSettings = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor lvEditPref = lvSettings.edit();
		
		if(mManiaMode)
		{
			if(argLevel == 1)
			{
				lvEditPref.putInt("best_time1_mania", argBestTime);
			}
			else if(argLevel == 4)
			{
				lvEditPref.putInt("best_time2_mania", argBestTime);
			}
			else if(argLevel == 9)
			{
				lvEditPref.putInt("best_time3_mania", argBestTime);
			}
			else if(argLevel == 16)
			{
				lvEditPref.putInt("best_time4_mania", argBestTime);
			}
			else if(argLevel == 25)
			{
				lvEditPref.putInt("best_time5_mania", argBestTime);
			}
		}
		else
		{
			if(argLevel == 1)
			{
				lvEditPref.putInt("best_time1", argBestTime);
			}
			else if(argLevel == 4)
			{
				lvEditPref.putInt("best_time2", argBestTime);
			}
			else if(argLevel == 9)
			{
				lvEditPref.putInt("best_time3", argBestTime);
			}
			else if(argLevel == 16)
			{
				lvEditPref.putInt("best_time4", argBestTime);
			}
			else if(argLevel == 25)
			{
				lvEditPref.putInt("best_time5", argBestTime);
			}
			
		}
		
		// Commit the edits!
		lvEditPref.commit();
	}
}
