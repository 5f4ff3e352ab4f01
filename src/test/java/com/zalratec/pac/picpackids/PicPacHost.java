package com.zalratec.pac.picpackids;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The device's part for the tests: the media player knows the app's raw sounds, and the main
 * screen gets the window focus on which it builds its board.
 */
final class PicPacHost
{
	private PicPacHost()
	{
	}

	static void knowSounds()
	{
		ShadowMediaPlayer.setMediaInfoProvider(argSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/**
	 * Starts the main screen as the splash does, lets it build its board and runs what it posted.
	 */
	static PicPacMainActivity startMain()
	{
		knowSounds();
		PicPacMainActivity lvMain = Robolectric.buildActivity(PicPacMainActivity.class, new Intent()).setup().windowFocusChanged(true).get();
		idle();
		return lvMain;
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Reads a private field where the screen can't show the state, such as a brick's orientation.
	 */
	static Object field(Object argOwner, String argName) throws Exception
	{
		Field lvField = argOwner.getClass().getDeclaredField(argName);
		lvField.setAccessible(true);
		return lvField.get(argOwner);
	}

	static MediaPlayer music() throws Exception
	{
		return (MediaPlayer) field(PicPacMusicManager.getInstance(), "mMediaPlayer");
	}

	/**
	 * Hands the answer of a finished screen to the screen that asked for it, as the device does.
	 */
	static void answer(Activity argFrom, Activity argTo, Intent argRequest)
	{
		assertTrue(argFrom.isFinishing());
		shadowOf(argTo).receiveResult(argRequest, shadowOf(argFrom).getResultCode(), shadowOf(argFrom).getResultIntent());
		idle();
	}
}
