/*
 * Dialog in which a user enters a phone number, a verification code and, in activation mode, an
 * activation code, then submits them through the account module's UserNao. The tv_func_other
 * button flips findBackMode, which hides the code row and swaps the title, link and confirm texts;
 * confirm then routes to submitActivation or submitFindBackForm. Each submit checks its fields,
 * hands the repository call and a result handler to TaskUtils.runAsync, and the handler either
 * toasts and dismisses or writes a mapped message into errorView. Any edit in the three inputs
 * clears errorView.
 */
package app.dialog2;

import app.toast.ToastUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.async.TaskUtils;
import app.util.JsonUtils;
import app.share.StringUtils;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.modules.account.db.UserNao;
import com.dalterex.app.core.modules.account.model.ActivateCodeInfo;
import com.dalterex.app.core.modules.account.model.VIPPermissionInfo;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.base.widget.verify.VerifyCodeTextView;

import java.util.Objects;

import dialog.BaseDialog2;

public class CodeActivateDialog extends BaseDialog2 implements View.OnClickListener, TextWatcher {

    public EditText phoneInput, codeInput;
    public TextView confirmButton, errorView, titleView;
    public TextView otherButton;
    public View codeLayout;
    public VerifyCodeTextView verifyCodeView;
    /**
     * false means activation mode (code row shown), true means find-back mode (code row hidden);
     * toggled only by tv_func_other.
     */
    public boolean findBackMode = false;

    public final UserNao userRepo;

    public CodeActivateDialog(Context context) {
        super(context, "code_active_dialog");
        userRepo = DalterexSDK.getModule(AccountService.class).userNao;
        // initView needs userRepo assigned first, because the listeners it installs call into the
        // repository.
        initView();
    }

    public final void initView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = View.inflate(context, R.layout.dialog_code_activate_layout, null);

        setContentView(view, params);
        titleView = findViewById(R.id.tv_title);
        titleView.setText(context.getString(R.string.func_label_activate));
        phoneInput = findViewById(R.id.et_phone);
        verifyCodeView = findViewById(R.id.ll_verify_layout);
        codeLayout = findViewById(R.id.ll_code_layout);
        // findBackMode is still false at construction, so the activation code row starts visible.
        codeLayout.setVisibility(findBackMode ? View.GONE : View.VISIBLE);
        codeInput = findViewById(R.id.et_code);
        confirmButton = findViewById(R.id.tv_confirm);
        errorView = findViewById(R.id.tv_error);
        otherButton = findViewById(R.id.tv_func_other);
        otherButton.setText(Html.fromHtml("<u>" + context.getString(R.string.func_label_find) + "</u"));

        findViewById(R.id.iv_clean_phone).setOnClickListener(this);
        findViewById(R.id.iv_clean_code).setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        otherButton.setOnClickListener(this);

