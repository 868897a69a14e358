package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.clj.fastble.data.BleDevice;
import com.dalterex.app.LayoutsInflateTest;
import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.activity.fragment.CameraTabFragment;
import com.dalterex.app.ui.custom.edog.home.EdogSettingActivity;
import com.dalterex.app.ui.widget.dialogs.BottomDeviceInfoDialog;
import com.dalterex.base.widget.dialogs.BottomConnectHelpDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The camera tab shows the buttons of the device it holds, and only those (the 4G camera's: CloudUser's tests). */
@RunWith(RobolectricTestRunner.class)
public class CameraTabTest {
    private static final int[] WIFI = {R.id.btn_camera_conn};
    private static final int[] EDOG = {R.id.btn_edog_setting, R.id.btn_data_ota, R.id.btn_trip_track};
    private static final int[] OFFLINE = {R.id.tv_camera_explain, R.id.tv_camera_help};
    private static final int[] NONE = {R.id.tv_title_emtpy, R.id.add_camera_help};
    private static final int[] CLOUD = {R.id.btn_camera_conn_by4g, R.id.btn_camera_remote_check, R.id.btn_camera_remote_simmgr,
            R.id.btn_camera_cloud_album, R.id.btn_camera_cloud_track, R.id.btn_camera_cloud_more};

    @After
    public void tearDown() {
        // The app's modules outlive a test in this JVM: the next one starts with no device again.
        DalterexSDK.getModule(CameraService.class).deviceDeleteAll();
        SplashActivity.splashStarted = false;
    }

    @Test
    public void eachDeviceKindShowsItsButtons() throws Exception {
        eachKind();
    }

    @Test
    @Config(qualifiers = "+w393dp-h851dp-xxhdpi")
    public void eachDeviceKindShowsItsButtonsOnAPhone() throws Exception {
        eachKind();
    }

