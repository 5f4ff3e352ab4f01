/*
 * Keeps one shared instance that holds a MediaPlayer for each game sound. Callers first run each
 * initializer with a context and a resource id, then call the matching play method. Each play
 * method reads the boolean default shared preference "sound", which counts as on when unset, and
 * starts its player only when it is on. Only the click initializer stores the context that every
 * play method uses for this lookup, so it must run before any sound plays.
 */
package com.zalratec.pac.picpackids;

import android.content.Context;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

public class PicPacSoundManager {
	/**
	 * Created on the first getInstance call; being static, it lives as long as the class stays
	 * loaded.
	 */
	private static PicPacSoundManager refrence = null;

	/**
	 * Each player stays null until its initializer runs, and MediaPlayer.create returns null when
	 * creation fails. An initializer that runs again releases the earlier player.
	 */
	private MediaPlayer mMediaPlayerClick = null;
	private MediaPlayer mMediaPlayerSolution = null;
	private MediaPlayer mMediaPlayerMix = null;
	private MediaPlayer mMediaPlayerSolve = null;
	private MediaPlayer mMediaPlayerMirrored = null;
	/**
	 * Set only by initalizeSoundManagerClick; all five play methods need it to read the sound
	 * preference.
	 */
	private Context mContext = null;

	public static PicPacSoundManager getInstance() {
		if (refrence == null) {
			refrence = new PicPacSoundManager();
		}
		return refrence;
	}

	public void initalizeSoundManagerClick(Context argContext, int argMusicId) {
		if (mMediaPlayerClick != null) {
			mMediaPlayerClick.release();
		}
		// A later call replaces the stored context, so the preference lookup always uses the
		// context from the latest click initialization.
		mMediaPlayerClick = MediaPlayer.create(argContext, argMusicId);
		mContext = argContext;
	}

	public void initalizeSoundManagerSolution(Context argContext, int argMusicId) {
		if (mMediaPlayerSolution != null) {
			mMediaPlayerSolution.release();
		}
		mMediaPlayerSolution = MediaPlayer.create(argContext, argMusicId);
	}

	public void initalizeSoundManagerMix(Context argContext, int argMusicId) {
		if (mMediaPlayerMix != null) {
			mMediaPlayerMix.release();
		}
		mMediaPlayerMix = MediaPlayer.create(argContext, argMusicId);
	}

	public void initalizeSoundManagerSolve(Context argContext, int argMusicId) {
		if (mMediaPlayerSolve != null) {
			mMediaPlayerSolve.release();
		}
		mMediaPlayerSolve = MediaPlayer.create(argContext, argMusicId);
	}

	public void initalizeSoundManagerMirrored(Context argContext, int argMusicId) {
		if (mMediaPlayerMirrored != null) {
			mMediaPlayerMirrored.release();
		}
		mMediaPlayerMirrored = MediaPlayer.create(argContext, argMusicId);
	}

	public void click() {
		boolean mIsSoundOn = PreferenceManager.getDefaultSharedPreferences(
				mContext).getBoolean("sound", true);
		if (mIsSoundOn) {
			// Rewinding first makes quick repeated clicks restart the sound from its beginning;
			// the other play methods call start without seeking.
			mMediaPlayerClick.seekTo(0);
			mMediaPlayerClick.start();
		}
	}

	public void solution() {
		boolean mIsSoundOn = PreferenceManager.getDefaultSharedPreferences(
				mContext).getBoolean("sound", true);
		if (mIsSoundOn) {
			mMediaPlayerSolution.start();
		}
	}

	public void mix() {
		boolean mIsSoundOn = PreferenceManager.getDefaultSharedPreferences(
				mContext).getBoolean("sound", true);
		if (mIsSoundOn) {
			mMediaPlayerMix.start();
		}
	}

	public void solve() {
		boolean mIsSoundOn = PreferenceManager.getDefaultSharedPreferences(
				mContext).getBoolean("sound", true);
		if (mIsSoundOn) {
			mMediaPlayerSolve.start();
		}
	}

	public void mirrored() {
		boolean mIsSoundOn = PreferenceManager.getDefaultSharedPreferences(
				mContext).getBoolean("sound", true);
		if (mIsSoundOn) {
			mMediaPlayerMirrored.start();
		}
	}
}
