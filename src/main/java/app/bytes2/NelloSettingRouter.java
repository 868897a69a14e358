/*
 * Sets the device's option tables after the base capability load and fetches every setting value
 * with one command, retrying once. The option strings filled here are the values NelloApiSender
 * sends for a chosen index.
 */
package app.bytes2;

import android.content.Context;

import app.command.RemoteCommandExecutor;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.AbsDeviceSettingRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseRspMsg;

public class NelloSettingRouter extends AbsDeviceSettingRouter {

    public NelloSettingRouter(Context ctx) {
        super(ctx);
    }

    @Override
    public void loadingSettingCapability(Device d) {
        super.loadingSettingCapability(d);
        DeviceParamInfo pi = d.params;

        // Each speaker index maps to the value sent by setVoiceSpeakerLevel. The label arrays must
        // stay the same length as their option arrays because they are indexed together.
        pi.voiceSpeakerOptions = new String[]{"0", "5", "12", "20"};
        pi.voiceSpeakerLabels = new String[]{"off", "", "middle", "high"};

        pi.gSensorOptions = new String[]{"254", "14", "12", "8"};
        pi.gSensorLabels = new String[]{"off", "", "middle", "high"};

        this.updateLabels(d);

    }

    @Override
    public void updateLabels(Device d) {
        //do nothing
    }

    /**
     * A failed first request is retried once, and the second reply is returned whatever its
     * outcome.
     */
    @Override
    public BaseRspMsg loadingSettingItems(Device d) {
        //normal config settings
        BaseRspMsg rsp = RemoteCommandExecutor.executeSimple(d, AbsApi.Config_All_Items_Value);
        if (!rsp.isSuccess()) {
            rsp = RemoteCommandExecutor.executeSimple(d, AbsApi.Config_All_Items_Value);
        }
        return rsp;
    }
}
