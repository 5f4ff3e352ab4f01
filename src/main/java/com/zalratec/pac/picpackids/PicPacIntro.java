/*
 * Splash screen that chooses an intro image from the version_name string. A background thread then
 * adds a dot to a text every 500 ms for three seconds, opens PicPacMainActivity and finishes
 * itself. Back presses are ignored while it runs.
 */
package com.zalratec.pac.picpackids;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public class PicPacIntro extends Activity 
{
	/**
	 * The empty body swallows back presses, so the splash cannot be left before the timer ends.
	 */
	@Override
    public void onBackPressed() 
	{
        
    }
	
 	@Override
    public void onCreate(Bundle savedInstanceState) 
 	{
        super.onCreate(savedInstanceState);
      
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pic_pac_intro);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        final TextView mSucess = (TextView) findViewById(R.id.intro_picpac_sucess_text);
        mSucess.setText(".");
        
        ImageView mIcon = (ImageView) findViewById(R.id.intro_imageViewPicture);
        
        String lvVersionName = getResources().getString(R.string.version_name);
        
        // "Lite" is tested first, so a name containing both words gets the lite image; a name with
        // neither gets the default image.
        if (lvVersionName.contains("Lite"))
        {
        	mIcon.setBackgroundResource(R.drawable.intro_lite);
        }
        else if (lvVersionName.contains("Kids"))
        {
        	mIcon.setBackgroundResource(R.drawable.intro_kids);
        }
        else
        {
        	mIcon.setBackgroundResource(R.drawable.intro_picpac);
        }
        
        // Adds a dot every half second for three seconds, then opens the main screen
        Thread welcomeThread = new Thread() 
        {
            int wait = 0;
            // Created when the thread object is built inside onCreate, so it belongs to the UI
            // thread and the posted dot updates run there.
            Handler handler = new Handler();
            @Override
            public void run() 
            {
                try 
                {
                    super.run();
                   
                    // Six passes: wait climbs 500, 1000 … 3000, so the text grows from "." to
                    // seven dots.
                    while(wait<3000)
                    {
                        sleep(500);
                        wait+=500;
                        
                        handler.post(new Runnable()
                        {
							@Override
							public void run() 
							{
								String lvFort = mSucess.getText().toString();
		                        lvFort += ".";
		            			mSucess.setText(lvFort);
							}
                        });
                    }
                } 
                catch (Exception e) 
                {
                    System.out.println("EXc=" + e);
                } 
                finally 
                {
                    // Sits in finally, so the main screen opens even if the sleep is interrupted.
                    startActivity(new Intent(PicPacIntro.this,PicPacMainActivity.class));
                    finish();
                }
            }
        };
      welcomeThread.start();
    }
  
}
