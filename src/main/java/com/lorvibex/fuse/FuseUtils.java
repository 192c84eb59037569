/*
 * Wraps an Activity to open URLs and to read phone, SIM and locale details. Each telephony getter
 * fetches the TelephonyManager again and falls back to the string "null" when the service is
 * missing.
 */
package com.lorvibex.fuse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

public class FuseUtils
{
	/**
	  * Tag used in logging
	  */
	static final String LOG_TAG = "FuseUtils";
	
	/**
	  * General activity for things like getting system services
	  */
	Activity mContext;	
	
	/**
	  * Flag which indicates debugging mode. Should be disabled in release mode.
	  */
	static final boolean mDebug = false;
			
	/**
     * Constructor
     */
	public FuseUtils(Activity act)
	{
		mContext = act;
	}

	public void LaunchUrl(String url)
	{
		// The system chooses the app that handles the URI; startActivity throws
		// ActivityNotFoundException when no app can.
		mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
	
	public String GetIMEI()
	{	
		TelephonyManager tman = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
		// Without a telephony service the result is the four-letter text "null", not a Java null,
		// so callers must compare text.
		String imei = "null";
		if(tman != null)
		{
			imei = tman.getDeviceId();
		}
		return imei;
	}
	
	public String GetPhoneNr()
	{	
		TelephonyManager tman = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
		String phonenr = "null";
		if(tman != null)
		{
			phonenr = tman.getLine1Number();
		}
		return phonenr;
	}
	
	public String GetCountryCode()
	{	
		TelephonyManager tman = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
		String countryISO = "null";
		if(tman != null)
		{
			countryISO = tman.getSimCountryIso();
		}
		return countryISO;
	}
	
	public String GetOperatorName()
	{	
		TelephonyManager tman = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
		String operatorName = "null";
		if(tman != null)
		{
			operatorName = tman.getSimOperatorName();
		}
		return operatorName;
	}
	
	/**
	 * @return the language code of the current locale
	 */
	public String GetLanguage()
	{		
		// Two-letter code of the configured locale; a German locale gives "de".
		return mContext.getResources().getConfiguration().locale.getLanguage();
	}
}
