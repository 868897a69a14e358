package com.dalterex.app.ui.activity.netdev;

import static com.dalterex.app.ui.activity.netdev.CloudUser.tap;
import static com.dalterex.app.ui.activity.netdev.CloudUser.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.app.ui.handler.TrackListLayout;
import com.dalterex.app.ui.widget.dialogs.BottomNetdevMoreDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dialog.BaseDialog2;

/** The 4G camera's tracks on the map, its fences and its shares, from the camera tab. */
@RunWith(RobolectricTestRunner.class)
public class NetdevTrackFenceShareTest {

    @After
    public void tearDown() {
        CloudUser.stop();
    }

    private static BottomNetdevMoreDialog openMore(CloudUser user) {
        tap(user.cameraTab.findViewById(R.id.btn_camera_cloud_more));
        for (Fragment f : user.main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomNetdevMoreDialog) return (BottomNetdevMoreDialog) f;
        }
        throw new AssertionError("no more-actions sheet");
    }

    @Test
    public void tracksOpenOnTheMapAndFencesAndSharesList() throws Exception {
        CloudUser user = CloudUser.start();

        // tracks: the list of the camera's trips; a tap draws the trip's points on the map
        tap(user.cameraTab.findViewById(R.id.btn_camera_cloud_track));
        NetdevTrackListActivity list = Robolectric.buildActivity(NetdevTrackListActivity.class,
                CloudUser.awaitStarted(user.main)).setup().get();
        TrackListLayout tracks = list.trackLayout;
        waitFor(() -> tracks.adapter.getData().size() == 4); // two days, a header and a trip each
        RecyclerView rows = (RecyclerView) tracks.getChildAt(0);
        int trip = tracks.adapter.getData().get(0).header ? 1 : 0;
        waitFor(() -> rows.findViewHolderForAdapterPosition(trip) != null);
        tap(rows.findViewHolderForAdapterPosition(trip).itemView);
        NetdevTrackMapActivity map = Robolectric.buildActivity(NetdevTrackMapActivity.class,
                CloudUser.awaitStarted(list)).setup().get();
        assertEquals("Part-Dieu, Lyon", map.track.startAddress); // the newest trip
        waitFor(() -> map.latlngs != null && map.latlngs.size() == 2);
        assertEquals(45.7719, map.latlngs.get(1).latitude, 1e-6);

        // fences, from the camera's more-actions sheet
        tap(openMore(user).findViewById(R.id.btn_camera_fence));
        NetdevFenceListActivity fences = Robolectric.buildActivity(NetdevFenceListActivity.class,
                CloudUser.awaitStarted(user.main)).setup().get();
        waitFor(() -> fences.fences.size() == 2);
        assertEquals("Home", fences.fences.get(0).name);
        assertEquals(800, fences.fences.get(0).radius);

        // shares: who the camera is shared with; sharing with an unknown account is refused
        tap(openMore(user).findViewById(R.id.btn_camera_share));
        NetdevShareActivity shares = Robolectric.buildActivity(NetdevShareActivity.class,
                CloudUser.awaitStarted(user.main)).setup().get();
        waitFor(() -> shares.shares.size() == 1);
        assertEquals("family@example.com", shares.shares.get(0).username);
        tap(shares.findViewById(R.id.tv_share));
        BaseDialog2 ask = (BaseDialog2) ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        ask.getInputEdit().setText("nobody@example.com");
        tap(ask.findViewById(R.id.second_btn));
        waitFor(() -> shares.getString(R.string.user_login_nofound).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, shares.shares.size());
    }

    @Test
    public void cameraShowsOnTheMapAndWechatPushGivesItsBindCode() throws Exception {
        CloudUser user = CloudUser.startInManifestMode();

        // location: the remote preview puts the camera's last GPS fix on its map (the map stand-in draws
        // nothing); "my car on the map" goes there
        tap(user.cameraTab.findViewById(R.id.btn_camera_remote_check));
        NetdevPreviewRtmpActivity preview = Robolectric.buildActivity(NetdevPreviewRtmpActivity.class,
                CloudUser.awaitStarted(user.main)).setup().get();
        waitFor(() -> preview.lastLatlng != null, () -> "gpslast " + preview.deviceCloud.gpslast);
        assertEquals(45.7640, preview.lastLatlng.latitude, 1e-6);
        assertEquals(4.8357, preview.lastLatlng.longitude, 1e-6);
        tap(preview.findViewById(R.id.iv_location));

        // WeChat push, from the more-actions sheet: the page shows the user's bind code
        tap(openMore(user).findViewById(R.id.btn_wechat_push));
        NetdevWechatPushActivity push = Robolectric.buildActivity(NetdevWechatPushActivity.class,
                CloudUser.awaitStarted(user.main)).setup().get();
        String code = user.cloud.store.wechatPush(CloudUser.USERNAME).path("token").asText();
        waitFor(() -> code.equals(push.bindCodeView.getText().toString()), () -> push.bindCodeView.getText().toString());
    }
}
