/*
 * Runs a multi-step account screen for registration, password reset, third-party binding and code
 * verification; the mode read from the intent picks the titles and the steps. Submitting a valid
 * phone or email requests a code in the background, and on success the account entry is hidden in
 * favour of the code view. A correct code then either finishes the screen or, in modes 0 and 1,
 * swaps in the password field for a second submit that registers or resets the password. Which
 * step is active is read from the visibility of the username and password layouts, so those flags
 * act as the screen's step state and must be kept in sync with the flow.
 */
package com.dalterex.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.async.AsyncTask2;
import app.camera.capability.OemUtils;
import app.text.LinkifyHelper;
import app.text.SpanStyle;
import app.ui2.DialogFactory;
import app.update.ui.NetworkChecker;
import app.share.StringUtils;
import app.util.ViewHelper;
import app.util2.CollectionUtils;
import app.util2.IntentObjectHolder;
import android.text.TextUtils;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.account.db.UserNao;
import com.dalterex.app.core.modules.account.model.ActivateCodeInfo;
import com.dalterex.app.core.modules.account.model.OAuthInfo;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.widget.verify.VerifyCodeView;
import com.xiaojinzi.component.anno.RouterAnno;

import dialog.BaseDialog2;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Registered with the router under host "app" and path "user_verify", so it can be opened by that
 * route as well as by an explicit intent.
 */
@RouterAnno(host = "app", path = "user_verify")
public class UserVerifyActivity extends BaseActivity {

    private final boolean isBound = false;

    /**
     * Chooses the flow. 0 registers, 1 resets a password, 4 completes a third-party account after
     * the code check, and 5 starts straight at code entry and submits an activation code; other
     * values get no mode-specific setup.
     */
    private int mode;
    /**
     * Taken from IntentObjectHolder at creation and only read when mode 4 registers the
     * third-party account.
     */
    private OAuthInfo oauthInfo;
    /**
     * Starts as the EXTRA_PHONE extra and is overwritten with the edited username on each
     * first-step submit, so later code checks and the password step use what the user last
     * submitted.
     */
    private String phone;
    /**
     * Set only after a successful code check, to whatever getParams() returns; it is then passed
     * as the last argument to registerUser and resetPassword.
     */
    private String username;
    private AccountService accountService;
    private UserNao userNao;

    /**
     * Parent of the username and password rows; hiding it does not change their own visibility
     * flags, which the step checks read.
     */
    private View accountLayout;
    private VerifyCodeView verifyCodeView;
    private View usernameLayout;
    private View passwordLayout;
    private TextView titleView;
    private TextView hintView;
    private TextView loginView;

