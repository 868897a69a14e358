/*
 * Shows altitude, sensor, speed, track and race readouts for the recorded point that matches a
 * player's current position. setTrack loads the points, computeRaceRange finds the race window and
 * rewrites race times, and computeTrackStats records the start time and total climb. refresh then
 * asks refreshByTime to pick the point and update each panel. While not paused and a player is
 * set, each refresh posts message 1001 to the main-thread handler, which calls refresh again, so
 * the refresh repeats on its own. Orientation changes and activity shows rescale the panels
 * through updateScale.
 */
package com.dalterex.app.ui.widget.sport.views;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.util.FileLogger;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.ui.widget.sport.PanelAtitude;
import com.dalterex.app.ui.widget.sport.PanelRace;
import com.dalterex.app.ui.widget.sport.PanelSensor;
import com.dalterex.app.ui.widget.sport.PanelSpeed;
import com.dalterex.app.ui.widget.sport.PanelTrack;
import com.dalterex.base.ui.activity.BaseActivity;

import app.base.AbsPlayer;

import app.util2.TimeUtils;

import java.util.List;

import app.geo2.GnrmcRecord;

@Deprecated
public class HorizontalPanelView extends AbsPanelView {

	public boolean raceSetup = false;
	public boolean raceMode = false;
	public boolean resultShown = false;
	public long trackStartTime;
	public List<GnrmcRecord> points;
	public long raceStartTime = 0;
	public long raceEndTime = 0;
	public PanelAtitude altitudePanel;
	public PanelSensor sensorPanel;
	public PanelSpeed speedPanel;
	public PanelTrack trackPanel;
	public float maxValue = 0;
	public int raceStartIndex = 0;
	public int raceEndIndex = 0;
	public float totalClimb;
	public VTrack track;
	public PanelRace racePanel;
	public int lastIndex = -1;
	public TextView raceTimeView;
	public AbsPlayer playback;
	public boolean paused = false;
	/**
	 * Runs on the main looper so refreshes touch views on the UI thread; only message 1001
	 * triggers a refresh.
	 */
	public Handler refreshHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1001) {
				refreshView(HorizontalPanelView.this);
			}
		}
	};

	public HorizontalPanelView(Context context) {
		super(context);
		initViews(context);
	}

	public HorizontalPanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public HorizontalPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}

	private void initViews(Context context) {
		View.inflate(context, R.layout.sport_horizontal_panel_layout, this);
		altitudePanel = (PanelAtitude) findViewById(R.id.panel_altiude);
		sensorPanel = (PanelSensor) findViewById(R.id.panel_sensor);
		speedPanel = (PanelSpeed) findViewById(R.id.panel_speed);
		trackPanel = (PanelTrack) findViewById(R.id.panel_track);
		racePanel = (PanelRace) findViewById(R.id.panel_race);
		raceTimeView = (TextView) findViewById(R.id.race_cur_time);
		raceTimeView.setVisibility(GONE);
		// The initial scale follows the current orientation; later changes arrive through
		// onConfigurationChanged and onActivityShown.
		boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		updateScale(isPortrait);
	}

	@Override
	public void onActivityShown(BaseActivity activity) {
		super.onActivityShown(activity);
		updateScale(activity.isPortrait());
	}

	@Override
	public void onActivityHidden(BaseActivity activity) {
		super.onActivityHidden(activity);
		pause();
	}

	/**
	 * Scans points in order. A raceType of 2 records the start index and time, 3 feeds maxValue,
	 * and the first 4 records the end and stops the scan, so a later 2 can move the start but
	 * nothing after the first 4 is read. Returns true only when an end was found. A null or empty
	 * list returns false without touching any field.
	 */
	public final boolean computeRaceRange(List<GnrmcRecord> points) {
		if (points == null || points.isEmpty()) {
			return false;
		}
		raceMode = false;
		maxValue = 0;
		raceStartIndex = 0;
		raceStartTime = 0;
		int index = 0;
		for (GnrmcRecord p : points) {
			int rt = p.raceType;
			if (rt == 2) {
				raceStartTime = p.timeMillis;
				raceStartIndex = index;
			} else if (rt == 4) {
				raceEndTime = p.timeMillis;
				raceEndIndex = index;
				raceMode = true;
				break;
			} else if (rt == 3) {
				// maxValue is reset above, so it keeps the largest speed seen in this list.
				maxValue = Math.max(maxValue, p.speed);
			}
			index++;
		}
		// Without an end marker no times are rewritten, even if a start was seen.
		if (!raceMode) {
			return false;
		}
		// race points carry relative ticks; turn them into absolute times
		for (int i = raceStartIndex; i <= raceEndIndex; i++) {
			GnrmcRecord p = points.get(i);
			p.timeMillis = raceStartTime + p.sampleTicks;
		}
		return true;
	}

	/**
	 * Sums only rising altitude steps, shown as the climb: 100, 90, 95, 80 gives 5.
	 */
	public final void computeTrackStats() {
		if (points == null || points.isEmpty()) {
			return;
		}
		GnrmcRecord pre = null;
		totalClimb = 0;
		trackStartTime = 0;
		for (GnrmcRecord p : points) {
			if (pre == null) {
				// The first point's time becomes the base that refreshByTime adds the playback
				// position to.
				trackStartTime = p.timeMillis;
			} else if (p.altitude > pre.altitude) {
				totalClimb += (p.altitude - pre.altitude);
			}
			pre = p;
		}
		trackPanel.setTrack(points);
	}

	/**
	 * Picks the last point whose time is at or before trackStartTime + time. With points at 1000,
	 * 2000 and 3000, trackStartTime 1000 and time 1500, the limit is 2500, so two points pass and
	 * the point at 2000 (index 1) is shown. If no point passes, the first point is shown.
	 */
	public void refreshByTime(long time) {
		if (points == null || points.isEmpty()) {
			return;
		}
		GnrmcRecord nest = null;
		int index = 0;
		for (GnrmcRecord p : points) {
			if (p.timeMillis > (time + trackStartTime)) {
				break;
			}
			nest = p;
			index++;
		}
		// The loop counts the points that passed, so one less is the index of the last one; zero
		// stays zero.
		index = (index > 0) ? index - 1 : index;
		// same point as the last refresh: only schedule the next one
		if ((lastIndex == index) && (index > 0)) {
			if (!paused && (playback != null)) {
				refreshHandler.removeMessages(1001);
				int delay = !raceMode ? VTrack.REFRESH_FRAME_NORMAL : getRefreshFreq();
				refreshHandler.sendEmptyMessageDelayed(1001, delay);
			}
			return;
		}
		// Index 0 never takes the early return above, so a lookup that lands on the first point
		// redraws on every call.
		GnrmcRecord curpoint = nest != null ? nest : points.get(0);
		lastIndex = nest != null ? index : 0;

		altitudePanel.setValue((int) curpoint.altitude, (int) totalClimb, curpoint.dip);

		if (curpoint.hasAccelData()) {
			if (sensorPanel.getVisibility() == GONE) {
				sensorPanel.setVisibility(VISIBLE);
			}
			sensorPanel.setSensor(curpoint);
		} else {
			if (sensorPanel.getVisibility() == VISIBLE) {
				sensorPanel.setVisibility(GONE);
			}
		}
		speedPanel.setSpeed(curpoint);
		trackPanel.setPosition(points.indexOf(curpoint));
		if (raceMode) {
			if (racePanel.getVisibility() != VISIBLE) {
				racePanel.setVisibility(VISIBLE);
			}
			long timeMillis = curpoint.timeMillis;
			// Race phases follow the point's time: the second before raceStartTime shows a
			// placeholder, and the race itself shows elapsed ticks and live values. From
			// raceEndTime on, the final result is shown. Earlier points hide and reset the race
			// display if it was showing.
			if ((timeMillis >= (raceStartTime - 1000)) && (timeMillis < raceStartTime)) {
				if (raceTimeView.getVisibility() != VISIBLE) {
					raceTimeView.setVisibility(VISIBLE);
				}
				raceTimeView.setText("--.--");
			} else if ((timeMillis >= raceStartTime) && (timeMillis < raceEndTime)) {
				resultShown = true;
				racePanel.setShowResult(false);
				if (raceTimeView.getVisibility() != VISIBLE) {
					raceTimeView.setVisibility(VISIBLE);
				}
				raceTimeView.setText(TimeUtils.formatDuration(curpoint.sampleTicks));
				racePanel.setRealValue(curpoint.lapCount, curpoint.sampleTicks, curpoint.statusCode);
			} else if ((timeMillis >= raceEndTime)) {
				// resultShown is set during the race and cleared here, so the end values are
				// pushed once per pass through the race rather than on every refresh.
				if (resultShown) {
					GnrmcRecord start = points.get(raceStartIndex);
					GnrmcRecord end = points.get(raceEndIndex);
					// Angle from the altitude change over end.statusCode, converted from radians
					// to degrees with 3.14 for pi.
					double a = Math.atan2(end.altitude - start.altitude, end.statusCode);
					a = a / 3.14 * 180;
					racePanel.setEndValue(a, maxValue, end.statusCode * 3600 / end.sampleTicks);
					raceTimeView.setText(TimeUtils.formatDuration(end.sampleTicks));
					resultShown = false;
				}
			} else if ((timeMillis < raceStartTime)) {
				if (raceTimeView.getVisibility() == VISIBLE) {
					resultShown = false;
					racePanel.resetValues();
					raceTimeView.setVisibility(GONE);
				}
			}
		} else {
			racePanel.setVisibility(GONE);
		}
		// Reschedules the next refresh after 100 ms in race mode, otherwise after
		// VTrack.REFRESH_FRAME_NORMAL. Removing pending 1001 messages first keeps a single refresh
		// queued.
		if (!paused && (playback != null)) {
			refreshHandler.removeMessages(1001);
			int delay = !raceMode ? VTrack.REFRESH_FRAME_NORMAL : getRefreshFreq();
			refreshHandler.sendEmptyMessageDelayed(1001, delay);
		}
		// Runs after every other visibility change, so in this mode the altitude and sensor panels
		// stay hidden even when the point has sensor data.
		if (DalterexSDK.appMode == AppMode.aspiring) {
			altitudePanel.setVisibility(GONE);
			sensorPanel.setVisibility(GONE);
		}
	}

	public static void refreshView(HorizontalPanelView panel) {
		panel.refresh();
	}

	public int getRefreshFreq() {
		return raceMode ? 100 : VTrack.REFRESH_FRAME_NORMAL;
	}

	/**
	 * The current playback position is used for the lookup.
	 */
	public final void refresh() {
		long curTime = 0;
		if (playback != null) {
			curTime = playback.getCurrentPosition();
		}
		refreshByTime(curTime);
	}

	/**
	 * Portrait uses 0.7 and landscape 1.0. The ratio is copied to the child panels and applied to
	 * their fixed-size layout params, so a 96 px dimension becomes 67 px in portrait.
	 */
	public void updateScale(boolean portrait) {
		setRatio(portrait ? 0.7f : 1.0f);
		FileLogger.verbose("HorizontalPanelView", "updateScale:" + (portrait ? 0.7f : 1.0f));
		altitudePanel.setRatio(ratio);
		sensorPanel.setRatio(ratio);
		speedPanel.setRatio(ratio);
		racePanel.setRatio(ratio);
		raceTimeView.setTextSize(getScaledDensityPx(R.dimen.sp_40));
		sensorPanel.getLayoutParams().height = getScaledPixelSize(R.dimen.dp_54);
		sensorPanel.getLayoutParams().width = getScaledPixelSize(R.dimen.dp_54);
		speedPanel.getLayoutParams().height = getScaledPixelSize(R.dimen.dp_96);
		speedPanel.getLayoutParams().width = getScaledPixelSize(R.dimen.dp_96);
		trackPanel.getLayoutParams().height = getScaledPixelSize(R.dimen.dp_124);
		trackPanel.getLayoutParams().width = getScaledPixelSize(R.dimen.dp_124);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateScale(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
	}

	/**
	 * The player is stored and paused is cleared even when trackInfo is null. Points are reloaded
	 * only for a new track or when none are loaded; otherwise the cached points and race range are
	 * kept and only the display is refreshed.
	 */
	public void setTrack(VTrack trackInfo, AbsPlayer playback) {
		paused = false;
		this.playback = playback;
		if (trackInfo == null) {
			return;
		}
		boolean pointChanged = points == null || points.isEmpty() || !trackInfo.equals(track);
		track = trackInfo;
		if (pointChanged) {
			points = trackInfo.getGnrmcs(raceSetup);
			// getGnrmcs receives the race flag left from the previous load, then both flags take
			// the new result. computeTrackStats runs after the race times are rewritten.
			raceSetup = raceMode = computeRaceRange(points);
			computeTrackStats();
		}
		raceTimeView.setVisibility(GONE);
		refresh();
	}

	/**
	 * Stops future scheduling only; a 1001 message already queued still runs one more refresh,
	 * which then does not reschedule.
	 */
	public void pause() {
		paused = true;
	}
}
