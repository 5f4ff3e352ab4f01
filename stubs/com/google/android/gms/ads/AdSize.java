package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's AdSize (the real SDK is not served here): only the banner size that
 * the main screen asks for, in dp.
 */
public final class AdSize
{
	public static final AdSize BANNER = new AdSize(320, 50);

	final int mWidth;
	final int mHeight;

	private AdSize(int argWidth, int argHeight)
	{
		mWidth = argWidth;
		mHeight = argHeight;
	}
}
