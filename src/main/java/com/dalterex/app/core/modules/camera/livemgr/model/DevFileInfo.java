/*
 * Adds a match level, a thumbnail URL and a deleted flag to the player's clip info. Clips are
 * ordered by start time, and the clip's span is turned into a play length using its compression
 * ratio.
 */
package com.dalterex.app.core.modules.camera.livemgr.model;

import com.dalterex.libs.player.ClipInfo;

public class DevFileInfo extends ClipInfo implements Comparable<DevFileInfo> {
	public static int MATCHVAL_NOT_DG = 0;
	public static int MATCHVAL_ONLY_BIG = 1;
	public static int MATCHVAL_ONLY_SMALL = 2;
	public static int MATCHVAL_ALL = 3;
	/**
	 * New objects start at level 0; the four constants run from 0 to 3.
	 */
	public int matchval = MATCHVAL_NOT_DG;

	public String s3ThumbUrl = "";
	@Override
	public int compareTo(DevFileInfo another) {
		// Any object ranks above null, and equal start times compare as 0.
		if (another == null) {
			return 1;
		}
		if (this.startTime > another.startTime) {
			return 1;
		} else if (this.startTime < another.startTime) {
			return -1;
		}
		return 0;
	}

	public long getPlayDurationMs() {
		// The span is divided by compressRaito and floored at 1. For example, a span of 60 with
		// ratio 4 gives 15, which is returned as 15000.
		float gg = (endTime - startTime) / compressRaito;
		if (gg < 1) {
			gg = 1;
		}
		return (long) (gg * 1000);
	}

	@Override
	public String toString() {
		return "DevFileInfo{" +
				"name:" + name + "," +
				"startTime:" + startTime + "," +
				"endTime:" + endTime + "," +
				"compressRaito=" + compressRaito + "," +
				"s3ThumbUrl=" + s3ThumbUrl +
				'}';
	}

	public boolean s3IsDelet;
}
