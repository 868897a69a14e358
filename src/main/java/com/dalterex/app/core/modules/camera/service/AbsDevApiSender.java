/*
 * Sends settings and control commands for a camera Device through RemoteCommandExecutor and keeps
 * the locally cached `dev.params` in step with what the device accepted. Most setters follow one
 * pattern. They save the current cached value, write the new one into params, send a command, and
 * put the old value back when the response reports a fault. A few methods chain several commands,
 * such as formatting, reset and Wi-Fi reboot. Some post CameraEBusMsg events on the default
 * EventBus or save values to SharedPrefsUtil or the local config. Every call runs on the caller's
 * thread and returns the response it received, and several methods only return a default response,
 * which subclasses of this abstract class can override.
 */
package com.dalterex.app.core.modules.camera.service;

import org.greenrobot.eventbus.EventBus;
import app.toast.ToastUtil;

import app.share.StringUtils;
import app.util.FileLogger;
import app.util.ThreadUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.R;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseRspMsg;

import app.command.RemoteCommandExecutor;

import app.camera.device.SettingItem;


import java.util.List;

import org.json.JSONObject;

public abstract class AbsDevApiSender {

    public static final int ACTION_SWITCH_SPEAKER_MAX = 3;
    public static final int ACTION_SWITCH_SPEAKER_MUTE = 2;

    /**
     * Log tag passed to every FileLogger call made in this class.
     */
    private final String TAG = "AbsDevApiSender";


    /**
     * Built once in the constructor and returned as the same instance by queryGpsSignal, so any
     * change a caller makes to it is seen by every later caller.
     */
    protected BaseRspMsg successRspMsg;
    /**
     * Constructed with code -1, unlike the default-constructed success instance.
     */
    protected BaseRspMsg failedRspMsg;

    /**
     * Both shared response objects are created here, so they exist before any subclass method can
     * return them.
     */
    public AbsDevApiSender() {
        successRspMsg = new BaseRspMsg();
        failedRspMsg = new BaseRspMsg(-1);
    }

    /**
     * 升级上传URL 与 升级文件信息
     */
    public BaseRspMsg getUpdateUploadUrl(Device dev) {
        // The response of this first query is discarded. It is sent before the upload-URL query,
        // which runs second.
        RemoteCommandExecutor.executeWithParam(dev, AbsApi.DEV_QUERY_UPDATE_MULTIPLE_INFO,
                null);
        // Only the upload-URL query's response reaches the caller, so a failure of the first query
        // is not visible here.
        return RemoteCommandExecutor.executeWithParam(dev,
                AbsApi.DEV_QUERY_UPDATE_UPLOAD_URL, null);
    }

    /**
     * ADAS预警 on/off
     */
    public BaseRspMsg setAdas(Device devId, boolean on) {
        // The new value goes into params before the send because executeSimple is given no value
        // of its own. For example, with adasSwitch 0 and on=true, params become 1. If the response
        // has faultNo 5, adasSwitch is set back to 0 so the cache matches the device again.
        int old = devId.params.adasSwitch;
        devId.params.adasSwitch = on ? 1 : 0;
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(devId,
                AbsApi.Config_ALARM_ADAS);
        // Any non-zero faultNo counts as failure here. Other setters in this class test
        // isSuccess() instead.
        if (result.faultNo != 0) {
            devId.params.adasSwitch = old;
        }
        return result;
    }

    /**
     * adas項目预警设置
     */
    public BaseRspMsg setAdasItem(Device devId, int item) {
        // Takes the item value as given, with no range check, and restores it on a non-zero
        // faultNo.
        int old = devId.params.adasItem;
        devId.params.adasItem = item;
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(devId,
                AbsApi.Config_ALARM_ADAS_ITEMS);
        if (result.faultNo != 0) {
            devId.params.adasItem = old;
        }
        return result;
    }

    /**
     * 设置抗闪烁
     */
    public BaseRspMsg setAntiFlicker(Device devId, int val) {
        // The flicker value is stored as passed and rolled back if the device reports a fault.
        int old = devId.params.antiFlicker;
        devId.params.antiFlicker = val;
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(devId,
                AbsApi.Config_ANTI_FLICKER);
        if (result.faultNo != 0) {
            devId.params.antiFlicker = old;
        }
        return result;
    }

    public BaseRspMsg setAntiProtect(Device dev, boolean protect) {
        // The boolean is stored as 1 or 0 in the int field, the same encoding used by every on/off
        // setter below.
        int old = dev.params.antiProtect;
        dev.params.antiProtect = protect ? 1 : 0;
        BaseRspMsg rsp = RemoteCommandExecutor.executeSimple(dev,
                AbsApi.Config_Video_AntiProtect);
        if (rsp.faultNo != 0) {
            dev.params.antiProtect = old;
        }
        return rsp;
    }

    public BaseRspMsg setAudioRecord(Device dev, boolean open) {
        int old = dev.params.audioRecord;
        dev.params.audioRecord = open ? 1 : 0;
        // This command carries the 1/0 value explicitly as well as writing it into params.
        // Rollback depends on isSuccess() rather than faultNo.
        BaseRspMsg rsp = RemoteCommandExecutor.executeWithParam(dev,
                AbsApi.Media_Audio_SetRecordStatus, open ? 1 : 0);
        if (!rsp.isSuccess()) {
            dev.params.audioRecord = old;
        }
        return rsp;
    }

    public BaseRspMsg setAutoPowerOffDuration(Device dev, int duration) {
        // The duration is cached as given, for example 3 stays 3, and the old value returns on a
        // fault.
        int old = dev.params.autoPowerOffDuration;
        dev.params.autoPowerOffDuration = duration;
        BaseRspMsg rsp = RemoteCommandExecutor.executeSimple(dev,
                AbsApi.Config_PowerOff_Delay);
        if (rsp.faultNo != 0) {
            dev.params.autoPowerOffDuration = old;
        }
        return rsp;
    }

    /**
     * 設定設備證書數據
     */
    public BaseRspMsg setDevCertinfo(Device dev) {
        try {
            // Builds the preference key by putting the device UUID into the template. A devUuid of
            // "abc" gives "certid_abc_tagstring".
            final String tagString = "certid_{uuid}_tagstring"
                    .replace("{uuid}", dev.devUuid);
            // The stored JSON is the pending certificate for this device. An empty string, which
            // is also the default when nothing is stored, means there is nothing to send.
            String objectString = SharedPrefsUtil.get(tagString, "");
            if (!StringUtils.isEmpty(objectString)) {
                JSONObject json = new JSONObject(objectString);
                // Clears the cached token before the certificate fields are copied in, so the
                // cloud settings hold only the certificate values.
                dev.cloud.token = null;
                // optString yields an empty string for a missing key, so absent fields become
                // empty rather than null.
                dev.cloud.certid = json.optString("certid");
                dev.cloud.certsk = json.optString("certsk");
                dev.cloud.host = json.optString("host");
            } else {
                // Returns early without contacting the device when no pending certificate is
                // stored.
                return new BaseRspMsg();
            }
        } catch (Throwable e) {
            // If reading or parsing throws, the error is logged and control falls through to send
            // the certificate command with whatever cloud fields are currently set.
            FileLogger.errorWithThrowable(TAG, "setDevCertinfo", e);
        }
        BaseRspMsg rsp = RemoteCommandExecutor.executeSimple(dev,
                AbsApi.Basic_Device_SetCertinfo);
        // After a successful send the stored entry is blanked. A later call then finds it empty
        // and returns early instead of sending the same certificate again.
        if (rsp.isSuccess()) {
            final String tagString = "certid_{uuid}_tagstring"
                    .replace("{uuid}", dev.devUuid);
            SharedPrefsUtil.put(tagString, "");
        }
        return rsp;
    }

