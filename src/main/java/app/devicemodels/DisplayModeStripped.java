/*
 * Capability profile that keeps the base option setup but removes the display-mode choices, and
 * marks five parameters as -1. initTopicMap and queryStatus only delegate to the base class.
 */
package app.devicemodels;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseRspMsg;

import app.capability2.DeviceCapability;

public class DisplayModeStripped extends DeviceCapability
{
    public static DeviceCapability create(Device device)
    {
        return(new DisplayModeStripped(device));
    }

    public DisplayModeStripped(Device device)
    {
        super(device);
    }

    public void initTopicMap() {
        super.initTopicMap();
    }

    @Override
    public void initParamOptions(Device device)
    {
        super.initParamOptions(device);

        DeviceParamInfo params = device.params;

        // Runs after the base call, so these nulls replace the display-mode lists the base setup
        // produced.
        params.displayModeOptions = null;
        params.displayModeLabels = null;
    }

    @Override
    public void resetUnsupportedParams(Device device)
    {
        // The base reset is not called, so only these five fields change.
        DeviceParamInfo params = device.params;

        params.captureQuality = -1;
        params.startupVoiceSwitch = -1;
        params.timelapseRecFrameRate = -1;
        params.motionCheck = -1;

        params.autoScreenSaverDuration = -1;
    }

    @Override
    public BaseRspMsg queryStatus(Device device)
    {
        return(super.queryStatus(device));
    }
}
