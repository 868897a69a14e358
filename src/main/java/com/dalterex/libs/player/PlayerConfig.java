package com.dalterex.libs.player;

import android.os.Environment;

public class PlayerConfig {
    public static boolean IS_DEV_MOD;

    public static boolean isShowDropFrameNum = false;
    public static boolean isSavePriviewH264 = false;
    // 限制播放器显示解码日志, 默认不显示
    public static boolean IS_SHOW_DECODER_LOG = false;
    // 是否强制丢包故障
    public static boolean isForceDropProfff3 = false;

    // 在线预览是否使用udp接收数据; true 为udp
    public static boolean isUseUdpReceicePreviewData = false;

    // 当前播放模式，硬解播放or软解播放
    // true 为软解播放, false 为硬解播放
    public static boolean isPlaybackSoftDecode = false;

    public static final int PLAY_UNKNOW = -1;
    public static final int PLAY_UNSUPPORT = 0;
    public static final int PLAY_SUPPORT = 1;

    // 检测系统是否支持当前播放的格式
    public static int isSupportCurPlayer = PLAY_UNKNOW;

    public static final int MDCODEC_PLAY_UNKNOW = -1;
    public static final int MDCODEC_PLAY_UNSUPPORT = 0;
    public static final int MDCODEC_PLAY_SUPPORT = 1;

    /**
     * Holds one of the MDCODEC_PLAY_* values; stays -1 until support has been detected.
     */
    public static int isSupportMdCodec = MDCODEC_PLAY_UNKNOW;

    public static PlayerConfig instance = null;

    /**
     * Built from the external storage directory plus a fixed package path, evaluated once at class
     * load.
     */
    public static String tmpDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + "com.dalterex.app" + "/tmp/";
    public static String cacheDir = tmpDir + "cache/";

    public static String getCacheDir() {
        return cacheDir;
    }
}
