package com.lorvibex.fuse;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import java.security.SecureRandom;

/**
 * Class used for opening embedded web browsers inside a Fuse application.
 */
public class FuseWebView extends BroadcastReceiver {

	/**
	  * Contains the custom Intent for web view
	  */
	private static final String INTENT_FILTER =
			"com.lorvibex.fuse.custom.intent.action.FuseWebView";
		
	/**
	  * Tag used in logging
	  */
	static final String LOG_TAG = "FuseWebView";
	
	/**
	  * Flag which indicates debugging mode. Should be disabled in release mode.
	  */
	static final boolean mDebug = false;

	/**
	  * The actual web view instance
	  */
	private WebView mWebView;

	/**
	  * Flag which is set if the web view is initialized
	  */
	private boolean mIsInitialized = false;

	/**
	  * Flag which is set while this instance is registered for its intents
	  */
	private boolean mIsRegistered = false;

	/**
	  * The activity's view group: Used to add/remove the web view
	  */
	private ViewGroup mViewGroup = null;

	/**
	  * The activity context
	  */
	private Context mContext;

	/**
	  * Identifier of this instance, used to address its intents
	  */
	private final String mObjectId = Long.toHexString(new SecureRandom().nextLong());
	
	/**
	* Constructor
	* @param context	the activity context
	*/
	public FuseWebView(Context context) {
		// The context must be the Fuse activity, or this cast throws. If Fuse's layout is still
		// null, attach and detach take the content-view branch.
		mViewGroup = ((Fuse)context).getLayout();
		mContext = context;
    }
	
	@Override
	public void finalize() {
	}
	
	public int open(String url, int x, int y, int width, int height)
	{
		//Register for Fuse Web View intents
		// Registered once before sending so this instance receives its own open intent; it stays
		// registered until a close intent reaches it.
		if (!mIsRegistered)
		{
			mIsRegistered = true;
			mContext.registerReceiver(this, new IntentFilter (INTENT_FILTER));
		}
		
		Intent intent = createIntent();
		intent.putExtra("action", "open");
		intent.putExtra("url", url);
		intent.putExtra("x", x);
		intent.putExtra("y", y);
		intent.putExtra("width", width);
		intent.putExtra("height", height);

		mContext.sendBroadcast(intent);
		
		// Always returns 1; the web view only appears later, when the broadcast is delivered.
		return 1;
	}
	
	void close() {

		Intent intent = createIntent();
		
		intent.putExtra("action", "close");

		// If open was never called, this instance is not registered and never receives this
		// broadcast.
		mContext.sendBroadcast(intent);
	}
	
	//Overriding BroadcastReceiver Functions
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// The web view is created on the first intent received, even one meant for another
		// instance. A receiver registered without a handler runs on the main thread, where a
		// WebView has to be created.
		if (!mIsInitialized)
		{
			//Special case the first time, initialize the web view
			mIsInitialized = true;
			mWebView = new WebView(mContext);
			mWebView.setWebViewClient(new FuseWebViewClient());
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.getSettings().setSupportZoom(true);
		}
		
		// Every FuseWebView listens on the same action; the random id keeps each instance to its
		// own intents.
		String target = intent.getStringExtra("object");
		//If the intent is for this instance execute its action
		if(mObjectId.equals(target))
		{
			String action = intent.getStringExtra("action");
			
			if(action.compareTo("open") == 0)
			{
				int x = intent.getIntExtra("x", 0);
				int y = intent.getIntExtra("y", 0);
				// A missing size falls back to 1 by 1 pixel, and a missing position to the origin.
				int width = intent.getIntExtra("width", 1);
				int height = intent.getIntExtra("height", 1);
				String url = intent.getStringExtra("url");

				// attachWebView skips a view that is already a child, so detaching first lets a
				// repeated open apply the new position and size.
				detachWebView();
				attachWebView(x, y, width, height);
				mWebView.loadUrl(url);
			}
			else if (action.compareTo("close") == 0)
			{
				detachWebView();
				mContext.unregisterReceiver(this);
				mIsRegistered = false;
			}
		}
	}
    
	private Intent createIntent()
	{
		Intent intent = new Intent();
		intent.setAction(INTENT_FILTER);
		// Limits delivery to receivers in this application.
		intent.setPackage(mContext.getPackageName());
		intent.putExtra("object", mObjectId);
		return intent;
	}
	
	private class FuseWebViewClient extends WebViewClient
	{
	    /**
	     * Every link loads inside this web view instead of being handed to another app.
	     */
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url)
	    {
	        view.loadUrl(url);
	        return true;
	    }
	}
	
	private void attachWebView(int x, int y, int width, int height)
    {
    	if (mViewGroup != null)
    	{
    		if (mViewGroup.indexOfChild(mWebView) == -1)
    		{
    			mViewGroup.addView(mWebView, new AbsoluteLayout.LayoutParams(
    	        		width, height, x, y));
    		}
    	}
    	else
    	{
    		// No view group: add the web view directly to the activity's content
    		((Activity)mContext).addContentView(mWebView, new AbsoluteLayout.LayoutParams(
    				width, height, x, y));	
    	}
    }
    
    private void detachWebView()
    {
    	if (mViewGroup != null)
    	{
			int index = mViewGroup.indexOfChild(mWebView);
			if (index != -1)
			{
				mViewGroup.removeViewAt(index);
			}
    	}
    	else
    	{
    		// addContentView places the view in the activity's content frame, hence the
    		// FrameLayout cast.
    		((FrameLayout)mWebView.getParent()).removeView(mWebView);
    	}
    }
}
