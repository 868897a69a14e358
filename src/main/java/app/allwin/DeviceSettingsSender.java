/*
 * Sends SD card formats and simple setting changes to a camera through RemoteCommandExecutor, and
 * changes the local Device or SettingItem state only after the camera's reply passes isSuccess or
 * hasValidData. A format first stops any running recording, then polls the card state, refreshes
 * base info and posts a success event on the EventBus. Both setting methods send the same custom
 * setdeviceinfo query through the Config_Simple_Setting api value, writing a new label into it on
 * every call.
 */
package app.allwin;

import org.greenrobot.eventbus.EventBus;
import app.camera.device.SettingItem;
import app.command.RemoteCommandExecutor;
import app.util.ThreadUtils;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.AbsDevApiSender;
import com.dalterex.libs.transport.model.BaseRspMsg;

public class DeviceSettingsSender extends AbsDevApiSender {
    @Override // com.dalterex.app.core.modules.camera.service.AbsDevApiSender
    public BaseRspMsg setDeviceSdcardFormat(Device device, int cardType) {
        // Millisecond budget for the polling loop: each round takes off 2000, so at most five more
        // queries follow the first one, which comes after a 2 s wait.
        int cnt = 10000;
        if (device.recordInfo.isStarted) {
            // Recording is stopped before the format command is sent.
            setMediaRecordStatus(device, false);
        }
        BaseRspMsg rspMsg = RemoteCommandExecutor.executeWithParam(device, AbsApi.Manage_Sdcard_Format, cardType);
        if (rspMsg.isSuccess()) {
            ThreadUtils.sleep(2000L);
            sdcardPresentQuery(device);
            // poll the card state for up to 10 seconds until the format is done
            while (cnt > 0 && device.status.sdcardState != 0) {
                ThreadUtils.sleep(2000L);
                cnt -= 2000;
                sdcardPresentQuery(device);
            }
            // The used-space figure is set to 0 locally, then base info is read again from the
            // camera.
            device.params.sdUsed = 0;
            getDeviceBaseinfo(device);
            // The event is posted once the loop ends, whether sdcardState reached 0 or the budget
            // ran out.
            EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_SDCARD_FORMAT_SUCCESS, device));
        }
        return rspMsg;
    }

    @Override // com.dalterex.app.core.modules.camera.service.AbsDevApiSender
    public BaseRspMsg setInputSimpleItemAction(SettingItem item, Device device, String input) {
        AbsApi api = AbsApi.Config_Simple_Setting;
        // The raw input text becomes the par value, and item.value changes only when the reply has
        // valid data.
        api.label = String.format("setdeviceinfo/?custom=1&cmd=%s&par=%s", item.key, input);
        BaseRspMsg rspMsg = RemoteCommandExecutor.executeSimple(device, api);
        if (rspMsg.hasValidData()) {
            item.value = input;
        }
        return rspMsg;
    }

    @Override // com.dalterex.app.core.modules.camera.service.AbsDevApiSender
    public BaseRspMsg setSimpleItemAction(int itemId, Device device, int index) {
        SettingItem item = DalterexSDK.settingTable.items.get(itemId);
        Object[] objArr = new Object[2];
        objArr[0] = item.key;
        // par is the label at index when the item has labels, otherwise the index itself; for
        // example, labels null and index 2 sends par=2.
        objArr[1] = item.labels == null ? Integer.valueOf(index) : item.labels[index];
        AbsApi api = AbsApi.Config_Simple_Setting;
        api.label = String.format("setdeviceinfo/?custom=1&cmd=%s&par=%s", objArr);
        BaseRspMsg rspMsg = RemoteCommandExecutor.executeSimple(device, api);
        if (rspMsg.hasValidData()) {
            item.selectedIndex = index;
            // The item with key "19017" is also copied into device.params.videoOsd: option text
            // "OFF" in any case gives 0, and any other option gives 1.
            if (item.key.equals("19017")) {
                device.params.videoOsd = item.options[item.selectedIndex].equalsIgnoreCase("OFF") ? 0 : 1;
            }
        }
        return rspMsg;
    }
}
