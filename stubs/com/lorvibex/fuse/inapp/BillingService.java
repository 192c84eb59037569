package com.lorvibex.fuse.inapp;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the store's billing service, which can't be had here. It answers unpaid: a
 * purchase doesn't go through, and it owns only the items in sOwned, none unless a test puts one.
 */
public class BillingService
{
	public static final Set<String> sOwned = new HashSet<>();

	boolean purchase(String itemId)
	{
		return sOwned.contains(itemId);
	}

	Set<String> getPurchases()
	{
		return sOwned;
	}
}
