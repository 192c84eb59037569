package com.lorvibex.fuse;

import android.content.res.Configuration;
import android.util.Log;

/**
 * Stand-in for the Fuse engine, native code that is not here: it logs each call that reaches it,
 * and its run waits, paused or not, until it is told to quit.
 */
public class FuseEngine
{
	static final String LOG_TAG = "FuseEngine";
	private static final Object sLock = new Object();
	private static boolean sQuit = false;

	static void run(String apkPath, Configuration config)
	{
		Log.i(LOG_TAG, "run " + apkPath + " " + config);
		synchronized (sLock)
		{
			while (!sQuit)
			{
				try { sLock.wait(); } catch (InterruptedException e) { return; }
			}
		}
		Log.i(LOG_TAG, "quit");
	}

	static void quit()
	{
		synchronized (sLock)
		{
			sQuit = true;
			sLock.notifyAll();
		}
	}

	static void pause(boolean pause) { Log.i(LOG_TAG, "pause " + pause); }

	static void resume() { Log.i(LOG_TAG, "resume"); }

	static void configurationChanged(Configuration config) { Log.i(LOG_TAG, "configuration " + config); }

	static void videoDone(int notificationTarget) { Log.i(LOG_TAG, "video done " + notificationTarget); }

	public static void purchaseResult(String itemId, boolean bought) { Log.i(LOG_TAG, "item " + itemId + " bought " + bought); }
}
