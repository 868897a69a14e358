/*
 * Adds a record-status command and an SD card format command to the base camera menu table. It
 * builds thumbnail paths by putting "/thumb" in front of a file's remote path, and reports the
 * menu XML as not usable.
 */
package app.camera.commands;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.model.Device;
import app.cmd.CameraMenu;
import app.cmd.LabeledItem;

public class BasicCommandProfile extends CameraMenu {


    @Override
    public void addBasicItems() {
        super.addBasicItems();
        items.put(AbsApi.Media_Video_SetRecordStatus.name(),
                new LabeledItem("set&property=Video&value=", null, new String[]{"record", "record"}));
        items.put(AbsApi.Manage_Sdcard_Format.name(), new LabeledItem("set&property=Camera.Menu.SD0&value=format"));
    }


    @Override
    public String getThumbUrl(RemoteFile tmpFileItem, Device device) {
        // For a remoteUrl of "/DCIM/a.mp4" the result is "/thumb/DCIM/a.mp4"; no slash is added
        // between the two parts.
        return "/thumb" + tmpFileItem.remoteUrl;
    }

    @Override
    public void loadMenu(Device device) {
        super.loadMenu(device);
    }

    @Override
    public boolean isMenuXmlUsable() {
        return false;
    }
}
