/*
 * Adjusts the base command table for cameras whose loop lengths, time-lapse switch, G-sensor
 * levels and album folder names differ. After super.initItems fills the map, each put replaces the
 * entry under the same AbsApi name, so these values win over the base ones. onInit only delegates
 * to the base class.
 */
package app.camera.menu2;

import app.cmd.CameraMenu;
import app.cmd.LabeledItem;
import com.dalterex.app.core.custom.api.AbsApi;

public class LoopingMenuVariant extends CameraMenu {

  @Override public void initItems() {
    super.initItems();
    items.put(AbsApi.Config_Video_FileDuration.name(),
        new LabeledItem("set&property=LoopingVideo&value=", "Camera.Menu.LoopingVideo",
            new String[] { "1MIN", "2MIN", "3MIN" }));
    items.put(AbsApi.Config_Parking_RecFrame.name(),
        new LabeledItem("set&property=Timelapse&value=", "Camera.Menu.Timelapse",
            new String[] { "OFF", "ON" }));
    // Device levels run opposite to their labels: LEVEL0 is shown as High and LEVEL4 as Low,
    // matched by index.
    items.put(AbsApi.Config_Snapshot_SensorLevel.name(),
        new LabeledItem("set&property=GSensor&value=", "Camera.Menu.GSensor",
            new String[] { "OFF", "LEVEL0", "LEVEL2", "LEVEL4" },
            new String[] { "OFF", "High", "Middle", "Low" }));
    // Event and photo listings ask for the Collision and Snapshot folders, in both dir and reardir
    // forms.
    items.put(AbsApi.Album_Event_FileList.name(),
        new LabeledItem("dir&property=Collision&format=all"));
    items.put(AbsApi.Album_Photo_FileList.name(),
        new LabeledItem("dir&property=Snapshot&format=all"));
    items.put(AbsApi.Album_Video_FileList.name(),
        new LabeledItem("dir&property=Normal&format=all"));
    items.put(AbsApi.Album_Park_FileList.name(),
        new LabeledItem("dir&property=Parking&format=all"));
    items.put(AbsApi.Album_Event_Rear_FileList.name(),
        new LabeledItem("reardir&property=Collision&format=all"));
    items.put(AbsApi.Album_Photo_Rear_FileList.name(),
        new LabeledItem("reardir&property=Snapshot&format=all"));
    items.put(AbsApi.Album_Video_Rear_FileList.name(),
        new LabeledItem("reardir&property=Normal&format=all"));
    items.put(AbsApi.Album_Park_Rear_FileList.name(),
        new LabeledItem("reardir&property=Parking&format=all"));
  }

  @Override public void onInit() {
    super.onInit();
  }
}
