package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import com.dalterex.app.AppLaunch;
import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.ui.activity.fragment.MeTabFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

/** On a phone set to Chinese the app keeps Chinese, so About offers the service terms. */
@RunWith(RobolectricTestRunner.class)
public class ChinesePhoneTest {
    private final Locale saved = Locale.getDefault();

    @After
    public void tearDown() {
        Locale.setDefault(saved);
        SplashActivity.splashStarted = false;
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void aboutServiceTermsRowOpensTheTerms() throws Exception {
        MainActivity main = AppLaunch.startMain();
        assertEquals(Locale.SIMPLIFIED_CHINESE, ConfigMgr.appInfo.curLocale);
        int me = 0;
        while (!(main.tabs.get(me).getFragment() instanceof MeTabFragment)) me++;
        main.tabStrip.getChildAt(me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        scrollToAndTap(main.tabs.get(me).getFragment().requireView().findViewById(R.id.rl_about));
        AppAboutActivity about = Robolectric.buildActivity(AppAboutActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        scrollToAndTap(about.findViewById(R.id.app_service_text));
        Intent clause = shadowOf(about).getNextStartedActivity();
        assertEquals(AppPolicyActivity.class.getName(), clause.getComponent().getClassName());
        assertEquals(0, clause.getIntExtra("from_where", -1));
    }

    /** The user scrolls the page to the row and taps it. */
    private static void scrollToAndTap(View row) {
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(row.isShown() && row.getGlobalVisibleRect(new Rect()));
        row.performClick();
    }
}
