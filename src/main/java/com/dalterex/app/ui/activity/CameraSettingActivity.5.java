package com.dalterex.app.ui.activity;

import android.view.View;

import androidx.annotation.Nullable;

import app.action.ActionCodes;
import app.async.AsyncTask2;
import app.camera.capability.OemUtils;
import app.camera.device.SettingItem;
import app.command.RemoteCommandExecutor;
import app.ui2.DialogFactory;
import app.util2.TimeUtils;
import com.dalterex.app.R;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.DeviceSdCard;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.widget.config.ConfigTableGroup;
import com.dalterex.app.ui.widget.config.ConfigTableView;
import com.dalterex.base.ui.activity.AbsActionbarActivity;

import dialog.BaseDialog2;
import dialog.WaitingDialog;
import java.util.HashMap;
import java.util.Map;

/**
 * Settings screen for a connected camera. Each change is sent to the device as a command chosen by
 * the item id, and the screen is then refreshed from the reloaded values.
 */
public class CameraSettingActivity extends AbsActionbarActivity {

    public ConfigItem activeItem;
    public ConfigItem rootItem;
    public CameraService cameraService;
    public ConfigItem selectedItem;
    public ConfigItem focusedItem;
    public final int settingType;
    public final HashMap<Integer, ConfigTableGroup> tableGroups;
    public final Map<Integer, ConfigItem> itemsById;

