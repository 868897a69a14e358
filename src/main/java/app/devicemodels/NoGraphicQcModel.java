/*
 * Capability profile identical to the base except that initParamOptions clears the video
 * resolution options and labels after the base setup fills them. The other overrides only
 * delegate.
 */
package app.devicemodels;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseRspMsg;

import app.capability2.DeviceCapability;

public class NoGraphicQcModel extends DeviceCapability {
    public NoGraphicQcModel(Device device) {
        super(device);
    }

    public static DeviceCapability create(Device device) {
        return new NoGraphicQcModel(device);
    }

    @Override
    public BaseRspMsg queryStatus(Device device) {
        return super.queryStatus(device);
    }

    @Override
    public void initTopicMap() {
        super.initTopicMap();
    }

    @Override
    public void initParamOptions(Device device) {
        super.initParamOptions(device);

        DeviceParamInfo params = device.params;

        // Runs after the base call, so these nulls replace any resolution list the base produced.
        params.videoGraphicQCOptions = null;
        params.videoGraphicQCLabels = null;
    }
}
