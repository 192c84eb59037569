package com.lorvibex.fuse;

import android.content.Context;

/**
 * CUSTOM_INTENT is the same action string that Fuse registers its InAppBilling receiver for, so
 * the two must change together.
 */
public class AdsHelpers
{
	/**
	  * Tag used in logging
	  */
	private static final String LOG_TAG = "Fuse_AdsHelpers";

	/**
	  * Constant string for our custom Intent 
	  */
	public static final String CUSTOM_INTENT = "com.lorvibex.fuse.custom.intent.action.TEST";


	public static void createAdView(final Context context,  String clientid, String companyname, String appname, String keywords,
			String 	channelid, int testflag, int adLogic, final int adCount, final int[] adTypes)
	{
	}

	public static void showAdView(final Context context,  final int x, final int y, final int w, final int h)
	{
	}
	
	public static void hideAdView(final Context context)
	{
	}

	public static void refreshAdView(final Context context)
	{
	}

	public static void switchStream(final Context context, final int stream)
	{
	}

	public static void initInterstitialManager(final Context context, final int[] adTypes, final int adCount, final int adLogic)
	{
	}

	public static void showInterstitial(final Context context)
	{
	}

	public static void initiatePurchase(final Context context, final String itemId)
	{
	}

	public static void refreshPurchases(final Context context)
	{
	}
	
	public static void postDisableAdsMessage(final Context context)
	{
	}
}
