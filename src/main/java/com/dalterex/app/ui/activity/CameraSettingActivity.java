package com.dalterex.app.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.async.AsyncTask2;
import app.camera.capability.OemUtils;
import device.SettingItem;
import app.camera.device.SettingTable;
import app.camera.device.SocUtils;
import app.camera.menu2.AiSettingMenu;
import app.command.RemoteCommandExecutor;
import app.ui2.DialogFactory;
import app.ui2.SystemViewUtils;
import app.util.FileLogger;
import app.util.ThreadUtils;
import app.util2.CollectionUtils;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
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
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.base.ui.fragment.AbsFragment;
import com.dalterex.libs.transport.model.BaseRspMsg;

import dialog.BaseDialog2;

import settings.DevSettingsHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Settings screen for a connected camera. Every row carries its integer table id as the view tag,
 * and the click listeners below route on that id.
 */
public class CameraSettingActivity extends AbsActionbarActivity {

	public static final String TAG = CameraSettingActivity.class.getSimpleName();

	public static final String KEY_DEVICE_STORAGE = "key_device_storage";
	public static final String KEY_MODIFY_PASSWORD = "key_modify_password";

	public ConfigItem firmwareItem, cloudItem, aiSettings;
	public ConfigItem videoSettings, audioSettings, cameraSettings, advancedSettings;
	public ConfigItem displaySettings, deviceSettings, language,   alarmSettings;
	public ConfigItem extraItem, featureBItem,  currentItem, currentPage,   voltageItem;
	public ConfigItem camCountItemA, camCountItemB;

    public ConfigItem[] labelItems,groupRows;

    public ScrollView scrollView;
    public LinearLayout container;

    public final int columnCount = 10;

    /**
     * The LinkedHashMap keeps groups in insertion order, so iterating them matches the order they
     * were added.
     */
    public final Map<Integer, List<ConfigTableView>> viewsByGroup = new LinkedHashMap<>();
    /**
     * The field is typed HashMap, but the instance is a LinkedHashMap, so iteration still follows
     * insertion order.
     */
    public final HashMap<Integer, ConfigTableGroup> tableGroups = new LinkedHashMap<>();
    public final Map<Integer, ConfigItem> itemsById = new LinkedHashMap<>();
    public final List<ConfigTableView> allViews = new ArrayList<>();
	public ConfigItem rowV,rowW,rowX,rowY,rowZ;

    /**
     * -1 means no mode has been set yet.
     */
    public int currentMode = -1;
    public boolean enabled = true;

    public boolean inBackgroundTask = false;
    public long lastClickTime = 0;

    public boolean firstLoad = true;

    public Device device;
	public CameraService cameraService;
    public DeviceParamInfo paramInfo;
    public AbsDevApiSender apiSender;
    public DevSettingsHolder apiHelper;

    public AbsFragment currentFragment;
    public FrameLayout fragmentContainer;

    /**
     * Volatile, so a write from one thread is seen by reads on other threads.
     */
    public volatile boolean pendingUpdate = false;

    public TextView statusText;

