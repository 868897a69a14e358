/*
 * Login screen that signs a user in with an email or an 11-digit phone number plus a 6 to 20
 * character password, or through the WeChat OAuth button. Callers queue callbacks in the static
 * listeners list through launch. onCreate binds the views and then reads the account state, and
 * every edit re-runs validateInput. A login runs userNao.login on an AsyncTask2, and the page
 * closes only when a USER_LOGIN EventBus message arrives. That message, and a back press outside
 * avylet mode, drain the queued callbacks.
 */
package com.dalterex.app.ui.activity;

import android.app.Activity;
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
import app.login.LoginGate;
import nav.tabs.TabNavigator;
import app.share.PayLauncher;
import android.text.TextUtils;
import app.text.LinkifyHelper;
import app.text.SpanStyle;
import app.update.ui.NetworkChecker;
import app.util.KeyboardUtils;
import app.share.StringUtils;
import app.util.ViewHelper;
import app.util2.CollectionUtils;
import app.util2.IntentObjectHolder;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.msg.UserEBusMsg;
import com.dalterex.app.core.modules.account.db.UserNao;
import com.dalterex.app.core.modules.account.model.OAuthInfo;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.base.ui.MyApplication;
import com.dalterex.base.ui.activity.BaseActivity;
import com.xiaojinzi.component.anno.RouterAnno;

import dialog.WaitingDialog;

import router.AppRouter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录页面
 */
@RouterAnno(
        host = "app",
        path = "user_login"
)
public class UserLoginActivity extends BaseActivity {
    // 是否是用户名登录模式
    public boolean usernameMode = true;

    public EditText etUsername;
    public EditText etPwd;
    public ImageView ivCleanUsername;
    public ImageView ivShowPwd;
    public TextView tvError;
    public TextView tvLogin;
    public TextView tvSwitchLoginMode;

    public View skip;

    public TextView agreePolicyTxt;
    public TextView tvRegisterTips;
    public ViewGroup llAgreeSubscribe;
    public CheckBox cbAgreeSubscribe, cbAgreePolicy;

    public AccountService accountService;
    public UserNao userNao;

    /**
     * Static, so callbacks queued by launch outlive any one instance of the page until
     * notifyPendingLoginResults drains them; every access locks on the list itself.
     */
    public static final ArrayList<LoginGate.LoginCallback> listeners = new ArrayList<LoginGate.LoginCallback>();

    /**
     * 登记登录结果回调并打开登录页
     */
    public static void launch(Activity act, LoginGate.LoginCallback l) {

        // A null callback still opens the page but is not queued, so nobody is told the result.
        synchronized (listeners) {
            if(l != null) {
                listeners.add(l);
            }
            act.startActivity(new Intent(act,UserLoginActivity.class));
        }

    }

    /**
     * 回调任务
     */
    public final void notifyPendingLoginResults(){
        synchronized (listeners){
            // Each queued callback gets onLoggedIn with the current user if the account service
            // reports a login, otherwise onAutoLoginStarted; the list is then cleared so no
            // callback fires twice.
            for(LoginGate.LoginCallback l : listeners){
                if(accountService.isLogon()){
                    l.onLoggedIn(accountService.user,true);
                }else {
                    l.onAutoLoginStarted();
                }
            }
            listeners.clear();
        }

    }

    /**
     * Returns whether login may proceed; with showErr false it is the silent check run on every
     * keystroke, with showErr true it also shows the reason.
     */
    public final boolean validateInput(boolean showErr) {
        boolean ret = true;
        String inputName = etUsername.getText().toString();


        // The account must be an email or exactly 11 digits: "13812345678" passes, while
        // "1381234567" (10 digits) sets ret to false.
        if (!(StringUtils.isEmail(inputName) || (StringUtils.isNumeric(inputName) && inputName.length() == 11))) {
            ret = false;
        }

        // With && binding before ||, a password over 20 characters fails even when ret is already
        // false; a 6 to 20 character password keeps ret unchanged.
        if(ret && etPwd.length() < 6 || etPwd.length() > 20)
            ret = false;

        // The policy box only counts while it is not GONE; an unchecked box returns at once with
        // the policy tip, so the account error message is not shown as well.
        if(ret && cbAgreePolicy.getVisibility() != View.GONE &&
                !cbAgreePolicy.isChecked()){
            ret = false;
            if(showErr) showInfo(R.string.tips_agree_privacy_policy);
            tvLogin.setTextColor(ContextCompat.getColor(this,R.color.color_font_btn_select));
            return false;
        }

        if(!ret){
            if(showErr) {
                int msgResId = R.string.user_hint_account_error;
                showInfo(msgResId);
            }
        }
        tvLogin.setTextColor(ContextCompat.getColor(this,R.color.color_font_btn_select));
        return ret;
    }

