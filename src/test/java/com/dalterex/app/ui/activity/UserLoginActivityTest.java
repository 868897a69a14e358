package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.ui.activity.fragment.MeTabFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Login from the me tab's header, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

    @Before
    public void setUp() throws Exception {
        GatewayFlow.gateway();
    }

    @After
    public void tearDown() {
        SplashActivity.splashStarted = false;
    }

    @Test
    public void headerOpensLoginWhichRefusesAWrongPasswordAndLogsIn() throws Exception {
        MainActivity main = GatewayFlow.startMain();
        MeTabFragment me = GatewayFlow.tab(main, MeTabFragment.class);
        me.getView().findViewById(R.id.cl_user_info).performClick();
        Intent toLogin = GatewayFlow.awaitStarted(main);
        assertEquals(UserLoginActivity.class.getName(), toLogin.getComponent().getClassName());

        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, toLogin).setup().get();
        login.cbAgreePolicy.setChecked(true);
        login.etUsername.setText(GatewayFlow.USER);
        login.etPwd.setText("not-the-password");
        assertTrue(login.tvLogin.performClick());
        GatewayFlow.until(() -> login.tvError.getText().length() > 0);
        assertEquals(login.getString(R.string.user_msg_login_failed), login.tvError.getText().toString());
        AccountService account = DalterexSDK.getModule(AccountService.class);
        assertFalse(account.isLogon());

        login.etPwd.setText(GatewayFlow.PASSWORD);
        assertTrue(login.tvLogin.performClick());
        GatewayFlow.until(login::isFinishing);
        assertTrue(account.isLogon());
        // The header shows the nickname that the gateway holds for the account.
        TextView nickname = me.getView().findViewById(R.id.tv_user_nickname);
        assertEquals("Driver", nickname.getText().toString());
    }
}
