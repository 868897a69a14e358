package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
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
        GatewayFlow.tap(me.getView().findViewById(R.id.cl_user_info));
        Intent toLogin = GatewayFlow.awaitStarted(main);
        assertEquals(UserLoginActivity.class.getName(), toLogin.getComponent().getClassName());

        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, toLogin).setup().get();
        // The policy line links its two terms; the privacy one opens the in-app policy page.
        Spanned policy = (Spanned) login.agreePolicyTxt.getText();
        ClickableSpan[] terms = policy.getSpans(0, policy.length(), ClickableSpan.class);
        assertEquals(2, terms.length);
        assertTrue(GatewayFlow.onScreen(login.agreePolicyTxt));
        terms[1].onClick(login.agreePolicyTxt);
        Intent privacy = shadowOf(login).getNextStartedActivity();
        assertEquals(AppPolicyActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(1, privacy.getIntExtra("from_where", -1));
        login.cbAgreePolicy.setChecked(true);
        login.etUsername.setText(GatewayFlow.USER);
        login.etPwd.setText("not-the-password");
        GatewayFlow.tap(login.tvLogin);
        GatewayFlow.until(() -> login.tvError.getText().length() > 0);
        assertEquals(login.getString(R.string.user_msg_login_failed), login.tvError.getText().toString());
        AccountService account = DalterexSDK.getModule(AccountService.class);
        assertFalse(account.isLogon());

        login.etPwd.setText(GatewayFlow.PASSWORD);
        GatewayFlow.tap(login.tvLogin);
        GatewayFlow.until(login::isFinishing);
        assertTrue(account.isLogon());
        // The header shows the nickname that the gateway holds for the account.
        TextView nickname = me.getView().findViewById(R.id.tv_user_nickname);
        assertEquals("Driver", nickname.getText().toString());
    }
}
