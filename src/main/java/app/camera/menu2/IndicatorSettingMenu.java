/*
 * Fills the base item map with commands for recording, sound indicator, clip length, exposure,
 * G-sensor level, LCD power and factory reset. onInit removes four APIs and does not call the base
 * onInit. initItems here does not call onInit itself.
 */
package app.camera.menu2;

import app.camera.detect.DeviceHelper;
import app.cmd.CameraMenu;
import app.cmd.LabeledItem;

import com.dalterex.app.core.custom.api.AbsApi;

public class IndicatorSettingMenu extends CameraMenu {
    @Override
    public void onInit() {
        DeviceHelper.removeApi(items, AbsApi.Config_Voice_StartUp);
        // initItems also puts this key, so whether the entry survives depends on whether onInit
        // runs after initItems.
        DeviceHelper.removeApi(items, AbsApi.Config_Device_ScreenSaverDuration);
        DeviceHelper.removeApi(items, AbsApi.Config_PowerOff_Delay);
        DeviceHelper.removeApi(items, AbsApi.Config_Motion_Detect);
    }


    @Override
    public void initItems() {
        super.initItems();

        // Both values are "record", so either index sends the same command.
        items.put(AbsApi.Media_Video_SetRecordStatus.name(), new LabeledItem("set&property=Video&value=", null, new String[]{"record", "record"}));// 视频录像

        items.put(AbsApi.Config_Voice_Tone.name(), new LabeledItem("set&property=SoundIndicator&value=", "Camera.Menu.SoundIndicator", new String[]{"OFF", "ON",}));
        items.put(AbsApi.Config_Video_FileDuration.name(), new LabeledItem("set&property=VideoClipTime&value=", "Camera.Menu.VideoClipTime", new String[]{"1MIN", "2MIN", "3MIN", "5MIN",}));
        // Seventeen values pair by index with display text: "EVN200" is shown as "-2.0", "EV0" at
        // index 8 as "+0.0", and "EVP200" as "+2.0".
        items.put(AbsApi.Config_Video_Exposure.name(), new LabeledItem("set&property=EV&value=", "Camera.Menu.EV", new String[]{
                "EVN200", "EVN167",
                "EVN150", "EVN133",
                "EVN100", "EVN067",
                "EVN050", "EVN033",
                "EV0", "EVP033",
                "EVP050", "EVP067",
                "EVP100", "EVP133",
                "EVP150", "EVP167", "EVP200",}, new String[]{"-2.0", "-1.6", "-1.5", "-1.3", "-1.0", "-0.6", "-0.5", "-0.3", "+0.0", "+0.3", "+0.5", "+0.6", "+1.0", "+1.3", "+1.5", "+1.6", "+2.0",}));
        // Index 0 here is HIGH, unlike CameraSettingMenu, where OFF comes first.
        items.put(AbsApi.Config_Snapshot_SensorLevel.name(), new LabeledItem("set&property=GSensor&value=", "Camera.Menu.GSensor", new String[]{"HIGH", "MIDDLE", "LOW", "OFF"}, new String[]{"High", "Middle", "Low", "Off",}));
        items.put(AbsApi.Config_Device_ScreenSaverDuration.name(), new LabeledItem("set&property=LCDPower&value=", "Camera.Menu.LCDPower", new String[]{"OFF", "10SEC", "30SEC", "1MIN", "3MIN"}, new String[]{"Off", "10Sec", "30Sec", "1Min", "3Min"}));

        items.put(AbsApi.Manage_Reset_Config.name(), new LabeledItem("set&property=FactoryReset&value=FactoryReset"));
    }
}
