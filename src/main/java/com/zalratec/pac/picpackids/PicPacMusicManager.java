/*
 * Process-wide singleton that holds one looping MediaPlayer. initalizeMediaPlayer must run before
 * startPlaying or stopPlaying, which resume and pause that player.
 */
package com.zalratec.pac.picpackids;

import android.content.Context;
import android.media.MediaPlayer;

public class PicPacMusicManager 
{
	private static PicPacMusicManager refrence = null;
	private MediaPlayer mMediaPlayer = null;

	/**
	 * Creates the single instance on the first call and returns the same one afterwards.
	 */
	public static PicPacMusicManager getInstance() 
	{
        if (refrence == null) 
        {
        	refrence = new PicPacMusicManager();         
        }
        return refrence;
    }
	
	public void initalizeMediaPlayer(Context argContext, int argMusicId) 
	{
		// A second call, e.g. from a recreated screen, releases the earlier player first.
		if (mMediaPlayer != null)
		{
			mMediaPlayer.release();
		}
		mMediaPlayer = MediaPlayer.create(argContext, argMusicId);
		mMediaPlayer.setLooping(true); 
    }
	
	public void startPlaying() 
	{
		mMediaPlayer.start();
	}
	
	public void stopPlaying() 
	{
		// Pauses rather than stops, so the next startPlaying continues from the same position.
		mMediaPlayer.pause();
	}
}
