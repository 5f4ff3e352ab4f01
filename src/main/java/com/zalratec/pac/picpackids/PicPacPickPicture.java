/*
 * Preview screen that loads the image at the path in the "pick_picture_path" extra, scales it and
 * shows it. Yes returns RESULT_OK and No returns RESULT_CANCELED, which PicPacFileExplorer then
 * acts on.
 */
package com.zalratec.pac.picpackids;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

public class PicPacPickPicture extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pic_pac_pick_picture);
		
		final ImageView mYesButton = (ImageView) findViewById(R.id.pick_pictureYesImageView);
		final ImageView mNoButton = (ImageView) findViewById(R.id.pick_pictureNoImageView);
		ImageView mPicture = (ImageView) findViewById(R.id.pick_picturePictureView);
		
		String lvPathPickImage = getIntent().getStringExtra("pick_picture_path");
		Drawable lvDrawable = Drawable.createFromPath(lvPathPickImage);
		// Scaled to exactly 200 by 200 pixels whatever the source proportions, with filtering off.
		Bitmap lvBitmapResized = Bitmap.createScaledBitmap(((BitmapDrawable) lvDrawable).getBitmap(), 200, 200, false);
		
		Drawable lvDrawableShow = new BitmapDrawable(getResources(), lvBitmapResized);
		
		mPicture.setBackgroundDrawable(lvDrawableShow);
        
        mYesButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) 
			{
				// The result must be set before finish so that the caller receives it.
				PicPacPickPicture.this.setResult(RESULT_OK);
				finish();
			}
		});
        
		mNoButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) 
			{
				PicPacPickPicture.this.setResult(RESULT_CANCELED);
				finish();
			}
		});
	}
}
