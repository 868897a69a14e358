package com.dalterex.app.ui.activity;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.base.ui.activity.AbsActionbarActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import app.camera.capability.OemUtils;
import app.codes.ProfileSelector;

public class CameraSettingActivity extends AbsActionbarActivity {

    /**
     * Ids from 9000 up are given only to section headers (row type 1) in this file. Every constant
     * below is used as a key of itemsById, so two constants with the same value would make the
     * later put overwrite the earlier row in its old position.
     */
    private static final int SETTING_ITEM_ID_SELECT_VIDEO_FILE = 9000;
    private static final int SETTING_ITEM_ID_SELECT_IMAGE_FILE = 9001;
    private static final int SETTING_ITEM_ID_DEV_ADVANCE = 9002;
    private static final int SETTING_ITEM_ID_PARKING = 9003;
    private static final int SETTING_ITEM_ID_MISC_UNIVERSAL = 9004;
    private static final int SETTING_ITEM_ID_TPMS = 9005;


    /**
     * This id belongs to an ordinary type-2 row, not a header, even though it is declared next to
     * the header ids.
     */
    private static final int SETTING_ITEM_ID_TPMS_REMATCH = 260;
    private static final int SETTING_ITEM_ID_PHONE_SYNC_DATE = 43;
    private static final int SETTING_ITEM_ID_SPEED_SNAPSHOT
            = 44;
    private static final int SETTING_ITEM_ID_MICROPHONE = 4;
    private static final int SETTING_ITEM_ID_MIC_SENSITIVITY = 215;
    private static final int SETTING_ITEM_ID_SPEAKER = 33;
    private static final int SETTING_ITEM_ID_SPEAKER_VOLUME = 209;
    private static final int SETTING_ITEM_ID_CAPTURE_RES = 220;
    private static final int SETTING_ITEM_ID_CAPTURE_SIZE = 204;
    private static final int SETTING_ITEM_ID_RECORD_RESOLUTION = 201;
    private static final int SETTING_ITEM_ID_REC_FILE_DURATION = 205;
    private static final int SETTING_ITEM_ID_ANTI_FLICKER = 208;
    private static final int SETTING_ITEM_ID_CAPTURE_EXPOSURE = 232;
    private static final int SETTING_ITEM_ID_DEVICE_EXPOSURE = 210;
    private static final int SETTING_ITEM_ID_RECORD_ENCODE = 14;
    private static final int SETTING_ITEM_ID_VIDEO_FILE_FORMAT = 239;
    private static final int SETTING_ITEM_ID_WIDE_DYNAMIC = 5;
    private static final int SETTING_ITEM_ID_ANTI_PROTECT = 20;
    private static final int SETTING_ITEM_ID_AUTO_RECORD = 7;
    private static final int SETTING_ITEM_ID_AUTO_GPS_SYNCTIME = 36;
    private static final int SETTING_ITEM_ID_CAPTURE_OSDITEM = 10;

    private static final int SETTING_ITEM_ID_OSD_GPS = 52;
    private static final int SETTING_ITEM_ID_VIDEO_OSDITEM = 222;
    private static final int SETTING_ITEM_ID_SPEED_VIDEOWATER = 18;
    private static final int SETTING_ITEM_ID_HOR_MIRROR = 11;
    private static final int SETTING_ITEM_ID_REAR_MIRROR = 40;
    private static final int SETTING_ITEM_ID_VER_FlIP = 12;
    private static final int SETTING_ITEM_ID_ALL_MIRROR = 13;
    private static final int SETTING_ITEM_ID_EMOTIONTIP = 31;
    private static final int SETTING_ITEM_ID_GPSREADY_VOICE = 23;
    private static final int SETTING_ITEM_ID_GESTURE_SNAP_VOICE = 27;
    private static final int SETTING_ITEM_ID_GSENSOR_SNAP_VOICE = 28;
    private static final int SETTING_ITEM_ID_PHONE_SNAP_VOICE = 29;
    private static final int SETTING_ITEM_ID_MONITOR_VOICE = 30;
    private static final int SETTING_ITEM_ID_TONE = 15;
    private static final int SETTING_ITEM_ID_STARTUP_VOICE = 21;
    private static final int SETTING_ITEM_ID_POWEROFF_VOICE = 22;
    private static final int SETTING_ITEM_ID_30_DAYS_FORMATTING_ALERT = 42;
    private static final int SETTING_ITEM_ID_VOICECTRL = 34;
    private static final int SETTING_ITEM_ID_PARKINGMODE = 221;
    private static final int SETTING_ITEM_ID_PARKING_SECURITY = 203;

    private static final int SETTING_ITEM_ID_MOTION_CHECK = 6;
    private static final int SETTING_ITEM_ID_CAPTURE_SEQUENCE = 38;
    private static final int SETTING_ITEM_ID_CAPTURE_ANTISHAKING = 39;
    private static final int SETTING_ITEM_ID_QUCIKVIDEO = 9;
    private static final int SETTING_ITEM_ID_QUCIKVIDEO_FRAMERATE = 211;
    private static final int SETTING_ITEM_ID_QUCIKVIDEO_DURATION = 207;
    private static final int SETTING_ITEM_ID_DELAY_SHAPSHOT = 249;

