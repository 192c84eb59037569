/*
 * Static helpers the game engine calls to manage a banner ad, an interstitial, the volume stream
 * and in-app purchases. Every UI-affecting call goes through runOnUi, which needs the context to
 * be an Activity, and showAdView also needs it to be a Fuse, whose layout hosts the banner.
 * sAdView and sInterstitial are shared state: they are set only by the create and init calls, and
 * show or refresh do nothing until then. Purchase requests leave as a broadcast on CUSTOM_INTENT.
 */
package com.lorvibex.fuse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.lorvibex.fuse.ads.AdBanner;

/**
 * CUSTOM_INTENT is the action that Fuse registers its InAppBilling receiver for.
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

	/**
	 * Null until the task posted by createAdView runs, and null again after postDisableAdsMessage.
	 */
	private static AdBanner sAdView = null;
	private static AdBanner.Interstitial sInterstitial = null;


	public static void createAdView(final Context context,  String clientid, String companyname, String appname, String keywords,
			String 	channelid, int testflag, int adLogic, final int adCount, final int[] adTypes)
	{
		// Construction is posted, so sAdView may still be null when this returns; a later call
		// posted from the same thread runs after it, because posted tasks run in order.
		runOnUi(context, () -> sAdView = new AdBanner(context, clientid, companyname, appname, keywords,
				channelid, testflag, adLogic, adCount, adTypes));
	}

	public static void showAdView(final Context context,  final int x, final int y, final int w, final int h)
	{
		runOnUi(context, () -> {
			if (sAdView != null)
			{
				// Removes any current parent first, because addView throws if the view already has
				// a parent; x, y, w and h are absolute layout pixels.
				detachAdView();
				((Fuse)context).getLayout().addView(sAdView, new AbsoluteLayout.LayoutParams(w, h, x, y));
			}
		});
	}
	
	public static void hideAdView(final Context context)
	{
		runOnUi(context, () -> detachAdView());
	}

	public static void refreshAdView(final Context context)
	{
		runOnUi(context, () -> {
			if (sAdView != null)
				sAdView.loadAd();
		});
	}

	public static void switchStream(final Context context, final int stream)
	{
		runOnUi(context, () -> ((Activity)context).setVolumeControlStream(stream));
	}

	public static void initInterstitialManager(final Context context, final int[] adTypes, final int adCount, final int adLogic)
	{
		runOnUi(context, () -> sInterstitial = new AdBanner.Interstitial(context, adTypes, adCount, adLogic));
	}

	public static void showInterstitial(final Context context)
	{
		runOnUi(context, () -> {
			if (sInterstitial != null)
				sInterstitial.show();
		});
	}

	public static void initiatePurchase(final Context context, final String itemId)
	{
		sendToBilling(context, itemId);
	}

	public static void refreshPurchases(final Context context)
	{
		sendToBilling(context, null);
	}
	
	public static void postDisableAdsMessage(final Context context)
	{
		runOnUi(context, () -> {
			detachAdView();
			// Clearing both makes later show and refresh calls do nothing until they are created
			// again.
			sAdView = null;
			sInterstitial = null;
		});
	}

	/**
	 * Asks InAppBilling to buy itemId, or with none, to report the items already bought.
	 */
	private static void sendToBilling(Context context, String itemId)
	{
		// For refreshPurchases the "item" extra is null; setPackage keeps the broadcast inside
		// this app, where Fuse registers InAppBilling for this action.
		context.sendBroadcast(new Intent(CUSTOM_INTENT).setPackage(context.getPackageName()).putExtra("item", itemId));
	}

	private static void detachAdView()
	{
		// getParent is null if the banner was never shown or is already hidden, so repeated hides
		// do nothing.
		if (sAdView != null && sAdView.getParent() != null)
			((ViewGroup)sAdView.getParent()).removeView(sAdView);
	}

	/**
	 * The engine calls these helpers from its own thread; their work runs on the UI thread.
	 */
	private static void runOnUi(Context context, Runnable work)
	{
		((Activity)context).runOnUiThread(work);
	}
}
