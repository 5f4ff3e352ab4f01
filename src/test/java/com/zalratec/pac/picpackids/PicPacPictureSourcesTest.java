/*
 * Runs the three ways a picture reaches the board end to end: a file picked through the explorer
 * and the pick screen, a photo from the camera intent, and the crop screen. Each test picture is
 * red with a centred square split into four coloured quarters. Cuts and bricks can therefore be
 * checked by sampling a few pixels. The helpers chain the screens in order. choose taps a row of
 * the select screen and returns what the main screen starts next, crop opens CropImage on the
 * intent the main screen started, and PicPacHost.answer carries each result back. DecodingMedia
 * makes the media store decode the file named by the uri's path.
 */
package com.zalratec.pac.picpackids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalratec.pac.picpackids.crop.CropImage;
import com.zalratec.pac.picpackids.crop.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J8 picture from a file, J9 picture from the camera, J10 crop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PicPacPictureSourcesTest.DecodingMedia.class)
public class PicPacPictureSourcesTest
{
	private static final int RED = Color.RED, BLUE = Color.BLUE, YELLOW = Color.YELLOW, GREEN = Color.GREEN, MAGENTA = Color.MAGENTA;

	/**
	 * The device's media store reads the file behind the uri.
	 */
	@Implements(MediaStore.Images.Media.class)
	public static class DecodingMedia
	{
		/**
		 * The uri's path is read as a plain file path, so a picture the app names by a file uri
		 * decodes straight from disk.
		 */
		@Implementation
		protected static Bitmap getBitmap(ContentResolver argResolver, Uri argUri)
		{
			return BitmapFactory.decodeFile(argUri.getPath());
		}
	}

	/**
	 * Every file the tests make, and every file the app is expected to read or write, sits under
	 * this folder.
	 */
	private final File mRoot = Environment.getExternalStorageDirectory();

	@Test
	public void fileIsPickedCroppedAndBecomesTheBoard() throws Exception
	{
		File lvPhoto = picture(new File(mRoot, "photo.png"), 600, 200);
		PicPacMainActivity lvMain = PicPacHost.startMain();
		// Row 1 of the select screen leads to the file explorer, while row 0 leads to the camera.
		IntentForResult lvOpen = choose(lvMain, 1);
		assertEquals(PicPacFileExplorer.class.getName(), lvOpen.intent.getComponent().getClassName());
		PicPacFileExplorer lvExplorer = Robolectric.buildActivity(PicPacFileExplorer.class, lvOpen.intent).setup().get();

		Intent lvPickIntent = click(lvExplorer, "photo.png").intent;
		assertEquals(PicPacPickPicture.class.getName(), lvPickIntent.getComponent().getClassName());
		PicPacPickPicture lvPick = Robolectric.buildActivity(PicPacPickPicture.class, lvPickIntent).setup().get();
		Bitmap lvPreview = ((BitmapDrawable) lvPick.findViewById(R.id.pick_picturePictureView).getBackground()).getBitmap();
		// The pick screen's preview of the 600 by 200 photo is expected to be 200 by 200.
		assertEquals(200, lvPreview.getWidth());
		assertEquals(200, lvPreview.getHeight());
		lvPick.findViewById(R.id.pick_pictureYesImageView).performClick();
		PicPacHost.answer(lvPick, lvExplorer, lvPickIntent);

		assertTrue(lvExplorer.isFinishing());
		// Files.mismatch returns -1 only for identical contents, so the PNG is copied byte for
		// byte even though the copy is named .jpg.
		assertEquals(-1, Files.mismatch(lvPhoto.toPath(), new File(mRoot, "picpac/FILE.jpg").toPath()));
		PicPacHost.answer(lvExplorer, lvMain, lvOpen.intent);
		// The crop starts on the centred 200 by 200 square, x 200 to 400, which holds exactly the
		// four quarters. Save overwrites FILE.jpg with that square.
		crop(lvMain, R.id.save, new File(mRoot, "picpac/FILE.jpg"));
		// The folder icon on the picture button shows that the board came from a file.
		assertBoard(lvMain, R.drawable.folder);
	}

