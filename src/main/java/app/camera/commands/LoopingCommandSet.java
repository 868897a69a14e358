/*
 * Extends CameraMenu and, after the parent loads its menu, puts a clip-duration entry that writes
 * the LoopingVideo property; addBasicItems adds a microphone set and query pair only for devices
 * whose sp matches one code.
 */
package app.camera.commands;

import app.cmd.CameraMenu;
import app.cmd.LabeledItem;
import app.camera.capability.OemUtils;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

public class LoopingCommandSet extends CameraMenu {
    @Override
    public void loadMenu(Device device) {
        super.loadMenu(device);
        items.put(AbsApi.Config_Video_FileDuration.name(),
                new LabeledItem("set&property=LoopingVideo&value=", "Camera.Menu.LoopingVideo",
                        new String[]{"1MIN", "2MIN", "3MIN"}
                ));
    }
    @Override
    public void addBasicItems() {
        // The parent's items come first, so the two puts below replace any entries it made under
        // the same keys.
        super.addBasicItems();
        if(OemUtils.isSpIn(device,"YF")){
            LabeledItem labeledItem = new LabeledItem("set&property=Camera.Menu.SoundRecord&value=", "Camera.Menu.SoundRecord");
            items.put(AbsApi.Config_Voice_Microphone.name(), labeledItem);
            items.put(AbsApi.Config_QUERY_Voice_Microphone.name(), new LabeledItem("get&property=Camera.Menu.SoundRecord", "Camera.Menu.SoundRecord"));
        }


    }
}
