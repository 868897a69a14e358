/*
 * Capability profile that runs the base option setup and then nulls the display-mode,
 * capture-resolution and capture-quality option and label arrays. initTopicMap and queryStatus
 * just delegate to the base class.
 */
package app.devicemodels;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseRspMsg;

import app.capability2.DeviceCapability;

public class OptionsStripped extends DeviceCapability
{
    public static DeviceCapability create(Device device)
    {
        return(new OptionsStripped(device));
    }

    public void initTopicMap() {
        super.initTopicMap();
    }

    public OptionsStripped(Device device)
    {
        super(device);
    }

    @Override
    public void initParamOptions(Device device)
    {
        super.initParamOptions(device);

        DeviceParamInfo params = device.params;

        // Options and labels are cleared in pairs, so no label array is left standing without its
        // option array.
        params.displayModeOptions = null;
        params.displayModeLabels = null;
        params.captureResolutionOptions = null;
        params.captureResolutionLabels = null;

        params.captureQualityOptions = null;
        params.captureQualityLabels = null;
    }

    @Override
    public BaseRspMsg queryStatus(Device device)
    {
        return(super.queryStatus(device));
    }
}
