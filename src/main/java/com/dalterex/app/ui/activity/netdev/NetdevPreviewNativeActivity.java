/*
 * Plays a camera's FLV stream through an AbsPlayer from PlayerFactory, which draws into a
 * TextureView, and reacts to the player's PlayerView callbacks. createRenderView builds the player
 * and its LivePlayerPresenter. onCameraReady supplies the URL and starts playback, and onResume
 * restarts playback when a URL is known but the player is not playing. The player field is null
 * until createRenderView runs, so onCameraReady, onResume, updateFlowUsage and onDestroy all
 * depend on it having been called first. Errors switch the screen to the retry layout, and
 * buffering shows or hides the loading layout.
 */
package com.dalterex.app.ui.activity.netdev;

import android.view.TextureView;
import android.view.View;

import app.util.FileLogger;
import app.share.StringUtils;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.netdev.model.PushStreamCam;

import app.base.AbsPlayer;

import player2.PlayerFactory;

import player.ui.LivePlayerPresenter;
import player.ui.PlayerView;

public class NetdevPreviewNativeActivity extends NetdevPreviewActivity implements PlayerView
{
	public static final String TAG = NetdevPreviewNativeActivity.class.getSimpleName();
	
	public LivePlayerPresenter playerController;
	public AbsPlayer player;
	public String playUrl;

	@Override
	public View createRenderView()
	{
		TextureView renderView = new TextureView(this);
		// The player (type 10, the ijk preview player) renders into this TextureView, so the view
		// returned here must be the one placed in the layout.
		player = PlayerFactory.createPlayer(renderView, this, 10);
		player.setAvailable(true);
		player.setHwDecode(true);
		player.setDisplayMode(AbsPlayer.SURFACE_BEST_FIT);
		playerController = new LivePlayerPresenter(this, player, this);
		return renderView;
	}

	@Override
	public void onCameraReady(PushStreamCam pushStream)
	{
		this.playUrl = pushStream.playFlv;
		startPlayback();
	}

	@Override
	public void updateFlowUsage()
	{
		String state = String.valueOf(player.getState());

		long position = player.getCurrentPosition();
		long duration = player.getDuration();

		// Divides the reported speed by 1000 for the log line, so 256000 is logged as 256.0.
		float speed = player.getSpeed() / 1000.0f;

		FileLogger.info(TAG, "STATE: " + state + "\n"
				+ "Position: " + position + "\n"
				+ "duration: " + duration + "\n"
				+ "sppd: " + speed + "kbps\n");
		super.updateFlowUsage();
	}

	public final void startPlayback()
	{
		// Any Throwable from openSource is only logged. The retry layout is shown by onPlayError,
		// not here.
		try {
			player.openSource(playUrl, 0);
			FileLogger.info(TAG, "play().ok. " + playUrl);
		} catch(Throwable e) {
			FileLogger.errorWithThrowable(TAG, "play().error. " + playUrl, e);
		}
	}

	@Override
	public void onPlayError(int retCode)
	{
		FileLogger.info(TAG, "onPlayerError... "+ retCode);
		// The view changes are posted with runOnUiThread so they run on the main thread, whichever
		// thread reports the error.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
				showInfo(R.string.comm_network_err);
				try {
					retryLayout.setVisibility(View.VISIBLE);
					loadingLayout.setVisibility(View.GONE);
				} catch(Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	@Override
	public void onPlayReady()
	{
		loadingLayout.setVisibility(View.GONE);
		FileLogger.info(TAG, "onPlayerOutput... ");
	}

	@Override
	public void onPlayPaused()
	{
		FileLogger.info(TAG, "onPlayerPause... ");
	}

	@Override
	public void onPlayFinished()
	{
		FileLogger.info(TAG, "onPlayerSourceChange... ");
	}

	@Override
	public void onPlayUrl(String sourceUrl) {
		FileLogger.info(TAG, "onPlayerEnd... "+sourceUrl);
	}

	@Override
	public void onBufferProgress(int percent)
	{
		// Anything under 100 shows the loading layout, so 40 shows it and 100 hides it again.
		if(percent < 100) {
			loadingLayout.setVisibility(View.VISIBLE);
		} else {
			loadingLayout.setVisibility(View.GONE);
		}
		FileLogger.info(TAG, "onPlayerBuffering... "+percent);
	}

	@Override
	public void onPlayStarted()
	{
		FileLogger.info(TAG, "onPlayerStart... ");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		player.detachSurface();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Restarts only after onCameraReady has set a URL, so a resume before the camera is ready
		// does nothing.
		if (!StringUtils.isEmpty(playUrl)
				&& player.getState() != AbsPlayer.PlayerState2.PLAYER_PLAYING) {
			startPlayback();
		}
	}

}
