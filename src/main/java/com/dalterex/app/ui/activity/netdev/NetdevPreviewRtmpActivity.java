/*
 * Plays a camera's RTMP stream in a PLVideoTextureView, with one PlayerListener handling all its
 * player events. onCameraReady takes the stream's playRtmp URL and starts playback. onStop stops
 * playback, and onResume restarts it when a URL is set and the player is not PLAYING. Failures go
 * through retryTask on the inherited handler: onError schedules it 500 ms ahead, and onInfo codes
 * that mark the stream as playing remove it before it runs.
 */
package com.dalterex.app.ui.activity.netdev;

import android.os.Bundle;
import android.view.View;

import app.util.FileLogger;
import app.share.StringUtils;

import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.PlayerState;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.dalterex.app.R;
import com.dalterex.app.core.modules.netdev.model.PushStreamCam;

public class NetdevPreviewRtmpActivity extends NetdevPreviewActivity
{
	public static final String TAG = NetdevPreviewRtmpActivity.class.getSimpleName();

	public String playUrl;
	public PLVideoTextureView videoView;

	/**
	 * Shows the network error and the retry layout and hides the loading layout. It is posted only
	 * by onError and removed only by onInfo.
	 */
	public Runnable retryTask = new Runnable()
	{
		@Override
		public void run()
		{
			FileLogger.info(TAG, "showRetryTask retryLayout.setVisibility(View.VISIBLE)");
			showInfo(R.string.comm_network_err);
			retryLayout.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
		}
	};

	@Override
	public View createRenderView()
	{
		videoView = new PLVideoTextureView(this);
		// One listener instance is registered for all six event kinds, so every callback shares
		// the same use of playUrl, handler and the layouts.
		PlayerListener listener = new PlayerListener();
		videoView.setOnPreparedListener(listener);
		videoView.setOnInfoListener(listener);
		videoView.setOnCompletionListener(listener);
		videoView.setOnVideoSizeChangedListener(listener);
		videoView.setOnErrorListener(listener);
		videoView.setOnBufferingUpdateListener(listener);
		videoView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_16_9);
		return videoView;
	}

	@Override
	public void onCameraReady(PushStreamCam pushStream)
	{
		playUrl = pushStream.playRtmp;
		startPlayback();
	}

	@Override
	public void updateFlowUsage()
	{
		String state = String.valueOf(videoView.getPlayerState());

		long position = videoView.getCurrentPosition();
		int bufferPercentage = videoView.getBufferPercentage();

		long duration = videoView.getDuration();
		int fps = videoView.getVideoFps();

		FileLogger.info(TAG, "STATE: " + state + "\n"
				+ "Position: " + position + "\n"
				+ "bufferPercentage: " + bufferPercentage + "\n"
				+ "duration: " + duration + "\n"
				+ "fps: " + fps + "\n");
		super.updateFlowUsage();
	}

	public final void startPlayback()
	{
		try {
			videoView.setVideoPath(playUrl);
			// The path is set again on every call, so a restart after onStop reloads the stream
			// from playUrl. Any Throwable is only logged.
			videoView.start();
			FileLogger.info(TAG, "play().ok. " + playUrl);
		} catch(Throwable e) {
			FileLogger.errorWithThrowable(TAG, "play().error. " + playUrl, e);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (!StringUtils.isEmpty(playUrl)
				&& videoView.getPlayerState() != PlayerState.PLAYING) {
			startPlayback();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Playback stops whenever the activity stops; onResume starts it again from playUrl.
		videoView.stop();
		videoView.stopPlayback();
	}

	public class PlayerListener implements PLOnPreparedListener,
			PLOnBufferingUpdateListener,
			PLOnInfoListener,
			PLOnCompletionListener,
			PLOnVideoSizeChangedListener,
			PLOnErrorListener
	{
		@Override
		public void onPrepared(int preparedTime) {
			FileLogger.info(TAG, "QPlayerListener.onPrepared preparedTime="+preparedTime);
		}

		/**
		 * Buffering progress is ignored here, so the loading layout is hidden only by onInfo,
		 * onVideoSizeChanged or retryTask.
		 */
		@Override
		public void onBufferingUpdate(int percent) {
		}

		@Override
		public void onInfo(int what, int extra, Object o)
		{
			// skip logging of the per-frame info codes
			if(what != 10004
					&& what != 10005) {
				FileLogger.info(TAG, "QPlayerListener.onInfo what="+what+", extra="+extra+", o="+o);
			}
			// these info codes mean the stream is playing: cancel the pending retry
			if(what == 3
					|| what == 200
					|| what == 340
					|| what == 10002) {
				// Removing the task only helps if it has not run yet. Once it has run, the retry
				// layout stays visible.
				handler.removeCallbacks(retryTask);
				loadingLayout.setVisibility(View.GONE);
			}
		}
		@Override
		public void onCompletion() {
			FileLogger.info(TAG, "QPlayerListener.onCompletion...");
		}
		@Override
		public void onVideoSizeChanged(int width, int height) {
			FileLogger.info(TAG, "QPlayerListener.onVideoSizeChanged... width="+width+", height="+height);
			// A reported video size hides the loading layout, but unlike onInfo it leaves a
			// pending retryTask in place.
			loadingLayout.setVisibility(View.GONE);
		}
		@Override
		public boolean onError(int errorCode, Object o) {
			FileLogger.info(TAG, "QPlayerListener.onError... errorCode="+errorCode+", o="+o);
			// These two codes restart playback at once without the retry layout, so -2 with a set
			// URL calls startPlayback again. -4410 is ignored. Every other code posts retryTask
			// 500 ms later, which leaves time for onInfo to cancel it.
			if(errorCode == -2008 || errorCode == -2) {
				if(!StringUtils.isEmpty(playUrl)) {
					startPlayback();
				}
				return false;
			} else if(errorCode == -4410) {
				return false;
			}
			handler.postDelayed(retryTask, 500);
			return false;
		}
	}
}