    private static final int SETTING_ITEM_ID_LANGUAGE = 230;
    private static final int SETTING_ITEM_ID_REAR_PREVIEW = 45;
    private static final int SETTING_ITEM_ID_EXTERNAL_STORAGE = 46;
    private static final int SETTING_ITEM_ID_VIBRATION_REC = 47;
    private static final int SETTING_ITEM_ID_EMERREC_LOCK = 429;
    private static final int SETTING_ITEM_ID_LOGO_OSD = 430;
    private static final int SETTING_ITEM_ID_PRE_REC = 431;
    private static final int SETTING_ITEM_ID_DELAY_REC = 432;
    private static final int SETTING_ITEM_ID_AUDIO_SETTING = 8001;
    private static final int SETTING_ITEM_ID_WIFI_NAME = 8000;
    private static final int SETTING_ITEM_ID_EDOG_VOICE = 32;
    private static final int SETTING_ITEM_ID_CAMERA_SETTING = 8003;
    private static final int SETTING_ITEM_ID_GPS_SETTING = 8004;
    private static final int SETTING_ITEM_ID_EDOG_RADAR = 301;
    private static final int SETTING_ITEM_ID_FORMAT_TYPE = 213;
    private static final int SETTING_ITEM_ID_VIDEOFORMAT_DURATION = 225;
    private static final int SETTING_ITEM_ID_TIMEFORMAT = 240;
    private static final int GESTURE_SENSITIVITY = 223;
    private static final int SETTING_ITEM_ID_VOLTAGE_DETECTION = 229;
    private static final int SETTING_ITEM_ID_SLOWMOTION_PLAY = 241;
    private static final int SETTING_ITEM_ID_SCREENSAVER = 242;
    private static final int SETTING_ITEM_ID_HOURCLOCK = 243;
    private static final int SETTING_ITEM_ID_BITRATE = 244;
    private static final int SETTING_ITEM_ID_VIDEOCOLOR = 245;
    private static final int SETTING_ITEM_ID_BSD = 246;
    private static final int SETTING_ITEM_ID_BSDVOICEMODE = 247;
    private static final int SETTING_ITEM_ID_HUDMODE = 248;
    private static final int SETTING_ITEM_ID_BSDVOICE_SWITCH = 48;
    private static final int SETTING_ITEM_ID_BACKCAR_SIGNAL = 49;
    private static final int SETTING_ITEM_ID_CYCLE_REC = 50;
    private static final int SETTING_ITEM_ID_STATUS_LED = 51;
    private static final int SETTING_ITEM_ID_DEV_THEME = 226;
    private static final int SETTING_ITEM_TIMEZONE = 238;
    private static final int SETTING_ITEM_SCREEN_LIGHT = 216;
    private static final int SETTING_ITEM_SCREEN_LIGHT_TIME = 250;
    private static final int SETTING_ITEM_UNIT_SPEED = 224;
    private static final int SETTING_ITEM_DRIVING_FATIGUE = 231;
    private static final int SETTING_ITEM_INFRARED_MODE = 251;
    private static final int SETTING_ITEM_WORKMODE = 214;
    private static final int SETTING_ITEM_CAMERA_REAR_VERSION = 8005;
    private static final int SETTING_ITEM_ID_ADAS = 35;
    private static final int SETTING_ITEM_ID_DMS = 37;
    private static final int SETTING_ITEM_ID_HEADLIGHT_ALERT = 41;
    private static final int SETTING_ITEM_ID_STAITC_DYNAMIC_ALARM = 25;
    private static final int SETTING_ITEM_ID_QUICK_COLLISION_ALARM = 26;
    private static final int SETTING_ITEM_ID_SAVEPOWER = 17;
    private static final int SETTING_ITEM_ID_TILT_SNAPSHOT = 16;
    private static final int SETTING_ITEM_ID_PARK_PROTECT = 19;
    private static final int SETTING_ITEM_ID_ADAS_SETTING = 228;
    private static final int SETTING_ITEM_ID_SENSOR_SETTING = 202;
    private static final int SETTING_ITEM_ID_SPORT_MODE_PERSON_CAR = 217;
    private static final int MOTION_CHECK_IMAGE = 237;
    private static final int SETTING_ITEM_TV_MODE = 219;
    private static final int SETTING_ITEM_AUTOPOWEROFF = 218;
    private static final int SETTING_ITEM_CAPTURE_ISO = 234;
    private static final int SETTING_ITEM_CAPTURE_SHARPNESS = 233;
    private static final int SETTING_ITEM_CAPTURE_OSD_ITEM = 235;
    private static final int SETTING_ITEM_CAPTURE_WHITE_BALANCE = 236;

    private static final int SETTING_ITEM_ID_FIRMWARE_VERSION = 8002;
    private static final int SETTING_ITEM_ID_SD_CARD = 101;
    private static final int SETTING_ITEM_ID_REST_FACTORY = 102;

    /**
     * These fields are filled by initSettingItems, and several names do not match the row they
     * hold. currentPage holds the wide-dynamic row (5). videoSettings holds voltage detection
     * (229). displaySettings holds quick video (9). camCountItemA holds the horizontal mirror (11)
     * and camCountItemB the vertical flip (12). deviceSettings holds video exposure (210).
     * advancedSettings holds GPS signal (8004) and cameraSettings the qrcode row (8003).
     * audioSettings holds the Wi-Fi password row (8001) and cloudItem the Wi-Fi name row (8000).
     * alarmSettings holds edog radar (301). aiSettings holds the rear version (8005), currentItem
     * the SD card format (101) and featureBItem restore factory (102). advancedSettingPage holds
     * sensor sensitivity (202).
     */
    public SettingItem currentPage;
    public SettingItem videoSettings;
    public SettingItem parkingMode;
    public SettingItem displaySettings;
    public SettingItem camCountItemA;
    public SettingItem camCountItemB;
    public SettingItem deviceSettings;
    public SettingItem language;
    public SettingItem advancedSettings;
    public SettingItem cameraSettings;
    public SettingItem audioSettings;
    public SettingItem cloudItem;
    public SettingItem alarmSettings;
    public SettingItem firmwareItem;
    public SettingItem aiSettings;
    public SettingItem currentItem;
    public SettingItem featureBItem;
    public SettingItem tpmsRematchItem;
    public Device device;
    public SettingItem[] groupRows;
    public SettingItem[] labelItems;
    public SettingItem rowV;
    public SettingItem rowW;
    public SettingItem advancedSettingPage;
    public SettingItem rowY;
    public SettingItem rowZ;
    /**
     * Iteration follows insertion order, and initSettingItems arranges that order through the
     * sequence of its put calls and the app-mode branches. Putting a key that is already present
     * replaces the row but keeps its old position. Only a key that was removed and then put again
     * moves to the end.
     */
    public final Map<Integer, SettingItem> itemsById = new LinkedHashMap<>();

