/*
 * Starts the engine on its own thread, named FuseMain, as soon as it is constructed, and keeps a
 * SurfaceView for the activity to show. Pause, resume, configuration and leave events go straight
 * to FuseEngine's static methods. onLeave should come last, since it blocks until FuseEngine.run
 * returns.
 */
package com.lorvibex.fuse;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.SurfaceView;
import android.view.View;

/**
 * The engine's main task: the engine draws on its view and runs on its thread.
 */
public class MainTask
{
	private final SurfaceView mView;
	private final Thread mThread;

	public MainTask(Activity activity, final String codePath, final Configuration config)
	{
		mView = new SurfaceView(activity);
		mThread = new Thread(() -> FuseEngine.run(codePath, config), "FuseMain");
		mThread.start();
	}

	public View GetView()
	{
		return mView;
	}

	public void onPause(boolean pause)
	{
		FuseEngine.pause(pause);
	}

	public void onResume()
	{
		FuseEngine.resume();
	}

	public void onConfigurationChanged(Configuration newConfig)
	{
		FuseEngine.configurationChanged(newConfig);
	}

	/**
	 * Has the engine quit and waits for its thread to end.
	 */
	public void onLeave()
	{
		FuseEngine.quit();
		try
		{
			mThread.join();
		}
		catch (InterruptedException e)
		{
			// Restores the interrupt flag so the caller still sees it; onLeave then returns
			// without the thread having ended.
			Thread.currentThread().interrupt();
		}
	}
}
