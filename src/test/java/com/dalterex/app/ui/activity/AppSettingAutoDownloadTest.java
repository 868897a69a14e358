package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.ui.activity.fragment.MeTabFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.camera.device.SocUtils;
import locator.ServiceLocator;

/**
 * App settings' "Download pictures automatically" (Viidure) turns on once the user allows storage:
 * on this Android version the system asks for the media permissions only.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingAutoDownloadTest {

    @After
    public void tearDown() {
        ServiceLocator.testToolSelectAppMode = null;
        DalterexSDK.appMode = null;
        SplashActivity.splashStarted = false;
    }

    @Test
    public void autoDownloadTurnsOnAfterAllow() throws Exception {
        MeTabFragment me = AppAboutLinksTapTest.openMeTab();
        GatewayFlow.tap(me.requireView().findViewById(R.id.rl_app_setting));
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class,
                GatewayFlow.awaitStarted(me.getActivity())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GatewayFlow.tap(settings.autoDownImgView);
        // The app tells why it asks; the user confirms, then allows in the system's dialog.
        GatewayFlow.tap(ShadowDialog.getLatestDialog().findViewById(R.id.second_btn));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(settings).getLastRequestedPermission();
        List<String> offered = Arrays.asList(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        int[] answers = new int[asked.requestedPermissions.length];
        for (int i = 0; i < answers.length; i++) {
            boolean granted = offered.contains(asked.requestedPermissions[i]);
            if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions[i]);
            answers[i] = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        settings.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(settings.autoDownImgView.isChecked());
        // The camera album's downloads read the same answer.
        assertTrue(SocUtils.canAutoDownloadImages());

        // The offline map row opens its page, whose title bar has a back control that closes it.
        GatewayFlow.tap(settings.offlineMapView);
        Intent open = GatewayFlow.awaitStarted(settings);
        assertEquals(OfflineGoogleMapActivity.class.getName(), open.getComponent().getClassName());
        Activity map = Robolectric.buildActivity(OfflineGoogleMapActivity.class, open).setup().get();
        ArrayList<View> back = new ArrayList<>();
        map.getWindow().getDecorView().findViewsWithText(back, map.getString(R.string.nav_btn_back), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, back.size());
        GatewayFlow.tap(back.get(0));
        assertTrue(map.isFinishing());
    }
}
