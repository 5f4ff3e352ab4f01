/*
 * Shows the solved-puzzle counts, weighted points and best solve times for either the Easy or the
 * Mania key set in the default shared preferences. The key set is chosen once in onCreate from the
 * "mania_mode" flag. onCreate wires the views, sets German or English labels, then calls
 * loadPrefs, which reads the counts and times, multiplies the counts by fixed weights and fills
 * the text views; best times are formatted by getDurationString. Each reset button zeroes one
 * group of keys through resetScore or resetTimes, then calls loadPrefs again so the screen shows
 * the zeros.
 */
package com.zalratec.pac.picpackids;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Locale;

public class PicPacScore extends Activity {
	
	/**
	 * Points per solved puzzle for keys score1 through score5; loadPrefs multiplies each stored
	 * count by its weight, so 3 solves stored under score2 give 3 × 20 = 60 points.
	 */
	private static final int SCORE_MUL1 = 1;
	private static final int SCORE_MUL2 = 20;
	private static final int SCORE_MUL3 = 150;
	private static final int SCORE_MUL4 = 500;
	private static final int SCORE_MUL5 = 800;
		
	private TextView mScoreCount2, mScoreCount3, mScoreCount4, mScoreCount5, mScorePoints2, mScorePoints3, mScorePoints4, mScorePoints5, mScoreAllPoints, mBestTime2, mBestTime3, mBestTime4, mBestTime5, mScoreHeadline, mTimeHeadLine;
	/**
	 * Set once in onCreate from the device language and read by getDurationString, so it has to be
	 * set before the first loadPrefs call.
	 */
	private boolean mIsGerman = false;
	/**
	 * Chooses between the plain keys and the "_mania" keys in every read and reset; it is assigned
	 * only in onCreate, so the screen keeps one key set for its lifetime.
	 */
	private boolean mManiaMode;
	private Button mResetScore, mResetBestTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_pac_score);
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		
		// ISO 639-2 code of the default locale; German gives "deu", matched without regard to
		// case, and any other language falls back to English.
		String lvCurrentLocale = Locale.getDefault().getISO3Language();
		if (lvCurrentLocale.equalsIgnoreCase("DEU")) {
			mIsGerman = true;
		}

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		mManiaMode = settings.getBoolean("mania_mode", false);
		
		// The coloured title suffix uses the same red and blue as the mode checkbox label on the
		// settings screen.
		if (mManiaMode) {
			String htmlString="Puzzle Mania! <font color=#cc0029>(Mania)</font>";
			setTitle(Html.fromHtml(htmlString));
		} else {
			String htmlString="Puzzle Mania! <font color=#3F38FF>(Easy)</font>";
			setTitle(Html.fromHtml(htmlString));
		}
				
		mScoreHeadline = (TextView) findViewById(R.id.scoreHeadline);
		mTimeHeadLine = (TextView) findViewById(R.id.timeHeadline);
		mScoreCount2 = (TextView) findViewById(R.id.scoreCount2);
		mScoreCount3 = (TextView) findViewById(R.id.scoreCount3);
		mScoreCount4 = (TextView) findViewById(R.id.scoreCount4);
		mScoreCount5 = (TextView) findViewById(R.id.scoreCount5);
		mScorePoints2 = (TextView) findViewById(R.id.scorePoints2);
		mScorePoints3 = (TextView) findViewById(R.id.scorePoints3);
		mScorePoints4 = (TextView) findViewById(R.id.scorePoints4);
		mScorePoints5 = (TextView) findViewById(R.id.scorePoints5);
		mScoreAllPoints = (TextView) findViewById(R.id.scorePointsTotal);
		mBestTime2 = (TextView) findViewById(R.id.bestTime2);
		mBestTime3 = (TextView) findViewById(R.id.bestTime3);
		mBestTime4 = (TextView) findViewById(R.id.bestTime4);
		mBestTime5 = (TextView) findViewById(R.id.bestTime5);
		mResetScore = (Button) findViewById(R.id.resetScore);
		mResetBestTime = (Button) findViewById(R.id.resetTime);
		
		// resetScore commits synchronously, so the following loadPrefs already reads the zeroed
		// counts and total.
		mResetScore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				resetScore();
				loadPrefs();
			}
		});
		
		mResetBestTime.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				resetTimes();
				loadPrefs();
			}
		});		
		
		if (mIsGerman) {
			mResetScore.setText("Punkte zur\u00fccksetzen");
			mResetBestTime.setText("Bestzeiten zur\u00fccksetzen");
			mScoreHeadline.setText("Punkte");
			mTimeHeadLine.setText("Bestzeiten");
		 } else {
			 mResetScore.setText("Reset Score");
			 mResetBestTime.setText("Reset Best Times");
			 mScoreHeadline.setText("Score");
			 mTimeHeadLine.setText("Best Times");
		}

		// Runs after mIsGerman is set so the best-time texts come out in the right language.
		loadPrefs();
	}

	/*
	 * losche die Punkte.
	 */
	private void resetScore() {
		// Zeroes all five counts of the current mode, including score1, whose count has no row of
		// its own but feeds the total; the other mode's keys stay untouched.
		SharedPreferences lvSettings = PreferenceManager.getDefaultSharedPreferences(this); 
		SharedPreferences.Editor lvEditPref = lvSettings.edit();
		
		if (mManiaMode) {
			lvEditPref.putInt ("score1_mania", 0);
			lvEditPref.putInt ("score2_mania",  0);
			lvEditPref.putInt ("score3_mania", 0); 
			lvEditPref.putInt ("score4_mania", 0); 
			lvEditPref.putInt ("score5_mania", 0);
		} else {
			lvEditPref.putInt ("score1", 0);
			lvEditPref.putInt ("score2",  0);
			lvEditPref.putInt ("score3", 0); 
			lvEditPref.putInt ("score4", 0); 
			lvEditPref.putInt ("score5", 0);
		}
		lvEditPref.commit();
	}

	/*
	 * loesche die Bestzeiten
	 */
	private void resetTimes() {
		// Zeroes best_time1 to best_time5 of the current mode; 0 is the value loadPrefs shows as
		// "---".
		SharedPreferences lvSettings = PreferenceManager.getDefaultSharedPreferences(this); 
		SharedPreferences.Editor lvEditPref = lvSettings.edit();

		if (mManiaMode) {
			lvEditPref.putInt("best_time1_mania", 0);
			lvEditPref.putInt("best_time2_mania", 0);
			lvEditPref.putInt("best_time3_mania", 0);
			lvEditPref.putInt("best_time4_mania", 0);
			lvEditPref.putInt("best_time5_mania", 0);
		} else {
			lvEditPref.putInt("best_time1", 0);
			lvEditPref.putInt("best_time2", 0);
			lvEditPref.putInt("best_time3", 0);
			lvEditPref.putInt("best_time4", 0);
			lvEditPref.putInt("best_time5", 0);
		}

		lvEditPref.commit();
	}
	
	private void loadPrefs() {
		SharedPreferences lvPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		int lvScore1, lvScore2, lvScore3, lvScore4, lvScore5, lvBestTime2, lvBestTime3, lvBestTime4, lvBestTime5;
		int lvScoreMul1, lvScoreMul2, lvScoreMul3, lvScoreMul4, lvScoreMul5, lvScoreAll;
		
		// Missing keys read as 0, so a fresh install shows zero counts and "---" for every time;
		// only best times 2 to 5 are read, one per visible row.
		if (mManiaMode) {
			lvScore1 = lvPreferences.getInt("score1_mania", 0);
			lvScore2 = lvPreferences.getInt("score2_mania", 0);
			lvScore3 = lvPreferences.getInt("score3_mania", 0);
			lvScore4 = lvPreferences.getInt("score4_mania", 0);
			lvScore5 = lvPreferences.getInt("score5_mania", 0);
			lvBestTime2 = lvPreferences.getInt("best_time2_mania", 0);
			lvBestTime3 = lvPreferences.getInt("best_time3_mania", 0);
			lvBestTime4 = lvPreferences.getInt("best_time4_mania", 0);
			lvBestTime5 = lvPreferences.getInt("best_time5_mania", 0);
		} else {
			lvScore1 = lvPreferences.getInt("score1", 0);
			lvScore2 = lvPreferences.getInt("score2", 0);
			lvScore3 = lvPreferences.getInt("score3", 0);
			lvScore4 = lvPreferences.getInt("score4", 0);
			lvScore5 = lvPreferences.getInt("score5", 0);
			lvBestTime2 = lvPreferences.getInt("best_time2", 0);
			lvBestTime3 = lvPreferences.getInt("best_time3", 0);
			lvBestTime4 = lvPreferences.getInt("best_time4", 0);
			lvBestTime5 = lvPreferences.getInt("best_time5", 0);
		}

		// Weighted points; score1 has weight 1 and appears only in the total. Example: counts 0,
		// 3, 2, 1, 0 give 0 + 60 + 300 + 500 + 0 = 860.
		lvScoreMul1 = lvScore1 * SCORE_MUL1;
		lvScoreMul2 = lvScore2 * SCORE_MUL2;
		lvScoreMul3 = lvScore3 * SCORE_MUL3;
		lvScoreMul4 = lvScore4 * SCORE_MUL4;
		lvScoreMul5 = lvScore5 * SCORE_MUL5;
		
		lvScoreAll = lvScoreMul1 + lvScoreMul2 + lvScoreMul3 + lvScoreMul4 + lvScoreMul5;
		
		mScoreCount2.setText(String.valueOf(lvScore2));
		mScoreCount3.setText(String.valueOf(lvScore3));
		mScoreCount4.setText(String.valueOf(lvScore4));
		mScoreCount5.setText(String.valueOf(lvScore5));
		
		mScorePoints2.setText(String.valueOf(lvScoreMul2));
		mScorePoints3.setText(String.valueOf(lvScoreMul3));
		mScorePoints4.setText(String.valueOf(lvScoreMul4));
		mScorePoints5.setText(String.valueOf(lvScoreMul5));
		mScoreAllPoints.setText(String.valueOf(lvScoreAll));	
		
		// A stored time of 0 or less means no best time yet and shows "---"; positive values are
		// seconds.
		if (lvBestTime2 > 0) {
			mBestTime2.setText(getDurationString(lvBestTime2));
		} else {
			mBestTime2.setText("---");
		}
		
		if (lvBestTime3 > 0) {
			mBestTime3.setText(getDurationString(lvBestTime3));
		} else {
			mBestTime3.setText("---");
		}
		
		if (lvBestTime4 > 0) {
			mBestTime4.setText(getDurationString(lvBestTime4));
		} else {
			mBestTime4.setText("---");
		}
		
		if (lvBestTime5 > 0) {
			mBestTime5.setText(getDurationString(lvBestTime5));
		} else {
			mBestTime5.setText("---");
		}
	}
	
	/**
	 * Splits a second count into hours, minutes and seconds and picks the widest unit that is
	 * non-zero. Examples: 45 gives "45 seconds", 75 gives "1:15 minutes", 3725 gives "1:02:05
	 * hours"; with German labels the unit words change and exactly 1 second reads "1 Sekunde".
	 */
	private String getDurationString (int seconds) {
		
		int hours = seconds / 3600; 
		int minutes = (seconds % 3600) / 60; 
		int secondsOnly = seconds % 60; 

		String lvReturnStr;
		
		if (hours == 0) {
			// keine Stunden
			if (minutes == 0) {
				// keine Minuten
				if (mIsGerman) {
					if (secondsOnly == 1) {
						lvReturnStr = Integer.toString(secondsOnly) + " Sekunde"; // nur eine Sekunde
					} else {
						lvReturnStr = Integer.toString(secondsOnly) + " Sekunden";
					}
				} else {
					lvReturnStr = Integer.toString(secondsOnly) + " seconds";
				}
			} else {
				// nur Minuten
				if (mIsGerman) {
					lvReturnStr = Integer.toString(minutes) + ":" + twoDigitString(secondsOnly) + " Minuten";
				} else {
					lvReturnStr = Integer.toString(minutes) + ":" + twoDigitString(secondsOnly) + " minutes";
				}
			}
		} else {
			// Stunden
			if (mIsGerman) {
				lvReturnStr = Integer.toString(hours) + ":"+ twoDigitString(minutes) + ":" + twoDigitString(secondsOnly) + " Stunden";
			} else {
				lvReturnStr = Integer.toString(hours) + ":" + twoDigitString(minutes) + ":" + twoDigitString(secondsOnly) + " hours";
			}
		}
		
		return lvReturnStr;
	}
	
	/**
	 * Left-pads a value below 10 with one zero, so 7 gives "07", 0 gives "00" and 42 stays "42";
	 * callers here pass only minutes or seconds in the range 0 to 59.
	 */
	private String twoDigitString(int number) {

		  if (number == 0) {
		    return "00";
		  }
		  
		  if (number / 10 == 0) {
		    return "0" + number;
		  }
		  
		  return String.valueOf(number);
	}
}
