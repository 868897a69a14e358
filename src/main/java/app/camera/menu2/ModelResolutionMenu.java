/*
 * Sets the video resolution choices per camera model and adds a three-way camera switch. initItems
 * puts a default 1080p/720p list and then replaces it for models A301 and A6, while loadMenu adds
 * the switch after the base loading has run.
 */
package app.camera.menu2;

import app.cmd.CameraMenu;
import app.cmd.LabeledItem;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

public class ModelResolutionMenu extends CameraMenu {

  @Override public void initItems() {
    super.initItems();
    items.put(AbsApi.Config_Video_RecordResolution.name(),
        new LabeledItem("set&property=Videores&value=", "Camera.Menu.VideoRes",
            new String[] { "1080p30fps", "720p30fps" }));
    // Needs device to be set before initItems runs; a null model makes this String switch throw
    // NullPointerException, and any other model keeps the default list.
    switch (device.model) {
      case "A301":
        items.put(AbsApi.Config_Video_RecordResolution.name(),
            new LabeledItem("set&property=Videores&value=", "Camera.Menu.VideoRes",
                new String[] { "4K", "2K" }));
        break;
      case "A6":
        items.put(AbsApi.Config_Video_RecordResolution.name(),
            new LabeledItem("set&property=Videores&value=", "Camera.Menu.VideoRes",
                new String[] { "1440P30FPS", "1080P30FPS" }));
        break;
    }
  }

  @Override public void loadMenu(Device d) {
    super.loadMenu(d);
    items.put(AbsApi.Media_Play_SwitchCamera.name(),
        new LabeledItem("setcamid&property=Camera.Preview.Source.1.Camid&value=", null,
            new String[] { "front", "rear", "mid" }));
  }
}