    /**
     * Sends one changed setting to the device. The id picks the device command. The value is
     * passed through for option-style items, while on/off items read their switch state instead.
     * The view is only read for id 4, so for that id it must be a non-null ConfigTableView or the
     * cast and isChecked() fail.
     */
    public void applyItemChange(@Nullable View view, int id, SettingItem currentItem, int value) {

        // Values below -1 are dropped here, before any dialog is shown or command sent. -1 itself
        // passes through.
        if (value < -1) {
            return;
        }
        // The waiting dialog stays up for the whole background call, including the 5 s pause for
        // item 467, and is dismissed in onPostExecute.
        loadingDialog = WaitingDialog.showWaiting(this, getString(R.string.comm_wait_simple), Boolean.TRUE);
        loadingDialog.showForActivity(this);

        // Sends the changed item to the device off the UI thread, then reports the result
        new AsyncTask2<Integer, Integer>(id) {
            // Starts at -1 and is set from the task key in doInBackground. onPostExecute reads it
            // to pick the error message and the follow-up action.
            public int itemId = -1;

            // Returns the device result code, where 0 means success. Item 9 can also return -2
            // without contacting the device.
            @Override
            public Integer doInBackground(Integer key) {
                itemId = key;
                int code;
                // An item with a selected option always goes through the generic
                // setSimpleItemAction, whatever its id. The per-id switch below only runs when
                // there is no selection.
                if (currentItem != null && currentItem.selectedIndex != -1) {
                    code = getApiSender(CameraSettingActivity.this).setSimpleItemAction(key, getDevice(CameraSettingActivity.this), value).code;
                } else {
                    switch (key) {
                        case 4:
                            // Unlike the other switches, id 4 reads the checked state from the
                            // passed view rather than from the item map.
                            code = getApiSender(CameraSettingActivity.this).setVoiceMicrophoneSetting(getDevice(CameraSettingActivity.this), ((ConfigTableView) view).isChecked()).code;
                            break;
                        case 5:
                            // Each on/off case reads the state from the item registered under the
                            // same id. An item missing from the map makes get() return null, and
                            // the call then throws.
                            code = getApiSender(CameraSettingActivity.this).setVideoWideDynamic(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemMap(CameraSettingActivity.this).get(5)).configView.isChecked()).code;
                            break;
                        case 6:
                            code = getApiSender(CameraSettingActivity.this).setVideoMotionCheck(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemMap(CameraSettingActivity.this).get(6)).configView.isChecked()).code;
                            break;
                        case 7:
                            code = getApiSender(CameraSettingActivity.this).setVideoAutoRecord(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemMap(CameraSettingActivity.this).get(7)).configView.isChecked()).code;
                            break;
                        case 251:
                            code = getApiSender(CameraSettingActivity.this).setIRMode(getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 9:
                            // With powerSupplyMode 0 nothing is sent. The -2 returned here is
                            // turned into a dedicated error message for item 9 in onPostExecute.
                            if (getDevice(CameraSettingActivity.this).params.powerSupplyMode == 0) {
                                code = -2;
                            } else {
                                code = getApiSender(CameraSettingActivity.this).setTimelapseRecMode(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemMap(CameraSettingActivity.this).get(9)).configView.isChecked()).code;
                            }
                            break;
                        case 10:
                            code = getApiSender(CameraSettingActivity.this).setVideoWatermark(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemMap(CameraSettingActivity.this).get(10)).configView.isChecked()).code;
                            break;
                        case 11:
                            code = getApiSender(CameraSettingActivity.this).setVideoHorMirror(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemMap(CameraSettingActivity.this).get(11)).configView.isChecked()).code;
                            break;
                        case 12:
                            code = getApiSender(CameraSettingActivity.this).setVideoVerFlip(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemMap(CameraSettingActivity.this).get(12)).configView.isChecked()).code;
                            break;
                        case 13:
                            code = getApiSender(CameraSettingActivity.this).setVideoAllMirror(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemMap(CameraSettingActivity.this).get(13)).configView.isChecked()).code;
                            break;
                        case 14:
                            code = getApiSender(CameraSettingActivity.this).setVideoEncode(getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 15:
                            code = getApiSender(CameraSettingActivity.this).setVTone(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemMap(CameraSettingActivity.this).get(15)).configView.isChecked()).code;
                            break;
                        case 16:
                            code = getApiSender(CameraSettingActivity.this).setTiltSnapshoot(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemMap(CameraSettingActivity.this).get(16)).configView.isChecked()).code;
                            break;
                        case 17:
                            code = getApiSender(CameraSettingActivity.this).setPowerSave(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemMap(CameraSettingActivity.this).get(17)).configView.isChecked()).code;
                            break;
                        case 18:
                            code = getApiSender(CameraSettingActivity.this).setRecOsdSpeed(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemMap(CameraSettingActivity.this).get(18)).configView.isChecked()).code;
                            break;
                        case 19:
                            code = getApiSender(CameraSettingActivity.this).setParkProtect(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemMap(CameraSettingActivity.this).get(19)).configView.isChecked()).code;
                            break;
                        case 20:
                            code = getApiSender(CameraSettingActivity.this).setAntiProtect(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemMap(CameraSettingActivity.this).get(20)).configView.isChecked()).code;
                            break;
                        case 21:
                            code = getApiSender(CameraSettingActivity.this).setStartUpVoice(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemMap(CameraSettingActivity.this).get(21)).configView.isChecked()).code;
                            break;
                        case 22:
                            code = getApiSender(CameraSettingActivity.this).setPowerOffVoice(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemMap(CameraSettingActivity.this).get(22)).configView.isChecked()).code;
                            break;
                        // These ids share one generic switch command keyed by the id itself.
                        // Adding an on/off item that needs no special command only requires
                        // listing its id here.
                        case 23:
                        case 27:
                        case 28:
                        case 29:
                        case 30:
                        case 36:
                        case 38:
                        case 39:
                        case 43:
                        case 44:
                        case 45:
                        case 46:
                        case 47:
                        case 48:
                        case 49:
                        case 50:
                        case 51:
                        case 52:
                        case 429:
                        case 430:
                        case 431:
                        case 432:
                            code = getApiSender(CameraSettingActivity.this).setNormalSwitchAction(key, getDevice(CameraSettingActivity.this), ((ConfigItem) getItemMap(CameraSettingActivity.this).get(key)).configView.isChecked()).code;
                            break;
                        case 24:
                            code = getApiSender(CameraSettingActivity.this).setSnapshotAssociateVideo(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemMap(CameraSettingActivity.this).get(24)).configView.isChecked()).code;
                            break;
                        case 25:
                            code = getApiSender(CameraSettingActivity.this).setLDWS(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemMap(CameraSettingActivity.this).get(25)).configView.isChecked()).code;
                            break;
                        case 26:
                            code = getApiSender(CameraSettingActivity.this).setFCWS(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemMap(CameraSettingActivity.this).get(26)).configView.isChecked()).code;
                            break;
                        case 31:
                            code = getApiSender(CameraSettingActivity.this).setEmotionTip(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemMap(CameraSettingActivity.this).get(31)).configView.isChecked()).code;
                            break;
                        case 32:
                            code = getApiSender(CameraSettingActivity.this).setEDogVoice(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemMap(CameraSettingActivity.this).get(32)).configView.isChecked()).code;
                            break;
                        case 33:
                            code = getApiSender(CameraSettingActivity.this).setVoiceSpeakerSwitch(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemMap(CameraSettingActivity.this).get(33)).configView.isChecked()).code;
                            break;
                        case 34:
                            code = getApiSender(CameraSettingActivity.this).setVoiceCtrlSwitch(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemMap(CameraSettingActivity.this).get(34)).configView.isChecked()).code;
                            break;
                        case 35:
                            code = getApiSender(CameraSettingActivity.this).setAdas(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemMap(CameraSettingActivity.this).get(35)).configView.isChecked()).code;
                            break;
                        case 40:
                            code = getApiSender(CameraSettingActivity.this).setRearMirror(getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 41:
                            code = getApiSender(CameraSettingActivity.this).setHeadLightAlert(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemMap(CameraSettingActivity.this).get(41)).configView.isChecked()).code;
                            break;
                        case 42:
                            code = getApiSender(CameraSettingActivity.this).setFormattingAlert(getDevice(CameraSettingActivity.this), ((ConfigItem) getItemMap(CameraSettingActivity.this).get(42)).configView.isChecked()).code;
                            break;
                        case 201:
                            code = getApiSender(CameraSettingActivity.this).setVideoQuality(getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 202:
                            code = getApiSender(CameraSettingActivity.this).setSnapshotSensor(getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 203:
                            code = getApiSender(CameraSettingActivity.this).setParkingSensorLevel(getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 204:
                            code = getApiSender(CameraSettingActivity.this).setSnapshotImageQuality(getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 205:
                            code = getApiSender(CameraSettingActivity.this).setVideoRecordFileDuration(getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 207:
                            code = getApiSender(CameraSettingActivity.this).setTimelapseRecDuration(getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 208:
                            code = getApiSender(CameraSettingActivity.this).setAntiFlicker(getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 209:
                            code = getApiSender(CameraSettingActivity.this).setVoiceSpeakerLevel(getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 210:
                            code = getApiSender(CameraSettingActivity.this).setMovieExposure(getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 211:
                            code = getApiSender(CameraSettingActivity.this).setTimelapseRecFrameRate(getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 213:
                            code = getApiSender(CameraSettingActivity.this).setFormatType(getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 214:
                            code = getApiSender(CameraSettingActivity.this).setDevWorkMode(getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 215:
                            code = getApiSender(CameraSettingActivity.this).setMicRecordSentivity(getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 216:
                            code = getApiSender(CameraSettingActivity.this).setScreenLight(getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 217:
                            code = getApiSender(CameraSettingActivity.this).setIntoScreenSaverDuration(getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 218:
                            code = getApiSender(CameraSettingActivity.this).setAutoPowerOffDuration(getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 219:
                            code = getApiSender(CameraSettingActivity.this).setTvMode(getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 220:
                            code = getApiSender(CameraSettingActivity.this).setSnapshotImageRes(getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 221:
                            code = getApiSender(CameraSettingActivity.this).setParkingModel(getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 222:
                            code = getApiSender(CameraSettingActivity.this).setVideoWaterOsdItem(getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 223:
                            code = getApiSender(CameraSettingActivity.this).setSnapshotGesture(getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 224:
                            code = getApiSender(CameraSettingActivity.this).setUnitSpeed(getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 225:
                            code = getApiSender(CameraSettingActivity.this).setFormatTimeDuration(getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 226:
                            code = getApiSender(CameraSettingActivity.this).setDevTheme(getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 227:
                            // The command is only sent for this model and brand pair. Every other
                            // device gets 0 without a request. That counts as success, so the
                            // storage text update for 227 in onPostExecute still runs.
                            if ("M9".equalsIgnoreCase(getDevice(CameraSettingActivity.this).model) && "FISANG".equalsIgnoreCase(getDevice(CameraSettingActivity.this).brand)) {
                                code = getApiSender(CameraSettingActivity.this).setSelectSdCard(getDevice(CameraSettingActivity.this), value).code;
                            } else {
                                code = 0;
                            }
                            break;
                        case 228:
                            code = getApiSender(CameraSettingActivity.this).setAdasItem(getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 229:
                            code = getApiSender(CameraSettingActivity.this).setParkingVoltageLevelSaving(getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 230:
                            code = getApiSender(CameraSettingActivity.this).setDevLanguage(getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 231:
                            code = getApiSender(CameraSettingActivity.this).setDrivingFatigueDuration(getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 238:
                            code = getApiSender(CameraSettingActivity.this).setDevTimeZone(getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 239:
                            code = getApiSender(CameraSettingActivity.this).setVideoFileFormat(getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 240:
                            code = getApiSender(CameraSettingActivity.this).setDevTimeFormat(getDevice(CameraSettingActivity.this), value).code;
                            break;
                        // Ids not listed above are sent as a generic item action with the raw
                        // value.
                        default:
                            code = getApiSender(CameraSettingActivity.this).setNormalItemAction(key, getDevice(CameraSettingActivity.this), value).code;
                            break;
                    }
                }

                // The device's item values are reloaded after every attempt, whether it succeeded
                // or failed. For this brand or capability that happens through a command,
                // otherwise only for devApiType 10 in appMode 1. Other devices get no reload here.
                if ("SPT".equalsIgnoreCase(getDevice(CameraSettingActivity.this).brand) || OemUtils.hasCapability0110(getDevice(CameraSettingActivity.this))) {
                    RemoteCommandExecutor.executeSimple(getDevice(CameraSettingActivity.this), AbsApi.Config_All_Items_Value);
                } else {
                    if (getDevice(CameraSettingActivity.this).devApiType == 10 && DalterexSDK.appMode.mode == 1) {
                        getCameraService(CameraSettingActivity.this).deviceRouter.loadingItemsIntoSetting(getDevice(CameraSettingActivity.this));
                    }
                }

                // After a successful 467 the task waits 5 s before returning. onPostExecute then
                // disconnects the device, so the disconnect always follows this pause.
                if (code == 0 && key.intValue() == 467) {
                    TimeUtils.sleep(5000L);
                }
                return code;
            }

            @Override
            public void onPostExecute(Integer msg) {
                // The dialog is dismissed before the destroyed check, so it is closed even when
                // the screen is already going away.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (CameraSettingActivity.this.isDestroyedOrFinishing()) {
                    return;
                }

                // Any non-zero code counts as a failure, and exactly one error is shown per
                // result.
                if (msg != 0) {
                    if (itemId == 201) {
                        // A -2 on an ARK device gets a specific dialog naming the rejected
                        // resolution label. The label is taken at index value, so value must be
                        // within videoGraphicQCLabels. Any other failure for 201 falls back to the
                        // unsupported message.
                        if (msg == -2 && OemUtils.isSpIn(getDevice(CameraSettingActivity.this), "ARK") && getDeviceParamInfo(CameraSettingActivity.this).videoGraphicQCLabels != null) {
                            BaseDialog2 mPick_dialog = DialogFactory.createOneButtonDialog(CameraSettingActivity.this,
                                    CameraSettingActivity.this.getString(R.string.tips_modify_resolution_no_select, CameraSettingActivity.this.getString(R.string.setting_table_plate_recognition), getDeviceParamInfo(CameraSettingActivity.this).videoGraphicQCLabels[value]),
                                    "resolution_no_select");
                            mPick_dialog.setFirstButtonText(CameraSettingActivity.this.getString(R.string.comm_btn_iknown));
                            mPick_dialog.setFirstButtonListener(v -> mPick_dialog.dismiss());
                            mPick_dialog.showForActivity(CameraSettingActivity.this);
                        } else {
                            CameraSettingActivity.this.showError(R.string.comm_dev_unsupport);
                        }
                    } else if (itemId == 9 && msg == -2) {
                        CameraSettingActivity.this.showError(R.string.setting_table_name_qucikvideo_err);
                    } else {
                        CameraSettingActivity.this.showError(R.string.comm_msg_save_failed);
                    }
                } else {
                    // Only items 227 and 467 need a follow-up on success. Every other id goes
                    // straight to the refresh below.
                    switch (itemId) {
                        case 227:
                            // Here value is used as an index into storageList. The card's index
                            // string must parse as an int, or parseInt throws.
                            DeviceSdCard card = getDevice(CameraSettingActivity.this).params.storageList.get(value);
                            updateItemText(CameraSettingActivity.this, getCurrentItem(CameraSettingActivity.this).configView, 101, CameraSettingActivity.this.getString(R.string.storage_con_dev_sdcard_format_confirm), Integer.parseInt(card.index));
                            break;
                        case 467:
                            getCameraService(CameraSettingActivity.this).deviceDisconnect(getDevice(CameraSettingActivity.this));
                            break;
                    }
                }

                // Checked again after the result handling. If the activity is finishing by then,
                // no views are refreshed.
                if (CameraSettingActivity.this.isFinishing()) return;

                // Items in the secondary ADAS group only refresh the fragment's views. Everything
                // else reloads all settings, on failure as well as success, so the screen shows
                // the values reloaded above.
                if (currentItem != null && getFragment(CameraSettingActivity.this) != null && ActionCodes.isSecAdasGroup(currentItem.id)) {
                    getFragment(CameraSettingActivity.this).updateViews();
                } else {
                    reloadSettings(CameraSettingActivity.this);
                    onSettingsLoaded(CameraSettingActivity.this);
                }
            }
        }.execute();
    }
}
