/*
 * Configures the H2980 camera line. It drops two parent APIs and adds command entries for stream
 * status, device info, recording status, stamps and parking. It also maps a recorded file's URL to
 * its thumbnail URL and picks the menu source per device. loadMenu either swaps in an XML-built
 * menu for one brand, or runs the parent's code path and then adds extra entries for the H2980II
 * model.
 */
package app.camera.commands;

import app.camera.detect.DeviceHelper;
import app.camera.menu2.DeviceCommandConfig;
import app.camera.menu2.XmlCamMenu;
import app.cmd.LabeledItem;
import app.share.StringUtils;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.model.Device;

// H2980 系列行车记录仪的配置项
public class H2980Settings extends DeviceCommandConfig {
    public static final String MODEL_H2980II = "H2980II";

    @Override
    public void onInit() {
        // Removal runs after super.onInit() so it acts on what the parent prepared.
        super.onInit();
        // 移除开机语音和镜像翻转
        DeviceHelper.removeApi(items, AbsApi.Config_Voice_StartUp);
        // The mirror API removed here is put back by loadMenu for the H2980II model on the
        // code-defined path.
        DeviceHelper.removeApi(items, AbsApi.Config_Video_ALL_MIRROR);
    }

    @Override
    public void initItems() {
        super.initItems();

        items.put(AbsApi.Basic_Msg_MailBox.name(), new LabeledItem("set&property=StreamStatus&value=ON"));
        items.put(AbsApi.Basic_Msg_MailBox_2.name(), new LabeledItem("get&property=Camera.Preview.MJPEG.status.*"));

        items.put(AbsApi.Basic_Device_GetBaseinfo.name(), new LabeledItem("get&property=Net.WIFI_AP.SSID"));
        items.put(AbsApi.DEV_GET_VERSION.name(), new LabeledItem("get&property=Camera.menu.FWVersion"));

        // This entry has no menu key; its string array lists the two status values.
        items.put(AbsApi.Media_Video_GetRecordStatus.name(), new LabeledItem("get&property=Camera.Preview.MJPEG.status.*",
                null, new String[]{"Recording", "Standby"}));

        items.put(AbsApi.Config_Video_Watermark_Items.name(), new LabeledItem("set&property=RecStamp&value=",
                "Camera.Menu.RecStamp", new String[]{"DATE", "DATELOGO", "OFF"}));

        items.put(AbsApi.Config_Parking_Guard.name(), new LabeledItem("set&property=ParkingGuard&value=", "Camera.Menu.ParkingGuard"));
        // 停车录像时长
        items.put(AbsApi.Config_Parking_DurationLimit.name(), new LabeledItem("set&property=TimelapsePowerOff&value=",
                "Camera.Menu.TimelapsePowerOff", new String[]{"OFF", "12H", "24H", "48H"}));
    }

    @Override
    public String getThumbUrl(RemoteFile file, Device device) {
        // String.replace changes every "/SD/", so "/SD/Normal/a.mp4" becomes
        // "/thumb/Normal/a.mp4". A URL without it, such as "/DCIM/a.jpg", gets the prefix instead:
        // "/thumb/DCIM/a.jpg".
        if (file.remoteUrl.contains("/SD/")) {
            return file.remoteUrl.replace("/SD/", "/thumb/");
        } else {
            return "/thumb" + file.remoteUrl;
        }
    }

    @Override
    public void loadMenu(Device device) {
        // Brand LORVIVAN replaces the whole item map with the XML-defined menu, so no code-defined
        // items survive.
        if (!StringUtils.isBlank(device.getBrand()) && device.getBrand().equalsIgnoreCase("LORVIVAN")) {
            XmlCamMenu cameraMenu = new XmlCamMenu();
            cameraMenu.loadMenu(device);
            items = cameraMenu.getItems();
        } else { // 走纯代码逻辑
            super.loadMenu(device);

            // The constant comes first, so a null model compares false instead of throwing. The
            // entries below are added after super.loadMenu, and the two mailbox entries repeat
            // those from initItems.
            if (MODEL_H2980II.equalsIgnoreCase(device.getModel())) {
                items.put(AbsApi.Basic_Msg_MailBox.name(), new LabeledItem("set&property=StreamStatus&value=ON"));
                items.put(AbsApi.Basic_Msg_MailBox_2.name(), new LabeledItem("get&property=Camera.Preview.MJPEG.status.*"));

                items.put(AbsApi.Config_Video_ALL_MIRROR.name(), new LabeledItem("set&property=MirrorFlip&value=", "Camera.Menu.MirrorFlip"));

                items.put(AbsApi.Config_ANTI_FLICKER.name(), new LabeledItem("set&property=Flicker&value=",
                        "Camera.Menu.Flicker", new String[]{"50HZ", "60HZ"}));
            }

        }
    }
}