    private EditText usernameEdit;
    private ImageView cleanUsernameView;
    private EditText passwordEdit;
    private ImageView showPwdView;
    private TextView agreePolicyText;
    private ViewGroup subscribeLayout;
    private CheckBox subscribeCheck;
    private CheckBox policyCheck;
    private TextView submitView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_user_verify);
        setStatusBar(0, !StringUtils.isEmpty(getString(R.string.status_bar_black)));
        // Must run before initData, since a mode 4 code check reads this object in the background.
        oauthInfo = (OAuthInfo) IntentObjectHolder.takeObject(this);
        // Views have to be bound first because initPolicyText and initData write to them straight
        // away.
        bindViews();
        initPolicyText();
        initData();
    }

    /**
     * Detaches the shared watcher from both fields and releases the code view so neither keeps
     * running after the screen is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        usernameEdit.removeTextChangedListener(textWatcher);
        passwordEdit.removeTextChangedListener(textWatcher);
        verifyCodeView.release();
    }

    private void bindViews() {
        accountLayout = findViewById(R.id.ll_account);
        verifyCodeView = findViewById(R.id.vcode_view);
        usernameLayout = findViewById(R.id.ll_username_layout);
        passwordLayout = findViewById(R.id.ll_password_layout);
        titleView = findViewById(R.id.tv_title);
        hintView = findViewById(R.id.tv_hint);
        loginView = findViewById(R.id.tv_login);
        usernameEdit = findViewById(R.id.et_username);
        passwordEdit = findViewById(R.id.et_password);
        cleanUsernameView = findViewById(R.id.iv_clean_username);
        showPwdView = findViewById(R.id.iv_show_pwd);
        agreePolicyText = findViewById(R.id.agree_policy_txt);
        subscribeLayout = findViewById(R.id.ll_agree_subscribe);
        subscribeCheck = findViewById(R.id.cb_agree_subscribe);
        policyCheck = findViewById(R.id.cb_agree_policy);
        submitView = findViewById(R.id.tv_submit);
        // Both fields share one watcher, so editing either one refreshes the clear icon and the
        // submit button colour.
        usernameEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);
    }

    /**
     * Builds the agreement sentence, making the service text and the treaty text clickable links,
     * each styled with the link colour and an underline.
     */
    private void initPolicyText() {
        String policyText = this.getString(R.string.user_hint_policy_by_register);
        String policyUrl = this.getString(R.string.app_service_text);
        // Empty strings are dropped, so a build with no treaty text shows one link instead of an
        // empty one.
        List<String> policyTreaties = CollectionUtils.filter(Arrays.asList(policyUrl
                , getString(R.string.app_treaty_sub_text)), s -> !TextUtils.isEmpty(s));
        String[] urls = policyTreaties.toArray(new String[0]);
        // Clicks pass the tapped link text on, and openPolicyPage compares it with the first link
        // text to choose the page.
        SpanStyle style = new SpanStyle.Builder().setTextColor(ContextCompat.getColor(this, R.color.color_font_link))
                .setUnderline(true)
                .setClickListener(s -> openPolicyPage(policyUrl, s))
                .build();

        LinkifyHelper.setLinkText(agreePolicyText, policyText, style, urls);
    }

    /**
     * Requires the account service and stops with an exception when it is missing, since every
     * network step uses its userNao.
     */
    private void initData() {
        accountService = DalterexSDK.getModule(AccountService.class);
        Objects.requireNonNull(accountService);
        userNao = accountService.userNao;
        phone = this.getIntent().getStringExtra("EXTRA_PHONE");
        // Mode defaults to 0 (registration) when the extra is absent.
        mode = this.getIntent().getIntExtra("EXTRA_MODE", 0);
        // Only changes the username hint: 0 asks for a username, any other value asks for a phone
        // number.
        int loginMode = this.getIntent().getIntExtra("EXTRA_LOGIN_MODE", 0);
        // Sets the default first step of username entry with the code and password views hidden;
        // applyModeUi then overrides this for mode 5.
        accountLayout.setVisibility(View.VISIBLE);
        verifyCodeView.setVisibility(View.GONE);
        usernameLayout.setVisibility(View.VISIBLE);
        passwordLayout.setVisibility(View.GONE);
        usernameEdit.setText(phone);
        usernameEdit.setHint(loginMode == 0 ? R.string.user_hint_input_username : R.string.user_hint_input_phone);
        applyModeUi(mode, phone);
        // When the last code digit is entered, the code is checked; tapping resend asks for a new
        // code in mode 5, and in other modes reruns the first-step submit, which checks and sends
        // the edited username again.
        verifyCodeView.setAdapter(new VerifyCodeView.VerifyCallback() {

            @Override
            public void onVerify(VerifyCodeView view, String vcode) {
                checkVerifyCode(vcode);
            }

            @Override
            public void onReget(VerifyCodeView view) {
                if (mode == 5) {
                    requestVerifyCode(phone);
                } else {
                    onActionSubmit(null);
                }
            }
        });
        // Mode 5 has no username step, so the first code is requested as soon as the screen opens.
        if (mode == 5) {
            requestVerifyCode(phone);
        }
    }

    /**
     * Sets titles and hides the controls that don't apply. Modes 1 and 4 hide the login link, the
     * agreement check and the subscribe row, which also lets submit skip the agreement check.
     */
    private void applyModeUi(int mode, String phone) {
        switch (mode) {
            case 1:
                titleView.setText(R.string.user_reset_pwd_title);
                hintView.setText(R.string.user_reset_pwd_hint);
                ViewHelper.setVisible(false, loginView, policyCheck, agreePolicyText
                        , subscribeLayout);
                break;
            case 5:
                accountLayout.setVisibility(View.GONE);
                verifyCodeView.setVisibility(View.VISIBLE);
                // Mode 5 shows the code view at once instead of waiting for a successful request.
                verifyCodeView.setUsername(phone, 60);
                break;
            case 4:
                if (DalterexSDK.accountType.isEmail()) {
                    titleView.setText(R.string.user_binded_email_title);
                    hintView.setText(R.string.user_binded_email_hint);
                } else {
                    titleView.setText(R.string.user_binded_title);
                    hintView.setText(R.string.user_binded_hint);
                }
                ViewHelper.setVisible(false, loginView, policyCheck, agreePolicyText
                        , subscribeLayout);
                break;
            case 0:
                titleView.setText(R.string.user_register_title);
                hintView.setText(R.string.user_register_hint);
                loginView.setVisibility(View.VISIBLE);
                // The subscribe row is shown during registration only in the app modes checked
                // here, matching where onActionSubmit sets the subscribe flag.
                ViewHelper.setVisible(OemUtils.isAppMode(AppMode.pelseedashcam, AppMode.vycol), subscribeLayout);
                break;
        }
    }

    /**
     * Returns without a request or a message when the value is neither all digits nor an email, so
     * a malformed username makes no network call.
     */
    private void requestVerifyCode(String usernamex) {
        if (!StringUtils.isNumeric(usernamex) && !StringUtils.isEmail(usernamex)) {
            return;
        }
        new AsyncTask2<Object, Boolean>() {

            @Override
            public Boolean doInBackground(Object params) {
                return accountService.userNao.getVcode(usernamex);
            }

            @Override
            public void onPostExecute(Boolean result) {
                // Only a successful request moves to code entry; on failure the current layout
                // stays and a message is shown.
                if (result) {
                    accountLayout.setVisibility(View.GONE);
                    verifyCodeView.setVisibility(View.VISIBLE);
                    verifyCodeView.setUsername(phone, 60);
                } else {
                    showInfo(R.string.user_msg_vcode_request_failed);
                }
            }
        }.execute();
    }

    /**
     * Checks the entered code off the main thread and returns 0 for success; other values are
     * failure codes.
     */
    private void checkVerifyCode(String vcode) {
        new AsyncTask2<String, Integer>(vcode) {

            @Override
            public Integer doInBackground(String vcode) {
                // Mode 5 submits the code with the phone value as both the username and the former
                // user, and its return code is passed on unchanged so getErrorMessage can explain
                // it.
                if (mode == 5) {
                    ActivateCodeInfo activateCode = new ActivateCodeInfo();
                    activateCode.verifyCode = vcode;
                    activateCode.username = phone;
                    activateCode.formerUser = phone;
                    return userNao.funcFindBackSubmit(activateCode);
                } else {
                    boolean result = userNao.checkVcode(phone, vcode);
                    // Mode 4 registers the third-party account only after the code passes. If that
                    // registration fails, the check is reported as failed and the screen stays open.
                    if (result && mode == 4) {
                        result = userNao.registerThird(phone, vcode, oauthInfo) == 0;
                    }
                    return result ? 0 : -1;
                }
            }

            @Override
            public void onPostExecute(Integer result) {
                if (result == 0) {
                    // Stored for the password step; modes 4 and 5 finish before reading it.
                    username = getParams();
                    switch (mode) {
                        case 0:
                        case 1:
                            // Moves to the password step by showing the account area with only the
                            // password row; hiding the username row is what makes the next submit
                            // take the register or reset branch.
                            accountLayout.setVisibility(View.VISIBLE);
                            passwordLayout.setVisibility(View.VISIBLE);
                            titleView.setText(R.string.user_reset_input_title);
                            hintView.setText(R.string.user_reset_input_hint);
                            submitView.setText(R.string.comm_btn_confirm);
                            passwordEdit.requestFocus();
                            ViewHelper.setVisible(false, loginView, verifyCodeView, usernameLayout
                                    , policyCheck, agreePolicyText, subscribeLayout);
                            break;
                        case 5:
                            showInfo(R.string.tips_verification_account_success);
                            finish();
                            break;
                        case 4:
                            finish();
                            break;
                    }
                } else {
                    // Marks the code view as wrong. Mode 5 maps its code to a specific message,
                    // and other modes always show the generic wrong-code text.
                    verifyCodeView.setInputError(true);
                    if (mode == 5) {
                        showInfo(getErrorMessage(UserVerifyActivity.this, result));
                    } else {
                        showInfo(R.string.user_msg_vcode_check_errod);
                    }
                }
            }
        }.execute();
    }

    /**
     * Tapping the first link text opens the policy page with from_where 0, and tapping any other
     * link text uses 1.
     */
    private void openPolicyPage(String policyUrl, String url) {
        Intent intent = new Intent(this, AppPolicyActivity.class);
        intent.putExtra("from_where", !url.equals(policyUrl) ? 1 : 0);
        startActivity(intent);
    }

    /**
     * Handles both steps. In the username step it stores the edited value and requests a code; in
     * the password step it registers (mode 0) or resets the password (mode 1) and shows the
     * result.
     */
    public void onActionSubmit(View view) {
        if (!validateInput(true)) {
            return;
        }
        if (OemUtils.isAppMode(AppMode.avylet)) {
            if (!NetworkChecker.checkInternetOrShowError(this, false, getString(R.string.tips_disconnect_deivce_wifi))) {
                return;
            }
        }
        // A hidden agreement check counts as agreed, so only flows that show it block submission
        // until it is ticked.
        boolean isPolicyChecked = policyCheck.getVisibility() == View.GONE || policyCheck.isChecked();
        if (!isPolicyChecked) {
            showInfo(R.string.tips_agree_privacy_policy);
            return;
        }

        showLoading(10);
        new AsyncTask2<Object, Integer>() {

            @Override
            public Integer doInBackground(Object params) {
                // The username row keeps its own VISIBLE flag while the account area is hidden, so
                // a resend from the code view comes back here as well.
                if (usernameLayout.getVisibility() == View.VISIBLE) {
                    phone = usernameEdit.getText().toString();
                    requestVerifyCode(UserVerifyActivity.this.phone);
                } else if (passwordLayout.getVisibility() == View.VISIBLE) {
                    switch (mode) {
                        case 0: {
                            User user = new User();
                            user.username = phone;
                            user.password = passwordEdit.getText().toString();
                            if (OemUtils.isAppMode(AppMode.pelseedashcam, AppMode.vycol)) {
                                // Subscription is sent as 1 when ticked and 2 when not, and only
                                // in the app modes that show the subscribe row.
                                user.subscribe = subscribeCheck.isChecked() ? 1 : 2;
                            }
                            return userNao.registerUser(user, username);
                        }
                        case 1:
                            return userNao.resetPassword(phone, passwordEdit.getText().toString(), username);
                    }
                }
                // Returned for the username step and for any mode without a password action.
                return null;
            }

            @Override
            public void onPostExecute(Integer result) {
                dismissLoading();
                // Results are only shown after a password-step submit; the username step reports
                // its own outcome from requestVerifyCode.
                if (usernameLayout.getVisibility() != View.VISIBLE
                        && passwordLayout.getVisibility() == View.VISIBLE) {
                    // 0 closes the screen. The listed codes show the wrong-code, account-not-found
                    // or account-exists message, and other values show nothing.
                    switch (result) {
                        case 0:
                            finish();
                            break;
                        case 65555:
                        case 65539:
                            showInfo(R.string.user_msg_vcode_check_errod);
                            break;
                        case 65540:
                            showInfo(R.string.user_msg_accout_notfound);
                            break;
                        case 65544:
                            showInfo(R.string.user_msg_accout_exist);
                            break;
                    }
                }
            }
        }.execute();
    }

    public void onActionCleanPhone(View view) {
        this.usernameEdit.setText("");
    }

    /**
     * The image's tag records the state: null means masked, so the tap reveals the text and sets
     * an empty-string tag, and a tag means shown, so the tap masks it again. The cursor position
     * is saved and put back across the swap.
     */
    public void onActionViewPwd(View view) {
        if (view.getTag() == null) {
            int selectionStart = passwordEdit.getSelectionStart();//获取光标的位置
            showPwdView.setTag("");
            showPwdView.setImageResource(R.drawable.account_btn_display);
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//将输入的内容变为可见
            passwordEdit.setSelection(selectionStart);//将光标的位置彰显
        } else {
            int selectionStart = passwordEdit.getSelectionStart();
            showPwdView.setTag(null);
            showPwdView.setImageResource(R.drawable.account_btn_hide);
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordEdit.setSelection(selectionStart);
        }

    }

    /**
     * Validates whichever step is showing and recolours the submit text as it goes, white when
     * valid and the select colour when not. A message is shown only when showInfo is true.
     */
    private boolean validateInput(boolean showInfo) {
        if (usernameLayout.getVisibility() == View.VISIBLE) {
            String usernamex = usernameEdit.getText().toString();
            boolean result;
            // When both account types are allowed, either an email or exactly 11 digits passes:
            // "12345678901" is accepted and "1234567890" is rejected. With neither type enabled,
            // every username fails.
            if (DalterexSDK.accountType.isEmail() && DalterexSDK.accountType.isPhone()) {
                result = StringUtils.isEmail(usernamex) || (StringUtils.isNumeric(usernamex) && usernamex.length() == 11);
            } else if (DalterexSDK.accountType.isEmail()) {
                result = StringUtils.isEmail(usernamex);
            } else if (DalterexSDK.accountType.isPhone()) {
                result = StringUtils.isNumeric(usernamex) && usernamex.length() == 11;
            } else result = false;

            if (result) {
                submitView.setTextColor(ContextCompat.getColor(this, R.color.white_full));
                return true;
            } else {
                submitView.setTextColor(ContextCompat.getColor(this, R.color.color_font_btn_select));
                if (showInfo) {
                    showInfo(R.string.user_msg_username_format_errod);
                }
                return false;
            }
        } else if (passwordLayout.getVisibility() == View.VISIBLE) {
            // Password length must be from 6 to 20 characters inclusive, so 5 fails and 20 passes.
            if (passwordEdit.length() >= 6 && passwordEdit.length() <= 20) {
                submitView.setTextColor(ContextCompat.getColor(this, R.color.white_full));
                return true;
            } else {
                submitView.setTextColor(ContextCompat.getColor(this, R.color.color_font_btn_select));
                if (showInfo) {
                    showInfo(R.string.user_reset_input_hint);
                }
                return false;
            }
        }
        // With neither row visible there is nothing to submit, so submission is refused.
        return false;
    }


    /**
     * Declared as a field initializer, so it exists before onCreate and bindViews attach it.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the clear icon only while the username has text, and validates silently so
            // typing never brings up error messages.
            cleanUsernameView.setVisibility(usernameEdit.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            validateInput(false);
        }
    };

    /**
     * Leaving from the code view needs confirmation in a two-button dialog; its second button
     * closes the dialog and then performs the normal back action.
     */
    @Override
    public void onBackPressed() {
        if (verifyCodeView.getVisibility() == View.VISIBLE) {
            BaseDialog2 dialog = DialogFactory.createTwoButtonDialog(this, this.getString(R.string.user_verify_exit)
                    , "con_confirm_exit_verify");
            dialog.setSecondButtonListener(view -> {
                dialog.dismiss();
                super.onBackPressed();
            });
            dialog.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Turns a mode 5 failure code into a message. Codes that are not listed, including network
     * failures, fall through to the network error text.
     */
    private String getErrorMessage(Context context, int code) {
        switch (code) {
            case 65539:
                return context.getString(R.string.user_msg_vcode_check_errod);
            case 100004:
                return context.getString(R.string.msg_func_code_isnot_myapp);
            case 200001:
            case 200007:
                return context.getString(R.string.msg_invalid_func_code);
            case 200002:
                return context.getString(R.string.msg_duplicate_func_code);
            case 200004:
                return context.getString(R.string.msg_expired_func_code);
            default:
                return context.getString(R.string.comm_network_err);
        }
    }

}
