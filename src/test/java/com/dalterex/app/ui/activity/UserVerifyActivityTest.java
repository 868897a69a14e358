package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.ui.activity.fragment.MeTabFragment;
import com.dalterex.base.widget.verify.VerifyInputView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.gateway.GatewayServer;

/** Register from the login page with an email and the code that the gateway stand-in sends to it. */
@RunWith(RobolectricTestRunner.class)
public class UserVerifyActivityTest {

    @After
    public void tearDown() {
        SplashActivity.splashStarted = false;
    }

    private static void type(VerifyInputView boxes, String code) {
        for (int i = 0; i < code.length(); i++) {
            boxes.inputs.get(i).setText(code.substring(i, i + 1));
        }
    }

    @Test
    public void registersWithTheSentCodeAfterAWrongOneIsRefused() throws Exception {
        GatewayServer gateway = GatewayFlow.gateway();
        String email = "new" + System.nanoTime() + "@example.com";
        MainActivity main = GatewayFlow.startMain();
        GatewayFlow.tab(main, MeTabFragment.class).getView().findViewById(R.id.cl_user_info).performClick();
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, GatewayFlow.awaitStarted(main)).setup().get();
        assertTrue(login.findViewById(R.id.tv_register).performClick());
        Intent toVerify = GatewayFlow.awaitStarted(login);
        UserVerifyActivity verify = Robolectric.buildActivity(UserVerifyActivity.class, toVerify).setup().get();

        ((EditText) verify.findViewById(R.id.et_username)).setText(email);
        verify.<android.widget.CheckBox>findViewById(R.id.cb_agree_policy).setChecked(true);
        assertTrue(verify.findViewById(R.id.tv_submit).performClick());
        View codeView = verify.findViewById(R.id.vcode_view);
        GatewayFlow.until(() -> codeView.getVisibility() == View.VISIBLE);
        List<String> sent = gateway.outbox.get(email);
        String code = sent.get(sent.size() - 1).replaceAll("\\D", "");

        VerifyInputView boxes = verify.findViewById(R.id.vc_view);
        type(boxes, code.equals("000000") ? "111111" : "000000");
        GatewayFlow.until(() -> verify.getString(R.string.user_msg_vcode_check_errod).equals(ShadowToast.getTextOfLatestToast()));
        GatewayFlow.until(() -> boxes.inputs.get(0).length() == 0);

        type(boxes, code);
        View passwordLayout = verify.findViewById(R.id.ll_password_layout);
        GatewayFlow.until(() -> passwordLayout.getVisibility() == View.VISIBLE);
        ((EditText) verify.findViewById(R.id.et_password)).setText("Lane2027");
        assertTrue(verify.findViewById(R.id.tv_submit).performClick());
        GatewayFlow.until(verify::isFinishing);

        assertTrue(gateway.accounts.containsKey(email));
        AccountService account = DalterexSDK.getModule(AccountService.class);
        assertTrue(account.isLogon());
        assertEquals(email, account.user.username);
    }
}