    // 点击事件：弹出选项列表或进入二级页面
    public final View.OnClickListener nextClickListener = view -> {
        Object data = view.getTag();
        // Rows without an Integer tag are ignored rather than cast.
        if (!(data instanceof Integer)) {
            return;
        }
        int tableId = (int) data;
        SettingTable settings = DalterexSDK.settingTable;
        // The settings table may be null; then every id goes to the hard-coded switch below.
        SettingItem item = settings != null ? settings.getAllItems().get(tableId):null;
        // Any table item with a selectedIndex other than -1 stops here and never reaches the
        // switch. Its option list opens only when isItemEnabled returns false.
        if (item != null && item.selectedIndex != -1) {
            if(!isItemEnabled(this,tableId,item)){
                updateItemValues(this,view,tableId,item.selectedIndex,item.options);
            }
            return;
        }

        // Fetched once and shared by the cases below.
        DeviceParamInfo info = getDeviceParamInfo(CameraSettingActivity.this);
        switch (tableId){
			case 14:
				updateItemValues(this,view,tableId,info.videoEncode,
						info.videoEncodeLabels);
				break;

			case 40:
				int cur = info.rearMirror;
				updateItemValues(this,view,tableId,cur,
						info.rearMirrorLabels);
				break;
			case 260:
			// Both ids only ask for confirmation before acting.
			case 102:
				showOperationConfirm(view,tableId);
				break;
			case 221:
				// A powerSupplyMode of 0 blocks this item with an error, and the mode is logged.
				if(getDevice(this).params.powerSupplyMode == 0){
					showError(R.string.setting_table_name_qucikvideo_err);
					FileLogger.log(TAG, "powerSupplyMode is:" + getDevice(this).params.powerSupplyMode);
					return;
				}

				// Only these two app modes pick a park mode from a list. All others get a
				// confirmation dialog instead.
				if(DalterexSDK.appMode == AppMode.peztio || DalterexSDK.appMode == AppMode.navycrest){
					String[] labels = info.parkModeLabels;
					int target = info.parkMode;
					updateItemValues(this,view,tableId, target , labels);
				}else{
					showOperationConfirm(view,tableId);
				}
                break;
			case 202:
				String[] gLabels = info.gSensorLabels;
				updateItemValues(this,view,tableId, info.gSensor, gLabels);
				break;
			case 203:
				String[] psensorLabels = info.parkingSensorLabels;
				updateItemValues(this,view,tableId, info.parkingSensor, psensorLabels);
				break;
			case 204:
				String[] captureQualityLabels = info.captureQualityLabels;
				updateItemValues(this,view,tableId, info.captureQuality, captureQualityLabels);
				break;
			case 205:
				String[] recordFLabesl = info.recordFileDurationLabels;
				updateItemValues(this,view,tableId, info.recordFileDuration, recordFLabesl);
				break;
            case 201:
                String[] videoGraphicQCStrings = info.videoGraphicQCLabels;
                DeviceParamInfo p = getDeviceParamInfo(CameraSettingActivity.this);
                // The dialog takes a list position, not the stored index, so the current index is
                // mapped to its position. If options have indices [0, 2, 5] and the current one is
                // 5, res becomes 2. With no match, res ends equal to the list size.
                int res = 0;
                // 查找当前分辨率在选项中的位置
                for (DeviceParamInfo.RecordResolutionInfo x:p.videoGraphicQCOptions){
                    if (x.index == getDeviceParamInfo(CameraSettingActivity.this).videoGraphicQC.index){
                        break;
                    }
                    res++;
                }
                updateItemValues(this, view,tableId, res, videoGraphicQCStrings);
                break;
            case 207:
                // Same power-supply guard as id 221, but without logging.
                if(getDevice(this).params.powerSupplyMode == 0){
                    showError(R.string.setting_table_name_qucikvideo_err);
                    return;
                }

                String[] ss = info.timelapseRecDurationLabels;
                updateItemValues(this, view, tableId, info.timelapseRecDuration, ss);
                break;
            case 211:
                String[] sd = info.timelapseRecFrameRateLabels;
                updateItemValues(this, view, tableId, info.timelapseRecFrameRate, sd);
                break;
            case 210:
                updateItemValues(this, view, tableId, info.movieExposure, info.movieExposureLabels);
                break;
            case 208:
                updateItemValues(this, view, tableId, info.antiFlicker, info.antiFlickerLabels);
                break;
            case 209:
                updateItemValues(this, view, tableId, info.voiceSpeaker, info.voiceSpeakerLabels);
                break;
            case 213:
                updateItemValues(this, view, tableId, info.formateType, info.formateTypeLabels);
                break;
            case 214:
                updateItemValues(this, view, tableId, info.devWorkMode, info.devWorkModeLabels);
                break;
            case 215:
                updateItemValues(this, view, tableId, info.micSensitivity, info.micSensitivityLabels);
                break;
            case 216:
                updateItemValues(this, view, tableId, info.screenLight, info.screenLightLabels);
                break;
            case 217:
                updateItemValues(this, view, tableId, info.autoScreenSaverDuration, info.autoScreenSaverDurationLabels);
                break;
            case 218:
                updateItemValues(this, view, tableId, info.autoPowerOffDuration, info.autoPowerOffDurationLabels);
                break;
            case 219:
                updateItemValues(this, view, tableId, info.displayMode, info.displayModeLabels);
                break;
            case 220:
                updateItemValues(this, view, tableId, info.captureResolution, info.captureResolutionLabels);
                break;
            case 222:
                updateItemValues(this, view, tableId, info.videoOsdItem, info.videoOsdItemLabels);
                break;
            case 223:
                updateItemValues(this, view, tableId, info.gestureSensor, info.gestureSensorLabels);
                break;
            case 224:
                updateItemValues(this, view, tableId, info.speedUnit, info.speedUnitLabels);
                break;
            case 225:
                updateItemValues(this, view, tableId, info.formateTimeDuration, info.formateTimeDurationLabels);
                break;
            case 226:
                updateItemValues(this, view, tableId, info.theme, info.themeLabels);
                break;
            case 229:
                // When checkVoltageInfo accepts the info, a dedicated page opens instead of the
                // option list.
                if(checkVoltageInfo(this, info)){
                    setCurrentFragment(this, new VoltageLevelFragment().setup(this, getCameraService(this), getDevice(this)));
                    showFragmentFor(this, getCurrentFragment(this));
                    setStatusText(getString(R.string.setting_table_name_voltage));
                    return;
                }
                updateItemValues(this, view, tableId, info.voltageIndex, info.voltageLabels);
                break;
            case 228:
                updateItemValues(this, view, tableId, info.adasItem, info.adasItemLabels);
                break;
            case 230:
                updateItemValues(this, view, tableId, info.language, info.languageLabels);
                break;
            case 231:
                updateItemValues(this, view, tableId, info.drivingFatigueDuration, info.drivingFatigueDurationLabels);
                break;
            case 232:
                updateItemValues(this, view, tableId, info.captureExposure, info.captureExposureLabels);
                break;
            case 233:
                updateItemValues(this, view, tableId, info.captureSharpness, info.captureSharpnessLabels);
                break;
            case 234:
                updateItemValues(this, view, tableId, info.captureISO, info.captureISOLabels);
                break;
            case 235:
                updateItemValues(this, view, tableId, info.captureOSDItem, info.captureOSDItemLabels);
                break;
            case 236:
                updateItemValues(this, view, tableId, info.captureWhiteBalance, info.captureWhiteBalanceLabels);
                break;
            case 237:
                updateItemValues(this, view, tableId, info.motionDetect, info.motionDetectLabels);
                break;
            case 238:
                updateItemValues(this, view, tableId, info.timeZone, info.timeZoneLabels);
                break;
            case 239:
                updateItemValues(this, view, tableId, info.videoFileFormat, info.videoFileFormatLabels);
                break;
            case 240:
                updateItemValues(this, view, tableId, info.timeFormat, info.timeFormatLabels);
                break;
            case 241:
                updateItemValues(this, view, tableId, info.slowMotionPlay, info.slowMotionPlayLabels);
                break;
            case 242:
                updateItemValues(this, view, tableId, info.screenSaverMode, info.screenSaverModeLabels);
                break;
            case 243:
                updateItemValues(this, view, tableId, info.hourClock, info.hourClockLabels);
                break;
            case 244:
                updateItemValues(this, view, tableId, info.bitRate, info.bitRateLabels);
                break;
            case 245:
                updateItemValues(this, view, tableId, info.videoColor, info.videoColorLabels);
                break;
            case 246:
                updateItemValues(this, view, tableId, info.bsd, info.bsdLabels);
                break;
            case 247:
                updateItemValues(this, view, tableId, info.bsdVoiceMode, info.bsdVoiceModeLabels);
                break;
            case 248:
                updateItemValues(this, view, tableId, info.hudMode, info.hudModeLabels);
                break;
            case 249:
                updateItemValues(this, view, tableId, info.captureDelay, info.captureDelayLabels);
                break;
            case 250:
                updateItemValues(this, view, tableId, info.autoScreenSaverSecDuration, info.autoScreenSaverSecDurationLabels);
                break;
            case 251:
                updateItemValues(this, view, tableId, info.irSwitch, info.irSwitchLabels);
                break;


            //二级页面
			case 8000:
				setCurrentFragment(this, new SettingDeviceAccountFragment().setup(this,getCameraService(this),getDevice(this),"setting_username"));
				showFragmentFor(this, getCurrentFragment(this));
				setStatusText(getString(R.string.device_setting_wifi_name));
				break;
			case 8001:
				setCurrentFragment(this, new SettingDeviceAccountFragment().setup(this,getCameraService(this),getDevice(this),"setting_password"));
				showFragmentFor(this, getCurrentFragment(this));
				setStatusText(getString(R.string.device_setting_wifi_password));
				break;
			case 8002:
				// Only for KAIYI devices while the loading flag is set. The flag is cleared before
				// the command starts, so a second tap during the run falls through to copying the
				// version.
				if("KAIYI".equalsIgnoreCase(getDevice(this).sp) && isLoading(this) ){
					setLoading(this, false);
					new AsyncTask2<String, Integer>() {

						@Override
						public Integer doInBackground(String param) {

							BaseRspMsg msg = RemoteCommandExecutor.executeSimple(getDevice(CameraSettingActivity.this), AbsApi.DEV_UPDATE_LOCAL);
							// Holds the result for one second, so the flag is restored at least
							// one second after the command returns.
							ThreadUtils.sleep(1000);
							return msg.faultNo;
						}

						@Override
						public void onPostExecute(Integer result) {
							setLoading(CameraSettingActivity.this, true);
						}
					}.execute();
					return;
				}
				// Every other case copies the firmware version string to the clipboard.
				SystemViewUtils.copyToClipboard(CameraSettingActivity.this, getDevice(this).version);
				break;
			case 8003:
				setCurrentFragment(this, new QRCodeFragment().setup(this,getDevice(this)));
				showFragmentFor(this, getCurrentFragment(this));
				setStatusText(getString(R.string.setting_table_name_qrcode));
				break;
			case 8004:
				setCurrentFragment(this, new GpsSignalFragment().attachDevice(this,getDevice(this)));
				showFragmentFor(this, getCurrentFragment(this));
				setStatusText(getString(R.string.setting_table_gps_signal));
				break;
            case 301:
                setCurrentFragment(this, new SettingEdogRadarFragment().setup(this,getCameraService(this),getDevice(this),getApiHelper(this),getApiSender(this)));
                showFragmentFor(this, getCurrentFragment(this));
                setStatusText(getString(R.string.setting_table_name_edog_radar));
                break;
			case 101: //SD卡格式化页面
				// With a storage error, the format page opens directly and the confirmation dialog
				// is skipped.
				if(SocUtils.hasStorageError(getDevice(this))){
					setCurrentFragment(this, new SettingSDCardFormatFragment().setup(this));
					showFragmentFor(this, getCurrentFragment(this));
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
            // Expects an Integer tag and a non-null settings table; neither is checked here.
            int tableId = (Integer) view.getTag();
            SettingItem item = DalterexSDK.settingTable.getAllItems().get(tableId);
            if (item != null) {
                refreshItemView(CameraSettingActivity.this, view, tableId, item);
            }
        }
    };

	public final View.OnClickListener fragmentClickListener = v -> {
        // The lookup is keyed by the tag object itself.
        SettingItem item = DalterexSDK.settingTable .items.get(v.getTag());
        if (item == null) {
			return;
		}
        // Assumes the device's cmdMap is an AiSettingMenu. Each special page opens only when its
        // menu values are present.
        if ( item.key.equals( "setting.kaiyi.ai") && ((AiSettingMenu)getDevice(this).cmdMap).aiMenuValues != null) {
            setCurrentFragment(this, new SettingAiKaiyiFragment().setup(CameraSettingActivity.this, getDevice(this)));
            showFragmentFor(this, getCurrentFragment(this));
        } else if (item.key.equals("setting.kaiyi.platform")
                && ((AiSettingMenu)getDevice(this).cmdMap).defaultAiMenuValues != null) {
            setCurrentFragment(this, new SettingPlatformKaiyiFragment().setup(CameraSettingActivity.this, getDevice(this)));
            showFragmentFor(this, getCurrentFragment(this));
        } else if (!DalterexSDK.settingTable.groupedItems.isEmpty()) {
            String key = item.key;
			// Groups are keyed by the hash code of the item key, so they must be stored under the
			// same hash.
			Map<Integer, SettingItem> items = DalterexSDK.settingTable.groupedItems.get(key.hashCode());
            // 判断是否二级页面
            if (items != null && !items.isEmpty()) {
                setCurrentFragment(this, new SettingSecondPageFragment().setup(CameraSettingActivity.this, getDevice(this), item, items));
                showFragmentFor(this, getCurrentFragment(this));
            }
        }
    };


    public final View.OnClickListener onToggleClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int tableId = (Integer) view.getTag();
            // finalItem is null when the table or the id is missing, and it is still passed on.
            SettingItem finalItem = DalterexSDK.settingTable != null ? DalterexSDK.settingTable.getAllItems().get(tableId):null;
            ConfigTableView viewTmp = (ConfigTableView)view;
            // The click has already flipped the checked state, so the target is the new state: 1
            // for checked, 0 for unchecked.
            int targetValue = viewTmp.isChecked() ? 1:0;
            // Id 467 applies only after the user confirms, because the change needs a restart.
            if (tableId == 467) {//修改后需重启，先确认
                String msgStr = getString(R.string.tips_modify_setting_restart);
                final BaseDialog2 dialog = DialogFactory.createTwoButtonDialog(getApiSenderContext(), msgStr, "showConfirmDialog");
                dialog.setFirstButtonText(getString(R.string.comm_btn_cancel));
                dialog.setSecondButtonText(getString(R.string.comm_btn_confirm));
                dialog.setFirstButtonListener(arg -> {
                    dialog.dismiss();
                    // Cancelling flips the switch back, undoing the flip made by the click.
                    viewTmp.setChecked(!viewTmp.isChecked());
                });
                dialog.setSecondButtonListener(arg -> {
                    dialog.dismiss();
                    applyItemChange(view, tableId, finalItem, targetValue);
                });
                dialog.showForActivity(CameraSettingActivity.this);
                return;
            }

			// For HYT devices of model F9 Lite, ids 11 and 12 may change only when all the listed
			// ADAS items are off.
			if (DalterexSDK.settingTable != null
					&& OemUtils.isSpIn(getDevice(CameraSettingActivity.this), "HYT")
					&& OemUtils.isModelIn(getDevice(CameraSettingActivity.this), "F9 Lite")) {
				if (tableId == 11 || tableId == 12) {
					Set<Map.Entry<Integer, SettingItem>> its = DalterexSDK.settingTable.getAllItems().entrySet();
					List<Map.Entry<Integer, SettingItem>> filter = CollectionUtils.filter(its,
							obj -> "LDW_SENSITIVITY".equalsIgnoreCase(obj.getValue().key)
									|| "LDW_SPEED".equalsIgnoreCase(obj.getValue().key)
									|| "FCW_SENSITIVITY".equalsIgnoreCase(obj.getValue().key)
									|| "FCW_SPEED".equalsIgnoreCase(obj.getValue().key)
									|| "FMW_SENSITIVITY".equalsIgnoreCase(obj.getValue().key));
					List<Map.Entry<Integer, SettingItem>> filtered = CollectionUtils.filter(filter,
							obj -> {
								 SettingItem value = obj.getValue();
								 if(value.isAvailable()){
								 	  // Items with no options never count as off. selectedIndex
								 	  // must be a valid position in options.
								 	  if(value.options.length >0) {
                                          return "OFF".equalsIgnoreCase(value.options[value.selectedIndex]);
                                      }
								 }
								return false;
							});
					// size counts the matched items, size2 those set to OFF. If 5 items match and
					// 4 are OFF, the sizes differ and the dialog is shown. Unavailable items count
					// as not off. With no matches, both are 0 and the change goes ahead.
					int size = CollectionUtils.size(filter);
					int size2 = CollectionUtils.size(filtered);
					// ADAS 相关项未全部关闭时给出提示
					if(size != size2){
						final BaseDialog2 d = DialogFactory.createOneButtonDialog(CameraSettingActivity.this, getString(R.string.tips_mirroring_no_setting_for_adas), "MIRROR_NO_SETTING");
						d.setFirstButtonText(CameraSettingActivity.this.getString(R.string.comm_btn_iknown));
						d.setFirstButtonListener(arg-> d.dismiss());
						d.showForActivity(CameraSettingActivity.this);
						return;
					}
				}
			}
           // The normal path, also reached once the ADAS check passes.
           applyItemChange(view,tableId,finalItem,targetValue);
        }
    };

}
