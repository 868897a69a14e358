/*
 * Sends settings to Nvt cameras. Most setters follow one pattern: back up a field in dev.params,
 * write the new value, send a command that takes no value argument, and restore the backup if
 * faultNo is non-zero. Parking sensor, motion check and timelapse switch one another off on
 * devices with exclusive parking modes. Free-form settings rewrite the shared static
 * AbsApi.Config_Simple_Setting before sending it. SD format picks its format argument from a
 * storage check, then refreshes capacity, saves the device and posts an event.
 */
package app.nvt;

import org.greenrobot.eventbus.EventBus;
import android.icu.util.TimeZone;
import android.net.Uri;
import android.os.Build;

import app.command.RemoteCommandExecutor;
import app.util.FileLogger;
import app.util.ThreadUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.AbsDevApiSender;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.XmlRspMsg;

import app.camera.capability.OemUtils;
import app.camera.device.SettingItem;

public class NvtDevApiSender extends AbsDevApiSender {

    @Override
    public BaseRspMsg setAutoPowerOffDuration(Device dev, int delayTime) {
        DeviceParamInfo p = dev.params;
        // The new value goes into params before the command because the command carries no value
        // of its own. The backup is restored if the device rejects it.
        int backup = p.autoPowerOffDuration;
        p.autoPowerOffDuration = delayTime;
        BaseRspMsg resp = RemoteCommandExecutor.executeSimple(dev, AbsApi.Config_PowerOff_Delay);
        if (resp.faultNo != 0) {
            dev.params.autoPowerOffDuration = backup;
        }
        return resp;
    }

