/*
 * Collects a feedback message from the user, checks it against the rules of the current app mode
 * and passes it to feedbackDao.addFeedback on a background task. initView binds the views and
 * picks either the plain contact layout or the order/purchase layout. initData then builds a fresh
 * Feedback from the arguments and phone service, sets the title and hints, and wires the submit
 * button; it uses views bound in initView, so initView must run first. doSubmit fills the shared
 * feedback field from the form and rejects empty or malformed input. It also refuses to submit
 * while a camera is on the current Wi-Fi and blocks a second submit while one is running. The
 * result code picks a dialog or a toast. Confirming the dialog either resets the form or closes
 * the host activity.
 */
package com.dalterex.app.ui.activity.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.async.AsyncTask2;
import app.camera.capability.OemUtils;
import app.ui2.DialogFactory;
import app.ui2.SystemViewUtils;
import app.util.FileLogger;
import app.share.StringUtils;
import app.util.ViewHelper;
import app.util2.LanguageUtils;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.msger.db.FeedbackNao;
import com.dalterex.app.core.modules.msger.model.Feedback;
import com.dalterex.app.core.modules.msger.service.MsgerService;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.ui.fragment.BaseTabFragment;

import dialog.BaseDialog2;

import span.SpanTextBuilder;

import java.util.Arrays;

/**
 * @description 用户反馈页面
 */
public class AppFeedbackFragment extends BaseTabFragment implements View.OnClickListener {

    public static final String TAG = "AppFeedbackFragment";
    /**
     * Set to true just before the background task starts and cleared in onPostExecute. While it is
     * true, doSubmit returns early, so repeated taps cannot add the same feedback twice.
     */
    public boolean isCommitting;
    public EditText contactEdit;
    public EditText contentEdit;
    public RadioGroup contactTypeGroup;
    public RadioButton mailRadio;
    public RadioButton phoneRadio;
    /**
     * Shared by doSubmit and the background task. initData replaces it with a new instance. If
     * initData returns early, this field-initializer instance stays and keeps Feedback's own
     * defaults for type and catalog.
     */
    public Feedback feedback = new Feedback();
    public FeedbackNao feedbackDao;

    public TextView titleView;

    public EditText vipOrderNoEdit;
    public EditText vipPhoneEdit;
    public EditText vipEmailEdit;
    public EditText vipAddrEdit;

    public EditText countryRegionEdit;
    public EditText devModelEdit;
    public EditText carTypeEdit;
    public EditText buyChannelEdit;
    public EditText batchNoEdit;

    public boolean isVipMode;

    public TextView submitView;

