/*
 * Rating prompt with three image buttons. The star button and the off button finish with the
 * custom result codes 10 and 20, so a caller must compare against those values rather than
 * RESULT_OK. The share button sends a text and a bundled image through an ACTION_SEND intent and
 * leaves the screen open.
 */
package com.zalratec.pac.picpackids;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

public class PicPacRate extends Activity 
{
	private static final int RETURN_FROM_RATE_RESULT_RATE = 10;
	private static final int RETURN_FROM_RATE_RESULT_OFF = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pic_pac_rate);
	
		final ImageView mRateButton = (ImageView) findViewById(R.id.rateStarImageView);
		final ImageView mOffButton = (ImageView) findViewById(R.id.rateOffImageView);
		ImageView mShareButton = (ImageView) findViewById(R.id.rateShareImageView);
		
		mRateButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) 
			{
				PicPacRate.this.setResult(RETURN_FROM_RATE_RESULT_RATE);
				finish();		
			}
		});
		
		mOffButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) 
			{
				PicPacRate.this.setResult(RETURN_FROM_RATE_RESULT_OFF);
				finish();		
			}
		});
		
		mShareButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) 
			{
				String lvText = "Puzzle Mania! \nOpen link with Play Store \nhttps://play.google.com/store/apps/details?id=com.zalratec.pac.picpackids";
				// Resource URI naming the share_picture drawable inside this package, passed as
				// the shared stream.
				Uri lvImageUri = Uri.parse("android.resource://" + getPackageName() + "/drawable/share_picture");
				
				Intent lvIntent = new Intent();	
			    lvIntent.setAction(Intent.ACTION_SEND);
			    lvIntent.putExtra(Intent.EXTRA_STREAM, lvImageUri);
			    lvIntent.putExtra(Intent.EXTRA_TEXT, lvText);
			    	    
			    //A MIME_TYPE must be set to share image
			    lvIntent.setType("image/*");
			    
			    PicPacRate.this.startActivity(lvIntent);
			    // The screen stays open after sharing; a later star or off tap replaces this
			    // result.
			    PicPacRate.this.setResult(RESULT_CANCELED);
			}
		});
	}
}
