/*
 * Turns GNRMC records and gyro frames into display state: position, speed, and a map of strings
 * keyed by view names, with UI_SHOW and UI_HIDE as visibility markers. detectRace runs once over
 * the whole record list. After that, updateFromPoint receives one record at a time, and once a
 * race end has been found it drives updateRaceState, which toggles the race overlays as playback
 * enters and leaves the race window. The data sources read the public fields directly after each
 * advance.
 */
package app.tpl;

import android.util.Log;

import com.dalterex.app.core.AppMode;
import com.dalterex.libs.ar.model.CarInfoData;
import com.dalterex.libs.ar.model.LaneLineData;

import app.camera.capability.OemUtils;
import app.geo2.GnrmcRecord;
import app.gyro.GyroEvent;
import app.gyro.GyroInfo;
import app.util2.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/***
 * 用于定义数据视图展示的数据，以及对接视图数据展示与具体的数据转换。
 */
public class DefaultDataPresenter {

	public static final String UI_SHOW = "show";
	public static final String UI_HIDE = "hide";

	public AbsTplDataSource source;
	public float posX;
	public float posY;
	public float posZ;
	public float speed;
	public long baseTime;
	public long elapsedMs;
	public GnrmcRecord lastPoint;
	public LaneLineData laneLine;

	public boolean raceEndFound = false;
	public float totalClimb = 0;
	public String raceType = "--";
	public boolean raceActive = false;
	public boolean raceFinalized = false;
	public long raceStartTime = 0;
	public long raceEndTime = 0;
	public float maxSpeed = 0;
	public GnrmcRecord raceStart;
	public GnrmcRecord raceEnd;
	public int minMetric = 0;
	public int maxMetric = 0;
	public int raceStartIndex = 0;
	public int raceEndIndex = 0;
	public Map<String, String> displayValues = new HashMap<String, String>();

	public boolean gpsFix = true;
	// 车辆信息。
	public List<CarInfoData> carInfos = new ArrayList<CarInfoData>();
	public GyroEvent arFrame;
	public int currentArIndex = -1;
	public boolean gpsUpdated = false;
	public boolean laneUpdated = false;
	public boolean timeUnchanged = false;
	public boolean arUpdated = false;
	public boolean seeking = false;

	public DefaultDataPresenter(AbsTplDataSource s) {
		this.source = s;
	}

	/**
	 * Scans the records in order and keeps the last start marker seen before the first end marker,
	 * where the scan stops. maxSpeed grows only from racing records. When no end marker appears,
	 * it returns false and leaves every timestamp unchanged.
	 */
	public boolean detectRace(List<GnrmcRecord> gnrmcs) {
		raceEndFound = false;
		int idx = 0;
		for (GnrmcRecord r : gnrmcs) {
			minMetric = Math.abs(Math.min(minMetric, r.getSpeedCode()));
			maxMetric = Math.max(maxMetric, r.getSpeedCode());
			if (r.isRaceStart()) {
				raceStartTime = r.getTimeMillis();
				raceStartIndex = idx;
				raceStart = r;
			} else if (r.isRaceEnd()) {
				raceEndTime = r.getTimeMillis();
				raceEndIndex = idx;
				raceEnd = r;
				raceEndFound = true;
				raceType = formatRaceType(r.getRaceType());
				break;
			} else if (r.isRacing()) {
				maxSpeed = Math.max(maxSpeed, r.getSpeed());
			}
			idx++;
		}
		if (raceEndFound) {
			// compute times.
			for (int i = raceStartIndex; i <= raceEndIndex; i++) {
				// Each record from start to end is given the start time plus its own sample ticks,
				// so race times count from the start record.
				GnrmcRecord variRecord = gnrmcs.get(i);
				variRecord.setTimeMillis(raceStartTime + variRecord.getSampleTicks());
				Log.v("DefaultDataPresenter", "" + variRecord.getTimeMillis());
			}
			return true;
		}
		return false;
	}

	/**
	 * Code 2 and any unknown code fall through to the default label.
	 */
	public String formatRaceType(int ty) {
		switch (ty) {
		case 0:
			return "0-100km/h";
		case 1:
			return "60-120km/h";
		case 3:
			return "0-200m";
		case 4:
			return "0-400m";
		default:
			return "0-100m";
		}
	}

