package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.modules.base.model.FragmentCommonTab;
import com.dalterex.app.ui.activity.fragment.MeTabFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The me tab's header opens the login screen, whose login button reaches onActionLogin from its layout. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginTapTest {

    @After
    public void tearDown() {
        SplashActivity.splashStarted = false;
    }

    @Test
    public void meTabHeaderOpensLoginWhoseButtonChecksTheAccount() throws Exception {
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
        MeTabFragment me = null;
        for (FragmentCommonTab tab : main.tabs) {
            if (tab.getFragment() instanceof MeTabFragment) {
                me = (MeTabFragment) tab.getFragment();
            }
        }
        View header = me.getView().findViewById(R.id.cl_user_info);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertTrue(header.performClick());
        shadowOf(Looper.getMainLooper()).idle();

        Intent loginIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, loginIntent).setup().get();
        TextView button = login.findViewById(R.id.tv_login);
        assertEquals(login.getString(R.string.user_action_login), button.getText().toString());
        login.etUsername.setText("not-an-account");
        assertTrue(button.performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.user_hint_account_error), ShadowToast.getTextOfLatestToast());
    }
}
