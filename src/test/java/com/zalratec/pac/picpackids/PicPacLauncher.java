/*
 * Drives the app the way a tap on the launcher icon does, from the splash through to the main
 * screen, and prints what each screen shows rather than asserting it. The splash works on its own
 * thread, so the test polls the main looper until the splash has both started its successor and
 * finished. The main screen is then built from the very intent the splash started and given window
 * focus. Last, the whole window is drawn into a bitmap and saved as a PNG.
 */
package com.zalratec.pac.picpackids;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start in its host: does what the device does for the launcher icon and no more.
 * Run with: mvn test -Dtest=PicPacLauncher (a plain mvn test leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class PicPacLauncher
{
	@Test
	public void launch() throws Exception
	{
		PicPacHost.knowSounds();

		// The action and category are the ones the home screen sends for a launcher icon, so the
		// splash sees no extras.
		Intent lvLaunch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), PicPacIntro.class);
		Activity lvIntro = Robolectric.buildActivity(PicPacIntro.class, lvLaunch).setup().get();
		Intent lvNext = null;
		// The splash starts the main screen and then finishes, from its own thread.
		while (lvNext == null || !lvIntro.isFinishing())
		{
			// The real sleep lets the splash thread post its work, and idling the main looper then
			// runs it.
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			if (lvNext == null)
			{
				// getNextStartedActivity takes the intent off the queue, so it is read only until
				// one is found and then kept.
				lvNext = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
		}
		System.out.println("PicPacIntro shows: " + ((TextView) lvIntro.findViewById(R.id.intro_picpac_sucess_text)).getText()
				+ " (edition: " + lvIntro.getString(R.string.version_name) + "), then starts " + lvNext.getComponent().getShortClassName()
				+ ", finished: " + lvIntro.isFinishing());

		// Window focus is handed over explicitly because the main screen waits for it before it
		// builds the board.
		Activity lvMain = Robolectric.buildActivity(PicPacMainActivity.class, lvNext).setup().windowFocusChanged(true).get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("PicPacMainActivity title: " + lvMain.getTitle());
		StringBuilder lvButtons = new StringBuilder();
		// Only the buttons that are visible are named, by their resource entry names.
		for (int lvId : new int[] {R.id.buttonPic, R.id.buttonPac, R.id.buttonStart, R.id.buttonStop, R.id.buttonInfo, R.id.buttonStar})
		{
			if (lvMain.findViewById(lvId).getVisibility() == View.VISIBLE)
			{
				lvButtons.append(' ').append(lvMain.getResources().getResourceEntryName(lvId));
			}
		}
		System.out.println("Visible buttons:" + lvButtons);
		System.out.println("Time: " + ((TextView) lvMain.findViewById(R.id.timeText)).getText());
		// The board's area holds the two black areas and the bricks.
		System.out.println("Bricks: " + (((ViewGroup) lvMain.findViewById(R.id.wholearea)).getChildCount() - 2));

		View lvScreen = lvMain.getWindow().getDecorView();
		// The bitmap matches the decor view's size, so the PNG holds the full window as it is laid
		// out.
		Bitmap lvShot = Bitmap.createBitmap(lvScreen.getWidth(), lvScreen.getHeight(), Bitmap.Config.ARGB_8888);
		lvScreen.draw(new Canvas(lvShot));
		// The path is relative to the working directory of the test run.
		File lvFile = new File("target/picpac-main.png");
		try (FileOutputStream lvOut = new FileOutputStream(lvFile))
		{
			lvShot.compress(Bitmap.CompressFormat.PNG, 100, lvOut);
		}
		System.out.println("Screenshot: " + lvFile.getAbsolutePath());
	}
}
