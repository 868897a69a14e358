package com.dalterex.app.ui.activity;

import com.dalterex.app.ui.activity.fragment.CameraTabFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The camera jobs with an MStar camera (a JVM of its own: the app starts once in it). */
public class MStarCameraJobsTest extends CameraJobs {
    /**
     * An MStar camera from "add camera" on: connected with its model and card, live view's snapshot
     * and record, the album (videos and photos, one of each opened, two downloaded, one deleted),
     * settings (two values from their lists, a short Wi-Fi password refused, the card formatted)
     * and the firmware that the gateway offers for its model, downloaded off its Wi-Fi and sent to it.
     */
    @Test
    public void mstarCameraAddLiveViewAlbumSettingsAndFirmware() throws Exception {
        CameraTabFragment tab = addCamera();
        seesItConnectedWithModelAndCard(tab);
        ActivityController<CameraPreviewActivity> live = openLiveView(tab);
        takesSnapshotAndRecords(live.get());
        albumListsVideosAndPhotosOpensDownloadsAndDeletes(live.get(), "Normal");
        backTo(live);
        settingsChangeTwoValuesRefuseShortWifiPasswordAndFormatCard(live.get());
        firmwareIsSentToTheConnectedCamera(tab);
    }
}