    /**
     * The arguments may carry "type" (read with default 1) and "catalog" (default 0, where 1
     * selects the suggestion texts). init(baseActivity) ties the fragment to its host before any
     * lifecycle callback uses baseActivity.
     */
    public static AppFeedbackFragment newInstance(BaseActivity baseActivity, Bundle param) {
        AppFeedbackFragment fragment = new AppFeedbackFragment();
        fragment.setArguments(param);
        fragment.init(baseActivity);
        return fragment;
    }

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_app_feedback, container, false);
    }


    @Override
    public void initData() {
        Bundle intent = getArguments();
        PhoneService phoneService = DalterexSDK.getModule(PhoneService.class);
        MsgerService msgerService = DalterexSDK.getModule(MsgerService.class);
        // If the arguments or either service module is missing, initData returns before the submit
        // listener is set, and the submit button then does nothing.
        if (intent == null || phoneService == null || msgerService == null) {
            return;
        }
        // A new Feedback on every call means a resubmit after onThanksConfirmed starts clean.
        // doSubmit only writes contact when one is entered, so a reused object would keep the
        // previous contact.
        feedback = new Feedback();
        feedback.type = intent.getInt("type", 1);
        feedback.catalog = intent.getInt("catalog", 0);
        feedback.imei = phoneService.getImei();
        feedbackDao = msgerService.feedbackNao;

        // Catalog 1 selects the suggestion title and hint. Any other value, including the default
        // 0, selects the issue texts. doSubmit makes the same choice for its empty-content toast.
        if (feedback.catalog == 1) {
            titleView.setText(R.string.feedback_title_edit_suggest);
            contentEdit.setHint(R.string.feedback_hint_edit_suggest);
        } else {
            titleView.setText(R.string.feedback_title_edit_issue);
            contentEdit.setHint(R.string.feedback_hint_edit_issue);
        }

        // 邮件
        TextView contactAddrTextView = (TextView) findViewById(R.id.feedback_contact_des);
        // Recolors the contact description and routes its link clicks to openContactLink. This is
        // skipped when the view is absent or its text is empty, and it happens whether or not
        // initView made the view visible.
        if (contactAddrTextView != null && !TextUtils.isEmpty(contactAddrTextView.getText().toString())) {
            String text = contactAddrTextView.getText().toString();
            int blueColor = ContextCompat.getColor(contactAddrTextView.getContext(), R.color.blue_2271f2);
            new SpanTextBuilder()
                    .color(blueColor)
                    .text(text)
                    .into(contactAddrTextView)
                    .setLinkClickListener((type, value) -> {
                        openContactLink(type, value);
                    });
        }

        // Phone is preselected only in papago mode with a current locale language of zh or iw. For
        // example, papago with a zh locale checks phone, while papago with en, or any other mode,
        // checks mail. Exactly one of the two buttons ends up checked.
        String[] languages = {"zh", "iw"};
        boolean preferPhone = OemUtils.isAppMode(AppMode.papago) && Arrays.asList(languages).contains(ConfigMgr.appInfo.curLocale.getLanguage().toLowerCase());
        phoneRadio.setChecked(preferPhone);
        mailRadio.setChecked(!preferPhone);
        // The phone option can be preselected and still hidden when web service mode is off, so
        // the mail/phone validation in doSubmit follows the checked state, not what is visible.
        phoneRadio.setVisibility(isWebServiceMode() ? View.VISIBLE : View.GONE);
        submitView.setOnClickListener(v -> {
            onSubmitClick(v);
        });
    }

    /**
     * The excluded modes are tested first, so they return false even when the simplified-Chinese
     * test would pass. Otherwise the result is true for the four listed modes, or for any mode
     * whose UI language is simplified Chinese.
     */
    public final boolean isWebServiceMode() {
        if (OemUtils.isAppMode(AppMode.peztio, AppMode.navycrest, AppMode.geqimo, AppMode.vycol, AppMode.pelseedashcam, AppMode.spedal)) {
            return false;
        }
        return OemUtils.isAppMode(AppMode.papago, AppMode.gocam, AppMode.gosafe, AppMode.hugologdash) || LanguageUtils.isSimplifiedChinese();
    }

    public final void openLink(String url) {
        String link = url;
        if (!link.startsWith("http") && !link.startsWith("tmall")) {
            link = "http://" + link;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(link);
        intent.setData(content_url);
        startActivity(intent);
    }

    @Override
    public void initView() {
        // Must be set before the views are looked up. The vip* and purchase EditTexts are only
        // bound when this is true, and doSubmit only reads them in that case.
        isVipMode = OemUtils.isAppMode(AppMode.joyhouse, AppMode.akeeyo);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentEdit = (EditText) findViewById(R.id.et_content);
        contactEdit = (EditText) findViewById(R.id.et_contact);
        contactTypeGroup = (RadioGroup) findViewById(R.id.radio_group);
        mailRadio = (RadioButton) findViewById(R.id.rb_mail);
        phoneRadio = (RadioButton) findViewById(R.id.rb_phone);
        submitView = (TextView) findViewById(R.id.app_feedback_submit);

        // The back arrow is hidden when the host is MainActivity and shown elsewhere.
        // onThanksConfirmed uses the same MainActivity test to decide between resetting the form
        // and finishing the host.
        ViewHelper.setVisible(!(baseActivity instanceof MainActivity), findViewById(R.id.iv_back));
        findViewById(R.id.iv_back).setOnClickListener(baseActivity::onActionBack);
        // The contact description is made visible only for these five modes.
        if (OemUtils.isAppMode(AppMode.peztio, AppMode.navycrest, AppMode.geqimo, AppMode.papago, AppMode.hugologdash)) {
            TextView contactAddrTextView = (TextView) findViewById(R.id.feedback_contact_des);
            contactAddrTextView.setVisibility(View.VISIBLE);
        }
        ViewGroup contactLayout = (ViewGroup) findViewById(R.id.feedback_contact_layout);
        ViewGroup orderLayout = (ViewGroup) findViewById(R.id.feedback_order_layout);
        // devModelEdit is bound in both layouts because doSubmit reads it in either branch. In
        // normal mode it becomes a prefix on the content; in akeeyo mode it is a required field.
        devModelEdit = (EditText) findViewById(R.id.et_dev_model);
        if (!isVipMode) {
            contactLayout.setVisibility(View.VISIBLE);
            orderLayout.setVisibility(View.GONE);
        } else {
            contactLayout.setVisibility(View.GONE);
            orderLayout.setVisibility(View.VISIBLE);
            vipOrderNoEdit = (EditText) findViewById(R.id.et_vip_order_no);
            vipPhoneEdit = (EditText) findViewById(R.id.et_vip_phone);
            vipEmailEdit = (EditText) findViewById(R.id.et_vip_email);
            vipAddrEdit = (EditText) findViewById(R.id.et_vip_addr);
            countryRegionEdit = (EditText) findViewById(R.id.et_country_region);
            carTypeEdit = (EditText) findViewById(R.id.et_car_type);
            buyChannelEdit = (EditText) findViewById(R.id.et_buy_channel);
            batchNoEdit = (EditText) findViewById(R.id.et_batch_no);

            // The two contact shortcuts get click handling only in VIP mode. onClick dispatches on
            // their ids.
            findViewById(R.id.vip_email).setOnClickListener(this);
            findViewById(R.id.vip_line).setOnClickListener(this);
        }
    }

    @Override
    public void onTabFragmentAppear() {
    }

    @Override
    public void onClick(View v) {
        // The vip_email case tries a mailto SENDTO intent. If starting it throws, for example when
        // no app can handle it, the address is copied to the clipboard instead.
        switch (v.getId()) {
            case R.id.vip_email: {
                try {
                    Uri uri = Uri.parse("mailto:" + getString(R.string.app_email));
                    Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                    startActivity(it);
                } catch (Exception ex) {
                    copyEmailAddress(getString(R.string.app_email));
                }

                break;
            }
            case R.id.vip_line: {
                openLink(getString(R.string.app_link_url_0));
                break;
            }
            default:
                break;
        }
    }

    /**
     * The dialog is dismissed first. In MainActivity the inputs are cleared and initData runs
     * again, giving a new Feedback and resetting the radio selection. Any other host is finished.
     */
    private void onThanksConfirmed(BaseDialog2 dialog, View v) {
        dialog.dismiss();
        if (baseActivity instanceof MainActivity) {
            contentEdit.setText("");
            contactEdit.setText("");
            initData();
        } else {
            baseActivity.finish();
        }
    }

    private void onSubmitClick(View v) {
        FileLogger.verbose(TAG, "onclick submit.");
        doSubmit();
    }

    public final void doSubmit() {
        if (isCommitting) {
            FileLogger.info(TAG, "doSubmit().isCommitting");
            return;
        }
        // getCheckedRadioButtonId returns -1 when nothing is checked. Otherwise contactType holds
        // the checked button's view id, not a fixed code. With no selection or an empty contact,
        // contactType becomes 0 and contact keeps whatever the Feedback already holds, which is
        // null for a fresh instance.
        int contactType = contactTypeGroup.getCheckedRadioButtonId();
        String contact = contactEdit.getText().toString();
        if (contactType < 0 || StringUtils.isEmpty(contact)) {
            feedback.contactType = 0;
        } else {
            feedback.contactType = contactType;
            feedback.contact = contact;
        }

        // Content is required in every mode. It is checked before the mode-specific rules, so its
        // message comes first.
        feedback.content = contentEdit.getText().toString();
        if (StringUtils.isEmpty(feedback.content)) {
            toastShort(feedback.catalog == 1 ? R.string.feedback_hint_edit_suggest : R.string.feedback_hint_edit_issue);
            return;
        }
        if (!isVipMode) {
            // Only cloud mode requires a contact. In every other mode an empty contact is
            // accepted.
            if (StringUtils.isEmpty(feedback.contact) && OemUtils.isCloudMode()) {
                toastShort(R.string.lable_me_feedback_contact_des);
                FileLogger.verbose(TAG, "no contact.");
                return;
            }
            // The contact's form is checked where a contact is required: the cloud modes.
            if (OemUtils.isCloudMode()) {
                if (mailRadio.isChecked() && !StringUtils.isEmail(feedback.contact)) {
                    toastShort(R.string.label_input_real_email);
                    return;
                } else if (phoneRadio.isChecked() && !StringUtils.isPhone(feedback.contact)) {
                    toastShort(R.string.user_hint_input_phone);
                    return;
                }
            }
            // Example: model "X1" with content "no video" becomes "[X1]no video". An empty model
            // adds nothing.
            String devModel = devModelEdit.getText().toString();
            if (!TextUtils.isEmpty(devModel)) {
                feedback.content = "[" + devModel + "]" + feedback.content;
            }
        } else {
            // In VIP mode the email field becomes the contact. The contact text and radio
            // selection read above are not used for the contact value.
            String email = vipEmailEdit.getText().toString();
            String orderNo = vipOrderNoEdit.getText().toString();
            String phone = vipPhoneEdit.getText().toString();
            String addr = vipAddrEdit.getText().toString();

            String country = countryRegionEdit.getText().toString();
            String deviceModel = devModelEdit.getText().toString();
            String carType = carTypeEdit.getText().toString();
            String buyChannel = buyChannelEdit.getText().toString();
            String batchNo = batchNoEdit.getText().toString();

            FileLogger.info(TAG, "doSubmit().isNormalContact=" + false + ", orderNo=" + orderNo + ", phone=" + phone + ", addr=" + addr);
            // Joyhouse requires order number, phone and email, then prefixes three bracketed
            // values. An empty address still appears as "[]", for example "[A1][555][]text".
            if (OemUtils.isAppMode(AppMode.joyhouse)) {
                if (!checkOrderContactFields(email, orderNo, phone)) {
                    return;
                }
                feedback.content = "[" + orderNo + "][" + phone + "][" + addr + "]" + feedback.content;
            }
            // Akeeyo requires all seven fields and prefixes six bracketed values. The email is not
            // part of the prefix; it only becomes the contact.
            if (OemUtils.isAppMode(AppMode.akeeyo)) {
                if (!checkPurchaseInfoFields(email, country, deviceModel, carType, buyChannel, orderNo, batchNo)) {
                    return;
                }
                feedback.content = "[" + country + "][" + deviceModel + "][" + carType + "][" + buyChannel + "][" + orderNo + "][" + batchNo + "]" + feedback.content;
            }
            feedback.contact = email;
        }
        // Submission is refused while a camera device is found on the current Wi-Fi. This check
        // runs after form validation, so input errors are reported first.
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        if (cameraService.getDeviceOfCurWiFi() != null) {
            toastLong(R.string.fb_log_disconnect_cam_first);
            FileLogger.verbose(TAG, "device is connected.");
            return;
        }
        // The flag is set only after every check has passed, so a rejected attempt never blocks a
        // later one.
        isCommitting = true;

        baseActivity.showLoading(10);
        new AsyncTask2<Object, Integer>() {
            @Override
            public Integer doInBackground(Object param) {
                FileLogger.verbose(AppFeedbackFragment.TAG, "addFeedback.");
                // Runs off the main thread and returns an integer result code that onPostExecute
                // branches on.
                return feedbackDao.addFeedback(feedback);
            }

            @Override
            public void onPostExecute(Integer result) {
                FileLogger.verbose(AppFeedbackFragment.TAG, "addFeedback result:" + result);
                baseActivity.dismissLoading();
                isCommitting = false;
                // 0 shows the thanks dialog, and -3 shows the network error in the same dialog. 3
                // shows that dialog for the five listed modes and a log-upload toast in any other
                // mode. Any other code shows a generic toast. The dialog paths lead to
                // onThanksConfirmed; the toast paths leave the form filled so the user can retry.
                if (result == 0) {
                    // 反馈成功
                    showThanksDialog(getString(R.string.feedback_dlg_thanks));
                } else if (result == -3) {
                    showThanksDialog(getString(R.string.comm_network_err));
                } else {
                    if (result == 3) {
                        if (OemUtils.isAppMode(AppMode.redtiger, AppMode.km99, AppMode.wolfbox, AppMode.hugologdash, AppMode.gkugo)) {
                            showThanksDialog(getString(R.string.comm_network_err));
                        } else {
                            toastLong(getString(R.string.feedback_log_upload_err));
                        }
                    } else {
                        toastLong(R.string.feedback_log_err);
                    }
                }
            }
        }.execute();
    }

    /**
     * Builds a one-button dialog tagged "feedback_dlg_thanks" and shows it, then sets the button
     * text and a listener that hands the dialog to onThanksConfirmed.
     */
    public final void showThanksDialog(String message) {
        BaseDialog2 dlg = DialogFactory.createOneButtonDialog(baseActivity, message, "feedback_dlg_thanks");
        dlg.showForActivity(baseActivity);
        dlg.setFirstButtonText(getString(R.string.comm_btn_iknown));
        dlg.setFirstButtonListener(v -> {
            onThanksConfirmed(dlg, v);
        });
    }

    /**
     * Fields are checked in order, and the first empty one gets an error mark and focus before
     * false is returned; later fields are not checked. The email is only checked for being
     * non-empty, not for its form.
     */
    public final boolean checkOrderContactFields(String email, String orderNo, String phone) {
        if (StringUtils.isEmpty(orderNo)) {
            vipOrderNoEdit.setError(getString(R.string.comm_hint_no_setting));
            vipOrderNoEdit.requestFocus();
            return false;
        }
        if (StringUtils.isEmpty(phone)) {
            vipPhoneEdit.setError(getString(R.string.comm_hint_no_setting));
            vipPhoneEdit.requestFocus();
            return false;
        }
        if (StringUtils.isEmpty(email)) {
            vipEmailEdit.setError(getString(R.string.comm_hint_no_setting));
            vipEmailEdit.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Uses the same first-empty-field pattern as checkOrderContactFields across seven fields,
     * starting with email. Only emptiness is checked.
     */
    public final boolean checkPurchaseInfoFields(String email, String country, String deviceModel, String carType, String buyChannel, String orderNo, String batchNo) {
        if (StringUtils.isEmpty(email)) {
            vipEmailEdit.setError(getString(R.string.comm_hint_no_setting));
            vipEmailEdit.requestFocus();
            return false;
        }
        if (StringUtils.isEmpty(country)) {
            countryRegionEdit.setError(getString(R.string.comm_hint_no_setting));
            countryRegionEdit.requestFocus();
            return false;
        }
        if (StringUtils.isEmpty(deviceModel)) {
            devModelEdit.setError(getString(R.string.comm_hint_no_setting));
            devModelEdit.requestFocus();
            return false;
        }
        if (StringUtils.isEmpty(carType)) {
            carTypeEdit.setError(getString(R.string.comm_hint_no_setting));
            carTypeEdit.requestFocus();
            return false;
        }
        if (StringUtils.isEmpty(buyChannel)) {
            buyChannelEdit.setError(getString(R.string.comm_hint_no_setting));
            buyChannelEdit.requestFocus();
            return false;
        }
        if (StringUtils.isEmpty(orderNo)) {
            vipOrderNoEdit.setError(getString(R.string.comm_hint_no_setting));
            vipOrderNoEdit.requestFocus();
            return false;
        }
        if (StringUtils.isEmpty(batchNo)) {
            batchNoEdit.setError(getString(R.string.comm_hint_no_setting));
            batchNoEdit.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * The link type is ignored. The clicked value is used as the recipient of an email.
     */
    private void openContactLink(String type, String value) {
        SystemViewUtils.sendEmail(baseActivity, value);
    }

    /**
     * Fallback for vip_email when no mail intent can be started.
     */
    public final void copyEmailAddress(String emailAddress) {
        SystemViewUtils.copyToClipboard(baseActivity, emailAddress);
    }
}
