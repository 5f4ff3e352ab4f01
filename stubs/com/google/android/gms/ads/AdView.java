package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the ad SDK's banner view (the real SDK is not served here, and ad services are not
 * rebuilt). It is a plain grey View of the ad size that loads no ad and opens no connection; it
 * only logs the calls the app makes.
 */
public class AdView extends View
{
	private static final String TAG = "AdView";

	private String mAdUnitId;
	private AdSize mAdSize = AdSize.BANNER;

	public AdView(Context argContext)
	{
		super(argContext);
		setBackgroundColor(Color.LTGRAY);
	}

	public void setAdUnitId(String argAdUnitId)
	{
		mAdUnitId = argAdUnitId;
	}

	public void setAdSize(AdSize argAdSize)
	{
		mAdSize = argAdSize;
	}

	public void loadAd(AdRequest argRequest)
	{
		Log.i(TAG, "loadAd " + mAdUnitId + ": stand-in, no ad is fetched");
	}

	public void resume()
	{
		Log.i(TAG, "resume");
	}

	public void pause()
	{
		Log.i(TAG, "pause");
	}

	public void destroy()
	{
		Log.i(TAG, "destroy");
	}

	@Override
	protected void onMeasure(int argWidthSpec, int argHeightSpec)
	{
		float lvDensity = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (mAdSize.mWidth * lvDensity), argWidthSpec),
				resolveSize((int) (mAdSize.mHeight * lvDensity), argHeightSpec));
	}
}
