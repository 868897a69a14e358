/*
 * Runs the settings screen for the camera that CameraService is connected to. onCreate declares
 * fixed ConfigItem rows in itemsById, lays them out in ConfigTableGroup sections in the order of
 * the selected profile's msgIds, paints them with updateViews and starts LoadSettingTask to read
 * fresh values from the device. Rows for items of DalterexSDK.settingTable are built by
 * addSettingRow, kept in allViews and repainted by refreshRowStates; fixed rows are repainted by
 * updateViews from paramInfo. Clicks open an option list, a confirm dialog, an input dialog or a
 * second-level fragment. Each change ends in applyItemChange or applySimpleItemSetting, which send
 * the value on an AsyncTask2 worker and repaint when it returns. The order of the setup steps
 * matters because each step reads the configView and layout fields that the step before it built.
 */
package com.dalterex.app.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.action.ActionCodes;
import app.async.AsyncTask2;
import app.async.TaskUtils;
import app.boot.ErrCodeStrings;
import app.camera.capability.OemUtils;
import app.camera.device.SettingItem;
import app.camera.device.SettingTable;
import app.camera.device.SocUtils;
import app.camera.menu2.AiSettingMenu;
import app.codes.ProfileSelector;
import app.exit.AppExitManager;
import app.command.RemoteCommandExecutor;
import app.share.DensityUtil;
import app.toast.ToastUtil;
import app.ui2.DialogFactory;
import app.ui2.SystemViewUtils;
import app.util.FileLogger;
import app.util.NamedTask;
import app.util.ThreadUtils;
import app.util.ViewHelper;
import app.util2.CollectionUtils;
import app.share.StringUtils;
import app.util2.TextUtils2;
import app.util2.TimeUtils;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.model.DeviceSdCard;
import com.dalterex.app.core.modules.camera.model.DeviceVersionInfo;
import com.dalterex.app.core.modules.camera.service.AbsDevApiSender;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.activity.fragment.GpsSignalFragment;
import com.dalterex.app.ui.activity.fragment.QRCodeFragment;
import com.dalterex.app.ui.activity.fragment.SettingDeviceAccountFragment;
import com.dalterex.app.ui.activity.fragment.SettingEdogRadarFragment;
import com.dalterex.app.ui.activity.fragment.VoltageLevelFragment;
import com.dalterex.app.ui.activity.fragment.custom.SettingAiKaiyiFragment;
import com.dalterex.app.ui.activity.fragment.custom.SettingPlatformKaiyiFragment;
import com.dalterex.app.ui.activity.fragment.custom.SettingSDCardFormatFragment;
import com.dalterex.app.ui.activity.fragment.custom.SettingSecondPageFragment;
import com.dalterex.app.ui.widget.config.ConfigTableGroup;
import com.dalterex.app.ui.widget.config.ConfigTableView;
import com.dalterex.app.ui.widget.dialogs.BottomSettingSelectDialog;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.base.ui.fragment.AbsFragment;
import com.dalterex.base.ui.fragment.BaseFragment;
import com.dalterex.libs.transport.model.BaseRspMsg;

import dialog.BaseDialog2;
import dialog.WaitingDialog;

import registry.SettingsRegistry;
import settings.DevSettingsHolder;
import app.util.VersionUtils;
import text.filter.FilterFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * The activity also uses members it inherits rather than declares: handler, loadingDialog,
 * resumed, showLoading, showError, showInfo, finishFromWorker, isDestroyedOrFinishing,
 * setupActionBar, setStatusBar and the open and finish animation getters. Lambdas and anonymous
 * classes reach its fields through the static accessors near the end of the class, each of which
 * takes the activity as its first argument.
 */
public class CameraSettingActivity extends AbsActionbarActivity {

	public static final String TAG = CameraSettingActivity.class.getSimpleName();

	/**
	 * Intent extra keys that ask for the Wi-Fi password page or the storage row to open after the
	 * first load. handleBackPress and openRequestedRows read the same strings as literals, so
	 * renaming a key here has to be repeated in both places.
	 */
	public static final String KEY_DEVICE_STORAGE = "key_device_storage";
	public static final String KEY_MODIFY_PASSWORD = "key_modify_password";

	/**
	 * Handles to single fixed rows, all assigned in initSettingItems; the code uses each one for
	 * the row it holds, not for what its name suggests. firmwareItem is the firmware version row,
	 * cloudItem the Wi-Fi name row and aiSettings the rear camera version row.
	 */
	public ConfigItem firmwareItem, cloudItem, aiSettings;
	/**
	 * videoSettings holds the voltage detection row, audioSettings the Wi-Fi password row,
	 * cameraSettings the QR code row and advancedSettings the GPS signal row.
	 */
	public ConfigItem videoSettings, audioSettings, cameraSettings, advancedSettings;
	/**
	 * displaySettings holds the quick-video switch, deviceSettings the video exposure row that
	 * configSliderRows may turn into a slider, language the device language row and alarmSettings
	 * the radar page row.
	 */
	public ConfigItem displaySettings, deviceSettings, language,   alarmSettings;
	/**
	 * currentItem holds the SD card row and featureBItem the factory reset row; currentPage is the
	 * wide dynamic range switch. Inside applyItemChange a parameter named currentItem hides this
	 * field, so the field is not visible in that method's body.
	 */
	public ConfigItem extraItem, featureBItem,  currentItem, currentPage,   voltageItem;
	/**
	 * camCountItemA is the horizontal mirror switch and camCountItemB the vertical flip switch. In
	 * three app modes, updateViews hides both when the device reports fewer than two cameras.
	 */
	public ConfigItem camCountItemA, camCountItemB;

    /**
     * groupRows are the on/off rows and labelItems the option rows that updateViews repaints from
     * paramInfo. Each array is matched by position with a value array built in updateViews, so
     * adding, removing or moving a row here needs the same change there.
     */
    public ConfigItem[] labelItems,groupRows;

    /**
     * scrollView holds the main list. showSettingFragment and handleBackPress swap it with
     * fragmentContainer, the host of second-level pages, and animate the change.
     */
    public ScrollView scrollView;
    public LinearLayout container;

    public final int columnCount = 10;

    /**
     * Maps a group id to the rows built inside that group. The keys are header ids from
     * initSettingViews or SettingItem group ids from addSettingRow. updateViews walks this map to
     * hide groups that have no visible row.
     */
    public final Map<Integer, List<ConfigTableView>> viewsByGroup = new LinkedHashMap<>();
    /**
     * Maps a header id to its ConfigTableGroup. As a LinkedHashMap it keeps the order in which
     * headers were met in the profile, and initSettingViews adds the groups to the container in
     * that order.
     */
    public final HashMap<Integer, ConfigTableGroup> tableGroups = new LinkedHashMap<>();
    /**
     * Every fixed row this screen can show, keyed by id. initSettingViews lays out only the ids
     * the profile lists, and applyItemChange looks switch rows up here to read their checked state
     * before it sends them.
     */
    public final Map<Integer, ConfigItem> itemsById = new LinkedHashMap<>();
    /**
     * Rows built from DalterexSDK.settingTable by addSettingRow. refreshRowStates repaints only
     * these rows, never the fixed ones.
     */
    public final List<ConfigTableView> allViews = new ArrayList<>();
	/**
	 * rowV is the record resolution row, rowW the mic sensitivity row, rowY the power save switch
	 * and rowZ the speaker volume row, all assigned in initSettingItems.
	 */
	public ConfigItem rowV,rowW,rowX,rowY,rowZ;

    public int currentMode = -1;
    /**
     * Read by isSettingsChanged and written by setSettingsChanged. The firmware row sends its
     * update command only while this is true. The flag is cleared until that command's worker
     * finishes, so a second tap in that window copies the version instead of sending again.
     */
    public boolean enabled = true;

    public boolean inBackgroundTask = false;
    /**
     * Stamped by reloadSettingTable. onDeviceMsgReceive ignores a preview-restart message until
     * more than 80000 ms have passed since this time.
     */
    public long lastClickTime = 0;

    /**
     * True until the first showSettingViews call. That call then opens the pages asked for by the
     * intent extras, once only.
     */
    public boolean firstLoad = true;

    /**
     * The connected device taken from CameraService in onCreate. The screen closes at once when
     * none is connected, so the rest of the class treats it as present.
     */
    public Device device;
	public CameraService cameraService;
    /**
     * Set by updateViews to device.params. The click listeners read option values and labels from
     * it, so they rely on updateViews having run before the first click.
     */
    public DeviceParamInfo paramInfo;
    public AbsDevApiSender apiSender;
    /**
     * Obtained from SettingsRegistry for this device. Its support flags decide which page and info
     * rows updateViews shows.
     */
    public DevSettingsHolder apiHelper;

    /**
     * The fragment last opened through setCurrentFragment. handleBackPress lets it handle the back
     * press first and clears it when the last page closes.
     */
    public AbsFragment currentFragment;
    public FrameLayout fragmentContainer;

    /**
     * True while a settings query runs: set by reloadSettingTable and setQueryRunning, cleared in
     * LoadSettingTask.onPostExecute. exitSetting polls it from a worker thread, so it is volatile
     * to make the change seen across threads. onDeviceMsgReceive will not close the screen while
     * it is set.
     */
    public volatile boolean pendingUpdate = false;

    public TextView statusText;

	public ConfigItem parkingMode, advancedSettingPage, tpmsRematchItem, timelapseItem;
	/**
	 * devType is copied from the device in onCreate for the preview-restart check. keepSettingUi
	 * and exiting decide whether onPause and onResume tell a devType 2 device to leave or enter
	 * its setting UI.
	 */
	public int devType;
	public boolean keepSettingUi;
	public boolean exiting;

    // 点击事件：弹出选项列表或进入二级页面
    public final View.OnClickListener nextClickListener = view -> {
        // Every row carries its Integer id as its tag; a click on a view without one is ignored.
        Object data = view.getTag();
        if (!(data instanceof Integer)) {
            return;
        }
        int tableId = (int) data;
        SettingTable settings = DalterexSDK.settingTable;
        // The SDK setting table may be missing. In that case every row takes the id switch below.
        SettingItem item = settings != null ? settings.getAllItems().get(tableId):null;
        // A table-driven item with a selectedIndex other than -1 is handled generically and never
        // reaches the switch. checkItemEnabled returns true when it has shown a blocking message,
        // so the option list opens only when it returns false.
        if (item != null && item.selectedIndex != -1) {
            if(!checkItemEnabled(this,tableId,item)){
                dispatchMultiOptionClick(this,view,tableId,item.selectedIndex,item.options);
            }
            return;
        }

        // For fixed rows the current value and labels come from paramInfo, which updateViews
        // filled. Each case passes the current value as the checked position of the option list.
        DeviceParamInfo info = getParamInfo(CameraSettingActivity.this);
        switch (tableId){
			case SETTING_ITEM_ID_RECORD_ENCODE:
				dispatchMultiOptionClick(this,view,tableId,info.videoEncode,
						info.videoEncodeLabels);
				break;

			case SETTING_ITEM_ID_REAR_MIRROR:
				int cur = info.rearMirror;
				dispatchMultiOptionClick(this,view,tableId,cur,
						info.rearMirrorLabels);
				break;
			// These two ids go through a confirm dialog first. showOperationConfirm picks the
			// message, and showConfirmDialog passes the id on as the action code for
			// handleDialogAction.
			case SETTING_ITEM_ID_TPMS_REMATCH:
			case SETTING_ITEM_ID_REST_FACTORY:
				showOperationConfirm(view,tableId);
				break;
			case SETTING_ITEM_ID_PARKINGMODE:
				// Parking mode cannot be changed while powerSupplyMode is 0. An error is shown and
				// logged, and no dialog opens.
				if(getDevice(this).params.powerSupplyMode == 0){
					showError(R.string.setting_table_name_qucikvideo_err);
					FileLogger.log(TAG, "powerSupplyMode is:" + getDevice(this).params.powerSupplyMode);
					return;
				}

				// In two app modes the option list opens at once. Elsewhere a warning is shown
				// first, and its confirm button opens the same list through action 221 in
				// handleDialogAction.
				if(DalterexSDK.appMode == AppMode.peztio || DalterexSDK.appMode == AppMode.navycrest){
					String[] labels = info.parkModeLabels;
					int target = info.parkMode;
					dispatchMultiOptionClick(this,view,tableId, target , labels);
				}else{
					showOperationConfirm(view,tableId);
				}
                break;
			case SETTING_ITEM_ID_SENSOR_SETTING:
				String[] gLabels = info.gSensorLabels;
				dispatchMultiOptionClick(this,view,tableId, info.gSensor, gLabels);
				break;
			case SETTING_ITEM_ID_PARKING_SECURITY:
				String[] psensorLabels = info.parkingSensorLabels;
				dispatchMultiOptionClick(this,view,tableId, info.parkingSensor, psensorLabels);
				break;
			case SETTING_ITEM_ID_CAPTURE_SIZE:
				String[] captureQualityLabels = info.captureQualityLabels;
				dispatchMultiOptionClick(this,view,tableId, info.captureQuality, captureQualityLabels);
				break;
			case SETTING_ITEM_ID_REC_FILE_DURATION:
				String[] recordFLabesl = info.recordFileDurationLabels;
				dispatchMultiOptionClick(this,view,tableId, info.recordFileDuration, recordFLabesl);
				break;
            case SETTING_ITEM_ID_RECORD_RESOLUTION:
                String[] videoGraphicQCStrings = info.videoGraphicQCLabels;
                // p refers to the same paramInfo as info. The loop counts options until it meets
                // the one whose index equals the current resolution index. For option indices 3, 5
                // and 7 with current index 5 it stops at 1. With no match it ends at the option
                // count.
                DeviceParamInfo p = getParamInfo(CameraSettingActivity.this);
                int res = 0;
                // 查找当前分辨率在选项中的位置
                for (DeviceParamInfo.RecordResolutionInfo x:p.videoGraphicQCOptions){
                    if (x.index == getParamInfo(CameraSettingActivity.this).videoGraphicQC.index){
                        break;
                    }
                    res++;
                }
                dispatchMultiOptionClick(this, view,tableId, res, videoGraphicQCStrings);
                break;
            case SETTING_ITEM_ID_QUCIKVIDEO_DURATION:
                // Same power supply guard as parking mode, but without the log line.
                if(getDevice(this).params.powerSupplyMode == 0){
                    showError(R.string.setting_table_name_qucikvideo_err);
                    return;
                }

                String[] ss = info.timelapseRecDurationLabels;
                dispatchMultiOptionClick(this, view, tableId, info.timelapseRecDuration, ss);
                break;
            case SETTING_ITEM_ID_QUCIKVIDEO_FRAMERATE:
                String[] sd = info.timelapseRecFrameRateLabels;
                dispatchMultiOptionClick(this, view, tableId, info.timelapseRecFrameRate, sd);
                break;
            case SETTING_ITEM_ID_DEVICE_EXPOSURE:
                dispatchMultiOptionClick(this, view, tableId, info.movieExposure, info.movieExposureLabels);
                break;
            case SETTING_ITEM_ID_ANTI_FLICKER:
                dispatchMultiOptionClick(this, view, tableId, info.antiFlicker, info.antiFlickerLabels);
                break;
            case SETTING_ITEM_ID_SPEAKER_VOLUME:
                dispatchMultiOptionClick(this, view, tableId, info.voiceSpeaker, info.voiceSpeakerLabels);
                break;
            case SETTING_ITEM_ID_FORMAT_TYPE:
                dispatchMultiOptionClick(this, view, tableId, info.formateType, info.formateTypeLabels);
                break;
            case SETTING_ITEM_WORKMODE:
                dispatchMultiOptionClick(this, view, tableId, info.devWorkMode, info.devWorkModeLabels);
                break;
            case SETTING_ITEM_ID_MIC_SENSITIVITY:
                dispatchMultiOptionClick(this, view, tableId, info.micSensitivity, info.micSensitivityLabels);
                break;
            case SETTING_ITEM_SCREEN_LIGHT:
                dispatchMultiOptionClick(this, view, tableId, info.screenLight, info.screenLightLabels);
                break;
            // Id 217 opens the screen-saver delay list. applyItemChange sends the choice with
            // setIntoScreenSaverDuration.
            case SETTING_ITEM_ID_SPORT_MODE_PERSON_CAR:
                dispatchMultiOptionClick(this, view, tableId, info.autoScreenSaverDuration, info.autoScreenSaverDurationLabels);
                break;
            case SETTING_ITEM_AUTOPOWEROFF:
                dispatchMultiOptionClick(this, view, tableId, info.autoPowerOffDuration, info.autoPowerOffDurationLabels);
                break;
            case SETTING_ITEM_TV_MODE:
                dispatchMultiOptionClick(this, view, tableId, info.displayMode, info.displayModeLabels);
                break;
            case SETTING_ITEM_ID_CAPTURE_RES:
                dispatchMultiOptionClick(this, view, tableId, info.captureResolution, info.captureResolutionLabels);
                break;
            case SETTING_ITEM_ID_VIDEO_OSDITEM:
                dispatchMultiOptionClick(this, view, tableId, info.videoOsdItem, info.videoOsdItemLabels);
                break;
            case GESTURE_SENSITIVITY:
                dispatchMultiOptionClick(this, view, tableId, info.gestureSensor, info.gestureSensorLabels);
                break;
            case SETTING_ITEM_UNIT_SPEED:
                dispatchMultiOptionClick(this, view, tableId, info.speedUnit, info.speedUnitLabels);
                break;
            case SETTING_ITEM_ID_VIDEOFORMAT_DURATION:
                dispatchMultiOptionClick(this, view, tableId, info.formateTimeDuration, info.formateTimeDurationLabels);
                break;
            case SETTING_ITEM_ID_DEV_THEME:
                dispatchMultiOptionClick(this, view, tableId, info.theme, info.themeLabels);
                break;
            case SETTING_ITEM_ID_VOLTAGE_DETECTION:
                // When the device reports a nonzero voltage and has voltage labels, the voltage
                // page opens instead of an option list and the title changes. Otherwise the
                // voltage level list is shown.
                if(checkVoltageInfo(this, info)){
                    setCurrentFragment(this, new VoltageLevelFragment().setup(this, getCameraService(this), getDevice(this)));
                    openFragment(this, getCurrentFragment(this));
                    setStatusText(getString(R.string.setting_table_name_voltage));
                    return;
                }
                dispatchMultiOptionClick(this, view, tableId, info.voltageIndex, info.voltageLabels);
                break;
            case SETTING_ITEM_ID_ADAS_SETTING:
                dispatchMultiOptionClick(this, view, tableId, info.adasItem, info.adasItemLabels);
                break;
            case SETTING_ITEM_ID_LANGUAGE:
                dispatchMultiOptionClick(this, view, tableId, info.language, info.languageLabels);
                break;
            case SETTING_ITEM_DRIVING_FATIGUE:
                dispatchMultiOptionClick(this, view, tableId, info.drivingFatigueDuration, info.drivingFatigueDurationLabels);
                break;
            case SETTING_ITEM_ID_CAPTURE_EXPOSURE:
                dispatchMultiOptionClick(this, view, tableId, info.captureExposure, info.captureExposureLabels);
                break;
            case SETTING_ITEM_CAPTURE_SHARPNESS:
                dispatchMultiOptionClick(this, view, tableId, info.captureSharpness, info.captureSharpnessLabels);
                break;
            case SETTING_ITEM_CAPTURE_ISO:
                dispatchMultiOptionClick(this, view, tableId, info.captureISO, info.captureISOLabels);
                break;
            case SETTING_ITEM_CAPTURE_OSD_ITEM:
                dispatchMultiOptionClick(this, view, tableId, info.captureOSDItem, info.captureOSDItemLabels);
                break;
            case SETTING_ITEM_CAPTURE_WHITE_BALANCE:
                dispatchMultiOptionClick(this, view, tableId, info.captureWhiteBalance, info.captureWhiteBalanceLabels);
                break;
            case MOTION_CHECK_IMAGE:
                dispatchMultiOptionClick(this, view, tableId, info.motionDetect, info.motionDetectLabels);
                break;
            case SETTING_ITEM_TIMEZONE:
                dispatchMultiOptionClick(this, view, tableId, info.timeZone, info.timeZoneLabels);
                break;
            case SETTING_ITEM_ID_VIDEO_FILE_FORMAT:
                dispatchMultiOptionClick(this, view, tableId, info.videoFileFormat, info.videoFileFormatLabels);
                break;
            case SETTING_ITEM_ID_TIMEFORMAT:
                dispatchMultiOptionClick(this, view, tableId, info.timeFormat, info.timeFormatLabels);
                break;
            case SETTING_ITEM_ID_SLOWMOTION_PLAY:
                dispatchMultiOptionClick(this, view, tableId, info.slowMotionPlay, info.slowMotionPlayLabels);
                break;
            case SETTING_ITEM_ID_SCREENSAVER:
                dispatchMultiOptionClick(this, view, tableId, info.screenSaverMode, info.screenSaverModeLabels);
                break;
            case SETTING_ITEM_ID_HOURCLOCK:
                dispatchMultiOptionClick(this, view, tableId, info.hourClock, info.hourClockLabels);
                break;
            case SETTING_ITEM_ID_BITRATE:
                dispatchMultiOptionClick(this, view, tableId, info.bitRate, info.bitRateLabels);
                break;
            case SETTING_ITEM_ID_VIDEOCOLOR:
                dispatchMultiOptionClick(this, view, tableId, info.videoColor, info.videoColorLabels);
                break;
            case SETTING_ITEM_ID_BSD:
                dispatchMultiOptionClick(this, view, tableId, info.bsd, info.bsdLabels);
                break;
            case SETTING_ITEM_ID_BSDVOICEMODE:
                dispatchMultiOptionClick(this, view, tableId, info.bsdVoiceMode, info.bsdVoiceModeLabels);
                break;
            case SETTING_ITEM_ID_HUDMODE:
                dispatchMultiOptionClick(this, view, tableId, info.hudMode, info.hudModeLabels);
                break;
            case SETTING_ITEM_ID_DELAY_SHAPSHOT:
                dispatchMultiOptionClick(this, view, tableId, info.captureDelay, info.captureDelayLabels);
                break;
            case SETTING_ITEM_SCREEN_LIGHT_TIME:
                dispatchMultiOptionClick(this, view, tableId, info.autoScreenSaverSecDuration, info.autoScreenSaverSecDurationLabels);
                break;
            case SETTING_ITEM_INFRARED_MODE:
                dispatchMultiOptionClick(this, view, tableId, info.irSwitch, info.irSwitchLabels);
                break;


            //二级页面
			case SETTING_ITEM_ID_WIFI_NAME:
				// Id 8000 opens SettingDeviceAccountFragment with the setting_username argument
				// and titles the page with the Wi-Fi name. Id 8001 below opens the same fragment
				// with setting_password and the Wi-Fi password title.
				setCurrentFragment(this, new SettingDeviceAccountFragment().setup(this,getCameraService(this),getDevice(this),"setting_username"));
				openFragment(this, getCurrentFragment(this));
				setStatusText(getString(R.string.device_setting_wifi_name));
				break;
			case SETTING_ITEM_ID_AUDIO_SETTING:
				setCurrentFragment(this, new SettingDeviceAccountFragment().setup(this,getCameraService(this),getDevice(this),"setting_password"));
				openFragment(this, getCurrentFragment(this));
				setStatusText(getString(R.string.device_setting_wifi_password));
				break;
			case SETTING_ITEM_ID_FIRMWARE_VERSION:
				// For one sp value, and only while the enabled flag is true, a tap sends
				// DEV_UPDATE_LOCAL instead of copying the version. The flag is cleared before the
				// worker starts and set again in onPostExecute whatever faultNo says, so taps in
				// between fall through to the copy.
				if("KAIYI".equalsIgnoreCase(getDevice(this).sp) && isSettingsChanged(this) ){
					setSettingsChanged(this, false);
					new AsyncTask2<String, Integer>() {

						@Override
						public Integer doInBackground(String param) {

							BaseRspMsg msg = RemoteCommandExecutor.executeSimple(getDevice(CameraSettingActivity.this), AbsApi.DEV_UPDATE_LOCAL);
							// Keeps the worker busy one second after the command returns, before
							// onPostExecute re-arms the flag.
							ThreadUtils.sleep(1000);
							return msg.faultNo;
						}

						@Override
						public void onPostExecute(Integer result) {
							setSettingsChanged(CameraSettingActivity.this, true);
						}
					}.execute();
					return;
				}
				// Any other device, or a tap while the update command is pending, copies the
				// firmware version string to the clipboard.
				SystemViewUtils.copyToClipboard(CameraSettingActivity.this, getDevice(this).version);
				break;
			case SETTING_ITEM_ID_CAMERA_SETTING:
				// Id 8003 opens the QR code page; the device is its only input.
				setCurrentFragment(this, new QRCodeFragment().setup(this,getDevice(this)));
				openFragment(this, getCurrentFragment(this));
				setStatusText(getString(R.string.setting_table_name_qrcode));
				break;
			case SETTING_ITEM_ID_GPS_SETTING:
				setCurrentFragment(this, new GpsSignalFragment().attachDevice(this,getDevice(this)));
				openFragment(this, getCurrentFragment(this));
				setStatusText(getString(R.string.setting_table_gps_signal));
				break;
            case SETTING_ITEM_ID_EDOG_RADAR:
                // The radar page also takes the settings holder and the command sender, both set
                // in onCreate.
                setCurrentFragment(this, new SettingEdogRadarFragment().setup(this,getCameraService(this),getDevice(this),getApiHelper(this),getApiSender(this)));
                openFragment(this, getCurrentFragment(this));
                setStatusText(getString(R.string.setting_table_name_edog_radar));
                break;
			case SETTING_ITEM_ID_SD_CARD: //SD卡格式化页面
				// With a storage error the format page opens without changing the title. Otherwise
				// formatting goes through the confirm path in showOperationConfirm.
				if(SocUtils.hasStorageError(getDevice(this))){
					setCurrentFragment(this, new SettingSDCardFormatFragment().setup(this));
					openFragment(this, getCurrentFragment(this));
					return;
				}
				showOperationConfirm(view,tableId);
				break;

			default:
				break;
        }
    };

