/*
 * Robolectric tests for the screens around the game: the splash screen, level and picture choice,
 * score, settings, help, rate and the info and options layouts, plus how the main screen reacts to
 * their answers. A screen the main screen opens for a result is built from the intent it recorded,
 * driven by clicks or the back key, and then its answer is handed back with PicPacHost.answer.
 * Boards are checked by their brick count and by the tile on the bottom-left brick. The
 * ResultAtFinish shadow keeps the result code a screen had when it first finished, and every test
 * puts the default locale back afterwards.
 */
package com.zalratec.pac.picpackids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PicPacScreensTest
{
	private final Locale mLocale = Locale.getDefault();
	private final Application mApp = RuntimeEnvironment.getApplication();
	private final SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(mApp);

	@After
	public void restoreLocale()
	{
		Locale.setDefault(mLocale);
	}

	private boolean shows(Drawable argDrawable, int argId)
	{
		// Compares pixels with the decoded resource through sameAs; the drawable has to be a
		// BitmapDrawable.
		return ((BitmapDrawable) argDrawable).getBitmap().sameAs(BitmapFactory.decodeResource(mApp.getResources(), argId));
	}

	private boolean icon(Activity argActivity, int argButton, int argId)
	{
		return shows(((ImageView) argActivity.findViewById(argButton)).getDrawable(), argId);
	}

	/** A 2 x 2 board's bottom-left brick shows the bottom-left quarter of the picture. */
	private boolean boardFrom(Activity argMain, int argPicture)
	{
		// Uses the width for both sides, so the picture is taken as square; child 2 of the play
		// area is brick 0.
		Bitmap lvPicture = BitmapFactory.decodeResource(mApp.getResources(), argPicture);
		int lvHalf = lvPicture.getWidth() / 2;
		View lvBrick = ((ViewGroup) argMain.findViewById(R.id.wholearea)).getChildAt(2);
		return Bitmap.createBitmap(lvPicture, 0, lvHalf, lvHalf, lvHalf).sameAs(((BitmapDrawable) lvBrick.getBackground()).getBitmap());
	}

	private static int bricks(Activity argMain)
	{
		// The play area holds two children besides the bricks.
		return ((ViewGroup) argMain.findViewById(R.id.wholearea)).getChildCount() - 2;
	}

	private static String texts(Activity argActivity, int... argIds)
	{
		// Joins the texts with '|' and drops the leading bar, so ids showing "2" and "1" give
		// "2|1". With no ids, substring(1) on an empty builder throws.
		StringBuilder lvText = new StringBuilder();
		for (int lvId : argIds)
		{
			lvText.append('|').append(((TextView) argActivity.findViewById(lvId)).getText());
		}
		return lvText.substring(1);
	}

	private static View row(ListView argList, int argPosition)
	{
		// Builds a fresh row view from the adapter, with no view to reuse.
		return argList.getAdapter().getView(argPosition, null, argList);
	}

	private static String label(ListView argList, int argPosition)
	{
		return ((TextView) row(argList, argPosition).findViewById(R.id.single_lineText)).getText().toString();
	}

	private static void back(Activity argActivity)
	{
		// Sends a full press, down then up, and idles so that the work it posts has run.
		argActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		argActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		PicPacHost.idle();
	}

	/** Opens the screen the main screen asked for with a result, as the device would. */
	private static <T extends Activity> T opened(Activity argMain, Class<T> argClass, IntentForResult argFor)
	{
		// The recorded intent must name the expected screen; setup then takes the screen through
		// to resumed.
		assertEquals(argClass.getName(), argFor.intent.getComponent().getClassName());
		return Robolectric.buildActivity(argClass, argFor.intent).setup().get();
	}

	/** Clicks a select screen's row and hands its answer back to the main screen. */
	private static void choose(Activity argMain, int argButton, Class<? extends Activity> argClass, int argList, int argPosition)
	{
		argMain.findViewById(argButton).performClick();
		IntentForResult lvFor = shadowOf(argMain).getNextStartedActivityForResult();
		Activity lvSelect = opened(argMain, argClass, lvFor);
		shadowOf((ListView) lvSelect.findViewById(argList)).performItemClick(argPosition);
		PicPacHost.answer(lvSelect, argMain, lvFor.intent);
	}

	/** The device hands a screen's result on as it stands when the screen first finishes. */
	@Implements(Activity.class)
	public static class ResultAtFinish extends ShadowActivity
	{
		Integer mCode;

		@Implementation
		@Override
		protected void finish()
		{
			// Only the first finish records the code, so a later finish with another result code
			// does not replace it.
			if (mCode == null)
			{
				mCode = getResultCode();
			}
			super.finish();
		}
	}

	private Intent nextStarted()
	{
		// Reads starts recorded on the application, which covers screens the activities start
		// without a result.
		return shadowOf(mApp).getNextStartedActivity();
	}

	@Test
	public void splashShowsKidsIconAddsDotsAndHandsOverToMain() throws Exception
	{
		PicPacHost.knowSounds();
		// The wait below uses real time, because the hand-over is checked against System.nanoTime.
		long lvStart = System.nanoTime();
		Intent lvLaunch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(mApp, PicPacIntro.class);
		PicPacIntro lvIntro = Robolectric.buildActivity(PicPacIntro.class, lvLaunch).setup().get();
		TextView lvDots = lvIntro.findViewById(R.id.intro_picpac_sucess_text);
		assertTrue(shows(lvIntro.findViewById(R.id.intro_imageViewPicture).getBackground(), R.drawable.intro_kids));
		assertEquals(".", lvDots.getText().toString());
		// Back during the splash screen neither finishes it nor starts the main screen.
		back(lvIntro);
		assertFalse(lvIntro.isFinishing());
		assertNull(shadowOf(mApp).peekNextStartedActivity());

		Intent lvNext = null;
		// Polls every 100 ms, idling each time, for at most ten seconds of real time.
		while (lvNext == null && System.nanoTime() - lvStart < 10_000_000_000L)
		{
			Thread.sleep(100);
			PicPacHost.idle();
			lvNext = shadowOf(mApp).peekNextStartedActivity();
		}
		// The main screen is started no earlier than 2900 ms after launch, and by then the dots
		// have grown to seven.
		assertTrue((System.nanoTime() - lvStart) / 1_000_000 >= 2900);
		assertEquals(PicPacMainActivity.class.getName(), lvNext.getComponent().getClassName());
		assertTrue(lvIntro.isFinishing());
		assertEquals(".......", lvDots.getText().toString());
	}

	@Test
	public void levelChoiceRebuildsBoardAndIconBackChangesNothing()
	{
		PicPacMainActivity lvMain = PicPacHost.startMain();
		int[] lvBricks = {4, 9, 16, 25};
		int[] lvDice = {R.drawable.wuerfel2, R.drawable.wuerfel3, R.drawable.wuerfel4, R.drawable.wuerfel5};
		// Rows 3, 1, 0 and 2 give 25, 9, 4 and 16 bricks with the matching die, so the board ends
		// at 16.
		for (int lvPosition : new int[] {3, 1, 0, 2})
		{
			choose(lvMain, R.id.buttonPac, PicPacSelectLevel.class, R.id.select_levelList, lvPosition);
			assertEquals(lvBricks[lvPosition], bricks(lvMain));
			assertTrue(icon(lvMain, R.id.buttonPac, lvDice[lvPosition]));
		}

		lvMain.findViewById(R.id.buttonPac).performClick();
		IntentForResult lvFor = shadowOf(lvMain).getNextStartedActivityForResult();
		PicPacSelectLevel lvLevel = opened(lvMain, PicPacSelectLevel.class, lvFor);
		ListView lvList = lvLevel.findViewById(R.id.select_levelList);
		assertEquals(4, lvList.getAdapter().getCount());
		assertEquals("2 x 2|3 x 3|4 x 4|5 x 5", label(lvList, 0) + "|" + label(lvList, 1) + "|" + label(lvList, 2) + "|" + label(lvList, 3));
		assertTrue(shows(((ImageView) row(lvList, 3).findViewById(R.id.single_lineIcon)).getDrawable(), R.drawable.wuerfel5));
		// Leaving the level list with back hands an answer that leaves the 4 x 4 board and its die
		// as they were.
		back(lvLevel);
		assertTrue(lvLevel.isFinishing());
		PicPacHost.answer(lvLevel, lvMain, lvFor.intent);
		assertEquals(16, bricks(lvMain));
		assertTrue(icon(lvMain, R.id.buttonPac, R.drawable.wuerfel4));
	}

	@Test
	public void builtInPictureRebuildsBoardUpdatesIconAndResetsGame()
	{
		PicPacMainActivity lvMain = PicPacHost.startMain();
		assertTrue(boardFrom(lvMain, R.drawable.startbild1));
		// The game is started first to show that choosing a picture ends it.
		lvMain.findViewById(R.id.buttonStart).performClick();
		lvMain.findViewById(R.id.buttonPic).performClick();
		IntentForResult lvFor = shadowOf(lvMain).getNextStartedActivityForResult();
		PicPacSelectPicture lvSelect = opened(lvMain, PicPacSelectPicture.class, lvFor);
		ListView lvList = lvSelect.findViewById(R.id.select_pictureList);
		assertEquals(48, lvList.getAdapter().getCount());
		// Row 0 is the camera and row 1 a file; built-in pictures follow, row n showing
		// startbild(n - 1), so row 47 shows startbild46 and row 5 gives startbild4.
		assertEquals("Camera|File|Monkey|Pig", label(lvList, 0) + "|" + label(lvList, 1) + "|" + label(lvList, 2) + "|" + label(lvList, 47));
		assertTrue(shows(((ImageView) row(lvList, 0).findViewById(R.id.single_lineIcon)).getDrawable(), R.drawable.camera));
		assertTrue(shows(((ImageView) row(lvList, 47).findViewById(R.id.single_lineIcon)).getDrawable(), R.drawable.startbild46_icon_transparent));
		shadowOf(lvList).performItemClick(5);
		PicPacHost.answer(lvSelect, lvMain, lvFor.intent);

		assertTrue(boardFrom(lvMain, R.drawable.startbild4));
		assertTrue(icon(lvMain, R.id.buttonPic, R.drawable.startbild4_icon_transparent));
		assertTrue(lvMain.mButtonPlayVisible);
		assertEquals(View.VISIBLE, lvMain.findViewById(R.id.buttonStart).getVisibility());
		assertEquals(View.GONE, lvMain.findViewById(R.id.buttonStop).getVisibility());
	}

	@Test
	public void selectPictureShowsGermanLabels()
	{
		Locale.setDefault(Locale.GERMANY);
		PicPacSelectPicture lvSelect = Robolectric.buildActivity(PicPacSelectPicture.class).setup().get();
		ListView lvList = lvSelect.findViewById(R.id.select_pictureList);
		assertEquals("Kamera|Datei|Affe|Schwein", label(lvList, 0) + "|" + label(lvList, 1) + "|" + label(lvList, 2) + "|" + label(lvList, 47));
	}

	/**
	 * Counts for sides 2 to 5, points for sides 2 to 5, then the total.
	 */
	private static final int[] SCORE_VIEWS = {R.id.scoreCount2, R.id.scoreCount3, R.id.scoreCount4, R.id.scoreCount5,
			R.id.scorePoints2, R.id.scorePoints3, R.id.scorePoints4, R.id.scorePoints5, R.id.scorePointsTotal};
	private static final int[] TIME_VIEWS = {R.id.bestTime2, R.id.bestTime3, R.id.bestTime4, R.id.bestTime5};

	@Test
	public void scoreShowsCountsPointsTotalTimesAndResetsThem()
	{
		mPrefs.edit().putInt("score1", 3).putInt("score2", 2).putInt("score3", 1).putInt("score4", 1).putInt("score5", 1)
				.putInt("best_time2", 45).putInt("best_time3", 125).putInt("best_time4", 3725)
				.putInt("score2_mania", 7).putInt("best_time2_mania", 9).commit();
		PicPacMainActivity lvMain = PicPacHost.startMain();
		lvMain.findViewById(R.id.buttonStar).performClick();
		Intent lvIntent = nextStarted();
		assertEquals(PicPacScore.class.getName(), lvIntent.getComponent().getClassName());
		PicPacScore lvScore = Robolectric.buildActivity(PicPacScore.class, lvIntent).setup().get();

		// Points per solve are 20, 150, 500 and 800 for sides 2 to 5: 2 x 20 = 40, then 150, 500
		// and 800, and the total 1493 also adds the 3 stored under score1. The mania test checks
		// the same rule, 20 + 300 + 1500 + 3200 + 1 = 5021.
		assertEquals("2|1|1|1|40|150|500|800|1493", texts(lvScore, SCORE_VIEWS));
		assertEquals("45 seconds|2:05 minutes|1:02:05 hours|---", texts(lvScore, TIME_VIEWS));
		// Resetting scores zeroes the counts and score1 but leaves best times. Resetting times
		// leaves the mania keys untouched, and a time of 0 shows as "---".
		lvScore.findViewById(R.id.resetScore).performClick();
		assertEquals("0|0|0|0|0|0|0|0|0", texts(lvScore, SCORE_VIEWS));
		assertEquals(0, mPrefs.getInt("score1", -1));
		assertEquals("45 seconds|2:05 minutes|1:02:05 hours|---", texts(lvScore, TIME_VIEWS));
		lvScore.findViewById(R.id.resetTime).performClick();
		assertEquals("---|---|---|---", texts(lvScore, TIME_VIEWS));
		assertEquals(0, mPrefs.getInt("best_time4", -1));
		assertEquals(7, mPrefs.getInt("score2_mania", 0));
		assertEquals(9, mPrefs.getInt("best_time2_mania", 0));
	}

	@Test
	public void scoreInManiaModeShowsAndResetsOnlyManiaKeys()
	{
		mPrefs.edit().putBoolean("mania_mode", true).putInt("score1_mania", 1).putInt("score2_mania", 1).putInt("score3_mania", 2)
				.putInt("score4_mania", 3).putInt("score5_mania", 4).putInt("best_time5_mania", 61)
				.putInt("score3", 5).putInt("best_time3", 7).commit();
		PicPacScore lvScore = Robolectric.buildActivity(PicPacScore.class).setup().get();
		assertTrue(lvScore.getTitle().toString().contains("(Mania)"));
		// In mania only the _mania keys are shown and reset; score3 and best_time3 keep their
		// values.
		assertEquals("1|2|3|4|20|300|1500|3200|5021", texts(lvScore, SCORE_VIEWS));
		assertEquals("---|---|---|1:01 minutes", texts(lvScore, TIME_VIEWS));
		lvScore.findViewById(R.id.resetScore).performClick();
		lvScore.findViewById(R.id.resetTime).performClick();
		assertEquals("0|0|0|0|0|0|0|0|0", texts(lvScore, SCORE_VIEWS));
		assertEquals("---|---|---|---", texts(lvScore, TIME_VIEWS));
		assertEquals(0, mPrefs.getInt("score1_mania", -1));
		assertEquals(0, mPrefs.getInt("best_time5_mania", -1));
		assertEquals(5, mPrefs.getInt("score3", 0));
		assertEquals(7, mPrefs.getInt("best_time3", 0));
	}

	@Test
	public void scoreShowsGermanDurationWords()
	{
		Locale.setDefault(Locale.GERMANY);
		mPrefs.edit().putInt("best_time2", 1).putInt("best_time3", 2).putInt("best_time4", 125).putInt("best_time5", 3605).commit();
		PicPacScore lvScore = Robolectric.buildActivity(PicPacScore.class).setup().get();
		// Worked wording: 1 and 2 seconds show singular and plural, 125 becomes 2:05 minutes and
		// 3605 becomes 1:00:05 hours.
		assertEquals("1 Sekunde|2 Sekunden|2:05 Minuten|1:00:05 Stunden", texts(lvScore, TIME_VIEWS));
		assertEquals("Punkte zur\u00fccksetzen|Bestzeiten zur\u00fccksetzen", texts(lvScore, R.id.resetScore, R.id.resetTime));
	}

	@Test
	@Config(shadows = ResultAtFinish.class)
	public void settingsSaveAtOnceDriveMusicAndModeChangeStopsGame() throws Exception
	{
		// An earlier main screen's player is kept, so the test can check that unticking music
		// stops that one too.
		PicPacHost.startMain();
		MediaPlayer lvEarlierMusic = PicPacHost.music();
		PicPacMainActivity lvMain = PicPacHost.startMain();
		assertTrue(PicPacHost.music().isPlaying());
		ViewGroup lvBoard = lvMain.findViewById(R.id.wholearea);
		Bitmap[] lvSolved = new Bitmap[4];
		for (int i = 0; i < 4; i++)
		{
			lvSolved[i] = ((BitmapDrawable) lvBoard.getChildAt(2 + i).getBackground()).getBitmap();
		}
		lvMain.findViewById(R.id.buttonStart).performClick();
		assertTrue(shadowOf(lvMain).clickMenuItem(R.id.action_settings));
		IntentForResult lvFor = shadowOf(lvMain).getNextStartedActivityForResult();
		PicPacSettings lvSettings = opened(lvMain, PicPacSettings.class, lvFor);
		CheckBox lvMusic = lvSettings.findViewById(R.id.checkBoxMusic);
		CheckBox lvSound = lvSettings.findViewById(R.id.checkBoxSound);
		CheckBox lvMania = lvSettings.findViewById(R.id.checkBoxManiaMode);
		assertTrue(lvMusic.isChecked() && lvSound.isChecked() && !lvMania.isChecked());
		// The mania box's text colour switches between two fixed values as it is ticked and
		// unticked.
		assertEquals(0xFF3F38FF, lvMania.getCurrentTextColor());

		lvMusic.performClick();
		// Each box writes its preference as soon as it is clicked, without waiting for the screen
		// to close.
		assertFalse(mPrefs.getBoolean("music", true));
		assertFalse(PicPacHost.music().isPlaying());
		assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(lvEarlierMusic).getState());
		lvSound.performClick();
		assertFalse(mPrefs.getBoolean("sound", true));
		lvMania.performClick();
		assertTrue(mPrefs.getBoolean("mania_mode", false));
		assertEquals(0xFFCC0029, lvMania.getCurrentTextColor());

		back(lvSettings);
		assertTrue(lvSettings.isFinishing());
		// The shadow kept the code the settings screen had at its first finish, here 50.
		assertEquals(50, (int) ((ResultAtFinish) Shadow.extract(lvSettings)).mCode);
		PicPacHost.answer(lvSettings, lvMain, lvFor.intent);
		// Switching mode stops the running game: start shows again, the clock reads zero and the
		// bricks show the same tiles as the solved board before the game.
		assertTrue(lvMain.mManiaMode);
		assertTrue(lvMain.getTitle().toString().contains("(Mania)"));
		assertTrue(lvMain.mButtonPlayVisible);
		assertEquals(View.VISIBLE, lvMain.findViewById(R.id.buttonStart).getVisibility());
		assertEquals(View.GONE, lvMain.findViewById(R.id.buttonStop).getVisibility());
		assertEquals("00:00:00", ((TextView) lvMain.findViewById(R.id.timeText)).getText().toString());
		for (int i = 0; i < 4; i++)
		{
			assertTrue(lvSolved[i].sameAs(((BitmapDrawable) lvBoard.getChildAt(2 + i).getBackground()).getBitmap()));
		}
	}

	@Test
	public void settingsReadStoredChoicesAndSoundSwitchGovernsEverySound() throws Exception
	{
		mPrefs.edit().putBoolean("music", false).putBoolean("sound", false).putBoolean("mania_mode", true).commit();
		PicPacMainActivity lvMain = PicPacHost.startMain();
		assertFalse(PicPacHost.music().isPlaying());
		PicPacSettings lvSettings = Robolectric.buildActivity(PicPacSettings.class).setup().get();
		CheckBox lvMusic = lvSettings.findViewById(R.id.checkBoxMusic);
		CheckBox lvSound = lvSettings.findViewById(R.id.checkBoxSound);
		CheckBox lvMania = lvSettings.findViewById(R.id.checkBoxManiaMode);
		assertTrue(!lvMusic.isChecked() && !lvSound.isChecked() && lvMania.isChecked());
		assertEquals(0xFFCC0029, lvMania.getCurrentTextColor());

		PicPacSoundManager lvSounds = PicPacSoundManager.getInstance();
		String[] lvPlayers = {"mMediaPlayerClick", "mMediaPlayerSolution", "mMediaPlayerMix", "mMediaPlayerSolve", "mMediaPlayerMirrored"};
		// Calls each of the five sound methods once; whether a player then plays depends only on
		// the sound switch.
		Runnable lvPlayAll = () ->
		{
			lvSounds.click();
			lvSounds.solution();
			lvSounds.mix();
			lvSounds.solve();
			lvSounds.mirrored();
		};
		lvPlayAll.run();
		for (String lvPlayer : lvPlayers)
		{
			assertFalse(lvPlayer, ((MediaPlayer) PicPacHost.field(lvSounds, lvPlayer)).isPlaying());
		}

		lvMusic.performClick();
		assertTrue(mPrefs.getBoolean("music", false));
		assertTrue(PicPacHost.music().isPlaying());
		lvSound.performClick();
		assertTrue(mPrefs.getBoolean("sound", false));
		lvMania.performClick();
		assertFalse(mPrefs.getBoolean("mania_mode", true));
		assertEquals(0xFF3F38FF, lvMania.getCurrentTextColor());
		lvPlayAll.run();
		for (String lvPlayer : lvPlayers)
		{
			assertTrue(lvPlayer, ((MediaPlayer) PicPacHost.field(lvSounds, lvPlayer)).isPlaying());
		}
	}

	@Test
	public void helpShowsAuthorFromTheTwentySixthTap()
	{
		PicPacMainActivity lvMain = PicPacHost.startMain();
		lvMain.findViewById(R.id.buttonInfo).performClick();
		Intent lvIntent = nextStarted();
		assertEquals(PicPacHelp.class.getName(), lvIntent.getComponent().getClassName());
		PicPacHelp lvHelp = Robolectric.buildActivity(PicPacHelp.class, lvIntent).setup().get();
		TextView lvButton = lvHelp.findViewById(R.id.buttonFun);
		String lvHelpText = lvButton.getText().toString();
		// Twenty-five taps leave the button text unchanged; the twenty-sixth shows the author
		// line.
		for (int i = 0; i < 25; i++)
		{
			lvButton.performClick();
		}
		assertEquals(lvHelpText, lvButton.getText().toString());
		lvButton.performClick();
		assertTrue(lvButton.getText().toString().startsWith("Author:"));
	}

	@Test
	public void backOpensRateWhichSharesRatesAndLeaves() throws Exception
	{
		PicPacMainActivity lvMain = PicPacHost.startMain();
		String lvPackage = lvMain.getPackageName();
		// Back on the main screen opens the rate screen for a result.
		back(lvMain);
		IntentForResult lvFor = shadowOf(lvMain).getNextStartedActivityForResult();
		PicPacRate lvRate = opened(lvMain, PicPacRate.class, lvFor);
		// Starts recorded so far are cleared, so the next one read is the share.
		shadowOf(mApp).clearNextStartedActivities();
		lvRate.findViewById(R.id.rateShareImageView).performClick();
		Intent lvShare = nextStarted();
		assertEquals(Intent.ACTION_SEND, lvShare.getAction());
		assertEquals("image/*", lvShare.getType());
		// The share sends the share_picture drawable of the app's own package as an image stream
		// together with a text, and the rate screen stays open.
		assertEquals(Uri.parse("android.resource://" + lvPackage + "/drawable/share_picture"), lvShare.getParcelableExtra(Intent.EXTRA_STREAM));
		assertNotNull(lvShare.getStringExtra(Intent.EXTRA_TEXT));
		assertFalse(lvRate.isFinishing());

		lvRate.findViewById(R.id.rateStarImageView).performClick();
		assertTrue(lvRate.isFinishing());
		// After the rate screen finishes, the main screen's answer to the star is to view the
		// market link for its own package.
		PicPacHost.answer(lvRate, lvMain, lvFor.intent);
		Intent lvMarket = nextStarted();
		assertEquals(Intent.ACTION_VIEW, lvMarket.getAction());
		assertEquals("market://details?id=" + lvPackage, lvMarket.getDataString());
		assertFalse(lvMain.isFinishing());

		back(lvMain);
		lvFor = shadowOf(lvMain).getNextStartedActivityForResult();
		lvRate = opened(lvMain, PicPacRate.class, lvFor);
		// The off button ends the app: music stops and the main screen finishes.
		lvRate.findViewById(R.id.rateOffImageView).performClick();
		PicPacHost.answer(lvRate, lvMain, lvFor.intent);
		assertFalse(PicPacHost.music().isPlaying());
		assertTrue(lvMain.isFinishing());
	}

	@Test
	public void rateOpensWebPageWhenNoAppTakesMarketLink()
	{
		PicPacMainActivity lvMain = PicPacHost.startMain();
		String lvPackage = lvMain.getPackageName();
		ResolveInfo lvBrowser = new ResolveInfo();
		lvBrowser.activityInfo = new ActivityInfo();
		lvBrowser.activityInfo.packageName = "org.example.browser";
		lvBrowser.activityInfo.name = "org.example.browser.Browser";
		// Only the web store address for the package resolves to an activity.
		shadowOf(mApp.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + lvPackage)), lvBrowser);
		// With activity checks on, starting an intent that no activity resolves fails, so the
		// market link cannot be opened and the main screen ends up starting the web page.
		shadowOf(mApp).checkActivities(true);

		back(lvMain);
		IntentForResult lvFor = shadowOf(lvMain).getNextStartedActivityForResult();
		PicPacRate lvRate = opened(lvMain, PicPacRate.class, lvFor);
		lvRate.findViewById(R.id.rateStarImageView).performClick();
		// Cleared after the star tap, so the next start read is the one caused by the answer.
		shadowOf(mApp).clearNextStartedActivities();
		PicPacHost.answer(lvRate, lvMain, lvFor.intent);
		Intent lvWeb = nextStarted();
		assertEquals(Intent.ACTION_VIEW, lvWeb.getAction());
		assertEquals("play.google.com", lvWeb.getData().getHost());
		assertEquals(lvPackage, lvWeb.getData().getQueryParameter("id"));
	}

	@Test
	public void choiceIsSavedOnBackAndSaveStateAndRestoredAtNextStart()
	{
		PicPacHost.knowSounds();
		ActivityController<PicPacMainActivity> lvController = Robolectric.buildActivity(PicPacMainActivity.class).setup().windowFocusChanged(true);
		PicPacMainActivity lvMain = lvController.get();
		PicPacHost.idle();
		SharedPreferences lvSaved = lvMain.getPreferences(Context.MODE_PRIVATE);
		choose(lvMain, R.id.buttonPac, PicPacSelectLevel.class, R.id.select_levelList, 1);
		choose(lvMain, R.id.buttonPic, PicPacSelectPicture.class, R.id.select_pictureList, 5);
		// Back saves the chosen size, 9, and the picture row, 5; saving instance state also writes
		// the later choice of 25.
		back(lvMain);
		assertEquals(9, lvSaved.getInt("picpac_size", 0));
		assertEquals(5, lvSaved.getInt("picpac_state_new", 0));
		choose(lvMain, R.id.buttonPac, PicPacSelectLevel.class, R.id.select_levelList, 3);
		lvController.saveInstanceState(new Bundle());
		assertEquals(25, lvSaved.getInt("picpac_size", 0));

		// A new main screen restores the board size, the die and the picture icon from the saved
		// choices.
		PicPacMainActivity lvNext = PicPacHost.startMain();
		assertEquals(25, bricks(lvNext));
		assertTrue(icon(lvNext, R.id.buttonPac, R.drawable.wuerfel5));
		assertTrue(icon(lvNext, R.id.buttonPic, R.drawable.startbild4_icon_transparent));
	}

	@Test
	public void missingCameraOrFilePictureFallsBackToFirstBuiltInPicture()
	{
		for (int lvState : new int[] {0, 1})
		{
			// States 0 and 1 are the camera and file rows; with no such picture the screen falls
			// back to the first built-in picture and stores row 2 on back.
			mApp.getSharedPreferences("PicPacMainActivity", Context.MODE_PRIVATE).edit().putInt("picpac_state_new", lvState).commit();
			PicPacMainActivity lvMain = PicPacHost.startMain();
			assertEquals(4, bricks(lvMain));
			assertTrue(boardFrom(lvMain, R.drawable.startbild1));
			assertTrue(icon(lvMain, R.id.buttonPic, R.drawable.startbild1_icon_transparent));
			back(lvMain);
			assertEquals(2, lvMain.getPreferences(Context.MODE_PRIVATE).getInt("picpac_state_new", -1));
		}
	}

	@Test
	public void infoAndOptionScreensShowTheirLayouts()
	{
		Activity lvInfo = Robolectric.buildActivity(PicPacInfo.class, new Intent(mApp, PicPacInfo.class)).setup().get();
		Activity lvOptions = Robolectric.buildActivity(PicPacOptionActivity.class, new Intent(mApp, PicPacOptionActivity.class)).setup().get();
		// Each screen's first content child is a text view, checked only by the start or a part of
		// its text.
		assertTrue(((TextView) ((ViewGroup) lvInfo.findViewById(android.R.id.content)).getChildAt(0)).getText().toString().contains("Kids edition"));
		assertTrue(((TextView) ((ViewGroup) lvOptions.findViewById(android.R.id.content)).getChildAt(0)).getText().toString().startsWith("Options"));
	}
}
