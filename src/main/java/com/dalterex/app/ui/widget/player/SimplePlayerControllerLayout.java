/*
 * Video player control overlay that inflates its own layout and wires taps on the play/pause,
 * speed, sport-panel and fit-screen controls to an AbsPlayer. Play, pause, speed and seek are
 * mirrored onto an optional second player. A WeakHandler message loop (what 1) calls
 * updateProgress to refresh the seek bar and time labels while the overlay is shown. The loop
 * stops when the overlay hides or the window stops being visible. loadSpeedConfig picks the speed
 * labels and values by player type, app mode and remote playback, and setPlayerLib and
 * setRemotePlay each reload them.
 */
package com.dalterex.app.ui.widget.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.util.FileLogger;
import app.util.ViewHelper;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.modules.netdev.fw.Func;
import com.dalterex.base.fw.gpstpl.DataTplViewLayout;
import com.dalterex.base.ui.activity.BaseActivity;
import com.pribelio.alglib.AlgView;

import app.base.AbsPlayer;

import locator.ServiceLocator;

import app.player.exo.IjkTextureVideoPlayer;

import app.camera.capability.OemUtils;

import app.share.StringUtils;

import app.share.ShareVipGuard;
import app.share.WeakHandler;

/**
 * setPlayerLib must be called before any tap or seek reaches this view, because onClick,
 * setSpeedIndex and the seek listener use playerLib without a null check.
 */
public class SimplePlayerControllerLayout extends LinearLayout implements View.OnClickListener {
	/**
	 * Scale between player positions and seek bar units: a position of 42 becomes progress 4200,
	 * and progress is integer-divided by MULTI before seeking or formatting.
	 */
	public static final int MULTI = 100;
	/**
	 * Replaced by loadSpeedConfig during initViews; indexed in parallel with speedLabels.
	 */
	public float[] speedValues = new float[]{0.033f, 0.2f, 0.5f, 1f, 3f, 5f, 10};
	/**
	 * Index of the 1x entry: 3 in the six-entry tables, set to 1 by loadSpeedConfig for the
	 * three-entry table.
	 */
	public int defaultSpeedIndex = 3;
	public int speedIndex = 3;
	/**
	 * True from touch start until release on the seek bar; while set, updateProgress leaves the
	 * bar alone and only reschedules itself.
	 */
	public boolean seeking;
	public AbsPlayer playerLib;
	public AbsPlayer playerLib2;

	public boolean remotePlay = false;
	/**
	 * Position captured when the button pauses playback; -1 means none, and it is reset on resume
	 * or after a seek.
	 */
	public long savedPosition = -1;
	public Context context;
	public ImageView centerPlayButton; //屏幕中间的播放按钮
	public ImageView playPauseButton;  //底部悬浮的播放暂停按钮
	public TextView speedText;
	public ImageView vipTag;
	public ImageView sportPanelSwitch;
	public ImageView fitScreenSwitch;
	public ImageView playScreenSwitch;
	public boolean isIjkPlayer = false;
	public TextView currentTimeView;
	public TextView totalTimeView;
	public SeekBar seekBar;

	public ViewGroup progressLayout;

	public View gridParent;

	public SpeedAdapter speedAdapter;
	/**
	 * Set by setOsdVisible; gates the progress refresh loop and whether a seek-bar release is
	 * applied.
	 */
	public boolean osdShowing = false;
	public int seekProgress = 0;
	public String[] speedLabels;
	/**
	 * Last speed the player accepted; shortens the refresh interval in updateProgress.
	 */
	public float playSpeed = 1.0f;
	public DataTplViewLayout dataTplView;
	public AlgView algView;
	public boolean sportDataSupported = true;

