package com.dalterex.app.ui.custom.tooltest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.dalterex.app.ui.activity.GatewayFlow.onScreen;
import static com.dalterex.app.ui.activity.GatewayFlow.tap;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import com.dalterex.app.AppLaunch;
import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.ui.activity.AppSettingActivity;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.app.ui.activity.SplashActivity;
import com.dalterex.app.ui.activity.fragment.MeTabFragment;
import com.dalterex.app.ui.custom.tooltest.preview.ToolTestPreviewActivity;
import com.dalterex.app.ui.custom.tooltest.setting.ToolTestSettingActivity;
import com.dalterex.app.ui.widget.config.ConfigTableView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowScanResult;

import java.util.Collections;

import locator.ServiceLocator;

/**
 * The factory test tool in the test tool's app mode: me tab, app settings, tool test; auto connect
 * turned on and a Wi-Fi name prefix typed, "add camera" opens the test preview, whose "Start
 * automatic test" connects to the scanned camera Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolTestTest {

    @After
    public void tearDown() {
        ServiceLocator.testToolSelectAppMode = null;
        DalterexSDK.appMode = null;
        SplashActivity.splashStarted = false;
    }

    @Test
    public void autoConnectOnAndAutomaticTestStarts() throws Exception {
        ServiceLocator.testToolSelectAppMode = AppMode.comcam.name();
        MainActivity main = AppLaunch.startMain();
        int me = 0;
        while (!(main.tabs.get(me).getFragment() instanceof MeTabFragment)) me++;
        tap(main.tabStrip.getChildAt(me));
        tap(main.tabs.get(me).getFragment().requireView().findViewById(R.id.rl_app_setting));
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class, next(main)).setup().get();
        // Only the modes that the settings page names offer to download pictures automatically.
        assertFalse(settings.autoDownImgView.isShown());
        tap(settings.toolTestView);
        ToolTestSettingActivity tool = Robolectric.buildActivity(ToolTestSettingActivity.class, next(settings)).setup().get();

        ConfigTableView autoConnect = tool.binding.settingAutoConnect;
        assertEquals(tool.getString(R.string.tooltest_label_auto_connect), autoConnect.labelView.getText().toString());
        tap(autoConnect);
        assertTrue(autoConnect.isChecked());
        // Only camera Wi-Fi networks whose name starts with this are tested.
        assertTrue(onScreen(tool.binding.etWifiNamePre));
        tool.binding.etWifiNamePre.setText("CARDV");

        // A camera's Wi-Fi in the scan that the page starts when it shows.
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("CARDV-TEST", "00:11:22:33:44:55", "[WPA2-PSK]", -40, 2437)));
        tap(tool.binding.btnAddCamera);
        ToolTestPreviewActivity preview = Robolectric.buildActivity(ToolTestPreviewActivity.class, next(tool)).setup().get();
        assertTrue(preview.testSettings.isWifiAutoConnect);
        assertEquals("CARDV", preview.testSettings.wifiNamePre);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, preview.deviceAdapter.getItems().size());

        assertTrue(onScreen(preview.tipsText));
        tap(preview.startTestButton);
        assertTrue(preview.tipsText.getText().toString(), preview.tipsText.getText().toString().contains("CARDV-TEST"));
    }

    @Test
    @Config(qualifiers = "+w393dp-h851dp-xxhdpi")
    public void autoConnectOnAndAutomaticTestStartsOnAPhone() throws Exception {
        autoConnectOnAndAutomaticTestStarts();
    }

    static Intent next(android.app.Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(intent != null);
        return intent;
    }
}
