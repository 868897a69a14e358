package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.app.core.modules.update.service.UpdateService;
import com.dalterex.app.core.modules.update.service.custom.MstarV2Updater;
import com.dalterex.app.ui.widget.config.ConfigTableView;
import com.dalterex.app.ui.widget.dialogs.BottomSettingSelectDialog;
import com.dalterex.base.widget.dialogs.UpdateDevDownloadDialog;
import com.dalterex.base.widget.dialogs.UpdateDevInstallDialog;
import dialog.UpdateVersionInfoDialog;
import app.callback2.UploadStateListener;
import java.io.File;

import com.dalterex.app.AppLaunch;
import com.dalterex.app.R;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.base.service.NetworkMgr;
import com.dalterex.app.ui.activity.fragment.CameraTabFragment;
import com.dalterex.app.ui.activity.fragment.SettingDeviceAccountFragment;
import com.dalterex.app.ui.activity.netdev.CloudUser;
import com.dalterex.app.ui.handler.album.remote.RemoteAlbumListLayout;
import com.dalterex.app.ui.widget.player.AbsPlayView;

import app.util.SingleThreadExecutor;
import app.util.ThreadPoolManager;
import locator.ServiceLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandIns;
import standin.camera.CameraCard;
import standin.camera.StandInCamera;

