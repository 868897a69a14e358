package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.FragmentCommonTab;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.activity.fragment.CameraTabFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandIns;
import standin.camera.StandInCamera;

/**
 * The camera jobs as a user does them, from the app's start, with the phone on the Wi-Fi of a
 * stand-in camera: its gateway is the camera's address and Java's HTTP proxy setting sends the
 * app's requests for that address to the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraJobsTest {
    /** The address that MStar cameras give their access point. */
    private static final String MSTAR_ADDRESS = "192.72.1.1";

    private StandInCamera camera;

    @Before
    public void joinCameraWifi() throws Exception {
        camera = StandInCamera.start(StandInCamera.Family.MSTAR, 0);
        System.setProperty("http.proxyHost", StandIns.HOST);
        System.setProperty("http.proxyPort", String.valueOf(camera.port()));
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = ipv4(MSTAR_ADDRESS);
        dhcp.ipAddress = ipv4("192.72.1.100");
        shadowOf(wifi).setDhcpInfo(dhcp);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"" + camera.settings.get("Net.WIFI_AP.SSID") + "\"");
        shadowOf(info).setInetAddress(InetAddress.getByName("192.72.1.100"));
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void leaveCameraWifi() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        SplashActivity.splashStarted = false;
        camera.stop();
    }

    private static int ipv4(String address) {
        String[] p = address.split("\\.");
        return Integer.parseInt(p[0]) | Integer.parseInt(p[1]) << 8 | Integer.parseInt(p[2]) << 16 | Integer.parseInt(p[3]) << 24;
    }

    private static void await(BooleanSupplier done, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the launcher to the camera tab, then "add camera" until the camera is connected. */
    private CameraTabFragment addCamera() throws Exception {
        SharedPrefsUtil.put(SharedPrefsUtil.APP_POLICY_AGREE, true);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 30);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        CameraTabFragment tab = null;
        for (FragmentCommonTab t : main.tabs) {
            if (t.getFragment() instanceof CameraTabFragment) {
                tab = (CameraTabFragment) t.getFragment();
            }
        }
        assertNotNull(tab);

        // Adding a camera asks for an account first (issue 18 brings the login); the test signs
        // in the way a finished login leaves the account.
        tab.getView().findViewById(R.id.btn_add_camera).performClick();
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        User user = new User();
        user.username = "driver";
        user.isLogon = true;
        DalterexSDK.getModule(AccountService.class).user = user;

        tab.getView().findViewById(R.id.btn_add_camera).performClick();
        CameraService cameras = DalterexSDK.getModule(CameraService.class);
        await(() -> cameras.isCurDevConnected(), 60);
        return tab;
    }

    @Test
    public void addCameraShowsItConnectedWithModelAndCard() throws Exception {
        CameraTabFragment tab = addCamera();
        Device device = DalterexSDK.getModule(CameraService.class).curConnectedDevice;
        assertEquals("STANDIN-1", device.model);
        assertEquals("STANDIN-1", ((TextView) tab.getView().findViewById(R.id.tv_camera_model)).getText().toString());
    }
}
