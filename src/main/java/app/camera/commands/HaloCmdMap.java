/*
 * Builds the command table for HALO camera models on top of CameraMenu. initItems fills the shared
 * items map with query, setting and album-listing commands keyed by AbsApi name, then calls
 * onInit, which hands a fixed list of keys to DeviceHelper.removeApi. loadMenu lets the superclass
 * load first, then adds or replaces entries for HALO-720 and HALO 1080. isMenuXmlUsable answers
 * true for HALO 1080 alone.
 */
package app.camera.items;

import app.camera.detect.DeviceHelper;
import app.cmd.CameraMenu;
import app.cmd.LabeledItem;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

public class HaloCmdMap extends CameraMenu {

    @Override
    public void onInit() {
        super.onInit();
        DeviceHelper.removeApi(items, AbsApi.Config_Video_Exposure);
        DeviceHelper.removeApi(items, AbsApi.Config_Video_WideDynamic);
        DeviceHelper.removeApi(items, AbsApi.Config_Snapshot_SensorLevel);
        DeviceHelper.removeApi(items, AbsApi.Config_Voice_StartUp);
        DeviceHelper.removeApi(items, AbsApi.Config_Video_DisplayMode);
        DeviceHelper.removeApi(items, AbsApi.Config_Motion_Detect);
        DeviceHelper.removeApi(items, AbsApi.Config_PowerOff_Delay);
    }

    @Override
    public void initItems() {
        super.initItems();
        // Keys are AbsApi enum names, so a later put with the same name replaces this entry
        // instead of adding a second one.
        items.put(AbsApi.Basic_Msg_MailBox.name(), new LabeledItem("get&property=Camera.Preview.MJPEG.status.record"));
        items.put(AbsApi.DEV_SDCARD_STATUS_QUERY.name(), new LabeledItem("get&property=Camera.Menu.SD0", "Camera.Menu.SD0"));
        // 720P30 is the only default resolution; loadMenu swaps in 1080P30 for the HALO 1080.
        items.put(AbsApi.Config_Video_RecordResolution.name(), new LabeledItem("set&property=Videores&value=", "Camera.Menu.VideoRes", new String[]{"720P30"}));
        items.put(AbsApi.Config_Video_FileDuration.name(), new LabeledItem("set&property=LoopingVideo&value=", "Camera.Menu.LoopingVideo", new String[]{"1MIN", "3MIN"}));
        items.put(AbsApi.Config_Voice_Microphone.name(), new LabeledItem("set&property=Camera.Menu.VideoSoundRecord&value=", "Camera.Menu.VideoSoundRecord"));
        items.put(AbsApi.Media_Video_SetRecordStatus.name(), new LabeledItem("set&property=Video&value=", null, new String[]{"record", "record"}));
        items.put(AbsApi.Album_Event_FileList.name(), new LabeledItem("dir&property=Event&format=all"));
        items.put(AbsApi.Album_Event_Rear_FileList.name(), new LabeledItem("reardir&property=Event&format=all"));
        items.put(AbsApi.Album_Photo_FileList.name(), new LabeledItem("dir&property=Photo&format=all"));
        items.put(AbsApi.Album_Photo_Rear_FileList.name(), new LabeledItem("reardir&property=Photo&format=all"));

        // This key and the next are also among the keys onInit hands to DeviceHelper.removeApi,
        // and onInit runs right after these puts.
        items.put(AbsApi.Config_Snapshot_SensorLevel.name(), new LabeledItem("set&property=GSensor&value=", "Camera.Menu.GSensor", new String[]{"OFF", "LEVEL4", "LEVEL2", "LEVEL0"}, new String[]{"OFF", "Low", "Middle", "High"}));
        items.put(AbsApi.Config_Video_WideDynamic.name(), new LabeledItem("set&property=HDR&value=", "Camera.Menu.HDR"));
        // onInit runs last so its removal list is applied to the full table built above.
        onInit();
    }

    @Override
    public void loadMenu(Device device) {
        // The superclass loads first, so the model-specific puts below override its entries for
        // the same keys.
        super.loadMenu(device);
        // Matching ignores case but is otherwise exact: HALO-720 has a hyphen and HALO 1080 a
        // space, so a model such as "halo-1080" enters neither branch.
        if ("HALO-720".equalsIgnoreCase(device.model)) {
            items.put(AbsApi.Config_Snapshot_ImageSize.name(), new LabeledItem("set&property=Imageres&value=", "Camera.Menu.ImageRes", new String[]{"1.2MP"}));
            DeviceHelper.removeApi(items, AbsApi.Config_Parking_RecFrame);
        } else if ("HALO 1080".equalsIgnoreCase(device.model)) {
            items.put(AbsApi.Config_Video_RecordResolution.name(), new LabeledItem("set&property=Videores&value=", "Camera.Menu.VideoRes", new String[]{"1080P30"}, new String[]{"1080P"}));
            items.put(AbsApi.Config_Video_FileDuration.name(), new LabeledItem("set&property=LoopingVideo&value=", "Camera.Menu.LoopingVideo", new String[]{"2MIN"}));
            items.put(AbsApi.Config_Voice_Microphone.name(), new LabeledItem("set&property=Camera.Menu.VideoSoundRecord&value=", "Camera.Menu.VideoSoundRecord"));
            items.put(AbsApi.Album_Video_FileList.name(), new LabeledItem("dir&property=Video&format=all"));
            items.put(AbsApi.Album_Video_Rear_FileList.name(), new LabeledItem("reardir&property=Video&format=all"));
            items.put(AbsApi.Album_Video_Mid_FileList.name(), new LabeledItem("middir&property=Video&format=all"));
        }
        DeviceHelper.removeApi(items, AbsApi.Config_PowerOff_Delay);
    }

    @Override
    public boolean isMenuXmlUsable() {
        // Reads the inherited device field, not a parameter, so a device with a non-null model
        // must be set before this is called.
        if ("HALO 1080".equalsIgnoreCase(device.model)) {
            return true;
        }
        return false;
    }
}
