/*
 * Fills in brand- and model-specific setting choices for a camera device on top of the defaults
 * set by DeviceCapability. initParamOptions first lets the superclass populate device.params, then
 * overwrites paired option/label arrays and the recording-resolution list. It chooses among them
 * by the device's sp value, its brand, its model and the global app mode. These checks run in a
 * fixed order, so later ones can replace what earlier ones wrote. queryStatus only passes through
 * to the superclass.
 */
package app.camera.presets;

import app.capability2.DeviceCapability;
import app.share.StringUtils;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseRspMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * Capability preset that keeps the superclass's status handling and topic list and changes only
 * the option tables it offers.
 */
public class BrandParamPreset extends DeviceCapability {

    /**
     * Factory that matches a create(Device) shape, so callers can hold the preset as a plain
     * DeviceCapability.
     */
    public static DeviceCapability create(Device device) {
        return new BrandParamPreset(device);
    }

    public BrandParamPreset(Device device) {
        super(device);
    }

    /**
     * Adds nothing here; the response and any changes to device.params come entirely from the
     * superclass.
     */
    @Override
    public BaseRspMsg queryStatus(Device device) {
        return super.queryStatus(device);
    }

    /**
     * Mutates device.params in place and returns nothing, so the result is whatever the last
     * matching block below wrote.
     */
    @Override
    public void initParamOptions(Device device) {
        // The superclass call must come first: every assignment below overwrites a field it may
        // already have set, and any field left untouched keeps the superclass value.
        super.initParamOptions(device);
        DeviceParamInfo params = device.params;
        // Option and label arrays are parallel, so entry i of one pairs with entry i of the other;
        // here "0" shows as "off" and "200" as "on".
        params.timelapseRecFrameRateOptions = new String[]{"0", "200"};
        params.timelapseRecFrameRateLabels = new String[]{"off", "on"};

        // The labels show the option values as seconds: "60" pairs with "1MIN" and "300" with
        // "5MIN".
        params.autoScreenSaverDurationOptions = new String[]{"0", "60", "180", "300"};
        params.autoScreenSaverDurationLabels = new String[]{"off", "1MIN", "3MIN", "5MIN"};

        // 延时摄影时长
        params.timelapseRecDurationOption = new String[]{"0", "12", "24", "48"};
        params.timelapseRecDurationLabels = new String[]{"off", "12H", "24H", "48H"};

        // Calling equalsIgnoreCase on the literal makes a null sp simply fail the test. A matching
        // sp replaces the two-entry interval table with four entries whose labels read the values
        // as milliseconds.
        if ("zhizheng".equalsIgnoreCase(device.sp)) {
            // 延时摄影拍摄间隔
            params.timelapseRecFrameRateOptions = new String[]{"0", "100", "200", "500"};
            params.timelapseRecFrameRateLabels = new String[]{"off", "100ms", "200ms", "500ms"};
        }
        // These locals are shared by every branch below and reassigned by each one; they stay null
        // when nothing matches, and then the superclass resolution list is kept.
        List<DeviceParamInfo.RecordResolutionInfo> options = null;
        DeviceParamInfo.RecordResolutionInfo optionInfo_0 = null;
        DeviceParamInfo.RecordResolutionInfo optionInfo_1 = null;
        DeviceParamInfo.RecordResolutionInfo optionInfo_2 = null;


        // The brand chain is an if/else-if, so at most one brand block runs, and a null brand
        // matches none of them.
        String brand = device.getBrand();
        // Builds two RecordResolutionInfo entries (1920x1080 and 1080x720) whose index fields are
        // 1 and 2. It sets the label array to the same length as the list so each label lines up
        // with one entry.
        if ("xinlushang".equalsIgnoreCase(brand)) {
            //录像分辨率

            options = new ArrayList<>();

            optionInfo_0 = new DeviceParamInfo.RecordResolutionInfo();
            optionInfo_1 = new DeviceParamInfo.RecordResolutionInfo();

            optionInfo_0.format = "1";
            optionInfo_0.height = 1080;
            optionInfo_0.width = 1920;
            optionInfo_0.audioSample = "8000";
            optionInfo_0.fps = "30";
            optionInfo_0.index = 1;

            optionInfo_1.format = "1";
            optionInfo_1.height = 720;
            optionInfo_1.width = 1080;
            optionInfo_1.audioSample = "8000";
            optionInfo_1.fps = "30";
            optionInfo_1.index = 2;

            options.add(optionInfo_0);
            options.add(optionInfo_1);

            params.videoGraphicQCLabels = new String[]{"1440P", "1080P"};
            params.videoGraphicQCOptions = options;
        }
        else if("luxingji".equalsIgnoreCase(brand)){
            // This brand gets a custom list only for an exact, case-insensitive model match; any
            // other model of the brand keeps the superclass resolutions.
            if("5211_A7".equalsIgnoreCase(device.getModel())){
                options = new ArrayList<>();
                optionInfo_0 = new DeviceParamInfo.RecordResolutionInfo();
                optionInfo_1 = new DeviceParamInfo.RecordResolutionInfo();
                optionInfo_2 = new DeviceParamInfo.RecordResolutionInfo();

                optionInfo_0.format = "1";
                optionInfo_0.height = 1080;
                optionInfo_0.width = 1920;
                optionInfo_0.audioSample = "8000";
                optionInfo_0.fps = "30";
                optionInfo_0.index = 0;

                optionInfo_1.format = "1";
                optionInfo_1.height = 1080;
                optionInfo_1.width = 1440;
                optionInfo_1.audioSample = "8000";
                optionInfo_1.fps = "30";
                optionInfo_1.index = 1;

                optionInfo_2.format = "1";
                optionInfo_2.height = 720;
                optionInfo_2.width = 1280;
                optionInfo_2.audioSample = "8000";
                optionInfo_2.fps = "30";
                optionInfo_2.index = 2;

                options.add(optionInfo_0);
                options.add(optionInfo_1);
                options.add(optionInfo_2);

                params.videoGraphicQCLabels = new String[]{"1440P", "1080P", "720P"};
                params.videoGraphicQCOptions = options;
            }
        }
        else if("zh52".equalsIgnoreCase(brand)){
            //FHD/HD
            options = new ArrayList<>();
            // Two entries, 1280x720 at index 0 and 640x480 at index 1, paired with the two labels
            // set at the end of this block.
            optionInfo_0 = new DeviceParamInfo.RecordResolutionInfo();
            optionInfo_1 = new DeviceParamInfo.RecordResolutionInfo();

            optionInfo_0.format = "1";
            optionInfo_0.height = 720;
            optionInfo_0.width = 1280;
            optionInfo_0.audioSample = "8000";
            optionInfo_0.fps = "30";
            optionInfo_0.index = 0;

            optionInfo_1.format = "1";
            optionInfo_1.height = 480;
            optionInfo_1.width = 640;
            optionInfo_1.audioSample = "8000";
            optionInfo_1.fps = "30";
            optionInfo_1.index = 1;

            options.add(optionInfo_0);
            options.add(optionInfo_1);

            params.videoGraphicQCLabels = new String[]{"FHD", "HD"};
            params.videoGraphicQCOptions = options;
        }

        // Runs after the brand chain and is independent of it, so in this app mode a matching
        // model prefix replaces any resolution list a brand block just set.
        if (DalterexSDK.appMode == AppMode.lingjing) {
            String model = device.model;
            // The blank check keeps startsWith from being called on a null model; a blank model
            // leaves the earlier result in place.
            if (StringUtils.isNotBlank(model)) {
                // Matching is by prefix, so every model string beginning with these digits gets
                // the same two-entry list, whatever its suffix.
                if (model.startsWith("5226")) {
                    options = new ArrayList<>();
                    optionInfo_0 = new DeviceParamInfo.RecordResolutionInfo();
                    optionInfo_1 = new DeviceParamInfo.RecordResolutionInfo();

                    optionInfo_0.format = "1";
                    optionInfo_0.height = 720;
                    optionInfo_0.width = 1280;
                    optionInfo_0.audioSample = "8000";
                    optionInfo_0.fps = "30";
                    optionInfo_0.index = 0;

                    optionInfo_1.format = "1";
                    optionInfo_1.height = 480;
                    optionInfo_1.width = 640;
                    optionInfo_1.audioSample = "8000";
                    optionInfo_1.fps = "30";
                    optionInfo_1.index = 1;

                    options.add(optionInfo_0);
                    options.add(optionInfo_1);

                    params.videoGraphicQCLabels = new String[]{"1440P", "1080P"};
                    params.videoGraphicQCOptions = options;
                }
                else if(model.startsWith("5601")){

                    // 1080 720
                    options = new ArrayList<>();
                    optionInfo_0 = new DeviceParamInfo.RecordResolutionInfo();
                    optionInfo_1 = new DeviceParamInfo.RecordResolutionInfo();

                    optionInfo_0.format = "1";
                    optionInfo_0.height = 1080;
                    optionInfo_0.width = 1920;
                    optionInfo_0.audioSample = "8000";
                    optionInfo_0.fps = "30";
                    optionInfo_0.index = 0;

                    optionInfo_1.format = "1";
                    optionInfo_1.height = 720;
                    optionInfo_1.width = 1280;
                    optionInfo_1.audioSample = "8000";
                    optionInfo_1.fps = "30";
                    optionInfo_1.index = 1;

                    options.add(optionInfo_0);
                    options.add(optionInfo_1);

                    params.videoGraphicQCLabels = new String[]{"1440P", "1080P"};
                    params.videoGraphicQCOptions = options;
                }
            }
        }

    }
}
