/*
 * Activity that hosts the engine's view in an AbsoluteLayout, which other helpers use to place
 * banners, video and web views at absolute positions. It forwards lifecycle and configuration
 * events to MainTask and InAppBilling, and registers InAppBilling for the purchase broadcasts from
 * AdsHelpers. Destroying the activity ends the whole process.
 */
package com.lorvibex.fuse;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.lorvibex.fuse.inapp.InAppBilling;

public class Fuse extends Activity {
	static final boolean mDebug = false;
    static final String LOG_TAG = "Fuse";
    private MainTask mMainTask = null;
    private ViewGroup mLayout;
    private InAppBilling m_InAppBilling; 
    

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.gc();

        mMainTask = new MainTask(this, this.getPackageCodePath(), this.getResources().getConfiguration());
        mLayout = new AbsoluteLayout(this);
        // Added first so the views added later, such as ads, video and web views, draw on top of
        // the full-screen engine view at 0,0.
        mLayout.addView(mMainTask.GetView(), new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0));
        setContentView(mLayout);

        //In-App Billing
        m_InAppBilling = new InAppBilling(this);
		// Broadcasts from AdsHelpers.sendToBilling arrive at InAppBilling through this
		// registration.
		this.registerReceiver(m_InAppBilling, new IntentFilter(AdsHelpers.CUSTOM_INTENT));
    }   
    
	@Override
	protected void onStart() {
		super.onStart();
		if(m_InAppBilling != null)
		{
			m_InAppBilling.onStart();
		}
	}
		    
    @Override
	protected void onStop() {
    	super.onStop();
    	if(m_InAppBilling != null)
		{
			m_InAppBilling.onStop();
		}
	}    

    @Override
    protected void onPause() {
        super.onPause();
        if (mMainTask != null)
            mMainTask.onPause(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMainTask != null)
            mMainTask.onResume();
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	if(mMainTask != null)
    	{
			mMainTask.onLeave();
    	}
		// Cleared so later setFocus or lifecycle calls skip the task.
		mMainTask = null;
		if(m_InAppBilling != null)
		{
			m_InAppBilling.onDestroy();
		}
    	// Kills the process, so onLeave and the billing cleanup must run before this line.
    	System.exit(0);
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		if (mMainTask != null)
			mMainTask.onConfigurationChanged(newConfig);
	}

    public VideoPlayer createVideoPlayer(int notificationTarget) {
        // The player gets mLayout so its view goes into the same layout as the engine view.
        return new VideoPlayer(this, mLayout, notificationTarget);
    }

    public FuseWebView createWebView() {
        return new FuseWebView(this);
    }

    public ViewGroup getLayout() {
        return mLayout;
    }

    public void setFocus() {
        // Focus regain reuses the resume path of MainTask.
        if (mMainTask != null)
            mMainTask.onResume();
    }
}
