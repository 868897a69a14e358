package com.dalterex.base.widget.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.dalterex.app.AppLaunch;
import com.dalterex.app.R;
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

/** A bottom sheet as a user opens it: me tab, App settings, the language row. */
@RunWith(RobolectricTestRunner.class)
public class BottomSelectDialogTest {

    @After
    public void tearDown() {
        SplashActivity.splashStarted = false;
    }

    @Test
    public void languageRowOpensSheetWithTheLanguages() throws Exception {
        MainActivity main = AppLaunch.startMain();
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
        assertNotNull("the sheet on its transparent window has a fill", ((View) sheet.recyclerView.getParent()).getBackground());
        assertEquals(settings.languageNames.size(), sheet.recyclerView.getAdapter().getItemCount());
        assertTrue(sheet.recyclerView.getAdapter().getItemCount() > 0);
    }
}
