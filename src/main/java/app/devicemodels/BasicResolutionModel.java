/*
 * Capability profile that offers two fixed recording resolutions. initParamOptions runs the base
 * option setup and then overwrites the device's parameter record with fixed anti-flicker,
 * resolution and time-lapse duration choices. resetUnsupportedParams writes -1 into four
 * parameters and adds a topic to the static hideMenuTopic collection. Both methods change the
 * Device passed in, not fields of this object.
 */
package app.devicemodels;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;

import app.capability2.DeviceCapability;

import java.util.ArrayList;
import java.util.List;

public class BasicResolutionModel extends DeviceCapability
{
    public static DeviceCapability create(Device device)
    {
        return(new BasicResolutionModel(device));
    }

    public BasicResolutionModel(Device device)
    {
        super(device);
    }

    @Override
    public void initParamOptions(Device device)
    {
        // The base setup runs first, so the assignments below replace whatever it put into the
        // same fields.
        super.initParamOptions(device);

        DeviceParamInfo params = device.params;
        List<DeviceParamInfo.RecordResolutionInfo> options = null;
        DeviceParamInfo.RecordResolutionInfo option1080p = null;
        DeviceParamInfo.RecordResolutionInfo option720p = null;

        params.antiFlickerOptions = new String[] {"50", "60"};
        params.antiFlickerLabels = new String[] {"50Hz", "60Hz"};

        // Each entry's index matches its position in the list and its slot in
        // videoGraphicQCLabels, so index 0 is 1920x1080 and index 1 is 1280x720.
        options = new ArrayList<>();
        option1080p = new DeviceParamInfo.RecordResolutionInfo();
        option1080p.format = "1";
        option1080p.height = 1080;
        option1080p.width = 1920;
        option1080p.audioSample = "8000";
        option1080p.fps = "30";
        option1080p.index = 0;

        option720p = new DeviceParamInfo.RecordResolutionInfo();
        option720p.format = "1";
        option720p.height = 720;
        option720p.width = 1280;
        option720p.audioSample = "8000";
        option720p.fps = "30";
        option720p.index = 1;

        options.add(option1080p);
        options.add(option720p);

        params.videoGraphicQCOptions = options;
        params.videoGraphicQCLabels = new String[]{"1080FHD 1920x1080", "720P 1280x720"};
        // Option values pair by position with the labels on the next line, so "2" shows as 24H.
        params.timelapseRecDurationOption = new String[]{"0", "1", "2", "3"};
        params.timelapseRecDurationLabels = new String[]{"1H", "6H", "24H", "48H"};
    }

    @Override
    public void resetUnsupportedParams(Device device)
    {
        // The base reset is not called, so only the fields written in this override change.
        DeviceParamInfo params = device.params;

        params.displayMode = -1;

        // hideMenuTopic is reached through the class, so it is shared by every capability
        // instance, and this add runs again on every call.
        DeviceCapability.hideMenuTopic.add("TV_MODE");

        params.motionCheck = -1;
        params.autoPowerOffDuration = -1;
        params.captureQuality = -1;
    }
}