    /**
     * Builds every setting row, registers the rows in itemsById and fills groupRows and
     * labelItems. The device field must already be set with its params filled, because the
     * rear-mirror and time-lapse frame-rate rows and the parking check read from it. itemsById is
     * never cleared here. A second call therefore keeps each surviving key at its first position
     * and only swaps the row object, so the app-mode branches could no longer change the order.
     */
    public void initSettingItems() {

        // Second argument is the row type: 1 for section headers, 2 for setting rows.
        SettingItem selectVideoItem = new SettingItem(SETTING_ITEM_ID_SELECT_VIDEO_FILE,
                1, getString(R.string.select_file_video_title));

        SettingItem selectImageItem = new SettingItem(SETTING_ITEM_ID_SELECT_IMAGE_FILE,
                1, getString(R.string.select_file_image_title));

        SettingItem advanceItem = new SettingItem(SETTING_ITEM_ID_DEV_ADVANCE,
                1, getString(R.string.setting_table_name_advance_title));

        SettingItem tpmsItem = new SettingItem(SETTING_ITEM_ID_TPMS,
                1, "TPMS");

        SettingItem parkTitleItem = new SettingItem(SETTING_ITEM_ID_PARKING,
                1, getParkTitle());

        SettingItem universalItem = new SettingItem(SETTING_ITEM_ID_MISC_UNIVERSAL,
                1, getString(R.string.mine_setting_head_universal));

        // The third argument is 1 for every row that later goes into groupRows and 0 for every row
        // in labelItems.
        SettingItem phoneSyncDateItem = new SettingItem(SETTING_ITEM_ID_PHONE_SYNC_DATE,
                2, 1,
                getString(R.string.setting_table_name_phone_sync_date), null);


        SettingItem speedSnapshotItem = new SettingItem(SETTING_ITEM_ID_SPEED_SNAPSHOT,
                2, 1,
                getString(R.string.setting_table_name_speed_snapshot), null);

        SettingItem microphoneItem = new SettingItem(SETTING_ITEM_ID_MICROPHONE,
                2, 1,
                getString(R.string.setting_table_name_microphone), null);


        SettingItem speakerItem = new SettingItem(SETTING_ITEM_ID_SPEAKER,
                2, 1,
                getString(R.string.setting_table_name_speaker), null);

        SettingItem voiceCtrlItem = new SettingItem(SETTING_ITEM_ID_VOICECTRL,
                2, 1,
                getString(R.string.setting_table_name_voice_ctrl),
                getString(R.string.setting_table_name_voice_ctrl_hit));

        // Despite the field name, this is the wide-dynamic row. It is keyed by id 5 and listed in
        // groupRows.
        currentPage = new SettingItem(SETTING_ITEM_ID_WIDE_DYNAMIC,
                2, 1,
                getString(R.string.setting_table_name_wide_dynamic), null);

        SettingItem antiProtectItem = new SettingItem(SETTING_ITEM_ID_ANTI_PROTECT,
                2, 1,
                getString(R.string.setting_table_name_anti_protect), null);

        SettingItem autoRecordItem = new SettingItem(SETTING_ITEM_ID_AUTO_RECORD,
                2, 1,
                getString(R.string.setting_table_name_auto_record), null);

        SettingItem gpsSyncTimeItem = new SettingItem(SETTING_ITEM_ID_AUTO_GPS_SYNCTIME,
                2, 1,
                getString(R.string.setting_table_name_gps_synctime), null);

        SettingItem captureOsdItem = new SettingItem(SETTING_ITEM_ID_CAPTURE_OSDITEM,
                2, 1,
                getString(R.string.setting_table_name_capture_osditem), null);

        SettingItem speedVideoWaterItem = new SettingItem(SETTING_ITEM_ID_SPEED_VIDEOWATER,
                2, 1,
                getString(R.string.setting_table_name_speed_videowater),
                getString(R.string.setting_table_name_speed_videowater_hit));


        SettingItem osdGpsItem = new SettingItem(SETTING_ITEM_ID_OSD_GPS,
                2, 1,
                getString(R.string.setting_name_osd_gps), null);

        SettingItem allMirrorItem = new SettingItem(SETTING_ITEM_ID_ALL_MIRROR,
                2, 1,
                getString(R.string.setting_table_name_all_mirror),
                getString(R.string.setting_table_name_all_mirror_detail));

        camCountItemA = new SettingItem(SETTING_ITEM_ID_HOR_MIRROR,
                2, 1,
                getString(R.string.setting_table_name_hor_mirror), null);

        camCountItemB = new SettingItem(SETTING_ITEM_ID_VER_FlIP,
                2, 1,
                getString(R.string.setting_table_name_ver_flip), null);

        SettingItem emotionTipItem = new SettingItem(SETTING_ITEM_ID_EMOTIONTIP,
                2, 1,
                getString(R.string.setting_table_name_emotiontip), null);

        SettingItem edogVoiceItem = new SettingItem(SETTING_ITEM_ID_EDOG_VOICE,
                2, 1,
                getString(R.string.setting_table_name_edog_voice), null);

        SettingItem gpsReadyVoiceItem = new SettingItem(SETTING_ITEM_ID_GPSREADY_VOICE,
                2, 1,
                getString(R.string.setting_table_name_gpsready_voice), null);

        SettingItem gestureSnapVoiceItem = new SettingItem(SETTING_ITEM_ID_GESTURE_SNAP_VOICE,
                2, 1,
                getString(R.string.setting_table_name_gesture_snap_voice), null);

        SettingItem gsensorSnapVoiceItem = new SettingItem(SETTING_ITEM_ID_GSENSOR_SNAP_VOICE,
                2, 1,
                getString(R.string.setting_table_name_gsensor_snap_voice), null);

        SettingItem phoneSnapVoiceItem = new SettingItem(SETTING_ITEM_ID_PHONE_SNAP_VOICE,
                2, 1,
                getString(R.string.setting_table_name_phone_snap_voice), null);

        SettingItem monitorVoiceItem = new SettingItem(SETTING_ITEM_ID_MONITOR_VOICE,
                2, 1,
                getString(R.string.setting_table_name_monitor_voice), null);

        // The options and labels come from device.params at build time. device and device.params
        // must be non-null here, or the constructor call throws before any row is registered.
        SettingItem rearMirrorItem = new SettingItem(SETTING_ITEM_ID_REAR_MIRROR,
                2, 0,
                getString(R.string.setting_table_name_rear_mirror), null,
                device.params.rearMirrorOptions, device.params.rearMirrorLabels);

        SettingItem motionCheckItem = new SettingItem(SETTING_ITEM_ID_MOTION_CHECK,
                2, 1,
                getString(R.string.setting_table_name_motion_check), null);

        rowY = new SettingItem(SETTING_ITEM_ID_SAVEPOWER,
                2, 1,
                getString(R.string.setting_table_name_savepower), null);

        SettingItem tiltSnapshotItem = new SettingItem(SETTING_ITEM_ID_TILT_SNAPSHOT,
                2, 1,
                getString(R.string.setting_table_name_tilt_snapshoot),
                getString(R.string.setting_table_name_tilt_snapshoot_hit));

        SettingItem ldwsItem = new SettingItem(SETTING_ITEM_ID_STAITC_DYNAMIC_ALARM,
                2, 1,
                getString(R.string.setting_table_name_ldws), null);

        SettingItem fcwsItem = new SettingItem(SETTING_ITEM_ID_QUICK_COLLISION_ALARM,
                2, 1,
                getString(R.string.setting_table_name_fcws), null);

        SettingItem adasItem = new SettingItem(SETTING_ITEM_ID_ADAS,
                2, 1,
                getString(R.string.setting_table_name_adas), null);

        SettingItem dmsItem = new SettingItem(SETTING_ITEM_ID_DMS,
                2, 1,
                getString(R.string.setting_table_name_dms), null);

        SettingItem headlightAlertItem = new SettingItem(SETTING_ITEM_ID_HEADLIGHT_ALERT,
                2, 1,
                getString(R.string.setting_table_name_headlight_alert), null);

        SettingItem toneItem = new SettingItem(SETTING_ITEM_ID_TONE,
                2, 1,
                getString(R.string.setting_table_name_tone), null);

        SettingItem startupVoiceItem = new SettingItem(SETTING_ITEM_ID_STARTUP_VOICE,
                2, 1,
                getString(R.string.setting_table_name_startup_voice), null);

        SettingItem poweroffVoiceItem = new SettingItem(SETTING_ITEM_ID_POWEROFF_VOICE,
                2, 1,
                getString(R.string.setting_table_name_poweroff_voice), null);

        SettingItem formatAlertItem = new SettingItem(SETTING_ITEM_ID_30_DAYS_FORMATTING_ALERT,
                2, 1,
                getString(R.string.setting_table_name_30_days_formatting_alert), null);

        // Park protect is created for every app mode. Only its position in itemsById depends on
        // the mode, as set further down.
        SettingItem parkProtectItem = new SettingItem(SETTING_ITEM_ID_PARK_PROTECT,
                2, 1,
                resolveLabel(R.string.setting_table_name_park_protect, "setting_table_name_park_protect"),
                resolveLabel(R.string.setting_table_name_park_protect_hit, "setting_table_name_park_protect_hit"));


        displaySettings = new SettingItem(SETTING_ITEM_ID_QUCIKVIDEO,
                2, 1,
                getString(R.string.setting_table_name_qucikvideo),
                getString(R.string.setting_table_name_qucikvideo_hit));

        SettingItem rearPreviewItem = new SettingItem(SETTING_ITEM_ID_REAR_PREVIEW,
                2, 1,
                getString(R.string.setting_table_name_rear_preview),
                getString(R.string.setting_table_name_rear_preview_hit));


        // Built without a hint argument. Rows 430, 431, 432 and 48 to 51 use the same shorter
        // form.
        SettingItem externalStorageItem = new SettingItem(SETTING_ITEM_ID_EXTERNAL_STORAGE,
                2, 1,
                getString(R.string.setting_table_name_external_storage));

        SettingItem vibrationRecItem = new SettingItem(SETTING_ITEM_ID_VIBRATION_REC,
                2, 1,
                getString(R.string.setting_table_name_vibration_rec),
                getString(R.string.setting_table_name_vibration_rec_hit));

        SettingItem emerRecLockItem = new SettingItem(SETTING_ITEM_ID_EMERREC_LOCK,
                2, 1,
                getString(R.string.setting_table_name_emerrec_lock));

        SettingItem logoOsdItem = new SettingItem(SETTING_ITEM_ID_LOGO_OSD,
                2, 1,
                getString(R.string.setting_table_name_logo_osd));

        SettingItem preRecItem = new SettingItem(SETTING_ITEM_ID_PRE_REC,
                2, 1,
                getString(R.string.setting_table_name_pre_rec));

        SettingItem delayRecItem = new SettingItem(SETTING_ITEM_ID_DELAY_REC,
                2, 1,
                getString(R.string.setting_table_name_delay_rec));

        SettingItem bsdVoiceSwitchItem = new SettingItem(SETTING_ITEM_ID_BSDVOICE_SWITCH,
                2, 1,
                getString(R.string.setting_table_name_bsdvoice_switch));

        SettingItem backcarSignalItem = new SettingItem(SETTING_ITEM_ID_BACKCAR_SIGNAL,
                2, 1,
                getString(R.string.setting_table_name_backcar_signal));

        SettingItem cycleRecItem = new SettingItem(SETTING_ITEM_ID_CYCLE_REC,
                2, 1,
                getString(R.string.setting_table_name_cycle_rec));

        SettingItem statusLedItem = new SettingItem(SETTING_ITEM_ID_STATUS_LED,
                2, 1,
                getString(R.string.setting_table_name_status_led));

        SettingItem captureSequenceItem = new SettingItem(SETTING_ITEM_ID_CAPTURE_SEQUENCE,
                2, 1,
                getString(R.string.setting_table_name_capture_sequence), null);

        SettingItem captureAntishakingItem = new SettingItem(SETTING_ITEM_ID_CAPTURE_ANTISHAKING,
                2, 1,
                getString(R.string.setting_table_name_capture_antishaking), null);

        rowW = new SettingItem(SETTING_ITEM_ID_MIC_SENSITIVITY,
                2, 0,
                getString(R.string.setting_table_name_mic_sensitivity), null);

        // Takes two drawable ids in place of a hint. The video-exposure row below uses the same
        // form.
        rowZ = new SettingItem(SETTING_ITEM_ID_SPEAKER_VOLUME,
                2, 0,
                getString(R.string.setting_table_name_speaker_volume),
                R.drawable.volume_min, R.drawable.volume_max);

        SettingItem captureResItem = new SettingItem(SETTING_ITEM_ID_CAPTURE_RES,
                2, 0,
                getString(R.string.setting_table_name_capture_res), null);

        SettingItem captureSizeItem = new SettingItem(SETTING_ITEM_ID_CAPTURE_SIZE,
                2, 0,
                getString(R.string.setting_table_name_capture_size), null);

        rowV = new SettingItem(SETTING_ITEM_ID_RECORD_RESOLUTION,
                2, 0,
                getString(R.string.setting_table_name_record_resolution), null);

        SettingItem recFileDurationItem = new SettingItem(SETTING_ITEM_ID_REC_FILE_DURATION,
                2, 0,
                getString(R.string.setting_table_name_rec_file_duration),
                getString(R.string.setting_table_name_rec_file_duration_hit));

        SettingItem antiFlickerItem = new SettingItem(SETTING_ITEM_ID_ANTI_FLICKER,
                2, 0,
                getString(R.string.setting_table_name_anti_flicker), null);

        SettingItem recordEncodeItem = new SettingItem(SETTING_ITEM_ID_RECORD_ENCODE,
                2, 0,
                getString(R.string.setting_table_name_record_encode), null);

        SettingItem videoFileFormatItem = new SettingItem(SETTING_ITEM_ID_VIDEO_FILE_FORMAT,
                2, 0,
                getString(R.string.setting_table_name_video_file_format),
                getString(R.string.setting_table_name_video_file_format_hit));

        deviceSettings = new SettingItem(SETTING_ITEM_ID_DEVICE_EXPOSURE,
                2, 0,
                getString(R.string.setting_table_name_video_exposure),
                R.drawable.light_min, R.drawable.light_max);
        SettingItem videoOsdItem = new SettingItem(SETTING_ITEM_ID_VIDEO_OSDITEM,
                2, 0,
                getString(R.string.setting_table_name_video_osd_item), null);

        SettingItem tvModeItem = new SettingItem(SETTING_ITEM_TV_MODE,
                2, 0,
                getString(R.string.setting_table_name_tv_mode), null);

        SettingItem autoPowerOffItem = new SettingItem(SETTING_ITEM_AUTOPOWEROFF,
                2, 0,
                getString(R.string.setting_table_name_auto_power_off), null);

        SettingItem captureExposureItem = new SettingItem(SETTING_ITEM_ID_CAPTURE_EXPOSURE,
                2, 0,
                getString(R.string.setting_table_name_capture_exposure), null);
        SettingItem captureIsoItem = new SettingItem(SETTING_ITEM_CAPTURE_ISO,
                2, 0,
                getString(R.string.setting_table_name_capture_iso), null);

        SettingItem captureSharpnessItem = new SettingItem(SETTING_ITEM_CAPTURE_SHARPNESS,
                2, 0,
                getString(R.string.setting_table_name_capture_sharpness), null);
        SettingItem captureOsdSettingItem = new SettingItem(SETTING_ITEM_CAPTURE_OSD_ITEM,
                2, 0,
                getString(R.string.setting_table_name_capture_osditem), null);
        SettingItem captureWhiteBalanceItem = new SettingItem(SETTING_ITEM_CAPTURE_WHITE_BALANCE,
                2, 0,
                getString(R.string.setting_table_name_capture_whitebalance), null);
        SettingItem delayShapshotItem = new SettingItem(SETTING_ITEM_ID_DELAY_SHAPSHOT,
                2, 0,
                getString(R.string.setting_name_delay_shapshot), null);
        // Shares its title string with the motion-check row (id 6) but is a separate row keyed by
        // 237. Both rows are always registered.
        SettingItem motionCheckCaptureItem = new SettingItem(MOTION_CHECK_IMAGE,
                2, 0,
                getString(R.string.setting_table_name_motion_check), null);
        SettingItem workModeItem = new SettingItem(SETTING_ITEM_WORKMODE,
                2, 0,
                getString(R.string.setting_table_name_workmode), null);

        SettingItem adasSettingItem = new SettingItem(SETTING_ITEM_ID_ADAS_SETTING,
                2, 0,
                getString(R.string.setting_table_name_adas), null);

        advancedSettingPage = new SettingItem(SETTING_ITEM_ID_SENSOR_SETTING,
                2, 0,
                getString(R.string.setting_table_name_sensor_sensitivity),
                getString(R.string.setting_table_name_sensor_sensitivity_hit));


        SettingItem gestureSensitivityItem = new SettingItem(GESTURE_SENSITIVITY,
                2, 0,
                getString(R.string.setting_table_name_gesture_sensitivity), null);

        SettingItem unitSpeedItem = new SettingItem(SETTING_ITEM_UNIT_SPEED,
                2, 0,
                getString(R.string.setting_table_name_unit_speed), null);

        SettingItem drivingFatigueItem = new SettingItem(SETTING_ITEM_DRIVING_FATIGUE,
                2, 0,
                getString(R.string.setting_table_name_driving_fatigue), null);

        // The same screen-light hint is reused by the into-screen-saver row, the screen-saver
        // seconds row and the screensaver row.
        SettingItem screenLightItem = new SettingItem(SETTING_ITEM_SCREEN_LIGHT,
                2, 0,
                getString(R.string.setting_table_name_screen_light),
                resolveLabel(R.string.setting_table_name_screen_light_hint,
                        "setting_table_name_screen_light_hint"));


        // This row is keyed by the sport-mode id (217) while carrying the into-screen-saver title.
        // Any lookup for this title must use 217.
        SettingItem intoScreenSaverItem = new SettingItem(SETTING_ITEM_ID_SPORT_MODE_PERSON_CAR,
                2, 0,
                resolveLabel(R.string.setting_table_name_into_screen_saver,
                        "setting_table_name_into_screen_saver"),
                resolveLabel(R.string.setting_table_name_screen_light_hint,
                        "setting_table_name_screen_light_hint"));

        SettingItem screenSaverSecItem = new SettingItem(SETTING_ITEM_SCREEN_LIGHT_TIME,
                2, 0,
                resolveLabel(R.string.setting_table_name_into_screen_saver_sec,
                        "setting_table_name_into_screen_saver_sec"),
                resolveLabel(R.string.setting_table_name_screen_light_hint,
                        "setting_table_name_screen_light_hint"));

        SettingItem timezoneItem = new SettingItem(SETTING_ITEM_TIMEZONE,
                2, 0,
                getString(R.string.setting_table_name_timezone), null);

        SettingItem timeformatItem = new SettingItem(SETTING_ITEM_ID_TIMEFORMAT,
                2, 0,
                getString(R.string.setting_table_name_timeformat), null);

        SettingItem devThemeItem = new SettingItem(SETTING_ITEM_ID_DEV_THEME,
                2, 0,
                getString(R.string.setting_table_name_dev_theme), null);

        // When usesTimeLapse is true, the title switches to the time-lapse string and 0 is passed
        // as the hint resource. The fallback key names stay the parking-mode ones either way. The
        // title and the hint each call usesTimeLapse separately, so they only agree if that result
        // does not change between the two calls.
        parkingMode = new SettingItem(SETTING_ITEM_ID_PARKINGMODE,
                2, 0,
                resolveLabel(OemUtils.usesTimeLapse() ? R.string.setting_table_time_lapse_mode
                        : R.string.setting_table_name_parking_mode, "setting_table_name_parking_mode"),
                resolveLabel(OemUtils.usesTimeLapse() ? 0
                        : R.string.setting_table_name_parking_mode_hit, "setting_table_name_parking_mode_hit"));


        SettingItem parkingSecurityItem = new SettingItem(SETTING_ITEM_ID_PARKING_SECURITY,
                2,
                0,
                resolveLabel(R.string.setting_table_name_parking_security, "setting_table_name_parking_security"),
                resolveLabel(R.string.setting_table_name_parking_security_hit, "setting_table_name_parking_security_hit"));

        // Only the title follows usesTimeLapse here. The hint is the quick-video duration hint in
        // both cases.
        SettingItem quickVideoDurationItem = new SettingItem(SETTING_ITEM_ID_QUCIKVIDEO_DURATION,
                2,
                0,
                resolveLabel(OemUtils.usesTimeLapse() ? R.string.setting_name_time_lapse
                                : R.string.setting_table_name_qucikvideo_duration,
                        "setting_table_name_qucikvideo_duration"),
                resolveLabel(R.string.setting_table_name_qucikvideo_duration_hit, "setting_table_name_qucikvideo_duration_hit"));

        // Frame-rate options and labels are read from device.params now. Values set on
        // device.params after this call are not picked up by this row.
        SettingItem timelapseFrameRate = new SettingItem(SETTING_ITEM_ID_QUCIKVIDEO_FRAMERATE,
                2,
                0,
                resolveLabel(R.string.setting_table_name_qucikvideo_framerate, "setting_table_name_qucikvideo_framerate"),
                resolveLabel(R.string.setting_table_name_qucikvideo_framerate_hit, "setting_table_name_qucikvideo_framerate_hit"),
                device.params.timelapseRecFrameRateOptions,
                device.params.timelapseRecFrameRateLabels);


        videoSettings = new SettingItem(SETTING_ITEM_ID_VOLTAGE_DETECTION,
                2,
                0,
                getString(R.string.setting_table_name_voltage), getString(R.string.modify_device_voltage_warnning));

        language = new SettingItem(SETTING_ITEM_ID_LANGUAGE,
                2,
                0,
                getString(R.string.setting_table_name_language));

        alarmSettings = new SettingItem(SETTING_ITEM_ID_EDOG_RADAR,
                2,
                0, getString(R.string.setting_table_name_edog_radar));

        SettingItem formatTypeItem = new SettingItem(SETTING_ITEM_ID_FORMAT_TYPE,
                2,
                0, getString(R.string.setting_table_name_format_type));

        SettingItem formatTimeDurationItem = new SettingItem(SETTING_ITEM_ID_VIDEOFORMAT_DURATION,
                2,
                0, getString(R.string.setting_table_name_format_time_duration));
        SettingItem slowMotionPlayItem = new SettingItem(SETTING_ITEM_ID_SLOWMOTION_PLAY,
                2,
                0, getString(R.string.setting_table_name_slowmotion_play));
        SettingItem screensaverItem = new SettingItem(SETTING_ITEM_ID_SCREENSAVER,
                2,
                0, getString(R.string.setting_table_name_screensaver),resolveLabel(R.string.setting_table_name_screen_light_hint,
                "setting_table_name_screen_light_hint"));
        SettingItem hourClockItem = new SettingItem(SETTING_ITEM_ID_HOURCLOCK,
                2,
                0, getString(R.string.setting_table_name_hourclock));

        SettingItem bitrateItem = new SettingItem(SETTING_ITEM_ID_BITRATE,
                2,
                0, getString(R.string.setting_table_name_bitrate));

        SettingItem videoColorItem = new SettingItem(SETTING_ITEM_ID_VIDEOCOLOR,
                2,
                0, getString(R.string.setting_table_name_video_color));

        SettingItem bsdItem = new SettingItem(SETTING_ITEM_ID_BSD,
                2,
                0, getString(R.string.setting_table_name_bsdItem));

        SettingItem bsdVoiceModeItem = new SettingItem(SETTING_ITEM_ID_BSDVOICEMODE,
                2,
                0, getString(R.string.setting_table_name_bsdvoice_mode));
        SettingItem hudModeItem = new SettingItem(SETTING_ITEM_ID_HUDMODE,
                2,
                0, getString(R.string.setting_table_name_hud_mode));

        SettingItem infraredModeItem = new SettingItem(SETTING_ITEM_INFRARED_MODE,
                2,
                0, getString(R.string.setting_table_infrared_mode));
        tpmsRematchItem = new SettingItem(SETTING_ITEM_ID_TPMS_REMATCH,
                2,
                0, getString(R.string.setting_table_tpms_rematch));

        advancedSettings = new SettingItem(SETTING_ITEM_ID_GPS_SETTING,
                2,
                0, getString(R.string.setting_table_gps_signal));

        cameraSettings = new SettingItem(SETTING_ITEM_ID_CAMERA_SETTING,
                2,
                0, getString(R.string.setting_table_name_qrcode));

        cloudItem = new SettingItem(SETTING_ITEM_ID_WIFI_NAME,
                2,
                0, getString(R.string.setting_table_name_wifi_name));

        audioSettings = new SettingItem(SETTING_ITEM_ID_AUDIO_SETTING,
                2,
                0, getString(R.string.setting_table_name_wifi_password),
                getString(R.string.setting_table_name_modify_wifipwd_detail));


        firmwareItem = new SettingItem(SETTING_ITEM_ID_FIRMWARE_VERSION,
                2,
                0, getString(R.string.setting_table_name_firmware_version));

        aiSettings = new SettingItem(SETTING_ITEM_CAMERA_REAR_VERSION,
                2,
                0, getString(R.string.setting_table_rear_version));

        currentItem = new SettingItem(SETTING_ITEM_ID_SD_CARD,
                2,
                0, getString(R.string.setting_table_name_sdcard_format));

        featureBItem = new SettingItem(SETTING_ITEM_ID_REST_FACTORY,
                2,
                0, getString(R.string.setting_table_name_restore_factory));

        // The order of these puts is the iteration order of itemsById. The video-file header goes
        // first, and each later header starts a new run of the rows put after it. Those later
        // headers are select image, advance, TPMS, parking and universal.
        itemsById.put(SETTING_ITEM_ID_SELECT_VIDEO_FILE, selectVideoItem);
        itemsById.put(SETTING_ITEM_ID_PHONE_SYNC_DATE, phoneSyncDateItem);
        itemsById.put(SETTING_ITEM_ID_SPEED_SNAPSHOT, speedSnapshotItem);
        itemsById.put(SETTING_ITEM_ID_MICROPHONE, microphoneItem);
        itemsById.put(SETTING_ITEM_ID_MIC_SENSITIVITY, rowW);
        itemsById.put(SETTING_ITEM_ID_SPEAKER_VOLUME, rowZ);
        itemsById.put(SETTING_ITEM_ID_SPEAKER, speakerItem);
        itemsById.put(SETTING_ITEM_ID_CAPTURE_RES, captureResItem);
        itemsById.put(SETTING_ITEM_ID_CAPTURE_SIZE, captureSizeItem);
        itemsById.put(SETTING_ITEM_ID_RECORD_RESOLUTION, rowV);
        itemsById.put(SETTING_ITEM_ID_REC_FILE_DURATION, recFileDurationItem);
        itemsById.put(SETTING_ITEM_ID_ANTI_FLICKER, antiFlickerItem);
        itemsById.put(SETTING_ITEM_ID_DEVICE_EXPOSURE, deviceSettings);
        itemsById.put(SETTING_ITEM_ID_RECORD_ENCODE, recordEncodeItem);
        itemsById.put(SETTING_ITEM_ID_VIDEO_FILE_FORMAT, videoFileFormatItem);
        itemsById.put(SETTING_ITEM_ID_WIDE_DYNAMIC, currentPage);
        itemsById.put(SETTING_ITEM_ID_ANTI_PROTECT, antiProtectItem);
        itemsById.put(SETTING_ITEM_ID_AUTO_RECORD, autoRecordItem);
        itemsById.put(SETTING_ITEM_ID_AUTO_GPS_SYNCTIME, gpsSyncTimeItem);
        itemsById.put(SETTING_ITEM_ID_CAPTURE_OSDITEM, captureOsdItem);
        itemsById.put(SETTING_ITEM_ID_LOGO_OSD, logoOsdItem);
        itemsById.put(SETTING_ITEM_ID_VIDEO_OSDITEM, videoOsdItem);
        itemsById.put(SETTING_ITEM_ID_SPEED_VIDEOWATER, speedVideoWaterItem);
        itemsById.put(SETTING_ITEM_ID_OSD_GPS, osdGpsItem);
        itemsById.put(SETTING_ITEM_ID_ALL_MIRROR, allMirrorItem);
        itemsById.put(SETTING_ITEM_ID_HOR_MIRROR, camCountItemA);
        itemsById.put(SETTING_ITEM_ID_REAR_MIRROR, rearMirrorItem);
        itemsById.put(SETTING_ITEM_ID_VER_FlIP, camCountItemB);
        itemsById.put(SETTING_ITEM_ID_EMOTIONTIP, emotionTipItem);
        itemsById.put(SETTING_ITEM_ID_GPSREADY_VOICE, gpsReadyVoiceItem);
        itemsById.put(SETTING_ITEM_ID_GESTURE_SNAP_VOICE, gestureSnapVoiceItem);
        itemsById.put(SETTING_ITEM_ID_GSENSOR_SNAP_VOICE, gsensorSnapVoiceItem);
        itemsById.put(SETTING_ITEM_ID_PHONE_SNAP_VOICE, phoneSnapVoiceItem);
        itemsById.put(SETTING_ITEM_ID_MONITOR_VOICE, monitorVoiceItem);
        itemsById.put(SETTING_ITEM_AUTOPOWEROFF, autoPowerOffItem);
        itemsById.put(SETTING_ITEM_ID_REAR_PREVIEW, rearPreviewItem);
        itemsById.put(SETTING_ITEM_ID_SLOWMOTION_PLAY, slowMotionPlayItem);
        itemsById.put(SETTING_ITEM_ID_EXTERNAL_STORAGE, externalStorageItem);
        itemsById.put(SETTING_ITEM_ID_CYCLE_REC, cycleRecItem);
        itemsById.put(SETTING_ITEM_ID_STATUS_LED, statusLedItem);
        itemsById.put(SETTING_ITEM_ID_SELECT_IMAGE_FILE, selectImageItem);
        itemsById.put(SETTING_ITEM_ID_CAPTURE_EXPOSURE, captureExposureItem);
        itemsById.put(SETTING_ITEM_ID_CAPTURE_SEQUENCE, captureSequenceItem);
        itemsById.put(SETTING_ITEM_ID_CAPTURE_ANTISHAKING, captureAntishakingItem);

        itemsById.put(SETTING_ITEM_CAPTURE_SHARPNESS, captureSharpnessItem);
        itemsById.put(SETTING_ITEM_CAPTURE_ISO, captureIsoItem);
        itemsById.put(SETTING_ITEM_CAPTURE_OSD_ITEM, captureOsdSettingItem);
        itemsById.put(SETTING_ITEM_CAPTURE_WHITE_BALANCE, captureWhiteBalanceItem);
        itemsById.put(SETTING_ITEM_ID_DELAY_SHAPSHOT, delayShapshotItem);

        itemsById.put(SETTING_ITEM_ID_DEV_ADVANCE, advanceItem);
        itemsById.put(SETTING_ITEM_ID_EMERREC_LOCK, emerRecLockItem);
        itemsById.put(SETTING_ITEM_ID_PRE_REC, preRecItem);
        itemsById.put(SETTING_ITEM_ID_DELAY_REC, delayRecItem);
        itemsById.put(SETTING_ITEM_ID_BITRATE, bitrateItem);
        itemsById.put(SETTING_ITEM_ID_VIDEOCOLOR, videoColorItem);
        itemsById.put(SETTING_ITEM_TV_MODE, tvModeItem);

        // This check and the settingStyle == 0 check further down are complementary, so the
        // motion-check row (id 6) is always registered exactly once. It lands here among the
        // capture rows when settingStyle is non-zero, and after the quick-video rows when
        // settingStyle is 0.
        if (DalterexSDK.appMode.settingStyle != 0) {
            itemsById.put(SETTING_ITEM_ID_MOTION_CHECK, motionCheckItem);
        }
        itemsById.put(SETTING_ITEM_WORKMODE, workModeItem);
        itemsById.put(SETTING_ITEM_ID_SAVEPOWER, rowY);
        itemsById.put(SETTING_ITEM_ID_TILT_SNAPSHOT, tiltSnapshotItem);
        itemsById.put(SETTING_ITEM_ID_STAITC_DYNAMIC_ALARM, ldwsItem);
        itemsById.put(SETTING_ITEM_ID_QUICK_COLLISION_ALARM, fcwsItem);
        itemsById.put(SETTING_ITEM_ID_ADAS, adasItem);
        itemsById.put(SETTING_ITEM_ID_DMS, dmsItem);
        itemsById.put(SETTING_ITEM_ID_ADAS_SETTING, adasSettingItem);
        itemsById.put(SETTING_ITEM_ID_SENSOR_SETTING, advancedSettingPage);

        itemsById.put(GESTURE_SENSITIVITY, gestureSensitivityItem);
        itemsById.put(SETTING_ITEM_DRIVING_FATIGUE, drivingFatigueItem);
        itemsById.put(SETTING_ITEM_ID_HEADLIGHT_ALERT, headlightAlertItem);
        itemsById.put(SETTING_ITEM_SCREEN_LIGHT, screenLightItem);
        itemsById.put(SETTING_ITEM_ID_SPORT_MODE_PERSON_CAR, intoScreenSaverItem);
        itemsById.put(SETTING_ITEM_SCREEN_LIGHT_TIME, screenSaverSecItem);

        itemsById.put(SETTING_ITEM_ID_TONE, toneItem);
        itemsById.put(SETTING_ITEM_ID_STARTUP_VOICE, startupVoiceItem);
        itemsById.put(SETTING_ITEM_ID_POWEROFF_VOICE, poweroffVoiceItem);
        itemsById.put(SETTING_ITEM_UNIT_SPEED, unitSpeedItem);
        itemsById.put(SETTING_ITEM_INFRARED_MODE, infraredModeItem);
        // This check is the exact complement of the one after the format-type put, so the
        // format-duration row is always registered once. papago and gosafe get it here, right
        // before the time-format row. Every other mode gets it after format type.
        if (DalterexSDK.appMode == AppMode.papago || DalterexSDK.appMode == AppMode.gosafe) {
            itemsById.put(SETTING_ITEM_ID_VIDEOFORMAT_DURATION, formatTimeDurationItem);
        }
        itemsById.put(SETTING_ITEM_ID_TIMEFORMAT, timeformatItem);
        itemsById.put(SETTING_ITEM_ID_30_DAYS_FORMATTING_ALERT, formatAlertItem);
        itemsById.put(SETTING_ITEM_ID_VOICECTRL, voiceCtrlItem);
        itemsById.put(SETTING_ITEM_TIMEZONE, timezoneItem);
        itemsById.put(SETTING_ITEM_ID_SCREENSAVER, screensaverItem);
        itemsById.put(SETTING_ITEM_ID_EDOG_VOICE, edogVoiceItem);
        itemsById.put(SETTING_ITEM_ID_CAMERA_SETTING, cameraSettings);
        itemsById.put(SETTING_ITEM_ID_GPS_SETTING, advancedSettings);
        itemsById.put(SETTING_ITEM_ID_HOURCLOCK, hourClockItem);
        itemsById.put(SETTING_ITEM_ID_DEV_THEME, devThemeItem);
        itemsById.put(SETTING_ITEM_ID_BSDVOICE_SWITCH, bsdVoiceSwitchItem);
        itemsById.put(SETTING_ITEM_ID_BACKCAR_SIGNAL, backcarSignalItem);
        itemsById.put(SETTING_ITEM_ID_BSD, bsdItem);
        itemsById.put(SETTING_ITEM_ID_BSDVOICEMODE, bsdVoiceModeItem);
        itemsById.put(SETTING_ITEM_ID_HUDMODE, hudModeItem);
        itemsById.put(SETTING_ITEM_ID_LANGUAGE, language);
        itemsById.put(SETTING_ITEM_ID_TPMS, tpmsItem);
        itemsById.put(SETTING_ITEM_ID_TPMS_REMATCH, tpmsRematchItem);
        itemsById.put(SETTING_ITEM_ID_PARKING, parkTitleItem);
        // Both branches register the same two rows and differ only in order. peztio puts park
        // protect ahead of parking mode; every other mode puts parking mode first.
        if (DalterexSDK.appMode == AppMode.peztio) {
            itemsById.put(SETTING_ITEM_ID_PARK_PROTECT, parkProtectItem);
            itemsById.put(SETTING_ITEM_ID_PARKINGMODE, parkingMode);
        } else {
            itemsById.put(SETTING_ITEM_ID_PARKINGMODE, parkingMode);
            itemsById.put(SETTING_ITEM_ID_PARK_PROTECT, parkProtectItem);
        }
        itemsById.put(SETTING_ITEM_ID_VIBRATION_REC, vibrationRecItem);
        itemsById.put(SETTING_ITEM_ID_PARKING_SECURITY, parkingSecurityItem);
        itemsById.put(SETTING_ITEM_ID_QUCIKVIDEO, displaySettings);
        itemsById.put(SETTING_ITEM_ID_QUCIKVIDEO_DURATION, quickVideoDurationItem);
        itemsById.put(SETTING_ITEM_ID_QUCIKVIDEO_FRAMERATE, timelapseFrameRate);

        if (DalterexSDK.appMode.settingStyle == 0) {
            itemsById.put(SETTING_ITEM_ID_MOTION_CHECK, motionCheckItem);
        }
        itemsById.put(MOTION_CHECK_IMAGE, motionCheckCaptureItem);
        itemsById.put(SETTING_ITEM_ID_VOLTAGE_DETECTION, videoSettings);
        // getModel may return null. Calling equalsIgnoreCase on the literal then simply yields
        // false rather than throwing.
        String device_model = device.getModel();

        // Only the parking header (9003) is removed. The rows put after it, such as parking mode
        // and park protect, stay in the map. The removal must come after the header is put,
        // because putting the header again later would re-add it at the end of the order.
        if (DalterexSDK.appMode == AppMode.peztio && (device.devType == 4 || "A1".equalsIgnoreCase(device_model))) {
            //A1及devType为4的设备不显示停车监控
            itemsById.remove(SETTING_ITEM_ID_PARKING);
        }

        // The universal header is put after the parking and quick-video rows, so the Wi-Fi, radar,
        // format, firmware, SD card and factory-reset rows follow it in iteration order.
        itemsById.put(SETTING_ITEM_ID_MISC_UNIVERSAL, universalItem);
        itemsById.put(SETTING_ITEM_ID_WIFI_NAME, cloudItem);
        itemsById.put(SETTING_ITEM_ID_AUDIO_SETTING, audioSettings);
        itemsById.put(SETTING_ITEM_ID_EDOG_RADAR, alarmSettings);
        itemsById.put(SETTING_ITEM_ID_FORMAT_TYPE, formatTypeItem);
        if (DalterexSDK.appMode != AppMode.papago && DalterexSDK.appMode != AppMode.gosafe) {
            itemsById.put(SETTING_ITEM_ID_VIDEOFORMAT_DURATION, formatTimeDurationItem);
        }
        itemsById.put(SETTING_ITEM_ID_FIRMWARE_VERSION, firmwareItem);
        itemsById.put(SETTING_ITEM_CAMERA_REAR_VERSION, aiSettings);
        itemsById.put(SETTING_ITEM_ID_SD_CARD, currentItem);

        itemsById.put(SETTING_ITEM_ID_REST_FACTORY, featureBItem);

        // Lists every row built with 1 as the third argument, in an order unrelated to itemsById.
        // motionCheckItem and parkProtectItem are listed whichever mode branch placed them in the
        // map. Section headers are in neither this array nor labelItems.
        groupRows = new SettingItem[]{
                emotionTipItem,
                dmsItem,
                gpsSyncTimeItem,
                voiceCtrlItem,
                speakerItem,
                edogVoiceItem,
                tiltSnapshotItem,
                antiProtectItem,
                parkProtectItem,
                speedVideoWaterItem,
                rowY,
                adasItem,
                fcwsItem,
                ldwsItem,
                monitorVoiceItem,
                phoneSnapVoiceItem,
                gsensorSnapVoiceItem,
                gestureSnapVoiceItem,
                gpsReadyVoiceItem,
                poweroffVoiceItem,
                startupVoiceItem,
                toneItem,
                microphoneItem,
                displaySettings,
                captureOsdItem,
                camCountItemA,
                allMirrorItem,
                camCountItemB,
                currentPage,
                motionCheckItem,
                autoRecordItem,
                captureSequenceItem,
                captureAntishakingItem,
                headlightAlertItem,
                formatAlertItem,
                phoneSyncDateItem,
                speedSnapshotItem,
                rearPreviewItem,
                externalStorageItem,
                vibrationRecItem,
                emerRecLockItem,
                logoOsdItem,
                preRecItem,
                delayRecItem,
                bsdVoiceSwitchItem,
                backcarSignalItem,
                cycleRecItem,
                statusLedItem,
                osdGpsItem};
        // Lists every row built with 0 as the third argument except edog radar (301), TPMS rematch
        // (260), the 8000-range rows, SD card (101) and restore factory (102). Those rows are
        // reachable only through itemsById or their fields.
        labelItems = new SettingItem[]{
                quickVideoDurationItem,
                rowW,
                timelapseFrameRate,
                captureSizeItem,
                captureResItem,
                recFileDurationItem,
                rowZ,
                deviceSettings,
                recordEncodeItem,
                advancedSettingPage,
                parkingSecurityItem,
                antiFlickerItem,
                screenLightItem,
                intoScreenSaverItem,
                autoPowerOffItem,
                tvModeItem,
                parkingMode,
                videoOsdItem,
                gestureSensitivityItem,
                unitSpeedItem,
                devThemeItem,
                adasSettingItem,
                videoSettings,
                workModeItem,
                formatTypeItem,
                formatTimeDurationItem,
                captureExposureItem,
                captureSharpnessItem,
                captureIsoItem,
                captureOsdSettingItem,
                captureWhiteBalanceItem,
                language,
                timezoneItem,
                drivingFatigueItem,
                motionCheckCaptureItem,
                videoFileFormatItem,
                timeformatItem,
                slowMotionPlayItem,
                screensaverItem,
                hourClockItem,
                bitrateItem,
                videoColorItem,
                bsdItem,
                bsdVoiceModeItem,
                hudModeItem,
                delayShapshotItem,
                screenSaverSecItem,
                infraredModeItem,
                rearMirrorItem
        };
        // Runs last, after the map and both arrays are complete. The rear-mirror and time-lapse
        // frame-rate rows were built from device.params as they stood before this call.
        ProfileSelector.getInstance().selectProfile(device).apply(device);
    }
}
