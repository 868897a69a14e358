package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.ui.activity.fragment.MeTabFragment;
import com.dalterex.base.widget.verify.VerifyInputView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.gateway.GatewayServer;

/**
 * Register from the login page with an email or a phone number and the code that the gateway stand-in
 * sends to it; reset a forgotten password the same way. (Native graphics: words take their real width,
 * so the policy line wraps as on a device.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserVerifyActivityTest {

    @After
    public void tearDown() {
        SplashActivity.splashStarted = false;
    }

    /** Types the code box by box, each box tapped first: each must be on screen. */
    private static void type(VerifyInputView boxes, String code) {
        for (int i = 0; i < code.length(); i++) {
            GatewayFlow.tap(boxes.inputs.get(i));
            boxes.inputs.get(i).setText(code.substring(i, i + 1));
        }
    }

    @Test
    public void registersWithTheSentCodeAfterAWrongOneIsRefused() throws Exception {
        registersAndLogsIn("new" + System.nanoTime() + "@example.com");
    }

    /** Registers account (an e-mail address or a phone number: the app asks for its code by kind), a wrong code first. */
    private static void registersAndLogsIn(String account) throws Exception {
        GatewayServer gateway = GatewayFlow.gateway();
        UserVerifyActivity verify = openVerify(R.id.tv_register);
        // The policy line links its two terms.
        policyBesideItsBox(verify);
        Spanned policy = (Spanned) verify.<TextView>findViewById(R.id.agree_policy_txt).getText();
        assertEquals(2, policy.getSpans(0, policy.length(), ClickableSpan.class).length);
        verify.<android.widget.CheckBox>findViewById(R.id.cb_agree_policy).setChecked(true);
        verifyAndSetPassword(verify, gateway, account, "Lane2027", true);

        assertTrue(gateway.accounts.containsKey(account));
        AccountService service = DalterexSDK.getModule(AccountService.class);
        assertTrue(service.isLogon());
        assertEquals(account, service.user.username);
    }

    /** The login page's register (or forgot-password) control opens the verify page in that mode. */
    private static UserVerifyActivity openVerify(int control) throws Exception {
        MainActivity main = GatewayFlow.startMain();
        GatewayFlow.tap(GatewayFlow.tab(main, MeTabFragment.class).getView().findViewById(R.id.cl_user_info));
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, GatewayFlow.awaitStarted(main)).setup().get();
        policyBesideItsBox(login);
        GatewayFlow.tap(login.findViewById(control));
        return Robolectric.buildActivity(UserVerifyActivity.class, GatewayFlow.awaitStarted(login)).setup().get();
    }

    /** The policy line (two lines on a narrow screen) stands level with its checkbox, inside its row, above the row below. */
    private static void policyBesideItsBox(Activity page) {
        View box = page.findViewById(R.id.cb_agree_policy);
        View words = page.findViewById(R.id.agree_policy_txt);
        assertTrue(GatewayFlow.onScreen(words));
        int row = ((View) words.getParent()).getHeight();
        assertTrue(words.getTop() + ".." + words.getBottom() + " in " + row, words.getTop() >= 0 && words.getBottom() <= row);
        assertEquals(box.getTop() + box.getHeight() / 2f, words.getTop() + words.getHeight() / 2f, 1f);
    }

    /** The submit button reads on its fill (white text once the input is valid, the dimmer colour before). */
    private static void submitReads(UserVerifyActivity verify, boolean valid) {
        TextView submit = verify.findViewById(R.id.tv_submit);
        assertTrue("the submit button has no fill", submit.getBackground() instanceof GradientDrawable);
        int fill = ((GradientDrawable) submit.getBackground()).getColor().getDefaultColor();
        int text = submit.getCurrentTextColor();
        assertEquals(valid, text == Color.WHITE);
        double contrast = ColorUtils.calculateContrast(text, fill);
        assertTrue("submit text on its fill: " + contrast, contrast >= (valid ? 4.5 : 3));
    }

    /** The page's title and hint, as one line. */
    private static String words(UserVerifyActivity verify) {
        return verify.<TextView>findViewById(R.id.tv_title).getText() + " / " + verify.<TextView>findViewById(R.id.tv_hint).getText();
    }

    /**
     * Submits the account, types the code last sent to it (after a wrong one, which is refused, where
     * asked), then the password, and waits for the page to close.
     */
    private static void verifyAndSetPassword(UserVerifyActivity verify, GatewayServer gateway, String account, String password,
                                             boolean wrongFirst) throws Exception {
        // The first step asks for the account (not for a password), and its button reads before and after.
        String asks = words(verify);
        assertTrue(asks, asks.contains("email or phone") && !verify.<TextView>findViewById(R.id.tv_hint).getText().toString().contains("password"));
        submitReads(verify, false);
        ((EditText) verify.findViewById(R.id.et_username)).setText(account);
        submitReads(verify, true);
        int before = gateway.outbox.getOrDefault(account, List.of()).size();
        GatewayFlow.tap(verify.findViewById(R.id.tv_submit));
        View codeView = verify.findViewById(R.id.vcode_view);
        GatewayFlow.until(() -> codeView.getVisibility() == View.VISIBLE);
        // The code step shows no Submit (a tap there would ask for another code, refusing the first).
        assertFalse("Submit shows on the code step", GatewayFlow.onScreen(verify.findViewById(R.id.tv_submit)));
        // The code step names where the code went, apart from its words.
        String where = verify.<TextView>findViewById(R.id.tv_code_hint).getText().toString();
        assertTrue(where, where.matches(".* to \\S+"));
        // Going back from the code step asks first; its cancel keeps the page.
        verify.onBackPressed();
        Dialog leave = ShadowDialog.getLatestDialog();
        assertEquals(verify.getString(R.string.comm_btn_confirm), leave.<TextView>findViewById(R.id.second_btn).getText().toString());
        GatewayFlow.tap(leave.findViewById(R.id.first_btn));
        assertFalse(leave.isShowing() || verify.isFinishing());
        // The first code that the account received is the one accepted.
        String code = gateway.outbox.get(account).get(before).replaceAll("\\D", "");
        VerifyInputView boxes = verify.findViewById(R.id.vc_view);
        if (wrongFirst) {
            type(boxes, code.equals("000000") ? "111111" : "000000");
            GatewayFlow.until(() -> verify.getString(R.string.user_msg_vcode_check_errod).equals(ShadowToast.getTextOfLatestToast()));
            GatewayFlow.until(() -> boxes.inputs.get(0).length() == 0);
        }
        type(boxes, code);
        View passwordLayout = verify.findViewById(R.id.ll_password_layout);
        GatewayFlow.until(() -> passwordLayout.getVisibility() == View.VISIBLE);
        // The password step (register and reset) asks for a password; a short one is answered with the same words.
        String step = words(verify);
        assertTrue(step, step.matches("(?i)[^/]*password[^/]*/[^/]*password.*") && !step.contains("email") && !step.contains("Reset"));
        ((EditText) verify.findViewById(R.id.et_password)).setText("abc");
        submitReads(verify, false);
        GatewayFlow.tap(verify.findViewById(R.id.tv_submit));
        assertEquals(verify.<TextView>findViewById(R.id.tv_hint).getText().toString(), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("6"));
        ((EditText) verify.findViewById(R.id.et_password)).setText(password);
        submitReads(verify, true);
        GatewayFlow.tap(verify.findViewById(R.id.tv_submit));
        GatewayFlow.until(verify::isFinishing);
    }

    /** A digit typed over the last box's digit takes its place, and the code is passed on once. */
    @Test
    public void aDigitTypedOverTheLastOnePassesTheCodeOnce() {
        VerifyInputView boxes = new VerifyInputView(Robolectric.buildActivity(Activity.class).setup().get());
        List<String> codes = new ArrayList<>();
        boxes.setVerifyCode(3, (view, code) -> codes.add(code));
        for (int i = 0; i < 3; i++) {
            boxes.inputs.get(i).setText(String.valueOf(i + 1));
        }
        boxes.inputs.get(2).append("4");
        assertEquals(List.of("1", "12", "123", "124"), codes);
    }

    @Test
    @Config(qualifiers = "+w393dp-h851dp-xxhdpi")
    public void registersWithAPhoneNumberAndTheTextedCode() throws Exception {
        registersAndLogsIn(String.format("139%08d", System.nanoTime() % 100000000L));
    }

    @Test
    public void forgotPasswordResetsWithTheCodeAndOnlyTheNewPasswordLogsIn() throws Exception {
        GatewayServer gateway = GatewayFlow.gateway();
        verifyAndSetPassword(openVerify(R.id.tv_reset_pwd), gateway, GatewayFlow.USER, "Bend2027", false);

        // The page logged in with the new password; the old one is refused from now on.
        AccountService account = DalterexSDK.getModule(AccountService.class);
        assertTrue(account.isLogon());
        assertEquals(GatewayFlow.USER, account.user.username);
        User old = new User();
        old.username = GatewayFlow.USER;
        old.password = GatewayFlow.PASSWORD;
        int[] code = {-1};
        Thread login = new Thread(() -> code[0] = account.userNao.login(old, null));
        login.start();
        login.join();
        assertEquals(GatewayServer.WRONG_PASSWORD, code[0]);
    }
}
