/*
 * Plain mutable holder for a radar detector's settings, with no behavior of its own, so callers
 * read and write its public fields directly. Each setting is an int, the four speed limits carry
 * their own maximum and step, and several choice settings also carry label and option string
 * arrays.
 */
package com.dalterex.app.core.modules.camera.model;

public class EdogRadarParam {
    /**
     * Every int setting except the Max and Step fields starts at -1, which lets a reader tell a
     * field that was never assigned from one set to zero or above.
     */
    public int radarMode = -1;            // 雷达模式
    /**
     * Label and option arrays start null, and nothing here ties their lengths to each other or to
     * the selected int, so check for null before indexing.
     */
    public String[] radarModeLabels;
    public String[] radarModeOptions;
    public int highwaySpeedLimit = -1;    // 高速限速
    /**
     * Each of the four speed limits defaults to a maximum of 160 and a step of 5; these are
     * separate fields, so one limit's bounds can change without touching the others.
     */
    public int highwaySpeedLimitMax = 160;
    public int highwaySpeedLimitStep = 5;
    public int city1SpeedLimit = -1;      // 城市限速1
    public int city1SpeedLimitMax = 160;
    public int city1SpeedLimitStep = 5;
    public int city2SpeedLimit = -1;      // 城市限速2
    public int city2SpeedLimitMax = 160;
    public int city2SpeedLimitStep = 5;
    public int radarSpeedLimit = -1;      // 雷达限速
    public int radarSpeedLimitMax = 160;
    public int radarSpeedLimitStep = 5;
    public int radarMuteSpeed = -1;       // 雷达静音速度
    public String[] radarMuteSpeedLabels;
    public String[] radarMuteSpeedOptions;
    public int radarOffSpeed = -1;        // 雷达关闭速度
    public String[] radarOffSpeedLabels;
    public String[] radarOffSpeedOptions;
    public int area = -1;                 // 区域设置
    public String[] areaLabels;
    public String[] areaOptions;
    public int overspeedOffset = -1;      // 超速
    public String[] overspeedOffsetLabels;
    public String[] overspeedOffsetOptions;
    public int autoMute = -1;             // 自动静音
    public int humanVoice = -1;           // 电子狗人声
    public int extraMute = -1;            // 额外静音
    public int demoMode = -1;             // 演示模式
    /**
     * These per-feature switches also start at -1; the values they take once set are not defined
     * in this class.
     */
    public int speedCam = -1;             // 测速摄像头
    public int gps = -1;                  // GPS
    public int xband = -1;                // X波段
    public int kband = -1;                // K波段
    public int laser = -1;                // 控制激光
    public int kris = -1;                 // 控制Kris
    public int binar = -1;                // 控制Binar
    public int cordon = -1;               // 控制Cordon
    public int krechet = -1;              // 控制Krechet
    public int robot = -1;                // 控制Robot
    public int radis = -1;                // 控制Radis
    public int vizir = -1;                // 控制Vizir
    public int arena = -1;                // 控制Arena
    public int skat = -1;                 // 控制Skat
    public int oskon = -1;                // 控制Oskon
    public int cyclope = -1;              // 控制Cyclope
    public int vocord = -1;               // 控制Vocord
    public int cw = -1;                   // 控制CW
    public int sokol = -1;                // 控制Sokol
    public int poliscan = -1;             // 控制Poliscan
    public int lisd = -1;                 // 控制LISD
    public int amata = -1;                // 控制AMATA
    public int strelka = -1;              // 控制Strelka
    public int volume = -1;               // 音量设置
    public int light = -1;                // 亮度设置
    public int speedCompensation = -1;    // 限速补偿
    public int voiceMode = -1;
    public int maxSpeedLimit = -1;         // 最大限速
}