    @Override
    public void setDeviceDatetime(Device device) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && OemUtils.isAppMode(AppMode.nicedvr)) {
            TimeZone zone = TimeZone.getDefault();
            // Integer division truncates to whole hours. UTC+8 gives 8 and sends 20, UTC-5 sends
            // 7, and UTC+5:30 sends 17. This only runs on API level N or later in nicedvr mode,
            // before the base date command.
            long offset = zone.getOffset(System.currentTimeMillis()) / (1000 * 60 * 60);
            RemoteCommandExecutor.executeWithParam(device, AbsApi.Basic_Device_SetTimeZone, (int) (12 + offset));
        }

        super.setDeviceDatetime(device);
    }

    @Override
    public BaseRspMsg setDeviceSdcardFormat(Device device, int format) {

        // The pending format alert is cleared before any command is sent.
        device.status.hasNeedFormatAlterMessage = false;

        FileLogger.verbose("NvtDevApiSender", "has mutil storage:" + device.params.hasMultiStorage());
        if (!device.params.hasMultiStorage()) {
            // This check runs only on single-storage devices. A value of 0, or a value of 1 on a
            // device with eMMC, forces the format argument to 0.
            BaseRspMsg backup2Sd = RemoteCommandExecutor.executeSimple(device, AbsApi.Album_Emmc_copyto_sdcard_check_plugin);
            if (backup2Sd.hasValidData()) {
                long v = NvtUtils.getValue((XmlRspMsg) backup2Sd);
                FileLogger.verbose("NvtDevApiSender", "Album_Emmc_copyto_sdcard_check_plugin, value:" + v);
                if (v == 0 || (v == 1 && device.params.isHasEmmc)) {
                    format = 0;
                }
            }
        }

        BaseRspMsg rsp = RemoteCommandExecutor.executeWithParam(device, AbsApi.Manage_Sdcard_Format, format);
        // faultNo is replaced with the status parsed from the XML reply, so isSuccess reflects the
        // device's status code.
        rsp.faultNo = (int) NvtUtils.getStatus((XmlRspMsg) rsp);
        if (rsp.isSuccess()) {

            device.params.sdUsed = 0;
            if (device.params.hasMultiStorage()) {
                RemoteCommandExecutor.executeSimple(device, AbsApi.Manage_Sdcard_List);
            } else {
                // Capacity is zeroed so the refresh below sets it fresh. If the refresh fails the
                // old value is restored, and the device is saved only after a successful refresh.
                long oSdCapacity = device.sdCapacity;
                device.sdCapacity = 0;
                BaseRspMsg devIfoRsp = getDeviceBaseinfo(device);

                device.sdCapacity = (devIfoRsp.isSuccess() ? device.sdCapacity : oSdCapacity);
                CameraService camera = DalterexSDK.getModule(CameraService.class);
                if (camera != null && devIfoRsp.isSuccess()) {
                    camera.devDao.save(device);
                }
            }

            // The SD card state is re-queried and the success event posted on both storage paths.
            sdcardPresentQuery(device);

            EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_SDCARD_FORMAT_SUCCESS, device));
        }

        return rsp;
    }

    @Override
    public BaseRspMsg setInputSimpleItemAction(SettingItem n, Device v, String value) {

        // The key goes into the URL as is, and the value is URL-encoded. For example, "a b"
        // becomes "a%20b".
        String cmd = String.format("/?custom=1&cmd=%s&str=%s", n.key, Uri.encode(value));
        // The shared static command object is overwritten before each send, so its url and cmdId
        // always hold the most recent simple setting.
        AbsApi.Config_Simple_Setting.url = cmd;
        AbsApi.Config_Simple_Setting.cmdId = n.key;

        BaseRspMsg p = RemoteCommandExecutor.executeSimple(v, AbsApi.Config_Simple_Setting);
        if (p.hasValidData()) {
            // The local item changes only when the reply carries valid data.
            n.value = value;
        }

        return p;
    }

    @Override
    public BaseRspMsg setIntoScreenSaverDuration(Device dev, int screenSaveDuration) {
        DeviceParamInfo p = dev.params;
        int backup = p.autoScreenSaverDuration;
        p.autoScreenSaverDuration = screenSaveDuration;
        BaseRspMsg resp = RemoteCommandExecutor.executeSimple(dev, AbsApi.Config_Device_ScreenSaverDuration);
        if (resp.faultNo != 0) {
            dev.params.autoScreenSaverDuration = backup;
        }
        return resp;
    }

    @Override
    public BaseRspMsg setLockVideo(Device dev) {
        boolean backup = dev.recordInfo.isSensorRecOn;
        // Locking flips isSensorRecOn ahead of the command. On success the call waits 1 s before
        // returning, and on failure the old value is restored.
        dev.recordInfo.isSensorRecOn = !backup;

        BaseRspMsg resp = RemoteCommandExecutor.executeSimple(dev, AbsApi.Media_Video_Lock);
        resp.faultNo = (int) NvtUtils.getStatus((XmlRspMsg) resp);
        if (resp.isSuccess()) {
            ThreadUtils.sleep(1000);
        } else {
            dev.recordInfo.isSensorRecOn = backup;
        }
        return resp;
    }

    @Override
    public BaseRspMsg setParkingSensorLevel(Device dev, int sensorLevel) {
        DeviceParamInfo p = dev.params;
        int backup = p.parkingSensor;
        p.parkingSensor = sensorLevel;
        BaseRspMsg resp = RemoteCommandExecutor.executeSimple(dev, AbsApi.Config_Parking_Sensor);
        // on these devices only one parking mode may be active at a time
        if (NvtUtils.hasExclusiveParkingModes(dev) && sensorLevel != 0) {
            if (dev.params.motionCheck > 0) {
                setVideoMotionCheck(dev, false);
            }
            if (dev.params.timelapseRecFrameRate > 0) {
                setTimelapseRecFrameRate(dev, 0);
            }
        }
        if (resp.faultNo != 0) {
            dev.params.parkingSensor = backup;
        }
        return resp;
    }

    @Override
    public BaseRspMsg setMediaPreviewStatus(Device device, boolean isStart) {
        // Preview start and stop are not sent to the device, and a default response is returned.
        return new BaseRspMsg();
    }

    @Override
    public BaseRspMsg setScreenLight(Device dev, int value) {
        DeviceParamInfo p = dev.params;
        int backup = p.screenLight;
        p.screenLight = value;
        BaseRspMsg p1 = RemoteCommandExecutor.executeSimple(dev, AbsApi.Config_Device_ScreenLight);
        if (p1.faultNo != 0) {
            dev.params.screenLight = backup;
        }
        return p1;
    }

    @Override
    public BaseRspMsg setSelectSdCard(Device device, int selectedSdcard) {
        BaseRspMsg resp =  super.setSelectSdCard(device, selectedSdcard);
        // Only XML replies get faultNo rewritten from their status. Other response types pass
        // through unchanged.
        if (resp instanceof XmlRspMsg) {
            resp.faultNo = (int) NvtUtils.getStatus((XmlRspMsg) resp);
        }
        return resp;
    }

    @Override
    public BaseRspMsg setSimpleItemAction(int selectedIndex, Device dev, int index) {

        // The item comes from the global setting table. The par value is the item's label at index
        // when labels exist, otherwise the index itself. With labels ["off","on"] and index 1 the
        // URL ends in par=on.
        SettingItem n = DalterexSDK.settingTable.items.get(selectedIndex);
        String cmd = String.format("/?custom=1&cmd=%s&par=%s", n.key,
                n.labels != null ? n.labels[index] : Integer.valueOf(index));
        AbsApi.Config_Simple_Setting.url = cmd;
        AbsApi.Config_Simple_Setting.cmdId = n.key;

        BaseRspMsg p = RemoteCommandExecutor.executeSimple(dev, AbsApi.Config_Simple_Setting);
        if (p.hasValidData()) {
            n.selectedIndex = index;
        }

        return p;
    }

    @Override
    public BaseRspMsg setTimelapseRecFrameRate(Device dev, int frameRate) {
        DeviceParamInfo p = dev.params;
        int backup = p.timelapseRecFrameRate;
        p.timelapseRecFrameRate = frameRate;
        BaseRspMsg resp = RemoteCommandExecutor.executeSimple(dev, AbsApi.Config_Parking_RecFrame);
        // A non-zero frame rate turns off parking sensor and motion check. Their setters are
        // called with 0 or false, which skips their own exclusivity branches.
        if (NvtUtils.hasExclusiveParkingModes(dev) && frameRate != 0) {
            if (dev.params.parkingSensor > 0) {
                setParkingSensorLevel(dev, 0);
            }
            if (dev.params.motionCheck > 0) {
                setVideoMotionCheck(dev, false);
            }
        }
        if (resp.faultNo != 0) {
            dev.params.timelapseRecFrameRate = backup;
        } else if ("SPT".equalsIgnoreCase(dev.brand)) {
            RemoteCommandExecutor.executeSimple(dev, AbsApi.Config_All_Items_Value);
        }
        return resp;
    }

    @Override
    public BaseRspMsg setVideoMotionCheck(Device dev, boolean value) {
        DeviceParamInfo p = dev.params;
        int backup = p.motionCheck;
        p.motionCheck = value ? 1 : 0;
        BaseRspMsg resp = RemoteCommandExecutor.executeSimple(dev, AbsApi.Config_Video_MotionCheck);
        // Enabling motion check turns off parking sensor and timelapse when the device's parking
        // modes are exclusive.
        if (NvtUtils.hasExclusiveParkingModes(dev) && value) {
            if (dev.params.parkingSensor > 0) {
                setParkingSensorLevel(dev, 0);
            }
            if (dev.params.timelapseRecFrameRate > 0) {
                setTimelapseRecFrameRate(dev, 0);
            }
        }
        if (resp.faultNo != 0) {
            dev.params.motionCheck = backup;
        }
        return resp;
    }
}
