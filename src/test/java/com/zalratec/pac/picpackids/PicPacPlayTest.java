/*
 * Robolectric tests that play the main puzzle screen end to end: they start a game with the start
 * button, tap bricks through their front layouts to mark, swap, turn and mirror them, and move the
 * paused main looper's clock to drive the timer and each move's animation. Results are read from
 * the bricks' fields by reflection, from view text and visibility, from stored preferences and
 * from the intent the screen starts for its solution screen. A game has to be started before
 * arrange or a swap has any effect, and in mania each move needs a second of looper time before
 * the brick takes the next one. Every test starts with music off and puts the default locale back
 * afterwards.
 */
package com.zalratec.pac.picpackids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
/** The app's own classes are instrumented so that their System.currentTimeMillis follows the host's clock. */
@Config(instrumentedPackages = "com.zalratec.pac.picpackids")
public class PicPacPlayTest
{
	/**
	 * Target order for a 2 x 2 board, where position i holds picture i; inOrder tests for this
	 * same order.
	 */
	private static final int[] SOLVED4 = {0, 1, 2, 3};

	/**
	 * Captured per test instance, because JUnit builds a new instance for each test, so
	 * restoreLocale can undo the Locale.setDefault calls made by the German checks.
	 */
	private final Locale mLocale = Locale.getDefault();
	private final Application mApp = RuntimeEnvironment.getApplication();
	/**
	 * The default preferences hold the music, sound and mania switches and the score and best-time
	 * keys; board size and picture live in the separate file named after the main activity.
	 */
	private final SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(mApp);

	/** The host's media player multiplies events of a looping player over long idles: music off, except where checked. */
	@Before
	public void musicOff()
	{
		// commit writes at once, so the value is in place before any screen built in the test
		// reads it.
		mPrefs.edit().putBoolean("music", false).commit();
	}

	@After
	public void restoreLocale()
	{
		Locale.setDefault(mLocale);
	}

	private static PicPacBrick[] bricks(PicPacMainActivity argMain) throws Exception
	{
		// Reads the screen's brick array by reflection; index 0 is the bottom-left brick and
		// indexes run along rows upwards, as pictureIsCutIntoTilesPlacedFromBottomLeft checks.
		return (PicPacBrick[]) PicPacHost.field(argMain, "mBrickLayout");
	}

	private static MediaPlayer sound(String argName) throws Exception
	{
		// Looks up a player field by name on the sound manager singleton, for example
		// mMediaPlayerClick, so tests can ask whether that sound is playing.
		return (MediaPlayer) PicPacHost.field(PicPacSoundManager.getInstance(), argName);
	}

	private static Bitmap background(PicPacBrick argBrick)
	{
		// A brick's tile picture is the bitmap behind its front layout; the cast fails if the
		// background is not a BitmapDrawable.
		return ((BitmapDrawable) argBrick.mFrontLayout.getBackground()).getBitmap();
	}

	private static Bitmap image(Drawable argDrawable)
	{
		return ((BitmapDrawable) argDrawable).getBitmap();
	}

