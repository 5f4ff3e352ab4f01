package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's AdRequest (the real SDK is not served here). A request carries
 * nothing: no ad is fetched.
 */
public final class AdRequest
{
	private AdRequest()
	{
	}

	public static final class Builder
	{
		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