    public final View.OnClickListener onActionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Only type 5 rows built by addSettingRow use this listener, and addSettingRow runs
            // only when the setting table had items. So the table is read here without a null
            // check. The click opens an input dialog through dispatchSwitchItemClick.
            int tableId = (Integer) view.getTag();
            SettingItem item = DalterexSDK.settingTable.getAllItems().get(tableId);
            if (item != null) {
                dispatchSwitchItemClick(CameraSettingActivity.this, view, tableId, item);
            }
        }
    };

	public final View.OnClickListener fragmentClickListener = v -> {
        // Used by type 6 and 8 rows. The tag is an Integer, so get finds the item by id even
        // though its argument is typed Object.
        SettingItem item = DalterexSDK.settingTable .items.get(v.getTag());
        if (item == null) {
			return;
		}
        // The device's cmdMap is cast to AiSettingMenu only after the key matches, because &&
        // stops at the first false. Each of the two custom AI keys opens its own fragment only
        // when the menu holds the values that fragment reads.
        if ( item.key.equals( "setting.kaiyi.ai") && ((AiSettingMenu)getDevice(this).cmdMap).aiMenuValues != null) {
            setCurrentFragment(this, new SettingAiKaiyiFragment().setup(CameraSettingActivity.this, getDevice(this)));
            openFragment(this, getCurrentFragment(this));
        } else if (item.key.equals("setting.kaiyi.platform")
                && ((AiSettingMenu)getDevice(this).cmdMap).defaultAiMenuValues != null) {
            setCurrentFragment(this, new SettingPlatformKaiyiFragment().setup(CameraSettingActivity.this, getDevice(this)));
            openFragment(this, getCurrentFragment(this));
        } else if (!DalterexSDK.settingTable.groupedItems.isEmpty()) {
            // Other keys look up child items in groupedItems under key.hashCode(). A key with no
            // children does nothing when clicked.
            String key = item.key;
			Map<Integer, SettingItem> items = DalterexSDK.settingTable.groupedItems.get(key.hashCode());
            // 判断是否二级页面
            if (items != null && !items.isEmpty()) {
                setCurrentFragment(this, new SettingSecondPageFragment().setup(CameraSettingActivity.this, getDevice(this), item, items));
                openFragment(this, getCurrentFragment(this));
            }
        }
    };


    public final View.OnClickListener onToggleClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Used by type 1 rows. targetValue comes from the row's checked state at the moment
            // the listener runs. The cancel button below flips that state back, so the row returns
            // to what it showed before the tap.
            int tableId = (Integer) view.getTag();
            SettingItem finalItem = DalterexSDK.settingTable != null ? DalterexSDK.settingTable.getAllItems().get(tableId):null;
            ConfigTableView viewTmp = (ConfigTableView)view;
            int targetValue = viewTmp.isChecked() ? 1:0;
            if (tableId == 467) {//修改后需重启，先确认
                String msgStr = getString(R.string.tips_modify_setting_restart);
                // For item 467, on confirm applyItemChange sends the value, waits 5000 ms on
                // success and then disconnects the device in its onPostExecute.
                final BaseDialog2 dialog = DialogFactory.createTwoButtonDialog(CameraSettingActivity.this, msgStr, "showConfirmDialog");
                dialog.setFirstButtonText(getString(R.string.comm_btn_cancel));
                dialog.setSecondButtonText(getString(R.string.comm_btn_confirm));
                dialog.setFirstButtonListener(arg -> {
                    dialog.dismiss();
                    viewTmp.setChecked(!viewTmp.isChecked());
                });
                dialog.setSecondButtonListener(arg -> {
                    dialog.dismiss();
                    applyItemChange(view, tableId, finalItem, targetValue);
                });
                dialog.showForActivity(CameraSettingActivity.this);
                return;
            }

			// For one sp and model pair, the horizontal mirror and vertical flip switches may
			// change only when every ADAS tuning item found in the table is OFF.
			// checkAdasMirrorConflict enforces the opposite rule for the ADAS items.
			if (DalterexSDK.settingTable != null
					&& OemUtils.isSpIn(getDevice(CameraSettingActivity.this), "HYT")
					&& OemUtils.isModelIn(getDevice(CameraSettingActivity.this), "F9 Lite")) {
				if (tableId == SETTING_ITEM_ID_HOR_MIRROR || tableId == SETTING_ITEM_ID_VER_FlIP) {
					Set<Map.Entry<Integer, SettingItem>> its = DalterexSDK.settingTable.getAllItems().entrySet();
					// Keeps the table entries whose key is one of the five ADAS tuning keys,
					// compared without regard to case.
					List<Map.Entry<Integer, SettingItem>> filter = CollectionUtils.filter(its,
							obj -> "LDW_SENSITIVITY".equalsIgnoreCase(obj.getValue().key)
									|| "LDW_SPEED".equalsIgnoreCase(obj.getValue().key)
									|| "FCW_SENSITIVITY".equalsIgnoreCase(obj.getValue().key)
									|| "FCW_SPEED".equalsIgnoreCase(obj.getValue().key)
									|| "FMW_SENSITIVITY".equalsIgnoreCase(obj.getValue().key));
					// Keeps only those entries whose item is available, has options and has OFF as
					// its selected option.
					List<Map.Entry<Integer, SettingItem>> filtered = CollectionUtils.filter(filter,
							obj -> {
								 SettingItem value = obj.getValue();
								 if(value.isAvailable()){
								 	  if(value.options.length >0) {
                                          return "OFF".equalsIgnoreCase(value.options[value.selectedIndex]);
                                      }
								 }
								return false;
							});
					// size counts the matched items, offSize those set to OFF. If 5 items match and
					// 4 are OFF, the sizes differ and the dialog is shown. Unavailable items count
					// as not off. With no matches, both are 0 and the change goes ahead.
					int size = CollectionUtils.size(filter);
					int offSize = CollectionUtils.size(filtered);
					// ADAS 相关项未全部关闭时给出提示
					if(size != offSize){
						final BaseDialog2 d = DialogFactory.createOneButtonDialog(CameraSettingActivity.this, getString(R.string.tips_mirroring_no_setting_for_adas), "MIRROR_NO_SETTING");
						d.setFirstButtonText(CameraSettingActivity.this.getString(R.string.comm_btn_iknown));
						d.setFirstButtonListener(arg-> d.dismiss());
						d.showForActivity(CameraSettingActivity.this);
						return;
					}
				}
			}
           // Every other toggle, and any mirror change allowed above, is sent at once.
           applyItemChange(view,tableId,finalItem,targetValue);
        }
    };

    /**
     * Called when the device asks for a preview restart. finishFromWorker runs first, and finish
     * is skipped if the activity is already going away.
     */
    private void closeSettingPage() {
        finishFromWorker();
        if (isDestroyedOrFinishing()) {
            return;
        }
        finish();
    }
    /**
     * 处理dialog action
     */
    private void handleDialogAction(BaseDialog2 dialog, int action, int arg, View row, View view) {
        dialog.dismiss();
        if (action == 101) {
            formatSdcard(arg);
        } else if (action == 102) {
            resetFactorySettings();
        } else if (action == 221) {
            // Uses paramInfo.parkMode as the checked position, not the value that getParkModeValue
            // adjusts.
            showSelectDialog(row, 221, paramInfo.parkMode, paramInfo.parkModeLabels);
        } else if (action == 260) {
            reloadSettings();
        }
    }
    /**
     * Result of the TPMS reset started by reloadSettings(). A null result counts as a failure;
     * only 0 shows the success text.
     */
    private void onSaveSuccess(Integer o) {
        finishFromWorker();
        showError(o != null && o == 0 ? R.string.comm_msg_set_success : R.string.comm_msg_save_failed);
    }
    /**
     * 更新界面数值
     */
    private void onInputDialogConfirm(BaseDialog2 dialog, View v, SettingItem item, View row) {
        // Reads the text before dismissing the dialog, then submitInputValue sends it on a worker.
        String input = dialog.getInput();
        dialog.dismiss();
        submitInputValue(v, item, input);
    }
    /**
     * Callback of showSelectDialog. newValue carries the row id, not a value, and index holds the
     * chosen position. The SettingItem is looked up by that id, so a table-driven row takes the
     * setSimpleItemAction path in applyItemChange. A fixed row gets null and goes through the id
     * switch.
     */
    private void onSettingSelected(int newValue, View view, BottomSettingSelectDialog selectSettingDialog,
            List settingOptionList, int index) {
        selectSettingDialog.dismiss();
        SettingTable settingTable = DalterexSDK.settingTable;
        SettingItem simpleVar = settingTable != null ? settingTable.getAllItems().get(Integer.valueOf(newValue)) : null;
        applyItemChange(view, newValue, simpleVar, index);
    }
    /**
     * 更新行状态
     */
    public final void refreshRowStates() {
        if (!allViews.isEmpty()) {
            Map<Integer, SettingItem> items = DalterexSDK.settingTable.getAllItems();
            if (items != null) {
                for (ConfigTableView row : allViews) {
                    // Each row in allViews was built from a table item under the same id, so the
                    // lookup is expected to return an item.
                    SettingItem item = items.get(row.getTag());
                    if (item.selectedIndex == 255) {
                        row.setTableViewDisable(true);
                        continue;
                    }
                    row.setTableViewDisable(false);
                    if (row.type == 0) {
                        row.setText(ErrCodeStrings.translate(item.options[item.selectedIndex], device));
                    } else if (row.type == 1) {
                        row.setChecked(item.selectedIndex == 1);
                    } else if (row.type == 7) {
                        row.rangeBar.setValue(item.defaultIndex);
                    }
                }
            }
        }
    }
    /**
     * Closes one level: a second-level page if one is showing, otherwise the whole screen through
     * loadSettings. force skips the open fragment's own back handling. Any exception is logged,
     * and the screen is then left through loadSettings.
     */
    public final void handleBackPress(boolean force) {
        try {
            int backStackCount;
            if (fragmentContainer.getVisibility() == View.VISIBLE) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                backStackCount = fragmentManager.getBackStackEntryCount();
                // A fragment that handles the back press itself keeps its page open.
                if (currentFragment != null && !force && currentFragment.onBackPressed()) {
                    return;
                }

                // The main list is repainted before it comes back into view, so changes made on
                // the page show at once.
                updateViews();
                // More than one back stack entry means a page was opened from another page, and
                // popping returns to the previous one. currentFragment is cleared only when the
                // last page goes.
                if (backStackCount > 1) {
                    fragmentManager.popBackStack();
                } else {
                    currentFragment = null;
                    // Last page: the list animates back in, and the exit animation listener closes
                    // the fragment container when it ends.
                    Animation animation = AnimationUtils.loadAnimation(this, getFinishEnterAnim());
                    scrollView.setAnimation(animation);
                    scrollView.setVisibility(View.VISIBLE);
                    animation = AnimationUtils.loadAnimation(this, getFinishExitAnim());
                    animation.setAnimationListener(new AbsFragment.FragmentCloseExitAnimListener(fragmentManager
                            , fragmentContainer));
                    fragmentContainer.setAnimation(animation);
                    setStatusText(getString(R.string.setting_table_title_camera));
                    // 是否存在密码修改
                    if (getIntent().getBooleanExtra("key_modify_password", false) ||
                            getIntent().getBooleanExtra("key_device_storage", false)) {
                        // When the screen was opened straight onto the password page or the
                        // storage row, closing that page leaves the screen too.
                        loadSettings();
                    }
                }
            } else {
                // No page is showing, so a back press leaves the screen; loadSettings runs
                // finishFromWorker on a new thread.
                loadSettings();
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
            loadSettings();
        }
    }
    public final void showConfirmDialog(View row, int action, String message, int extra) {
        // Formatting is refused when the only card is unplugged. A device with several storages
        // goes on to the dialog.
        if (action == 101 && device.status.isTFUnPlugin() && !paramInfo.hasMultiStorage()) {
            showError(R.string.storage_con_dev_sdcard_format_unplugin);
            return;
        }
        // Only the confirm button gets a listener. It hands the action, extra and row to
        // handleDialogAction, which dismisses the dialog before doing the work.
        BaseDialog2 dialog = DialogFactory.createTwoButtonDialog(this,message,
                "showConfirmDialog");
        dialog.setFirstButtonText(getString(R.string.comm_btn_cancel));
        dialog.setSecondButtonText(getString(R.string.comm_btn_confirm));
        dialog.setSecondButtonListener(v -> {
            handleDialogAction(dialog, action, extra, row, v);
        });
        dialog.showForActivity(this);
    }
    public final void submitInputValue(View v, SettingItem item, String input) {
        new AsyncTask2<Integer, Integer>() {
            @Override
            public Integer doInBackground(Integer param) {
                // Sends the raw input text for the item through the command sender and returns its
                // faultNo.
                return getApiSender(CameraSettingActivity.this).setInputSimpleItemAction(item, getDevice(CameraSettingActivity.this), input).faultNo;
            }
            @Override
            public void onPostExecute(Integer result) {
                if (result == 0) {
                    ConfigTableView confView = (ConfigTableView) v;
                    // On success the row shows item.value rather than the typed text, so it shows
                    // whatever the sender left in the item.
                    confView.setText(item.value);
                } else {
                    CameraSettingActivity.this.showError(R.string.comm_msg_save_failed);
                }
            }
        }
                .execute();
    }
    /**
     * Title of the parking section header. powerSupplyMode 2 picks the park file title; otherwise
     * the special global mode chooses between the quick-video title and the park protect title.
     */
    public final String getParkTitle() {
        String title;
        if (this.device.params.powerSupplyMode == 2) {
            title = this.getString(R.string.tab_remote_park_file);
        } else {
            title = this.getString(OemUtils.isSpecialGlobalMode() ? R.string.setting_table_name_qucikvideo : R.string.setting_table_name_park_protect_title);
        }
        return title;
    }
    /**
     * A custom string registered under desc takes priority. When none is found, a positive
     * resource id gives its string and 0 gives an empty string. So the parking mode hint in the
     * special global mode is empty unless a custom string exists.
     */
    public final String resolveLabel(int labelId, String desc) {
        String label;
        if (StringUtils.isBlank(label = ErrCodeStrings.getCustom(desc))) {
            label = labelId > 0 ? this.getString(labelId) : "";
        }
        return label;
    }
    public final void formatSdcard(int storageIndex) {
        // The waiting dialog is shown with a time limit taken from SocUtils.getBufferSize for this
        // device.
        final WaitingDialog waitingDialog = WaitingDialog.showWaiting(this,
                getString(R.string.storage_con_dev_sdcard_formating), Boolean.TRUE);
        waitingDialog.applyTheme();
        waitingDialog.showTimed(this, SocUtils.getBufferSize(device));
        new AsyncTask2<Object, Integer>() {
            @Override
            public Integer doInBackground(Object o) {
                // storageIndex is the arg handed on by showConfirmDialog. It is a list position, 1
                // for a single-card device, or a card's parsed index after a storage was picked
                // from the list.
                return getApiSender(CameraSettingActivity.this).setDeviceSdcardFormat(getDevice(CameraSettingActivity.this), storageIndex).faultNo;
            }
            @Override
            public void onPostExecute(Integer integer) {
                waitingDialog.dismiss();
                // The dialog is dismissed before this check so it never outlasts the worker. A
                // finishing activity gets no further UI work.
                if (CameraSettingActivity.this.isDestroyedOrFinishing())
                    return;

                if (integer == 0) {
                    // 如果当前是格式化页则更新页面
                    if (getCurrentFragment(CameraSettingActivity.this) instanceof SettingSDCardFormatFragment) {
                        getCurrentFragment(CameraSettingActivity.this).updateViews();
                    } else {
                        // Otherwise only the main list is repainted, because the static
                        // reloadSettings calls updateViews.
                        reloadSettings(CameraSettingActivity.this);
                    }
                }
                // The result toast is shown both on success and on failure.
                CameraSettingActivity.this.showError(integer != 0 ? R.string.storage_msg_dev_sdcard_format_fail :
                        R.string.storage_msg_dev_sdcard_format_success);
            }
        }.execute();
    }

    /**
     * 恢复出厂设置
     */
    public final void resetFactorySettings() {
        // Restores factory settings on a worker. On success the worker sleeps 5000 ms before
        // returning, so onPostExecute runs at least that long after the command succeeded.
        final WaitingDialog waitingDialog = WaitingDialog.showWaiting(this, getString(R.string.comm_loading_simple), Boolean.TRUE);
        waitingDialog.showForActivity(this);
        new AsyncTask2<Object, Integer>() {
            @Override
            public Integer doInBackground(Object o) {
                int code = getCameraService(CameraSettingActivity.this).deviceRouter.restoreFactorySettings(getDevice(CameraSettingActivity.this)).faultNo;
                if (code == 0) {
                    ThreadUtils.sleep(5000L);
                }
                return code;
            }

            @Override
            public void onPostExecute(final Integer result) {
                waitingDialog.dismiss();
                if (CameraSettingActivity.this.isDestroyedOrFinishing())
                    return;
                if (result == 0) {
                    CameraSettingActivity.this.showInfo(R.string.reset_system_cfg_success);
                    // After a successful reset, devices with devApiType 2, 3, 4, 9 or 10 are
                    // disconnected. Any other type reloads its settings with LoadSettingTask.
                    // pendingUpdate is raised first, so exitSetting and the preview-restart check
                    // wait for that load.
                    if (getDevice(CameraSettingActivity.this).devApiType != 4 && getDevice(CameraSettingActivity.this).devApiType != 2 &&
                            getDevice(CameraSettingActivity.this).devApiType != 9 && getDevice(CameraSettingActivity.this).devApiType != 10 &&
                            getDevice(CameraSettingActivity.this).devApiType != 3) {
                        setQueryRunning(CameraSettingActivity.this, true);
                        new LoadSettingTask(CameraSettingActivity.this).execute();
                    } else {
                        getCameraService(CameraSettingActivity.this).deviceDisconnect(getDevice(CameraSettingActivity.this));
                    }
                } else if (result == 4120) {
                    // faultNo 4120 also disconnects the device, and no message is shown.
                    getCameraService(CameraSettingActivity.this).deviceDisconnect(getDevice(CameraSettingActivity.this));
                } else {
                    CameraSettingActivity.this.showInfo(R.string.reset_system_cfg_failed);
                }
            }
        }.execute();
    }
    /**
     * Unlike the static reloadSettings(activity), this sends the TPMS reset. A loading indicator
     * is shown, getTpmsResetValue runs off the UI thread, and onSaveSuccess reports the result.
     */
    public final void reloadSettings() {
        showLoading(10);
        TaskUtils.runAsync(() -> getTpmsResetValue(), (integer) -> onSaveSuccess(integer));
    }
    /**
     * Runs once, after the first load. The extras open the Wi-Fi password page or the SD card row
     * by simulating a tap. Both rows must therefore have been laid out by initSettingViews.
     */
    public final void openRequestedRows() {
        if (getIntent().getBooleanExtra("key_modify_password", false)) {
            audioSettings.configView.performClick();
        }

        if (getIntent().getBooleanExtra("key_device_storage", false)) {
            currentItem.configView.performClick();
        }
    }
    /**
     * Builds one row for an item of the SDK setting table and adds it to parent. item.group and
     * item.column are used as string resource ids for the name and hint when not -1; otherwise
     * subtitle and imageUrl are used as text. The row's type picks its behaviour: 0 option list, 5
     * input dialog, 6 and 8 second-level page, 1 switch, 4 slider, 7 range bar. The row is tagged
     * with id, kept in allViews and listed under groupId so that empty groups can be hidden.
     */
    public final void addSettingRow(final int id, final SettingItem item, final ConfigTableGroup parent,
                                int groupId, Drawable arrowRightIcon) {
        final ConfigTableView view = new ConfigTableView(this);
        view.setName(item.group != -1 ? getString(item.group) : item.subtitle);
        view.setHint(item.column != -1 ? getString(item.column) : item.imageUrl);

        // 背景
        view.setBackgroundResource(R.drawable.row_selector_bg_radius0);
        int type = item.getType();
        // 类型
        view.setType(type);

        // Rows of an SDK group with no header of its own still get a list here, keyed by the
        // item's group id.
        List<ConfigTableView> group = viewsByGroup.get(groupId);
        if (group == null) {
            group = new ArrayList<>();
            viewsByGroup.put(groupId, group);
        }
        group.add(view);
        // Full width and wrapped height by default. The slider type replaces this with an 84 dp
        // tall row.
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);

        if (type == 0) { // 普通选择
            view.setOnClickListener(nextClickListener);
            view.setNextIcon(arrowRightIcon);

            // 255 marks an item the device cannot change now. The row is disabled and shows no
            // value.
            if (item.selectedIndex == 255) {
                view.setTableViewDisable(true);
            } else {
                view.setText(ErrCodeStrings.translate(item.options[item.selectedIndex], device));
            }
        } else if (type == 6 || type == 8) {
            view.setOnClickListener(fragmentClickListener);
            view.setNextIcon(arrowRightIcon);

        } else if (type == 5) {
            view.setOnClickListener(onActionClickListener);
            view.setNextIcon(arrowRightIcon);
            view.setText(item.value);

        } else if (type == 1) { // 开关
            if (item.selectedIndex == 255) {
                view.setTableViewDisable(true);
            } else {
                view.setChecked(item.selectedIndex == 1);
            }

            view.setOnClickListener(onToggleClickListener);
        } else if (type == 4) { // 拖动条
            lp = new LinearLayout.LayoutParams(-1, DensityUtil.dpToPx(this, 84.0F));

            // Positive minimum or maximum values are passed as the slider's end icons. When both
            // are 0 or less, unit and tip are shown as translated end texts instead, if either is
            // set.
            if (item.minimum > 0 || item.maximum > 0) {
                view.setSeekBarLeftIcon(item.minimum);
                view.setSeekBarRightIcon(item.maximum);
            } else {
                if (item.unit != null || item.tip != null) {
                    view.setSeekBarLeftString(ErrCodeStrings.translateText(item.unit));
                    view.setSeekBarRightString(ErrCodeStrings.translateText(item.tip));
                }
            }
            // Slider positions use ten progress steps per option. With 5 labels the max is 40.
            // Dragging to 27 shows options[2], and on release 2 is sent and the thumb snaps to 20.
            view.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The text comes from options while the max is derived from labels, so the two
                    // arrays are expected to have the same length.
                    view.setText(ErrCodeStrings.translate(item.options[progress / 10], getDevice
                            (CameraSettingActivity.this)));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    int progress = seekBar.getProgress();
                    int newProgress = progress / 10;
                    applyItemChange(view, id, item, newProgress);
                    // 对齐
                    seekBar.setProgress(newProgress * 10);

                }
            });
            int max = (item.labels.length - 1) * 10;
            view.seekBar.setMax(max);
            // The starting position follows selectedIndex on the same ten-step scale.
            view.seekBar.setProgress(item.selectedIndex * 10);
        } else if (type == 7) {
            // The range bar takes its range from five item fields. A chosen value is sent through
            // handleOptionItemClick and applySimpleItemSetting.
            view.rangeBar.setRange(item.defaultIndex, item.position, item.flags, item.step, item.description);
            view.rangeBar.setOnOptListener(value -> handleOptionItemClick(view, id, item, value));

        }
        view.setTag(Integer.valueOf(id));
        allViews.add(view);

        parent.addView(view, lp);
    }
    /**
     * Starts a fresh read of the device settings. lastClickTime is stamped for the preview-restart
     * check, labels are updated for the device, and the rows are painted from the values already
     * known. pendingUpdate is raised before LoadSettingTask starts; that task's onPostExecute
     * lowers the flag and repaints.
     */
    public final void reloadSettingTable() {
        lastClickTime = System.currentTimeMillis();
        cameraService.deviceRouter.settingRouter.updateLabels(device);
        updateViews();
        refreshRowStates();
        pendingUpdate = true;
        new LoadSettingTask(this).execute();
    }
    /**
     * Turns up to three fixed option rows into sliders when the device data allows; otherwise
     * gives them the option-list listener. Each slider uses ten progress steps per option and
     * sends the position divided by 10 with a null SettingItem, so applyItemChange takes its id
     * switch. The method runs from onCreate and again after every load through showSettingViews,
     * so the choice follows the latest paramInfo.
     */
    public final void configSliderRows() {
        int sliderHeight = DensityUtil.dpToPx(this, 84.0F);
        ConfigTableView voiceRow = rowZ.configView;
        if (voiceRow != null) {
            // Speaker volume becomes a slider when there are more than two options and
            // StringUtils.isNumericOrHex accepts the first option, or in two app modes whatever
            // the option text.
            if (device != null && this.paramInfo.voiceSpeakerOptions != null && this.paramInfo.voiceSpeakerOptions.length > 2 && (StringUtils.isNumericOrHex(this.paramInfo.voiceSpeakerOptions[0]) || OemUtils.isAppMode(AppMode.papago, AppMode.avylet))) {
                voiceRow.setOnClickListener(null);
                // getLayoutParams is non-null only once the row sits in its group, which
                // initSettingViews has already done.
                ViewGroup.LayoutParams voiceParams = voiceRow.getLayoutParams();
                voiceParams.height = sliderHeight;
                voiceRow.setLayoutParams(voiceParams);
                voiceRow.setType(4);
                voiceRow.setSeekBarLeftIcon(rowZ.extraFirst);
                voiceRow.setSeekBarRightIcon(rowZ.extraSecond);
                voiceRow.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        voiceRow.setText(ErrCodeStrings.translate(getParamInfo(CameraSettingActivity.this).voiceSpeakerLabels[progress / 10], getDevice(CameraSettingActivity.this)));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // 209 is the speaker volume id. With 6 options, releasing at 34 sends 3
                        // and snaps the thumb to 30.
                        applyItemChange(voiceRow, 209, null, seekBar.getProgress() / 10);
                        seekBar.setProgress(seekBar.getProgress() / 10 * 10);
                    }
                });
            } else {
                voiceRow.setOnClickListener(nextClickListener);
            }
        }
        ConfigTableView exposureRow = deviceSettings.configView;
        if (exposureRow != null) {
            // Video exposure becomes a slider whenever exposure options exist. Its labels are
            // shown as given, without translation.
            if (device != null && this.paramInfo.movieExposureOptions != null && this.paramInfo.movieExposureOptions.length > 0) {
                exposureRow.setOnClickListener(null);
                ViewGroup.LayoutParams exposureParams = exposureRow.getLayoutParams();
                exposureParams.height = sliderHeight;
                exposureRow.setLayoutParams(exposureParams);
                exposureRow.setType(4);
                exposureRow.setSeekBarLeftIcon(deviceSettings.extraFirst);
                exposureRow.setSeekBarRightIcon(deviceSettings.extraSecond);
                exposureRow.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        exposureRow.setText(getParamInfo(CameraSettingActivity.this).movieExposureLabels[progress / 10]);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // 210 is the exposure id, which applyItemChange sends through
                        // setMovieExposure.
                        applyItemChange(exposureRow, 210, null, seekBar.getProgress() / 10);
                        seekBar.setProgress(seekBar.getProgress() / 10 * 10);
                    }
                });
            } else {
                exposureRow.setOnClickListener(nextClickListener);
            }
        }
        ConfigTableView gSensorRow = advancedSettingPage.configView;
        if (gSensorRow != null) {
            // The g-sensor row becomes a slider only in one app mode, and it is 30 pixels taller
            // than the other two.
            if (device != null && paramInfo.gSensorOptions != null && paramInfo.gSensorOptions.length > 0 && OemUtils.isAppMode(AppMode.km99)) {
                gSensorRow.setOnClickListener(null);
                ViewGroup.LayoutParams lp = gSensorRow.getLayoutParams();
                lp.height = sliderHeight + 30;
                gSensorRow.setLayoutParams(lp);
                gSensorRow.setType(4);
                gSensorRow.setSeekBarLeftIcon(advancedSettingPage.extraFirst);
                gSensorRow.setSeekBarRightIcon(advancedSettingPage.extraSecond);
                gSensorRow.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        gSensorRow.setText(ErrCodeStrings.translate(getParamInfo(CameraSettingActivity.this).gSensorLabels[progress / 10], getDevice(CameraSettingActivity.this)));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // 202 is the g-sensor id, which applyItemChange sends through
                        // setSnapshotSensor.
                        applyItemChange(gSensorRow, 202, null, seekBar.getProgress() / 10);
                        seekBar.setProgress(seekBar.getProgress() / 10 * 10);
                    }
                });
                // Returning here skips the option-list listener below; nothing else follows in the
                // method.
                return;
            }
            gSensorRow.setOnClickListener(nextClickListener);
        }
    }

    /**
     * Ids 9000 to 9005 belong to section header rows, created with type 1 in initSettingItems, and
     * are matched against the selected profile's msgIds.
     */
    private static final int SETTING_ITEM_ID_SELECT_VIDEO_FILE = 9000;
    private static final int SETTING_ITEM_ID_SELECT_IMAGE_FILE = 9001;
    private static final int SETTING_ITEM_ID_DEV_ADVANCE = 9002;
    private static final int SETTING_ITEM_ID_PARKING = 9003;
    private static final int SETTING_ITEM_ID_MISC_UNIVERSAL = 9004;
    private static final int SETTING_ITEM_ID_TPMS = 9005;


    /**
     * The ids below link three things: keys of itemsById, entries of the profile's msgIds and keys
     * of DalterexSDK.settingTable. initSettingViews matches them against each other, and
     * applyItemChange switches on them.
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
    /**
     * Ids 8000 to 8004 are handled only in nextClickListener, where they open a page or copy the
     * firmware version. 8005 marks the read-only rear version row.
     */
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
    /**
     * 101 and 102 are also the action codes of showConfirmDialog: handleDialogAction formats
     * storage for 101 and restores factory settings for 102.
     */
    private static final int SETTING_ITEM_ID_SD_CARD = 101;
    private static final int SETTING_ITEM_ID_REST_FACTORY = 102;


    /**
     * Declares every fixed row and fills itemsById, groupRows and labelItems. For a setting row,
     * the third constructor argument is its mode, as initSettingViews reads it: 1 for a switch and
     * 0 for an option list. device must be set first, since some rows read its params and model.
     */
    public void initSettingItems() {

        // Second argument is the row type: 1 for section headers, 2 for setting rows.
        ConfigItem selectVideoItem = new ConfigItem(SETTING_ITEM_ID_SELECT_VIDEO_FILE,
                1, getString(R.string.select_file_video_title));

        ConfigItem selectImageItem = new ConfigItem(SETTING_ITEM_ID_SELECT_IMAGE_FILE,
                1, getString(R.string.select_file_image_title));

        ConfigItem advanceItem = new ConfigItem(SETTING_ITEM_ID_DEV_ADVANCE,
                1, getString(R.string.setting_table_name_advance_title));

        ConfigItem tpmsItem = new ConfigItem(SETTING_ITEM_ID_TPMS,
                1, "TPMS");

        // The parking header's title depends on the device's power supply mode, read through
        // getParkTitle.
        ConfigItem parkTitleItem = new ConfigItem(SETTING_ITEM_ID_PARKING,
                1, getParkTitle());

        ConfigItem universalItem = new ConfigItem(SETTING_ITEM_ID_MISC_UNIVERSAL,
                1, getString(R.string.mine_setting_head_universal));

        ConfigItem phoneSyncDateItem = new ConfigItem(SETTING_ITEM_ID_PHONE_SYNC_DATE,
                2, 1,
                getString(R.string.setting_table_name_phone_sync_date), null);


        ConfigItem speedSnapshotItem = new ConfigItem(SETTING_ITEM_ID_SPEED_SNAPSHOT,
                2, 1,
                getString(R.string.setting_table_name_speed_snapshot), null);

        ConfigItem microphoneItem = new ConfigItem(SETTING_ITEM_ID_MICROPHONE,
                2, 1,
                getString(R.string.setting_table_name_microphone), null);


        ConfigItem speakerItem = new ConfigItem(SETTING_ITEM_ID_SPEAKER,
                2, 1,
                getString(R.string.setting_table_name_speaker), null);

        ConfigItem voiceCtrlItem = new ConfigItem(SETTING_ITEM_ID_VOICECTRL,
                2, 1,
                getString(R.string.setting_table_name_voice_ctrl),
                getString(R.string.setting_table_name_voice_ctrl_hit));

        currentPage = new ConfigItem(SETTING_ITEM_ID_WIDE_DYNAMIC,
                2, 1,
                getString(R.string.setting_table_name_wide_dynamic), null);

        ConfigItem antiProtectItem = new ConfigItem(SETTING_ITEM_ID_ANTI_PROTECT,
                2, 1,
                getString(R.string.setting_table_name_anti_protect), null);

        ConfigItem autoRecordItem = new ConfigItem(SETTING_ITEM_ID_AUTO_RECORD,
                2, 1,
                getString(R.string.setting_table_name_auto_record), null);

        ConfigItem gpsSyncTimeItem = new ConfigItem(SETTING_ITEM_ID_AUTO_GPS_SYNCTIME,
                2, 1,
                getString(R.string.setting_table_name_gps_synctime), null);

        ConfigItem captureOsdItem = new ConfigItem(SETTING_ITEM_ID_CAPTURE_OSDITEM,
                2, 1,
                getString(R.string.setting_table_name_capture_osditem), null);

        ConfigItem speedVideoWaterItem = new ConfigItem(SETTING_ITEM_ID_SPEED_VIDEOWATER,
                2, 1,
                getString(R.string.setting_table_name_speed_videowater),
                getString(R.string.setting_table_name_speed_videowater_hit));


        ConfigItem osdGpsItem = new ConfigItem(SETTING_ITEM_ID_OSD_GPS,
                2, 1,
                getString(R.string.setting_name_osd_gps), null);

        ConfigItem allMirrorItem = new ConfigItem(SETTING_ITEM_ID_ALL_MIRROR,
                2, 1,
                getString(R.string.setting_table_name_all_mirror),
                getString(R.string.setting_table_name_all_mirror_detail));

        camCountItemA = new ConfigItem(SETTING_ITEM_ID_HOR_MIRROR,
                2, 1,
                getString(R.string.setting_table_name_hor_mirror), null);

        camCountItemB = new ConfigItem(SETTING_ITEM_ID_VER_FlIP,
                2, 1,
                getString(R.string.setting_table_name_ver_flip), null);

        ConfigItem emotionTipItem = new ConfigItem(SETTING_ITEM_ID_EMOTIONTIP,
                2, 1,
                getString(R.string.setting_table_name_emotiontip), null);

        ConfigItem edogVoiceItem = new ConfigItem(SETTING_ITEM_ID_EDOG_VOICE,
                2, 1,
                getString(R.string.setting_table_name_edog_voice), null);

        ConfigItem gpsReadyVoiceItem = new ConfigItem(SETTING_ITEM_ID_GPSREADY_VOICE,
                2, 1,
                getString(R.string.setting_table_name_gpsready_voice), null);

        ConfigItem gestureSnapVoiceItem = new ConfigItem(SETTING_ITEM_ID_GESTURE_SNAP_VOICE,
                2, 1,
                getString(R.string.setting_table_name_gesture_snap_voice), null);

        ConfigItem gsensorSnapVoiceItem = new ConfigItem(SETTING_ITEM_ID_GSENSOR_SNAP_VOICE,
                2, 1,
                getString(R.string.setting_table_name_gsensor_snap_voice), null);

        ConfigItem phoneSnapVoiceItem = new ConfigItem(SETTING_ITEM_ID_PHONE_SNAP_VOICE,
                2, 1,
                getString(R.string.setting_table_name_phone_snap_voice), null);

        ConfigItem monitorVoiceItem = new ConfigItem(SETTING_ITEM_ID_MONITOR_VOICE,
                2, 1,
                getString(R.string.setting_table_name_monitor_voice), null);

        // Built with option and label arrays, so the constructor may change its mode. OFF/ON
        // options or a missing array make it a switch row (mode 1) instead of an option list.
        ConfigItem rearMirrorItem = new ConfigItem(SETTING_ITEM_ID_REAR_MIRROR,
                2, 0,
                getString(R.string.setting_table_name_rear_mirror), null,
                device.params.rearMirrorOptions, device.params.rearMirrorLabels);

        ConfigItem motionCheckItem = new ConfigItem(SETTING_ITEM_ID_MOTION_CHECK,
                2, 1,
                getString(R.string.setting_table_name_motion_check), null);

        rowY = new ConfigItem(SETTING_ITEM_ID_SAVEPOWER,
                2, 1,
                getString(R.string.setting_table_name_savepower), null);

        ConfigItem tiltSnapshotItem = new ConfigItem(SETTING_ITEM_ID_TILT_SNAPSHOT,
                2, 1,
                getString(R.string.setting_table_name_tilt_snapshoot),
                getString(R.string.setting_table_name_tilt_snapshoot_hit));

        ConfigItem ldwsItem = new ConfigItem(SETTING_ITEM_ID_STAITC_DYNAMIC_ALARM,
                2, 1,
                getString(R.string.setting_table_name_ldws), null);

        ConfigItem fcwsItem = new ConfigItem(SETTING_ITEM_ID_QUICK_COLLISION_ALARM,
                2, 1,
                getString(R.string.setting_table_name_fcws), null);

        ConfigItem adasItem = new ConfigItem(SETTING_ITEM_ID_ADAS,
                2, 1,
                getString(R.string.setting_table_name_adas), null);

        ConfigItem dmsItem = new ConfigItem(SETTING_ITEM_ID_DMS,
                2, 1,
                getString(R.string.setting_table_name_dms), null);

        ConfigItem headlightAlertItem = new ConfigItem(SETTING_ITEM_ID_HEADLIGHT_ALERT,
                2, 1,
                getString(R.string.setting_table_name_headlight_alert), null);

        ConfigItem toneItem = new ConfigItem(SETTING_ITEM_ID_TONE,
                2, 1,
                getString(R.string.setting_table_name_tone), null);

        ConfigItem startupVoiceItem = new ConfigItem(SETTING_ITEM_ID_STARTUP_VOICE,
                2, 1,
                getString(R.string.setting_table_name_startup_voice), null);

        ConfigItem poweroffVoiceItem = new ConfigItem(SETTING_ITEM_ID_POWEROFF_VOICE,
                2, 1,
                getString(R.string.setting_table_name_poweroff_voice), null);

        ConfigItem formatAlertItem = new ConfigItem(SETTING_ITEM_ID_30_DAYS_FORMATTING_ALERT,
                2, 1,
                getString(R.string.setting_table_name_30_days_formatting_alert), null);

        // resolveLabel lets a custom string replace both the built-in label and the hint.
        ConfigItem parkProtectItem = new ConfigItem(SETTING_ITEM_ID_PARK_PROTECT,
                2, 1,
                resolveLabel(R.string.setting_table_name_park_protect, "setting_table_name_park_protect"),
                resolveLabel(R.string.setting_table_name_park_protect_hit, "setting_table_name_park_protect_hit"));


        displaySettings = new ConfigItem(SETTING_ITEM_ID_QUCIKVIDEO,
                2, 1,
                getString(R.string.setting_table_name_qucikvideo),
                getString(R.string.setting_table_name_qucikvideo_hit));

        ConfigItem rearPreviewItem = new ConfigItem(SETTING_ITEM_ID_REAR_PREVIEW,
                2, 1,
                getString(R.string.setting_table_name_rear_preview),
                getString(R.string.setting_table_name_rear_preview_hit));


        ConfigItem externalStorageItem = new ConfigItem(SETTING_ITEM_ID_EXTERNAL_STORAGE,
                2, 1,
                getString(R.string.setting_table_name_external_storage));

        ConfigItem vibrationRecItem = new ConfigItem(SETTING_ITEM_ID_VIBRATION_REC,
                2, 1,
                getString(R.string.setting_table_name_vibration_rec),
                getString(R.string.setting_table_name_vibration_rec_hit));

        ConfigItem emerRecLockItem = new ConfigItem(SETTING_ITEM_ID_EMERREC_LOCK,
                2, 1,
                getString(R.string.setting_table_name_emerrec_lock));

        ConfigItem logoOsdItem = new ConfigItem(SETTING_ITEM_ID_LOGO_OSD,
                2, 1,
                getString(R.string.setting_table_name_logo_osd));

        ConfigItem preRecItem = new ConfigItem(SETTING_ITEM_ID_PRE_REC,
                2, 1,
                getString(R.string.setting_table_name_pre_rec));

        ConfigItem delayRecItem = new ConfigItem(SETTING_ITEM_ID_DELAY_REC,
                2, 1,
                getString(R.string.setting_table_name_delay_rec));

        ConfigItem bsdVoiceSwitchItem = new ConfigItem(SETTING_ITEM_ID_BSDVOICE_SWITCH,
                2, 1,
                getString(R.string.setting_table_name_bsdvoice_switch));

        ConfigItem backcarSignalItem = new ConfigItem(SETTING_ITEM_ID_BACKCAR_SIGNAL,
                2, 1,
                getString(R.string.setting_table_name_backcar_signal));

        ConfigItem cycleRecItem = new ConfigItem(SETTING_ITEM_ID_CYCLE_REC,
                2, 1,
                getString(R.string.setting_table_name_cycle_rec));

        ConfigItem statusLedItem = new ConfigItem(SETTING_ITEM_ID_STATUS_LED,
                2, 1,
                getString(R.string.setting_table_name_status_led));

        ConfigItem captureSequenceItem = new ConfigItem(SETTING_ITEM_ID_CAPTURE_SEQUENCE,
                2, 1,
                getString(R.string.setting_table_name_capture_sequence), null);

        ConfigItem captureAntishakingItem = new ConfigItem(SETTING_ITEM_ID_CAPTURE_ANTISHAKING,
                2, 1,
                getString(R.string.setting_table_name_capture_antishaking), null);

        rowW = new ConfigItem(SETTING_ITEM_ID_MIC_SENSITIVITY,
                2, 0,
                getString(R.string.setting_table_name_mic_sensitivity), null);

        // Created with two drawable ids, which configSliderRows uses as the slider's end icons.
        rowZ = new ConfigItem(SETTING_ITEM_ID_SPEAKER_VOLUME,
                2, 0,
                getString(R.string.setting_table_name_speaker_volume),
                R.drawable.volume_min, R.drawable.volume_max);

        ConfigItem captureResItem = new ConfigItem(SETTING_ITEM_ID_CAPTURE_RES,
                2, 0,
                getString(R.string.setting_table_name_capture_res), null);

        ConfigItem captureSizeItem = new ConfigItem(SETTING_ITEM_ID_CAPTURE_SIZE,
                2, 0,
                getString(R.string.setting_table_name_capture_size), null);

        rowV = new ConfigItem(SETTING_ITEM_ID_RECORD_RESOLUTION,
                2, 0,
                getString(R.string.setting_table_name_record_resolution), null);

        ConfigItem recFileDurationItem = new ConfigItem(SETTING_ITEM_ID_REC_FILE_DURATION,
                2, 0,
                getString(R.string.setting_table_name_rec_file_duration),
                getString(R.string.setting_table_name_rec_file_duration_hit));

        ConfigItem antiFlickerItem = new ConfigItem(SETTING_ITEM_ID_ANTI_FLICKER,
                2, 0,
                getString(R.string.setting_table_name_anti_flicker), null);

        ConfigItem recordEncodeItem = new ConfigItem(SETTING_ITEM_ID_RECORD_ENCODE,
                2, 0,
                getString(R.string.setting_table_name_record_encode), null);

        ConfigItem videoFileFormatItem = new ConfigItem(SETTING_ITEM_ID_VIDEO_FILE_FORMAT,
                2, 0,
                getString(R.string.setting_table_name_video_file_format),
                getString(R.string.setting_table_name_video_file_format_hit));

        // The exposure row, with light icons for the ends of its slider.
        deviceSettings = new ConfigItem(SETTING_ITEM_ID_DEVICE_EXPOSURE,
                2, 0,
                getString(R.string.setting_table_name_video_exposure),
                R.drawable.light_min, R.drawable.light_max);
        ConfigItem videoOsdItem = new ConfigItem(SETTING_ITEM_ID_VIDEO_OSDITEM,
                2, 0,
                getString(R.string.setting_table_name_video_osd_item), null);

        ConfigItem tvModeItem = new ConfigItem(SETTING_ITEM_TV_MODE,
                2, 0,
                getString(R.string.setting_table_name_tv_mode), null);

        ConfigItem autoPowerOffItem = new ConfigItem(SETTING_ITEM_AUTOPOWEROFF,
                2, 0,
                getString(R.string.setting_table_name_auto_power_off), null);

        ConfigItem captureExposureItem = new ConfigItem(SETTING_ITEM_ID_CAPTURE_EXPOSURE,
                2, 0,
                getString(R.string.setting_table_name_capture_exposure), null);
        ConfigItem captureIsoItem = new ConfigItem(SETTING_ITEM_CAPTURE_ISO,
                2, 0,
                getString(R.string.setting_table_name_capture_iso), null);

        ConfigItem captureSharpnessItem = new ConfigItem(SETTING_ITEM_CAPTURE_SHARPNESS,
                2, 0,
                getString(R.string.setting_table_name_capture_sharpness), null);
        ConfigItem captureOsdSettingItem = new ConfigItem(SETTING_ITEM_CAPTURE_OSD_ITEM,
                2, 0,
                getString(R.string.setting_table_name_capture_osditem), null);
        ConfigItem captureWhiteBalanceItem = new ConfigItem(SETTING_ITEM_CAPTURE_WHITE_BALANCE,
                2, 0,
                getString(R.string.setting_table_name_capture_whitebalance), null);
        ConfigItem delayShapshotItem = new ConfigItem(SETTING_ITEM_ID_DELAY_SHAPSHOT,
                2, 0,
                getString(R.string.setting_name_delay_shapshot), null);
        ConfigItem motionCheckCaptureItem = new ConfigItem(MOTION_CHECK_IMAGE,
                2, 0,
                getString(R.string.setting_table_name_motion_check), null);
        ConfigItem workModeItem = new ConfigItem(SETTING_ITEM_WORKMODE,
                2, 0,
                getString(R.string.setting_table_name_workmode), null);

        ConfigItem adasSettingItem = new ConfigItem(SETTING_ITEM_ID_ADAS_SETTING,
                2, 0,
                getString(R.string.setting_table_name_adas), null);

        // The g-sensor sensitivity row. configSliderRows may make it a slider, and updateViews
        // disables it in one work mode.
        advancedSettingPage = new ConfigItem(SETTING_ITEM_ID_SENSOR_SETTING,
                2, 0,
                getString(R.string.setting_table_name_sensor_sensitivity),
                getString(R.string.setting_table_name_sensor_sensitivity_hit));


        ConfigItem gestureSensitivityItem = new ConfigItem(GESTURE_SENSITIVITY,
                2, 0,
                getString(R.string.setting_table_name_gesture_sensitivity), null);

        ConfigItem unitSpeedItem = new ConfigItem(SETTING_ITEM_UNIT_SPEED,
                2, 0,
                getString(R.string.setting_table_name_unit_speed), null);

        ConfigItem drivingFatigueItem = new ConfigItem(SETTING_ITEM_DRIVING_FATIGUE,
                2, 0,
                getString(R.string.setting_table_name_driving_fatigue), null);

        ConfigItem screenLightItem = new ConfigItem(SETTING_ITEM_SCREEN_LIGHT,
                2, 0,
                getString(R.string.setting_table_name_screen_light),
                resolveLabel(R.string.setting_table_name_screen_light_hint,
                        "setting_table_name_screen_light_hint"));


        ConfigItem intoScreenSaverItem = new ConfigItem(SETTING_ITEM_ID_SPORT_MODE_PERSON_CAR,
                2, 0,
                resolveLabel(R.string.setting_table_name_into_screen_saver,
                        "setting_table_name_into_screen_saver"),
                resolveLabel(R.string.setting_table_name_screen_light_hint,
                        "setting_table_name_screen_light_hint"));

        ConfigItem screenSaverSecItem = new ConfigItem(SETTING_ITEM_SCREEN_LIGHT_TIME,
                2, 0,
                resolveLabel(R.string.setting_table_name_into_screen_saver_sec,
                        "setting_table_name_into_screen_saver_sec"),
                resolveLabel(R.string.setting_table_name_screen_light_hint,
                        "setting_table_name_screen_light_hint"));

        ConfigItem timezoneItem = new ConfigItem(SETTING_ITEM_TIMEZONE,
                2, 0,
                getString(R.string.setting_table_name_timezone), null);

        ConfigItem timeformatItem = new ConfigItem(SETTING_ITEM_ID_TIMEFORMAT,
                2, 0,
                getString(R.string.setting_table_name_timeformat), null);

        ConfigItem devThemeItem = new ConfigItem(SETTING_ITEM_ID_DEV_THEME,
                2, 0,
                getString(R.string.setting_table_name_dev_theme), null);

        // In the special global mode the row is titled as a time-lapse mode and has no built-in
        // hint.
        parkingMode = new ConfigItem(SETTING_ITEM_ID_PARKINGMODE,
                2, 0,
                resolveLabel(OemUtils.isSpecialGlobalMode() ? R.string.setting_table_time_lapse_mode
                        : R.string.setting_table_name_parking_mode, "setting_table_name_parking_mode"),
                resolveLabel(OemUtils.isSpecialGlobalMode() ? 0
                        : R.string.setting_table_name_parking_mode_hit, "setting_table_name_parking_mode_hit"));


        ConfigItem parkingSecurityItem = new ConfigItem(SETTING_ITEM_ID_PARKING_SECURITY,
                2,
                0,
                resolveLabel(R.string.setting_table_name_parking_security, "setting_table_name_parking_security"),
                resolveLabel(R.string.setting_table_name_parking_security_hit, "setting_table_name_parking_security_hit"));

        ConfigItem quickVideoDurationItem = new ConfigItem(SETTING_ITEM_ID_QUCIKVIDEO_DURATION,
                2,
                0,
                resolveLabel(OemUtils.isSpecialGlobalMode() ? R.string.setting_name_time_lapse
                                : R.string.setting_table_name_qucikvideo_duration,
                        "setting_table_name_qucikvideo_duration"),
                resolveLabel(R.string.setting_table_name_qucikvideo_duration_hit, "setting_table_name_qucikvideo_duration_hit"));

        // Kept so that getTimelapseRecDurationValue can rename this row's view for some models.
        timelapseItem = quickVideoDurationItem;

        // Frame rate options come from the device, so, like rearMirrorItem, this row may become a
        // switch.
        ConfigItem timelapseFrameRate = new ConfigItem(SETTING_ITEM_ID_QUCIKVIDEO_FRAMERATE,
                2,
                0,
                resolveLabel(R.string.setting_table_name_qucikvideo_framerate, "setting_table_name_qucikvideo_framerate"),
                resolveLabel(R.string.setting_table_name_qucikvideo_framerate_hit, "setting_table_name_qucikvideo_framerate_hit"),
                device.params.timelapseRecFrameRateOptions,
                device.params.timelapseRecFrameRateLabels);


        // The voltage detection row. updateViews writes the measured voltage as its text.
        videoSettings = new ConfigItem(SETTING_ITEM_ID_VOLTAGE_DETECTION,
                2,
                0,
                getString(R.string.setting_table_name_voltage), getString(R.string.modify_device_voltage_warnning));

        language = new ConfigItem(SETTING_ITEM_ID_LANGUAGE,
                2,
                0,
                getString(R.string.setting_table_name_language));

        alarmSettings = new ConfigItem(SETTING_ITEM_ID_EDOG_RADAR,
                2,
                0, getString(R.string.setting_table_name_edog_radar));

        ConfigItem formatTypeItem = new ConfigItem(SETTING_ITEM_ID_FORMAT_TYPE,
                2,
                0, getString(R.string.setting_table_name_format_type));

        ConfigItem formatTimeDurationItem = new ConfigItem(SETTING_ITEM_ID_VIDEOFORMAT_DURATION,
                2,
                0, getString(R.string.setting_table_name_format_time_duration));
        ConfigItem slowMotionPlayItem = new ConfigItem(SETTING_ITEM_ID_SLOWMOTION_PLAY,
                2,
                0, getString(R.string.setting_table_name_slowmotion_play));
        ConfigItem screensaverItem = new ConfigItem(SETTING_ITEM_ID_SCREENSAVER,
                2,
                0, getString(R.string.setting_table_name_screensaver),resolveLabel(R.string.setting_table_name_screen_light_hint,
                "setting_table_name_screen_light_hint"));
        ConfigItem hourClockItem = new ConfigItem(SETTING_ITEM_ID_HOURCLOCK,
                2,
                0, getString(R.string.setting_table_name_hourclock));

        ConfigItem bitrateItem = new ConfigItem(SETTING_ITEM_ID_BITRATE,
                2,
                0, getString(R.string.setting_table_name_bitrate));

        ConfigItem videoColorItem = new ConfigItem(SETTING_ITEM_ID_VIDEOCOLOR,
                2,
                0, getString(R.string.setting_table_name_video_color));

        ConfigItem bsdItem = new ConfigItem(SETTING_ITEM_ID_BSD,
                2,
                0, getString(R.string.setting_table_name_bsdItem));

        ConfigItem bsdVoiceModeItem = new ConfigItem(SETTING_ITEM_ID_BSDVOICEMODE,
                2,
                0, getString(R.string.setting_table_name_bsdvoice_mode));
        ConfigItem hudModeItem = new ConfigItem(SETTING_ITEM_ID_HUDMODE,
                2,
                0, getString(R.string.setting_table_name_hud_mode));

        ConfigItem infraredModeItem = new ConfigItem(SETTING_ITEM_INFRARED_MODE,
                2,
                0, getString(R.string.setting_table_infrared_mode));
        tpmsRematchItem = new ConfigItem(SETTING_ITEM_ID_TPMS_REMATCH,
                2,
                0, getString(R.string.setting_table_tpms_rematch));

        advancedSettings = new ConfigItem(SETTING_ITEM_ID_GPS_SETTING,
                2,
                0, getString(R.string.setting_table_gps_signal));

        cameraSettings = new ConfigItem(SETTING_ITEM_ID_CAMERA_SETTING,
                2,
                0, getString(R.string.setting_table_name_qrcode));

        cloudItem = new ConfigItem(SETTING_ITEM_ID_WIFI_NAME,
                2,
                0, getString(R.string.setting_table_name_wifi_name));

        audioSettings = new ConfigItem(SETTING_ITEM_ID_AUDIO_SETTING,
                2,
                0, getString(R.string.setting_table_name_wifi_password),
                getString(R.string.setting_table_name_modify_wifipwd_detail));


        firmwareItem = new ConfigItem(SETTING_ITEM_ID_FIRMWARE_VERSION,
                2,
                0, getString(R.string.setting_table_name_firmware_version));

        aiSettings = new ConfigItem(SETTING_ITEM_CAMERA_REAR_VERSION,
                2,
                0, getString(R.string.setting_table_rear_version));

        currentItem = new ConfigItem(SETTING_ITEM_ID_SD_CARD,
                2,
                0, getString(R.string.setting_table_name_sdcard_format));

        featureBItem = new ConfigItem(SETTING_ITEM_ID_REST_FACTORY,
                2,
                0, getString(R.string.setting_table_name_restore_factory));

        // Only ids placed here can become fixed rows, and only when the profile lists them.
        // applyItemChange also reads switch rows back from this map by id.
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

        // Motion check is added on one side or the other of the settingStyle test, so it is always
        // present; only its position in the map changes.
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
        // The video format duration row is added in exactly one of two places, depending on the
        // app mode.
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
        // Both branches add the same two rows; the branch only changes their insertion order.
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
        String device_model = device.getModel();

        // With the parking header removed, initSettingViews finds no header for the parking rows
        // that follow it in the profile. They join the group built before it.
        if (DalterexSDK.appMode == AppMode.peztio && (device.devType == 4 || "A1".equalsIgnoreCase(device_model))) {
            //A1及devType为4的设备不显示停车监控
            itemsById.remove(SETTING_ITEM_ID_PARKING);
        }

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

        // The order must match the modeArray built in updateViews, position for position; both
        // hold 49 entries.
        groupRows = new ConfigItem[]{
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
        // The order must match labelValues and labelArrays in updateViews. The loop there runs
        // exactly 49 times over these 49 entries.
        labelItems = new ConfigItem[]{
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
        // Runs once the maps are filled. initSettingViews next walks the msgIds of the profile
        // selected for the same device.
        ProfileSelector.getInstance().selectProfile(device).removeExcludedIds(device);
    }

    /**
     * Builds the list from the selected profile's msgIds. A header id starts a new group, and a
     * fixed row id adds a ConfigTableView to the current group. An available setting-table item
     * under the same id adds a table row through addSettingRow. Table items the profile does not
     * list follow, each in its own group or in the advanced group. Finally every group goes into
     * the container in header order, and the last group gets a 20 dp spacer.
     */
    public final void initSettingViews() {
        setupActionBar();
        this.statusText = (TextView) findViewById(R.id.tv_title_ver);
        this.fragmentContainer = (FrameLayout) findViewById(R.id.setting_fragment_container);
        this.scrollView = (ScrollView) findViewById(R.id.setting_scroll_view);
        this.container = (LinearLayout) findViewById(R.id.setting_item_container);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(-1, -2);
        int headHeight = DensityUtil.dpToPx(this, 40.0F);
        int headPaddingLeft = DensityUtil.dpToPx(this, 12.0F);
        int headPaddingBottom = DensityUtil.dpToPx(this, 5.0F);
        // The arrow icon shared by every row that opens a list or a page.
        Drawable drawable = getDrawable(R.drawable.common_btn_next);
        SettingTable settingTable = DalterexSDK.settingTable;
        ConfigItem lastGroupItem = null;
        Map<Integer, SettingItem> map;
        // The table items are copied, so the remove() calls below consume only this copy and leave
        // DalterexSDK.settingTable intact.
        if (settingTable != null && settingTable.items.size() > 0) {
            map = new LinkedHashMap<>();
            map.putAll(DalterexSDK.settingTable.items);
        } else {
            map = null;
        }
        Map<Integer, ConfigItem> remainingItems = new LinkedHashMap<>();
        // A working copy of itemsById. Removing each id as it is met means an id listed twice in
        // msgIds builds its fixed row only once.
        remainingItems.putAll(this.itemsById);
        ConfigTableGroup group = null;
        for (Integer integer : ProfileSelector.getInstance().selectProfile(this.device).msgIds) {
            ConfigItem item = remainingItems.remove(integer);
            if (item != null) {
                int kind = item.type;
                if (kind == 1) {
                    // group header
                    group = new ConfigTableGroup(this);
                    this.tableGroups.put(item.id, group);
                    TextView view = new TextView(this);
                    view.setText(item.title);
                    view.setTextColor(getColor(R.color.color_font_normal_hit));
                    view.setBackgroundColor(getColor(R.color.color_table_head_bg));
                    view.setPadding(headPaddingLeft, 0, 0, headPaddingBottom);
                    // 80 is Gravity.BOTTOM, so the header text sits at the bottom of its 40 dp
                    // minimum height.
                    view.setGravity(80);
                    view.setMinimumHeight(headHeight);
                    group.addView(view, headParams);
                    item.itemView = group;
                    if (this.viewsByGroup.get(item.id) == null) {
                        ArrayList<ConfigTableView> list = new ArrayList<>();
                        this.viewsByGroup.put(item.id, list);
                    }
                    // In one app mode every header text except the universal one is hidden. The
                    // group and its rows stay visible.
                    if (DalterexSDK.appMode == AppMode.sargo && SETTING_ITEM_ID_MISC_UNIVERSAL != item.id) {
                        view.setVisibility(8);
                    }
                } else {
                    if (kind == 2) {
                        // setting row inside the current group
                        ConfigTableView view = new ConfigTableView(this);
                        view.setName(item.title);
                        view.setHint(item.description);
                        view.setBackgroundResource(R.drawable.row_selector_bg_radius0);
                        view.setType(item.mode);
                        // The row joins the list of the group opened by the last header met.
                        List<ConfigTableView> list = this.viewsByGroup.get(lastGroupItem.id);
                        if (list == null) {
                            list = new ArrayList<>();
                            this.viewsByGroup.put(lastGroupItem.id, list);
                        }
                        list.add(view);
                        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(-1, -2);
                        int viewType = item.mode;
                        // Mode 0 rows open an option list and mode 1 rows toggle. Mode 4 rows get
                        // a 56 dp height and their end icons.
                        if (viewType == 0) {
                            view.setOnClickListener(this.nextClickListener);
                            view.setNextIcon(drawable);
                        } else if (viewType == 1) {
                            view.setOnClickListener(this.onToggleClickListener);
                        } else if (viewType == 4) {
                            itemParams = new LinearLayout.LayoutParams(-1, DensityUtil.dpToPx(this, 56.0F));
                            view.setSeekBarLeftIcon(item.extraFirst);
                            view.setSeekBarRightIcon(item.extraSecond);
                        }
                        item.configView = view;
                        view.setTag(integer);
                        group.addView(view, itemParams);
                    }
                    // After a row, item points back at the current header, so the table lookup
                    // below uses the header's id.
                    item = lastGroupItem;
                }
            } else {
                // An id without a fixed row can still get a table row, placed under the current
                // header.
                item = lastGroupItem;
            }
            if (map != null) {
                // Removing the item from the copy keeps it out of the leftover pass below. When an
                // id has both a fixed row and an available table item, both rows are added.
                SettingItem settingItem = map.remove(integer);
                if (settingItem != null && settingItem.isAvailable()) {
                    int intValue = integer;
                    int groupId = item.id;
                    // A header id of 0 or less falls back to the item's own group id for
                    // viewsByGroup.
                    if (groupId <= 0) {
                        groupId = settingItem.group;
                    }
                    addSettingRow(intValue, settingItem, group, groupId, drawable);
                }
            }
            lastGroupItem = item;
        }
        // items of the setting table that are not in the device's order
        if (map != null && map.size() > 0) {
            for (Map.Entry<Integer, SettingItem> entry : map.entrySet()) {
                SettingItem value = entry.getValue();
                int groupId = value.group;
                // Skips unavailable items. Also skips the two custom AI items when the device's
                // menu lacks the values that fragmentClickListener needs to open them.
                if (!value.isAvailable() || value.key.equalsIgnoreCase("setting.kaiyi.platform") && ((AiSettingMenu) this.device.cmdMap).defaultAiMenuValues == null
                        || value.key.equalsIgnoreCase("setting.kaiyi.ai") && ((AiSettingMenu) this.device.cmdMap).aiMenuValues == null) {
                    continue;
                }
                // Items whose group has no header go into the group of header 9002, the advanced
                // section.
                ConfigTableGroup targetGroup = this.tableGroups.get(value.group);
                if (targetGroup == null) {
                    targetGroup = this.tableGroups.get(9002);
                    groupId = 9002;
                }
                addSettingRow(entry.getKey(), value, targetGroup, groupId, drawable);
            }
        }
        // group is the last header group built in the profile walk, and it receives the 20 dp
        // spacer at the end.
        ViewGroup lastGroup = group;
        for (ConfigTableGroup tableGroup : this.tableGroups.values()) {
            this.container.addView(tableGroup, params);
        }
        lastGroup.addView(new View(this), new LinearLayout.LayoutParams(-1, DensityUtil.dpToPx(this, 20.0F)));
    }

    /**
     * Value for the parking mode row. -1 passes through as hidden. In three app modes, a
     * devApiType 3 device on powerSupplyMode 0 reports 0; every other case reports parkMode. For
     * example, devApiType 3 on power mode 1 keeps parkMode.
     */
    public final int getParkModeValue() {
        DeviceParamInfo info = this.paramInfo;
        int parkMode = info.parkMode;
        if (parkMode == -1) {
            return -1;
        }
        if (DalterexSDK.appMode != AppMode.papago && DalterexSDK.appMode != AppMode.gocam
                && DalterexSDK.appMode != AppMode.gosafe || this.device.devApiType != 3 || info.powerSupplyMode != 0) {
            return parkMode;
        }
        return 0;
    }

    /**
     * Value for the parking security row; -1 hides it. In three app modes, devApiType 2 hides it
     * while parkProtect is 0. devApiType 3 with a known model shows it only on powerSupplyMode 1:
     * for one exact model name that alone is enough, and for any other model parkMode must also be
     * 1. An empty model or another devApiType keeps parkingSensor.
     */
    public final int getParkingSensorValue() {
        DeviceParamInfo info = this.paramInfo;
        int parkingSensor = info.parkingSensor;
        int noValue = -1;
        if (parkingSensor == -1) {
            return -1;
        }
        if (DalterexSDK.appMode == AppMode.papago || DalterexSDK.appMode == AppMode.gocam
                || DalterexSDK.appMode == AppMode.gosafe) {
            Device device = this.device;
            int devApiType = device.devApiType;
            if (devApiType == 2) {
                if (info.parkProtect == 0) {
                    return -1;
                }
            } else if (devApiType == 3) {
                String model = device.getModel();
                if (!StringUtils.isEmpty(model)) {
                    if (model.equalsIgnoreCase("S100")) {
                        DeviceParamInfo currentInfo = this.paramInfo;
                        return currentInfo.powerSupplyMode == 1 ? currentInfo.parkingSensor : noValue;
                    }
                    DeviceParamInfo currentInfo = this.paramInfo;
                    if (currentInfo.powerSupplyMode == 1 && currentInfo.parkMode == 1) {
                        return currentInfo.parkingSensor;
                    }
                    return -1;
                }
            }
        }
        return this.paramInfo.parkingSensor;
    }

    /**
     * Value for the rear mirror row. -1 stays hidden, one app mode always shows the value, and
     * elsewhere the row shows only when the device has more than one camera.
     */
    public final int getRearMirrorValue() {
        if (this.paramInfo.rearMirror == -1) {
            return -1;
        }
        if (OemUtils.isAppMode(AppMode.akeeyo)) {
            return this.paramInfo.rearMirror;
        }
        Device device = this.device;
        if (device.params.getCamCount(device) > 1) {
            return this.paramInfo.rearMirror;
        }
        return -1;
    }

    public final int getTimelapseRecDurationValue() {
        if (DalterexSDK.appMode == AppMode.papago || DalterexSDK.appMode == AppMode.gocam
                || DalterexSDK.appMode == AppMode.gosafe) {
            String model = this.device.getModel();
            if (!StringUtils.isEmpty(model)) {
                // Side effect: for these models, and F666 from firmware F666_V1.00.18 on, the
                // timelapse row is renamed. Needs timelapseItem.configView, so initViews must run first.
                if (OemUtils.isModelIn(this.device, "P100PRO", "S100pro", "S60", "P200pro")
                        || model.equalsIgnoreCase("F666") && VersionUtils.compare(this.device.version, "F666_V1.00.18") >= 0) {
                    this.timelapseItem.configView.setName(getString(R.string.setting_table_name_parking_rec_mode));
                }
                DeviceParamInfo info = this.paramInfo;
                // The row is hidden when the power supply mode is 0 or parking mode is 0. With
                // four or more parking mode options, parking mode 1 hides it too, while parkMode 2
                // shows the duration.
                if (info.powerSupplyMode == 0) {
                    return -1;
                }
                int parkMode = info.parkMode;
                if (parkMode == 0) {
                    return -1;
                }
                String[] parkModeOptions = info.parkModeOptions;
                if (parkModeOptions != null && parkModeOptions.length >= 4 && parkMode == 1) {
                    return -1;
                }
            }
        }
        return this.paramInfo.timelapseRecDuration;
    }

    /**
     * Sets up the screen for the device CameraService is connected to, or closes at once. The
     * steps run in a fixed order: rows declared, laid out, painted from known values, sliders set
     * up, then a fresh query started. Each step reads what the one before built. EventBus
     * registration comes last and happens only on the success path.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_camera_setting);
        setStatusBar(0, !StringUtils.isEmpty(getString(R.string.status_bar_black)));
        CameraService module = DalterexSDK.getModule(CameraService.class);
        this.cameraService = module;
        // requireNonNull throws a NullPointerException when the module is missing, before the
        // device is read.
        Objects.requireNonNull(module);
        Device curConnectedDevice = module.curConnectedDevice;
        this.device = curConnectedDevice;
        if (curConnectedDevice != null && curConnectedDevice.isConnected()) {
            this.devType = this.device.devType;
            // The settings holder and the command sender are set before initSettingItems, because
            // later steps and the listeners read them.
            this.apiHelper = SettingsRegistry.getInstance().holderProvider.obtain(this.device);
            this.apiSender = this.cameraService.cmdSender;
            initSettingItems();
            initSettingViews();
            updateViews();
            configSliderRows();
            reloadSettingTable();
            EventBus.getDefault().register(this);
            return;
        }
        FileLogger.warn(TAG, "device is null or device is disconnected");
        finish();
    }

    @Override
    public void onDestroy() {
        // onResume registered the activity with AppExitManager; it is removed here after the
        // EventBus unregistration.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        AppExitManager.getInstance().removeActivity(this);
    }

    /**
     * Runs on the main thread for each CameraEBusMsg posted on the default EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceMsgReceive(CameraEBusMsg msg) {
        int msgId = msg.msgId;
        // Message DEVICE_DISCONNECTED closes the screen. The others are handled below.
        if (msgId != CameraEBusMsg.DEVICE_DISCONNECTED) {
            int shown = 1;
            if (msgId != CameraEBusMsg.GPS_SIGNAL_DATA_CHANGE) {
                // A preview-restart message closes the screen only for devType 1, when more than
                // 80000 ms have passed since reloadSettingTable and no query is pending. With a
                // reload at time 0, a message at 60 s is ignored, while one at 90 s sets
                // uiHistoryStatus to 1 and closes the screen.
                if (msgId == CameraEBusMsg.DEVICE_NEED_RESTART_PREVIEW_BY_REC_CHANGED && this.devType == 1 && System.currentTimeMillis() - this.lastClickTime > 80000L && !this.pendingUpdate) {
                    this.device.recordInfo.uiHistoryStatus = 1;
                    closeSettingPage();
                }
            } else if (this.resumed && this.advancedSettings.configView.getVisibility() != 0) {
                // GPS data only acts on a GPS row that is not visible and only while the screen is
                // resumed. The row becomes VISIBLE once a signal array exists.
                int visible = this.device.status.gpsSignalArray == null ? 0 : shown;
                this.advancedSettings.configView.setVisibility(visible == 0 ? 8 : 0);
            }
        } else {
            // A disconnected device closes the screen.
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Device device = this.device;
        if (device == null) {
            return;
        }
        // keepSettingUi is cleared on every pause, so the next onResume tells a devType 2 device
        // to enter its setting UI again.
        this.keepSettingUi = false;
        // exitSetting sets exiting and sends the same leave command itself, so the pause skips it.
        if (!this.exiting && device.devType == 2) {
            new NamedTask("out_setting_ui") {
                @Override
                public void vrun() {
                    CameraSettingActivity.getCameraService(CameraSettingActivity.this).deviceRouter
                            .intoSettingUi(CameraSettingActivity.getDevice(CameraSettingActivity.this), false);
                }
            }.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.device == null) {
            return;
        }
        // Registered with AppExitManager on every resume; onDestroy removes it.
        AppExitManager.getInstance().addActivity(this);
        // On each resume, a devType 2 device gets the enter command on a named background task.
        if (!this.keepSettingUi && this.device.devType == 2) {
            new NamedTask("into_setting_ui") {
                @Override
                public void vrun() {
                    CameraSettingActivity.getCameraService(CameraSettingActivity.this).deviceRouter
                            .intoSettingUi(CameraSettingActivity.getDevice(CameraSettingActivity.this), true);
                }
            }.start();
        }
    }

    /**
     * Leaves the screen from a worker thread. exiting stops onPause from sending its own command,
     * and a loading indicator is posted to the UI. The thread waits in 50 ms steps until
     * pendingUpdate drops, then tells the device to leave its setting UI, queries the SD card and
     * returns to preview. finish is posted last.
     */
    @Override
    @WorkerThread
    public void exitSetting() {
        this.exiting = true;
        CameraSettingActivity activity = this;
        this.handler.post(() -> activity.dismissAndExit());
        // wait until a pending setting write is done
        while (this.pendingUpdate) {
            ThreadUtils.sleep(50L);
        }
        this.cameraService.deviceRouter.intoSettingUi(this.device, false);
        this.cameraService.cmdSender.sdcardPresentQuery(this.device);
        this.cameraService.backToPreviewUI();
        this.handler.post(() -> activity.finish());
    }

    /**
     * devType 6 hides the video OSD switch; every other type shows paramInfo.videoOsd.
     */
    public final int getVideoOsdValue() {
        if (this.device.devType == 6) {
            return -1;
        }
        return this.paramInfo.videoOsd;
    }

    /**
     * Sends one changed value to the device and repaints. view is the row, id the row id,
     * currentItem the SDK item or null for fixed rows, and value the chosen position or switch
     * state. This parameter hides the field currentItem, which holds the SD card row. Values below
     * -1 are ignored; -1 itself is sent.
     */
    public void applyItemChange(@Nullable View view, int id, SettingItem currentItem, int value) {

        if (value < -1) {
            return;
        }
        // The waiting dialog is kept in the inherited loadingDialog and dismissed in
        // onPostExecute.
        loadingDialog = WaitingDialog.showWaiting(this, getString(R.string.comm_wait_simple), Boolean.TRUE);
        loadingDialog.showForActivity(this);

        // Sends the changed item to the device off the UI thread, then reports the result
        new AsyncTask2<Integer, Integer>(id) {
            // Set from the task parameter in doInBackground and read in onPostExecute, which
            // branches on it.
            public int itemId = -1;

            @Override
            public Integer doInBackground(Integer key) {
                itemId = key;
                int code;
                // An SDK item with a valid selectedIndex goes through the generic
                // setSimpleItemAction. Fixed rows and SDK items at -1 go through the id switch.
                if (currentItem != null && currentItem.selectedIndex != -1) {
                    code = getApiSender(CameraSettingActivity.this).setSimpleItemAction(key, getDevice(CameraSettingActivity.this), value).faultNo;
                } else {
                    switch (key) {
                        case SETTING_ITEM_ID_MICROPHONE:
                            // The microphone switch reads the clicked view itself. The other
                            // switches read their row from itemsById, so those rows must have been
                            // laid out.
                            code = getApiSender(CameraSettingActivity.this).setVoiceMicrophoneSetting(getDevice(CameraSettingActivity.this), ((ConfigTableView) view).isChecked()).faultNo;
                            break;
                        case SETTING_ITEM_ID_WIDE_DYNAMIC:
                            // Switch cases read the checked state of their own row, which the tap
                            // has already changed, so the value sent is the new state.
                            code = getApiSender(CameraSettingActivity.this).setVideoWideDynamic(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemsById(CameraSettingActivity.this).get(5)).configView.isChecked()).faultNo;
                            break;
                        case SETTING_ITEM_ID_MOTION_CHECK:
                            code = getApiSender(CameraSettingActivity.this).setVideoMotionCheck(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemsById(CameraSettingActivity.this).get(6)).configView.isChecked()).faultNo;
                            break;
                        case SETTING_ITEM_ID_AUTO_RECORD:
                            code = getApiSender(CameraSettingActivity.this).setVideoAutoRecord(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemsById(CameraSettingActivity.this).get(7)).configView.isChecked()).faultNo;
                            break;
                        case SETTING_ITEM_INFRARED_MODE:
                            code = getApiSender(CameraSettingActivity.this).setIRMode(getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case SETTING_ITEM_ID_QUCIKVIDEO:
                            // With powerSupplyMode 0, quick video sends nothing and returns -2,
                            // which onPostExecute turns into its own error message.
                            if (getDevice(CameraSettingActivity.this).params.powerSupplyMode == 0) {
                                code = -2;
                            } else {
                                code = getApiSender(CameraSettingActivity.this).setTimelapseRecMode(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemsById(CameraSettingActivity.this).get(9)).configView.isChecked()).faultNo;
                            }
                            break;
                        case SETTING_ITEM_ID_CAPTURE_OSDITEM:
                            code = getApiSender(CameraSettingActivity.this).setVideoWatermark(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemsById(CameraSettingActivity.this).get(10)).configView.isChecked()).faultNo;
                            break;
                        case SETTING_ITEM_ID_HOR_MIRROR:
                            code = getApiSender(CameraSettingActivity.this).setVideoHorMirror(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemsById(CameraSettingActivity.this).get(11)).configView.isChecked()).faultNo;
                            break;
                        case SETTING_ITEM_ID_VER_FlIP:
                            code = getApiSender(CameraSettingActivity.this).setVideoVerFlip(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemsById(CameraSettingActivity.this).get(12)).configView.isChecked()).faultNo;
                            break;
                        case SETTING_ITEM_ID_ALL_MIRROR:
                            code = getApiSender(CameraSettingActivity.this).setVideoAllMirror(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemsById(CameraSettingActivity.this).get(13)).configView.isChecked()).faultNo;
                            break;
                        case SETTING_ITEM_ID_RECORD_ENCODE:
                            code = getApiSender(CameraSettingActivity.this).setVideoEncode(getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case SETTING_ITEM_ID_TONE:
                            code = getApiSender(CameraSettingActivity.this).setVTone(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemsById(CameraSettingActivity.this).get(15)).configView.isChecked()).faultNo;
                            break;
                        case SETTING_ITEM_ID_TILT_SNAPSHOT:
                            code = getApiSender(CameraSettingActivity.this).setTiltSnapshoot(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemsById(CameraSettingActivity.this).get(16)).configView.isChecked()).faultNo;
                            break;
                        case SETTING_ITEM_ID_SAVEPOWER:
                            code = getApiSender(CameraSettingActivity.this).setPowerSave(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemsById(CameraSettingActivity.this).get(17)).configView.isChecked()).faultNo;
                            break;
                        case SETTING_ITEM_ID_SPEED_VIDEOWATER:
                            code = getApiSender(CameraSettingActivity.this).setRecOsdSpeed(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemsById(CameraSettingActivity.this).get(18)).configView.isChecked()).faultNo;
                            break;
                        case SETTING_ITEM_ID_PARK_PROTECT:
                            code = getApiSender(CameraSettingActivity.this).setParkProtect(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemsById(CameraSettingActivity.this).get(19)).configView.isChecked()).faultNo;
                            break;
                        case SETTING_ITEM_ID_ANTI_PROTECT:
                            code = getApiSender(CameraSettingActivity.this).setAntiProtect(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemsById(CameraSettingActivity.this).get(20)).configView.isChecked()).faultNo;
                            break;
                        case SETTING_ITEM_ID_STARTUP_VOICE:
                            code = getApiSender(CameraSettingActivity.this).setStartUpVoice(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemsById(CameraSettingActivity.this).get(21)).configView.isChecked()).faultNo;
                            break;
                        case SETTING_ITEM_ID_POWEROFF_VOICE:
                            code = getApiSender(CameraSettingActivity.this).setPowerOffVoice(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemsById(CameraSettingActivity.this).get(22)).configView.isChecked()).faultNo;
                            break;
                        case SETTING_ITEM_ID_GPSREADY_VOICE:
                        case SETTING_ITEM_ID_GESTURE_SNAP_VOICE:
                        case SETTING_ITEM_ID_GSENSOR_SNAP_VOICE:
                        case SETTING_ITEM_ID_PHONE_SNAP_VOICE:
                        case SETTING_ITEM_ID_MONITOR_VOICE:
                        case SETTING_ITEM_ID_AUTO_GPS_SYNCTIME:
                        case SETTING_ITEM_ID_CAPTURE_SEQUENCE:
                        case SETTING_ITEM_ID_CAPTURE_ANTISHAKING:
                        case SETTING_ITEM_ID_PHONE_SYNC_DATE:
                        case 44:
                        case SETTING_ITEM_ID_REAR_PREVIEW:
                        case SETTING_ITEM_ID_EXTERNAL_STORAGE:
                        case SETTING_ITEM_ID_VIBRATION_REC:
                        case SETTING_ITEM_ID_BSDVOICE_SWITCH:
                        case SETTING_ITEM_ID_BACKCAR_SIGNAL:
                        case SETTING_ITEM_ID_CYCLE_REC:
                        case SETTING_ITEM_ID_STATUS_LED:
                        case SETTING_ITEM_ID_OSD_GPS:
                        case SETTING_ITEM_ID_EMERREC_LOCK:
                        case SETTING_ITEM_ID_LOGO_OSD:
                        case SETTING_ITEM_ID_PRE_REC:
                        case SETTING_ITEM_ID_DELAY_REC:
                            // These switch ids share one generic command that takes the id and the
                            // row's checked state.
                            code = getApiSender(CameraSettingActivity.this).setNormalSwitchAction(key, getDevice(CameraSettingActivity.this), ((ConfigItem) getItemsById(CameraSettingActivity.this).get(key)).configView.isChecked()).faultNo;
                            break;
                        case 24:
                            code = getApiSender(CameraSettingActivity.this).setSnapshotAssociateVideo(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemsById(CameraSettingActivity.this).get(24)).configView.isChecked()).faultNo;
                            break;
                        case SETTING_ITEM_ID_STAITC_DYNAMIC_ALARM:
                            code = getApiSender(CameraSettingActivity.this).setLDWS(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemsById(CameraSettingActivity.this).get(25)).configView.isChecked()).faultNo;
                            break;
                        case SETTING_ITEM_ID_QUICK_COLLISION_ALARM:
                            code = getApiSender(CameraSettingActivity.this).setFCWS(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemsById(CameraSettingActivity.this).get(26)).configView.isChecked()).faultNo;
                            break;
                        case SETTING_ITEM_ID_EMOTIONTIP:
                            code = getApiSender(CameraSettingActivity.this).setEmotionTip(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemsById(CameraSettingActivity.this).get(31)).configView.isChecked()).faultNo;
                            break;
                        case SETTING_ITEM_ID_EDOG_VOICE:
                            code = getApiSender(CameraSettingActivity.this).setEDogVoice(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemsById(CameraSettingActivity.this).get(32)).configView.isChecked()).faultNo;
                            break;
                        case SETTING_ITEM_ID_SPEAKER:
                            code = getApiSender(CameraSettingActivity.this).setVoiceSpeakerSwitch(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemsById(CameraSettingActivity.this).get(33)).configView.isChecked()).faultNo;
                            break;
                        case SETTING_ITEM_ID_VOICECTRL:
                            code = getApiSender(CameraSettingActivity.this).setVoiceCtrlSwitch(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemsById(CameraSettingActivity.this).get(34)).configView.isChecked()).faultNo;
                            break;
                        case SETTING_ITEM_ID_ADAS:
                            code = getApiSender(CameraSettingActivity.this).setAdas(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemsById(CameraSettingActivity.this).get(35)).configView.isChecked()).faultNo;
                            break;
                        case SETTING_ITEM_ID_REAR_MIRROR:
                            code = getApiSender(CameraSettingActivity.this).setRearMirror(getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case SETTING_ITEM_ID_HEADLIGHT_ALERT:
                            code = getApiSender(CameraSettingActivity.this).setHeadLightAlert(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemsById(CameraSettingActivity.this).get(41)).configView.isChecked()).faultNo;
                            break;
                        case SETTING_ITEM_ID_30_DAYS_FORMATTING_ALERT:
                            code = getApiSender(CameraSettingActivity.this).setFormattingAlert(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemsById(CameraSettingActivity.this).get(42)).configView.isChecked()).faultNo;
                            break;
                        case SETTING_ITEM_ID_RECORD_RESOLUTION:
                            code = getApiSender(CameraSettingActivity.this).setVideoQuality(getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case SETTING_ITEM_ID_SENSOR_SETTING:
                            code = getApiSender(CameraSettingActivity.this).setSnapshotSensor(getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case SETTING_ITEM_ID_PARKING_SECURITY:
                            code = getApiSender(CameraSettingActivity.this).setParkingSensorLevel(getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case SETTING_ITEM_ID_CAPTURE_SIZE:
                            code = getApiSender(CameraSettingActivity.this).setSnapshotImageQuality(getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case SETTING_ITEM_ID_REC_FILE_DURATION:
                            code = getApiSender(CameraSettingActivity.this).setVideoRecordFileDuration(getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case SETTING_ITEM_ID_QUCIKVIDEO_DURATION:
                            code = getApiSender(CameraSettingActivity.this).setTimelapseRecDuration(getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case SETTING_ITEM_ID_ANTI_FLICKER:
                            code = getApiSender(CameraSettingActivity.this).setAntiFlicker(getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case SETTING_ITEM_ID_SPEAKER_VOLUME:
                            code = getApiSender(CameraSettingActivity.this).setVoiceSpeakerLevel(getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case SETTING_ITEM_ID_DEVICE_EXPOSURE:
                            code = getApiSender(CameraSettingActivity.this).setMovieExposure(getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case SETTING_ITEM_ID_QUCIKVIDEO_FRAMERATE:
                            code = getApiSender(CameraSettingActivity.this).setTimelapseRecFrameRate(getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case SETTING_ITEM_ID_FORMAT_TYPE:
                            code = getApiSender(CameraSettingActivity.this).setFormatType(getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case SETTING_ITEM_WORKMODE:
                            code = getApiSender(CameraSettingActivity.this).setDevWorkMode(getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case SETTING_ITEM_ID_MIC_SENSITIVITY:
                            code = getApiSender(CameraSettingActivity.this).setMicRecordSentivity(getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case SETTING_ITEM_SCREEN_LIGHT:
                            code = getApiSender(CameraSettingActivity.this).setScreenLight(getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case SETTING_ITEM_ID_SPORT_MODE_PERSON_CAR:
                            code = getApiSender(CameraSettingActivity.this).setIntoScreenSaverDuration(getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case SETTING_ITEM_AUTOPOWEROFF:
                            code = getApiSender(CameraSettingActivity.this).setAutoPowerOffDuration(getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case SETTING_ITEM_TV_MODE:
                            code = getApiSender(CameraSettingActivity.this).setTvMode(getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case SETTING_ITEM_ID_CAPTURE_RES:
                            code = getApiSender(CameraSettingActivity.this).setSnapshotImageRes(getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case SETTING_ITEM_ID_PARKINGMODE:
                            code = getApiSender(CameraSettingActivity.this).setParkingModel(getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case SETTING_ITEM_ID_VIDEO_OSDITEM:
                            code = getApiSender(CameraSettingActivity.this).setVideoWaterOsdItem(getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case GESTURE_SENSITIVITY:
                            code = getApiSender(CameraSettingActivity.this).setSnapshotGesture(getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case SETTING_ITEM_UNIT_SPEED:
                            code = getApiSender(CameraSettingActivity.this).setUnitSpeed(getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case SETTING_ITEM_ID_VIDEOFORMAT_DURATION:
                            code = getApiSender(CameraSettingActivity.this).setFormatTimeDuration(getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case SETTING_ITEM_ID_DEV_THEME:
                            code = getApiSender(CameraSettingActivity.this).setDevTheme(getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case 227:
                            // The storage selection (227) is sent only for one brand and model
                            // pair; elsewhere it reports 0 without sending. In both cases
                            // onPostExecute goes on to open the format confirm for the chosen
                            // storage.
                            if ("M9".equalsIgnoreCase(getDevice(CameraSettingActivity.this).model) && "FISANG".equalsIgnoreCase(getDevice(CameraSettingActivity.this).brand)) {
                                code = getApiSender(CameraSettingActivity.this).setSelectSdCard(getDevice(CameraSettingActivity.this), value).faultNo;
                            } else {
                                code = 0;
                            }
                            break;
                        case SETTING_ITEM_ID_ADAS_SETTING:
                            code = getApiSender(CameraSettingActivity.this).setAdasItem(getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case SETTING_ITEM_ID_VOLTAGE_DETECTION:
                            code = getApiSender(CameraSettingActivity.this).setParkingVoltageLevelSaving(getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case SETTING_ITEM_ID_LANGUAGE:
                            code = getApiSender(CameraSettingActivity.this).setDevLanguage(getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case SETTING_ITEM_DRIVING_FATIGUE:
                            code = getApiSender(CameraSettingActivity.this).setDrivingFatigueDuration(getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case SETTING_ITEM_TIMEZONE:
                            code = getApiSender(CameraSettingActivity.this).setDevTimeZone(getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case SETTING_ITEM_ID_VIDEO_FILE_FORMAT:
                            code = getApiSender(CameraSettingActivity.this).setVideoFileFormat(getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case SETTING_ITEM_ID_TIMEFORMAT:
                            code = getApiSender(CameraSettingActivity.this).setDevTimeFormat(getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        default:
                            // Ids without a case of their own, 467 included, go through
                            // setNormalItemAction with the value.
                            code = getApiSender(CameraSettingActivity.this).setNormalItemAction(key, getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                    }
                }

                // After each send, a device of one brand, or one for which
                // OemUtils.hasCapability0110 is true, re-reads all item values. Otherwise a
                // devApiType 10 device in app mode 1 reloads its setting items. Both run whatever
                // faultNo the send returned.
                if ("SPT".equalsIgnoreCase(getDevice(CameraSettingActivity.this).brand) || OemUtils.hasCapability0110(getDevice(CameraSettingActivity.this))) {
                    RemoteCommandExecutor.executeSimple(getDevice(CameraSettingActivity.this), AbsApi.Config_All_Items_Value);
                } else {
                    if (getDevice(CameraSettingActivity.this).devApiType == 10 && DalterexSDK.appMode.mode == 1) {
                        getCameraService(CameraSettingActivity.this).deviceRouter.loadingItemsIntoSetting(getDevice(CameraSettingActivity.this));
                    }
                }

                // A successful change of item 467 waits 5000 ms before returning.
                if (code == 0 && key.intValue() == 467) {
                    TimeUtils.sleep(5000L);
                }
                return code;
            }

            @Override
            public void onPostExecute(Integer msg) {
                // Dismissed before the finishing check so the dialog never outlasts the task.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (CameraSettingActivity.this.isDestroyedOrFinishing()) {
                    return;
                }

                if (msg != 0) {
                    if (itemId == SETTING_ITEM_ID_RECORD_RESOLUTION) {
                        // A -2 result for the resolution on one sp value, with labels present,
                        // shows a dialog naming the chosen resolution label. value indexes the
                        // label list because the resolution list passes positions.
                        if (msg == -2 && OemUtils.isSpIn(getDevice(CameraSettingActivity.this), "ARK") && getParamInfo(CameraSettingActivity.this).videoGraphicQCLabels != null) {
                            BaseDialog2 mPick_dialog = DialogFactory.createOneButtonDialog(CameraSettingActivity.this,
                                    CameraSettingActivity.this.getString(R.string.tips_modify_resolution_no_select, CameraSettingActivity.this.getString(R.string.setting_table_plate_recognition), getParamInfo(CameraSettingActivity.this).videoGraphicQCLabels[value]),
                                    "resolution_no_select");
                            mPick_dialog.setFirstButtonText(CameraSettingActivity.this.getString(R.string.comm_btn_iknown));
                            mPick_dialog.setFirstButtonListener(v -> mPick_dialog.dismiss());
                            mPick_dialog.showForActivity(CameraSettingActivity.this);
                        } else {
                            CameraSettingActivity.this.showError(R.string.comm_dev_unsupport);
                        }
                    } else if (itemId == SETTING_ITEM_ID_QUCIKVIDEO && msg == -2) {
                        CameraSettingActivity.this.showError(R.string.setting_table_name_qucikvideo_err);
                    } else {
                        CameraSettingActivity.this.showError(R.string.comm_msg_save_failed);
                    }
                } else {
                    switch (itemId) {
                        case 227:
                            // value is the position chosen in the storage list. The card's own
                            // index string is parsed to pick the storage to format, and the
                            // confirm dialog is anchored to the SD card row.
                            DeviceSdCard card = getDevice(CameraSettingActivity.this).params.storageList.get(value);
                            dispatchTextItemClick(CameraSettingActivity.this, getCamCountItem(CameraSettingActivity.this).configView, 101, CameraSettingActivity.this.getString(R.string.storage_con_dev_sdcard_format_confirm), Integer.parseInt(card.index));
                            break;
                        case 467:
                            // After 467 succeeds, the device is disconnected.
                            getCameraService(CameraSettingActivity.this).deviceDisconnect(getDevice(CameraSettingActivity.this));
                            break;
                    }
                }

                // A second finishing check after the branches above, so no repaint starts once a
                // finish has begun.
                if (CameraSettingActivity.this.isFinishing()) return;

                // An ADAS item changed from a second-level page refreshes only that page. Any
                // other change repaints the list and runs showSettingViews again.
                if (currentItem != null && getCurrentFragment(CameraSettingActivity.this) != null && ActionCodes.isSecAdasGroup(currentItem.id)) {
                    getCurrentFragment(CameraSettingActivity.this).updateViews();
                } else {
                    reloadSettings(CameraSettingActivity.this);
                    onSettingsLoaded(CameraSettingActivity.this);
                }
            }
        }.execute();
    }


    /**
     * Sends a range bar value through setSimpleItemAction. With a null item nothing is sent and 0
     * is returned. A failure shows a toast; in both cases only showSettingViews runs, without
     * updateViews.
     */
    public void applySimpleItemSetting(View view, final int itemId, final SettingItem item, final int value) {
        (loadingDialog = WaitingDialog.showWaiting(this, getString(com.dalterex.app.R.string.comm_wait_simple), true)).showForActivity(this);
        new AsyncTask2<Integer, Integer>(itemId) {

            public int itemId = -1;

            @Override
            public Integer doInBackground(Integer integer) {
                this.itemId = integer;
                if (item != null) {
                    return CameraSettingActivity.getApiSender(CameraSettingActivity.this).setSimpleItemAction(integer, CameraSettingActivity.getDevice(CameraSettingActivity.this), value).faultNo;
                }
                return 0;
            }

            @Override
            public void onPostExecute(Integer result) {
                if ((loadingDialog != null) && (loadingDialog.isShowing())) {
                    loadingDialog.dismiss();
                }
                if (isDestroyedOrFinishing()) {
                    return;
                }
                if (result != 0) {
                    showError(com.dalterex.app.R.string.comm_msg_save_failed);
                }
                onSettingsLoaded(CameraSettingActivity.this);
            }
        }.execute();
    }

    /**
     * Returns true when the change must not go ahead, after showing why. Items 469 and 1507487 are
     * blocked on powerSupplyMode 1. For one sp and model pair, the five ADAS tuning keys are
     * blocked while horizontal or vertical mirroring is 1; the toggle listener applies the reverse
     * rule.
     */
    public final boolean checkAdasMirrorConflict(int itemId, SettingItem item) {
        if (itemId == 469 || itemId == 1507487) {
            if (this.paramInfo.powerSupplyMode == 1) {
                showError(com.dalterex.app.R.string.tips_vailable_when_hardwired);
                return true;
            }
        }
        // ADAS tuning is blocked on this model while the image is mirrored
        if (OemUtils.isSpIn(this.device, "HYT") && OemUtils.isModelIn(this.device, "F9 Lite")) {
            if ("LDW_SENSITIVITY".equalsIgnoreCase(item.key)
                    || "LDW_SPEED".equalsIgnoreCase(item.key)
                    || "FCW_SENSITIVITY".equalsIgnoreCase(item.key)
                    || "FCW_SPEED".equalsIgnoreCase(item.key)
                    || "FMW_SENSITIVITY".equalsIgnoreCase(item.key)) {
                if (this.paramInfo.horizontalMirrorMode == 1 || this.paramInfo.verticalMirrorMode == 1) {
                    BaseDialog2 confirmDia = DialogFactory.createOneButtonDialog(this,
                            getString(com.dalterex.app.R.string.tips_adas_no_setting_for_mirroring), "MIRROR_NO_SETTING");
                    confirmDia.setFirstButtonText(getString(com.dalterex.app.R.string.comm_btn_iknown));
                    confirmDia.setFirstButtonListener(view -> dismissDialog(confirmDia, view));
                    confirmDia.showForActivity(this);
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressLint("StringFormatInvalid")
    public void showOperationConfirm(View view, int itemId) {
        // SD card formatting. With several storages, the code counts those whose status is not 2
        // and remembers the last such position. Two or more open a storage list (id 227, nothing
        // checked); otherwise the confirm formats that one position. Statuses 0 and 2 give one
        // usable storage at position 0, so arg 0 is passed. A single-storage device passes 1.
        if (itemId == SETTING_ITEM_ID_SD_CARD) {
            if (device.params.hasMultiStorage()) {
                int availableCount = 0;
                int availableIndex = 0;
                for (int i = 0; i < device.params.storageList.size(); i++) {
                    if (device.params.storageList.get(i).getStatus(device) != 2) {
                        availableCount++;
                        availableIndex = i;
                    }
                }
                if (availableCount > 1) {
                    // Each storage label is translated for the device before the list opens.
                    String[] storageLabels = new String[device.params.sdcardLabels.length];
                    for (int i = 0; i < device.params.sdcardLabels.length; i++) {
                        storageLabels[i] = ErrCodeStrings.translate(device.params.sdcardLabels[i], device);
                    }
                    showSelectDialog(view, 227, -1, storageLabels);
                } else {
                    showConfirmDialog(view, 101, String.format(getString(com.dalterex.app.R.string.storage_con_dev_sdcard_format_confirm), ""), availableIndex);
                }
            } else {
                showConfirmDialog(view, 101, String.format(getString(com.dalterex.app.R.string.storage_con_dev_sdcard_format_confirm), ""), 1);
            }
        } else if (itemId == SETTING_ITEM_ID_REST_FACTORY) {
            // Factory reset, parking mode and TPMS rematch each confirm with their own message and
            // pass their id as the action code. handleDialogAction then resets (102), opens the
            // parking list (221) or sends the TPMS reset (260).
            showConfirmDialog(view, itemId, getString(com.dalterex.app.R.string.reset_system_cfg_confirm), -1);
        } else if (itemId == SETTING_ITEM_ID_PARKINGMODE) {
            showConfirmDialog(view, itemId, getString(com.dalterex.app.R.string.setting_table_name_parking_mode_warn), -1);
        } else if (itemId == SETTING_ITEM_ID_TPMS_REMATCH) {
            showConfirmDialog(view, itemId, getString(com.dalterex.app.R.string.tips_need_pair), -1);
        }
    }

    /**
     * Input dialog for a type 5 row. Its title comes from item.group as a string resource when
     * positive, otherwise from subtitle. Items 465 and 466 get input filters from FilterFactory,
     * and confirm sends the text through onInputDialogConfirm.
     */
    public final void showItemConfirmDialog(View view, int itemId, SettingItem item) {
        BaseDialog2 dialog = DialogFactory.createTwoButtonInputDialog(this, item.group > 0 ? getString(item.group) : item.subtitle, "showConfirmDialog");
        dialog.setFirstButtonText(getString(com.dalterex.app.R.string.comm_btn_cancel));
        dialog.setSecondButtonText(getString(com.dalterex.app.R.string.comm_btn_confirm));
        if (itemId == 465) {
            dialog.setInputFilters(FilterFactory.buildUpperAlnumFilters(9));
        }
        if (itemId == 466) {
            dialog.setInputFilters(FilterFactory.buildSpecialCharFilters(12));
        }
        dialog.setSecondButtonListener((v) -> {
            onInputDialogConfirm(dialog, view, item, v);
        });
        dialog.showForActivity(this);
    }

    /**
     * Opens the bottom option list with checked as the marked position. Labels are translated
     * unless the row is the language or record resolution row, which show them as given.
     * Arrays.asList there gives a fixed-size list backed by the array. The choice goes to
     * onSettingSelected along with itemId.
     */
    public final void showSelectDialog(View view, int itemId, int checked, String... datas) {
        List<String> list = new ArrayList<>(datas.length);
        if (itemId != SETTING_ITEM_ID_LANGUAGE && itemId != SETTING_ITEM_ID_RECORD_RESOLUTION) {
            for (String data : datas) {
                list.add(ErrCodeStrings.translate(data, device));
            }
        } else {
            list = Arrays.asList(datas);
        }
        new BottomSettingSelectDialog(this, (dialog, value, index) -> {
            onSettingSelected(itemId, view, dialog, value, index);
        }, checked, list).showInActivity(this);
    }

    /**
     * Shows a page in the container and records it on the back stack so handleBackPress can pop
     * it. commitAllowingStateLoss commits even after state is saved, and that commit can then be
     * lost on restore. The list is swapped out with animations only when the container was hidden,
     * so nested pages do not replay them.
     */
    public final void showSettingFragment(AbsFragment fragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(this.fragmentContainer.getId(), fragment, tag);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
        if (this.fragmentContainer.getVisibility() != View.VISIBLE) {
            this.fragmentContainer.setAnimation(AnimationUtils.loadAnimation(this, getOpenEnterAnim()));
            this.fragmentContainer.setVisibility(View.VISIBLE);
            this.scrollView.setAnimation(AnimationUtils.loadAnimation(this, getOpenExitAnim()));
            this.scrollView.setVisibility(View.GONE);
        }
    }

	/**
	 * Repaints every fixed row from device.params, in this order: resolution, switches, option
	 * rows, a few dependent enable states, info rows, empty groups and slider ranges. A later
	 * block can override visibility set by an earlier one, so the order of the blocks matters.
	 */
	public final void updateViews() {
		FileLogger.verbose(TAG, "updateViews mInfo");
		// paramInfo is pointed at device.params itself, so reads below see the same object the
		// device updates.
		paramInfo = device.params;

        if (this.rowV.configView != null) {
            if (paramInfo.videoGraphicQC != null && paramInfo.videoGraphicQCOptions != null && !paramInfo.videoGraphicQCOptions.isEmpty()) {
                // For two sp values the resolution row is hidden when live mode is 7 or work mode
                // is 0.
                if (("JGHT".equals(device.sp) || "JINGUANG".equals(device.sp)) && (cameraService.curLiveMode == 7 || cameraService.curWorkMode == 0)) {
                    this.rowV.configView.setVisibility(View.GONE);
                } else {
                    String[] strArray = this.paramInfo.videoGraphicQCLabels;
                    // Finds where the current option index sits in the option list. For option
                    // indices 1, 2 and 4 with current index 4, labelPosition is 2. With no match,
                    // labelPosition stays the index itself and is clamped to the last label when
                    // past the end.
                    int n = Math.max(paramInfo.videoGraphicQC.index, 0);
                    int labelPosition = n;
					int i = 0;
                    // map the selected option index to its position in the label list
                    Iterator<DeviceParamInfo.RecordResolutionInfo> iterator = this.paramInfo.videoGraphicQCOptions.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().index == n) {
                            labelPosition = i;
                            break;
                        }
                        ++i;
                    }
                    this.rowV.configView.setText(strArray[labelPosition >= strArray.length ? strArray.length - 1 : labelPosition]);
                    this.rowV.configView.setVisibility(View.VISIBLE);
                }
            } else {
                this.rowV.configView.setVisibility(View.GONE);
            }
        }
        {
            Integer[] modeArray = {
                    this.paramInfo.emotionTip,
                    this.paramInfo.dmsSwitch,
                    this.paramInfo.gpsSyncTime,
                    this.paramInfo.voiceCtrlSwitch,
                    this.paramInfo.voiceSpeakerSwitch,
                    this.paramInfo.edogSwitch,
                    this.paramInfo.tiltSnapshootSwitch,
                    this.paramInfo.antiProtect,
                    this.paramInfo.parkProtect,
                    this.paramInfo.osdSpeed,
					this.paramInfo.powerSaveSwitch,
                    this.paramInfo.adasSwitch,
                    this.paramInfo.fcwsSwitch,
                    this.paramInfo.ldwsSwitch,
                    this.paramInfo.snapshotVoiceMonitorSwitch,
                    this.paramInfo.snapshotVoicePhoneSwitch,
                    this.paramInfo.snapshotVoiceGsensorSwitch,
                    this.paramInfo.snapshotVoiceGestureSwitch,
                    this.paramInfo.gpsReadyVoiceSwitch,
                    this.paramInfo.powerOffVoiceSwitch,
                    this.paramInfo.startupVoiceSwitch,
                    this.paramInfo.toneSwitch,
                    this.paramInfo.voiceMicrophone,
                    this.paramInfo.timelapseRecMode,
                    this.getVideoOsdValue(),
                    this.paramInfo.horizontalMirrorMode,
                    this.paramInfo.allMirrorMode,
                    this.paramInfo.verticalMirrorMode,
                    this.paramInfo.wdrSwitch,
                    this.paramInfo.motionCheck,
                    this.paramInfo.autoRecord,
                    this.paramInfo.captureSequenceSwitch,
                    this.paramInfo.captureAntiShakingSwitch,
                    this.paramInfo.headLightAlert,
                    this.paramInfo.formatAlert,
					this.paramInfo.phoneSyncDateSwitch,
					this.paramInfo.speedSnapshotSwitch,
					this.paramInfo.rearFirstPreviewSwitch,
					this.paramInfo.externalRecSwitch,
					this.paramInfo.vibrationRecSwitch,
					this.paramInfo.emrRecLockSwitch,
					this.paramInfo.logoOSDSwitch,
					this.paramInfo.preRecSwitch,
					this.paramInfo.delayRecSwitch,
            		this.paramInfo.bsdVoiceSwitch,
					this.paramInfo.backCarSignalSwitch,
					this.paramInfo.cycleRecSwitch,
					this.paramInfo.statusLedSwitch,
					this.paramInfo.osdGps,
            };
            // -1 hides an item, 255 shows it disabled
            int row;
            // A value of 1 checks the row. -1 hides it, 255 disables it, and any other value shows
            // it enabled and unchecked.
            for (row = 0; row < this.groupRows.length; ++row) {
                if (this.groupRows[row].configView != null) {
                    this.groupRows[row].configView.setChecked(modeArray[row] == 1);
                    this.groupRows[row].configView.setVisibility(modeArray[row].intValue() == -1 ? View.GONE : View.VISIBLE);
                    if (modeArray[row].intValue() == 255) {
                        this.groupRows[row].configView.setTableViewDisable(true);
                        continue;
                    }
                    this.groupRows[row].configView.setTableViewDisable(false);
                }
            }
			// This runs after the loop, so the holder's support flag overrides the visibility the
			// loop gave the wide dynamic range row.
			this.currentPage.configView.setVisibility(apiHelper.supportCurrentPage() ? View.VISIBLE : View.GONE);
            // Entry n pairs with labelItems[n] and labelArrays[n]. The loop below runs exactly 49
            // times, so all three arrays need at least 49 entries in the same order.
            Integer[] labelValues = {
                    this.getTimelapseRecDurationValue(),
                    this.paramInfo.micSensitivity,
                    this.paramInfo.timelapseRecFrameRate,
                    this.paramInfo.captureQuality,
                    this.paramInfo.captureResolution,
                    this.paramInfo.recordFileDuration,
                    this.paramInfo.voiceSpeaker,
                    this.paramInfo.movieExposure,
                    this.paramInfo.videoEncode,
                    this.paramInfo.gSensor,
                    this.getParkingSensorValue(),
                    this.paramInfo.antiFlicker,
                    this.paramInfo.screenLight,
                    this.paramInfo.autoScreenSaverDuration,
                    this.paramInfo.autoPowerOffDuration,
                    this.paramInfo.displayMode,
                    this.getParkModeValue(),
                    this.paramInfo.videoOsdItem,
                    this.paramInfo.gestureSensor,
                    this.paramInfo.speedUnit,
                    this.paramInfo.theme,
                    this.paramInfo.adasItem,
                    this.paramInfo.voltageIndex,
                    this.paramInfo.devWorkMode,
                    this.paramInfo.formateType,
                    this.paramInfo.formateTimeDuration,
                    this.paramInfo.captureExposure,
                    this.paramInfo.captureSharpness,
                    this.paramInfo.captureISO,
                    this.paramInfo.captureOSDItem,
                    this.paramInfo.captureWhiteBalance,
                    this.paramInfo.language,
                    this.paramInfo.timeZone,
                    this.paramInfo.drivingFatigueDuration,
                    this.paramInfo.motionDetect,
					this.paramInfo.videoFileFormat,
					this.paramInfo.timeFormat,
					this.paramInfo.slowMotionPlay,
					this.paramInfo.screenSaverMode,
					this.paramInfo.hourClock,
					this.paramInfo.bitRate,
					this.paramInfo.videoColor,
            		this.paramInfo.bsd,
					this.paramInfo.bsdVoiceMode,
					this.paramInfo.hudMode,
            		this.paramInfo.captureDelay,
           			this.paramInfo.autoScreenSaverSecDuration,
					this.paramInfo.irSwitch,
					this.getRearMirrorValue()
            };
            String[] labels;
            // Label arrays in the same order as labelValues. For example, index 10 pairs
            // getParkingSensorValue() with parkingSensorLabels.
            String[][] labelArrays = new String[][]{this.paramInfo.timelapseRecDurationLabels, this.paramInfo.micSensitivityLabels, this.paramInfo.timelapseRecFrameRateLabels, this.paramInfo.captureQualityLabels, this.paramInfo.captureResolutionLabels, this.paramInfo.recordFileDurationLabels, this.paramInfo.voiceSpeakerLabels, this.paramInfo.movieExposureLabels, this.paramInfo.videoEncodeLabels, this.paramInfo.gSensorLabels, this.paramInfo.parkingSensorLabels, this.paramInfo.antiFlickerLabels, this.paramInfo.screenLightLabels, this.paramInfo.autoScreenSaverDurationLabels, this.paramInfo.autoPowerOffDurationLabels, this.paramInfo.displayModeLabels, this.paramInfo.parkModeLabels, this.paramInfo.videoOsdItemLabels, this.paramInfo.gestureSensorLabels, this.paramInfo.speedUnitLabels, this.paramInfo.themeLabels, this.paramInfo.adasItemLabels, this.paramInfo.voltageLabels, this.paramInfo.devWorkModeLabels, this.paramInfo.formateTypeLabels, this.paramInfo.formateTimeDurationLabels, this.paramInfo.captureExposureLabels, this.paramInfo.captureSharpnessLabels, this.paramInfo.captureISOLabels, this.paramInfo.captureOSDItemLabels, this.paramInfo.captureWhiteBalanceLabels, this.paramInfo.languageLabels, this.paramInfo.timeZoneLabels, this.paramInfo.drivingFatigueDurationLabels, this.paramInfo.motionDetectLabels,this.paramInfo.videoFileFormatLabels,this.paramInfo.timeFormatLabels, this.paramInfo.slowMotionPlayLabels,this.paramInfo.screenSaverModeLabels,this.paramInfo.hourClockLabels,this.paramInfo.bitRateLabels,this.paramInfo.videoColorLabels,this.paramInfo.bsdLabels,this.paramInfo.bsdVoiceModeLabels,this.paramInfo.hudModeLabels,this.paramInfo.captureDelayLabels,this.paramInfo.autoScreenSaverSecDurationLabels,this.paramInfo.irSwitchLabels,this.paramInfo.rearMirrorLabels};
            // For each option row: -1 hides, 255 shows disabled, mode 1 rows show a check for
            // value 1, and rows without labels hide. The rest show the translated label with the
            // value clamped into range. With 3 labels a value of 7 shows labels[2], and a negative
            // value other than -1 shows labels[0].
            for (row = 0; row < 49; ++row) {
                if (this.labelItems[row].configView == null) continue;
                if (labelValues[row].intValue() == -1) {
                    this.labelItems[row].configView.setVisibility(View.GONE);
                    continue;
                }
                int value = labelValues[row].intValue();
                if (value == 255) {
                    this.labelItems[row].configView.setVisibility(View.VISIBLE);
                    this.labelItems[row].configView.setTableViewDisable(true);
                    continue;
                }
                if (this.labelItems[row].mode == 1) {
                    this.labelItems[row].configView.setVisibility(View.VISIBLE);
                    this.labelItems[row].configView.setTableViewDisable(false);
                    this.labelItems[row].configView.setChecked(labelValues[row].intValue() == 1);
                    continue;
                }
                labels = labelArrays[row];
                if (labels == null || labels.length <= 0) {
                    this.labelItems[row].configView.setVisibility(View.GONE);
                    continue;
                }
                this.labelItems[row].configView.setVisibility(View.VISIBLE);
                this.labelItems[row].configView.setTableViewDisable(false);
                if (value >= labels.length) {
                    value = labels.length - 1;
                }
                value = Math.max(value, 0);
                this.labelItems[row].configView.setText(ErrCodeStrings.translate(labels[value], device));
            }
        }
		if (this.rowW.configView != null) {
			// Mic sensitivity is disabled while the microphone is off or its value is 255.
			this.rowW.configView.setTableViewDisable(this.paramInfo.voiceMicrophone == 0 || this.paramInfo.micSensitivity == 255);
		}

		if (this.advancedSettingPage.configView != null) {
			// && binds tighter than ||, so the row is disabled when tilt snapshot is off in the
			// moto work mode, or when gSensor is 255.
			this.advancedSettingPage.configView.setTableViewDisable(this.paramInfo.tiltSnapshootSwitch == 0 && this.paramInfo.devWorkMode == DeviceParamInfo.MOTO_WORK_MODE || this.paramInfo.gSensor == 255);
		}
		if (this.rowY.configView != null) {
			// Power save is disabled in the car work mode or when its value is 255.
			this.rowY.configView.setTableViewDisable(this.paramInfo.devWorkMode == DeviceParamInfo.CAR_WORK_MODE || this.paramInfo.powerSaveSwitch == 255);
		}
        if (this.language.configView != null && this.language.configView.getVisibility() == View.VISIBLE) {
            // Replaces the language text set by the loop with the untranslated label, and only for
            // a visible row.
            this.language.configView.setText(this.paramInfo.languageLabels[this.paramInfo.language]);
        }

		if (videoSettings.configView != null && hasVoltageInfo(paramInfo)){
			// hasVoltageInfo requires a nonzero voltage, so the row shows the voltage followed by
			// V. It is made visible even when the loop hid it.
			videoSettings.configView.setText(paramInfo.voltage==0? "" : paramInfo.voltage+ "V");
			videoSettings.configView.setVisibility(View.VISIBLE);
		}
        // In three app modes the quick-video switch is always hidden, and single-camera devices
        // also lose the mirror and flip switches.
        if (DalterexSDK.appMode==AppMode.papago || DalterexSDK.appMode==AppMode.gocam || DalterexSDK.appMode==AppMode.gosafe) {
            if (displaySettings.configView != null) {
                displaySettings.configView.setVisibility(View.GONE);
            }
			if (device.params.getCamCount(device) < 2){
                camCountItemA.configView.setVisibility(View.GONE);
                camCountItemB.configView.setVisibility(View.GONE);
			}
        }

		if (tpmsRematchItem.configView != null){
            // For devType 10 the rematch row stays only when more than one row in the TPMS group
            // (9005) is visible. If the rematch row sits in that group and is visible, it counts
            // itself. Other device types show it unless tpmsreset is -1.
            if (device.devType == 10){
                int count = CollectionUtils.count(viewsByGroup.get(9005), CameraSettingActivity::isViewVisible);
                tpmsRematchItem.configView.setVisibility(count>1? View.VISIBLE : View.GONE);
            }else{
                tpmsRematchItem.configView.setVisibility(paramInfo.tpmsreset == -1 ? View.GONE : View.VISIBLE);
            }
		}

		// hide groups whose items are all hidden
		for (int groupId : viewsByGroup.keySet()){
            // Groups are only ever hidden here; no step of this method makes a group visible
            // again.
            List<ConfigTableView> views = viewsByGroup.get(groupId);
            boolean anyVisible = false;
            for (ConfigTableView view : views) {
				if (view.getVisibility() == View.VISIBLE){
					anyVisible = true;
					break;
				}
            }
            if (!anyVisible){
                tableGroups.get(groupId).setVisibility(View.GONE);
            }
        }

		if (cloudItem.configView!=null){
			// The SSID is shortened to 25 characters. The row shows only when the holder and the
			// device capability both allow renaming, and it is display-only in four app modes.
			cloudItem.configView.setText(TextUtils2.ellipsize(device.ssid,25));
			cloudItem.configView.setVisibility(apiHelper.supportWifiName() && device.capacity.isSupportModifyWifiName() ? View.VISIBLE : View.GONE);
            if (DalterexSDK.appMode==AppMode.honourrobot || DalterexSDK.appMode==AppMode.pasens || DalterexSDK.appMode==AppMode.carpotato || DalterexSDK.appMode==AppMode.luzhitong){
                cloudItem.configView.setTableViewOnlyShow(true);
            }
		}
		if (audioSettings.configView!=null){
			audioSettings.configView.setVisibility(apiHelper.supportWifiPassword() && device.capacity.isSupportModifyWifiPwd() ? View.VISIBLE : View.GONE);
		}
		if (alarmSettings.configView!=null){
			// The radar page row follows the holder's supportAudioSettings flag.
			alarmSettings.configView.setVisibility(apiHelper.supportAudioSettings() ? View.VISIBLE : View.GONE);
		}
		if (cameraSettings.configView!=null){
            // The QR code row needs both ICCID and IMEI to be non-blank.
            boolean showLable = !StringUtils.isBlank(device.params.iccid) && !StringUtils.isBlank(device.params.imei);
            cameraSettings.configView.setVisibility(showLable ? View.VISIBLE : View.GONE);
		}
		if (advancedSettings.configView!=null){
            // Unlike the event handler, this can also hide the GPS row, when the signal array is
            // null.
            boolean bLable = null != device.status.gpsSignalArray;
			advancedSettings.configView.setVisibility(bLable ? View.VISIBLE : View.GONE);
		}
		if (currentItem.configView!=null){
            currentItem.configView.setVisibility(apiHelper.supportStorage()? View.VISIBLE : View.GONE);
			// Sizes are shown with at most two fraction digits.
			final NumberFormat numberFormat = NumberFormat.getInstance();
			numberFormat.setMaximumFractionDigits(2);
			if (paramInfo.hasMultiStorage()) {
                List<DeviceSdCard> storages = device.params.storageList;
                StringBuilder storageText = new StringBuilder();
                for (int index=0; index<storages.size(); index++){
					DeviceSdCard sdCard = storages.get(index);
                    String cardText = null;
					if (index > 0) {
						storageText.append("\n");
					}
					storageText.append(sdCard.name);
					storageText.append(":");
                    // Status 0: bytes become GiB by dividing by 1024 three times, so a 64 GiB card
                    // with 15 GiB free shows 15GB/64GB. A zero total shows the raw free value
                    // followed by GB/--, and a zero free shows --/ and the raw total, both without
                    // the formatter.
                    if (sdCard.getStatus(device) == 0){
						double totalGb = sdCard.sdCapacity * 1.0d / 1024 / 1024 / 1024;
						double freeGb = sdCard.sdFree * 1.0d / 1024 / 1024 / 1024;
						if (totalGb > 0 && freeGb > 0){
                            cardText = numberFormat.format(freeGb)+"GB/"+numberFormat.format(totalGb)+"GB";
                        }else if (totalGb<=0){
                            cardText = freeGb+"GB/--";
                        }else if (freeGb<=0){
                            cardText = "--/"+totalGb+"GB";
                        }else{
                            cardText = "";
                        }
                    }else if (sdCard.getStatus(device) == 12){
                        // Any status other than 0, including 12, shows the short storage exception
                        // label.
                        cardText = this.getString(R.string.comm_lable_sdcard_exp_simple);
                    } else{
                        cardText = this.getString(R.string.comm_lable_sdcard_exp_simple);
                    }
					storageText.append(cardText);
                }
                currentItem.configView.setText(storageText.toString());
            } else if (!device.status.isStorageCanWork() ) {
                // Single storage that cannot work: an unplugged card gets its own text. A text
                // over 25 characters goes in the hint instead of the value.
                String exceptionText = getString(R.string.comm_lable_sdcard_exp);
                if (device.status.isTFExpNeedFormat()) {
                    exceptionText = this.getString(R.string.comm_lable_sdcard_exp);
                }else if (device.status.isTFUnPlugin()){
					exceptionText = this.getString(R.string.storage_con_dev_sdcard_format_unplugin);
				}
                if (exceptionText.length()<=25) {
                    currentItem.configView.setText(exceptionText);
                }else{
                    currentItem.configView.setHint(exceptionText);
                }
            } else {
				// Total comes from device.sdCapacity and free space from paramInfo.sdFree. When
				// both are zero nothing is shown; otherwise the space string uses -- for a side
				// that is zero or less.
				double totalGb = device.sdCapacity * 1.0d / 1024 / 1024 / 1024;
				double freeGb = paramInfo.sdFree * 1.0d / 1024 / 1024 / 1024;
				if (totalGb == 0 && freeGb == 0){
                    currentItem.configView.setText("");
                }else{
                    String spaceText = String.format(getString(R.string.comm_lable_sdcard_space_all), "--", "--");
                    if (totalGb>0 && freeGb>0){
                        spaceText = String.format(getString(R.string.comm_lable_sdcard_space_all), numberFormat.format(freeGb)+"GB", numberFormat.format(totalGb)+"GB");
                    }else if (totalGb<=0){
                        spaceText = String.format(getString(R.string.comm_lable_sdcard_space_all), numberFormat.format(freeGb)+"GB", "--");
                    }else if (freeGb<=0){
                        spaceText = String.format(getString(R.string.comm_lable_sdcard_space_all), "--", numberFormat.format(totalGb)+"GB");
                    }
                    currentItem.configView.setText(spaceText);
                }
			}
		}
		if (this.firmwareItem.configView!=null){
			// Shown when the holder supports it and a version exists. Tappable only for one sp
			// value, whose tap may send an update command. A version over 25 characters goes in
			// the hint.
			firmwareItem.configView.setVisibility(apiHelper.supportVersion() && !StringUtils.isBlank(device.version)? View.VISIBLE : View.GONE);
			if (!"KAIYI".equalsIgnoreCase(device.sp)){
                this.firmwareItem.configView.setTableViewOnlyShow(true);
            }
			if (!StringUtils.isBlank(device.version)){
				if (device.version.length()<=25) {
                    this.firmwareItem.configView.setText(device.version);
                }else{
					this.firmwareItem.configView.setHint(device.version);
                }
			}
		}

        if (this.aiSettings.configView != null) {
            aiSettings.configView.setTableViewOnlyShow(true);
            // The rear camera version comes from the device info entry named Rear, and the row is
            // always display-only.
            DeviceVersionInfo p = device.getDeviceInfoByName("Rear");
            ViewHelper.setVisible(p!=null && !TextUtils.isEmpty(p.Version), this.aiSettings.configView);
            if (p!=null && !TextUtils.isEmpty(p.Version)){
                if (p.Version.length()<=25) {
                    this.aiSettings.configView.setText(p.Version);
                }else{
                    this.aiSettings.configView.setHint(p.Version);
                }
            }
        }
		if (this.featureBItem.configView != null){
        	// The factory reset row follows the holder's supportFeatureB flag.
        	this.featureBItem.configView.setVisibility(apiHelper.supportFeatureB() ? View.VISIBLE : View.GONE);
		}
        // slider maximum defaults to 100 and carries over to the next slider when its options are missing
        int sliderMax = 100;
        if (this.rowZ.configView != null) {
            if (this.paramInfo.voiceSpeakerOptions != null) {
                // Ten progress steps per option: 6 speaker options give a max of 50, and a speaker
                // value of 3 sits at 30.
                sliderMax = (this.paramInfo.voiceSpeakerOptions.length - 1) * 10;
            }
            this.rowZ.configView.seekBar.setMax(sliderMax);
            this.rowZ.configView.seekBar.setProgress(this.paramInfo.voiceSpeaker * 10);
        }
        if (this.deviceSettings.configView != null) {
            if (this.paramInfo.movieExposureOptions != null) {
                sliderMax = (this.paramInfo.movieExposureOptions.length - 1) * 10;
            }
            this.deviceSettings.configView.seekBar.setMax(sliderMax);
            this.deviceSettings.configView.seekBar.setProgress(this.paramInfo.movieExposure * 10);
        }
        if (this.advancedSettingPage.configView != null) {
            // The gSensor fallback reads sliderMax but does not change it.
            int gSensorMax = this.paramInfo.gSensorOptions != null ? (this.paramInfo.gSensorOptions.length - 1) * 10 : sliderMax;
            // Without gSensor options the max is whatever sliderMax holds after the two rows
            // above.
            this.advancedSettingPage.configView.seekBar.setMax(gSensorMax);
            this.advancedSettingPage.configView.seekBar.setProgress(this.paramInfo.gSensor * 10);
        }
	}



    /**
     * These static accessors let lambdas and anonymous classes reach the activity's fields and
     * methods.
     */
    public static DeviceParamInfo getParamInfo(CameraSettingActivity activity) {
        return activity.paramInfo;
    }

    /**
     * Returns true when checkAdasMirrorConflict blocked the change and showed why; false means the
     * change may go ahead.
     */
    public static boolean checkItemEnabled(CameraSettingActivity activity, int id, SettingItem item) {
        return activity.checkAdasMirrorConflict(id, item);
    }

    public static void dispatchMultiOptionClick(CameraSettingActivity activity, View view, int id, int index, String[] values) {
        activity.showSelectDialog(view, id, index, values);
    }

    public static AbsFragment getCurrentFragment(CameraSettingActivity activity) {
        return activity.currentFragment;
    }

    public static AbsFragment setCurrentFragment(CameraSettingActivity activity, AbsFragment fragment) {
        activity.currentFragment = fragment;
        return fragment;
    }

    public static void openFragment(CameraSettingActivity activity, AbsFragment fragment) {
        activity.showFragment(fragment);
    }

    public static DevSettingsHolder getApiHelper(CameraSettingActivity activity) {
        return activity.apiHelper;
    }

    public static AbsDevApiSender getApiSender(CameraSettingActivity activity) {
        return activity.apiSender;
    }

    /**
     * Reads the enabled flag, which gates the firmware update command.
     */
    public static boolean isSettingsChanged(CameraSettingActivity activity) {
        return activity.enabled;
    }

    public static boolean setSettingsChanged(CameraSettingActivity activity, boolean settingsChanged) {
        activity.enabled = settingsChanged;
        return settingsChanged;
    }

    public static Device getDevice(CameraSettingActivity activity) {
        return activity.device;
    }

    public static CameraService getCameraService(CameraSettingActivity activity) {
        return activity.cameraService;
    }

    public static boolean checkVoltageInfo(CameraSettingActivity activity, DeviceParamInfo info) {
        return activity.hasVoltageInfo(info);
    }

    public static void dispatchSwitchItemClick(CameraSettingActivity activity, View view, int id, SettingItem item) {
        activity.showItemConfirmDialog(view, id, item);
    }

    /**
     * Only repaints the list through updateViews. The no-argument reloadSettings() sends a TPMS
     * reset instead.
     */
    public static void reloadSettings(CameraSettingActivity activity) {
        activity.updateViews();
    }

    /**
     * Sets pendingUpdate, which exitSetting waits on and which blocks the preview-restart close.
     */
    public static boolean setQueryRunning(CameraSettingActivity activity, boolean running) {
        activity.pendingUpdate = running;
        return running;
    }

    /**
     * Runs showSettingViews, which refreshes the table rows and sliders and, after the first load,
     * opens the requested pages.
     */
    public static void onSettingsLoaded(CameraSettingActivity activity) {
        activity.showSettingViews();
    }

    public static Map getItemsById(CameraSettingActivity activity) {
        return activity.itemsById;
    }

    /**
     * Returns the SD card row, used to anchor the format confirm after a storage is chosen.
     */
    public static ConfigItem getCamCountItem(CameraSettingActivity activity) {
        return activity.currentItem;
    }

    public static void dispatchTextItemClick(CameraSettingActivity activity, View view, int id, String value, int index) {
        activity.showConfirmDialog(view, id, value, index);
    }

    /**
     * A fragment attaching is handled like a back press, which goes through closeSetting and
     * handleBackPress without force.
     */
    @Override
    public void onFragmentAttached(BaseFragment fragment) {
        onBackPressed();
    }

    /**
     * A fixed row: id, type (1 header, 2 setting row), mode (0 option list, 1 switch, 4 slider, as
     * initSettingViews reads it), title and hint, plus the views built for it. itemView is set to
     * the group for headers and configView to the row for setting rows. Both stay null when the
     * profile does not list the id, so most code checks configView before using it.
     */
    public static class ConfigItem {
        /**
         * These constants match the type values 1 and 2. SETTING_GROUP is also written into mode,
         * where 1 means a switch row.
         */
        public static final int SETTING_GROUP = 1;
        public static final int SETTING_ITEM = 2;
        public int id;
        public String title;
        public String description;
        public View itemView;
        public int type;
        public int mode;
        public String[] options;
        public String[] optionValues;
        /**
         * Drawable resource ids for a slider's left and right icons.
         */
        public int extraFirst, extraSecond;
        public ConfigTableView configView;

        public ConfigItem(int id, int type, String title) {
            this(id, type, title, null);
        }

        public ConfigItem(int id, int type, String title, String description) {
            this.id = id;
            this.type = type;
            this.title = title;
            this.description = description;
        }

        public ConfigItem(int id, int type, int mode, String title) {
            this(id, type, mode, title, null);
        }

        public ConfigItem(int id, int type, int mode, String title, String description) {
            this.id = id;
            this.type = type;
            this.mode = mode;
            this.title = title;
            this.description = description;
        }

        /**
         * Stores the option and label arrays and may override mode with 1. That happens when
         * options is a pair starting with OFF, when optionValues reads OFF then ON, or when either
         * array is null. Options of low, mid and high with matching labels keep the mode passed
         * in.
         */
        public ConfigItem(int id, int type, int mode, String title, String description, String[] options,
                          String[] optionValues) {
            this.id = id;
            this.type = type;
            this.mode = mode;
            this.title = title;
            this.description = description;
            this.options = options;
            this.optionValues = optionValues;

            // OFF/ON style options, or missing option lists, switch the item to SETTING_GROUP mode
            if (options != null && options.length == 2 && options[0].equalsIgnoreCase("OFF")) {
                this.mode = SETTING_GROUP;
            }

            if (optionValues != null && optionValues.length == 2
                    && optionValues[0].equalsIgnoreCase("OFF")
                    && optionValues[1].equalsIgnoreCase("ON")) {
                this.mode = SETTING_GROUP;
            }

            if (options == null || optionValues == null) {
                this.mode = SETTING_GROUP;
            }
        }

        /**
         * Rows that may become sliders pass drawable ids for the end icons; mode stays as given.
         */
        public ConfigItem(int id, int type, int mode, String title, int extraFirst, int extraSecond) {
            this(id, type, mode, title, null);
            this.extraFirst = extraFirst;
            this.extraSecond = extraSecond;
        }
    }

    /**
     * Shows the table rows with the values just loaded; the pages asked for by the intent extras
     * open once, after the first load.
     */
    public final void showSettingViews() {
        // Called after each completed load and after each applied change, so slider listeners are
        // rebuilt every time and follow the latest paramInfo.
        refreshRowStates();
        configSliderRows();
        if (firstLoad) {
            firstLoad = false;
            openRequestedRows();
        }
    }

    /**
     * Used when handleBackPress leaves the screen: runs finishFromWorker on a new thread.
     */
    public final void loadSettings() {
        TaskUtils.runOnNewThread(this::finishFromWorker);
    }

    /**
     * Reads the device settings off the UI thread for the activity passed to its constructor.
     * Entering the setting UI may stop recording, and that is noted so a toast can report it.
     */
    public final class LoadSettingTask extends AsyncTask2<CameraSettingActivity, Boolean> {
        public boolean recordStopped = false;

        public LoadSettingTask(CameraSettingActivity params) {
            super(params);
        }


        @Override
        public Boolean doInBackground(CameraSettingActivity host) {
            // Recording state is read before and after entering the setting UI; a change from
            // started to stopped sets recordStopped.
            boolean wasRecording = CameraSettingActivity.getDevice(host).recordInfo.isStarted;
            CameraSettingActivity.getCameraService(host).deviceRouter.intoSettingUi(CameraSettingActivity.getDevice(host), true);
            if (wasRecording && !CameraSettingActivity.getDevice(host).recordInfo.isStarted) {
                recordStopped = true;
            }

            // The SD card presence query runs before the setting items are loaded.
            CameraSettingActivity.getCameraService(host).cmdSender.sdcardPresentQuery(CameraSettingActivity.getDevice(host));
            CameraSettingActivity.getCameraService(host).deviceRouter.loadingItemsIntoSetting(CameraSettingActivity.getDevice(host));

            return Boolean.TRUE;
        }

        @Override
        public void onPostExecute(Boolean succ) {
            // pendingUpdate is lowered before the finishing check, so exitSetting stops waiting
            // even when the screen is already closing.
            CameraSettingActivity.setQueryRunning(CameraSettingActivity.this, false);
            if (CameraSettingActivity.this.isDestroyedOrFinishing()) {
                return;
            }
            if (succ) {
                if (recordStopped) {
                    ToastUtil.showShort(R.string.comm_msg_rec_off_success);
                }

                // A successful load repaints the fixed rows and then runs showSettingViews.
                CameraSettingActivity.reloadSettings(getParams());
                CameraSettingActivity.onSettingsLoaded(getParams());
            } else {
                FileLogger.w(TAG, "query device param failed");
                getParams().finish();
            }
        }

    }

    public void closeSetting() {
        handleBackPress(false);
    }

    @Override
    public void onBackPressed() {
        closeSetting();
    }

    /**
     * Pages are added without a tag.
     */
    public final void showFragment(AbsFragment fragment) {
        showSettingFragment(fragment, null);
    }

    /**
     * statusText is set in initSettingViews, so this works only after that method has run.
     */
    public void setStatusText(String text) {
        statusText.setText(text);
    }

    private void dismissAndExit() {
        showLoading(5);
    }

    /**
     * Runs on a worker for reloadSettings() and returns the faultNo of the TPMS reset.
     */
    private Integer getTpmsResetValue() {
        return apiSender.setTPMSReset(device).faultNo;
    }

    /**
     * Range bar callback; the value is sent through applySimpleItemSetting.
     */
    private void handleOptionItemClick(ConfigTableView view, int id, SettingItem item, int index) {
        applySimpleItemSetting(view, id, item, index);
    }

    public static void dismissDialog(BaseDialog2 dialog, View view) {
        dialog.dismiss();
    }

    /**
     * 0 is View.VISIBLE; updateViews uses this to count visible TPMS rows.
     */
    public static boolean isViewVisible(ConfigTableView view) {
        return view.getVisibility() == 0;
    }

    /**
     * True only for a nonzero voltage with at least one voltage label. It decides both whether the
     * voltage page opens and whether updateViews writes the voltage text.
     */
    public final boolean hasVoltageInfo(DeviceParamInfo paramInfo) {
        return paramInfo.voltage != 0 && paramInfo.voltageLabels != null && paramInfo.voltageLabels.length > 0;
    }

}
