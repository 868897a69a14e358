/*
 * Holds one boot-screen ad: server metadata filled by AppBootScreenNao.handleRsp, a local file
 * path, and an in-use flag that AppBootScreenDaoPlus filters on. Three checks decide use:
 * isNeedShow tests the time window, isValid tests the flag and that the local file exists, and
 * isAdLinkVaild tests the click link. equals and hashCode skip the local id, path and flag, so a
 * copy that differs only there still counts as equal.
 */
package com.dalterex.app.core.modules.skin.model;

import app.share.StringUtils;

import java.io.File;

/**
 * APP启动广告实体类
 */
public class AppBootScreen {
	
	/** 资源类型:zip */
	public static final int AD_SCREEN_RES_TYPE_ZIP = 1;
	/** 资源类型:image */
	public static final int AD_SCREEN_RES_TYPE_IMAGE = 2;
	/** 资源类型:mp4 */
	public static final int AD_SCREEN_RES_TYPE_VIDEO = 3;
	/** 资源类型:GIF图片 */
	public static final int AD_SCREEN_RES_TYPE_GIF = 4;
	/** 广告使用标记 */
	public static final int AD_SCREEN_USE = 1;
	/** 广告不使用标记 */
	public static final int AD_SCREEN_NOT_USE = 0;

	/**
	 * Boxed, so it can stay null; equals and hashCode ignore it.
	 */
	public Long id;
    
	/** 服务端广告ID */
	public long remoreId;
	
	/** 资源版本号 */
	public int verCode;
    
	public int showTime;
	
	public long startTime;
	
	public long endTime;
    
	public String adLink;
	
	public String md5;
	
	/** 下载地址 */
	public String adResUrl;
	
	/** 本地资源存储的绝对路径 */
	public String adResLocalPath;
	
	/** 资源文件类型 */
	public int resType;
	
	public int formatType;
	
	/** 0为不使用 1为使用 */
	public int isUse;

	/**
	 * A time bound of -1 counts as unset. Both bounds are exclusive: with startTime 100 and
	 * endTime 200 the ad shows only for times 101 to 199, and with both at -1 it always shows.
	 */
	public boolean isNeedShow() {
		long curTime = System.currentTimeMillis();
		// 1. 开始时间有配置值时，比较开始时间
		if (startTime != -1 && curTime <= startTime) {
			return false;
		}
		// 2. 结束时间有配置值时，比较结束时间
		if (endTime != -1 && curTime >= endTime) {
			return false;
		}
		return true;
	}

	public boolean isValid() {
		boolean ret = false;
		ret = (isUse == AppBootScreen.AD_SCREEN_USE && !StringUtils.isBlank(adResLocalPath));
		// The File is only built when the path is non-blank, because && stops at the first false
		// operand.
		return ret && new File(adResLocalPath).exists();
	}

	public boolean isAdLinkVaild() {
		boolean ret = false;
		ret = ! StringUtils.isBlank(adLink);
		return ret && adLink.trim().regionMatches(true, 0, "http", 0, 4);
	}
	
	public AppBootScreen(Long id, long remoreId, int verCode, int showTime,
			long startTime, long endTime, String adLink, String md5,
			String adResUrl, String adResLocalPath, int resType, int formatType,
			int isUse) {
		this.id = id;
		this.remoreId = remoreId;
		this.verCode = verCode;
		this.showTime = showTime;
		this.startTime = startTime;
		this.endTime = endTime;
		this.adLink = adLink;
		this.md5 = md5;
		this.adResUrl = adResUrl;
		this.adResLocalPath = adResLocalPath;
		this.resType = resType;
		this.formatType = formatType;
		this.isUse = isUse;
	}


	public AppBootScreen() {
	}


	public String getAdLink() {
		return this.adLink;
	}

	
	public String getAdResLocalPath() {
		return this.adResLocalPath;
	}

	
	public String getAdResUrl() {
		return this.adResUrl;
	}

	
	public long getEndTime() {
		return this.endTime;
	}

	
	public int getFormatType() {
		return this.formatType;
	}


	public Long getId() {
		return this.id;
	}


	public int getIsUse() {
		return this.isUse;
	}


	public String getMd5() {
		return this.md5;
	}


	public long getRemoreId() {
		return this.remoreId;
	}


	public int getResType() {
		return this.resType;
	}


	public int getShowTime() {
		return this.showTime;
	}


	public long getStartTime() {
		return this.startTime;
	}


	public int getVerCode() {
		return this.verCode;
	}


	public void setAdLink(String adLink) {
		this.adLink = adLink;
	}


	public void setAdResLocalPath(String adResLocalPath) {
		this.adResLocalPath = adResLocalPath;
	}


	public void setAdResUrl(String adResUrl) {
		this.adResUrl = adResUrl;
	}


	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}


	public void setFormatType(int formatType) {
		this.formatType = formatType;
	}


	/**
	 * Boxes the primitive into the Long field.
	 */
	public void setId(long id) {
		this.id = id;
	}


	public void setId(Long id) {
		this.id = id;
	}


	public void setIsUse(int isUse) {
		this.isUse = isUse;
	}


	public void setMd5(String md5) {
		this.md5 = md5;
	}


	public void setRemoreId(long remoreId) {
		this.remoreId = remoreId;
	}


	public void setResType(int resType) {
		this.resType = resType;
	}


	public void setShowTime(int showTime) {
		this.showTime = showTime;
	}


	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}


	public void setVerCode(int verCode) {
		this.verCode = verCode;
	}

	/**
	 * Compares remoreId, showTime, both time bounds, resType, adLink and adResUrl; id, verCode,
	 * md5, formatType, the local path and isUse are ignored.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		AppBootScreen that = (AppBootScreen) o;

		if (remoreId != that.remoreId)
			return false;
		if (showTime != that.showTime)
			return false;
		if (startTime != that.startTime)
			return false;
		if (endTime != that.endTime)
			return false;
		if (resType != that.resType)
			return false;
		if (adLink != null ? !adLink.equals(that.adLink)
				: that.adLink != null)
			return false;
		return adResUrl != null ? adResUrl.equals(that.adResUrl)
				: that.adResUrl == null;
	}

	@Override
	public int hashCode() {
		// Uses the fields equals compares, minus remoreId, so equal objects still hash alike. Each
		// long is folded to an int by XOR of its two halves.
		int result = showTime;
		result = 31 * result + (int) (startTime ^ (startTime >>> 32));
		result = 31 * result + (int) (endTime ^ (endTime >>> 32));
		result = 31 * result + (adLink != null ? adLink.hashCode() : 0);
		result = 31 * result + (adResUrl != null ? adResUrl.hashCode() : 0);
		result = 31 * result + resType;
		return result;
	}
}