	@Test
	public void photoIsTakenCroppedAndBecomesTheBoard() throws Exception
	{
		PicPacMainActivity lvMain = PicPacHost.startMain();
		// The game is started first, so that the check at the end can see it reset.
		lvMain.findViewById(R.id.buttonStart).performClick();
		IntentForResult lvCamera = choose(lvMain, 0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, lvCamera.intent.getAction());
		File lvPhoto = new File(mRoot, "picpac/CAMERA.jpg");
		// The camera is told to write into picpac/CAMERA.jpg, and the crop is later opened on that
		// path.
		assertEquals(lvPhoto.getPath(), ((Uri) lvCamera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());

		// The picture is written only after the intent exists, as a camera app would do with
		// EXTRA_OUTPUT. In this 200 by 600 picture the square spans y 200 to 400.
		picture(lvPhoto, 200, 600);
		// The result data is null because the photo arrives in the file and not in the intent.
		shadowOf(lvMain).receiveResult(lvCamera.intent, Activity.RESULT_OK, null);
		crop(lvMain, R.id.save, lvPhoto);
		assertBoard(lvMain, R.drawable.camera);
		// The new board is in solved order, so the running game is reset.
		assertTrue(lvMain.mButtonPlayVisible);
		assertEquals(View.VISIBLE, lvMain.findViewById(R.id.buttonStart).getVisibility());
		assertEquals(View.GONE, lvMain.findViewById(R.id.buttonStop).getVisibility());
	}

	@Test
	public void discardedCropKeepsTheEarlierPicture() throws Exception
	{
		picture(new File(mRoot, "picpac/FILE.jpg"), 200, 200);
		// The stored value is set to 1 beforehand so the test can check, after back, that the
		// discarded crop left it at 1.
		RuntimeEnvironment.getApplication().getSharedPreferences("PicPacMainActivity", Context.MODE_PRIVATE).edit().putInt("picpac_state_new", 1).commit();
		PicPacMainActivity lvMain = PicPacHost.startMain();

		IntentForResult lvCamera = choose(lvMain, 0);
		File lvPhoto = picture(new File(mRoot, "picpac/CAMERA.jpg"), 300, 100);
		shadowOf(lvMain).receiveResult(lvCamera.intent, Activity.RESULT_OK, null);
		// Discard only finishes CropImage, whose result stays RESULT_CANCELED, so the main screen
		// must keep the board from FILE.jpg.
		crop(lvMain, R.id.discard, lvPhoto);

		assertBoard(lvMain, R.drawable.folder);
		lvMain.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("PicPacMainActivity", Context.MODE_PRIVATE).getInt("picpac_state_new", -1));
	}

	@Test
	public void explorerListsFoldersThenFilesWithoutHiddenOrUnreadableAndLeadsBack() throws Exception
	{
		for (String lvDir : new String[] {"beta", "Alpha", ".hidden", "Alpha/inner"})
		{
			// The folders include a hidden one and a nested one, so that hiding and going down and
			// up can be checked.
			assertTrue(new File(mRoot, lvDir).mkdir());
		}
		for (String lvFile : new String[] {"zeta.txt", "Apple.png", ".secret.png", "b.JPG", "Alpha/c.gif"})
		{
			// The names mix upper and lower case to test sorting, and include a hidden file and a
			// picture one folder down.
			assertTrue(new File(mRoot, lvFile).createNewFile());
		}
		// An entry that cannot be read even by root: a link to nothing.
		File lvBroken = Files.createSymbolicLink(new File(mRoot, "broken.png").toPath(), new File(mRoot, "missing.png").toPath()).toFile();
		assertFalse(lvBroken.canRead());

		PicPacMainActivity lvMain = PicPacHost.startMain();
		PicPacFileExplorer lvExplorer = Robolectric.buildActivity(PicPacFileExplorer.class, choose(lvMain, 1).intent).setup().get();
		// Folders come first, each with a trailing slash, then files, each group sorted without
		// regard to case. The hidden entries and the broken link are left out. picpac/ is listed
		// although this test makes no such folder before the main screen starts.
		List<String> lvRootRows = Arrays.asList("Alpha/", "beta/", "picpac/", "Apple.png", "b.JPG", "zeta.txt");
		assertEquals(lvRootRows, rows(lvExplorer));

		click(lvExplorer, "Alpha/");
		// Below the root, the first row is the root's path and the second is "../". Tapping them
		// leads back, as checked below.
		List<String> lvAlphaRows = Arrays.asList(mRoot.getPath(), "../", "inner/", "c.gif");
		assertEquals(lvAlphaRows, rows(lvExplorer));
		click(lvExplorer, "inner/");
		assertEquals(Arrays.asList(mRoot.getPath(), "../"), rows(lvExplorer));
		assertEquals("Location: " + new File(mRoot, "Alpha/inner").getPath(), ((TextView) lvExplorer.findViewById(R.id.path)).getText().toString());
		click(lvExplorer, "../");
		assertEquals(lvAlphaRows, rows(lvExplorer));
		click(lvExplorer, mRoot.getPath());
		assertEquals(lvRootRows, rows(lvExplorer));

		// Storage that can't be listed shows no entries.
		ShadowEnvironment.setExternalStorageDirectory(new File(mRoot, "gone").toPath());
		// A fresh explorer on a folder that does not exist shows no rows at all, not even the root
		// or "../" rows.
		assertEquals(Arrays.asList(), rows(Robolectric.buildActivity(PicPacFileExplorer.class).setup().get()));
	}

