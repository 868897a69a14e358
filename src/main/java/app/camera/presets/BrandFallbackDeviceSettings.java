/*
 * Configures one camera settings variant: it points the VIDEO_INV topic at a LAPSE_REC item,
 * replaces the topic list with its own fixed set, and after the inherited parameter setup swaps in
 * its own time-lapse choices and clears five label arrays. Each override edits state held by
 * DeviceCapability (topicMap, topicList) or by device.params, so its values only stick because it
 * runs after the base code it calls.
 */
package app.camera.presets;

import app.capability2.DeviceCapability;
import app.cmd.LabeledItem;
import app.share.StringUtils;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseRspMsg;

import java.util.Objects;

public class BrandFallbackDeviceSettings extends DeviceCapability {
    /**
     * Returns a new instance for every device; the model and brand checks do not change which
     * class is returned.
     */
    public static DeviceCapability create(Device device) {
        if (!StringUtils.isBlank(device.model) && !StringUtils.isBlank(device.brand)) {
            Objects.requireNonNull(device.brand);
        }
        return new BrandFallbackDeviceSettings(device);
    }

    public BrandFallbackDeviceSettings(Device device) {
        super(device);
    }

    @Override
    public void initTopicMap() {
        super.initTopicMap();
        // The put runs after super, so this LAPSE_REC item replaces whatever the base stored under
        // VIDEO_INV.
        topicMap.put("VIDEO_INV", new LabeledItem("LAPSE_REC"));
    }

    @Override
    public void initTopicList(Device device) {
        // Does not call super; it appends thirteen fixed topics, with BOARD_VOICE added and
        // LAPSE_REC in place of VIDEO_INV.
        topicList.add("VIDEO_LOOP");
        topicList.add("VIDEO_MIC");
        topicList.add("BOARD_VOICE");
        topicList.add("VIDEO_DATE");
        topicList.add("PHOTO_QUALITY");
        topicList.add("VIDEO_SIZE");
        topicList.add("VIDEO_PARAM");
        topicList.add("LAPSE_REC");
        topicList.add("GRA_SEN");
        topicList.add("VIDEO_PAR_CAR");
        topicList.add("TF_CAP");
        topicList.add("SD_STATUS");
        topicList.add("PULL_VIDEO_STATUS");
    }

    @Override
    public BaseRspMsg queryStatus(Device device) {
        return super.queryStatus(device);
    }

    @Override
    public void initParamOptions(Device device) {
        super.initParamOptions(device);
        DeviceParamInfo deviceParams = device.params;
        // Options and labels pair by index, so option "2" is shown as "2SEC".
        deviceParams.timelapseRecFrameRateOptions = new String[]{"0", "1", "2", "3"};
        deviceParams.timelapseRecFrameRateLabels = new String[]{"OFF", "1SEC", "2SEC", "3SEC"};

        deviceParams.displayModeLabels = null;
        deviceParams.antiFlickerLabels = null;
        deviceParams.autoScreenSaverDurationLabels = null;
        deviceParams.movieExposureLabels = null;
        deviceParams.captureResolutionLabels = null;
    }

}
