/*
 * Builds the album camera's command table. initItems maps each AbsApi name to a LabeledItem that
 * holds either a query string, such as a dir or reardir listing, or a set&property=...&value=
 * command with its option values. onInit hands three AbsApi entries to DeviceHelper.removeApi.
 * Entries are keyed by the enum constant's name(), so a put under a name the base menu already
 * used takes the place of that entry.
 */
package app.camera.menu2;

import app.cmd.CameraMenu;
import app.cmd.LabeledItem;
import com.dalterex.app.core.custom.api.AbsApi;
import app.camera.detect.DeviceHelper;

/**
 * 1、全局删除 "Config.Video.ALL-Mirror" ，"Config.Video.DisplayMode" ，"Config.Voice.StartUp"
 * 2、修改GSensor项
 */
public class AlbumCameraMenu extends CameraMenu {
    public AlbumCameraMenu() {
    }

    @Override
    public void onInit() {
        DeviceHelper.removeApi(items, AbsApi.Config_Video_ALL_MIRROR);
        DeviceHelper.removeApi(items, AbsApi.Config_Video_DisplayMode);
        DeviceHelper.removeApi(items, AbsApi.Config_Voice_StartUp);
    }

    @Override
    public void initItems() {
        // Runs first, so the entries put below are added after whatever the base class put into
        // items, and win over it under a shared name.
        super.initItems();

        // The two values are sent after value=, so index 0 gives
        // set&property=Video&value=recordoff and index 1 gives recordon. The key argument is null
        // here, unlike the settings below.
        items.put(
                AbsApi.Media_Video_SetRecordStatus.name(),
                new LabeledItem("set&property=Video&value=", null,
                             new String[]{"recordoff", "recordon"}
                )
        );

        items.put(
                AbsApi.Album_Event_FileList.name(),
                new LabeledItem("dir&property=Event&format=all")
        );

        items.put(
                AbsApi.Album_Photo_FileList.name(),
                new LabeledItem("dir&property=Photo&format=all")
        );

        items.put(
                AbsApi.Album_Video_FileList.name(),
                new LabeledItem("dir&property=Video&format=all")
        );

        items.put(
                AbsApi.Album_Park_FileList.name(),
                new LabeledItem("dir&property=Parking&format=all")
        );

        // The rear-camera lists use the reardir command instead of dir, with the same property and
        // format=all.
        items.put(
                AbsApi.Album_Event_Rear_FileList.name(),
                new LabeledItem("reardir&property=Event&format=all")
        );

        items.put(
                AbsApi.Album_Photo_Rear_FileList.name(),
                new LabeledItem("reardir&property=Photo&format=all")
        );

        items.put(
                AbsApi.Album_Video_Rear_FileList.name(),
                new LabeledItem("reardir&property=Video&format=all")
        );

        items.put(
                AbsApi.Album_Park_Rear_FileList.name(),
                new LabeledItem("reardir&property=Parking&format=all")
        );

        // 恢复出厂设置
        items.put(
                AbsApi.Manage_Reset_Config.name(),
                new LabeledItem("set&property=FactoryReset&value=FactoryReset")
        );

        items.put(
                AbsApi.Config_Voice_Tone.name(),
                new LabeledItem("set&property=SoundIndicator&value=", "Camera.Menu.SoundIndicator",
                        new String[]{"OFF", "ON"}
                )
        );

        items.put(
                AbsApi.Config_Voice_Microphone.name(),
                new LabeledItem("set&property=Camera.Menu.SoundRecord&value=", "Camera.Menu.SoundRecord"
                )
        );

        // Option values and labels pair by position and run from strongest to off: LEVEL0 is shown
        // as High and LEVEL4 as Low, so choosing Middle sends value=LEVEL2.
        items.put(
                AbsApi.Config_Snapshot_SensorLevel.name(),
                new LabeledItem("set&property=GSensor&value=", "Camera.Menu.GSensor",
                        new String[]{"LEVEL0", "LEVEL2", "LEVEL4", "OFF"},
                        new String[]{"High", "Middle", "Low", "Off"}
                )
        );

        items.put(
                AbsApi.Config_PowerOff_Delay.name(),
                new LabeledItem("set&property=Camera.Menu.PowerOffDelay&value=", "Camera.Menu.PowerOffDelay",
                        new String[]{"OFF", "5SEC", "10SEC", "30SEC"}
                )
        );

        items.put(
                AbsApi.Config_Device_ScreenSaverDuration.name(),
                new LabeledItem("set&property=Camera.Menu.LCDPower&value=", "Camera.Menu.LCDPower",
                        new String[]{"1MIN", "3MIN"}
                )
        );
    }
}
