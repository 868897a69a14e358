/*
 * Playback source for a recorded track. The constructor loads GPS records, lane and car detections
 * keyed by frame, and gyro data, and sets a validity flag for each. start must come before
 * advance, because it creates the presenter, fixes trackStartTime and runs race detection. advance
 * maps a playback time in milliseconds onto each data set, scans forward from a remembered
 * position, resets when time goes backwards, and flags which parts changed.
 */
package app.tpl;

import app.base.AbsPlayer;
import app.geo2.GnrmcRecord;
import app.gyro.GyroUtils;
import app.share.StringUtils;

import ar.oblenex.AdasParser;

import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.libs.ar.model.CarInfoData;
import com.dalterex.libs.ar.model.LaneLineData;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TrackTplDataSource extends AbsTplDataSource {
	public long trackStartTime;
	public String trackName;
	public final Map<Integer, LaneLineData> laneLines = new LinkedHashMap<Integer, LaneLineData>();
	// 车辆检测数据(自己存入)
	final public Map<Integer, List<CarInfoData>> carInfoByFrame = new LinkedHashMap<Integer, List<CarInfoData>>();
	public int laneCount = 0;
	public long lastQueryTime2 = 0;

	/**
	 * create track data source
	 */
	public TrackTplDataSource(String filePath) {
		track = new VTrack(filePath);
		gnrmcs = track.getGnrmcs(false);
		gpsValid = (gnrmcs != null && gnrmcs.size() > 0);
		if (AdasParser.isArTrackLoaded(filePath)) {
			arValid = true;
		} else {
			loadTrack(filePath);
		}
		arTrack = GyroUtils.loadGyroInfo(StorageMgr.USER_AR_PATH, filePath);
		this.gyroValid = (arTrack != null && arTrack.count > 0);
	}

	@Override
	public DefaultDataPresenter advance(long time, boolean isSeek) {
		presenter.seeking = isSeek;
		if (gpsValid) {
			// t is absolute record time. The scan stops at the first record at or after t.
			long t = trackStartTime + time;
			if (t < lastTime) {// replay.
				index = 0;
			}
			lastTime = t;
			GnrmcRecord point = null;
			int newIndex = index;
			for (int i = index; i < gnrmcs.size(); i++) {
				point = gnrmcs.get(i);
				if (point.getTimeMillis() >= t) {
					newIndex = i;
					break;
				}
			}
			// The presenter refreshes on a move to a new record, and on every call while index is
			// 0.
			boolean gpsChanged = (newIndex != index) || (newIndex <= 0);
			if (gpsChanged) {
				index = newIndex;
				presenter.updateFromPoint(point);
			}
			presenter.gpsUpdated = gpsChanged || isSeek;
		}
		if (arValid) {
			boolean arChanged = false;
			presenter.elapsedMs = time;
			if (time < lastQueryTime) {
				cursor = 0;
			}
			lastQueryTime = time;
			int idx = -1;
			// Looks for two consecutive lane entries around time. If the later one is at most 500
			// ms ahead, it becomes current and the cursor moves to it. If the earlier one is over
			// a second old, the lane and car data are cleared. For entries at 1000 and 3000, time
			// 2600 selects 3000, and time 2200 clears.
			for (long i = cursor; i < (laneLines.size() - 1); i++) {
				final LaneLineData ldi = laneLines.get((int) i);
				if (time >= ldi.getTimeMs()) {
					LaneLineData ldiPlus = laneLines.get((int) i + 1);
					if (time > ldi.getTimeMs() && time <= ldiPlus.getTimeMs()) {
						if (ldiPlus.getTimeMs() - time <= 500) {
							cursor = i + 1;
							idx = (int) (i + 1);
						} else if (time - ldi.getTimeMs() > 1000) {
							// 取消本次设置为null.
							presenter.laneLine = null;
							presenter.carInfos = null;
							arChanged = true;
						}
						break;
					}
				} else {
					break;
				}
			}
			// A matched idx is always at least 1. With no match, the previous lane data stays in
			// place.
			if (idx > 0) {
				presenter.laneLine = laneLines.get(idx);
				// 拉取本次数据。
				presenter.carInfos = carInfoByFrame.get(idx);
				arChanged = true;
			}
			presenter.laneUpdated = arChanged || isSeek;
		}
		if (gyroValid) {
			boolean arChanged = false;
			// Gyro sample index from the rate and the elapsed time: a rate of 50 at 2000 ms gives
			// 40. offsetMs keeps this last index.
			int idx = (int) (arTrack.rate * time / 1000);
			if (offsetMs != idx || idx <= 0) {
				offsetMs = idx;
				presenter.setArFrame(arTrack, idx);
				arChanged = true;
			}
			presenter.arUpdated = arChanged || isSeek;
		}
		// Tells the view whether advance was called twice for the same time.
		presenter.timeUnchanged = lastQueryTime2 == time;
		lastQueryTime2 = time;
		return presenter;
	}

	@Override
	public void release() {}

	@Override
	public void start(AbsPlayer player) {
		// Each call makes a new presenter, so race data and the climb total start over. GPS time
		// takes priority over the gyro start.
		this.presenter = new DefaultDataPresenter(this);
		if (gpsValid) {
			trackStartTime = gnrmcs.get(0).getTimeMillis();
			presenter.detectRace(gnrmcs);
		} else if (gyroValid) {
			trackStartTime = arTrack.start;
		}
		presenter.baseTime = trackStartTime;
	}

	@Override
	public int getFrameRate() {
		if (laneLines.isEmpty() == false) {
			return 70;
		} else if (presenter != null && presenter.raceEndFound) {
			return 100;
		}
		return VTrack.REFRESH_FRAME_NORMAL;
	}

	/**
	 * sync load ar track filePath.
	 * */
	public void loadTrack(String filePath) {
		// Skips loading when the same track is already held or a load for it is in progress.
		// arValid follows the returned lane count.
		if (isSameTrack(filePath) == false
				&& AdasParser.isArTrackLoading(filePath) == false) {
			// 读取文本数据。
			this.laneCount = AdasParser
					.loadArTrack(StorageMgr.USER_AR_PATH,
							filePath, laneLines, carInfoByFrame);
			this.arValid = laneCount > 0 ? true : false;
		}
	}

	/**
	 * True only for a non-blank path equal to trackName, with some lane or car data already
	 * loaded.
	 */
	public final boolean isSameTrack(String filePath) {
		boolean result = StringUtils.isNotBlank(filePath)
				&& filePath.equals(trackName) && (laneLines.size() > 0 || carInfoByFrame.size() > 0);
		return result;
	}

}