/**
 * The camera jobs as a user does them, from the app's start, with the phone on the Wi-Fi of a
 * stand-in camera: its gateway is the camera's address and Java's HTTP proxy setting sends the
 * app's requests for that address to the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CameraJobs {
    /** The address that MStar cameras give their access point. */
    static final String MSTAR_ADDRESS = "192.72.1.1";

    StandInCamera camera;
    String cameraAddress = MSTAR_ADDRESS;
    String cameraSsid;

    @Before
    public void startCamera() throws Exception {
        GatewayFlow.gateway();
        camera = StandInCamera.start(StandInCamera.Family.MSTAR, 0);
        cameraSsid = camera.settings.get("Net.WIFI_AP.SSID");
        System.setProperty("http.proxyHost", StandIns.HOST);
        System.setProperty("http.proxyPort", String.valueOf(camera.port()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        joinCameraWifi(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopCamera() {
        // The app's services outlive one test in this JVM: the camera and the account go.
        CameraService cameras = DalterexSDK.getModule(CameraService.class);
        if (cameras != null) {
            cameras.deviceDeleteAll();
        }
        AccountService accounts = DalterexSDK.getModule(AccountService.class);
        if (accounts != null) {
            accounts.user = null;
        }
        // Tasks that the app's earlier starts in this JVM left running keep the old pool.
        ThreadPoolManager.instance = null;
        SingleThreadExecutor.instance = null;
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        SplashActivity.splashStarted = false;
        camera.stop();
    }

    /** The phone is on the camera's access point: its gateway is the camera's address. */
    void joinCameraWifi(Context context) throws Exception {
        onWifi(context, cameraSsid, cameraAddress);
    }

    /** The phone is on the Wi-Fi named ssid, whose gateway has that address (the app's contexts too). */
    static void onWifi(String ssid, String gateway) throws Exception {
        onWifi(RuntimeEnvironment.getApplication(), ssid, gateway);
        onWifi(DalterexSDK.getContext(), ssid, gateway);
        onWifi(ServiceLocator.getInstance().appContext, ssid, gateway);
    }

    static void onWifi(Context context, String ssid, String gateway) throws Exception {
        if (context == null) {
            return;
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = new DhcpInfo();
        String phoneAddress = gateway.substring(0, gateway.lastIndexOf('.')) + ".100";
        dhcp.gateway = ipv4(gateway);
        dhcp.ipAddress = ipv4(phoneAddress);
        shadowOf(wifi).setDhcpInfo(dhcp);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The name as the access point has it: getSSID() puts it in quotes itself.
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setInetAddress(InetAddress.getByName(phoneAddress));
        shadowOf(wifi).setConnectionInfo(info);
    }

    /** The network callbacks that the app's network manager asked the phone for (Wi-Fi and cellular). */
    static java.util.Set<NetworkMgr.MyNetworkCallback> appNetworkCallbacks() {
        java.util.Set<NetworkMgr.MyNetworkCallback> found = new java.util.HashSet<>();
        for (Context c : new Context[] {RuntimeEnvironment.getApplication(), DalterexSDK.getContext(), ServiceLocator.getInstance().appContext}) {
            if (c != null) {
                for (ConnectivityManager.NetworkCallback cb : shadowOf((ConnectivityManager) c.getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkCallbacks()) {
                    if (cb instanceof NetworkMgr.MyNetworkCallback) {
                        found.add((NetworkMgr.MyNetworkCallback) cb);
                    }
                }
            }
        }
        return found;
    }

    static int ipv4(String address) {
        String[] p = address.split("\\.");
        return Integer.parseInt(p[0]) | Integer.parseInt(p[1]) << 8 | Integer.parseInt(p[2]) << 16 | Integer.parseInt(p[3]) << 24;
    }

    static void await(BooleanSupplier done, int seconds) throws InterruptedException {
        await(done, seconds, "");
    }

    static void await(BooleanSupplier done, int seconds, String state) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            assertTrue("timed out (" + state + "); the screen said: " + ShadowToast.getTextOfLatestToast(),
                    System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap: the view is shown with a size, inside the window. */
    static void tap(View v) {
        inWindow(v);
        v.performClick();
    }

    /** The view is shown with a size, wholly inside its window; its top in the window. */
    static int inWindow(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View window = v.getRootView();
        assertTrue((v.getId() == View.NO_ID ? v.toString() : v.getResources().getResourceEntryName(v.getId())) + " is not on the screen at " + at[0] + "," + at[1],
                v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                        && at[0] + v.getWidth() <= window.getWidth() && at[1] + v.getHeight() <= window.getHeight());
        return at[1];
    }

    /** A finger's tap on the grid's cell at position: down and up at the middle of what shows of it. */
    static void tapCell(GridView grid, int position) {
        // A drawn frame ends the album pager's scroll to the grid's tab, as the screen does.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View root = grid.getRootView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        assertNotNull("no cell " + position, cell);
        Rect shown = new Rect();
        assertTrue("cell " + position + " is not on the screen", CloudUser.onScreen(cell) && cell.getGlobalVisibleRect(shown));
        float x = shown.exactCenterX();
        float y = shown.exactCenterY();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    /** The screen of class screen that a tap on view opened (screens the app opened before it are passed). */
    static Intent opened(android.app.Activity from, int view, Class<?> screen) throws InterruptedException {
        tap(from.findViewById(view));
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(screen.getName()), 40);
        return next[0];
    }

    /** From the launcher to the camera tab, then "add camera" until the camera is connected. */
    CameraTabFragment addCamera() throws Exception {
        return addCamera(() -> { });
    }

    CameraTabFragment addCamera(Runnable known) throws Exception {
        MainActivity main = AppLaunch.startMain();
        started = main;
        CameraTabFragment tab = GatewayFlow.tab(main, CameraTabFragment.class);
        // The app's services may hold the context of an earlier start in this JVM.
        joinCameraWifi(DalterexSDK.getContext());
        joinCameraWifi(ServiceLocator.getInstance().appContext);

        known.run();
        tab.getView().findViewById(R.id.btn_add_camera).performClick();
        CameraService cameras = DalterexSDK.getModule(CameraService.class);
        await(() -> cameras.isCurDevConnected(), 60);
        return tab;
    }


    /** The main screen that addCamera started. */
    MainActivity started;

    /**
     * Logged in, with the camera answering nothing at its address: "add camera" finds none and
     * opens the guide, its back and close buttons with pictures on top, its help words shown by
     * Help; back leaves it.
     */
    void guideOpensWhenNoCameraAnswers() {
        try {
            String port = System.getProperty("http.proxyPort");
            try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
                System.setProperty("http.proxyPort", String.valueOf(free.getLocalPort()));
            }
            Intent toGuide = opened(started, R.id.btn_add_camera, CameraGuideActivity.class);
            System.setProperty("http.proxyPort", port);
            CameraGuideActivity guide = Robolectric.buildActivity(CameraGuideActivity.class, toGuide).setup().get();
            int top = inWindow(guide.findViewById(R.id.tv_title_emtpy));
            for (int id : new int[] {R.id.iv_back, R.id.btn_close_dialog, R.id.iv_btn_scan_camera}) {
                ImageView button = guide.findViewById(id);
                assertNotNull(button.getDrawable());
                assertTrue(inWindow(button) < top == (id != R.id.iv_btn_scan_camera));
            }
            TextView hint = guide.findViewById(R.id.iv_hint_desc);
            assertFalse(hint.isShown());
            tap(guide.findViewById(R.id.btn_add_help));
            shadowOf(Looper.getMainLooper()).idle();
            inWindow(hint);
            assertEquals(guide.getString(R.string.camera_guide_hint_desc), hint.getText().toString());
            tap(guide.findViewById(R.id.iv_back));
            assertTrue(guide.isFinishing());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** From the connected camera on the camera tab into live view. */
    ActivityController<CameraPreviewActivity> openLiveView(CameraTabFragment tab) throws InterruptedException {
        // Screens the connect itself opened are left behind: the user taps into live view.
        while (shadowOf(tab.getActivity()).getNextStartedActivity() != null) {
        }
        Intent preview = opened(tab.getActivity(), R.id.btn_camera_conn, CameraPreviewActivity.class);
        ActivityController<CameraPreviewActivity> live = Robolectric.buildActivity(CameraPreviewActivity.class, preview).setup();
        // Live starts behind a waiting dialog; the controls answer once it is up.
        await(() -> live.get().operationIdle, 30);
        return live;
    }



    static View row(CameraSettingActivity settings, int rowId) {
        View row = settings.getWindow().getDecorView().findViewWithTag(rowId);
        assertNotNull("no settings row " + rowId, row);
        return row;
    }

    /** Taps a settings row and picks option from the bottom list it opens; the list's words, each followed by '|'. */
    String pick(CameraSettingActivity settings, int rowId, String option) throws InterruptedException {
        CloudUser.tap(row(settings, rowId));
        BottomSettingSelectDialog list = null;
        for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomSettingSelectDialog) {
                list = (BottomSettingSelectDialog) f;
            }
        }
        assertNotNull("option list of row " + rowId, list);
        RecyclerView.Adapter<BottomSettingSelectDialog.ItemViewHolder> adapter = list.adapter;
        StringBuilder shown = new StringBuilder();
        View picked = null;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            BottomSettingSelectDialog.ItemViewHolder item = adapter.createViewHolder(list.recyclerView, adapter.getItemViewType(i));
            adapter.bindViewHolder(item, i);
            TextView name = item.itemView.findViewById(R.id.tv_name);
            shown.append(name.getText()).append('|');
            if (picked == null && name.getText().toString().replace(" ", "").equalsIgnoreCase(option.replace(" ", ""))) {
                picked = item.itemView;
            }
        }
        assertNotNull("no option " + option + " in row " + rowId + ": " + shown, picked);
        picked.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shown.toString();
    }



    /** Back from another screen to live view, which starts again. */
    static void backTo(ActivityController<CameraPreviewActivity> live) throws InterruptedException {
        live.pause().resume();
        await(() -> live.get().operationIdle, 30);
    }

    void seesItConnectedWithModelAndCard(CameraTabFragment tab) throws InterruptedException {
        Device device = DalterexSDK.getModule(CameraService.class).curConnectedDevice;
        assertEquals("STANDIN-1", device.model);
        TextView model = tab.getView().findViewById(R.id.tv_camera_model);
        await(() -> "STANDIN-1".contentEquals(model.getText()), 10);
        // Connected: no "camera offline", no connection help.
        await(() -> !tab.getView().findViewById(R.id.tv_camera_explain).isShown(), 10, "camera offline shows");
        assertFalse(tab.getView().findViewById(R.id.tv_camera_help).isShown());
        // The card as the camera reports it (read after the connect): in and usable, 32 GB.
        await(() -> device.status.sdcardState == 0 && device.sdCapacity == CameraCard.CAPACITY, 20);
    }

    void takesSnapshotAndRecords(CameraPreviewActivity live) throws InterruptedException {
        int photos = camera.card.list("Photo").size();
        tap(live.findViewById(R.id.iv_snapshot_ver));
        await(() -> camera.card.list("Photo").size() == photos + 1, 15);
        await(() -> live.operationIdle, 15);

        // A tap stops recording where it runs, the next starts it, and the camera stays as each tap left it.
        if (camera.recording) {
            tapsRecord(live, false);
        }
        tapsRecord(live, true);
    }

    void tapsRecord(CameraPreviewActivity live, boolean on) throws InterruptedException {
        tap(live.findViewById(R.id.iv_record_ver));
        await(() -> camera.recording == on && live.device.recordInfo.isStarted == on, 40, "record " + on);
        await(() -> live.operationIdle, 15);
        assertEquals(on, camera.recording);
        assertEquals(on, live.device.recordInfo.isStarted);
    }

    void albumListsVideosAndPhotosOpensDownloadsAndDeletes(CameraPreviewActivity live, String videoFolder) throws Exception {
        Intent albumIntent = opened(live, R.id.tv_preview_album, CameraAlbumActivity.class);
        CameraAlbumActivity album = Robolectric.buildActivity(CameraAlbumActivity.class, albumIntent).setup().get();
        RemoteAlbumListLayout videos = (RemoteAlbumListLayout) album.layouts.get(0);
        await(() -> !videos.files.isEmpty() && videos.files.size() == camera.card.list(videoFolder).size(), 30);
        await(() -> videos.files.get(0).isThumbnailExists(), 15);
        // The album's title shows its word beside the back button.
        inWindow(album.titleText);
        assertEquals(album.getString(R.string.main_tab_album), album.titleText.getText().toString());

        // The open kind's tab reads apart from the others.
        tap(album.imageTab);
        assertTrue(album.imageTab.getCurrentTextColor() != album.videoTab.getCurrentTextColor());
        RemoteAlbumListLayout photos = (RemoteAlbumListLayout) album.layouts.get(1);
        await(() -> photos.files.size() == camera.card.list("Photo").size(), 30);
        tapCell(photos.gridView, 0);
        Intent open = shadowOf(album).getNextStartedActivity();
        assertEquals(RemoteImagePagerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(photos.files, DalterexSDK.getModule(AlbumService.class).remoteResService.tmpDownFileList);

        // A video opens in the player under its name, which is handed the camera's URL of it.
        tap(album.videoTab);
        tapCell(videos.gridView, 0);
        RemoteVideoPlayerActivity player = Robolectric.buildActivity(RemoteVideoPlayerActivity.class,
                shadowOf(album).getNextStartedActivity()).setup().get();
        String video = videos.files.get(0).name;
        assertTrue(player.titleText.getText().toString().startsWith(video));
        await(() -> player.currentView != null && ((AbsPlayView) player.currentView).curVideoUrl != null, 10);
        String url = ((AbsPlayView) player.currentView).curVideoUrl;
        assertTrue(url, url.startsWith("http://" + cameraAddress) && url.endsWith("/" + video));
        player.onBackPressed();
        downloadsTwo(album, videos);

        // Back on the videos: select one and delete it; while selecting, Select reads apart.
        tap(album.videoTab);
        int idle = album.selectButton.getCurrentTextColor();
        tap(album.selectButton);
        assertTrue(album.selectButton.isSelected() && album.selectButton.getCurrentTextColor() != idle);
        // Selecting, "Select all" shows its word beside Select.
        inWindow(album.allSelectButton);
        assertEquals(album.getString(R.string.comm_btn_check_all), album.allSelectButton.getText().toString());
        int none = album.allSelectButton.getCurrentTextColor();
        tap(album.allSelectButton);
        assertTrue(album.allSelectButton.isSelected() && album.allSelectButton.getCurrentTextColor() != none);
        tap(album.allSelectButton);
        int before = videos.files.size();
        tapCell(videos.gridView, 1);
        String deleted = videos.files.get(1).remoteUrl;
        tap(videos.deleteBtnLayout);
        await(() -> camera.card.find(deleted) == null && videos.files.size() == before - 1, 15);
        // A video not on the phone yet (now the third): the sports map, which this player never shows,
        // lies over none of its buttons, and Download opens the download page under its title, which fetches it.
        RemoteFile third = videos.files.get(2);
        ShadowMediaMetadataRetriever.addFrame(third.getDownloadDestPath(), 0, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        tapCell(videos.gridView, 2);
        RemoteVideoPlayerActivity another = Robolectric.buildActivity(RemoteVideoPlayerActivity.class,
                shadowOf(album).getNextStartedActivity()).setup().get();
        assertFalse("the sports map shows over the player's buttons", another.findViewById(R.id.sport_vermap).isShown());
        tap(another.findViewById(R.id.file_download_btn_lay));
        FileDownloadActivity downloads = Robolectric.buildActivity(FileDownloadActivity.class,
                shadowOf(another).getNextStartedActivity()).setup().get();
        TextView downloadsTitle = downloads.findViewById(R.id.tv_head_center_title);
        inWindow(downloadsTitle);
        assertEquals(downloads.getString(R.string.album_btn_download), downloadsTitle.getText().toString());
        await(() -> third.downStatus == 4 && third.isDownloaded(), 60, third.remoteUrl);
        // The album's back button has a picture and leaves the album (once the camera is back in live view).
        ImageView back = album.findViewById(R.id.iv_album_back);
        assertNotNull(back.getDrawable());
        tap(back);
        await(album::isFinishing, 15, "album left");
        assertTrue(DalterexSDK.getModule(CameraService.class).isCurDevConnected());
    }

    /** Two videos selected and downloaded arrive whole in the app's video folder and its local album, marked done. */
    void downloadsTwo(CameraAlbumActivity album, RemoteAlbumListLayout videos) throws Exception {
        tap(album.videoTab);
        tap(album.selectButton);
        tapCell(videos.gridView, 0);
        tapCell(videos.gridView, 2);
        java.util.List<RemoteFile> two = new java.util.ArrayList<>(videos.selectedFiles);
        for (RemoteFile f : two) {
            // The phone's decoder gives the first frame for the thumbnail (the ffmpeg library does not load here).
            ShadowMediaMetadataRetriever.addFrame(f.getDownloadDestPath(), 0, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        }
        tap(videos.downBtnLayout);
        for (RemoteFile f : two) {
            await(() -> f.downStatus == 4 && f.isDownloaded(), 60, f.remoteUrl);
            assertEquals(StorageMgr.USER_VIDEO_PATH + f.name, f.localFile.getLocalUrl());
            assertTrue(DalterexSDK.getModule(AlbumService.class).localResService.getDbAllVideos().contains(f.localFile));
            assertTrue(java.util.Arrays.equals(camera.card.find(f.remoteUrl).data,
                    java.nio.file.Files.readAllBytes(new File(f.localFile.getLocalUrl()).toPath())));
        }
    }

    void settingsChangeTwoValuesRefuseShortWifiPasswordAndFormatCard(CameraPreviewActivity live) throws Exception {
        Intent open = opened(live, R.id.tv_preview_setting, CameraSettingActivity.class);
        CameraSettingActivity settings = Robolectric.buildActivity(CameraSettingActivity.class, open).setup().get();
        await(() -> settings.getWindow().getDecorView().findViewWithTag(205) != null, 20);

        pick(settings, 205, "5MIN");
        await(() -> "5MIN".equals(camera.settings.get("Camera.Menu.LoopingVideo")), 15);
        pick(settings, 202, "High");
        await(() -> "LEVEL4".equals(camera.settings.get("Camera.Menu.GSensor")), 15);

        shortWifiPasswordIsRefusedAndCardFormatted(settings, "Net.WIFI_AP.CryptoKey");
    }

    /** A Wi-Fi password of four characters is refused on the screen and never sent; formatting the card empties it. */
    void shortWifiPasswordIsRefusedAndCardFormatted(CameraSettingActivity settings, String password) throws InterruptedException {
        // The Wi-Fi name page shows the current name and its field; back, the password page its two fields.
        SettingDeviceAccountFragment name = accountPage(settings, 8000, R.id.setting_device_name_layout, R.id.setting_device_password_layout,
                R.id.tv_name_hint, R.id.edit_name);
        assertTrue(((TextView) name.getView().findViewById(R.id.tv_name_hint)).getText().toString().endsWith(": " + name.device.ssid));
        settings.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        SettingDeviceAccountFragment wifi = accountPage(settings, 8001, R.id.setting_device_password_layout, R.id.setting_device_name_layout,
                R.id.edit_new_password, R.id.iv_new_show, R.id.edit_confire_password, R.id.iv_confirm_show);
        // The show button has a picture and shows the password it stands beside.
        View show = wifi.getView().findViewById(R.id.iv_new_show);
        assertNotNull(show.getBackground());
        tap(show);
        assertEquals(android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, wifi.newPwdEdit.getInputType());
        wifi.newPwdEdit.setText("1234");
        wifi.confirmPwdEdit.setText("1234");
        wifi.getView().findViewById(R.id.iv_btn_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.second_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(wifi.newPwdEdit.getError());
        assertEquals("12345678", camera.settings.get(password));
        settings.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        // Formatting the card empties it: the user swipes the rows down to it.
        CloudUser.tap(row(settings, 101));
        // It asks to format the memory card (the app fills its placeholder with nothing).
        String asked = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.info_text)).getText().toString();
        assertTrue(asked, asked.matches("Format \\w[^?%]*\\? .+"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.second_btn));
        await(() -> camera.card.count() == 0, 15);
    }

    /**
     * The camera's Wi-Fi account page that the settings row opens: its title and tip on top, the part the
     * page is for (shown; the other gone) holding its views in order, each inside the window, OK below.
     */
    static SettingDeviceAccountFragment accountPage(CameraSettingActivity settings, int rowId, int part, int otherPart, int... views) {
        CloudUser.tap(row(settings, rowId));
        SettingDeviceAccountFragment page = null;
        for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingDeviceAccountFragment) {
                page = (SettingDeviceAccountFragment) f;
            }
        }
        assertNotNull(page);
        View root = page.getView();
        View shown = root.findViewById(part);
        assertEquals(View.GONE, root.findViewById(otherPart).getVisibility());
        for (int id : new int[] {R.id.tv_title_name, R.id.tv_modify_tips}) {
            assertTrue(((TextView) root.findViewById(id)).length() > 0);
        }
        int top = inWindow(root.findViewById(R.id.tv_modify_tips));
        assertTrue("the title is not on top", inWindow(root.findViewById(R.id.tv_title_name)) < top);
        assertTrue("the tip is not above the page's part", inWindow(shown) >= top);
        Object row = null;
        for (int id : views) {
            View v = root.findViewById(id);
            assertTrue(settings.getResources().getResourceEntryName(id) + " is not in its part", v.getParent() == shown || v.getParent().getParent() == shown);
            int at = inWindow(v);
            // A view on the next line lies below the one before (a show button shares its field's line).
            if (v.getParent() != row) {
                assertTrue(settings.getResources().getResourceEntryName(id) + " is out of order", at >= top);
                top = at;
                row = v.getParent();
            }
        }
        View ok = root.findViewById(R.id.iv_btn_confirm);
        assertTrue("OK is not below the page's part", inWindow(ok) >= inWindow(shown) + shown.getHeight());
        return page;
    }

    /**
     * The firmware that the gateway's seed publishes for the camera's model, as a user gets it:
     * off the camera's Wi-Fi (the camera shows as disconnected), me tab -> About -> update offers
     * it and downloads it (the app checks its MD5); back on the camera's Wi-Fi, "update now"
     * sends it and the camera holds the same bytes.
     */
    Version seededFirmwareIsOfferedAndSent(CameraTabFragment tab) throws Exception {
        CameraService cameras = DalterexSDK.getModule(CameraService.class);
        Device device = cameras.curConnectedDevice;
        // The phone leaves the camera's Wi-Fi for one with internet (the gateway stand-in): the
        // app's network callbacks hear it lost (the cellular one never had a network).
        onWifi("Home", "192.168.0.1");
        for (NetworkMgr.MyNetworkCallback lost : appNetworkCallbacks()) {
            lost.onLost(null);
        }
        await(() -> !cameras.isCurDevConnected(), 20, "camera disconnected");

        String warn = String.join("\n", java.util.Collections.nCopies(90, "Keep the camera powered"));
        org.json.JSONArray published = GatewayFlow.gateway().section("versions").getJSONArray("published");
        // The published firmware carries a long upgrade warning (the seed has none; it is taken off at the end).
        for (int i = 0; i < published.length(); i++) published.getJSONObject(i).put("warnDes", warn).put("warnDesEn", warn);
        MainActivity main = (MainActivity) tab.getActivity();
        tap(main.tabStrip.getChildAt(main.tabs.size() - 1));
        // The user scrolls the me tab down to "About".
        View aboutRow = main.findViewById(R.id.rl_about);
        aboutRow.requestRectangleOnScreen(new android.graphics.Rect(0, 0, aboutRow.getWidth(), aboutRow.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Intent toAbout = opened(main, R.id.rl_about, AppAboutActivity.class);
        ActivityController<AppAboutActivity> about = Robolectric.buildActivity(AppAboutActivity.class, toAbout).setup().visible();
        tap(about.get().findViewById(R.id.app_about_update));
        await(() -> about.get().loadingDialog instanceof UpdateVersionInfoDialog && about.get().loadingDialog.isShowing(), 30, "offer");
        AppAboutActivityTest.offerReadsOnItsFill(((UpdateVersionInfoDialog) about.get().loadingDialog).contentView3);
        tap(about.get().loadingDialog.findViewById(R.id.tv_confirm));
        UpdateService updates = DalterexSDK.getModule(UpdateService.class);
        String model = UpdateService.makeUpdateDeviceUmodel(device);
        await(() -> {
            Version v = updates.versionDao.findVersion(model);
            return v != null && v.isDownloaded();
        }, 60, "download");
        UpdateDevDownloadDialog shown = null;
        for (Fragment f : about.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof UpdateDevDownloadDialog) {
                shown = (UpdateDevDownloadDialog) f;
            }
        }
        UpdateDevDownloadDialog download = shown;
        await(() -> download.btnLayout.getVisibility() == View.VISIBLE, 30, "download done");
        // The download and install dialogs' windows are transparent too: their words read on their fills.
        GatewayFlow.readsOnFill(download.rootView);
        Version version = updates.versionDao.findVersion(model);
        // Each finished download's row says so (each row's words are posted with its own version:
        // looked up by the version downloading when they ran, an earlier row was left without a word).
        await(() -> download.holderMap.values().stream().allMatch(row -> row.statusView.isShown()
                && row.statusView.getText().toString().equals("Downloaded")), 10, "each row's status word");
        byte[] image = java.nio.file.Files.readAllBytes(new File(version.localPath).toPath());
        assertEquals(version.md5, app.util.HashUtils.fileMd5(new File(version.localPath)));

        // "Connect camera" opens the phone's Wi-Fi settings; the user joins the camera's and comes back.
        tap(download.connectBtn);
        assertEquals(WifiManager.ACTION_PICK_WIFI_NETWORK, shadowOf(about.get()).getNextStartedActivity().getAction());
        onWifi(cameraSsid, cameraAddress);
        about.pause().resume();
        await(() -> download.deviceReady && cameras.isCurDevConnected(), 60, "reconnected");
        int before = camera.uploads.size();
        tap(download.connectBtn);
        await(() -> camera.uploads.size() == before + 1, 60, "upload");
        assertTrue(java.util.Arrays.equals(image, camera.uploads.get(before).body));
        // The app says the file is sent (its result follows after the install time the seed gives, 60 s).
        TextView[] said = new TextView[1];
        await(() -> {
            for (Fragment f : about.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof UpdateDevInstallDialog) {
                    said[0] = f.getView().findViewById(R.id.send_ret_text);
                }
            }
            return said[0] != null && said[0].isShown()
                    && main.getString(R.string.update_dev_send_file_done).contentEquals(said[0].getText());
        }, 30, "sent");
        // The sent word stands in the progress part (which the result replaces), and a spinner shows while the camera writes.
        View progressPart = (View) said[0].getParent();
        assertEquals(R.id.install_progress_layout, progressPart.getId());
        inWindow(((View) progressPart.getParent()).findViewById(R.id.wait_progress));
        inWindow(said[0]);
        TextView warnShown = ((View) progressPart).findViewById(R.id.install_warn_tv);
        assertTrue("the warning has no line's height", inWindow(warnShown) >= 0 && warnShown.getHeight() >= warnShown.getLineHeight());
        GatewayFlow.readsOnFill((View) progressPart.getParent());
        for (int i = 0; i < published.length(); i++) {
            published.getJSONObject(i).remove("warnDes");
            published.getJSONObject(i).remove("warnDesEn");
        }
        return version;
    }

    static UploadStateListener uploadState(boolean[] state) {
        return new UploadStateListener() {
            @Override public void onStart(long size) { }
            @Override public void onUploadCompleted(String url) { }
            @Override public void onUploadSize(long size) { }
            @Override public void onUpError(Exception e) { throw new AssertionError(e); }
            @Override public void onFinish(String path, String result) { state[0] = true; }
            @Override public void onStateChanged(boolean reboot, boolean done) { state[1] = done; }
        };
    }

    void firmwareIsSentToTheConnectedCamera(CameraTabFragment tab) throws Exception {
        Version version = seededFirmwareIsOfferedAndSent(tab);

        // The 833x V2 updater (the app picks it for some makers' cameras) announces the image,
        // sends it and has the camera write it.
        Device device = DalterexSDK.getModule(CameraService.class).curConnectedDevice;
        boolean[] state = new boolean[2];
        UploadStateListener listener = uploadState(state);
        assertTrue(new MstarV2Updater().updateDev(device, version, listener));
        assertTrue(state[0] && state[1]);
        assertEquals("/action/upload", camera.uploads.get(1).path);
        assertTrue(java.util.Arrays.equals(camera.uploads.get(0).body, camera.uploads.get(1).body));
        assertTrue(camera.firmwareWriting);
    }

    /**
     * The settings that the camera's menus (cmd 3031) and values (cmd 3014) give, changed on the camera; the
     * format type (cmd 6019) and work mode (cmd 2028) rows name their choices in words.
     */
    void settingsChangeNovatekValuesRefuseShortWifiPasswordAndFormatCard(CameraPreviewActivity live) throws Exception {
        Intent open = opened(live, R.id.tv_preview_setting, CameraSettingActivity.class);
        CameraSettingActivity settings = Robolectric.buildActivity(CameraSettingActivity.class, open).setup().get();
        await(() -> !settings.pendingUpdate, 20);
        assertEquals("MED", ((ConfigTableView) row(settings, 202)).valueView.getText().toString());

        pick(settings, 205, "5MIN");
        await(() -> "3".equals(camera.settings.get("2003")), 15);
        pick(settings, 202, "High");
        await(() -> "3".equals(camera.settings.get("2011")), 15);
        ConfigTableView formatType = (ConfigTableView) row(settings, 213);
        assertEquals("Quick format", formatType.valueView.getText().toString());
        assertEquals("Quick format|Full format|", pick(settings, 213, "Full format"));
        await(() -> "1".equals(camera.settings.get("6019")) && "Full format".contentEquals(formatType.valueView.getText()), 15);
        assertEquals("Motorcycle|Car|", pick(settings, 214, "Motorcycle"));
        await(() -> "0".equals(camera.settings.get("2028")), 15);

        shortWifiPasswordIsRefusedAndCardFormatted(settings, "passphrase");
    }
}