    public BaseRspMsg setDevLanguage(Device dev, int value) {
        // Language index is cached before sending and restored if faultNo is non-zero.
        int old = dev.params.language;
        dev.params.language = value;
        BaseRspMsg rsp = RemoteCommandExecutor.executeSimple(dev,
                AbsApi.Basic_Device_SetLanguage);
        if (rsp.faultNo != 0) {
            dev.params.language = old;
        }
        return rsp;
    }

    public BaseRspMsg setDevTheme(Device dev, int value) {
        // Theme index follows the same save, send, restore sequence.
        int old = dev.params.theme;
        dev.params.theme = value;
        BaseRspMsg rsp = RemoteCommandExecutor.executeSimple(dev,
                AbsApi.Basic_Device_SetTheme);
        if (rsp.faultNo != 0) {
            dev.params.theme = old;
        }
        return rsp;
    }

    public BaseRspMsg setDevTimeFormat(Device dev, int value) {
        // Rejects a position that has no matching option. With three options, values 0 to 2 pass
        // and 3 is logged and refused before anything is sent. No lower bound is checked here.
        if (dev.params.timeFormatOptions == null
                || value >= dev.params.timeFormatOptions.length) {
            FileLogger.warn(TAG, "null == dev.params.timeFormatOptions?"
                    + (dev.params.timeFormatOptions == null) + ", position:"
                    + value);
            // Refusal returns a default-constructed response, not failedRspMsg.
            return new BaseRspMsg();
        }
        int old = dev.params.timeFormat;
        dev.params.timeFormat = value;
        BaseRspMsg rsp = RemoteCommandExecutor.executeSimple(dev,
                AbsApi.Basic_Device_SetTimeFormat);
        if (rsp.faultNo != 0) {
            dev.params.timeFormat = old;
        } else {
            // Only in the app mode compared here does a successful change also update the SDK
            // config's time-format string.
            if (DalterexSDK.appMode == AppMode.theta) {
                // Position 0 maps to an empty string. Any higher position maps to the entry one
                // place earlier in the config's format list, so value 2 reads index 1.
                String value2 = value > 0 ? DalterexSDK.configMgr.getTimeFormates()
                        .get(value - 1) : "";
                DalterexSDK.configMgr.setTimeFormat(value2);
            }
        }
        return rsp;
    }

    public BaseRspMsg setDevTimeZone(Device dev, int index) {
        // Time zone is stored as an index and restored on a fault.
        int old = dev.params.timeZone;
        dev.params.timeZone = index;
        BaseRspMsg rsp = RemoteCommandExecutor.executeSimple(dev,
                AbsApi.Config_Time_Zone);
        if (rsp.faultNo != 0) {
            dev.params.timeZone = old;
        }
        return rsp;
    }

    public BaseRspMsg setDevWorkMode(Device dev, int value) {
        // Work mode value is cached first and reverted if the device rejects it.
        int old = dev.params.devWorkMode;
        dev.params.devWorkMode = value;
        BaseRspMsg rsp = RemoteCommandExecutor.executeSimple(dev,
                AbsApi.Config_Dev_WorkMode);
        if (rsp.faultNo != 0) {
            dev.params.devWorkMode = old;
        }
        return rsp;
    }

    /**
     * WIFI SSID或密码设置
     */
    public BaseRspMsg setDeviceAccount(Device device, String username,
                                       String password, boolean isWifi) {
        // Both username and password are placed in the request whichever command is chosen. A put
        // that throws is only logged, and the request is still sent with whatever keys were added.
        JSONObject req = new JSONObject();
        try {
            req.put("username", username);
            req.put("password", password);
        } catch (Exception e) {
            FileLogger.verbose(TAG, e.toString());
        }
        // isWifi=true selects the name command and false selects the password command. The same
        // JSON body goes with either.
        return RemoteCommandExecutor.executeWithParam(device,
                isWifi ? AbsApi.Manage_Wifi_Name
                        : AbsApi.Manage_Wifi_Password, req);
    }

    /**
     * 同步手机日期与时间
     */
    public void setDeviceDatetime(Device dev) {
        // Date is sent before time. Both responses are dropped, so the caller cannot tell whether
        // either succeeded.
        RemoteCommandExecutor.executeSimple(dev, AbsApi.Basic_Device_SetDate);
        RemoteCommandExecutor.executeSimple(dev, AbsApi.Basic_Device_SetTime);
    }

    public BaseRspMsg setDeviceRebootWifi(Device dev) {
        BaseRspMsg result = RemoteCommandExecutor
                .executeSimple(dev, AbsApi.Manage_Reboot_Wifi);
        // The Wi-Fi-disconnected event is posted only when the response reports valid data.
        // Listeners are told the link will drop before this method returns.
        if (result.hasValidData()) {
            CameraEBusMsg<Device> msg = new CameraEBusMsg<Device>(
                    CameraEBusMsg.DEVICE_WIFI_DISCONNECTED, dev);
            EventBus.getDefault().post(msg);
        }
        return result;
    }

