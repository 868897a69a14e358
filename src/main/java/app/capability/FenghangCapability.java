/*
 * Sets the device property ids for this camera family. When loading, it relabels the video size
 * options by the device's current size mode and reads the camera-count and record-mode settings.
 * setDefaults assigns the ids that loadCapability later queries through the shared ICatchManager
 * property client. loadCapability edits device.params in place and returns an empty response.
 */
package app.capability;

import app.client.CameraSettingsApi;
import app.icatch.ICatchManager;
import app.util.FileLogger;

import com.dalterex.app.core.custom.impl.soc.icatch.ICatchUtils;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseRspMsg;

import java.util.ArrayList;
import java.util.List;

public class FenghangCapability extends DeviceCapability {

    @Override
    public void setDefaults() {
        // The brand comparison ignores case. Only devices whose brand differs from this value get
        // the alternate video size id and the power-off id. Otherwise those two fields keep
        // whatever value they already had.
        if (!"pasens".equalsIgnoreCase(device.brand)) {
            altVideoSizeId = 54791;
            powerOffDurationId = 55073;
        }
        qualityId = 55237;
        micId = 55217;
        fileDurationId = 55077;
        camNumId = 55232;
        graphicQcId = 55233;
        rotationId = 55234;
        flipId = 55235;
        gyroId = 55235;
        auxVideoSizeId = 54790;
        camNumListId = 55104;
        timelapseId = 55105;
        speedUnitId = 55225;
        oldVideoSizeId = 55088;
        newVideoSizeId = 55313;
        screenSaverId = 55072;
        brightnessId = 55111;
    }

    public FenghangCapability(Device device) {
        super(device);
    }

    @Override
    public void afterLoad(Device device) {

    }

    @Override
    public void onReset(Device device) {

    }

    @Override
    public BaseRspMsg loadCapability(Device device) {
        // The base load runs first. It runs even when the property client is missing and the
        // method returns early below.
        super.loadCapability(device);
        BaseRspMsg rsp = new BaseRspMsg();
        ICatchManager mgr = ICatchManager.getInstance();
        CameraSettingsApi api = mgr.propertyClient;
        // With no property client no setting can be read, so an empty response is returned and
        // afterLoad is not called.
        if (api == null){
            return rsp;
        }

        // This records whether the new size property relabelled the options, so the old-size path
        // below runs only as a fallback.
        boolean newSizeApplied = false;
        if (hasSetting(mgr.propertyClient, newVideoSizeId, false)
                && device.params.videoGraphicQCOptions != null
                && device.params.videoGraphicQCOptions.size() > 0) {
                applyVideoSizeNames(device);
                newSizeApplied = true;
        }
        FileLogger.verbose("FenghangICatchCapability", "FH_VIDEO_SIZE_NEW is found current:"+newSizeApplied);
        if (!newSizeApplied
                && device.params.videoGraphicQCOptions != null
                && device.params.videoGraphicQCOptions.size() > 0
                && hasSetting(api, oldVideoSizeId, true)){
            //Old size property: label each option by the current mode
            FileLogger.verbose("TAG", "FH_VIDEO_SIZE_OLD:" + oldVideoSizeId);
            // The current size mode picks the combined label. For example, with mode 1 an option
            // named 4K becomes "4K+2K", and with mode 2 it becomes "4K+1080P+1080P". Any other
            // mode, or any other option name, leaves the name unchanged.
            int size0 = api.getIntValue(oldVideoSizeId);
            List<String> labels = new ArrayList<>();
            for (DeviceParamInfo.RecordResolutionInfo info: device.params.videoGraphicQCOptions){
                if (info.name.equalsIgnoreCase("4K")){
                    switch (size0){
                        case 1:
                            info.name = "4K+2K"; break;
                        case 2:
                            info.name = "4K+1080P+1080P"; break;
                    }
                }else if (info.name.equalsIgnoreCase("2K")){
                    switch (size0){
                        case 1:
                            info.name = "2K+2K"; break;
                        case 2:
                            info.name = "2K+1080P+1080P"; break;
                    }
                }else if (info.name.equalsIgnoreCase("1080P")){
                    switch (size0){
                        case 1:
                            info.name = "1080P+2K"; break;
                        case 2:
                            info.name = "1080P+1080P+1080P"; break;
                    }
                }
                // Every option's name goes into the list, changed or not. This keeps labels in the
                // same order and length as videoGraphicQCOptions.
                labels.add(info.name);
            }
            device.params.videoGraphicQCLabels = labels.toArray(new String[labels.size()]);
        }

        //Cam number options.
        if (hasSetting(api, camNumListId, true)){
            List<Integer> list0 = api.getIntList(camNumListId);
            if(list0 != null && list0.size() > 0){
                device.params.camNumOptions = ICatchUtils.toStringArray(list0);
            }
            // This is checked separately from the fetch. A list that is empty this time leaves any
            // existing options in place, and the index is still recomputed from them.
            if (device.params.camNumOptions != null){
                int value0 = api.getIntValue(camNumListId);
                device.params.camNumIndex = DeviceParamInfo.indexOf(device.params.camNumOptions, value0);
            }
        }

        if (hasSetting(api, timelapseId, true)){
            //Record mode select
            device.params.timelapseRecMode = api.getIntValue(timelapseId);
        }

        // afterLoad is empty in this class, so this call has no effect here.
        afterLoad(device);
        return rsp;
    }


}
