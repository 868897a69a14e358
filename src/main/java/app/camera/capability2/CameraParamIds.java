/*
 * Integer identifiers for camera parameters, grouped by value range: a 0x9000 block, a 0x0300
 * block, sequential IDs 0 to 29, a run from 0x32 to 0x43, and a 0x0207 to 0x0209 block.
 * DefaultParamMap uses these as the values of its ID table. Every constant is final except the
 * three _DYN fields, which are mutable statics that start equal to Format_ID, Reset_ID and
 * Version_ID.
 */
package app.camera.capability2;

public class CameraParamIds {
    /**
     * In this block 0x9003 is declared after 0x9004, and 0x9005, 0x9007 and 0x9008 are not
     * assigned, so check the whole block before picking a new value.
     */
    public static final int ProductInfo_ID = 0x9000;
    public static final int Sp_ID = 0x9001;
    public static final int Mac_ID = 0x9002;
    public static final int SETTING_TRANSLATE = 0x9004;
    public static final int FUN_CUSTOM_ID = 0x9003;
    public static final int camQueryNum_ID = 0x900A;
    public static final int PREVIEW_PROTOCOL_ID = 0x9009;
    public static final int OTA_VER_ID = 0x9006;



    public static final int WifiName_ID = 0x0300;
    public static final int WifiPasswd_ID = 0x0301;

    /**
     * The run from 0 to 29 has no gaps; the next free value, 30, still lies below the 0x32 block.
     */
    public static final int Resolution_ID = 0;
    public static final int Exposure_ID = 1;
    public static final int Motion_Detection_ID = 2;
    public static final int Loop_Recording_ID = 3;
    public static final int WDR_ID = 4;
    public static final int Record_Audio_ID = 5;
    public static final int Date_Stamp_switch_ID = 6;
    public static final int Frequency_ID = 7;

    public static final int Screen_Saver_duration_ID = 8;
    public static final int Auto_Power_Off_ID = 9;

    public static final int Beep_Sound_ID = 10;
    public static final int Date_Time_FORMAT_ID = 11;

    public static final int timelapse_duration_ID = 12;

    public static final int timelapse_Rec_ID = 13;
    public static final int Language_ID = 14;

    public static final int Park_mode_item_ID = 15;

    public static final int parkProtect_switch_ID = 16;

    public static final int Date_Stamp_item_ID = 17;

    public static final int Screen_Saver_mode_item_ID = 18;
    public static final int hour_clock_item_ID = 19;
    public static final int Screen_Saver_sec_duration_ID = 20;
    public static final int Infrared_mode_ID = 21;
    public static final int Secret_snapshot_ID = 22;
    public static final int Infrared_led_switch_ID = 23;
    public static final int video_rotate_ID = 24;

    public static final int loop_rec_switch_ID = 25;
    public static final int led_switch_ID = 26;
    public static final int car_mode_Id = 27;

    public static final int time_zone_id = 28;

    public static final int speed_unit_ID = 29;

    // 拍照模式部分
    public static final int captureResolution_ID = 0x32;
    /**
     * This run continues from 0x32 without gaps up to 0x43, which is decimal 50 to 67, clear of
     * the 0 to 29 run.
     */
    public static final int captureExposure_ID = 0x33;
    public static final int captureQuality_ID = 0x34;
    public static final int captureSequence_ID = 0x35;
    public static final int captureSharpness_ID = 0x36;
    public static final int captureISO_ID = 0x37;
    public static final int captureAntiShaking_ID = 0x38;
    public static final int captureOSDItem_ID = 0x39;
    public static final int captureWhiteBalance_ID = 0x3A;

    //其他
    public static final int voltageIndex_ID = 0x3B;
    public static final int voiceSpeakerSwitch_ID = 0x3C;
    public static final int voiceSpeakerItem_ID = 0x3D;
    public static final int verticalMirrorMode_ID = 0x3E;
    public static final int gsensor_ID = 0x3f;
    public static final int parkGsensor_ID = 0x40;
    public static final int timelapse_switch_ID = 0x41;
    public static final int voiceCtrl_switch_ID = 0x42;
    public static final int captureDelay = 0x43;



    /**
     * These can be reassigned at run time, whereas the final constants below are constant
     * expressions that can serve as switch case labels.
     */
    public static int Format_ID_DYN = 0x0207;

    public static int Reset_ID_DYN = 0x0208;

    public static int Version_ID_DYN= 0x0209;
    public static final int Format_ID = 0x0207;
    public static final int Reset_ID = 0x0208;

    public static final int Version_ID = 0x0209;

    /**
     * Lies in the 0x9000 range but above 0x900A, so it does not collide with the block at the top.
     */
    public static final int Lock_REC_ID = 0x9100;
}
