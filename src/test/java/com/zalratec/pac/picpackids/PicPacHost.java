package com.zalratec.pac.picpackids;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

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
}