    public static boolean isNotBlankText(String s) {
        return !TextUtils.isEmpty(s);
    }

    public final void setupAgreementText() {

        String rawText = getString(R.string.user_hint_policy_by_login);
        String serviceText = getString(R.string.app_service_text);
        // Blank resource strings are dropped so that no empty link target is passed to
        // LinkifyHelper.
        List<String> policyPrefixList = CollectionUtils.filter(Arrays.asList(
                serviceText,
                getString(R.string.app_treaty_sub_text)
        ), UserLoginActivity::isNotBlankText);
        LinkifyHelper.setLinkText(agreePolicyTxt, rawText, new SpanStyle.Builder()
                .setTextColor(ContextCompat.getColor(this, R.color.color_font_link))
                .setUnderline(true)
                .setClickListener(txt -> openPolicy(serviceText, txt))
                .build(), policyPrefixList.toArray(new String[0]));
    }

    /**
     * The policy page gets from_where 0 when the clicked span is the service text and 1 for the
     * other link.
     */
    private void openPolicy(String serviceText, String txt) {
        Intent it = new Intent(this, AppPolicyActivity.class);
        it.putExtra("from_where", txt.equals(serviceText) ? 0 : 1);
        startActivity(it);
    }

    /**
     * Must run after bindViews, because it uses skip and etUsername; the EventBus registration
     * made here is undone in onDestroy.
     */
    public final void initAccountState() {

        EventBus.getDefault().register(this);
        boolean isCustomMode = OemUtils.isNotAvylet();
        skip.setVisibility(isCustomMode ?  View.VISIBLE : View.INVISIBLE);

        accountService = DalterexSDK.getModule(AccountService.class);
        // Throws at once if the SDK has no AccountService, instead of failing later on userNao.
        Objects.requireNonNull(accountService);
        userNao = accountService.userNao;

        User sUser = accountService.user;
        // A stored user prefills the field only when its username matches an enabled account type:
        // an email selects email mode, a numeric name selects phone mode. Setting the text also
        // fires the text watcher.
        if(sUser != null){
            if(StringUtils.isEmail(sUser.username) && DalterexSDK.accountType.isEmail()){
                etUsername.setText(sUser.username);
                usernameMode = true;
            } else if(StringUtils.isNumeric(sUser.username) && DalterexSDK.accountType.isPhone()){
                etUsername.setText(sUser.username);
                usernameMode = false;
            }
        }
        // Without email login the page always starts in phone mode, whatever the stored user held.
        if(!DalterexSDK.accountType.isEmail() || !usernameMode){
            usernameMode = false;
        }

        etUsername.setHint(usernameMode
                ? R.string.user_hint_input_username : R.string.user_hint_input_phone);

        ViewHelper.setVisible(DalterexSDK.accountType.isWechat(),findViewById(R.id.ll_wechat));
        ViewHelper.setVisible(DalterexSDK.accountType.isSupportSwitchLoginMode(),tvSwitchLoginMode);
        ViewHelper.setVisible(OemUtils.isAppMode(AppMode.akeeyo),tvRegisterTips);
        ViewHelper.setVisible(OemUtils.isAppMode(AppMode.pelseedashcam,AppMode.vycol),llAgreeSubscribe);


    }

