package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.ui.activity.fragment.CameraTabFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.camera.StandInCamera;

/** The camera jobs with an MStar camera (a JVM of its own: the app starts once in it). */
public class MStarCameraJobsTest extends CameraJobs {
    /** Live view's upright parts: the title bar and the controls under the picture. */
    static final int[] PORTRAIT = {R.id.tv_title_ver, R.id.iv_record_ver, R.id.iv_snapshot_ver, R.id.iv_video_lock_ver,
            R.id.iv_orientation_ver};
    /** Live view's parts on a phone turned on its side: the title bar and the buttons over the picture. */
    static final int[] LANDSCAPE = {R.id.tv_title_hor, R.id.iv_record_hor, R.id.iv_snapshot_hor, R.id.iv_video_lock_hor};

    /**
     * An MStar camera from "add camera" on (first with no answer: the guide), connected with its model and card, live view's snapshot
     * and record, its upright and sideways parts, the album (videos and photos, one of each opened,
     * two downloaded, one deleted), settings (two values from their lists, a short Wi-Fi password
     * refused, the card formatted) and the firmware that the gateway offers for its model, downloaded
     * off its Wi-Fi and sent to it.
     */
    @Test
    public void mstarCameraAddLiveViewAlbumSettingsAndFirmware() throws Exception {
        CameraTabFragment tab = addCamera(this::guideOpensWhenNoCameraAnswers);
        seesItConnectedWithModelAndCard(tab);
        ActivityController<CameraPreviewActivity> live = openLiveView(tab);
        takesSnapshotAndRecords(live.get());
        partsFollowThePhonesTurn(live, camera);
        albumListsVideosAndPhotosOpensDownloadsAndDeletes(live.get(), "Normal");
        backTo(live);
        settingsChangeTwoValuesRefuseShortWifiPasswordAndFormatCard(live.get());
        firmwareIsSentToTheConnectedCamera(tab);
    }

    /**
     * Upright, live view shows its title and controls inside the window and none of the sideways
     * parts; the rotate button turns the phone on its side: the upright parts go, a tap on the
     * picture brings the title bar and the buttons over it (its snapshot button takes one), and
     * turned back the upright parts return, with the album guide of a first visit above Album.
     */
    static void partsFollowThePhonesTurn(ActivityController<CameraPreviewActivity> live, StandInCamera camera) throws InterruptedException {
        CameraPreviewActivity preview = live.get();
        String name = ((TextView) preview.findViewById(R.id.tv_title_ver)).getText().toString();
        assertFalse(name.isEmpty());
        shows(preview, true, PORTRAIT);
        shows(preview, false, LANDSCAPE);

        tap(preview.findViewById(R.id.iv_orientation_ver));
        turn(live, "+land");
        shows(preview, false, PORTRAIT);
        tap(preview.findViewById(R.id.ll_surface_layout));
        laidOut(preview);
        shows(preview, true, LANDSCAPE);
        assertEquals(name, ((TextView) preview.findViewById(R.id.tv_title_hor)).getText().toString());
        int photos = camera.card.list("Photo").size();
        tap(preview.findViewById(R.id.iv_snapshot_hor));
        await(() -> camera.card.list("Photo").size() == photos + 1, 15);
        await(() -> preview.operationIdle, 15);

        SharedPrefsUtil.put("need_guide_into_camera_album_tagboolean", Boolean.TRUE);
        tap(preview.findViewById(R.id.iv_orientation_hor));
        turn(live, "+port");
        shows(preview, true, PORTRAIT);
        shows(preview, false, LANDSCAPE);
        View guide = preview.findViewById(R.id.ll_album_guide);
        shows(preview, true, R.id.ll_album_guide);
        assertEquals(preview.getString(R.string.preview_album_guide), ((TextView) ((ViewGroup) guide).getChildAt(0)).getText().toString());
        int[] at = new int[2];
        preview.findViewById(R.id.tv_preview_album).getLocationInWindow(at);
        int[] guideAt = new int[2];
        guide.getLocationInWindow(guideAt);
        assertTrue("the album guide is not above Album", guideAt[1] + guide.getHeight() <= at[1]);
        tap(guide);
        assertFalse(guide.isShown());
    }

    /** The phone turns: the screen's configuration changes to orientation (a qualifier, "+land" or "+port"). */
    static void turn(ActivityController<CameraPreviewActivity> live, String orientation) {
        RuntimeEnvironment.setQualifiers(orientation);
        live.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        laidOut(live.get());
    }

    /**
     * Runs the screen's tasks until it has laid out what changed, and no further: the app's
     * background waits move the test clock, so idling could also run the guide's six-second end.
     */
    static void laidOut(CameraPreviewActivity preview) {
        View window = preview.getWindow().getDecorView();
        boolean portrait = preview.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        for (int task = 0; window.isLayoutRequested() || (window.getHeight() > window.getWidth()) != portrait; task++) {
            assertTrue("the screen is not laid out", task < 1000);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** Each view shows with a size inside the window (shown), or does not show (not shown). */
    static void shows(CameraPreviewActivity preview, boolean shown, int... ids) {
        for (int id : ids) {
            View v = preview.findViewById(id);
            if (shown) {
                inWindow(v);
            } else {
                assertFalse(v.getResources().getResourceEntryName(id) + " shows", v.isShown());
            }
        }
    }
}
