package com.dalterex.base.widget.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.modules.base.model.FragmentCommonTab;
import com.dalterex.app.ui.activity.AppSettingActivity;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.app.ui.activity.SplashActivity;
import com.dalterex.app.ui.activity.fragment.MeTabFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A bottom sheet as a user opens it: me tab, App settings, the language row. */
@RunWith(RobolectricTestRunner.class)
public class BottomSelectDialogTest {

    @After
    public void tearDown() {
        SplashActivity.splashStarted = false;
    }

    private static MainActivity startMain() throws InterruptedException {
        SharedPrefsUtil.put(SharedPrefsUtil.APP_POLICY_AGREE, true);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Intent next = null;
        for (int i = 0; i < 1000 && next == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            next = shadowOf(splash).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(next);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void languageRowOpensSheetWithTheLanguages() throws Exception {
        MainActivity main = startMain();
        Fragment me = null;
        for (FragmentCommonTab tab : main.tabs) {
            if (tab.getFragment() instanceof MeTabFragment) {
                me = tab.getFragment();
            }
        }
        assertNotNull(me);
        me.requireView().findViewById(R.id.rl_app_setting).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AppSettingActivity.class.getName(), next.getComponent().getClassName());

        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class, next).setup().get();
        settings.findViewById(R.id.app_setting_language_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        BottomSelectDialog sheet = null;
        for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomSelectDialog) {
                sheet = (BottomSelectDialog) f;
            }
        }
        assertNotNull(sheet);
        assertTrue(sheet.getDialog().isShowing());
        assertEquals(settings.languageNames.size(), sheet.recyclerView.getAdapter().getItemCount());
        assertTrue(sheet.recyclerView.getAdapter().getItemCount() > 0);
    }
}