	@Test
	public void explorerOffersOnlyPicturesAndNoKeepsItOpen() throws Exception
	{
		// The upper-case extension must still count as a picture.
		picture(new File(mRoot, "photo.JPG"), 40, 40);
		assertTrue(new File(mRoot, "notes.txt").createNewFile());
		PicPacMainActivity lvMain = PicPacHost.startMain();
		ActivityController<PicPacFileExplorer> lvController = Robolectric.buildActivity(PicPacFileExplorer.class, choose(lvMain, 1).intent).setup();
		PicPacFileExplorer lvExplorer = lvController.get();

		// A null result means the explorer started nothing for the text file and showed a toast
		// instead.
		assertNull(click(lvExplorer, "notes.txt"));
		View lvToast = ShadowToast.getLatestToast().getView();
		assertEquals("notes.txt", ((TextView) lvToast.findViewById(R.id.mirroredText1)).getText().toString());
		assertEquals("is not a picture!", ((TextView) lvToast.findViewById(R.id.mirroredText2)).getText().toString());

		Intent lvPickIntent = click(lvExplorer, "photo.JPG").intent;
		// The pick screen receives the picture's full path in the extra "pick_picture_path".
		assertEquals(new File(mRoot, "photo.JPG").getPath(), lvPickIntent.getStringExtra("pick_picture_path"));
		PicPacPickPicture lvPick = Robolectric.buildActivity(PicPacPickPicture.class, lvPickIntent).setup().get();
		lvPick.findViewById(R.id.pick_pictureNoImageView).performClick();
		PicPacHost.answer(lvPick, lvExplorer, lvPickIntent);
		assertFalse(lvExplorer.isFinishing());
		assertFalse(new File(mRoot, "picpac/FILE.jpg").exists());

		// Made anew while the pick screen shows, the explorer no longer knows the file: Yes copies nothing and answers nothing.
		lvPickIntent = click(lvExplorer, "photo.JPG").intent;
		lvPick = Robolectric.buildActivity(PicPacPickPicture.class, lvPickIntent).setup().get();
		// recreate() rebuilds the explorer through the same controller, and the pick screen's
		// answer then goes to the new instance.
		lvExplorer = lvController.recreate().get();
		lvPick.findViewById(R.id.pick_pictureYesImageView).performClick();
		PicPacHost.answer(lvPick, lvExplorer, lvPickIntent);
		assertFalse(lvExplorer.isFinishing());
		assertFalse(new File(mRoot, "picpac/FILE.jpg").exists());
	}

