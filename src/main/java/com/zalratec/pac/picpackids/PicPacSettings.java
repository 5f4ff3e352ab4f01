/*
 * Shows three checkboxes for music, sound and mania mode, loads their states from the default
 * shared preferences, and writes each change back at once through checkMusic, checkSound and
 * checkManiaMode. The "mania_mode" key is the same flag the score screen reads to choose its key
 * set. The music switch also starts or stops playback through the shared PicPacMusicManager
 * instance. Leaving with back returns result code 50.
 */
package com.zalratec.pac.picpackids;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class PicPacSettings extends Activity {

	/**
	 * Result code handed to the caller on back press.
	 */
	private static final int RETURN_FROM_SETTINGS = 50;
	private boolean mIsMusicOn, mIsSoundOn, mIsManiaModeOn;

	private CheckBox mMusic, mSound, mManiaMode;
	

	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed finishes the screen, which hands it on.
		setResult(RETURN_FROM_SETTINGS);
		super.onBackPressed();
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_pic_pac_settings);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

		mMusic = (CheckBox) findViewById(R.id.checkBoxMusic);
		mSound = (CheckBox) findViewById(R.id.checkBoxSound);
		mManiaMode = (CheckBox) findViewById(R.id.checkBoxManiaMode);

		SharedPreferences lvPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Defaults apply on first launch: music and sound on, mania mode off.
		mIsMusicOn = lvPreferences.getBoolean("music", true);
		mIsSoundOn = lvPreferences.getBoolean("sound", true);
		mIsManiaModeOn = lvPreferences.getBoolean("mania_mode", false);

		mMusic.setChecked(mIsMusicOn);
		mSound.setChecked(mIsSoundOn);
		mManiaMode.setChecked(mIsManiaModeOn);
		
		// Label colour marks the mode, blue for Easy and red for Mania, matching the score
		// screen's title.
		if (!mIsManiaModeOn) {
			mManiaMode.setTextColor(0xFF3F38FF); // EasyMode = Blau
		} else {
			mManiaMode.setTextColor(0xFFCC0029); // ManiaMode = Rot
		}

		// Listeners are attached only after setChecked, so restoring the saved state does not fire
		// them and write the preferences back.
		mMusic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				checkMusic(buttonView.isChecked());
			}
		});

		mSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				checkSound(buttonView.isChecked());
			}
		});

		mManiaMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				checkManiaMode(buttonView.isChecked());
			}
		});
	}

	public void checkMusic(boolean isChecked) {

		SharedPreferences lvSettings = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor lvEditPref = lvSettings.edit();
		lvEditPref.putBoolean("music", isChecked);
		// commit writes synchronously, so the stored flag is saved before playback is started or
		// stopped.
		lvEditPref.commit();

		if (isChecked) {
			PicPacMusicManager.getInstance().startPlaying();
		} else {
			PicPacMusicManager.getInstance().stopPlaying();
		}
	}

	public void checkSound(boolean isChecked) {

		SharedPreferences lvSettings = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor lvEditPref = lvSettings.edit();
		lvEditPref.putBoolean("sound", isChecked);
		lvEditPref.commit();
	}

	public void checkManiaMode(boolean isChecked) {

		SharedPreferences lvSettings = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor lvEditPref = lvSettings.edit();
		// The colour is updated together with the stored flag so the label matches the new mode
		// right away.
		if (!isChecked) {
			mManiaMode.setTextColor(0xFF3F38FF); // EasyMode = Blau
		} else {
			mManiaMode.setTextColor(0xFFCC0029); // ManiaMode = Rot
		}
		
		lvEditPref.putBoolean("mania_mode", isChecked);
		lvEditPref.commit();
	}
}