	/**
	 * Call once per record in playback order, because lastPoint feeds the climb total. An altitude
	 * of -999 hides both altitude entries, and -1 shows dashes instead.
	 */
	public void updateFromPoint(GnrmcRecord point) {
		speed = point.getSpeed();
		gpsFix = point.hasAccelData();
		// handle x,y,z.
		posX = point.getEsx();
		posY = point.getEsy();
		posZ = point.getEsz();
		// altitude
		final float altitude = point.getAltitude();
		if (altitude == -999.0F) {
			displayValues.put("cur_altitude", UI_HIDE);
			displayValues.put("up_altitude", UI_HIDE);
		} else if (altitude == -1.0F) {
			displayValues.put("cur_altitude", "--");
			displayValues.put("up_altitude", "--");
		} else {
			displayValues.put("cur_altitude", String.format(Locale.ENGLISH, "%.1fm", altitude));
			if (lastPoint != null) {
				float diff = (point.getAltitude() - lastPoint.getAltitude());
				// Only positive rises between consecutive points are added, so totalClimb never
				// decreases.
				totalClimb += (diff > 0) ? diff : 0;
			}
			displayValues.put("up_altitude", String.format(Locale.ENGLISH, "%.1fm", totalClimb));
		}
		// pressure
		final double dip = point.getDip();
		// Pressure uses the same sentinels as altitude. In kaedear mode the reading is divided by
		// 10 and rounded, so 1013 shows as 101kPa. Otherwise it is truncated to whole hPa.
		if (dip == -1) {
			displayValues.put("press", "--");
		} else if (dip == -999.0) {
			displayValues.put("press", UI_HIDE);
		} else {
			if (OemUtils.isAppMode((AppMode.kaedear))) {
				double shown = point.getDip() / 10.0d;
				displayValues.put("press", Math.round(shown) + "kPa");
			} else {
				displayValues.put("press", (int) point.getDip() + "hPa");
			}
		}
		if (raceEndFound) {
			updateRaceState(point);
		}
		// Saved after the race update so the next call measures the climb from this point.
		lastPoint = point;
	}

	/**
	 * An index at or past count clears arFrame and leaves the position fields as they were.
	 */
	public void setArFrame(GyroInfo arTrack, int index) {
		if (index >= arTrack.count) {
			arFrame = null;
			return;
		}
		posX = arTrack.gX[index];
		posY = arTrack.gY[index];
		posZ = arTrack.yaw[index];
		gpsFix = true;
		currentArIndex = index;
		arFrame = arTrack.findEvent(index);
	}

	/**
	 * raceActive turns on only for a point in the second before raceStartTime; with a start at
	 * 10000, a point at 9500 activates it and a point at 8900 clears it. raceFinalized turns on at
	 * the end record or end time and publishes the summary values. Seeking back before either time
	 * clears that flag again.
	 */
	public final void updateRaceState(GnrmcRecord point) {
		if (!raceActive) {
			if (point.getTimeMillis() >= raceStartTime - 1000L && point.getTimeMillis() < raceStartTime) {
				raceActive = true;
			}
		} else if (!raceFinalized) {
			if (point == raceEnd || point.getTimeMillis() >= raceEndTime) {
				double slope = Math.atan2(raceEnd.getAltitude() - raceStart.getAltitude(), raceEnd.getPayload()) / 3.14 * 180.0d;
				displayValues.put("race_slope", String.format(Locale.ENGLISH, "%.1f°", slope));
				displayValues.put("race_max_speed", String.format(Locale.ENGLISH, "%.1fkm/h", maxSpeed));
				// For example, a payload of 100 over 7200 ticks gives 100*3600/7200 = 50.
				displayValues
						.put("race_avg_speed", "" + (raceEnd.getPayload() * 3600 / raceEnd.getSampleTicks()) + "km/h");
				raceFinalized = true;
			}
		}
		// reset
		if (point.getTimeMillis() < raceStartTime - 1000L) {
			raceActive = false;
		}
		if (point.getTimeMillis() < raceEndTime) {
			raceFinalized = false;
		}
		displayValues.put("show_race", raceActive ? UI_SHOW : UI_HIDE);
		displayValues.put("show_race_statis", !raceFinalized ? UI_HIDE : UI_SHOW);
		// Live figures appear only between activation and finalization. Zero ticks shows a
		// placeholder.
		if (raceActive && !raceFinalized) {
			displayValues.put("race_type", raceType);
			displayValues.put("race_duration_center", point.getSampleTicks() == 0 ? "--.--" : TimeUtils.formatCentiseconds(point
					.getSampleTicks()));
			displayValues.put("race_duration",
					point.getSampleTicks() == 0 ? "--.--" : TimeUtils.formatCentiseconds(point.getSampleTicks()) + "s");
			displayValues.put("race_distance", "" + point.getPayload() + "m");
		}
	}

}
