package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK's EasyTracker (the real SDK is not served here). It sends
 * nothing; it logs each activity start and stop that the app reports.
 */
public class EasyTracker
{
	private static final String TAG = "EasyTracker";

	private static EasyTracker sInstance = null;

	private EasyTracker()
	{
	}

	public static EasyTracker getInstance(Context argContext)
	{
		if (sInstance == null)
		{
			sInstance = new EasyTracker();
		}
		return sInstance;
	}

	public void activityStart(Activity argActivity)
	{
		Log.i(TAG, "activityStart " + argActivity.getClass().getSimpleName());
	}

	public void activityStop(Activity argActivity)
	{
		Log.i(TAG, "activityStop " + argActivity.getClass().getSimpleName());
	}
}
