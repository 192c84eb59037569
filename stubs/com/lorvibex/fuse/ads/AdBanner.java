package com.lorvibex.fuse.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import java.util.Arrays;

/**
 * Stand-in for the ad network's SDK, which can't be had here: the banner shows a solid
 * placeholder, and each load and show is logged.
 */
public class AdBanner extends View
{
	static final String LOG_TAG = "AdNetwork";

	public AdBanner(Context context, String clientid, String companyname, String appname, String keywords,
			String channelid, int testflag, int adLogic, int adCount, int[] adTypes)
	{
		super(context);
		setBackgroundColor(Color.rgb(255, 160, 0));
		Log.i(LOG_TAG, "banner " + clientid + " " + companyname + " " + appname + " " + keywords + " " + channelid
				+ " " + testflag + " " + adLogic + " " + adCount + " " + Arrays.toString(adTypes));
	}

	public void loadAd()
	{
		Log.i(LOG_TAG, "banner load");
	}

	public static class Interstitial
	{
		public Interstitial(Context context, int[] adTypes, int adCount, int adLogic)
		{
			Log.i(LOG_TAG, "interstitial " + Arrays.toString(adTypes) + " " + adCount + " " + adLogic);
		}

		public void show()
		{
			Log.i(LOG_TAG, "interstitial show");
		}
	}
}
