/*
 * Sends device commands for this camera family through RemoteCommandExecutor, covering date and
 * time sync, SD card formatting and selection, simple setting writes and record-status queries.
 * Setting writes build a setparamvalue or setadasvalue request path and place it on the
 * Config_Simple_Setting API's label. When the reply carries valid data, the new value is copied
 * into the local SettingItem. Formatting blocks the calling thread while it polls the card state,
 * for up to about 68 seconds.
 */
package app.media2;

import app.action.ActionCodes;
import org.greenrobot.eventbus.EventBus;
import android.os.Build;

import app.util.ThreadUtils;

import app.camera.device.SettingItem;
import app.command.RemoteCommandExecutor;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.AbsDevApiSender;
import com.dalterex.libs.transport.model.BaseRspMsg;

public class DevApiSender extends AbsDevApiSender {
    public final String tag = "ViiDevApiSender";

    @Override
    public void setDeviceDatetime(Device device) {
        // The time zone command is only sent on Android N (API 24) and later, while the date is
        // sent on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            RemoteCommandExecutor.executeSimple(device, AbsApi.Basic_Device_SetTimeZone);
        }
        RemoteCommandExecutor.executeSimple(device, AbsApi.Basic_Device_SetDate);
    }

    @Override
    public BaseRspMsg setDeviceSdcardFormat(Device device, int index) {
        if(device.recordInfo.isStarted) {  //停止录像
            setMediaRecordStatus(device, false);
        }
        BaseRspMsg baseRspMsg = RemoteCommandExecutor.executeWithParam(device, AbsApi.Manage_Sdcard_Format, index);

        if(baseRspMsg.isSuccess()) {
            // 主动查询n次卡状态; 尝试n次
            ThreadUtils.sleep(2000L); // 2秒后使用
            sdcardPresentQuery(device);
            int times = 65000;
            // 13: 卡正在格式化
            while (times > 0 && device.status.sdcardState == 13) {
                ThreadUtils.sleep(2000L);// 每2秒尝试一次
                times -= 2000;
                sdcardPresentQuery(device);
            }
            // 支持多sdcard时支持
            if (device.params.hasMultiStorage()) {
                RemoteCommandExecutor.executeSimple(device, AbsApi.Manage_Sdcard_List);
            }
            device.params.sdUsed = 0; // 重置已经使用的
            // Base info is re-read after the used-space counter is zeroed. The success event is
            // posted whenever the format command itself succeeded, even if the state polling ran
            // out.
            getDeviceBaseinfo(device);

            EventBus.getDefault().post(new CameraEBusMsg<Device>(CameraEBusMsg.DEVICE_SDCARD_FORMAT_SUCCESS, device));
        }

        return baseRspMsg;
    }

    @Override
    public BaseRspMsg setInputSimpleItemAction(SettingItem sitem, Device device, String value) {
        /**
         * params: param：参数名称, value:参数值
         */
        String pv = String.format("setparamvalue?param=%s&value=%s", sitem.key, value);
        // Items in the ADAS group go to the setadasvalue path instead, with the same param and
        // value.
        if (sitem.id == ActionCodes.ACTION_GROUP_SEC_ADAS) {//ADAS
            pv = String.format("setadasvalue?param=%s&value=%s", sitem.key, value);
        }

        // The executor takes the request path from the API's label, so the label is set just
        // before sending.
        AbsApi api = AbsApi.Config_Simple_Setting;
        api.label = pv;
        BaseRspMsg rspMsg = RemoteCommandExecutor.executeSimple(device, api);

        // The local item keeps its old value unless the reply carries valid data.
        if (rspMsg.hasValidData()) {
            sitem.value = value;
            // 更新
        }
        return rspMsg;
    }

    @Override
    public BaseRspMsg setSelectSdCard(Device device, int index) {
        DeviceParamInfo pinfo = device.params;
        // The new selection is written before the request and restored to the previous value if
        // faultNo is non-zero. The device receives the storage entry's own index field, not its
        // list position.
        int sdcard = pinfo.sdcard;
        pinfo.sdcard = index;
        BaseRspMsg baseRspMsg = RemoteCommandExecutor.executeWithParam(device, AbsApi.Manage_Sdcard_Select, pinfo.storageList.get(index).index);
        if (baseRspMsg.faultNo != 0) {
            device.params.sdcard = sdcard;
        }
        return baseRspMsg;
    }

    @Override
    public BaseRspMsg setSimpleItemAction(int itemId, Device device, int selectedIndex) {
        // The item is looked up by itemId in the global setting table. With a labels array the
        // value sent is the label at selectedIndex, so labels {"off","on"} with index 1 send
        // value=on. Without labels the index number itself is sent.
        SettingItem sitem = (SettingItem) DalterexSDK.settingTable.getAllItems().get(itemId);

        String pv = String.format("setparamvalue?param=%s&value=%s", sitem.key,
                sitem.labels != null ? sitem.labels[selectedIndex] : selectedIndex);
        if (sitem.id == ActionCodes.ACTION_GROUP_SEC_ADAS) {//ADAS
            pv = String.format("setadasvalue?param=%s&value=%s", sitem.key,
                    sitem.labels != null ? sitem.labels[selectedIndex] : selectedIndex);
        }

        AbsApi api = AbsApi.Config_Simple_Setting;
        api.label = pv;
        BaseRspMsg rspMsg = RemoteCommandExecutor.executeSimple(device, api);

        if (rspMsg.hasValidData()) {
            // Items of type 7 record the choice in defaultIndex and every other type in
            // selectedIndex. The setting table is then told of the change.
            if (sitem.getType() == 7) {
                sitem.defaultIndex = selectedIndex;
            } else {
                sitem.selectedIndex = selectedIndex;
            }
            DalterexSDK.settingTable.onSettingChanged(sitem);
        }
        return rspMsg;
    }

    @Override
    public BaseRspMsg getMediaRecordStatus(Device device) {
        return RemoteCommandExecutor.executeSimple(device, AbsApi.Media_Video_GetRecordStatus);
    }
}
