/*
 * Connects the purchase broadcasts to FuseEngine.purchaseResult. mService exists only from onStart
 * to onStop, and onDestroy just repeats onStop. While mService is null, a refresh reports nothing.
 */
package com.lorvibex.fuse.inapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorvibex.fuse.FuseEngine;

/**
 * Carries out the purchase requests that AdsHelpers broadcasts against the store's billing
 * service, and tells the engine each item and whether it is bought.
 */
public class InAppBilling extends BroadcastReceiver
{
	/**
	 * The connection to the store's billing service; null while disconnected
	 */
	private BillingService mService = null;

	public InAppBilling(Context context)
	{
	}

	public void onStart()
	{
		mService = new BillingService();
	}

	public void onStop()
	{
		mService = null;
	}

	public void onDestroy()
	{
		onStop();
	}

	/**
	 * An intent with an "item" extra buys that item; one without reports the items already bought.
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String itemId = intent.getStringExtra("item");
		if (itemId != null)
		{
			// Every item request gets an answer even while disconnected: the && short-circuits, so
			// the engine hears false rather than nothing.
			FuseEngine.purchaseResult(itemId, mService != null && mService.purchase(itemId));
		}
		else if (mService != null)
		{
			for (String owned : mService.getPurchases())
			{
				FuseEngine.purchaseResult(owned, true);
			}
		}
	}
}
