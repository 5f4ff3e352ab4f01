package com.zalratec.pac.picpackids.crop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.zalratec.pac.picpackids.R;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Lets the user cut a part out of the picture in extra "image-path" and writes that part back to
 * the same file as JPEG. Save returns RESULT_OK; discard, the back key and any failure to read or
 * write the file return RESULT_CANCELED. The caller's extra "scale" comes without an output size,
 * so the saved part keeps the picture's own pixels.
 */
public class CropImage extends Activity
{
	private static final int JPEG_QUALITY = 90;

	private String mImagePath;
	private CropImageView mImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Every way out except a successful save answers cancelled, the back key included.
		setResult(RESULT_CANCELED);

		mImagePath = getIntent().getStringExtra("image-path");
		Bitmap lvBitmap = null;
		if (mImagePath != null)
		{
			lvBitmap = BitmapFactory.decodeFile(mImagePath);
		}
		if (lvBitmap == null)
		{
			finish();
			return;
		}

		// Must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cropimage);

		mImageView = (CropImageView) findViewById(R.id.image);
		mImageView.setBitmap(lvBitmap);

		findViewById(R.id.discard).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});

		findViewById(R.id.rotateLeft).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				mImageView.rotate(-90);
			}
		});

		findViewById(R.id.rotateRight).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				mImageView.rotate(90);
			}
		});

		findViewById(R.id.save).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (saveCrop())
				{
					setResult(RESULT_OK);
				}
				finish();
			}
		});
	}

	/**
	 * Writes the selected part over the file at mImagePath. Returns false if it could not be
	 * written completely.
	 */
	private boolean saveCrop()
	{
		Bitmap lvCropped = mImageView.getCroppedBitmap();
		if (lvCropped == null)
			return false;

		boolean lvSaved = false;
		FileOutputStream lvOut = null;
		try
		{
			lvOut = new FileOutputStream(mImagePath);
			lvSaved = lvCropped.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, lvOut);
		}
		catch (IOException ex)
		{
			lvSaved = false;
		}
		finally
		{
			if (lvOut != null)
			{
				try
				{
					lvOut.close();
				}
				catch (IOException ex)
				{
					// Data that may not have reached the file counts as not saved.
					lvSaved = false;
				}
			}
		}
		return lvSaved;
	}
}
