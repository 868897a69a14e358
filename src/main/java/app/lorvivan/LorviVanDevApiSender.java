/*
 * Sends LorviVan account, recording and date commands through RemoteCommandExecutor.
 * setMediaRecordStatus first queries the recording state through getMediaRecordStatus and then
 * compares the requested state with device.recordInfo.isStarted. It delegates to the base class
 * only when they differ.
 */
package app.lorvivan;

import app.command.RemoteCommandExecutor;
import app.util.FileLogger;
import app.share.StringUtils;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.AbsDevApiSender;
import com.dalterex.libs.transport.model.BaseRspMsg;

import org.json.JSONObject;

/**
 * Device API sender for LorviVan cameras; sends commands through RemoteCommandExecutor rather than
 * the base class where overridden.
 */
public class LorviVanDevApiSender extends AbsDevApiSender {

    /**
     * Log tag, used only when building the account parameters throws.
     */
    public final String tag = "LorviVanDevApiSender";

    @Override
    public BaseRspMsg setDeviceAccount(Device device, String username, String password, boolean needReboot) {
        JSONObject param = new JSONObject();
        try {
            param.put("username", username);
            param.put("password", password);
        } catch (Exception e) {
            FileLogger.verbose(tag, e.toString());
        }

        // The parameters are built first but sent only when both username and password are
        // non-empty. Otherwise a response with fault -1 is returned without contacting the device.
        // needReboot is not used.
        if (!StringUtils.isEmpty(username) && !StringUtils.isEmpty(password)) {
            return RemoteCommandExecutor.executeWithParam(device, AbsApi.Manage_Wifi_Name_And_Password, param);
        } else {
            return new BaseRspMsg(-1);
        }
    }

    @Override
    public BaseRspMsg setMediaRecordStatus(Device device, boolean isStart) {
        // The query's response is discarded. The check below reads device.recordInfo.isStarted, so
        // it depends on that field holding the device's current state.
        getMediaRecordStatus(device);
        if (isStart != device.recordInfo.isStarted) {
            return super.setMediaRecordStatus(device, isStart);
        }
        // The requested state already matches, so no command is sent and a default response is
        // returned.
        return new BaseRspMsg();
    }

    @Override
    public BaseRspMsg getMediaRecordStatus(Device device) {
        return RemoteCommandExecutor.executeSimple(device, AbsApi.Media_Video_GetRecordStatus);
    }

    @Override
    public void setDeviceDatetime(Device device) {
        // The command's response is dropped because this method returns nothing.
        RemoteCommandExecutor.executeSimple(device, AbsApi.Basic_Device_SetDate);
    }
}
