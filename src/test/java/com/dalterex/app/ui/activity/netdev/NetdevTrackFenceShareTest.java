package com.dalterex.app.ui.activity.netdev;

import static com.dalterex.app.ui.activity.netdev.CloudUser.tap;
import static com.dalterex.app.ui.activity.netdev.CloudUser.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.annotation.Config;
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

    /** The camera's more-actions sheet: each of its rows shows its word. */
    private static BottomNetdevMoreDialog openMore(CloudUser user) {
        tap(user.cameraTab.findViewById(R.id.btn_camera_cloud_more));
        for (Fragment f : user.main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomNetdevMoreDialog && f.isAdded()) {
                for (int row : new int[] {R.id.btn_camera_fence, R.id.btn_camera_share, R.id.btn_wechat_push, R.id.tv_cancel}) {
                    View v = ((BottomNetdevMoreDialog) f).findViewById(row);
                    TextView word = (TextView) (v instanceof TextView ? v : ((ViewGroup) v).getChildAt(0));
                    assertTrue(word.getText().length() > 0);
                }
                return (BottomNetdevMoreDialog) f;
            }
        }
        throw new AssertionError("no more-actions sheet");
    }

    /** Taps a row of the more-actions sheet: the sheet closes, and the row's page opens. */
    private static Intent fromMore(CloudUser user, int row, Class<?> page) throws InterruptedException {
        BottomNetdevMoreDialog more = openMore(user);
        tap(more.findViewById(row));
        assertFalse(more.isAdded());
        Intent opened = CloudUser.awaitStarted(user.main);
        assertEquals(page.getName(), opened.getComponent().getClassName());
        return opened;
    }

    /** On a phone-sized screen (on the default one the dialogs' buttons have no room yet). */
    @Test
    @Config(qualifiers = "+w393dp-h851dp-xxhdpi")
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
        // a trip's row: its start time over its way, then its distance, duration and speed on one line
        View tripRow = rows.findViewHolderForAdapterPosition(trip).itemView;
        View start = tripRow.findViewById(R.id.tv_time);
        View way = tripRow.findViewById(R.id.tv_address);
        assertTrue(CloudUser.onScreen(start) && start.getBottom() <= way.getTop());
        View distance = tripRow.findViewById(R.id.tv_distance);
        View speed = tripRow.findViewById(R.id.tv_speed_avg);
        assertTrue(CloudUser.onScreen(speed) && distance.getTop() == speed.getTop() && distance.getTop() >= way.getBottom());
        tap(rows.findViewHolderForAdapterPosition(trip).itemView);
        NetdevTrackMapActivity map = Robolectric.buildActivity(NetdevTrackMapActivity.class,
                CloudUser.awaitStarted(list)).setup().get();
        assertEquals("Part-Dieu, Lyon", map.track.startAddress); // the newest trip
        waitFor(() -> map.latlngs != null && map.latlngs.size() == 2);
        assertEquals(45.7719, map.latlngs.get(1).latitude, 1e-6);
        // the page: its title, the map's play and location buttons, and each figure in its row beside its label
        assertTrue(((TextView) map.findViewById(R.id.tv_title)).getText().length() > 0);
        for (int id : new int[] {R.id.tv_title, R.id.iv_play_btn, R.id.iv_location, R.id.tv_star_address, R.id.tv_end_address}) {
            assertTrue(map.getResources().getResourceEntryName(id), CloudUser.onScreen(map.findViewById(id)));
        }
        int[][] figures = {{R.id.ll_duration, R.id.tv_duration}, {R.id.ll_speed_avg, R.id.tv_speed_avg},
                {R.id.ll_speed_max, R.id.tv_speed_max}, {R.id.ll_altitude, R.id.tv_altitude}};
        for (int[] row : figures) {
            ViewGroup line = map.findViewById(row[0]);
            TextView value = map.findViewById(row[1]);
            assertTrue(map.getResources().getResourceEntryName(row[1]), CloudUser.onScreen(value) && value.getParent() == line);
            assertTrue(((TextView) line.getChildAt(0)).getText().length() > 0 && line.getChildAt(0) != value);
        }
        assertTrue(CloudUser.onScreen(map.findViewById(R.id.tv_distance_unit)));
        tap(map.findViewById(R.id.iv_location));
        // the trip is deleted from the cloud
        long deleted = map.track.id;
        tap(map.findViewById(R.id.tv_delete_track));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.second_btn));
        waitFor(map::isFinishing);
        assertEquals(1, user.cloud.store.tracks(CloudUser.CERTID, 100, CloudUser.USERNAME).path("data").size());
        assertNotEquals(deleted, user.cloud.store.tracks(CloudUser.CERTID, 100, CloudUser.USERNAME).path("data").get(0).path("id").asLong());

        // fences, from the camera's more-actions sheet (which Cancel closes)
        BottomNetdevMoreDialog more = openMore(user);
        tap(more.findViewById(R.id.tv_cancel));
        assertFalse(more.isAdded());
        NetdevFenceListActivity fences = Robolectric.buildActivity(NetdevFenceListActivity.class,
                fromMore(user, R.id.btn_camera_fence, NetdevFenceListActivity.class)).setup().get();
        waitFor(() -> fences.fences.size() == 2);
        assertEquals("Home", fences.fences.get(0).name);
        assertEquals(800, fences.fences.get(0).radius);
        // the page's title shows; each fence's row starts with its name, its words inside the row
        assertTrue(CloudUser.onScreen(fences.findViewById(R.id.tv_title)));
        waitFor(() -> fences.binding.recyclerView.findViewHolderForAdapterPosition(1) != null);
        for (int at = 0; at < 2; at++) {
            ViewGroup fenceRow = (ViewGroup) fences.binding.recyclerView.findViewHolderForAdapterPosition(at).itemView;
            TextView fenceName = fenceRow.findViewById(R.id.tv_fence_name);
            assertEquals(fences.fences.get(at).name, fenceName.getText().toString());
            for (int id : new int[] {R.id.tv_fence_type, R.id.tv_fence_radius, R.id.tv_fence_location}) {
                View word = fenceRow.findViewById(id);
                assertTrue(CloudUser.onScreen(word) && fenceName.getBottom() <= word.getTop() + ((View) word.getParent()).getTop());
            }
        }

        // shares: who the camera is shared with; sharing with an unknown account is refused
        NetdevShareActivity shares = Robolectric.buildActivity(NetdevShareActivity.class,
                fromMore(user, R.id.btn_camera_share, NetdevShareActivity.class)).setup().get();
        waitFor(() -> shares.shares.size() == 1);
        assertEquals("family@example.com", shares.shares.get(0).username);
        // the row's "stop sharing" sits beside the user it stops sharing with
        waitFor(() -> shares.recyclerView.findViewHolderForAdapterPosition(0) != null);
        View shareRow = shares.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        View stop = shareRow.findViewById(R.id.tv_cancel);
        View sharedWith = shareRow.findViewById(R.id.tv_username);
        assertTrue(CloudUser.onScreen(stop) && CloudUser.onScreen(sharedWith));
        assertTrue(stop.getLeft() >= sharedWith.getRight() && stop.getTop() < sharedWith.getBottom() && sharedWith.getTop() < stop.getBottom());
        tap(shares.findViewById(R.id.tv_share));
        BaseDialog2 ask = (BaseDialog2) ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        ask.getInputEdit().setText("nobody@example.com");
        tap(ask.findViewById(R.id.second_btn));
        waitFor(() -> shares.getString(R.string.user_login_nofound).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, shares.shares.size());
        fromMore(user, R.id.btn_wechat_push, NetdevWechatPushActivity.class);
    }

    /** On the default screen: the more-actions sheet's rows open their pages there too. */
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
        fromMore(user, R.id.btn_camera_fence, NetdevFenceListActivity.class);
        fromMore(user, R.id.btn_camera_share, NetdevShareActivity.class);
        NetdevWechatPushActivity push = Robolectric.buildActivity(NetdevWechatPushActivity.class,
                fromMore(user, R.id.btn_wechat_push, NetdevWechatPushActivity.class)).setup().get();
        String code = user.cloud.store.wechatPush(CloudUser.USERNAME).path("token").asText();
        waitFor(() -> code.equals(push.bindCodeView.getText().toString()), () -> push.bindCodeView.getText().toString());
        // the code shows under its label, above the copy button
        View label = push.findViewById(R.id.tv_bind_label);
        assertTrue(CloudUser.onScreen(label) && CloudUser.onScreen(push.bindCodeView));
        assertTrue(label.getBottom() <= push.bindCodeView.getTop() && push.bindCodeView.getBottom() <= push.findViewById(R.id.tv_bind_copy).getTop());
    }
}