	@Test
	public void cropTurnsMovesAndResizesInsideThePictureAndSavesTheSelection() throws Exception
	{
		// In this 640 by 320 picture, blue fills x 160 to 320 and y 0 to 160, and yellow fills x
		// 320 to 480 of those rows. Below them, green and magenta cover y 160 to 320 in the same
		// columns, and everything else is red.
		File lvFile = picture(new File(mRoot, "crop.png"), 640, 320);
		Intent lvIntent = new Intent(RuntimeEnvironment.getApplication(), CropImage.class).putExtra("image-path", lvFile.getPath()).putExtra("scale", true);
		CropImage lvCrop = Robolectric.buildActivity(CropImage.class, lvIntent).setup().get();
		PicPacHost.idle();
		CropImageView lvView = lvCrop.findViewById(R.id.image);

		lvCrop.findViewById(R.id.rotateRight).performClick();
		// A right turn gives a 320 by 640 picture and a new square at y 160 to 480. The old bottom
		// left, green, is now top left, and the old top right, yellow, is now bottom right.
		assertCut(lvView.getCroppedBitmap(), 320, 320, GREEN, YELLOW);
		lvCrop.findViewById(R.id.rotateLeft).performClick();
		// The left turn restores the first orientation, so the square is back at x 160 to 480 with
		// blue top left and magenta bottom right.
		assertCut(lvView.getCroppedBitmap(), 320, 320, BLUE, MAGENTA);

		// This repeats the view's fit scale and centring offset, so the test can aim at picture
		// pixels in view coordinates.
		float lvScale = Math.min(lvView.getWidth() / 640f, lvView.getHeight() / 320f);
		float lvX = (lvView.getWidth() - 640 * lvScale) / 2, lvY = (lvView.getHeight() - 320 * lvScale) / 2;
		// selection (160,0)-(480,320): 30 px inside its left edge moves it, as far as the picture allows
		drag(lvView, lvX + 160 * lvScale + 30, lvY + 160 * lvScale, 1000, 1000);
		// Moving 1000 view pixels right asks for more than the picture allows. The left edge
		// clamps at 640 - 320 = 320, which gives (320,0)-(640,320), with yellow at its top left
		// and red at its bottom right.
		assertCut(lvView.getCroppedBitmap(), 320, 320, YELLOW, RED);
		// (320,0)-(640,320): 20 px inside the top left corner resizes both edges
		drag(lvView, lvX + 320 * lvScale + 20, lvY + 20, 80 * lvScale, 80 * lvScale);
		// 80 view pixels become 80 picture pixels, so left goes from 320 to 400 and top from 0 to
		// 80. That leaves a 240 by 240 square.
		assertCut(lvView.getCroppedBitmap(), 240, 240, YELLOW, RED);
		// (400,80)-(640,320): corners stop at the picture's edges, and at 16 px
		drag(lvView, lvX + 640 * lvScale, lvY + 320 * lvScale, 1000, 1000);
		// The right and bottom edges are clamped to 640 and 320, so the selection is unchanged.
		assertCut(lvView.getCroppedBitmap(), 240, 240, YELLOW, RED);
		drag(lvView, lvX + 400 * lvScale, lvY + 80 * lvScale, -1000, -1000);
		// The left and top edges clamp to 0, so the selection becomes the whole 640 by 320
		// picture, red at both sampled corners.
		assertCut(lvView.getCroppedBitmap(), 640, 320, RED, RED);
		// The right and bottom edges stop 16 pixels from the left and top, leaving (0,0)-(16,16),
		// all red.
		drag(lvView, lvX + 640 * lvScale, lvY + 320 * lvScale, -1000, -1000);

		lvCrop.findViewById(R.id.save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(lvCrop).getResultCode());
		BitmapFactory.Options lvOptions = new BitmapFactory.Options();
		assertCut(BitmapFactory.decodeFile(lvFile.getPath(), lvOptions), 16, 16, RED, RED);
		// The file is named crop.png, yet save writes JPEG regardless of the name.
		assertEquals("image/jpeg", lvOptions.outMimeType);
	}

	/**
	 * A w x h picture: red, with the centred square split into blue, yellow (top) and green, magenta (bottom).
	 */
	private static File picture(File argFile, int argWidth, int argHeight) throws Exception
	{
		Bitmap lvBitmap = Bitmap.createBitmap(argWidth, argHeight, Bitmap.Config.ARGB_8888);
		Canvas lvCanvas = new Canvas(lvBitmap);
		lvCanvas.drawColor(RED);
		// The quarter side is half the shorter side, placed around the centre. For 640 by 320 that
		// is 160, starting at x 160 and y 0.
		int lvHalf = Math.min(argWidth, argHeight) / 2, lvX = argWidth / 2 - lvHalf, lvY = argHeight / 2 - lvHalf;
		int[] lvColours = {BLUE, YELLOW, GREEN, MAGENTA};
		Paint lvPaint = new Paint();
		for (int i = 0; i < 4; i++)
		{
			lvPaint.setColor(lvColours[i]);
			// i % 2 picks the column and i / 2 the row, so the colours fill top left, top right,
			// bottom left and bottom right in that order.
			int lvLeft = lvX + (i % 2) * lvHalf, lvTop = lvY + (i / 2) * lvHalf;
			lvCanvas.drawRect(lvLeft, lvTop, lvLeft + lvHalf, lvTop + lvHalf, lvPaint);
		}
		argFile.getParentFile().mkdirs();
		try (FileOutputStream lvOut = new FileOutputStream(argFile))
		{
			// The format follows the file name, so .png files are lossless and all others are JPEG
			// at quality 95.
			lvBitmap.compress(argFile.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, lvOut);
		}
		return argFile;
	}

	/**
	 * Taps a row of PicPacSelectPicture and hands its answer to the main screen; returns what the main screen starts next.
	 */
	private static IntentForResult choose(PicPacMainActivity argMain, int argRow)
	{
		argMain.findViewById(R.id.buttonPic).performClick();
		Intent lvIntent = shadowOf(argMain).getNextStartedActivityForResult().intent;
		PicPacSelectPicture lvSelect = Robolectric.buildActivity(PicPacSelectPicture.class, lvIntent).setup().get();
		ListView lvList = lvSelect.findViewById(R.id.select_pictureList);
		lvList.performItemClick(null, argRow, argRow);
		PicPacHost.answer(lvSelect, argMain, lvIntent);
		// This takes the screen the main screen starts in answer to the chosen row off the queue.
		return shadowOf(argMain).getNextStartedActivityForResult();
	}

