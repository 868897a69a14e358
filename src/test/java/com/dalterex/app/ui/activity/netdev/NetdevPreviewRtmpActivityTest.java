package com.dalterex.app.ui.activity.netdev;

import static com.dalterex.app.ui.activity.netdev.CloudUser.tap;
import static com.dalterex.app.ui.activity.netdev.CloudUser.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.netdev.fw.CloudThumb;
import com.dalterex.app.core.modules.netdev.model.CloudFile;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.ui.activity.CameraListActivity;
import com.dalterex.app.ui.activity.CloudVideoPlayerActivity;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.app.ui.activity.RemoteAlbumActivity;
import com.dalterex.app.ui.activity.UserInfoActivity;
import com.dalterex.app.ui.activity.UserLoginActivity;
import com.dalterex.app.ui.activity.fragment.MeTabFragment;
import com.dalterex.app.ui.handler.album.cloud.CloudAlbumListLayout;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pili.pldroid.player.PlayerState;

import dialog.BaseDialog2;
import proxy.cache.CacheSource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import standin.camera.CameraCard;

/** Remote preview and snapshot of the bound 4G camera, from the camera tab, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class NetdevPreviewRtmpActivityTest {

    @After
    public void tearDown() {
        CloudUser.stop();
    }

    @Test
    public void onlineCameraPreviewsAndTakesSnapshotIntoTheCloudAlbum() throws Exception {
        CloudUser user = CloudUser.start();
        TextView name = user.cameraTab.findViewById(R.id.tv_camera_name_by4g);
        assertTrue(name.getText().toString(), name.getText().toString().contains(user.main.getString(R.string.devnet_msg_remote_online)));
        // the Wi-Fi camera's "camera offline" and its help, and the no-device page's "camera not
        // found?" help, do not show beside the 4G camera's state
        assertFalse(user.cameraTab.findViewById(R.id.tv_camera_explain).isShown());
        assertFalse(user.cameraTab.findViewById(R.id.tv_camera_help).isShown());
        assertFalse(user.cameraTab.findViewById(R.id.add_camera_help).isShown());

        tap(user.cameraTab.findViewById(R.id.btn_camera_remote_check));
        Intent it = CloudUser.awaitStarted(user.main);
        NetdevPreviewRtmpActivity preview = Robolectric.buildActivity(NetdevPreviewRtmpActivity.class, it).setup().get();

        // the stream is asked for, the camera told to push to it, and its play URL handed to the player
        waitFor(() -> preview.playUrl != null);
        String pushing = user.cloud.cameras.get(0).pushingTo();
        assertTrue(pushing.startsWith("rtmp://127.0.0.1:1935/push/" + CloudUser.CERTID));
        assertEquals(pushing.replace("/push/", "/live/"), preview.playUrl);
        assertEquals(PlayerState.PLAYING, preview.videoView.getPlayerState());

        // the snapshot button: the camera shoots, uploads, and the thumb of the stored file shows
        tap(preview.findViewById(R.id.iv_snapshot_ver));
        waitFor(() -> preview.snapshotThumb.getTag() != null);
        String url = (String) preview.snapshotThumb.getTag();
        ObjectNode newest = (ObjectNode) user.cloud.store.album(
                Map.of("certid", CloudUser.CERTID, "events", "4003", "pageSize", "1"), CloudUser.USERNAME).get(0);
        assertEquals(url, newest.path("url").asText());
        assertEquals(1, newest.path("status").asInt());
        pageShows(preview);
        assertTrue(CloudUser.onScreen(preview.snapshotThumb));
    }

    /** The user leaves the preview and comes back within its 3 s keep-alive tick: one keep-alive loop runs. */
    @Test
    public void previewLeftAndResumedKeepsOneKeepAlive() throws Exception {
        CloudUser user = CloudUser.start();
        tap(user.cameraTab.findViewById(R.id.btn_camera_remote_check));
        ActivityController<NetdevPreviewRtmpActivity> opened =
                Robolectric.buildActivity(NetdevPreviewRtmpActivity.class, CloudUser.awaitStarted(user.main)).setup();
        NetdevPreviewRtmpActivity preview = opened.get();
        waitFor(() -> preview.playUrl != null);
        opened.pause().resume();
        String tick = "callback=" + preview.keepAliveTask.getClass().getName() + " ";
        int[] pending = new int[1];
        Looper.getMainLooper().dump(line -> pending[0] += line.contains(tick) ? 1 : 0, "");
        assertEquals(1, pending[0]);
    }

    /**
     * On a phone, logged out, in the 4G app mode: the me tab's header opens the login page, which
     * refuses a wrong password and takes the right one; the header's route goes on to the user's page,
     * and the camera tab shows the 4G camera.
     */
    @Test
    @Config(qualifiers = "+w393dp-h851dp-xxhdpi")
    public void loggedOutUserLogsInFromTheMeTabAndSeesThe4gCamera() throws Exception {
        MainActivity main = CloudUser.launchLoggedOut();
        Intent toLogin = CloudUser.tapMeHeader(main);
        assertEquals(UserLoginActivity.class.getName(), toLogin.getComponent().getClassName());
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, toLogin).setup().get();
        CloudUser.logInByTaps(login, "not-the-password");
        waitFor(() -> login.tvError.length() > 0);
        assertEquals(login.getString(R.string.user_msg_login_failed), login.tvError.getText().toString());
        assertTrue(CloudUser.onScreen(login.tvError));
        AccountService account = DalterexSDK.getModule(AccountService.class);
        assertFalse(account.isLogon());

        CloudUser.logInByTaps(login, CloudUser.PASSWORD);
        waitFor(login::isFinishing);
        assertTrue(account.isLogon());
        // the login page's result goes back to the header's route, which opens the user's page
        shadowOf(main).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, CloudUser.awaitStarted(main)).setup().get();
        assertEquals("Driver", info.nicknameView.valueView.getText().toString());
        info.finish();
        CloudUser.showsThe4gCamera(main);
        // and the me tab now leads to the alarm messages of the 4G camera
        CloudUser.tab(main, MeTabFragment.class);
        CloudUser.swipeTo(main.findViewById(R.id.rl_msg));
        assertTrue(CloudUser.onScreen(main.findViewById(R.id.rl_msg)));
    }

    /**
     * The preview page in portrait: title, the player, its controls, the map to the location panel at
     * the window's bottom, and the map's location button, each inside the window.
     */
    private static void pageShows(NetdevPreviewRtmpActivity preview) {
        for (int id : new int[] {R.id.tv_title_ver, R.id.iv_snapshot_ver, R.id.iv_playback, R.id.iv_orientation_ver,
                R.id.mapview, R.id.iv_location, R.id.tv_localtion_lab, R.id.tv_location_detail}) {
            assertTrue(preview.getResources().getResourceEntryName(id), CloudUser.onScreen(preview.findViewById(id)));
        }
        assertTrue(CloudUser.onScreen(preview.videoView));
        // the controls' pictures tell them apart: each shown one has its own colour
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        int shown = 0;
        for (int id : new int[] {R.id.switch_camera_btn_ver, R.id.iv_playback, R.id.iv_snapshot_ver, R.id.iv_orientation_ver, R.id.iv_location}) {
            ImageView button = preview.findViewById(id);
            if (!button.isShown()) continue;
            shown++;
            colours.add(((android.graphics.drawable.GradientDrawable) button.getDrawable()).getColor().getDefaultColor());
        }
        assertEquals(shown, colours.size());
        View bottom = preview.findViewById(R.id.ll_bottom);
        assertEquals(bottom.getTop(), preview.findViewById(R.id.mapview).getBottom());
        assertEquals(((View) bottom.getParent()).getHeight(), bottom.getBottom());
    }

    /** On a phone-sized screen. */
    @Test
    @Config(qualifiers = "+w393dp-h851dp-xxhdpi")
    public void playbackListsTheCameraCard() throws Exception {
        CloudUser user = CloudUser.start();
        // "my cameras": the list's close button shows its picture inside the window, and a tap closes the list
        CameraListActivity list = CloudUser.myCameras(user.main, user.cameraTab);
        // the camera's row shows its delete inside the window, and a tap asks before deleting
        waitFor(() -> list.binding.recyclerView.findViewHolderForAdapterPosition(0) != null);
        View delete = list.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_camera_more);
        assertTrue(CloudUser.onScreen(delete));
        tap(delete);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof BaseDialog2 && ask.isShowing());
        // its card is filled (the window is transparent: its words lay on the page)
        assertNotNull(((ViewGroup) ask.findViewById(android.R.id.content)).getChildAt(0).getBackground());
        assertFalse("an empty title line shows", ask.findViewById(R.id.des_title).isShown());
        ask.dismiss();
        ImageView close = list.binding.btnCloseDialog;
        assertTrue(CloudUser.onScreen(close));
        assertTrue(close.getDrawable() != null && close.getDrawable().getIntrinsicWidth() > 0);
        tap(close);
        assertTrue(list.isFinishing());

        tap(user.cameraTab.findViewById(R.id.btn_camera_remote_check));
        NetdevPreviewRtmpActivity preview = Robolectric.buildActivity(NetdevPreviewRtmpActivity.class,
                CloudUser.awaitStarted(user.main)).setup().get();
        pageShows(preview);

        // the playback button opens the camera's SD-card album on its video tab: the card's loop clips
        tap(preview.findViewById(R.id.iv_playback));
        RemoteAlbumActivity album = Robolectric.buildActivity(RemoteAlbumActivity.class,
                CloudUser.awaitStarted(preview)).setup().get();
        CloudAlbumListLayout videos = (CloudAlbumListLayout) album.layouts.get(album.currentPosition);
        List<CameraCard.CardFile> loop = user.cloud.cameras.get(0).card.list("loop");
        waitFor(() -> videos.fileList != null && videos.adapter.getCount() == loop.size(),
                () -> "listed " + videos.fileList);
        assertEquals(loop.stream().map(f -> f.name).sorted().collect(Collectors.toList()),
                videos.fileList.stream().map(f -> f.name).sorted().collect(Collectors.toList()));
        CloudFile first = videos.fileList.get(0);
        CameraCard.CardFile onCard = user.cloud.cameras.get(0).card.find(first.remoteFile.remoteUrl);
        assertEquals(onCard.time, first.time);
        assertEquals(60, first.duration);
        // the camera uploads their thumbnails to the cloud, and the app keeps them
        waitFor(() -> videos.fileList.stream().allMatch(f -> CloudThumb.hasThumb(f.remoteFile)));

        // opening a clip: the app asks to upload it, the camera sends it to the cloud, and the
        // player is handed the stored file's URL on the stand-in
        CloudVideoPlayerActivity player = openClip(album, videos, first);
        // the player plays it through the app's local cache proxy, which fetches the stored file
        assertEquals(first.getRemoteUrl(), player.currentFilePath);
        assertTrue(player.currentFilePath.startsWith("http://127.0.0.1:"));
        assertEquals(first.url, CacheSource.create(first.url).url);
        assertTrue(first.url, first.url.startsWith(System.getProperty("APPGW_HOST") + "/res/files/"));
        assertArrayEquals(onCard.data, user.cloud.store.fileBytes(first.cfid));

        // back in the album, the user opens another clip: that clip plays, with its own bytes from the proxy
        tap(player.backButton);
        CloudFile second = videos.fileList.get(1);
        CloudVideoPlayerActivity player2 = openClip(album, videos, second);
        assertEquals(second.getRemoteUrl(), player2.currentFilePath);
        assertNotEquals(player.currentFilePath, player2.currentFilePath);
        try (InputStream served = new URL(player2.currentFilePath).openStream()) {
            assertArrayEquals(user.cloud.cameras.get(0).card.find(second.remoteFile.remoteUrl).data, served.readAllBytes());
        }
    }

    /**
     * Opens a card clip as the user does: a tap, yes to its upload, yes to playing over mobile data;
     * the player is handed its URL.
     */
    private static CloudVideoPlayerActivity openClip(RemoteAlbumActivity album, CloudAlbumListLayout videos,
            CloudFile clip) throws InterruptedException {
        tap(itemOf(videos.gridView, clip));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BaseDialog2 && ShadowDialog.getLatestDialog().isShowing());
        Dialog upload = ShadowDialog.getLatestDialog();
        tap(upload.findViewById(R.id.second_btn));
        CloudVideoPlayerActivity player = Robolectric.buildActivity(CloudVideoPlayerActivity.class,
                CloudUser.awaitStarted(album)).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != upload && ShadowDialog.getLatestDialog() instanceof BaseDialog2
                && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.second_btn)); // play over mobile data
        waitFor(() -> player.currentFilePath != null);
        return player;
    }

    /** The grid cell that shows file. */
    public static View itemOf(ViewGroup grid, CloudFile file) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            if (child.getTag() instanceof CloudAlbumListLayout.CloudItemHolder
                    && ((CloudAlbumListLayout.CloudItemHolder) child.getTag()).file == file) return child;
            if (child instanceof ViewGroup) {
                View inner = itemOf((ViewGroup) child, file);
                if (inner != null) return inner;
            }
        }
        return null;
    }
}
