/*
 * Builds camera parameter choices on top of the base options, then narrows them by brand and
 * model. The base options come first, then a general screen-saver table, then per-model edits for
 * KY devices. The hopewell/HW1826 block runs last, so its values win over everything before it
 * whatever the brand.
 */
package app.camera.presets;

import app.capability2.DeviceCapability;
import app.share.StringUtils;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;

public class KyDeviceSettings extends DeviceCapability {

    public KyDeviceSettings(Device device) {
        super(device);
    }

    public static DeviceCapability create(Device device) {
        // Returns a new instance whatever the device's brand; all brand tests happen inside
        // initParamOptions.
        return new KyDeviceSettings(device);
    }

    @Override
    public void resetUnsupportedParams(Device device) {
        super.resetUnsupportedParams(device);
    }

    @Override
    public void initParamOptions(Device device) {
        super.initParamOptions(device);
        DeviceParamInfo deviceParams = device.params;
        deviceParams.autoScreenSaverDurationOptions = new String[]{"0", "60", "180", "300"};
        deviceParams.autoScreenSaverDurationLabels = new String[]{"off", "1MIN", "3MIN", "5MIN"};
        // Brand and model comparisons ignore case, so "ky" with "mt35b" matches too; MT35B loses
        // its capture resolution and quality choices entirely.
        if ("KY".equalsIgnoreCase(device.brand)) {
            if ("MT35B".equalsIgnoreCase(device.model)) {
                deviceParams.captureResolutionOptions = null;
                deviceParams.captureResolutionLabels = null;
                deviceParams.captureQualityOptions = null;
                deviceParams.captureQualityLabels = null;
            } else if ("MT50D".equalsIgnoreCase(device.model)) {
                deviceParams.recordFileDurationOptions = new String[]{"0", "1", "3", "5"};
                deviceParams.recordFileDurationLabels = new String[]{"OFF", "1MIN", "3MIN", "5MIN"};
            }
        }
        String model = device.getModel();
        // startsWith is case-sensitive while the HW1826 test is not: "hopewellA" and "hw1826"
        // match, but "Hopewell" does not.
        if (StringUtils.isNotBlank(model) && (model.startsWith("hopewell") || "HW1826".equalsIgnoreCase(model))) {
            deviceParams.autoScreenSaverDurationOptions = new String[]{"0", "30", "60", "120"};
            deviceParams.autoScreenSaverDurationLabels = new String[]{"off", "30SEC", "1MIN", "2MIN"};
            deviceParams.timelapseRecFrameRateOptions = new String[]{"0", "100", "200", "500"};
            deviceParams.timelapseRecFrameRateLabels = new String[]{"off", "100ms", "200ms", "500ms"};
        }
    }
}