    /**
     * Order matters here: the text watchers are added only after every view they touch, including
     * tvLogin and cbAgreePolicy, has been looked up.
     */
    public final void bindViews() {
        skip             = findViewById(R.id.user_skip_btn);
        etUsername       = (EditText) findViewById(R.id.et_username);
        etPwd            = (EditText) findViewById(R.id.et_password);
        ivCleanUsername  = (ImageView) findViewById(R.id.iv_clean_username);
        ivShowPwd        = (ImageView) findViewById(R.id.iv_show_pwd);
        tvError          = (TextView) findViewById(R.id.tv_error);
        tvLogin          = (TextView) findViewById(R.id.tv_login);
        agreePolicyTxt   = (TextView) findViewById(R.id.agree_policy_txt);
        tvSwitchLoginMode = (TextView) findViewById(R.id.tv_switch_login_mode);
        tvRegisterTips = (TextView) findViewById(R.id.tv_register_tips);
        llAgreeSubscribe = (ViewGroup) findViewById(R.id.ll_agree_subscribe);
        cbAgreeSubscribe= (CheckBox) findViewById(R.id.cb_agree_subscribe);
        cbAgreePolicy= (CheckBox) findViewById(R.id.cb_agree_policy);
        setupAgreementText();
        etUsername.addTextChangedListener(textWatcher);
        etPwd.addTextChangedListener(textWatcher);
    }

    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The clear button is INVISIBLE, not GONE, so the layout does not shift while typing.
            ivCleanUsername.setVisibility(etUsername.length()>0 ? View.VISIBLE : View.INVISIBLE);
            validateInput(false);
        }
    };

    //登录
    public void onActionLogin(View v) {

        // With showErr true, an invalid form shows either the policy tip or the account error and
        // stops here.
        if (!validateInput(true))
            return;

        // Only in avylet mode is internet access checked first; on failure the checker is given
        // the device Wi-Fi disconnect message and the login is dropped.
        if(OemUtils.isAppMode(AppMode.avylet)){
            if (!NetworkChecker.checkInternetOrShowError(this, false, getString(R.string.tips_disconnect_deivce_wifi))) {
                return;
            }
        }

        User user = new User();
        user.username = etUsername.getText().toString();
        user.password = etPwd.getText().toString();

        doLogin(user);
    }

    // 注册
    public void onActionRegister(View v) {
        // In hfkeyr mode TabNavigator opens verification with 0 for register; otherwise AppRouter
        // gets mode 0 plus 0 for email or 1 for phone.
        if(OemUtils.isAppMode(AppMode.hfkeyr)){
            TabNavigator.openUserVerify(this,0);
        }else {
            AppRouter.navigateToUserVerify(this, "", 0, usernameMode ? 0 : 1);
        }
    }

    // 修改密码
    public void onActionReset(View v) {
        // Same routing as register, with mode 1 for a password reset.
        if(OemUtils.isAppMode(AppMode.hfkeyr)){
            TabNavigator.openUserVerify(this,1);
        }else {
            AppRouter.navigateToUserVerify(this, "", 1, usernameMode ? 0 : 1);
        }

    }

    // 切换登录模式
    public void onActionSwitchLoginMode(View v) {
        usernameMode = !usernameMode;
        // The label names the mode the next tap switches to, so email mode shows the phone-login
        // text.
        tvSwitchLoginMode.setText(usernameMode ? "手机号登录" : "邮箱登录");
        etUsername.setHint(usernameMode ? R.string.user_hint_input_username : R.string.user_hint_input_phone);
        // Clearing both fields fires the text watcher, which hides the clear button and
        // revalidates.
        etUsername.setText("");
        etPwd.setText("");
        KeyboardUtils.showKeyboard(this, etUsername);
    }

    // 清除用户名
    public void onActionCleanPhone(View v) {
        etUsername.setText("");
    }

    // 显示或隐藏密码
    public void onActionViewPwd(View v) {
        // The tag on the clicked view records the state: null means masked, so this branch reveals
        // the password and sets a non-null tag. The cursor is saved and restored because changing
        // the transformation method moves the selection.
        if (v.getTag() == null) {
            int selectionStart = etPwd.getSelectionStart();// 获取光标
            ivShowPwd.setTag("");
            ivShowPwd.setImageResource(R.drawable.account_btn_display);
            etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            etPwd.setSelection(selectionStart);
        } else {
            int selectionStart = etPwd.getSelectionStart();// 获取光标
            ivShowPwd.setTag(null);
            ivShowPwd.setImageResource(R.drawable.account_btn_hide);
            etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etPwd.setSelection(selectionStart);
        }
    }

    public void onActionWechat(View v) {
        // Both fields lose the keyboard before the OAuth flow starts, whichever one had focus.
        KeyboardUtils.hideKeyboard(this, etPwd);
        KeyboardUtils.hideKeyboard(this, etUsername);
        // Uses the same policy gate as validateInput, but without the account and password checks.
        if(cbAgreePolicy.getVisibility() != View.GONE
                && !cbAgreePolicy.isChecked()){
            showInfo(R.string.tips_agree_privacy_policy);
            return;
        }
        PayLauncher.login(oauthInfo -> {
            // A null result from PayLauncher ends the flow with no message.
            if (oauthInfo == null)
                return;
            doOAuthLogin(oauthInfo);
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        // The second setStatusBar argument is true whenever the status_bar_black string resource
        // is not blank.
        setStatusBar(0, !StringUtils.isBlank(getString(R.string.status_bar_black)));
        bindViews();
        initAccountState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters on destroy to match the registration in initAccountState, so this page gets
        // no more messages.
        EventBus.getDefault().unregister(this);
        etUsername.removeTextChangedListener(textWatcher);
        etPwd.removeTextChangedListener(textWatcher);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserMsgReceive(UserEBusMsg<?> msg) {
        // Only USER_LOGIN messages act. The page reports RESULT_OK, finishes and then drains the
        // queued callbacks, which now see isLogon true if the service has recorded the user.
        if (msg.msgId == UserEBusMsg.USER_LOGIN) {
            setResult(RESULT_OK);
            finish();
            notifyPendingLoginResults();
        }
    }

    /**
     * The task captures user directly; doInBackground ignores its input parameter, and execute is
     * called with no arguments.
     */
    public final void doLogin(final User user) {
        // 登录
        new AsyncTask2<User, Integer>() {
            public WaitingDialog waitingDialog;

            @Override
            public void onPreExecute() {
                waitingDialog = WaitingDialog.showWaiting(UserLoginActivity.this,
                        getString(R.string.comm_wait_simple), true);
                waitingDialog.showForActivity(UserLoginActivity.this);
            }

            @Override
            public void onPostExecute(Integer retCode) {
                waitingDialog.dismiss();
                switch (retCode) {
                    // Success only shows a message here; the page closes in onUserMsgReceive when
                    // a USER_LOGIN message arrives.
                    case 0: // 成功
                        showInfo(R.string.user_msg_login_success);
                        break;
                    case 3: // 密码错误
                        tvError.setText(getString(R.string.user_msg_login_failed));
                        break;
                    case 4: // 用户不存在
                        tvError.setText(getString(R.string.user_msg_accout_notfound));
                        break;
                    // Any code other than 0, 3 or 4 is shown as a network error in tvError.
                    default: // 通讯错误
                        tvError.setText(getString(R.string.comm_network_err));
                        break;
                }
            }

            @Override
            public Integer doInBackground(User input) {
                return userNao.login(user, null);
            }
        }.execute();
    }

    public final void doOAuthLogin(OAuthInfo oAuthInfo) {
        new AsyncTask2<OAuthInfo, Integer>() {
            public WaitingDialog waitingDialog;

            @Override
            public void onPreExecute() {
                waitingDialog = WaitingDialog.showWaiting(UserLoginActivity.this,
                        getString(R.string.comm_loading_simple), true);
                waitingDialog.show();
            }

            @Override
            public void onPostExecute(Integer retCode) {
                waitingDialog.dismiss();
                switch (retCode) {
                    case 0: // 成功
                        showInfo(R.string.user_msg_login_success);
                        break;
                    // Code 4 means no account is bound to this OAuth identity: UserVerifyActivity
                    // opens with EXTRA_MODE 4, the current login mode as 0 (email) or 1 (phone),
                    // and the OAuth info attached through IntentObjectHolder.
                    case 4: // 用户不存在
                        //跳转到邮箱、手机号绑定界面
                        Intent intent = new Intent(UserLoginActivity.this,UserVerifyActivity.class);
                        intent.putExtra("EXTRA_MODE", 4);
                        intent.putExtra("EXTRA_LOGIN_MODE",usernameMode ? 0 : 1);
                        IntentObjectHolder.putObjectInIntent(intent,oAuthInfo);
                        startActivity(intent);
                        break;
                    default: // 通讯错误
                        showInfo(R.string.comm_network_err);
                        break;
                }
                // For a code such as 2, the default branch has already shown the network error, so
                // two messages appear: that error and then login failed.
                if(retCode != 4 && retCode != 0){
                    showInfo(R.string.user_msg_login_failed);
                }
            }

            @Override
            public Integer doInBackground(OAuthInfo input) {
                return userNao.login(new User(), oAuthInfo);
            }
        }.execute();
    }

    @Override
    public void onBackPressed() {
        // Outside avylet mode, back drains the queued callbacks before closing, most likely
        // reporting onAutoLoginStarted. In avylet mode the whole app exits and the callbacks stay
        // queued.
        if(OemUtils.isNotAvylet()){
            notifyPendingLoginResults();
            super.onBackPressed();
        }else {
            MyApplication.getInstance().exitApp();
        }


    }
}
