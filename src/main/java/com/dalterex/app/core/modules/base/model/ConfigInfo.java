/*
 * Persisted app settings record (id, language, storage, playback choices and usage counters) with
 * public fields, a full-argument constructor, and getters and setters. The no-arg constructor sets
 * native-play support to unknown (-1) and keeps the field defaults: autoDownImg -1, speed unit
 * KMH, storage size 500 and player dial shown. Some getters also write: getAutoDownImg and
 * getIsHwDecoder rewrite their field depending on the SocUtils device mode, and getSpeedUnit
 * stores KMH when the unit is empty. Reading through them can therefore change what is saved
 * later.
 */
package com.dalterex.app.core.modules.base.model;

import app.share.StringUtils;

import app.camera.device.SocUtils;

public class ConfigInfo {
    /**
     * Values for isSupportNativePlay: -1 unknown, 0 unsupported, 1 supported.
     */
    public static final int MC_PLAY_UNKNOW = -1, MC_PLAY_UNSUPPORT = 0, MC_PLAY_SUPPORT = 1;
    /**
     * Values for autoDownImg. In the special app mode, getAutoDownImg replaces anything below
     * AUTO_IMG_OFF, including the default -1 and 0.
     */
    public static final int AUTO_IMG_OFF = 1, AUTO_IMG_ON = 2;
    /**
     * Same value that getSpeedUnit restores when the stored unit is empty.
     */
    public static final String DFT_SPEED_UNIT = "KMH";

    public Long id;
    public int isSupportNativePlay;//app是否需要支持原生播放: 1表示支持, 0表示不支持, -1表示未知, 默认值:-1
    public int isLanguageFollowSystem;//语言是否跟随系统, 默认值:0
    public String language;//app语言: 默认为空
    public String country;//国家: 默认为空
    public String timeFormat;
    /**
     * 速度单位
     */
    public String speedUnit = "KMH";
    
    public boolean isShowPlayerDial=true;
    /**
     * 当前选择的app存储空间大小
     */
    public long appStorageSize = 500;
    /**
     * 当前选择的app存储空间挂载的文件路径地址
     */
    public String appStoragePath;
    /**
     * app累计使用app的次数
     */
    public int appUseTimes=0;
    /**
     * app累计crash的次数
     */
    public int crashNum=0;
    /**
     * 是否支持硬件解码, 默认为不支持
     */
    public boolean isHwDecoder;
    // 是否下载图片: 默认为: -1
    private int autoDownImg = -1;

    /**
     * Assigns every argument as given, including an empty speedUnit or an autoDownImg below 1.
     * Only the getters apply defaults, not this constructor.
     */
    public ConfigInfo(Long id, int isSupportNativePlay, int isLanguageFollowSystem, String language, String country, String timeFormat, String speedUnit, boolean isShowPlayerDial, long appStorageSize, String appStoragePath, int appUseTimes, int crashNum, boolean isHwDecoder, int autoDownImg) {
        this.id = id;
        this.isSupportNativePlay = isSupportNativePlay;
        this.isLanguageFollowSystem = isLanguageFollowSystem;
        this.language = language;
        this.country = country;
        this.timeFormat = timeFormat;
        this.speedUnit = speedUnit;
        this.isShowPlayerDial=isShowPlayerDial;
        this.appStorageSize = appStorageSize;
        this.appStoragePath = appStoragePath;
        this.appUseTimes = appUseTimes;
        this.crashNum = crashNum;
        this.isHwDecoder = isHwDecoder;
        this.autoDownImg = autoDownImg;
    }

    public ConfigInfo() {
        isSupportNativePlay = MC_PLAY_UNKNOW;
    }

    /**
     * In the special app mode, a value below AUTO_IMG_OFF (for example the default -1) is replaced
     * by AUTO_IMG_ON and stored. Later calls, and getAutoDownImgOriginValue, then see 2. Outside
     * that mode the stored value comes back unchanged, even -1.
     */
    public int getAutoDownImg() {
        if (SocUtils.isSpecialAppMode() && autoDownImg < AUTO_IMG_OFF) {
            autoDownImg = AUTO_IMG_ON;
        }
        return autoDownImg;
    }

    /**
     * Returns the stored value without the special-mode default. For example it is still -1 if
     * getAutoDownImg has not yet run in that mode.
     */
    public int getAutoDownImgOriginValue() {
        return autoDownImg;
    }

    /**
     * Outside DaPing mode this clears the flag in the object itself. A true value stored earlier
     * reads back false and stays false if this record is written back.
     */
    public boolean getIsHwDecoder() {
        if (!SocUtils.isDaPingMode()) {
            isHwDecoder = false;
        }
        return isHwDecoder;
    }

    public String getCountry() {
        return country;
    }

    public String getLanguage() {
        return language;
    }

    public String getAppStoragePath() {
        return appStoragePath;
    }

    public long getAppStorageSize() {
        return appStorageSize;
    }

    /**
     * An empty unit is replaced by KMH and kept in the field, not just returned.
     */
    public String getSpeedUnit() {
        if (StringUtils.isEmpty(speedUnit)) {
            speedUnit = "KMH";
        }
        return speedUnit;
    }

    public Long getId() {
        return id;
    }

    public int getAppUseTimes() {
        return appUseTimes;
    }

    public int getCrashNum() {
        return crashNum;
    }

    public int getIsLanguageFollowSystem() {
        return isLanguageFollowSystem;
    }

    public int getIsSupportNativePlay() {
        return isSupportNativePlay;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public boolean isShowPlayerDial() {
        return isShowPlayerDial;
    }

    /**
     * Reads the same field as isShowPlayerDial(), so both spellings always agree; the two setters
     * below likewise write that one field.
     */
    public boolean getIsShowPlayerDial(){
        return this.isShowPlayerDial;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setIsLanguageFollowSystem(int isLanguageFollowSystem) {
        this.isLanguageFollowSystem = isLanguageFollowSystem;
    }

    public void setAppStoragePath(String appStoragePath) {
        this.appStoragePath = appStoragePath;
    }

    public void setAppStorageSize(long appStorageSize) {
        this.appStorageSize = appStorageSize;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public void setSpeedUnit(String speedUnit) {
        this.speedUnit = speedUnit;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Boxes the primitive into the Long field, so an id set through this overload is never null.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setShowPlayerDial(boolean showPlayerDial) {
        isShowPlayerDial = showPlayerDial;
    }

    public void setIsShowPlayerDial(boolean isShowPlayerDial) {
        this.isShowPlayerDial = isShowPlayerDial;
    }

    public void setAppUseTimes(int appUseTimes) {
        this.appUseTimes = appUseTimes;
    }

    public void setCrashNum(int crashNum) {
        this.crashNum = crashNum;
    }

    public void setIsHwDecoder(boolean isHwDecoder) {
        this.isHwDecoder = isHwDecoder;
    }

    public void setIsSupportNativePlay(int isSupportNativePlay) {
        this.isSupportNativePlay = isSupportNativePlay;
    }

    public void setAutoDownImg(int autoDownImg) {
        this.autoDownImg = autoDownImg;
    }
}