    public BaseRspMsg setDeviceReset(Device device) {
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Manage_Reset_Config);
        // On a successful reset the follow-up depends on the device. If needRebootWifi is false
        // and devType is 2, the system is rebooted. If needRebootWifi is false and devType is
        // neither 1 nor 2, base info is fetched again. Otherwise the user is told the device will
        // reboot and Wi-Fi is restarted.
        if (result.faultNo == 0) {
            if (!device.params.needRebootWifi && device.devType != 1) {
                if (device.devType == 2) {
                    RemoteCommandExecutor.executeSimple(device,
                            AbsApi.Manage_Reboot_System);
                } else {
                    getDeviceBaseinfo(device);
                }
            } else {
                ToastUtil.showLong(R.string.dev_will_reboot);
                // Goes through setDeviceRebootWifi so the disconnect event is also posted when
                // that response has valid data.
                setDeviceRebootWifi(device);
            }
        } else if ((device.getModel() + "@" + device.getBrand()).equals("A2@pasens")) {
            result = new BaseRspMsg();
        }
        return result;
    }

    /**
     * 格式化SDCARD
     */
    public BaseRspMsg setDeviceSdcardFormat(Device device, int cardType) {
        // Recording is stopped first and its outcome is ignored. The format is then attempted
        // whether or not the stop succeeded.
        setMediaRecordStatus(device, false);// 格式化操作会关闭录像
        BaseRspMsg result = RemoteCommandExecutor.executeWithParam(device,
                AbsApi.Manage_Sdcard_Format, cardType);
        // On success the cached used space is zeroed at once. Base info and card presence are then
        // queried again, and listeners are notified after both refreshes.
        if (result.isSuccess()) {
            device.params.sdUsed = 0;
            getDeviceBaseinfo(device);
            sdcardPresentQuery(device);
            CameraEBusMsg<Device> msg = new CameraEBusMsg<Device>(
                    CameraEBusMsg.DEVICE_SDCARD_FORMAT_SUCCESS, device);
            EventBus.getDefault().post(msg);
        }
        return result;
    }

    public BaseRspMsg setDrivingFatigueDuration(Device device, int index) {
        // Fatigue duration is stored as an index and reverted on a non-zero faultNo.
        int old = device.params.drivingFatigueDuration;
        device.params.drivingFatigueDuration = index;
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Config_Driving_Fatigue);
        if (result.faultNo != 0) {
            device.params.drivingFatigueDuration = old;
        }
        return result;

    }

    /**
     * 测速或红灯照相语音提示播报 on/off
     */
    public BaseRspMsg setEDogVoice(Device device, boolean on) {
        int old = device.params.edogSwitch;
        // Switch value 1 or 0 is cached before the send and restored on a fault.
        device.params.edogSwitch = on ? 1 : 0;
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Config_EDOG_SWITCH);
        if (result.faultNo != 0) {
            device.params.edogSwitch = old;
        }
        return result;
    }

    public BaseRspMsg setEmotionTip(Device device, boolean on) {
        int old = device.params.emotionTip;
        // The on/off value is written into params first and rolled back if the device reports a
        // fault.
        device.params.emotionTip = on ? 1 : 0;
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Config_VOICE_EMOTION_TIP);
        if (result.faultNo != 0) {
            device.params.emotionTip = old;
        }
        return result;
    }

    /**
     * 前向碰撞预警 on/off
     */
    public BaseRspMsg setFCWS(Device device, boolean on) {
        int old = device.params.fcwsSwitch;
        // Same pattern: cache 1 or 0, send, restore on a non-zero faultNo.
        device.params.fcwsSwitch = on ? 1 : 0;
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Config_ALARM_FCWS);
        if (result.faultNo != 0) {
            device.params.fcwsSwitch = old;
        }
        return result;
    }

    public BaseRspMsg setFormatTimeDuration(Device device, int v) {
        // Format interval is cached as given and restored if rejected.
        int old = device.params.formateTimeDuration;
        device.params.formateTimeDuration = v;
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Config_format_time_duration);
        if (result.faultNo != 0) {
            device.params.formateTimeDuration = old;
        }
        return result;
    }

    public BaseRspMsg setFormatType(Device device, int v) {
        // Format type value follows the same save, send, restore steps.
        int old = device.params.formateType;
        device.params.formateType = v;
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Config_format_type);
        if (result.faultNo != 0) {
            device.params.formateType = old;
        }
        return result;
    }

    public BaseRspMsg setFormattingAlert(Device device, boolean open) {
        int old = device.params.formatAlert;
        device.params.formatAlert = open ? 1 : 0;
        // The raw boolean is passed as the command parameter, while params keep the int 1 or 0.
        BaseRspMsg result = RemoteCommandExecutor.executeWithParam(device,
                AbsApi.Config_Format_Alert, open);
        if (result.faultNo != 0) {
            device.params.formatAlert = old;
        }
        return result;
    }

    public BaseRspMsg setHeadLightAlert(Device device, boolean on) {
        int old = device.params.headLightAlert;
        device.params.headLightAlert = on ? 1 : 0;
        // As with the format alert, the boolean goes out as the parameter and the cached field
        // holds 1 or 0.
        BaseRspMsg result = RemoteCommandExecutor.executeWithParam(device,
                AbsApi.Config_HeadLight_Alert, on);
        if (result.faultNo != 0) {
            device.params.headLightAlert = old;
        }
        return result;
    }

    public BaseRspMsg setIRMode(Device device, int model) {
        // Rollback depends on isSuccess() instead of faultNo.
        int old = device.params.irSwitch;
        device.params.irSwitch = model;
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Config_IR_Model);
        if (!result.isSuccess()) {
            device.params.irSwitch = old;
        }
        return result;
    }

    public BaseRspMsg setIntoScreenSaverDuration(Device device,
                                                 int intoScreenSaverTime) {
        // Screen-saver delay is cached as given and restored on a fault.
        int old = device.params.autoScreenSaverDuration;
        device.params.autoScreenSaverDuration = intoScreenSaverTime;
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Config_Device_ScreenSaverDuration);
        if (result.faultNo != 0) {
            device.params.autoScreenSaverDuration = old;
        }
        return result;
    }

    /**
     * 车辆偏离预警设置
     */
    public BaseRspMsg setLDWS(Device devId, boolean on) {
        int old = devId.params.ldwsSwitch;
        // Lane-departure switch is stored as 1 or 0 and reverted if the device refuses.
        devId.params.ldwsSwitch = on ? 1 : 0;
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(devId,
                AbsApi.Config_ALARM_LDWS);
        if (result.faultNo != 0) {
            devId.params.ldwsSwitch = old;
        }
        return result;
    }

    /**
     * 开启/关闭录像, 失败时重试一次
     *
     * @param status true:开启 false:关闭
     */
    public BaseRspMsg setMediaRecordStatus(Device device, boolean status) {
        // flag records whether this call took the isOperating marker. A nested call, such as the
        // one made while formatting when an outer caller already holds it, leaves the marker
        // alone.
        boolean flag = false;
        if (!device.recordInfo.isOperating) {
            flag = true;
            device.recordInfo.isOperating = true;
        }
        AbsApi api = AbsApi.Media_Video_SetRecordStatus;
        BaseRspMsg rsp = RemoteCommandExecutor.executeWithParam(device, api,
                status ? 1 : 0);
        // On the first failure the calling thread sleeps 3000 ms and sends once more. The second
        // response is returned whatever its outcome, so the call can block for more than three
        // seconds.
        if (!rsp.isSuccess()) {
            ThreadUtils.sleep(3000);
            rsp = RemoteCommandExecutor.executeWithParam(device, api,
                    status ? 1 : 0);
        }
        // The record state is updated only after the device accepts the command. started() follows
        // a start request and stoped() a stop request.
        if (rsp.isSuccess()) {
            if (status) {
                device.recordInfo.started();
            } else {
                device.recordInfo.stoped();
            }
        }
        // Clears the marker only if this call set it, so the outer holder keeps ownership.
        if (flag)
            device.recordInfo.isOperating = false;
        return rsp;
    }

    /**
     * ====麦克风录音灵敏度设置=====
     */
    public BaseRspMsg setMicRecordSentivity(Device whichDev, int value) {
        int old = whichDev.params.micSensitivity;
        whichDev.params.micSensitivity = value;
        BaseRspMsg rsp = RemoteCommandExecutor.executeSimple(whichDev,
                AbsApi.Config_Microphone_Record_Sentivity);
        if (rsp.faultNo != 0) {
            whichDev.params.micSensitivity = old;
        }
        return rsp;
    }

    public BaseRspMsg setMovieExposure(Device device, int index) {
        int old = device.params.movieExposure;
        device.params.movieExposure = index;
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Config_Video_Exposure);
        if (result.faultNo != 0) {
            device.params.movieExposure = old;
        }
        return result;
    }

    public BaseRspMsg setNormalItemAction(int itemType, Device device,
                                          int index) {

        // Dispatches on the item type code to one cached field and one command. A code with no
        // matching case falls to the default and sends nothing.
        switch (itemType) {
            case 237:

                // old and result are declared in this first case and reused by the later cases,
                // since a switch body shares one scope. Each case assigns them before use.
                int old = device.params.motionDetect;
                device.params.motionDetect = index;
                BaseRspMsg result = RemoteCommandExecutor.executeSimple(device,
                        AbsApi.Config_Motion_Detect);
                if (result.faultNo != 0) {
                    device.params.motionDetect = old;
                }
                return result;
            case 244:
                old = device.params.bitRate;
                device.params.bitRate = index;
                result = RemoteCommandExecutor.executeSimple(device,
                        AbsApi.Config_Video_bitRate);
                if (result.faultNo != 0) {
                    device.params.bitRate = old;
                }
                return result;
            case 245:
                old = device.params.videoColor;
                device.params.videoColor = index;
                result = RemoteCommandExecutor.executeSimple(device,
                        AbsApi.Config_Video_color);
                if (result.faultNo != 0) {
                    device.params.videoColor = old;
                }
                return result;
            case 241:
                old = device.params.slowMotionPlay;
                device.params.slowMotionPlay = index;
                result = RemoteCommandExecutor.executeSimple(device,
                        AbsApi.Config_Video_Play_SlowMotion);
                if (result.faultNo != 0) {
                    device.params.slowMotionPlay = old;
                } else {
                    // After a success, devices whose brand matches the string compared here,
                    // ignoring case, have all item values fetched again. That response is not
                    // checked.
                    if ("SPT".equalsIgnoreCase(device.brand)) {// SPT设备设置后重新获取全部配置项
                        RemoteCommandExecutor.executeSimple(device,
                                AbsApi.Config_All_Items_Value);
                    }
                }
                return result;
            case 246:
                old = device.params.bsd;
                device.params.bsd = index;
                result = RemoteCommandExecutor.executeSimple(device,
                        AbsApi.Config_BSD_Item);
                if (result.faultNo != 0) {
                    device.params.bsd = old;
                }
                return result;
            case 247:
                old = device.params.bsdVoiceMode;
                device.params.bsdVoiceMode = index;
                result = RemoteCommandExecutor.executeSimple(device,
                        AbsApi.Config_BSD_Voice_Mode);
                if (result.faultNo != 0) {
                    device.params.bsdVoiceMode = old;
                }
                return result;
            case 248:
                old = device.params.hudMode;
                device.params.hudMode = index;
                result = RemoteCommandExecutor.executeSimple(device,
                        AbsApi.Config_HUD_Mode);
                if (result.faultNo != 0) {
                    device.params.hudMode = old;
                }
                return result;
            default:
                break;
        }
        // Unknown item types reach this default response without contacting the device.
        return new BaseRspMsg();
    }

    public BaseRspMsg setNormalSwitchAction(int itemType, Device device, boolean on) {

        // Same dispatch as the item variant, but each case stores the boolean as 1 or 0 before
        // sending and restores it on a non-zero faultNo.
        switch (itemType) {
            case 23:
                // old and result are declared here and shared by every later case in this switch.
                int old = device.params.gpsReadyVoiceSwitch;
                device.params.gpsReadyVoiceSwitch = on ? 1 : 0;
                BaseRspMsg result = RemoteCommandExecutor.executeSimple(device,
                        AbsApi.Config_VOICE_GPS);
                if (result.faultNo != 0) {
                    device.params.gpsReadyVoiceSwitch = old;
                }
                return result;
            case 36:
                old = device.params.gpsSyncTime;
                device.params.gpsSyncTime = on ? 1 : 0;
                result = RemoteCommandExecutor.executeSimple(device,
                        AbsApi.Config_GPS_SYNC_TIME);
                if (result.faultNo != 0) {
                    device.params.gpsSyncTime = old;
                }
                return result;
            case 37:
                old = device.params.dmsSwitch;
                device.params.dmsSwitch = on ? 1 : 0;
                result = RemoteCommandExecutor.executeSimple(device,
                        AbsApi.Config_ALARM_DMS);
                if (result.faultNo != 0) {
                    device.params.dmsSwitch = old;
                }
                return result;
            case 27:
                old = device.params.snapshotVoiceGestureSwitch;
                device.params.snapshotVoiceGestureSwitch = on ? 1 : 0;
                result = RemoteCommandExecutor.executeSimple(device,
                        AbsApi.Config_VOICE_GESTURE_SNAPSHOT);
                if (result.faultNo != 0) {
                    device.params.snapshotVoiceGestureSwitch = old;
                }
                return result;
            case 28:
                old = device.params.snapshotVoiceGsensorSwitch;
                device.params.snapshotVoiceGsensorSwitch = on ? 1 : 0;
                result = RemoteCommandExecutor.executeSimple(device,
                        AbsApi.Config_VOICE_GSENSOR_SNAPSHOT);
                if (result.faultNo != 0) {
                    device.params.snapshotVoiceGsensorSwitch = old;
                }
                return result;
            case 29:
                old = device.params.snapshotVoicePhoneSwitch;
                device.params.snapshotVoicePhoneSwitch = on ? 1 : 0;
                result = RemoteCommandExecutor.executeSimple(device,
                        AbsApi.Config_VOICE_PHONE_SNAPSHOT);
                if (result.faultNo != 0) {
                    device.params.snapshotVoicePhoneSwitch = old;
                }
                return result;

            case 30:
                old = device.params.snapshotVoiceMonitorSwitch;
                device.params.snapshotVoiceMonitorSwitch = on ? 1 : 0;
                result = RemoteCommandExecutor.executeSimple(device,
                        AbsApi.Config_VOICE_MONITOR);
                if (result.faultNo != 0) {
                    device.params.snapshotVoiceMonitorSwitch = old;
                }
                return result;

            case 44:
                old = device.params.speedSnapshotSwitch;
                device.params.speedSnapshotSwitch = on ? 1 : 0;
                result = RemoteCommandExecutor.executeSimple(device,
                        AbsApi.Config_ALARM_SpeedCam);
                if (result.faultNo != 0) {
                    device.params.speedSnapshotSwitch = old;
                }
                return result;

            case 43:
                old = device.params.phoneSyncDateSwitch;
                device.params.phoneSyncDateSwitch = on ? 1 : 0;
                result = RemoteCommandExecutor.executeSimple(device,
                        AbsApi.Config_PHONE_SYNC_DATE);
                if (result.faultNo != 0) {
                    device.params.phoneSyncDateSwitch = old;
                }
                return result;

            case 45:
                old = device.params.rearFirstPreviewSwitch;
                device.params.rearFirstPreviewSwitch = on ? 1 : 0;
                result = RemoteCommandExecutor.executeSimple(device,
                        AbsApi.Config_Preview_Rear_first);
                if (result.faultNo != 0) {
                    device.params.rearFirstPreviewSwitch = old;
                }
                return result;
            case 46:
                old = device.params.externalRecSwitch;
                device.params.externalRecSwitch = on ? 1 : 0;
                result = RemoteCommandExecutor.executeSimple(device,
                        AbsApi.Config_Enable_external_storage);
                if (result.faultNo != 0) {
                    device.params.externalRecSwitch = old;
                }
                return result;
            case 47:
                old = device.params.vibrationRecSwitch;
                device.params.vibrationRecSwitch = on ? 1 : 0;
                result = RemoteCommandExecutor.executeSimple(device,
                        AbsApi.Config_Parking_Vibration_Rec);
                if (result.faultNo != 0) {
                    device.params.vibrationRecSwitch = old;
                }
                return result;
            case 48:
                old = device.params.bsdVoiceSwitch;
                device.params.bsdVoiceSwitch = on ? 1 : 0;
                result = RemoteCommandExecutor.executeSimple(device,
                        AbsApi.Config_BSD_Voice_Switch);
                if (result.faultNo != 0) {
                    device.params.bsdVoiceSwitch = old;
                }
                return result;
            case 49:
                old = device.params.backCarSignalSwitch;
                device.params.backCarSignalSwitch = on ? 1 : 0;
                result = RemoteCommandExecutor.executeSimple(device,
                        AbsApi.Config_BackCar_Signal_Switch);
                if (result.faultNo != 0) {
                    device.params.backCarSignalSwitch = old;
                }
                return result;
            case 50:
                old = device.params.cycleRecSwitch;
                device.params.cycleRecSwitch = on ? 1 : 0;
                result = RemoteCommandExecutor.executeSimple(device,
                        AbsApi.Config_Cycle_Rec_Switch);
                if (result.faultNo != 0) {
                    device.params.cycleRecSwitch = old;
                }
                return result;
            case 51:
                old = device.params.statusLedSwitch;
                device.params.statusLedSwitch = on ? 1 : 0;
                result = RemoteCommandExecutor.executeSimple(device,
                        AbsApi.Config_Status_Led_Switch);
                if (result.faultNo != 0) {
                    device.params.statusLedSwitch = old;
                }
                return result;
            case 52:
                old = device.params.osdGps;
                device.params.osdGps = on ? 1 : 0;
                result = RemoteCommandExecutor.executeSimple(device,
                        AbsApi.Config_Video_OSD_GPS);
                if (result.faultNo != 0) {
                    device.params.osdGps = old;
                }
                return result;

            // Codes are not contiguous. This group continues after the case for 52, and any gap
            // value falls to the default.
            case 429:
                old = device.params.emrRecLockSwitch;
                device.params.emrRecLockSwitch = on ? 1 : 0;
                result = RemoteCommandExecutor.executeSimple(device,
                        AbsApi.Config_Video_Emr_Rec_Lock);
                if (result.faultNo != 0) {
                    device.params.emrRecLockSwitch = old;
                }
                return result;
            case 430:
                old = device.params.logoOSDSwitch;
                device.params.logoOSDSwitch = on ? 1 : 0;
                result = RemoteCommandExecutor.executeSimple(device,
                        AbsApi.Config_Video_Watermark_LOGO);
                if (result.faultNo != 0) {
                    device.params.logoOSDSwitch = old;
                }
                return result;
            case 431:
                old = device.params.preRecSwitch;
                device.params.preRecSwitch = on ? 1 : 0;
                result = RemoteCommandExecutor.executeSimple(device,
                        AbsApi.Config_Video_Pre_Rec);
                if (result.faultNo != 0) {
                    device.params.preRecSwitch = old;
                }
                return result;
            case 432:
                old = device.params.delayRecSwitch;
                device.params.delayRecSwitch = on ? 1 : 0;
                result = RemoteCommandExecutor.executeSimple(device,
                        AbsApi.Config_Video_Delay_Rec);
                if (result.faultNo != 0) {
                    device.params.delayRecSwitch = old;
                }
                return result;
            default:
                break;
        }
        // Switch codes without a case return a default response, and params are left untouched.
        return new BaseRspMsg();
    }

    public BaseRspMsg setParkProtect(Device device, boolean open) {
        int old = device.params.parkProtect;
        // Parking guard flag is cached as 1 or 0 and restored if the device reports a fault.
        device.params.parkProtect = open ? 1 : 0;
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Config_Parking_Guard);
        if (result.faultNo != 0) {
            device.params.parkProtect = old;
        }
        return result;
    }

    public BaseRspMsg setParkingModel(Device device, int model) {
        int old = device.params.parkMode;
        // Parking mode value is stored first and reverted on failure.
        device.params.parkMode = model;
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Config_Parking_Mode);
        if (result.faultNo != 0) {
            device.params.parkMode = old;
        }
        return result;
    }

    public BaseRspMsg setParkingSensorLevel(Device device, int level) {
        int old = device.params.parkingSensor;
        // Sensor level is cached as given, then restored on a non-zero faultNo.
        device.params.parkingSensor = level;
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Config_Parking_Sensor);
        if (result.faultNo != 0) {
            device.params.parkingSensor = old;
        }
        return result;
    }

    /**
     * 电压等级点设置
     */
    public BaseRspMsg setParkingVoltageLevelSaving(Device device, float voltage) {
        // This overload stores a float voltage. The int overload further down writes voltageIndex
        // and sends a different command, and an int argument selects that overload.
        float old = device.params.voltage;
        device.params.voltage = voltage;
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Config_Volgate_level);
        if (result.faultNo != 0) {
            device.params.voltage = old;
        }
        return result;
    }

    public BaseRspMsg setPowerSave(Device device, boolean enable) {
        // Power-save flag follows the same save, send, restore steps.
        int old = device.params.powerSaveSwitch;
        device.params.powerSaveSwitch = enable ? 1 : 0;
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Config_Power_save);
        if (result.faultNo != 0) {
            device.params.powerSaveSwitch = old;
        }
        return result;
    }

    public BaseRspMsg setPhotoWatermark(Device device, boolean enable) {
        // Returns a default response without sending anything. Subclasses can override it.
        return new BaseRspMsg();
    }

    /**
     * 设置 倒车镜像状态
     */
    public BaseRspMsg setRearMirror(Device device, int status) {
        int old = device.params.rearMirror;
        // The status value is cached as given and restored if rejected.
        device.params.rearMirror = status;
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Config_Rear_Mirror);
        if (result.faultNo != 0) {
            device.params.rearMirror = old;
        }
        return result;
    }

    public BaseRspMsg setRecOsdSpeed(Device device, boolean on) {
        int old = device.params.osdSpeed;
        // Speed overlay switch is stored as 1 or 0 and reverted on a fault.
        device.params.osdSpeed = on ? 1 : 0;
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Config_Video_OSD_Speed);
        if (result.faultNo != 0) {
            device.params.osdSpeed = old;
        }
        return result;

    }

    public BaseRspMsg setPowerOffVoice(Device device, boolean enable) {
        // Sends nothing and returns a default response.
        return new BaseRspMsg();
    }

    public BaseRspMsg setScreenLight(Device device, int screenLightLevel) {
        // Screen brightness level is cached first and restored on a non-zero faultNo.
        int old = device.params.screenLight;
        device.params.screenLight = screenLightLevel;
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Config_Device_ScreenLight);
        if (result.faultNo != 0) {
            device.params.screenLight = old;
        }
        return result;
    }

    /**
     * ====设置默认存储器
     *
     * @param index storageList 中的位置
     */
    public BaseRspMsg setSelectSdCard(Device devId, int index) {
        // params.sdcard keeps the list position, while the command carries the storage type at
        // that position. The index must be within storageList, because get(index) runs before any
        // send.
        int old = devId.params.sdcard;
        devId.params.sdcard = index;
        BaseRspMsg result = RemoteCommandExecutor.executeWithParam(devId,
                AbsApi.Manage_Sdcard_Select, devId.params.storageList
                        .get(index).type);
        if (result.faultNo != 0) {
            devId.params.sdcard = old;
        }
        return result;
    }

    public BaseRspMsg setSnapshotGesture(Device device, int level) {
        // Gesture level is stored, sent, and reverted on failure.
        int old = device.params.gestureSensor;
        device.params.gestureSensor = level;
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Config_Snapshot_Gesture_level);
        if (result.faultNo != 0) {
            device.params.gestureSensor = old;
        }
        return result;
    }

    public BaseRspMsg setSnapshotImageQuality(Device device, int level) {
        // Capture quality level is cached first and restored if rejected.
        int old = device.params.captureQuality;
        device.params.captureQuality = level;
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Config_Snapshot_ImageQuality);
        if (result.faultNo != 0) {
            device.params.captureQuality = old;
        }
        return result;
    }

    public BaseRspMsg setSnapshotImageRes(Device device, int size) {
        // Capture resolution value follows the save, send, restore steps.
        int old = device.params.captureResolution;
        device.params.captureResolution = size;
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Config_Snapshot_ImageSize);
        if (result.faultNo != 0) {
            device.params.captureResolution = old;
        }
        return result;
    }

    public BaseRspMsg setSnapshotSensor(Device devId, int level) {
        // G-sensor level is stored before sending and put back on a fault.
        int old = devId.params.gSensor;
        devId.params.gSensor = level;
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(devId,
                AbsApi.Config_Snapshot_SensorLevel);
        if (result.faultNo != 0) {
            devId.params.gSensor = old;
        }
        return result;
    }

    public BaseRspMsg setSnapshotAssociateVideo(Device device, boolean enable) {
        // Returns a default response without contacting the device.
        return new BaseRspMsg();
    }

    public BaseRspMsg setStartUpVoice(Device devId, boolean open) {
        // Start-up voice flag is cached as 1 or 0 and restored on failure.
        int old = devId.params.startupVoiceSwitch;
        devId.params.startupVoiceSwitch = open ? 1 : 0;
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(devId,
                AbsApi.Config_Voice_StartUp);
        if (result.faultNo != 0) {
            devId.params.startupVoiceSwitch = old;
        }
        return result;
    }

    public BaseRspMsg setTPMSReset(Device device) {
        // Sends a reset command with no cached state to update or roll back.
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(device,
                AbsApi.TPMS_RESET);
        return result;
    }

    public BaseRspMsg setTiltSnapshoot(Device devId, boolean b) {
        // Tilt snapshot flag is stored first and reverted on a non-zero faultNo.
        int old = devId.params.tiltSnapshootSwitch;
        devId.params.tiltSnapshootSwitch = b ? 1 : 0;
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(devId,
                AbsApi.Config_Tilt_Snapshoot);
        if (result.faultNo != 0) {
            devId.params.tiltSnapshootSwitch = old;
        }
        return result;
    }

    /**
     * 设置延时摄影拍摄时长
     */
    public BaseRspMsg setTimelapseRecDuration(Device devId, int index) {
        // Time-lapse duration index is cached and restored if the device rejects it.
        int old = devId.params.timelapseRecDuration;
        devId.params.timelapseRecDuration = index;
        BaseRspMsg rsp = RemoteCommandExecutor.executeSimple(devId,
                AbsApi.Config_Parking_DurationLimit);
        if (rsp.faultNo != 0) {
            devId.params.timelapseRecDuration = old;
        }
        return rsp;
    }

    /**
     * 设置延时摄影拍摄帧率
     */
    public BaseRspMsg setTimelapseRecFrameRate(Device devId, int format) {
        int old = devId.params.timelapseRecFrameRate;
        devId.params.timelapseRecFrameRate = format;
        BaseRspMsg rsp = RemoteCommandExecutor.executeSimple(devId,
                AbsApi.Config_Parking_RecFrame);
        if (rsp.faultNo != 0) {
            devId.params.timelapseRecFrameRate = old;
        } else {
            // On success, devices with the brand compared here have every item value fetched
            // again, as after a slow-motion change. That response is ignored.
            if ("SPT".equalsIgnoreCase(devId.brand)) {// SPT设备设置后重新获取全部配置项
                RemoteCommandExecutor.executeSimple(devId,
                        AbsApi.Config_All_Items_Value);
            }
        }
        return rsp;
    }

    public BaseRspMsg setTimelapseRecMode(Device device, boolean b) {
        // The boolean is stored as 1 or 0 and rolled back on a fault.
        int old = device.params.timelapseRecMode;
        device.params.timelapseRecMode = b ? 1 : 0;
        BaseRspMsg rsp = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Config_Parking_TimeLapseSwitch);
        if (rsp.faultNo != 0) {
            device.params.timelapseRecMode = old;
        }
        return rsp;
    }

    public BaseRspMsg setTvMode(Device dev, int index) {
        // Display mode index is cached, sent, and restored on failure.
        int old = dev.params.displayMode;
        dev.params.displayMode = index;
        BaseRspMsg rsp = RemoteCommandExecutor.executeSimple(dev,
                AbsApi.Config_Video_DisplayMode);
        if (rsp.faultNo != 0) {
            dev.params.displayMode = old;
        }
        return rsp;
    }

    public BaseRspMsg setUnitSpeed(Device dev, int value) {
        int old = dev.params.speedUnit;
        dev.params.speedUnit = value;
        BaseRspMsg rsp = RemoteCommandExecutor.executeSimple(dev,
                AbsApi.Config_UNIT_SPEED);
        // On failure the cached unit is restored and the method returns at once, so the local
        // config is written only after the device accepts the change.
        if (rsp.faultNo != 0) {
            dev.params.speedUnit = old;
            return rsp;
        }

        // /== 保存到本地 ==/
        String speedUnitValue = dev.params.speedUnitLabels[value];
        if (!StringUtils.isEmpty(speedUnitValue)) {
            DalterexSDK.configMgr.config.setSpeedUnit(speedUnitValue);
            // The config is updated in memory first and then passed to configDao.save.
            DalterexSDK.configMgr.configDao.save(DalterexSDK.configMgr.config);
        }
        return rsp;
    }

    public BaseRspMsg setUserConnect(Device device) {
        // Connect and disconnect send their command with no cached state to roll back.
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Basic_User_connect);
        return result;
    }

    public BaseRspMsg setUserDisconnect(Device device) {
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Basic_User_Disconnect);
        return result;
    }

    public BaseRspMsg setVTone(Device device, boolean on) {
        // Tone switch is stored as 1 or 0 and restored on failure.
        int old = device.params.toneSwitch;
        device.params.toneSwitch = on ? 1 : 0;
        BaseRspMsg rsp = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Config_Voice_Tone);
        if (rsp.faultNo != 0) {
            device.params.toneSwitch = old;
        }
        return rsp;
    }

    public BaseRspMsg setVideoAllMirror(Device device, boolean on) {
        // Mirror flag is cached first and reverted on a non-zero faultNo.
        int old = device.params.allMirrorMode;
        device.params.allMirrorMode = on ? 1 : 0;
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Config_Video_ALL_MIRROR);
        if (result.faultNo != 0) {
            device.params.allMirrorMode = old;
        }
        return result;
    }

    public BaseRspMsg setVideoAutoRecord(Device device, boolean on) {
        int old = device.params.autoRecord;
        device.params.autoRecord = on ? 1 : 0;
        // The boolean is sent as the parameter, and params keep 1 or 0.
        BaseRspMsg result = RemoteCommandExecutor.executeWithParam(device,
                AbsApi.Config_Video_AutoRecord, on);
        if (result.faultNo != 0) {
            device.params.autoRecord = old;
        }
        return result;
    }

    /**
     * 视频校正
     */
    public BaseRspMsg setVideoDistortedCorrection(Device device, boolean open) {
        int old = device.params.videoDistortedCorrection;
        // Correction flag is stored as 1 or 0 and rolled back on a fault.
        device.params.videoDistortedCorrection = open ? 1 : 0;
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Config_Video_DistortedCorrection);
        if (result.faultNo != 0) {
            device.params.videoDistortedCorrection = old;
        }
        return result;
    }

    public BaseRspMsg setVideoEncode(Device device, int encode) {
        // Encoding value is cached as given and restored if rejected.
        int old = device.params.videoEncode;
        device.params.videoEncode = encode;
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Config_Video_ENC);
        if (result.faultNo != 0) {
            device.params.videoEncode = old;
        }
        return result;
    }

    public BaseRspMsg setVideoFileFormat(Device device, int fmt) {
        // File format value follows the same save, send, restore steps.
        int old = device.params.videoFileFormat;
        device.params.videoFileFormat = fmt;
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Config_Video_FILE_FORMAT);
        if (result.faultNo != 0) {
            device.params.videoFileFormat = old;
        }
        return result;
    }

    public BaseRspMsg setVideoHorMirror(Device device, boolean on) {
        // Horizontal mirror flag is stored as 1 or 0, then reverted on failure.
        int old = device.params.horizontalMirrorMode;
        device.params.horizontalMirrorMode = on ? 1 : 0;
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Config_Video_Horizontal_MIRROR);
        if (result.faultNo != 0) {
            device.params.horizontalMirrorMode = old;
        }
        return result;
    }

    public BaseRspMsg setVideoMotionCheck(Device device, boolean open) {
        // Motion check flag is cached first and restored on a non-zero faultNo.
        int old = device.params.motionCheck;
        device.params.motionCheck = open ? 1 : 0;
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Config_Video_MotionCheck);
        if (result.faultNo != 0) {
            device.params.motionCheck = old;
        }
        return result;
    }

    public BaseRspMsg setVideoQuality(Device device, int key) {
        // With zero or one option there is no choice to make, so a default response is returned
        // without sending.
        if (device.params.videoGraphicQCOptions.size() <= 1) {
            return new BaseRspMsg();
        }

        DeviceParamInfo.RecordResolutionInfo old = device.params.videoGraphicQC;
        // key is a position in the options list. The whole option object is cached, and the
        // previous object is restored on a fault.
        device.params.videoGraphicQC = device.params.videoGraphicQCOptions.get(key);
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Config_Video_RecordResolution);
        if (result.faultNo != 0) {
            device.params.videoGraphicQC = old;
        } else {
            // On success, devices with the brand compared here reload all item values, and that
            // response is not checked.
            if ("SPT".equalsIgnoreCase(device.brand)) {// SPT设备设置后重新获取全部配置项
                RemoteCommandExecutor.executeSimple(device,
                        AbsApi.Config_All_Items_Value);
            }
        }
        return result;
    }

    public BaseRspMsg setVideoRecordFileDuration(Device device, int index) {
        // File duration index is stored and reverted if the device reports a fault.
        int old = device.params.recordFileDuration;
        device.params.recordFileDuration = index;
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Config_Video_FileDuration);
        if (result.faultNo != 0) {
            device.params.recordFileDuration = old;
        }
        return result;
    }

    public BaseRspMsg setVideoVerFlip(Device device, boolean on) {
        int old = device.params.verticalMirrorMode;
        // Vertical flip flag is cached as 1 or 0 and restored on failure.
        device.params.verticalMirrorMode = on ? 1 : 0;
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Config_Video_Vertical_FLIP);
        if (result.faultNo != 0) {
            device.params.verticalMirrorMode = old;
        }
        return result;
    }

    /**
     * 视频水印内容
     */
    public BaseRspMsg setVideoWaterOsdItem(Device device, int bits) {
        int old = device.params.videoOsdItem;
        // bits is cached unchanged as the overlay item value and restored if the device rejects
        // it.
        device.params.videoOsdItem = bits;
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Config_Video_Watermark_Items);
        if (result.faultNo != 0) {
            device.params.videoOsdItem = old;
        }
        return result;
    }

    public BaseRspMsg setVideoWatermark(Device device, boolean open) {
        int old = device.params.videoOsd;
        // Watermark flag is stored first and reverted on a non-zero faultNo.
        device.params.videoOsd = open ? 1 : 0;
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Config_Video_Watermark);
        if (result.faultNo != 0) {
            device.params.videoOsd = old;
        }
        return result;
    }

    public BaseRspMsg setVideoWideDynamic(Device device, boolean open) {
        int old = device.params.wdrSwitch;
        // Wide-dynamic flag follows the same save, send, restore steps.
        device.params.wdrSwitch = open ? 1 : 0;
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Config_Video_WideDynamic);
        if (result.faultNo != 0) {
            device.params.wdrSwitch = old;
        }
        return result;
    }

    public BaseRspMsg setVoiceCtrlSwitch(Device device, boolean open) {
        int old = device.params.voiceCtrlSwitch;
        // Voice-control flag is cached as 1 or 0 and restored on a fault.
        device.params.voiceCtrlSwitch = open ? 1 : 0;
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Config_Voice_Ctrl_Switch);
        if (result.faultNo != 0) {
            device.params.voiceCtrlSwitch = old;
        }
        return result;
    }

    /**
     * ================麦克风开关==========================
     */
    public BaseRspMsg setVoiceMicrophone(Device device, boolean ms) {
        int old = device.params.voiceMicrophone;
        // Microphone flag is stored first and rolled back if rejected.
        device.params.voiceMicrophone = ms ? 1 : 0;
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Config_Voice_Microphone);
        if (result.faultNo != 0) {
            device.params.voiceMicrophone = old;
        }
        return result;
    }

    public BaseRspMsg setVoiceMicrophoneSetting(Device device, boolean on) {
        // Delegates unchanged, so it shares the microphone setter's caching and rollback.
        return setVoiceMicrophone(device, on);
    }

    /**
     * ==========喇叭音量播放等级设置=======================
     */
    public BaseRspMsg setVoiceSpeakerLevel(Device device, int voice) {
        int old = device.params.voiceSpeaker;
        device.params.voiceSpeaker = voice;

        // The level is sent as an explicit parameter and also cached in params.
        BaseRspMsg result = RemoteCommandExecutor.executeWithParam(device,
                AbsApi.Config_Voice_SpeakerLevel, voice);
        if (result.faultNo != 0) {
            device.params.voiceSpeaker = old;
        }
        return result;
    }

    /**
     * ==========喇叭开关==================================
     */
    public BaseRspMsg setVoiceSpeakerSwitch(Device device, boolean on) {
        int old = device.params.voiceSpeakerSwitch;
        // Speaker switch is stored as 1 or 0 and restored on a non-zero faultNo.
        device.params.voiceSpeakerSwitch = on ? 1 : 0;
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Config_Voice_Speaker_Switch);
        if (result.faultNo != 0) {
            device.params.voiceSpeakerSwitch = old;
        }
        return result;
    }

    /**
     * 电压等级点设置
     */
    public BaseRspMsg setParkingVoltageLevelSaving(Device device, int index) {
        // Chosen over the float overload when called with an int. It caches the index in
        // voltageIndex and sends the items command instead.
        int old = device.params.voltageIndex;
        device.params.voltageIndex = index;
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Config_Volgate_level_items);
        if (result.faultNo != 0) {
            device.params.voltageIndex = old;
        }
        return result;
    }

    /**
     * Also called after a successful format and after a reset on devices that are not rebooted, to
     * refresh the cached base info.
     */
    public BaseRspMsg getDeviceBaseinfo(Device device) {
        return RemoteCommandExecutor
                .executeSimple(device, AbsApi.Basic_Device_GetBaseinfo);
    }

    public BaseRspMsg getMediaRecordDuration(Device device) {
        return RemoteCommandExecutor.executeSimple(device,
                AbsApi.Media_Video_GetRecordDuration);
    }

    /**
     * 获取录像状态
     */
    public BaseRspMsg getMediaRecordStatus(Device device) {
        return RemoteCommandExecutor.executeSimple(device,
                AbsApi.Media_Video_GetRecordStatus);
    }

    /**
     * 设置录像比特率
     */
    public BaseRspMsg setMediaRecordBitrate(Device device, int bitRate) {
        // Sends the bitrate as a parameter without touching params, so there is nothing to restore
        // on failure.
        BaseRspMsg result = RemoteCommandExecutor.executeWithParam(device,
                AbsApi.Media_Video_SetRecordBitrate, bitRate);
        return result;
    }

    /**
     * 工作方式设置
     */
    public BaseRspMsg setMediaWorkMode(Device device, int workMode) {
        BaseRspMsg result = RemoteCommandExecutor.executeWithParam(device,
                AbsApi.Media_Work_SetWorkMode, String.valueOf(workMode));
        return result;
    }

    public BaseRspMsg gpsPresentQuery(Device device) {
        // Sent with a null parameter, like the SD card and update queries below.
        return RemoteCommandExecutor.executeWithParam(device,
                AbsApi.DEV_QUERY_GPS_PLUGIN_STATUS, null);
    }

    /**
     * 登录
     */
    public BaseRspMsg logon(Device device) {
        // Logon and logout send plain commands and return the device's response unchanged.
        return RemoteCommandExecutor.executeSimple(device, AbsApi.Basic_Auth_Logon);
    }

    /**
     * 登出
     */
    public BaseRspMsg logout(Device device) {
        return RemoteCommandExecutor.executeSimple(device, AbsApi.Basic_Auth_Logout);
    }

    public BaseRspMsg queryAudioRecordStatus(Device device) {
        // Returns a default response without querying the device.
        return new BaseRspMsg();
    }

    public BaseRspMsg queryGpsSignal(Device dev) {
        // Returns the shared success instance rather than a new object.
        return successRspMsg;
    }

    /**
     * 查询视频锁定状态
     */
    public BaseRspMsg queryLockVideoStatus(Device device) {
        // Returns the device's lock-status response without changing cached state.
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Media_Video_Query_LockStatus);
        return result;
    }

    /**
     * RTS实时GPS信息查询
     */
    public BaseRspMsg queryRtsGpsInfo(Device dev) {
        return RemoteCommandExecutor.executeSimple(dev,
                AbsApi.DEV_GET_REALTIME_GPS_POS);
    }

    public BaseRspMsg requestVideoThumbs(List<RemoteFile> files) {
        // Ignores the file list and returns a default response.
        return new BaseRspMsg();
    }

    public BaseRspMsg sdcardPresentQuery(Device device) {
        return RemoteCommandExecutor.executeWithParam(device,
                AbsApi.DEV_SDCARD_STATUS_QUERY, null);
    }

    public BaseRspMsg sendUpateCmd(Device dev) {
        return RemoteCommandExecutor.executeWithParam(dev,
                AbsApi.DEV_SEND_UPDATE_CMD, null);
    }

    public BaseRspMsg setInputSimpleItemAction(SettingItem item, Device dev,
                                               String strVal) {
        // Returns a default response. Subclasses can override it for text input items.
        return new BaseRspMsg();
    }

    public BaseRspMsg setLockVideo(Device device) {
        // Sends the lock command and returns its response unchanged.
        BaseRspMsg result = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Media_Video_Lock);
        return result;
    }

    /**
     * 设置实时视频预览
     */
    public BaseRspMsg setMediaPreviewStatus(Device dev, boolean open) {
        // Returns a default response without contacting the device.
        return new BaseRspMsg();
    }

    public BaseRspMsg setSimpleItemAction(int item, Device dev, int value) {
        // Sends nothing and returns a default response, whatever item and value are given.
        return new BaseRspMsg();
    }
}