	private static Bitmap resource(int argId)
	{
		return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), argId);
	}

	private static void pass(long argMillis)
	{
		// Runs every looper task that falls due within the given time; SystemClock.uptimeMillis
		// moves forward by the same amount.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(argMillis));
	}

	private static void click(Activity argActivity, int argId)
	{
		argActivity.findViewById(argId).performClick();
		// Idling after the click lets work the click posted run before the test reads the screen.
		PicPacHost.idle();
	}

	private static String text(Activity argActivity, int argId)
	{
		return ((TextView) argActivity.findViewById(argId)).getText().toString();
	}

	private static int visibility(Activity argActivity, int argId)
	{
		return argActivity.findViewById(argId).getVisibility();
	}

	private static void touch(PicPacBrick argBrick, float argX, float argY)
	{
		// Only a down event is sent, with coordinates relative to the brick's front layout; the
		// tests rely on a down alone to mark, swap or move a brick.
		MotionEvent lvEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, argX, argY, 0);
		argBrick.mFrontLayout.dispatchTouchEvent(lvEvent);
		lvEvent.recycle();
	}

	private static void touchCentre(PicPacBrick argBrick)
	{
		touch(argBrick, argBrick.mFrontLayout.getWidth() / 2f, argBrick.mFrontLayout.getHeight() / 2f);
	}

	private static boolean inOrder(PicPacBrick[] argBricks)
	{
		// True when each position points to the picture of the same index; an empty array counts
		// as in order.
		for (int i = 0; i < argBricks.length; i++)
		{
			if (argBricks[i].mPointToPictureId != i)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Start, without idling: the host's clock moves with every animation frame it runs. An easy shuffle that lands in
	 * solved order gets one swap, so the clock still runs from this moment.
	 */
	private static void start(PicPacMainActivity argMain) throws Exception
	{
		argMain.findViewById(R.id.buttonStart).performClick();
		PicPacBrick[] lvBricks = bricks(argMain);
		// The one-swap rescue is only done in easy mode, where a swap changes nothing but the
		// pictures.
		if (!argMain.mManiaMode && inOrder(lvBricks))
		{
			// Tapping brick 0 and then brick 1 swaps their pictures, which takes the board out of
			// solved order.
			touchCentre(lvBricks[0]);
			touchCentre(lvBricks[1]);
		}
	}

	/** Starts half a second before the clock's next tick (the only task left once earlier sounds ended), so it shows whole seconds. */
	private static void startBetweenTicks(PicPacMainActivity argMain) throws Exception
	{
		// The pause first lets sounds from earlier steps finish, so the next scheduled task is the
		// tick.
		pass(1500);
		long lvTick = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
		// Example: next tick at 10300 and now 10000 gives (300 + 500) % 1000 = 800, so the test
		// moves to 10800, half a second before the following tick at 11300.
		pass((lvTick - SystemClock.uptimeMillis() + 500) % 1000);
		start(argMain);
	}

	/** Plays the board into the given tiles by taps, in mania also turns every brick upright and (un)mirrored. */
	private static void arrange(PicPacMainActivity argMain, int[] argIds, boolean argMirrored) throws Exception
	{
		PicPacBrick[] lvBricks = bricks(argMain);
		// Selection by swaps: for each position i, the first later brick holding the wanted
		// picture is swapped in with two taps. After that swap the inner condition is false for
		// the rest of the scan, and earlier positions are never touched again. Example: [2, 0, 1,
		// 3] to SOLVED4 swaps positions 0 and 1, giving [0, 2, 1, 3], then 1 and 2. argIds must
		// hold the board's picture ids once each.
		for (int i = 0; i < lvBricks.length; i++)
		{
			for (int j = i + 1; j < lvBricks.length; j++)
			{
				if (lvBricks[j].mPointToPictureId == argIds[i] && lvBricks[i].mPointToPictureId != argIds[i])
				{
					touchCentre(lvBricks[i]);
					touchCentre(lvBricks[j]);
				}
			}
		}
		// Mania only: a swap carries each brick's turn and mirroring along, so orientation is set
		// after the order.
		for (int i = 0; argMain.mManiaMode && i < lvBricks.length; i++)
		{
			float lvSize = lvBricks[i].mFrontLayout.getWidth();
			// A tap near the left edge at mid height toggles mirroring without turning, as the
			// zone test shows for its first zone.
			if (lvBricks[i].mPosition.cIsMirrored != argMirrored)
			{
				touch(lvBricks[i], 5, lvSize / 2);
				pass(1000);
			}
			// A tap near the bottom-right corner turns the brick, so at most four turns bring
			// cWhoIsUp back to 0; each one waits a second so the brick is no longer blocked.
			for (int lvTurns = 0; lvTurns < 4 && lvBricks[i].mPosition.cWhoIsUp != 0; lvTurns++)
			{
				touch(lvBricks[i], lvSize - 5, lvSize - 5);
				pass(1000);
			}
		}
	}

	private static Intent nextSolution(Activity argMain)
	{
		// Takes the next recorded started activity, or null if the screen started none, and checks
		// that it is the solution screen.
		Intent lvIntent = shadowOf(argMain).getNextStartedActivity();
		if (lvIntent != null)
		{
			assertEquals(PicPacSolution.class.getName(), lvIntent.getComponent().getClassName());
		}
		return lvIntent;
	}

	private static void assertPosition(int argWhoIsUp, boolean argMirrored, PicPacBrick argBrick)
	{
		assertEquals(argWhoIsUp, argBrick.mPosition.cWhoIsUp);
		assertEquals(argMirrored, argBrick.mPosition.cIsMirrored);
	}

	@Test
	public void mainScreenShowsTitleSoundsAdAndSolvedBoard() throws Exception
	{
		// Sets the sound manager's static field named refrence to null before the screen is built,
		// with music switched on for this one test.
		Field lvSounds = PicPacSoundManager.class.getDeclaredField("refrence");
		lvSounds.setAccessible(true);
		lvSounds.set(null, null);
		mPrefs.edit().putBoolean("music", true).commit();
		PicPacHost.knowSounds();
		ActivityController<PicPacMainActivity> lvController = Robolectric.buildActivity(PicPacMainActivity.class, new Intent()).setup().windowFocusChanged(true);
		PicPacHost.idle();
		PicPacMainActivity lvMain = lvController.get();

		assertEquals("Puzzle Mania! (Easy)", lvMain.getTitle().toString());
		for (String lvName : new String[] {"mMediaPlayerClick", "mMediaPlayerSolution", "mMediaPlayerMix", "mMediaPlayerSolve", "mMediaPlayerMirrored"})
		{
			assertNotNull(lvName, sound(lvName));
		}
		MediaPlayer lvMusic = PicPacHost.music();
		assertTrue(lvMusic.isPlaying());
		assertTrue(lvMusic.isLooping());
		assertTrue(((ViewGroup) lvMain.findViewById(R.id.admobScreen)).getChildAt(0) instanceof AdView);
		// Activity start and stop are checked through messages logged under the EasyTracker tag.
		assertTrue(logs().contains("activityStart PicPacMainActivity"));

		ViewGroup lvArea = lvMain.findViewById(R.id.wholearea);
		PicPacBrick[] lvBricks = bricks(lvMain);
		assertEquals(4, lvBricks.length);
		// Six children: the four bricks sit at indexes 2 to 5 behind two other children.
		assertEquals(6, lvArea.getChildCount());
		for (int i = 0; i < 4; i++)
		{
			assertSame(lvBricks[i].mFrontLayout, lvArea.getChildAt(i + 2));
			assertEquals(i, lvBricks[i].mPointToPictureId);
			assertPosition(0, false, lvBricks[i]);
		}
		assertEquals("00:00:00", text(lvMain, R.id.timeText));
		assertTrue(image(((ImageView) lvMain.findViewById(R.id.buttonPic)).getDrawable()).sameAs(resource(R.drawable.startbild1_icon_transparent)));
		assertTrue(image(((ImageView) lvMain.findViewById(R.id.buttonPac)).getDrawable()).sameAs(resource(R.drawable.wuerfel2)));
		assertEquals(View.VISIBLE, visibility(lvMain, R.id.buttonInfo));
		assertEquals(View.VISIBLE, visibility(lvMain, R.id.buttonStart));
		assertEquals(View.GONE, visibility(lvMain, R.id.buttonStop));

		// start does not idle, so the clock has not shown a tick when the screen is paused and
		// stopped.
		start(lvMain);
		lvController.pause().stop();
		assertTrue(logs().contains("activityStop PicPacMainActivity"));
		// The clock ends with the screen.
		lvController.destroy();
		// Three seconds of looper time after destroy still leave the clock text at zero.
		pass(3000);
		assertEquals("00:00:00", text(lvMain, R.id.timeText));
	}

	private static List<String> logs()
	{
		List<String> lvMessages = new ArrayList<>();
		// Collects only the message text of entries logged under the EasyTracker tag.
		for (ShadowLog.LogItem lvItem : ShadowLog.getLogsForTag("EasyTracker"))
		{
			lvMessages.add(lvItem.msg);
		}
		return lvMessages;
	}

	@Test
	public void easyGameIsTimedSwappedScoredAndShown() throws Exception
	{
		PicPacMainActivity lvMain = PicPacHost.startMain();
		// Starting half a second before a tick means the passes of 2750 ms and 1000 ms read the
		// clock away from a tick.
		startBetweenTicks(lvMain);
		assertTrue(sound("mMediaPlayerMix").isPlaying());
		assertEquals(View.GONE, visibility(lvMain, R.id.buttonStart));
		assertEquals(View.VISIBLE, visibility(lvMain, R.id.buttonStop));
		pass(2750);
		assertEquals("00:00:02", text(lvMain, R.id.timeText));
		pass(1000);
		assertEquals("00:00:03", text(lvMain, R.id.timeText));

		PicPacBrick[] lvBricks = bricks(lvMain);
		assertFalse(inOrder(lvBricks));
		// Only the board [1, 0, 2, 3] is solved by swapping bricks 0 and 1, so then brick 2 is
		// taken as the partner and the game goes on.
		boolean lvSwapSolves = lvBricks[0].mPointToPictureId == 1 && lvBricks[1].mPointToPictureId == 0 && lvBricks[2].mPointToPictureId == 2;
		PicPacBrick lvSecond = lvBricks[lvSwapSolves ? 2 : 1];
		int lvId0 = lvBricks[0].mPointToPictureId;
		int lvIdSecond = lvSecond.mPointToPictureId;
		touchCentre(lvBricks[0]);
		assertTrue(sound("mMediaPlayerClick").isPlaying());
		// The first tap marks brick 0 at half alpha; the second tap restores both to full alpha
		// and exchanges their picture ids.
		assertEquals(0.5f, lvBricks[0].mFrontLayout.getAlpha(), 0f);
		touchCentre(lvSecond);
		assertEquals(1f, lvBricks[0].mFrontLayout.getAlpha(), 0f);
		assertEquals(1f, lvSecond.mFrontLayout.getAlpha(), 0f);
		assertEquals(lvIdSecond, lvBricks[0].mPointToPictureId);
		assertEquals(lvId0, lvSecond.mPointToPictureId);
		// A swap that does not solve the board starts no solution screen and leaves the stop
		// button showing.
		assertNull(nextSolution(lvMain));
		assertEquals(View.VISIBLE, visibility(lvMain, R.id.buttonStop));

		arrange(lvMain, SOLVED4, false);
		Intent lvSolution = nextSolution(lvMain);
		assertNotNull(lvSolution);
		// The solution intent carries the brick count as level, 20 stars for a 2 x 2 solve, the 3
		// seconds read off the clock and a record flag of 1, because no best time existed.
		assertEquals(4, lvSolution.getIntExtra("solution_level", 0));
		assertEquals("20", lvSolution.getStringExtra("solution_stars"));
		assertEquals("3 seconds", lvSolution.getStringExtra("solution_time"));
		assertEquals(1, lvSolution.getIntExtra("solution_record", -1));
		// Counts and best times are keyed by side length, so a 2 x 2 board writes score2 and
		// best_time2.
		assertEquals(1, mPrefs.getInt("score2", 0));
		assertEquals(3, mPrefs.getInt("best_time2", 0));
		assertEquals("00:00:03", text(lvMain, R.id.timeText));
		assertEquals(View.VISIBLE, visibility(lvMain, R.id.buttonStart));
		assertEquals(View.GONE, visibility(lvMain, R.id.buttonStop));

		// The solution screen shows the same values from the intent, with the 2 x 2 die and the
		// record image visible.
		Activity lvShown = Robolectric.buildActivity(PicPacSolution.class, lvSolution).setup().get();
		assertTrue(image(((ImageView) lvShown.findViewById(R.id.solutionLevelImageView)).getDrawable()).sameAs(resource(R.drawable.wuerfel2)));
		assertEquals("20", text(lvShown, R.id.solutionScoreCountTextView));
		assertEquals("3 seconds", text(lvShown, R.id.solutionTimeValueTextView));
		assertEquals(View.VISIBLE, visibility(lvShown, R.id.solutionRecordImageView));
	}

	@Test
	public void maniaMirroredBoardDoesNotCountButRealSolveScoresUnderManiaKeys() throws Exception
	{
		mPrefs.edit().putBoolean("mania_mode", true).commit();
		PicPacMainActivity lvMain = PicPacHost.startMain();
		assertEquals("Puzzle Mania! (Mania)", lvMain.getTitle().toString());
		assertFalse((PicPacHost.music()).isPlaying());
		start(lvMain);
		pass(1000);

		// Swapping the two tiles of each row and mirroring every brick shows the picture as its
		// mirror image; this is rejected with a toast instead of being scored.
		arrange(lvMain, new int[] {1, 0, 3, 2}, true);
		Toast lvToast = ShadowToast.getLatestToast();
		assertNotNull(lvToast);
		assertEquals("mirrored!", ((TextView) lvToast.getView().findViewById(R.id.mirroredText2)).getText().toString());
		assertNull(nextSolution(lvMain));
		assertEquals(View.VISIBLE, visibility(lvMain, R.id.buttonStop));

		// The real solve comes two seconds later and is scored only under the _mania keys.
		pass(2000);
		arrange(lvMain, SOLVED4, false);
		assertNotNull(nextSolution(lvMain));
		assertEquals(1, mPrefs.getInt("score2_mania", 0));
		assertTrue(mPrefs.getInt("best_time2_mania", 0) > 0);
		assertFalse(mPrefs.contains("score2"));
		assertFalse(mPrefs.contains("best_time2"));
		assertEquals(View.VISIBLE, visibility(lvMain, R.id.buttonStart));
	}

	@Test
	public void stopPlaysSolveSoundAndRebuildsSolvedBoard() throws Exception
	{
		PicPacMainActivity lvMain = PicPacHost.startMain();
		start(lvMain);
		pass(2000);
		// Kept to show that stop replaces the brick views instead of reusing them.
		View lvOldBrick = bricks(lvMain)[0].mFrontLayout;

		click(lvMain, R.id.buttonStop);
		assertTrue(sound("mMediaPlayerSolve").isPlaying());
		ViewGroup lvArea = lvMain.findViewById(R.id.wholearea);
		PicPacBrick[] lvBricks = bricks(lvMain);
		assertEquals(6, lvArea.getChildCount());
		// The old brick view is no longer a child of the play area.
		assertEquals(-1, lvArea.indexOfChild(lvOldBrick));
		assertTrue(inOrder(lvBricks));
		for (PicPacBrick lvBrick : lvBricks)
		{
			assertPosition(0, false, lvBrick);
		}
		assertEquals("00:00:00", text(lvMain, R.id.timeText));
		assertEquals(View.VISIBLE, visibility(lvMain, R.id.buttonStart));
		assertEquals(View.GONE, visibility(lvMain, R.id.buttonStop));
		// Two more seconds leave the clock at zero, and no solution screen is started.
		pass(2000);
		assertEquals("00:00:00", text(lvMain, R.id.timeText));
		assertNull(nextSolution(lvMain));
	}

	@Test
	public void brickGoesThroughItsEightStates() throws Exception
	{
		PicPacBrick lvBrick = bricks(PicPacHost.startMain())[0];
		// Expected cWhoIsUp after rotateRight, by mirroring and then by starting value: unmirrored
		// u becomes (u + 3) % 4, mirrored u becomes (u + 1) % 4; for example u = 0 gives 3
		// unmirrored and 1 mirrored.
		int[][] lvAfterRotateRight = {{3, 0, 1, 2}, {1, 2, 3, 0}};
		for (int lvMirrored = 0; lvMirrored < 2; lvMirrored++)
		{
			boolean lvIsMirrored = lvMirrored == 1;
			for (byte lvUp = 0; lvUp < 4; lvUp++)
			{
				cPositionOfBitmap lvTarget = new cPositionOfBitmap();
				lvTarget.cWhoIsUp = lvUp;
				lvTarget.cIsMirrored = lvIsMirrored;
				lvBrick.setPicPacBrickToRightPositionFromInitialPosition(lvTarget);
				assertPosition(lvUp, lvIsMirrored, lvBrick);

				lvBrick.rotateRight(0);
				assertPosition(lvAfterRotateRight[lvMirrored][lvUp], lvIsMirrored, lvBrick);
				lvBrick.rotateLeft(0);
				assertPosition(lvUp, lvIsMirrored, lvBrick);
				// A horizontal flip toggles mirroring and adds 2 to cWhoIsUp; a vertical flip only
				// toggles mirroring; each move is undone by its opposite.
				lvBrick.flipHorizontalUp(0);
				assertPosition((lvUp + 2) % 4, !lvIsMirrored, lvBrick);
				lvBrick.flipHorizontalDown(0);
				assertPosition(lvUp, lvIsMirrored, lvBrick);
				lvBrick.flipVerticalLeft(0);
				assertPosition(lvUp, !lvIsMirrored, lvBrick);
				lvBrick.flipVerticalRight(0);
				assertPosition(lvUp, lvIsMirrored, lvBrick);

				lvBrick.setPicPacBrickBackToInitialPosition();
				assertPosition(0, false, lvBrick);
			}
		}
	}

	@Test
	public void maniaTouchZonesMoveBlockAndSwapMarkedPair() throws Exception
	{
		mPrefs.edit().putBoolean("mania_mode", true).commit();
		PicPacMainActivity lvMain = PicPacHost.startMain();
		// Before a game is started a tap does not mark a brick.
		touchCentre(bricks(lvMain)[0]);
		assertFalse(bricks(lvMain)[0].mIsMarked);

		start(lvMain);
		pass(1000);
		PicPacBrick[] lvBricks = bricks(lvMain);
		PicPacBrick lvBrick = lvBricks[0];
		// Picture id to tile bitmap, so the final swap can check that the same bitmap objects
		// change places.
		Bitmap[] lvTiles = new Bitmap[4];
		for (PicPacBrick lvEach : lvBricks)
		{
			lvTiles[lvEach.mPointToPictureId] = background(lvEach);
		}
		float lvSize = lvBrick.mFrontLayout.getWidth();
		float lvLow = 5;
		float lvMid = lvSize / 2;
		float lvHigh = lvSize - 5;
		// Zones in view coordinates, where a high y is the bottom: left and right edge, bottom and
		// top edge, then the bottom-right, top-right, bottom-left and top-left corners. Their
		// moves are V, V, H, H, R, R, L, L.
		float[][] lvZones = {{lvLow, lvMid}, {lvHigh, lvMid}, {lvMid, lvHigh}, {lvMid, lvLow},
				{lvHigh, lvHigh}, {lvHigh, lvLow}, {lvLow, lvHigh}, {lvLow, lvLow}};
		String lvMoves = "VVHHRRLL";
		for (int z = 0; z < lvZones.length; z++)
		{
			int lvUp = lvBrick.mPosition.cWhoIsUp;
			boolean lvMirrored = lvBrick.mPosition.cIsMirrored;
			char lvMove = lvMoves.charAt(z);
			// Turn added to cWhoIsUp: R adds 3 unmirrored or 1 mirrored, L the other way round, H
			// adds 2 and V adds 0; V and H also toggle mirroring.
			int lvTurn = lvMove == 'R' ? (lvMirrored ? 1 : 3) : lvMove == 'L' ? (lvMirrored ? 3 : 1) : lvMove == 'H' ? 2 : 0;
			boolean lvFlip = lvMove == 'V' || lvMove == 'H';

			touch(lvBrick, lvZones[z][0], lvZones[z][1]);
			// While a move runs, every brick is blocked, the touched one too.
			for (PicPacBrick lvOther : lvBricks)
			{
				assertTrue(lvOther.mIsBlocked);
			}
			// A repeated touch on the same zone and a tap on brick 1 during the move are ignored:
			// brick 1 stays unmarked, and after the second the brick has made exactly one move.
			touch(lvBrick, lvZones[z][0], lvZones[z][1]);
			touchCentre(lvBricks[1]);
			assertFalse(lvBricks[1].mIsMarked);
			pass(1000);
			assertFalse(lvBrick.mIsBlocked);
			assertPosition((lvUp + lvTurn) % 4, lvMirrored != lvFlip, lvBrick);
		}

		// If both bricks have the same orientation, brick 0 is turned once so the swap of
		// orientations can be seen.
		if (lvBrick.mPosition.cWhoIsUp == lvBricks[1].mPosition.cWhoIsUp && lvBrick.mPosition.cIsMirrored == lvBricks[1].mPosition.cIsMirrored)
		{
			touch(lvBrick, lvHigh, lvHigh);
			pass(1000);
		}
		int lvUp0 = lvBrick.mPosition.cWhoIsUp;
		boolean lvMirrored0 = lvBrick.mPosition.cIsMirrored;
		int lvId0 = lvBrick.mPointToPictureId;
		int lvUp1 = lvBricks[1].mPosition.cWhoIsUp;
		boolean lvMirrored1 = lvBricks[1].mPosition.cIsMirrored;
		int lvId1 = lvBricks[1].mPointToPictureId;
		touchCentre(lvBrick);
		assertTrue(lvBrick.mIsMarked);
		assertFalse(lvBrick.mIsBlocked);
		assertEquals(0.5f, lvBrick.mFrontLayout.getAlpha(), 0f);
		// In mania a swap exchanges picture ids, orientations and the very tile bitmaps.
		touchCentre(lvBricks[1]);
		assertFalse(lvBrick.mIsMarked);
		assertPosition(lvUp1, lvMirrored1, lvBrick);
		assertPosition(lvUp0, lvMirrored0, lvBricks[1]);
		assertEquals(lvId1, lvBrick.mPointToPictureId);
		assertEquals(lvId0, lvBricks[1].mPointToPictureId);
		assertSame(lvTiles[lvId1], background(lvBrick));
		assertSame(lvTiles[lvId0], background(lvBricks[1]));
	}

	@Test
	public void solvedCheckReshufflesQuickSolveAndRejectsMirroredNineBoard() throws Exception
	{
		PicPacMainActivity lvEasy = PicPacHost.startMain();
		// No looper time passes between start and the solve, and such a solve gets no solution
		// screen and no score. Instead the game stays running and every brick gets a new
		// animation.
		start(lvEasy);
		PicPacBrick[] lvBricks = bricks(lvEasy);
		Animation[] lvShuffle = new Animation[4];
		for (int i = 0; i < 4; i++)
		{
			lvShuffle[i] = lvBricks[i].mFrontLayout.getAnimation();
		}
		arrange(lvEasy, SOLVED4, false);
		assertNull(nextSolution(lvEasy));
		assertFalse(mPrefs.contains("score2"));
		assertEquals(View.VISIBLE, visibility(lvEasy, R.id.buttonStop));
		for (int i = 0; i < 4; i++)
		{
			assertNotSame(lvShuffle[i], lvBricks[i].mFrontLayout.getAnimation());
		}

		mPrefs.edit().putBoolean("mania_mode", true).commit();
		// A stored size of 9 gives a 3 x 3 board.
		mApp.getSharedPreferences("PicPacMainActivity", Context.MODE_PRIVATE).edit().putInt("picpac_size", 9).commit();
		PicPacMainActivity lvMania = PicPacHost.startMain();
		start(lvMania);
		pass(1000);
		// Reversing each row of three and mirroring every brick again shows the mirror image, so
		// no score is written.
		arrange(lvMania, new int[] {2, 1, 0, 5, 4, 3, 8, 7, 6}, true);
		Toast lvToast = ShadowToast.getLatestToast();
		assertNotNull(lvToast);
		assertEquals("mirrored!", ((TextView) lvToast.getView().findViewById(R.id.mirroredText2)).getText().toString());
		assertNull(nextSolution(lvMania));
		assertFalse(mPrefs.contains("score3_mania"));
	}

	@Test
	public void pictureIsCutIntoTilesPlacedFromBottomLeft() throws Exception
	{
		Bitmap lvPicture = resource(R.drawable.startbild1);
		// The picture is squared to its shorter side before it is cut into the cells compared
		// below.
		int lvScale = Math.min(lvPicture.getWidth(), lvPicture.getHeight());
		lvPicture = Bitmap.createScaledBitmap(lvPicture, lvScale, lvScale, true);
		// Die resources indexed by side length; the zeros fill sides that are not tested.
		int[] lvDice = {0, 0, R.drawable.wuerfel2, R.drawable.wuerfel3, 0, R.drawable.wuerfel5};
		for (int lvSide : new int[] {2, 3, 5})
		{
			mApp.getSharedPreferences("PicPacMainActivity", Context.MODE_PRIVATE).edit().putInt("picpac_size", lvSide * lvSide).commit();
			PicPacMainActivity lvMain = PicPacHost.startMain();
			pass(100);
			assertTrue(image(((ImageView) lvMain.findViewById(R.id.buttonPac)).getDrawable())
					.sameAs(resource(lvDice[lvSide])));
			View lvArea = lvMain.findViewById(R.id.wholearea);
			// Brick size with a one-pixel gap: for a shorter area side of 480 and side 5 this is
			// (480 - 3) / 5 = 95, and bricks step by 96.
			int lvBrickSize = (Math.min(lvArea.getWidth(), lvArea.getHeight()) - (lvSide == 5 ? 3 : 1)) / lvSide;
			int lvCell = lvScale / lvSide;
			PicPacBrick[] lvBricks = bricks(lvMain);
			assertEquals(lvSide * lvSide, lvBricks.length);
			for (int i = 0; i < lvBricks.length; i++)
			{
				// Index to cell: for side 3, index 0 is column 0 at row 2 from the top, the
				// bottom-left cell, and index 4 is column 1 at row 1.
				int lvColumn = i % lvSide;
				int lvRowFromTop = lvSide - 1 - i / lvSide;
				View lvView = lvBricks[i].mFrontLayout;
				assertEquals("left of " + i, lvColumn * (lvBrickSize + 1), lvView.getLeft());
				assertEquals("top of " + i, lvRowFromTop * (lvBrickSize + 1), lvView.getTop());
				assertEquals(lvBrickSize, lvView.getWidth());
				assertEquals(lvBrickSize, lvView.getHeight());
				assertTrue("tile " + i, background(lvBricks[i]).sameAs(Bitmap.createBitmap(lvPicture, lvColumn * lvCell, lvRowFromTop * lvCell, lvCell, lvCell)));
			}
		}
	}

	@Test
	public void bestTimeKeptOnlyWhenFasterAndTimeInWords() throws Exception
	{
		PicPacMainActivity lvMain = PicPacHost.startMain();
		// Three solves in a row: 125 and 45 seconds each set a record, and 3725 seconds is slower,
		// so best_time2 stays 45 while the count still goes up.
		int[] lvSeconds = {125, 45, 3725};
		String[] lvClocks = {"00:02:05", "00:00:45", "01:02:05"};
		String[] lvWords = {"2:05 minutes", "45 seconds", "1:02:05 hours"};
		int[] lvRecord = {1, 1, 0};
		int[] lvBest = {125, 45, 45};
		for (int i = 0; i < lvSeconds.length; i++)
		{
			startBetweenTicks(lvMain);
			// The extra 750 ms matches the easy game's reading point between ticks.
			pass(lvSeconds[i] * 1000L + 750);
			assertEquals(lvClocks[i], text(lvMain, R.id.timeText));
			arrange(lvMain, SOLVED4, false);
			Intent lvSolution = nextSolution(lvMain);
			assertEquals(lvWords[i], lvSolution.getStringExtra("solution_time"));
			assertEquals(lvRecord[i], lvSolution.getIntExtra("solution_record", -1));
			assertEquals(lvBest[i], mPrefs.getInt("best_time2", 0));
			assertEquals(i + 1, mPrefs.getInt("score2", 0));
		}

		Locale.setDefault(Locale.GERMANY);
		// The new locale is set before a fresh main screen is built; one second is worded in the
		// singular.
		PicPacMainActivity lvGerman = PicPacHost.startMain();
		start(lvGerman);
		pass(1500);
		arrange(lvGerman, SOLVED4, false);
		assertEquals("1 Sekunde", nextSolution(lvGerman).getStringExtra("solution_time"));
	}
}
