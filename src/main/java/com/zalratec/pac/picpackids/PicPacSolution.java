/*
 * Displays a result screen whose contents come from intent extras: a level, a stars string, a time
 * string and a record flag. onCreate reads the extras, sets German or English labels based on the
 * default locale, shows the record image only when the record flag is nonzero, and picks a die
 * image from the level. The OK button leaves the screen through onBackPressed.
 */
package com.zalratec.pac.picpackids;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

public class PicPacSolution extends Activity {
	private Intent mIntent;

	private int mLevel = 0;
	private String mStars = "";
	private String mTime = "";
	private int mRecord = 0;
	boolean mIsGerman = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pic_pac_solved);

		// ISO3 language codes are lowercase letters such as "deu", so the case-insensitive compare
		// is what matches German; every other language gets the English labels.
		if (Locale.getDefault().getISO3Language().equalsIgnoreCase("DEU")) {
			mIsGerman = true;
		}

		TextView mScoreStr = (TextView) findViewById(R.id.solutionScoreTextView);
		TextView mTimeStr = (TextView) findViewById(R.id.solutionTimeTextView);
		ImageView mRecordSign = (ImageView) findViewById(R.id.solutionRecordImageView);
		ImageView mLevelWuerfel = (ImageView) findViewById(R.id.solutionLevelImageView);
		TextView mTimeValue = (TextView) findViewById(R.id.solutionTimeValueTextView);
		TextView mStarsValue = (TextView) findViewById(R.id.solutionScoreCountTextView);

		Button mOkButton = (Button) findViewById(R.id.solutionButtonOK);

		// Get all extras from the intent initiating solution
		mIntent = getIntent();

		// Without an intent, or without these extras, level and record stay 0, so no die image is
		// set and the record sign is hidden.
		if (mIntent != null) {
			mLevel = mIntent.getIntExtra("solution_level", 0);
			mStars = mIntent.getStringExtra("solution_stars");
			mTime = mIntent.getStringExtra("solution_time");
			mRecord = mIntent.getIntExtra("solution_record", 0);
		}

		if (mIsGerman) {
			mScoreStr.setText("Punkte:");
			mTimeStr.setText("Zeit:");
		} else {
			mScoreStr.setText("Score:");
			mTimeStr.setText("Time:");
		}

		if (mRecord == 0) {
			mRecordSign.setVisibility(View.GONE);
		} else {
			mRecordSign.setVisibility(View.VISIBLE);
		}

		// Only the square levels pick an image, with n*n mapping to die n (for example level 9
		// gives wuerfel3); any other level keeps the layout's own image.
		if (mLevel == 1) {
			mLevelWuerfel.setImageResource(R.drawable.wuerfel1);
		} else if (mLevel == 4) {
			mLevelWuerfel.setImageResource(R.drawable.wuerfel2);
		} else if (mLevel == 9) {
			mLevelWuerfel.setImageResource(R.drawable.wuerfel3);
		} else if (mLevel == 16) {
			mLevelWuerfel.setImageResource(R.drawable.wuerfel4);
		} else if (mLevel == 25) {
			mLevelWuerfel.setImageResource(R.drawable.wuerfel5);
		}

		mTimeValue.setText(mTime);
		mStarsValue.setText(mStars);

		mOkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The default back handling finishes this activity, returning to the previous
				// screen.
				onBackPressed();
			}
		});
	}
}