	@SuppressLint("HandlerLeak")
	public WeakHandler<SimplePlayerControllerLayout> progressHandler = new WeakHandler<SimplePlayerControllerLayout>(this) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				updateProgress();
			}
		}
	};
	public OsdShowListener osdListener;



	public SimplePlayerControllerLayout(Context context) {
		super(context);
		initViews(context);
	}

	public SimplePlayerControllerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public SimplePlayerControllerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}

	private void showSpeedPanel() {
		gridParent.setVisibility(View.VISIBLE);
		progressLayout.setVisibility(View.GONE);
		speedAdapter.notifyDataSetChanged();
	}

	/**
	 * Choosing the current index does nothing. Otherwise, mute is set before the speed is applied.
	 * The second player, playSpeed and the label change only if playerLib accepts the speed, but
	 * speedIndex is stored either way.
	 */
	private void setSpeedIndex(int index) {
		if(this.speedIndex == index){
			return;
		}
		boolean success = false;
		float speed = speedValues[index];
		// Speeds outside 0.5–2 play muted, so index 0 (0.033) or 3f mutes, while 1f unmutes.
		if (speed < 0.5 || speed > 2) {
			playerLib.setVideoMute(true);
		} else {
			playerLib.setVideoMute(false);
		}
		success = playerLib.setSpeed(speed);
		if (success) {
			if(playerLib2 != null){
				playerLib2.setSpeed(speed);
			}
			playSpeed = speed;
			speedText.setText(speedLabels[index]);
			FileLogger.warn("SimplePlayerControllerLayout","cur player speed is:"+playerLib.getSpeed());
		}
		this.speedIndex = index;
		updateProgress();
	}

	/**
	 * Hiding only hides the switch when no data template view was set; the stored algView is kept.
	 */
	public void setAlgOsd(boolean show, AlgView algView){
		if(show){
			// Display mode value 1 is the setting the alg overlay needs. Clicking the switch only
			// changes it while the player is in the playing state.
			if(playerLib.getDisplayMode() != 1){
				fitScreenSwitch.performClick();
			}
			this.algView = algView;
			sportPanelSwitch.setVisibility(View.VISIBLE);
			setSportPanelVisible(SharedPrefsUtil.get(SHOW_RUN_OSD_TAG, true));
			setFitScreenVisible(false);
		}else {
			if(dataTplView == null){
				sportPanelSwitch.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Mirrors setAlgOsd for the data template overlay; the switch stays visible on hide while an
	 * algView is held.
	 */
	public void setDataTplOsd(boolean show, DataTplViewLayout dataTplView){
		if(show){
			this.dataTplView = dataTplView;
			sportPanelSwitch.setVisibility(View.VISIBLE);
			setSportPanelVisible(SharedPrefsUtil.get(SHOW_RUN_OSD_TAG, true));
		}else {
			if(algView == null){
				sportPanelSwitch.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The speed label needs both the caller's flag and sport-data support; the VIP tag
	 * additionally needs the VIP feature.
	 */
	public void refreshVipVisibility(boolean support){
		support &= sportDataSupported;
		ViewHelper.setVisible(ServiceLocator.getInstance().config.features.isVipSupported() && support,vipTag);
		ViewHelper.setVisible(support,speedText);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_pause_video:
			case R.id.iv_center_play_btn: {
				ViewHelper.setVisible(false,centerPlayButton);
				// With no data source, the listener decides what to play instead of the player.
				if (StringUtils.isBlank(playerLib.dataSource)) {
					if (osdListener != null) {
						osdListener.onPlayClicked();
					}
				} else if (playerLib.isBuffering()) {
					playerLib.pause();
					if (playerLib2 != null) {
						playerLib2.pause();
					}
					savedPosition = playerLib.getPosition();
					playPauseButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.video_btn_pause));
				} else if (playerLib.isPaused()) {
					playerLib.play();
					if (playerLib2 != null) {
						playerLib2.play();
					}
					savedPosition = -1;
					playPauseButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.video_btn_play));
				} else if (osdListener != null) {
					osdListener.onPlayClicked();
				}

				break;
			}
			// Tapping the speed grid's background closes it and brings back the progress row.
			case R.id.gridparent:
			case R.id.gridview:{
				gridParent.setVisibility(View.GONE);
				progressLayout.setVisibility(View.VISIBLE);
				break;
			}
			// Flips the persisted preference, which defaults to shown.
			case R.id.tv_sport_panel_switch:{
				setSportPanelVisible(!SharedPrefsUtil.get(SHOW_RUN_OSD_TAG, true));
				break;
			}
			case R.id.tv_fit_screen_switch:{
				if (playerLib.getState() != AbsPlayer.PlayerState2.PLAYER_PLAYING) {
					return;
				}
				// Toggles display mode between 1 and 8. The player is re-laid out and the parent
				// view is told so it can resize around the new mode.
				int fitScreen = playerLib.getDisplayMode();
				playerLib.setDisplayMode(fitScreen == AbsPlayer.SURFACE_BEST_FIT ? AbsPlayer.SURFACE_FILL_FULL : AbsPlayer.SURFACE_BEST_FIT);
				playerLib.requestLayout();
				ViewParent parent = getParent();
				if(parent instanceof AbsPlayView){
					((AbsPlayView) parent).resetZoom();
				}
				break;
			}
			// The context must be a BaseActivity for this cast; the panel opens only if the VIP
			// guard allows the rate feature.
			case R.id.tv_play_speed:{
				ShareVipGuard.runIfAllowed((BaseActivity) context, Func.VIP_VIDEO_RATE ,()-> this.showSpeedPanel());
				break;
			}
		}
	}

	/**
	 * Each getView inflates a fresh item, highlights the entry equal to speedIndex and tags it
	 * with its position so onClick can apply it.
	 */
	public class SpeedAdapter extends BaseAdapter implements View.OnClickListener {

		@Override
		public int getCount() {
			return speedLabels.length;
		}

		@Override
		public Object getItem(int position) {
			return speedLabels[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View inflate = View.inflate(getContext(), R.layout.video_speed_item, null);
			TextView tv = (TextView) inflate.findViewById(R.id.tv_speed);
			tv.setText(getItem(position).toString());
			if (speedIndex == position) {
				tv.setBackgroundResource(R.drawable.round_blue_small_nor);
			} else {
				tv.setBackgroundResource(R.drawable.round_black_small_nor);
			}
			tv.setTag(position);
			tv.setOnClickListener(this);
			return inflate;
		}

		@Override
		public void onClick(View v) {
			gridParent.setVisibility(View.GONE);
			progressLayout.setVisibility(View.VISIBLE);
			// The tag is the Integer position set in getView.
			Object tag = v.getTag();
			SimplePlayerControllerLayout.this.setSpeedIndex((Integer) tag);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// The fit-screen switch shows only in landscape and only when no alg overlay is set.
		int orientation = getResources().getConfiguration().orientation;
		boolean portrait = orientation == Configuration.ORIENTATION_PORTRAIT;
		playScreenSwitch.setImageResource(portrait?R.drawable.video_btn_recovery:R.drawable.video_btn_recovery02);
		boolean show = !portrait && algView == null;
		fitScreenSwitch.setVisibility(show?VISIBLE:GONE);
	}

	@Override
	public void onWindowVisibilityChanged(int visibility) {
		FileLogger.warn("SimplePlayerControllerLayout","onWindowVisibilityChanged:"+visibility);
		super.onWindowVisibilityChanged(visibility);
		// Restarts the refresh loop on becoming visible and drops pending messages otherwise, so
		// no updates run while hidden.
		if(visibility == View.VISIBLE){
			updateProgress();
		}else if(visibility == View.INVISIBLE || visibility == View.GONE){
			progressHandler.removeCallbacksAndMessages(null);
		}
	}

	public void setFitScreenVisible(boolean visible) {
		fitScreenSwitch.setVisibility(visible?VISIBLE :GONE);
	}

	public void hideProgressViews() {
		seekBar.setVisibility(View.INVISIBLE);
		ViewHelper.setVisible(false,currentTimeView,totalTimeView,speedText,vipTag);
	}

	public interface OsdShowListener {
		void onPlayClicked();
	
		public void onOsdVisibilityChanged(boolean show);
	}

	/**
	 * Called from every constructor. Views are looked up and listeners attached before
	 * loadSpeedConfig, which must precede the adapter because getCount reads speedLabels.
	 */
	public final void initViews(Context context) {
		this.context = context;
		View rootView = inflate(context, R.layout.widget_play_simple_controller_layout, this);
		centerPlayButton = rootView.findViewById(R.id.iv_center_play_btn);
		playPauseButton = rootView.findViewById(R.id.iv_pause_video);
		speedText = rootView.findViewById(R.id.tv_play_speed);
		vipTag = rootView.findViewById(R.id.iv_vip_tag);
		sportPanelSwitch = rootView.findViewById(R.id.tv_sport_panel_switch);
		fitScreenSwitch = rootView.findViewById(R.id.tv_fit_screen_switch);
		playScreenSwitch = findViewById(R.id.tv_play_screen_switch);
		sportDataSupported = ServiceLocator.getInstance().config.features.isSportDataSupported();

		progressLayout = rootView.findViewById(R.id.ll_player_progress_layout);
		gridParent = rootView.findViewById(R.id.gridparent);
		GridView gridView = rootView.findViewById(R.id.gridview);
		currentTimeView = rootView.findViewById(R.id.tv_current_video_time);
		totalTimeView = rootView.findViewById(R.id.tv_total_video_time);
		seekBar = rootView.findViewById(R.id.time_seek_bar);

		gridParent.setOnClickListener(this);
		playPauseButton.setOnClickListener(this);
		speedText.setOnClickListener(this);
		sportPanelSwitch.setOnClickListener(this);
		fitScreenSwitch.setOnClickListener(this);
		centerPlayButton.setOnClickListener(this);

		// Runs before setPlayerLib, so isIjkPlayer is still false here; setPlayerLib reloads the
		// table.
		loadSpeedConfig();

		speedAdapter = new SpeedAdapter();
		gridView.setAdapter(speedAdapter);

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					currentTimeView.setText(StringUtils.formatDuration(progress / MULTI));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				seeking = true;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// A release while the overlay is hidden keeps seeking true, which keeps
				// updateProgress from moving the bar.
				if (osdShowing) {
					seekProgress = seekBar.getProgress();
					// A paused player is resumed through the play/pause button's click handler so the
					// icon and savedPosition are updated the same way as a tap.
					if (playerLib.isPaused()) {
						playPauseButton.performClick();
					}
					playerLib.seekTo((seekProgress / MULTI));
					if(playerLib2 != null){
						playerLib2.seekTo((seekProgress / MULTI));
					}
					savedPosition = -1;
					seeking = false;
				}
			}
		});
		rootView.setVisibility(VISIBLE);
		playPauseButton.setVisibility(GONE);
		// Controls start hidden until setOsdVisible(true).
		centerPlayButton.setVisibility(GONE);
		progressLayout.setVisibility(GONE);

		boolean support = ServiceLocator.getInstance().config.features.isVipSupported();
		ViewHelper.setVisible(support, vipTag);
		// The speed container is hidden only in Viidure mode without VIP support.
		ViewHelper.setVisible(!OemUtils.isAppMode(AppMode.Viidure) || support, rootView.findViewById(R.id.ll_speed_contain));
	}

	/**
	 * The value from getCurrentPosition is used as the total and the bar maximum, and getPosition
	 * as the current point. Once at or past the total, or in an end state, the current point is
	 * clamped to the total.
	 */
	public void updateProgress() {
		if (!seeking && playerLib != null) {
			int totalDuration = (int) playerLib.getCurrentPosition();
			playPauseButton.setImageDrawable(ContextCompat.getDrawable(context,
					playerLib.isBuffering() ? R.drawable.video_btn_play : R.drawable.video_btn_pause));
			// setMax is skipped when unchanged to avoid redundant bar updates.
			if (totalDuration * MULTI != seekBar.getMax()) {
				seekBar.setMax(totalDuration * MULTI);
			}

			long curDuration = playerLib.getPosition();
			if (curDuration >= totalDuration && totalDuration > 0
					|| playerLib.getState() == AbsPlayer.PlayerState2.PLAYER_PLAYBACK_END
					|| playerLib.getState() == AbsPlayer.PlayerState2.PLAYER_END) {
				curDuration = totalDuration;
			}
			// Casts to int after scaling, so values above about 21.4 million overflow the
			// progress.
			seekBar.setProgress((int) (curDuration * MULTI));
			long buffer = playerLib.getBufferedPosition();
			if (buffer > 0) {
				seekBar.setSecondaryProgress((int) (buffer * MULTI));
			}
			currentTimeView.setText(StringUtils.formatDuration(curDuration));
			totalTimeView.setText("/" + (totalDuration == 0 ? "--:--" :
					StringUtils.formatDuration(totalDuration)));

			if (osdShowing) {
				progressHandler.removeMessages(1);
				// The interval shrinks with speed and is capped at 500 ms: 5x gives 100 ms, 0.2x
				// gives 2500, which is capped to 500.
				long delay = (long) (500 / playSpeed);
				delay = delay > 500 ? 500 : delay;
				progressHandler.sendEmptyMessageDelayed(1, delay);
			}
		} else {
			// Retries while seeking or before a player is attached, regardless of osdShowing.
			progressHandler.sendEmptyMessageDelayed(1, 500);
		}
	}

	/**
	 * Reloading after setting isIjkPlayer switches to the three-entry speed table for that player.
	 */
	public void setPlayerLib(AbsPlayer playerLib) {
		this.playerLib = playerLib;
		this.isIjkPlayer = playerLib instanceof IjkTextureVideoPlayer;
		loadSpeedConfig();
	}

	public void setPlayerLib2(AbsPlayer playerLib2) {
		this.playerLib2 = playerLib2;
		// With a second player mirrored, the fit-screen switch is hidden.
		setFitScreenVisible(false);
	}

	public void setRemotePlay(boolean remotePlay) {
		this.remotePlay = remotePlay;
		loadSpeedConfig();
		speedAdapter.notifyDataSetChanged();
	}

	public void setSupportShowPlayBtn(boolean visible) {
		ViewHelper.setVisible(visible,centerPlayButton);
	}

	public void setOsdVisible(boolean show) {
		osdShowing = show;
		if(osdListener != null){
			osdListener.onOsdVisibilityChanged(show);
		}
		playPauseButton.setVisibility(show ? VISIBLE : GONE);
		progressLayout.setVisibility(show ? VISIBLE : GONE);
		if (osdShowing) {
			updateProgress();
		} else {
			progressHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Restores 1x on the main player only; the adapter and label are refreshed even when nothing
	 * changed.
	 */
	public void resetSpeed() {
		if (speedIndex != defaultSpeedIndex) {
			speedIndex = defaultSpeedIndex;
			playSpeed = 1f;
			playerLib.setSpeed(1.0f);
		}
		speedAdapter.notifyDataSetChanged();
		speedText.setText(speedLabels[speedIndex]);
	}

	public final void loadSpeedConfig() {
		speedLabels = context.getResources().getStringArray(R.array.local_video_speed_play);
		// The IJK player or avylet mode gets 0.5, 1 and 2 with default index 1, and remote
		// playback is not consulted.
		if (isIjkPlayer || OemUtils.isAppMode(AppMode.avylet)) {
			speedLabels = context.getResources().getStringArray(R.array.ijk_video_speed_play);
			speedValues = new float[]{0.5f, 1f, 2f};
			speedIndex = defaultSpeedIndex = 1;
			return;
		} else {
			defaultSpeedIndex = 3;
		}
		// Both six-entry tables keep 1f at index 3; remote tops out at 5f, local at 10. speedIndex
		// is not reset here.
		if (remotePlay) {
			speedLabels = context.getResources().getStringArray(R.array.remote_video_speed_play);
			speedValues = new float[]{0.033f, 0.2f, 0.5f, 1f, 3f, 5f};
		} else {
			speedValues = new float[]{0.033f, 0.2f, 0.5f, 1f, 3f, 10};
		}
	}

	/**
	 * Preference key for the sport panel, shared by both overlays and the switch.
	 */
	private static final String SHOW_RUN_OSD_TAG = "sport_data_osd_switch_tagboolean";
	public final void setSportPanelVisible(boolean visible) {
		SharedPrefsUtil.put(SHOW_RUN_OSD_TAG, visible);
		// Applies to whichever of dataTplView and algView is set and persists the choice first.
		ViewHelper.setVisible(visible,dataTplView,algView);
		sportPanelSwitch.setImageResource(visible ? R.drawable.video_btn_sr_on : R.drawable.video_btn_sr_off);
	}

	public void setOsdOnShowListener(OsdShowListener l) {
		this.osdListener = l;
	}

	public void toggleOsd() {
		setOsdVisible(!osdShowing);
	}

}
