package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;

import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.camera.service.HeartbeatMgr;
import com.dalterex.app.ui.activity.fragment.CameraTabFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.camera.CameraCard;
import standin.camera.StandInCamera;

/**
 * The camera jobs with a Novatek camera, as far as its HTTP commands go (a JVM of its own: the
 * app counts a camera file as downloaded when its local album holds one of that name, and the two
 * stand-in cards share names, so after the MStar test in the same JVM one download was skipped).
 */
public class NovatekCameraJobsTest extends CameraJobs {
    /**
     * A Novatek camera from "add camera" on: connected with its model and card, live view's snapshot
     * and record (cmd 2017, 2001), its upright and sideways parts, the album (cmd 3015: opened,
     * downloaded, deleted with cmd 4003) settings (menus from cmd 3031, values from cmd 3014, format type and work mode
     * named in words) and the seeded firmware sent to it, on a
     * phone-sized screen.
     */
    @Test
    @Config(qualifiers = "+w393dp-h851dp-xxhdpi")
    public void novatekCameraAddLiveViewAlbumAndSettings() throws Exception {
        camera.stop();
        camera = StandInCamera.start(StandInCamera.Family.NOVATEK, 0);
        System.setProperty("http.proxyPort", String.valueOf(camera.port()));
        cameraAddress = "192.168.1.254";
        cameraSsid = camera.settings.get("ssid");
        joinCameraWifi(RuntimeEnvironment.getApplication());
        // The phone met this camera before and its mail socket (TCP 3333 on the camera's fixed
        // address) never answered, so the app keeps to HTTP: no socket to that address is opened.
        // It is known under the id that the app gave it then (brand@model@MAC).
        CameraTabFragment tab = addCamera(() -> {
            Device known = new Device();
            known.devType = known.devApiType = 1;
            known.ssid = cameraSsid;
            known.model = "STANDIN-N";
            known.brand = "StandIn";
            known.devUuid = "StandIn@STANDIN-N@" + camera.settings.get("mac");
            known.supportMailSocket = 0;
            SharedPrefsUtil.put(HeartbeatMgr.MAIL_SOCKET_SUPPORT_CHECK_TIME_KEY + known.devUuid + "_tagint",
                    HeartbeatMgr.MAIL_SOCKET_SUPPORT_CHECK_TIME);
            DalterexSDK.getModule(CameraService.class).saveDevice(known, false);
        });
        Device device = DalterexSDK.getModule(CameraService.class).curConnectedDevice;
        assertEquals(1, device.devType);
        assertEquals("STANDIN-N", device.model);
        // The card as the camera reports it: 32 GB with room left.
        await(() -> device.sdCapacity == CameraCard.CAPACITY && device.params.sdFree > 0, 20);
        ActivityController<CameraPreviewActivity> live = openLiveView(tab);
        takesSnapshotAndRecords(live.get());
        MStarCameraJobsTest.partsFollowThePhonesTurn(live, camera);
        albumListsVideosAndPhotosOpensDownloadsAndDeletes(live.get(), "Movie");
        backTo(live);
        settingsChangeNovatekValuesRefuseShortWifiPasswordAndFormatCard(live.get());
        // Firmware goes to the address that the camera gives (cmd 3026) and is written (cmd 3013).
        seededFirmwareIsOfferedAndSent(tab);
        assertEquals("/FWSTANDIN.bin", camera.uploads.get(0).path);
        // "Sent" shows when the upload ends; the write command (3013) follows it.
        await(() -> camera.firmwareWriting, 30, "firmware written");
    }
}