	/**
	 * The main screen opens the crop on argPhoto; the user taps argButton and the answer goes back.
	 */
	private static void crop(PicPacMainActivity argMain, int argButton, File argPhoto)
	{
		Intent lvIntent = shadowOf(argMain).getNextStartedActivityForResult().intent;
		assertEquals(CropImage.class.getName(), lvIntent.getComponent().getClassName());
		assertEquals(argPhoto.getPath(), lvIntent.getStringExtra("image-path"));
		assertTrue(lvIntent.getBooleanExtra("scale", false));
		CropImage lvCrop = Robolectric.buildActivity(CropImage.class, lvIntent).setup().get();
		lvCrop.findViewById(argButton).performClick();
		PicPacHost.answer(lvCrop, argMain, lvIntent);
		// The second idle runs whatever the main screen posted while handling the crop's result,
		// before the board is checked.
		PicPacHost.idle();
	}

	private static List<String> rows(PicPacFileExplorer argExplorer)
	{
		ListAdapter lvAdapter = argExplorer.getListAdapter();
		List<String> lvRows = new ArrayList<String>();
		for (int i = 0; i < lvAdapter.getCount(); i++)
		{
			// The adapter's items are the row labels exactly as shown, with a trailing slash on
			// folders.
			lvRows.add((String) lvAdapter.getItem(i));
		}
		return lvRows;
	}

	/**
	 * Taps the row labelled argRow; returns the activity the explorer starts, or null.
	 */
	private static IntentForResult click(PicPacFileExplorer argExplorer, String argRow)
	{
		int lvPosition = rows(argExplorer).indexOf(argRow);
		// The label is the failure message, so a missing row names itself.
		assertTrue(argRow, lvPosition >= 0);
		argExplorer.getListView().performItemClick(null, lvPosition, lvPosition);
		return shadowOf(argExplorer).getNextStartedActivityForResult();
	}

	private static void drag(View argView, float argX, float argY, float argDx, float argDy)
	{
		argView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, argX, argY, 0));
		// A single move carries the whole delta, which the view measures from the down point
		// anyway.
		argView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, argX + argDx, argY + argDy, 0));
		argView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, argX + argDx, argY + argDy, 0));
	}

	private static void assertCut(Bitmap argCut, int argWidth, int argHeight, int argTopLeft, int argBottomRight)
	{
		assertEquals(argWidth + "x" + argHeight, argCut.getWidth() + "x" + argCut.getHeight());
		// The samples sit 2 pixels inside the corners, away from the border where JPEG and scaling
		// blend the colours.
		assertColour(argTopLeft, argCut.getPixel(2, 2));
		assertColour(argBottomRight, argCut.getPixel(argWidth - 3, argHeight - 3));
	}

	/**
	 * Bricks 0..3 run from the bottom left: they show the cut square's green, magenta, blue and yellow quarters.
	 */
	private static void assertBoard(PicPacMainActivity argMain, int argIcon)
	{
		ViewGroup lvArea = argMain.findViewById(R.id.wholearea);
		// The area holds two black areas followed by four bricks, so the bricks are children 2 to
		// 5.
		assertEquals(6, lvArea.getChildCount());
		int[] lvColours = {GREEN, MAGENTA, BLUE, YELLOW};
		for (int i = 0; i < 4; i++)
		{
			Bitmap lvTile = ((BitmapDrawable) lvArea.getChildAt(2 + i).getBackground()).getBitmap();
			assertColour(lvColours[i], lvTile.getPixel(lvTile.getWidth() / 2, lvTile.getHeight() / 2));
		}
		// The picture button's icon tells which source produced the board, and it is checked by
		// the resource the drawable was made from.
		assertEquals(argIcon, shadowOf(((ImageButton) argMain.findViewById(R.id.buttonPic)).getDrawable()).getCreatedFromResId());
	}

	private static void assertColour(int argExpected, int argActual)
	{
		// Alpha is ignored. The three channel differences are added, so red against (250, 10, 5)
		// gives 5 + 10 + 5 = 20, well under the limit of 90.
		int lvOff = Math.abs(Color.red(argExpected) - Color.red(argActual)) + Math.abs(Color.green(argExpected) - Color.green(argActual))
				+ Math.abs(Color.blue(argExpected) - Color.blue(argActual));
		assertTrue(String.format("expected #%08X, got #%08X", argExpected, argActual), lvOff < 90);
	}
}
