/*
 * Models a recorded playback span that carries warn times and split points. appendFile merges a
 * following file into it and records the join as a split point. delPartFile cuts a deleted file
 * out of the span. A head or tail cut trims this object in place, while a middle cut also returns
 * the remainder as a new object and divides the lists between the two. Static helpers read the
 * ratio from a file name and classify names by prefix.
 */
package com.dalterex.app.core.modules.camera.livemgr.model;

import app.util.FileLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlaybackFileInfo implements Cloneable , Comparable<PlaybackFileInfo> {
	
	private static String TAG = "PlaybackFileInfo";
    
	public String name;
	public long startTime;
	public long endTime;
	public long duration;
	public int cropStart,cropEnd,scaleStart;
	public int scaleEnd;
	public float compressRaito = 1.0f;
	public static final int G_SENSOR_DURATION = 10;
	//预警录像文件的某时间
	public List<Long> warnTimeList = new ArrayList<Long>();
	public List<Long> splitTimeList;
	public boolean isDelete = false;
	//当前录卡文件大小
	public long fileSize;
	
	/**
	 * Group 4, the second short digit run, is read as the compression ratio.
	 */
	public static final String PLAYBACK_FILENAME_PATTERN = "(S|Q)_([0-9]{14})_([0-9]{0,5})_([0-9]{0,5})((_S|_A|_H)?).MP4";
	public PlaybackFileInfo(String name, long startTime, long endTime, long duration,
			float compressRaito) {
		super();
		this.name = name;
		this.startTime = startTime;
		this.endTime = endTime;
		this.duration = duration;
		// A negative duration is stored as 0, while endTime is kept as given.
		if(duration<0){
			this.duration = 0;
		}
		this.compressRaito = compressRaito;
	}
	public PlaybackFileInfo(String name, long startTime, long endTime, long duration,
			float compressRaito, List<Long> splitTimeList) {
		super();
		this.name = name;
		this.startTime = startTime;
		this.endTime = endTime;
		this.duration = duration;
		if(duration<0){
			this.duration = 0;
		}
		this.compressRaito = compressRaito;
		// An empty list leaves splitTimeList null, so null means no split points; the argument
		// itself must not be null.
		if(splitTimeList.size()>0){
			this.splitTimeList = splitTimeList;
		}
	}
	public void appendFile(PlaybackFileInfo file) {
		endTime = file.endTime;
		// The duration becomes the whole span from this start to the appended file's end, clamped
		// at 0.
		duration = endTime - startTime;
		if(duration<0){
			duration = 0;
		}
		if(splitTimeList == null) {
			splitTimeList = new ArrayList<Long>();
		}
		// The appended file's start is kept as the boundary between the joined files.
		splitTimeList.add(file.startTime);
		
	}

	public Object clone() {
		try {
			// 直接调用Object类的clone方法
			// clone一分，再将List域的引用复制给clone的域
			PlaybackFileInfo fileinfo = (PlaybackFileInfo) super.clone();
			// Both lists are copied into new ArrayLists, so editing the clone's lists leaves this
			// object's lists unchanged.
			if(warnTimeList != null) {
				List<Long> tmp = new ArrayList<Long>();
				tmp.addAll(warnTimeList);
				fileinfo.warnTimeList = tmp;
			}
			if(splitTimeList != null) {
				List<Long> tmp = new ArrayList<Long>();
				tmp.addAll(splitTimeList);
				fileinfo.splitTimeList = tmp;
			}
			return fileinfo;

		} catch (CloneNotSupportedException ex) {
			return null;
		}
	}
	public PlaybackFileInfo delPartFile(PlaybackFileInfo delFile) {
		// delFile should lie inside this span. Only a middle cut returns a new object; a head or
		// tail cut returns null.
		PlaybackFileInfo splitFile = null;
		if (delFile.startTime == this.startTime) {
			// Head cut: the span now starts where the deleted file ended, and warn times before
			// that are dropped.
			this.startTime = delFile.endTime;
			this.duration = this.endTime - this.startTime;
			if(this.duration<0){
				this.duration = 0;
			}
			Iterator<Long> iterator = this.warnTimeList.iterator();
			while (iterator.hasNext()) {
				Long sTime = iterator.next();
				if (sTime < this.startTime) {
					iterator.remove();
				}
			}
			if (splitTimeList != null) {
				// The first split point, the join after the removed head, is dropped; an emptied
				// list goes back to null.
				splitTimeList.remove(0);
				if (splitTimeList.size() == 0) {
					splitTimeList = null;
				}
			}

		} else if (delFile.endTime == this.endTime) {
			// Tail cut: the span now ends where the deleted file started, and the last split point
			// is dropped.
			this.endTime = delFile.startTime;
			this.duration = this.endTime - this.startTime;
			if(this.duration<0){
				this.duration = 0;
			}
			Iterator<Long> iterator = this.warnTimeList.iterator();
			while (iterator.hasNext()) {
				Long sTime = iterator.next();
				if (sTime > this.endTime) {
					iterator.remove();
				}
			}
			if (splitTimeList != null && splitTimeList.size() > 0) {
				splitTimeList.remove(splitTimeList.size() - 1);
				if (splitTimeList.size() == 0) {
					splitTimeList = null;
				}
			}
		} else {
			// Middle cut: if this spans 0..100 and delFile spans 40..60, splitFile covers 60..100
			// with duration 40, and this span ends at 39.
			splitFile = new PlaybackFileInfo(delFile.name, delFile.endTime, this.endTime, 
					this.endTime - delFile.endTime, this.compressRaito);
			this.endTime = delFile.startTime - 1;
			this.duration = this.endTime - this.startTime;
			if(this.duration<0){
				this.duration = 0;
			}
			Iterator<Long> iterator = this.warnTimeList.iterator();
			while (iterator.hasNext()) {
				Long sTime = iterator.next();
				// Warn times after the new end leave this object. Those at or past splitFile's
				// start move to it, and those inside the cut are dropped.
				if (sTime > this.endTime) {
					if (sTime < splitFile.startTime) {

					} else {
						splitFile.warnTimeList.add(sTime);
					}
					iterator.remove();
				}
			}

			List<Long> analyList = new ArrayList<Long>();
			if (splitTimeList != null) {
				iterator = splitTimeList.iterator();
				while (iterator.hasNext()) {
					Long sTime = iterator.next();
					// Split points from the new end on are removed here; only those strictly after
					// splitFile's start carry over to it.
					if (sTime >= this.endTime) {
						if (sTime > splitFile.startTime) {
							analyList.add(sTime);
						}
						iterator.remove();
					}
				}
			}

			if (analyList.size() > 0) {
				splitFile.splitTimeList = analyList;
			}

		}
		return splitFile;
	}
	@Override
	public String toString() {
		return "PlaybackFileInfo [name=" + name + ", startTime=" + startTime
				+ ", endTime=" + endTime + ", duration=" + duration
				+ ", warnTimeList=" + warnTimeList + ", splitTimeList="
				+ splitTimeList + ", scaleStart=" + scaleStart + ", scaleEnd="
				+ scaleEnd + ", isDelete=" + isDelete + "]";
	}
	@Override
	public int compareTo(PlaybackFileInfo another) {
		if(another == null){
			return 1;
		}
		 if(this.startTime > another.startTime){
			 return 1;
		 }else if(this.startTime < another.startTime){
			 return -1;
		 }
		return 0;
	}
	public PlaybackFileInfo(String name, long startTime, long endTime, long duration,
			float compressRaito, long fileSize) {
		super();
		this.name = name;
		this.startTime = startTime;
		this.endTime = endTime;
		this.duration = duration;
		if(duration<0){
			this.duration = 0;
		}
		this.compressRaito = compressRaito;
		this.fileSize = fileSize;
	}
	public PlaybackFileInfo() {
		super();
	}
	/**
	 * 获取文件的录制压缩比
	 */
	public static float getCompressRaitoByName(String fileName){
		float compressRaito = 1.0f;
		if(fileName != null) {
			Pattern pattern = Pattern.compile(PlaybackFileInfo.PLAYBACK_FILENAME_PATTERN);
			// The name is upper-cased before matching, so lower-case names match as well.
			Matcher matcher = pattern.matcher(fileName.toUpperCase());
			if(matcher.matches()) {
				FileLogger.w(TAG, "name:" + fileName +  ":matcher PLAYBACK_FILENAME_PATTERN");
				String ratio = matcher.group(4);
				// Group 4 allows zero digits; when it is empty, the ratio stays 1.0. A name ending
				// in _30_8.MP4 gives 8.0.
				if(ratio.length() > 0) {
					compressRaito = Float.parseFloat(ratio);
				}
			}
		}
		return compressRaito;
	}
	
	/**
	 * 是否是Gsensor文件
	 */
	public static boolean isGsensorFile(String fileName) {
		// Only a G_ or U_ prefix counts, and fileName must not be null.
		return fileName.startsWith("G_") || fileName.startsWith("U_");
	}
	
	/**
	 * 文件名是否含有 S_ 或 Q_
	 */
	public static boolean isSFile(String name) {
		// Finds S_ or Q_ anywhere in the name, not only at its start.
		return name.contains("S_") || name.contains("Q_");
	}
	
}
