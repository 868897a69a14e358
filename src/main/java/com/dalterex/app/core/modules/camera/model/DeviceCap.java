/*
 * Holds one camera's capability and current-stream settings as public fields, together with the
 * integer codes those fields take. The constructor fills in defaults: mostly -1, or NA (0) for
 * values the device has not reported, and 30 fps for frame rates. Callers then overwrite the
 * fields directly. The three query methods turn the gps and wifiInfoModify codes into yes/no
 * answers, and toString prints the stream and network fields.
 */
package com.dalterex.app.core.modules.camera.model;

public class DeviceCap {
    // 设置透传哪个端
    public static final int SETTING_TRANSLATE_USE_DEV = 1;
    public static final int SETTING_TRANSLATE_USE_APP = 2;

    public static final int WIFIMODE_STA = 1;
    public static final int WIFIMODE_APANDSTA = 2;

    public static final int NETWOR_TYPE_2G = 2;// 2G
    public static final int NETWOR_TYPE_3G = 3;// 3G
    public static final int NETWOR_TYPE_4G = 4;// 4G

    public static final int NETWOR_MODE_UNDIRECT = 1;// 非直连
    public static final int NETWOR_MODE_DIRECT = 2;// 直连


    public static final int PLAYBACK_RTSP_TCP = 1;// rtsp和回放在同一个tcp连接
    public static final int PLAYBACK_RTSP_UDP = 2;// rtsp和回放独立

    public static final int B_STREAM = 0;
    public static final int S_STREAM = 1;

    public static final int GPS_UNKNOW = -1;
    public static final int GPS_UNSUPPORT = 0;
    public static final int GPS_LOCAL = 1;
    public static final int GPS_LOCAL_REMOTE = 2;
    public static final int GPS_LOCAL_REMOTE_PREVIEW = 3;
    public static final int GPS_LOCAL_PREVIEW = 4;

    public static final int FRAME_7 = 7;
    public static final int FRAME_15 = 15;
    public static final int FRAME_30 = 30;

    /**
     * Shared default value 0 for many int fields below; in wifiInfoModify the same 0 means both
     * the name and the password may be changed.
     */
    public static final int NA = 0;//不需要改

    public String resolutionRatio;
    public int bitRate;
    public int frameRate;
    public int audioSampleRate;
    public String audioType;

    /**
     * Live-view state rather than device capability: curStreamType defaults to S_STREAM, and
     * curLiveMode starts at -1 until set.
     */
    public int curStreamType;
    public int curFrameRate;
    public int curLiveMode;

    public boolean isSupportThumb;

    public boolean isSuportSmallStream;

    public int wifiMode;
    public int wifiInfoModify;//0:全部支持修改；1：只支持修改wifi密码，2：只支持修改wifi名称；-1：全部不支持修改
    public int networkType;
    public int networkMode;

    /**
     * Media description of the primary stream; -1 marks a format, size or sample rate not yet
     * reported, while fps defaults to 30.
     */
    public int mediaFormat;
    public int videoWidth;
    public int videoHeight;
    public int videoFps;
    public int audioSample;

    /**
     * Same layout and defaults as the fields above, for the rear stream.
     */
    public int mediaRearFormat;
    public int videoRearWidth;
    public int videoRearHeight;
    public int videoRearFps;
    public int audioRearSample;

    public int settingTranslate;
    public String devCapabilityStr;

    /**
     * Takes one of the GPS_* codes and is -1 (GPS_UNKNOW) by default; isSupportPreviewGps reads
     * it.
     */
    public int gps;

    public int cameraParkAlbum;

    public int canLockVideo;

    public int cannotDeleteLockVideo;

    public int snapScreen;

    /**
     * rtsp和回放是否独立
     */
    public int playbackType;
    public boolean isNeedStopRecWhenMicSwitch = true;	// 静音开关时是否需要停止录像

    /**
     *	抓拍的支持
     */
    public int snapshot = 0;


    /**
     * Sets defaults so unreported values can be told apart: -1 for values the device reports, NA
     * for mode-like fields, 30 fps for frame rates; resolutionRatio, audioType and
     * devCapabilityStr stay null.
     */
    public DeviceCap() {
        frameRate = FRAME_30;
        curStreamType = S_STREAM;
        curFrameRate = FRAME_30;
        curLiveMode = -1;

        isSupportThumb = false;
        isSuportSmallStream = false;

        wifiMode = NA;
        wifiInfoModify = NA;
        networkType = NA;
        networkMode = NA;

        mediaFormat = -1;
        videoWidth = -1;
        videoHeight = -1;
        videoFps = FRAME_30;
        audioSample = -1;

        mediaRearFormat = -1;
        videoRearWidth = -1;
        videoRearHeight = -1;
        videoRearFps = FRAME_30;
        audioRearSample = -1;

        settingTranslate = -1;
        gps = -1;
        cameraParkAlbum = -1;
        canLockVideo = -1;
        cannotDeleteLockVideo = -1;

        snapScreen = -1;

        playbackType = NA;

        snapshot = NA;

        wifiInfoModify = NA;

        videoDownType = NA;

        copyFile = NA;
    }

    public int videoDownType;//下载类型  DownType=1:所有下载端可用；2： rtsp下载端不可用; 3: http下载端不可用

    public int copyFile;//拷贝文件做发，1：需要，0：不需要

    /**
     * True only for codes 3 and 4, the two GPS modes that include preview; 1, 2, 0 (unsupported)
     * and -1 (unknown) all give false.
     */
    public boolean isSupportPreviewGps() {
        return gps == GPS_LOCAL_REMOTE_PREVIEW || gps == GPS_LOCAL_PREVIEW;
    }

    /**
     * wifiInfoModify is compared by value with the WIFIMODE_* constants: 0 (NA) or 2 allow a name
     * change, so 1 (password only) and -1 (nothing) return false.
     */
    public boolean isSupportModifyWifiName() {
        return wifiInfoModify == NA || wifiInfoModify == WIFIMODE_APANDSTA;
    }

    /**
     * Mirror of the name check: 0 or 1 (the value of WIFIMODE_STA) allow a password change, while
     * 2 and -1 do not.
     */
    public boolean isSupportModifyWifiPwd() {
        return wifiInfoModify == NA || wifiInfoModify == WIFIMODE_STA;
    }

    /**
     * Only the stream and network fields are printed; media sizes, gps and the other flags are
     * left out.
     */
    @Override
    public String toString() {
        return "resolutionRatio:" + resolutionRatio + ",bitRate:" + bitRate +
                ",frameRate:" + frameRate + ",sampleRate:" + audioSampleRate + ",audioType:" + audioType +
                "| curStreamType:" + curStreamType + ",curFrameRate:" + curFrameRate +
                "curLiveMode: " + curLiveMode + ",wifiMode:" + wifiMode +
                ",networkType:" + networkType + ",networkMode:" + networkMode;
    }
}
