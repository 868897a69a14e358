package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dalterex.app.AppLaunch;
import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.model.FragmentCommonTab;
import com.dalterex.app.ui.activity.fragment.MeTabFragment;
import com.dalterex.base.ui.activity.CommonFragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The me tab's About row opens About, whose "learn more" row reaches onLearnMore through its
 * android:onClick (a row view that keeps the listener it is given for its own click handling).
 */
@RunWith(RobolectricTestRunner.class)
public class AppAboutLinksTapTest {

    @After
    public void tearDown() {
        SplashActivity.splashStarted = false;
    }

    @Test
    public void aboutLearnMoreRowOpensTheLinkList() throws Exception {
        MainActivity main = AppLaunch.startMain();
        MeTabFragment me = null;
        for (FragmentCommonTab tab : main.tabs) {
            if (tab.getFragment() instanceof MeTabFragment) {
                me = (MeTabFragment) tab.getFragment();
            }
        }
        assertTrue(me.getView().findViewById(R.id.rl_about).performClick());
        Intent aboutIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(AppAboutActivity.class.getName(), aboutIntent.getComponent().getClassName());

        AppAboutActivity about = Robolectric.buildActivity(AppAboutActivity.class, aboutIntent).setup().get();
        View learnMore = about.findViewById(R.id.app_about_learn_more);
        assertEquals(View.VISIBLE, learnMore.getVisibility());
        assertTrue(learnMore.performClick());
        Intent links = shadowOf(about).getNextStartedActivity();
        assertEquals(CommonFragmentActivity.class.getName(), links.getComponent().getClassName());
        assertEquals("fragment.common_config", links.getStringExtra("launch_fragment_tag"));
        assertEquals(about.getString(R.string.label_learn_more), links.getStringExtra("launch_title"));
    }
}
