package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.ui.activity.fragment.MeTabFragment;
import com.dalterex.base.widget.dialogs.BottomSelectDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.camera.device.SocUtils;
import locator.ServiceLocator;

/**
 * App settings' "Download pictures automatically" (Viidure) turns on once the user allows storage:
 * on this Android version the system asks for the media permissions only. Its Language list names
 * each language apart, and a pick is kept.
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
        AppSettingActivity settings = openSettings(AppAboutLinksTapTest.openMeTab());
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

    @Test
    public void languageListNamesBothChineseApart() throws Exception {
        languageList();
    }

    @Test
    @Config(qualifiers = "+w393dp-h851dp-xxhdpi")
    public void languageListNamesBothChineseApartOnAPhone() throws Exception {
        languageList();
    }

    /** Me tab -> App settings -> Language: zh_CN and zh_TW read as two names; picking one restarts into it. */
    private static void languageList() throws Exception {
        AppSettingActivity settings = openSettings(AppAboutLinksTapTest.openMeTab());
        RecyclerView rows = languageRows(settings);
        int cn = settings.languageCodes.indexOf("zh_CN"), tw = settings.languageCodes.indexOf("zh_TW");
        String simplified = rowName(rows, cn), traditional = rowName(rows, tw);
        assertEquals("简体中文", simplified);
        assertEquals("繁體中文", traditional);
        // No two rows of the list share a name.
        assertEquals(rows.getAdapter().getItemCount(), new HashSet<>(settings.languageNames).size());

        GatewayFlow.tap(rows.findViewHolderForAdapterPosition(tw).itemView);
        assertEquals("zh", settings.configInfo.language);
        assertEquals("TW", settings.configInfo.country);
        assertTrue(settings.isFinishing());
        Intent restart = GatewayFlow.awaitStarted(settings);
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The restarted app's settings read the pick; Follow system puts the app back for the next test.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AppSettingActivity again = openSettings(GatewayFlow.tab(main, MeTabFragment.class));
        assertEquals(traditional, again.languageView.valueView.getText().toString());
        GatewayFlow.tap(languageRows(again).findViewHolderForAdapterPosition(0).itemView);
        assertEquals(1, again.configInfo.isLanguageFollowSystem);
    }

    private static AppSettingActivity openSettings(MeTabFragment me) throws Exception {
        GatewayFlow.tap(me.requireView().findViewById(R.id.rl_app_setting));
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class,
                GatewayFlow.awaitStarted(me.getActivity())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    private static RecyclerView languageRows(AppSettingActivity settings) {
        GatewayFlow.tap(settings.languageView);
        BottomSelectDialog list = GatewayFlow.fragment(settings, BottomSelectDialog.class);
        assertNotNull("no language list", list);
        return list.recyclerView;
    }

    /** The name that row i shows, which is on screen. */
    private static String rowName(RecyclerView rows, int i) {
        TextView name = rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_name);
        assertTrue(GatewayFlow.onScreen(name));
        return name.getText().toString();
    }
}
