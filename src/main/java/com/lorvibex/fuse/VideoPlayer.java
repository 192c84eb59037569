/*
 * Shows one VideoView at a time in the given layout at a placed rectangle. When playback ends, by
 * itself or through stop, the view is removed and mNotificationTarget is reported to
 * FuseEngine.videoDone. All view work goes through runOnUiThread, so the methods may be called
 * from any thread.
 */
package com.lorvibex.fuse;

import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.VideoView;

/**
 * Plays a video over the game. The engine calls it from its own thread, so its work goes to the
 * UI thread.
 */
public class VideoPlayer implements MediaPlayer.OnCompletionListener
{
	private final Fuse mActivity;
	private final ViewGroup mLayout;
	private final int mNotificationTarget;
	private VideoView mVideoView;

	public VideoPlayer(Fuse activity, ViewGroup layout, int notificationTarget)
	{
		mActivity = activity;
		mLayout = layout;
		mNotificationTarget = notificationTarget;
	}

	public void play(final String path, final int x, final int y, final int width, final int height)
	{
		mActivity.runOnUiThread(() -> {
			mVideoView = new VideoView(mActivity);
			mVideoView.setOnCompletionListener(this);
			mVideoView.setVideoPath(path);
			// AbsoluteLayout.LayoutParams takes width and height before x and y.
			mLayout.addView(mVideoView, new AbsoluteLayout.LayoutParams(width, height, x, y));
			mVideoView.start();
		});
	}

	public void stop()
	{
		mActivity.runOnUiThread(() -> {
			// Without this check, a stop after the video had already ended would call videoDone a
			// second time.
			if (mVideoView != null)
			{
				mVideoView.stopPlayback();
				onCompletion(null);
			}
		});
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		mLayout.removeView(mVideoView);
		mVideoView = null;
		FuseEngine.videoDone(mNotificationTarget);
	}
}
