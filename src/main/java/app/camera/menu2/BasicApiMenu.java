/*
 * Registers device command strings under AbsApi names in the base item map. These cover device
 * info, mailbox, date, connection, recording, microphone, SD card, camera switching, capability
 * and reset commands. Some entries also carry a property key or a list of camera names.
 */
package app.camera.menu2;

import app.cmd.CameraMenu;
import app.cmd.LabeledItem;

import com.dalterex.app.core.custom.api.AbsApi;

public class BasicApiMenu extends CameraMenu {

    @Override
    public void initItems() {
        // These puts follow the base items, so they override any entries with the same names.
        super.initItems();
        // These five APIs are registered with an empty command string.
        items.put(AbsApi.Basic_Device_GetBaseinfo.name(), new LabeledItem(""));
        items.put(AbsApi.DEV_GET_VERSION.name(), new LabeledItem(""));
        items.put(AbsApi.DEV_GET_OTA_VERSION.name(), new LabeledItem(""));
        items.put(AbsApi.Basic_Msg_MailBox.name(), new LabeledItem(""));
        items.put(AbsApi.Basic_Msg_MailBox_3.name(), new LabeledItem(""));
        // Entries ending in "value=" carry no value of their own, unlike the logon and logout
        // entries, which fix ON and OFF.
        items.put(AbsApi.Basic_Device_SetDate.name(), new LabeledItem("set&property=Camera.Preview.MJPEG.TimeStamp&value="));
        items.put(AbsApi.Basic_User_connect.name(), new LabeledItem("set&property=register&value="));
        items.put(AbsApi.Basic_User_Disconnect.name(), new LabeledItem("set&property=unregister&value="));
        // Logon and logout are sent as the GPSDisplay property set to ON and OFF.
        items.put(AbsApi.Basic_Auth_Logon.name(), new LabeledItem("set&property=GPSDisplay&value=ON"));
        items.put(AbsApi.Basic_Auth_Logout.name(), new LabeledItem("set&property=GPSDisplay&value=OFF"));
        items.put(AbsApi.Media_Video_GetRecordDuration.name(), new LabeledItem("get&property=RecordTime"));
        items.put(AbsApi.Config_QUERY_Voice_Microphone.name(), new LabeledItem("get&property=Camera.Menu.RecordWithAudio", "Camera.Menu.RecordWithAudio"));

        items.put(AbsApi.Config_Voice_Microphone.name(), new LabeledItem("set&property=SoundRecord&value="));
        items.put(AbsApi.DEV_SDCARD_STATUS_QUERY.name(), new LabeledItem("get&property=sdStatus", "sdStatus"));
        items.put(AbsApi.Config_Video_RecordResolution_Capability.name(), new LabeledItem("get&property=ResolutionList"));

        items.put(AbsApi.Config_Query_Power_Supply.name(), new LabeledItem("get&property=AccState")); // 上电模式获取
        items.put(AbsApi.Config_UNIT_SPEED.name(), new LabeledItem("set&property=SpeedUnit&value=")); // 车速单位
        items.put(AbsApi.Config_Parking_Mode.name(), new LabeledItem("set&property=ParkMode&value=")); //停车监控
        // The third argument lists camera names by index: 0 is "front", 1 is "rear" and 2 is
        // "Middle".
        items.put(AbsApi.Media_Play_GetCameraNum.name(), new LabeledItem("get&property=Camera.Preview.Source.1.Camid", null, new String[]{"front", "rear", "Middle",}));
        items.put(AbsApi.Media_Play_SwitchCamera.name(), new LabeledItem("set&property=Camera.Preview.Source.1.Camid&value="));
        items.put(AbsApi.Media_Play_GetCameraPresentInfo.name(), new LabeledItem("get&property=RearCamExisted"));
        items.put(AbsApi.Media_Play_GetMidCameraPresentInfo.name(), new LabeledItem("get&property=MiddleCamExisted"));

        items.put(AbsApi.Config_All_Capability.name(), new LabeledItem("get&property=CameraCapability"));
        // Capability and all-values queries read whole sets of properties in one command.
        items.put(AbsApi.Config_All_Items_Value.name(), new LabeledItem("get&property=getcameravalues"));

        items.put(AbsApi.Manage_Reset_Config.name(), new LabeledItem("set&property=FactoryReset"));
        items.put(AbsApi.Manage_Reboot_System.name(), new LabeledItem("set&property=RebootSystem"));

    }

    @Override
    public void onInit() {
        super.onInit();
    }
}