    private static void eachKind() throws Exception {
        MainActivity main = GatewayFlow.startMain();
        CameraTabFragment tab = GatewayFlow.tab(main, CameraTabFragment.class);
        CameraService cameras = DalterexSDK.getModule(CameraService.class);

        // No device yet: only "add camera", "no camera" and the help to find one.
        assertTrue(GatewayFlow.onScreen(tab.findViewById(R.id.btn_add_camera)));
        shows(tab, true, NONE);
        assertEquals(main.getString(R.string.camera_tab_add_help), ((TextView) tab.findViewById(R.id.add_camera_help)).getText().toString());
        shows(tab, false, WIFI, EDOG, CLOUD);
        assertFalse("the add guide shows with no camera", tab.findViewById(R.id.ll_add_guide).isShown());

        // A refrigerator found over Bluetooth is opened as a camera is: "Connect camera".
        cameras.deviceBleDiscover(new BleDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")));
        shadowOf(Looper.getMainLooper()).idle();
        shows(tab, true, WIFI);
        shows(tab, false, EDOG, CLOUD, NONE);

        // An e-dog, kept as its Bluetooth search keeps it: its settings, data update and trips.
        Device edog = cameras.deviceEDogBleDiscover("00:11:22:33:44:66");
        cameras.saveDevice(edog, true);
        shadowOf(Looper.getMainLooper()).idle();
        shows(tab, true, EDOG);
        shows(tab, false, WIFI, OFFLINE, CLOUD, NONE);
        GatewayFlow.tap(tab.findViewById(R.id.btn_edog_setting));
        assertEquals(EdogSettingActivity.class.getName(), GatewayFlow.awaitStarted(main).getComponent().getClassName());

        // A Wi-Fi camera met before, not connected now: "camera offline", and its connection help opens.
        knownCamera(cameras);
        shows(tab, true, WIFI, OFFLINE);
        shows(tab, false, NONE);
        ImageView add = tab.findViewById(R.id.bar_add_camera);
        assertTrue(GatewayFlow.onScreen(add) && add.getDrawable() != null);
        ImageView more = tab.findViewById(R.id.iv_device_more);
        assertTrue(GatewayFlow.onScreen(more) && more.getDrawable() != null);
        assertEquals(main.getString(R.string.comm_exp_camera_offline), ((TextView) tab.findViewById(R.id.tv_camera_explain)).getText().toString());
        // Its "more" opens its info: the title, the labels with their values, then Delete and Cancel, which closes it.
        GatewayFlow.tap(more);
        BottomDeviceInfoDialog info = (BottomDeviceInfoDialog) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BottomDeviceInfoDialog).findFirst().get();
        LayoutsInflateTest.inOrder(info.findViewById(R.id.tv_title), info.modelTitleView, info.nameTitleView,
                info.firmwareTitleView, info.deviceIdTitleView, info.lastConnectTitleView, info.deleteView, info.cancelView);
        LayoutsInflateTest.inOrder(info.modelView, info.nameView, info.firmwareView, info.deviceIdView, info.lastConnectView);
        GatewayFlow.tap(info.cancelView);
        assertFalse(main.getSupportFragmentManager().getFragments().contains(info));
        GatewayFlow.tap(tab.findViewById(R.id.tv_camera_help));
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BottomConnectHelpDialog));
    }

    @Test
    public void aKnownCameraIsJoinedInThePhonesWifiList() throws Exception {
        joinKnownCamera();
    }

    @Test
    @Config(qualifiers = "+w393dp-h851dp-xxhdpi")
    public void aKnownCameraIsJoinedInThePhonesWifiListOnAPhone() throws Exception {
        joinKnownCamera();
    }

    /**
     * Logged in, with a camera met before and not connected: its help's "Open Wi-Fi settings" opens
     * the phone's Wi-Fi list; the guide, back from the settings with the phone on no Wi-Fi (Android's
     * "<unknown ssid>", as after a wrong password), stays open.
     */
    private static void joinKnownCamera() throws Exception {
        MainActivity main = GatewayFlow.startMain();
        CameraTabFragment tab = GatewayFlow.tab(main, CameraTabFragment.class);
        GatewayFlow.gateway();
        GatewayFlow.logIn();
        knownCamera(DalterexSDK.getModule(CameraService.class));
        GatewayFlow.tap(tab.findViewById(R.id.tv_camera_help));
        BottomConnectHelpDialog help = (BottomConnectHelpDialog) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BottomConnectHelpDialog).findFirst().get();
        GatewayFlow.tap(help.findViewById(R.id.tv_wifi));
        Intent wifiList = GatewayFlow.awaitStarted(main);
        assertEquals(wifiList.toString(), "android.net.wifi.PICK_WIFI_NETWORK", wifiList.getAction());

        CameraJobs.onWifi(WifiManager.UNKNOWN_SSID, "0.0.0.0");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        GatewayFlow.tap(tab.findViewById(R.id.bar_add_camera));
        Intent toGuide = GatewayFlow.awaitStarted(main);
        assertEquals(CameraGuideActivity.class.getName(), toGuide.getComponent().getClassName());
        ActivityController<CameraGuideActivity> guide = Robolectric.buildActivity(CameraGuideActivity.class, toGuide).setup();
        GatewayFlow.tap(guide.get().findViewById(R.id.btn_con_camera));
        guide.pause().resume();
        assertFalse("the guide closed on " + WifiManager.UNKNOWN_SSID, guide.get().isFinishing());
    }

    @Test
    public void addingACameraAsksForLocationNotAnAccount() throws Exception {
        addWithLocationOff();
    }

    @Test
    @Config(qualifiers = "+w393dp-h851dp-xxhdpi")
    public void addingACameraAsksForLocationNotAnAccountOnAPhone() throws Exception {
        addWithLocationOff();
    }

    /** Nobody logged in, location off: "add camera" asks to turn location on (Wi-Fi needs it) and opens no login page. */
    private static void addWithLocationOff() throws Exception {
        MainActivity main = GatewayFlow.startMain();
        CameraTabFragment tab = GatewayFlow.tab(main, CameraTabFragment.class);
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        GatewayFlow.tap(tab.findViewById(R.id.btn_add_camera));
        assertNull("adding a camera opened a page", shadowOf(main).getNextStartedActivity());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask != null && ask.isShowing());
        assertEquals(main.getString(R.string.comm_msg_location_service),
                ((TextView) ask.findViewById(R.id.info_text)).getText().toString());
    }

    private static void knownCamera(CameraService cameras) {
        Device camera = new Device();
        camera.devType = camera.devApiType = 1;
        camera.ssid = "CAM-0001";
        camera.devUuid = "StandIn@STANDIN-N@00:11:22:33:44:77";
        cameras.saveDevice(camera, true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void shows(CameraTabFragment tab, boolean shown, int[]... groups) {
        for (int[] group : groups) {
            for (int id : group) {
                String name = tab.getResources().getResourceEntryName(id);
                if (shown) {
                    assertTrue(name + " is not on screen", GatewayFlow.onScreen(tab.findViewById(id)));
                } else {
                    assertFalse(name + " shows", tab.findViewById(id).isShown());
                }
            }
        }
    }
}