        // The verify-code view calls requestVerifyCode when the user asks for a code; countdown
        // and toasts follow in onVerifyCodeSent.
        verifyCodeView.setAdapter(this::requestVerifyCode);
        phoneInput.addTextChangedListener(this);
        codeInput.addTextChangedListener(this);
        // All three text sources share afterTextChanged, so typing in any of them clears the
        // previous error.
        verifyCodeView.setTextChangedListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clean_phone:
                phoneInput.setText("");
                break;
            case R.id.iv_clean_code:
                codeInput.setText("");
                break;
            case R.id.tv_confirm:
                // The old error is cleared before validation, so a validation toast is never shown
                // next to a stale server error.
                errorView.setText("");
                if (findBackMode) {
                    submitFindBackForm();
                } else {
                    submitActivation();
                }
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_func_other:
                // Each press flips the mode and updates code row visibility, link, title and
                // confirm label together so they always agree; the confirm label is first set
                // here, not in initView.
                findBackMode = !findBackMode;
                codeLayout.setVisibility(findBackMode ? View.GONE : View.VISIBLE);
                otherButton.setText(Html.fromHtml(findBackMode ? "<u>" + context.getString(R.string.func_label_activate) + "</u"
                        : "<u>" + context.getString(R.string.func_label_find) + "</u"));
                titleView.setText(findBackMode ? context.getString(R.string.func_label_find) : context.getString(R.string.func_label_activate));
                confirmButton.setText(findBackMode ? context.getString(R.string.label_find_back) : context.getString(R.string.label_activate));
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        errorView.setText("");
    }

    /**
     * Maps a result code to a string resource; several codes share a message (200001 and 200007
     * both give the invalid-code text), and any unlisted code, including an unexpected failure
     * value, gets the network error text.
     */
    public static String getErrorMessage(Context context, int code) {
        switch (code) {
            case 100004:
                return context.getString(R.string.msg_func_code_isnot_myapp);
            case 200002:
                return context.getString(R.string.msg_duplicate_func_code);
            case 200004:
                return context.getString(R.string.msg_expired_func_code);
            case 200001:
                return context.getString(R.string.msg_invalid_func_code);
            case 200007:
                return context.getString(R.string.msg_invalid_func_code);
            case 65539:
                return context.getString(R.string.user_msg_vcode_check_errod);
            default:
                return context.getString(R.string.comm_network_err);
        }
    }

    /**
     * Called as submitActivate(code, vcode, phone): the activation code goes into activeCode and
     * the verification code into verifyCode.
     */
    private Integer submitActivate(String formerCode, String currentCode, String username) {
        ActivateCodeInfo info = new ActivateCodeInfo();
        info.activeCode = formerCode;
        info.verifyCode = currentCode;
        info.username = username;
        info.formerUser = "";
        // Stored VIP info from preferences; an empty or unparsable value yields null, and
        // formerUser stays empty.
        String vipTag = SharedPrefsUtil.get("vip__tagstring", "");
        VIPPermissionInfo vipInfo = JsonUtils.parseJson(VIPPermissionInfo.class, vipTag);
        // formerUser is filled only when a different account holds the stored VIP data; for
        // example a stored username "A" with phone "B" sends formerUser "A", while a match or a
        // null stored name with a non-null phone behaves as Objects.equals decides.
        if (vipInfo != null && !Objects.equals(vipInfo.username, info.username)) {
            info.formerUser = vipInfo.username;
        }
        return userRepo.funcActivateCodeSubmit(info);
    }

    private void onActivateResult(String phone, Integer errCode) {
        // errCode is unboxed here, so the result handed in by runAsync must not be null.
        if (errCode == 0) {
            // On success the phone's function state is queried again before the success toast.
            TaskUtils.runAsync(() -> queryFuncCode(phone), this::onActivateSuccess);
        } else if (errCode == 200002) {
            // Code 200002 is not shown as an error: a query runs again, then the duplicate-code
            // toast is shown and the dialog closes.
            TaskUtils.runAsync(() -> retryQueryFuncCode(phone), this::onActivateDuplicate);
        } else {
            errorView.setText(getErrorMessage(context, errCode));
        }
    }

    private Integer queryFuncCode(String phone) {
        return userRepo.funcQuerySubmit(phone);
    }

    private Integer retryQueryFuncCode(String phone) {
        return userRepo.funcQuerySubmit(phone);
    }

    /**
     * retCode from the follow-up query is not inspected; the toast and dismiss happen for any
     * value.
     */
    private void onActivateSuccess(Integer retCode) {
        ToastUtil.showShort(R.string.msg_activate_success);
        dismiss();
    }

    private void onActivateDuplicate(Integer retCode) {
        ToastUtil.showShort(R.string.msg_duplicate_func_code);
        dismiss();
    }

    /**
     * Same request shape as submitActivate but without an activation code, sent to the find-back
     * endpoint.
     */
    private Integer submitFindBack(String currentCode, String username) {
        ActivateCodeInfo info = new ActivateCodeInfo();
        info.verifyCode = currentCode;
        info.username = username;
        info.formerUser = "";
        String vipTag = SharedPrefsUtil.get("vip__tagstring", "");
        VIPPermissionInfo vipInfo = JsonUtils.parseJson(VIPPermissionInfo.class, vipTag);
        if (vipInfo != null && !Objects.equals(vipInfo.username, info.username)) {
            info.formerUser = vipInfo.username;
        }
        return userRepo.funcFindBackSubmit(info);
    }

    /**
     * A zero result closes the dialog with a toast; any other code stays open with the mapped
     * message in errorView.
     */
    private void onFindBackResult(Integer errCode) {
        if (errCode == 0) {
            ToastUtil.showShort(R.string.msg_find_back_success);
            dismiss();
        } else {
            errorView.setText(getErrorMessage(context, errCode));
        }
    }

    private Boolean requestVcode(String phone) {
        return userRepo.getVcode(phone);
    }

    /**
     * success is unboxed, so a null result from getVcode would throw; on true the view starts a
     * countdown of 60 units from setCountdown.
     */
    public static void onVerifyCodeSent(VerifyCodeTextView text, Boolean success) {
        if (success) {
            text.setCountdown(60);
        } else {
            ToastUtil.showShort(R.string.user_msg_vcode_request_failed);
        }
    }

    private void requestVerifyCode(VerifyCodeTextView text) {
        String phone = phoneInput.getText().toString();
        // No request is sent without a phone number; the user only gets a prompt toast.
        if (StringUtils.isEmpty(phone)) {
            ToastUtil.showShort(R.string.tips_input_your_mobile_phone);
            return;
        }
        TaskUtils.runAsync(() -> requestVcode(phone), success -> onVerifyCodeSent(text, success));
    }

    /**
     * Fields are checked in order phone, verification code, activation code; the first empty one
     * stops the submit with its own toast.
     */
    public final void submitActivation() {
        String phone = phoneInput.getText().toString();
        String vcode = verifyCodeView.getInputVCode();
        String code = codeInput.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            ToastUtil.showShort(R.string.tips_input_your_mobile_phone);
            return;
        }
        if (StringUtils.isEmpty(vcode)) {
            ToastUtil.showShort(R.string.tips_input_verify_code);
            return;
        }
        if (StringUtils.isEmpty(code)) {
            ToastUtil.showShort(R.string.func_msg_activate_code);
            return;
        }
        // phone is captured for the result handler so onActivateResult can run the follow-up query
        // for the same number.
        TaskUtils.runAsync(() -> submitActivate(code, vcode, phone), errCode -> onActivateResult(phone, errCode));
    }

    /**
     * Find-back needs only phone and verification code; the hidden activation code field is not
     * read.
     */
    public final void submitFindBackForm() {
        String phone = phoneInput.getText().toString();
        String vcode = verifyCodeView.getInputVCode();
        if (StringUtils.isEmpty(phone)) {
            ToastUtil.showShort(R.string.tips_input_your_mobile_phone);
            return;
        }
        if (StringUtils.isEmpty(vcode)) {
            ToastUtil.showShort(R.string.tips_input_verify_code);
            return;
        }
        TaskUtils.runAsync(() -> submitFindBack(vcode, phone), this::onFindBackResult);
    }
}
