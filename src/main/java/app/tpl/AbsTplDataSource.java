/*
 * Holds the state shared by the time-driven sources that feed a DefaultDataPresenter. Subclasses
 * implement start, advance and release. Between advance calls they use the index, cursor and time
 * fields to remember the playback position and to detect a jump backwards.
 */
package app.tpl;

import app.base.AbsPlayer;
import app.geo2.GnrmcRecord;
import app.gyro.GyroInfo;
import app.util.FileLogger;

import com.dalterex.app.core.modules.album.model.VTrack;

import java.util.List;

public abstract class AbsTplDataSource {
	public AbsPlayer player;

	public abstract int getFrameRate();

	// for ui
	public DefaultDataPresenter presenter;

	// for track
	public VTrack track;
	public List<GnrmcRecord> gnrmcs;
	public GyroInfo arTrack; // ar data

	public abstract DefaultDataPresenter advance(long time, boolean isSeek);

	public abstract void release();

	public abstract void start(AbsPlayer player);

	public int index = 0;
	public long lastTime = 0;
	public boolean gpsValid = false;
	public boolean arValid = false;
	public boolean gyroValid = false;

	// 视频帧获取数据的措置。
	public boolean ready = true;

	public boolean isGpsValid(boolean showLog) {
		if (showLog) {
			FileLogger.verbose("AbsTplDataSource", "isGpsDataValid :" + gpsValid);
		}
		return gpsValid;
	}

	/**
	 * Returns true when at least one of the three validity flags is set, and logs all three flags
	 * on every call.
	 */
	public boolean isAnyDataValid() {
		FileLogger.verbose("AbsTplDataSource", "isGpsDataValid :" + gpsValid+",isArDataValid:"+arValid+",isGyroDataValid:"+gyroValid);
		return gpsValid || arValid || gyroValid;
	}

	public long cursor = 0;
	public long lastQueryTime = 0;

	public long offsetMs = 0;
}
