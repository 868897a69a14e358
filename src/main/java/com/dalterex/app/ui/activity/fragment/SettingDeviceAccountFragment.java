/*
 * Lets the user change a camera's Wi‑Fi name, password or both, as chosen by settingType, which
 * setup stores along with the activity, service and device. initView shows only the inputs for
 * that mode and sets their length limits, and initData wires the listeners; the confirm button
 * opens a dialog whose confirm action calls save. save checks the fields and passes the new SSID
 * and password to applyAccount, which sends them to the device on a background task, stores them
 * in the device record, and then either shows a reboot notice or disconnects. ssidPrefix is taken
 * from the current SSID, kept fixed in the name field, and put back in front by buildSsid.
 */
package com.dalterex.app.ui.activity.fragment;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.util.VideoUtils;
import app.share.StringUtils;
import app.util.FileLogger;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.activity.CameraSettingActivity;
import com.dalterex.app.ui.widget.edittext.FixedEditText;
import com.dalterex.base.ui.fragment.AbsFragment;

import app.camera.capability.OemUtils;

import app.toast.ToastUtil;
import app.async.AsyncTask2;
import app.ui2.DialogFactory;
import app.util2.TimeUtils;
import app.camera.device.SocUtils;
import text.filter.FilterFactory;

import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dialog.WaitingDialog;
import dialog.BaseDialog2;

public class SettingDeviceAccountFragment extends AbsFragment {
    public CameraSettingActivity settingActivity;
    public CameraService cameraService;
    public Device device;
    /**
     * settingType is compared with equals against the three constants below, so any other value
     * makes both initView and save do nothing.
     */
    public String settingType = SETTING_NAME;
    public static final String SETTING_NAME = "setting_username";//修改wifi名称
    public static final String SETTING_PASSWORD = "setting_password";//修改wifi密码
    public static final String SETTING_BOTH = "setting_both";//名称和密码同时修改

    public FixedEditText nameEdit;
    public EditText newPwdEdit;
    public EditText confirmPwdEdit;

    /**
     * originalSsid is set only in name-only mode; save compares the built SSID with it and closes
     * without sending anything when they are equal.
     */
    public String originalSsid;
    /**
     * ssidPrefix is set by resolveSsidPrefix and stays null in password-only mode, where buildSsid
     * then returns the field text alone.
     */
    public String ssidPrefix;//wifi名称固定前缀


    @Override
    public void initView() {
        // initView reads device and settingType, so setup must have run first.
        nameEdit = (FixedEditText) findViewById(R.id.edit_name);
        newPwdEdit = (EditText) findViewById(R.id.edit_new_password);
        confirmPwdEdit = (EditText) findViewById(R.id.edit_confire_password);
        TextView title_name = (TextView) findViewById(R.id.tv_title_name);
        TextView tv_modify_tips = (TextView) findViewById(R.id.tv_modify_tips);
        TextView tv_name_hint = (TextView) findViewById(R.id.tv_name_hint);

        // 名称长度限制 (最小, 最大)
        Pair<Integer, Integer> nameLimit = OemUtils.getLowBitrateParams(device);
        // 密码长度限制 (最小, 最大)
        Pair<Integer, Integer> pwdLimit = OemUtils.getHighBitrateParams(device);

        // Only the branch that matches settingType runs. It sets the title, the tip text and the
        // length filters, and shows either or both of the name and password layouts.
        if (settingType.equals(SETTING_NAME)) { //修改wifi名称
            title_name.setText(R.string.setting_table_name_wifi_name);
            String str = StringUtils.formatRange(nameLimit);

            // This must run before isNameEightBit on the next line, because that check reads
            // ssidPrefix, which this call fills in.
            resolveSsidPrefix();

            tv_modify_tips.setText(isNameEightBit()?MessageFormat.format(getRString(R.string.modify_device_wifi_name_8bit_tips), 8)
                    :MessageFormat.format(getRString(R.string.modify_device_wifi_name_tips), str));
            tv_name_hint.setText(getRString(R.string.setting_hint_camera_current_name) + ": " + device.ssid);

            // nameLimit.second caps what can be typed. The minimum, nameLimit.first, is only
            // checked in save, against the SSID with its prefix.
            nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(nameLimit.second)});
            findViewById(R.id.setting_device_name_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.setting_device_password_layout).setVisibility(View.GONE);
            originalSsid = device.ssid;
        } else if (settingType.equals(SETTING_PASSWORD)) {//修改wifi密码
            title_name.setText(R.string.setting_table_name_wifi_password);
            String str = StringUtils.formatRange(pwdLimit);
            tv_modify_tips.setText(isPwdFixedLength() ? getRString(R.string.modify_device_wifi_password_8bit_tips)
                    : MessageFormat.format(getRString(R.string.modify_device_wifi_password_tips), str));

            // The same filter array is given to both password fields, so both have the same
            // maximum length and input rules.
            InputFilter[] filters = FilterFactory.buildFilters(pwdLimit.second);
            newPwdEdit.setFilters(filters);
            confirmPwdEdit.setFilters(filters);
            findViewById(R.id.setting_device_name_layout).setVisibility(View.GONE);
            findViewById(R.id.setting_device_password_layout).setVisibility(View.VISIBLE);
        } else if (settingType.equals(SETTING_BOTH)) {//修改wifi名称和密码
            title_name.setText(R.string.setting_table_name_wifi_name_password);
            String nameRange = StringUtils.formatRange(nameLimit);
            String pwdRange = StringUtils.formatRange(pwdLimit);
            tv_modify_tips.setText(MessageFormat.format(getRString(R.string.modify_device_wifi_name_password_tips), nameRange, pwdRange));
            tv_name_hint.setText(getRString(R.string.setting_hint_camera_current_name) + ": " + device.ssid);

            resolveSsidPrefix();

            InputFilter[] filters = FilterFactory.buildFilters(pwdLimit.second);
            newPwdEdit.setFilters(filters);
            confirmPwdEdit.setFilters(filters);
            nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(nameLimit.second)});
            findViewById(R.id.setting_device_name_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.setting_device_password_layout).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The watcher is added in setListeners from initData. It is removed here so that the edit
        // field no longer points back into this fragment.
        nameEdit.removeTextChangedListener(nameWatcher);
    }

    @Override
    public void initData() {
        setListeners();
    }

    @Override
    public void onPause() {
        hideKeyboard();
        super.onPause();
    }


    /**
     * Each branch checks its fields in a fixed order and stops at the first failure: it sets an
     * error on the field, gives that field focus and returns without calling applyAccount.
     */
    public void save() {
        if (settingType.equals(SETTING_NAME)) {//修改wifi名称
            Pair<Integer, Integer> nameLimit = OemUtils.getLowBitrateParams(device);
            String ssid = buildSsid();
            // The minimum counts the whole SSID, prefix included. For example, with prefix "CAM_"
            // and a minimum of 6, typing "ab" gives "CAM_ab" (6 characters) and passes.
            if (ssid.length() < nameLimit.first) {
                nameEdit.setError(MessageFormat.format(getRString(R.string.setting_other_camera_name_error), nameLimit.first));
                nameEdit.requestFocus();
                return;
            }
            // In the 8-character name mode, only the typed part is checked, after trimming: it
            // must be 8 characters or fewer and VideoUtils.isMatch must accept it. Any other input
            // shows the 8-character tip as an error.
            if(isNameEightBit()){
                String typeName = nameEdit.getText().toString().trim();
                if(!(typeName.length() > 8) && VideoUtils.isMatch(typeName)){

                }else{
                    nameEdit.setError(MessageFormat.format(getRString(R.string.modify_device_wifi_name_8bit_tips), 8));
                    nameEdit.requestFocus();
                    return;
                }
            }
            hideKeyboard();
            if (ssid.equals(originalSsid)) {
                finish();
                return;
            }

            // Name-only mode sends the password the device already has, so only the SSID changes.
            applyAccount(ssid, device.wifiPwd);
        } else if (settingType.equals(SETTING_PASSWORD)) {//修改wifi密码
            Pair<Integer, Integer> pwdLimit = OemUtils.getHighBitrateParams(device);
            String pwd = newPwdEdit.getText().toString();
            if (StringUtils.isEmpty(pwd)) {
                pwd = "";
            }
            String confirmPwd = confirmPwdEdit.getText().toString();
            if (StringUtils.isEmpty(confirmPwd)) {
                confirmPwd = "";
            }

            // When a fixed length applies, exactly 8 characters are required and the usual minimum
            // is skipped. For example, "abc123456" (9 characters) fails here even if it would pass
            // pwdLimit.first.
            if(isPwdFixedLength() && pwd.length() != 8){
                newPwdEdit.setError(MessageFormat.format(getRString(R.string.wifi_pwd_fix_length), 8));
                newPwdEdit.requestFocus();
                return;
            }else if (pwd.length() < pwdLimit.first) {
                newPwdEdit.setError(MessageFormat.format(getRString(R.string.wifi_pwd_noblank), pwdLimit.first));
                newPwdEdit.requestFocus();
                return;
            }

            // The match check runs before the alphanumeric check. A mismatch is reported on the
            // confirm field, and a non-alphanumeric password on the new-password field.
            if (!pwd.equals(confirmPwd)) {
                confirmPwdEdit.setError(getRString(R.string.setting_other_camera_confirm_pwd_error));
                confirmPwdEdit.requestFocus();
                return;
            }

            if (!isAlnum(pwd)) {
                newPwdEdit.setError(MessageFormat.format(getRString(R.string.wifi_pwd_noblank), pwdLimit.first));
                newPwdEdit.requestFocus();
                return;
            }

            hideKeyboard();
            // confirmPwd equals pwd at this point, so either could be sent.
            applyAccount(device.ssid, confirmPwd);
        } else if (settingType.equals(SETTING_BOTH)) {//修改wifi名称和密码
            Pair<Integer, Integer> nameLimit = OemUtils.getLowBitrateParams(device);
            Pair<Integer, Integer> pwdLimit = OemUtils.getHighBitrateParams(device);

            String ssid = buildSsid();
            // This mode does not apply the 8-character name rule or the fixed-length password
            // rule. It checks only the minimum lengths, the alphanumeric rule and the match.
            if (ssid.length() < nameLimit.first) {
                nameEdit.setError(MessageFormat.format(getRString(R.string.setting_other_camera_name_error), nameLimit.first));
                nameEdit.requestFocus();
                return;
            }

            String pwd = newPwdEdit.getText().toString();
            if (StringUtils.isEmpty(pwd)) {
                pwd = "";
            }
            String confirmPwd = confirmPwdEdit.getText().toString();
            if (StringUtils.isEmpty(confirmPwd)) {
                confirmPwd = "";
            }
            if (pwd.length() < pwdLimit.first || !isAlnum(pwd)) {
                newPwdEdit.setError(MessageFormat.format(getRString(R.string.wifi_pwd_noblank), pwdLimit.first));
                newPwdEdit.requestFocus();
                return;
            }
            if (!pwd.equals(confirmPwd)) {
                confirmPwdEdit.setError(getRString(R.string.setting_other_camera_confirm_pwd_error));
                confirmPwdEdit.requestFocus();
                return;
            }

            hideKeyboard();
            applyAccount(ssid, confirmPwd);
        }
    }

    /**
     * Builds the SSID to send: the resolved prefix, when it is not empty, followed by the trimmed
     * field text. For example, with prefix "CAM_" and field text " home ", the result is
     * "CAM_home".
     */
    public final String buildSsid() {
        if (!TextUtils.isEmpty(ssidPrefix)) {
            return ssidPrefix + nameEdit.getText().toString().trim();
        }
        return nameEdit.getText().toString().trim();
    }


    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.setting_fragment_device_account_layout, null);
        return view;
    }

    /**
     * Sends the account change to the device. isSsid is true only in name-only mode and is passed
     * to setDeviceAccount along with the values. A waiting dialog stays up until onPostExecute
     * dismisses it.
     */
    public final void applyAccount(final String ssid, final String pwd) {
        boolean isSsid = settingType.equals(SETTING_NAME);//是否只修改名称
        WaitingDialog.showWaiting(settingActivity, getRString(R.string.comm_loading_simple), Boolean.TRUE)
                .showForActivity(settingActivity);
        new AsyncTask2<Object, Integer>() {
            // doInBackground returns errorCode when the device reports a fault, -1 when an
            // exception is thrown, and 0 on success. onPostExecute treats errorCode and -1 as
            // failure and any other value as success.
            public int errorCode = 13579;
            public int cancelCode = 24680;
            public int timeoutCode = 12345;

            @Override
            public Integer doInBackground(Object obj) {
                try {
                    // The heartbeat is turned off before the change. On failure, and on the
                    // special-device path, it is turned back on in onPostExecute; the
                    // deviceDisconnect path does not turn it back on.
                    cameraService
                            .setHearbeatEnable(device, false);
                    int ret = cameraService.cmdSender.setDeviceAccount(device, ssid, pwd, isSsid).faultNo;

                    // A faultNo of 0 or 4120 counts as success. Only then are the new values
                    // written into the device object and saved through devDao.
                    if (ret != 0 && ret != 4120) {
                        return errorCode;
                    } else {
                        device.ssid = ssid;
                        device.wifiPwd = pwd;
                        // deviceName is set to the new SSID as well, so the stored name follows
                        // the Wi‑Fi name.
                        device.deviceName = ssid;
                        cameraService.
                                devDao.save(device);

                        // Special device types get only a 1.5 s pause. All other devices are sent
                        // a Wi‑Fi reboot command and then wait 10 s before the task ends.
                        if (SocUtils.isSpecialDevType(device)) {
                            TimeUtils.sleep(1500);
                        } else {
                            if (device.params.needRebootWifi) {
                                ToastUtil.showLong( R.string.dev_will_reboot);
                            }
                            cameraService.cmdSender.setDeviceRebootWifi(device);
                            TimeUtils.sleep(10 * 1000);
                        }

                        return 0;
                    }
                } catch (Exception e1) {
                    FileLogger.errorException(TAG, e1);
                    return -1;
                }
            }

            @Override
            public void onPostExecute(Integer ret) {
                WaitingDialog.dismissWaiting();
                if (ret == errorCode || ret == -1) {
                    cameraService.setHearbeatEnable(device, true);
                    toastShort( R.string.comm_msg_save_failed);
                } else {
                    // On success, special devices stay connected and get a dialog about the
                    // reboot. All other devices are disconnected through the camera service.
                    if (SocUtils.isSpecialDevType(device)) {
                        cameraService.setHearbeatEnable(device, true);
                        BaseDialog2 dialog2 =  DialogFactory.createOneButtonDialog(getContext(), getString(R.string.setting_camera_name_pwd_reboot_dev), "i_know");
                        dialog2.showForActivity(settingActivity);
                        dialog2.setFirstButtonText(getString(R.string.comm_btn_iknown));
                        dialog2.setFirstButtonListener((view)-> dismissDialog(dialog2,view));
                    } else {
                        cameraService.deviceDisconnect(device);
                    }
                }
            }

            private void dismissDialog(BaseDialog2 dialog2, View view){
                dialog2.dismiss();
            }
        }.execute();
    }

    public void hideKeyboard() {
        // All three fields are hidden through their window tokens, so the keyboard closes
        // whichever field has focus.
        imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(newPwdEdit.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(confirmPwdEdit.getWindowToken(), 0);
    }

    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Enter on key-down closes the keyboard. Returning false lets the field still handle
            // the key in its default way.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                hideKeyboard();
            }
            return false;
        }
    };

    // 输入不合法时恢复为上一次合法的名称
    public TextWatcher nameWatcher = new TextWatcher() {
        public String lastValidText = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString();
            // When the new text is not valid, the field is reset to the last valid text only if
            // that text still passes the check. The cursor is then moved to its end. setText fires
            // this method again with valid text, which just stores it again.
            if (!StringUtils.isValidText(str)) {
                if (StringUtils.isValidText(this.lastValidText)) {
                    nameEdit.setText(this.lastValidText);
                    nameEdit.setSelection(this.lastValidText.length());
                }
            } else {
                this.lastValidText = str;
            }
        }
    };

    /**
     * setup stores what initView, save and applyAccount read and returns this, so the call can be
     * chained. name must be one of the three setting constants.
     */
    public SettingDeviceAccountFragment setup(final CameraSettingActivity activity,
                                              final CameraService service, final Device device, String name) {
        super.init(activity);
        this.settingActivity = activity;
        this.cameraService = service;
        this.device = device;
        this.settingType = name;
        return this;
    }

    /**
     * Picks the first prefix from OemUtils.getSsidPrefixes that the current SSID starts with. If
     * none matches, it falls back to getPpgSsidPrefix.
     */
    public final void resolveSsidPrefix() {
        for (String ssidPre : OemUtils.getSsidPrefixes(device)) {
            if (device.ssid.startsWith(ssidPre)) {
                ssidPrefix = ssidPre;
                break;
            }
        }
        if (ssidPrefix == null) {
            ssidPrefix = OemUtils.getPpgSsidPrefix(device);
        }
        // With a non-empty prefix, the field shows it as fixed text. Otherwise the whole current
        // SSID is put in the field for editing and a hint is shown.
        if (ssidPrefix != null && !TextUtils.isEmpty(ssidPrefix)) {
            nameEdit.setFixedText(ssidPrefix);
        } else {
            nameEdit.setText(device.ssid);
            nameEdit.setHint(R.string.setting_hint_camera_new_ssid);
        }
    }

    public final void setListeners() {
        // Only the name field and the confirm-password field get the Enter listener; the
        // new-password field does not.
        nameEdit.addTextChangedListener(nameWatcher);
        nameEdit.setOnKeyListener(onKeyListener);
        confirmPwdEdit.setOnKeyListener(onKeyListener);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                int id = v.getId();
                if (id == R.id.iv_btn_confirm) {
                    // A devType of 8 selects a different confirmation message. Both messages lead
                    // to the same save path.
                    String confirmMessage =  getString(device.devType==8?R.string.wifi_modify_confirm:R.string.wifi_info_modify_confirm);

                    BaseDialog2 dialog2 =  DialogFactory.createTwoButtonDialog(getContext(), confirmMessage, "showConfirmDialog");
                    dialog2.setFirstButtonText(getString(R.string.comm_btn_cancel));
                    dialog2.setSecondButtonText(getString(R.string.comm_btn_confirm));
                    dialog2.setSecondButtonListener((view)-> onConfirm(dialog2,view));
                    dialog2.showForActivity(settingActivity);
                } else if (id == R.id.iv_new_show) {
                    // The view's tag marks the state: null means the password is hidden. Setting
                    // any non-null tag marks it as shown, and clicking again clears the tag and
                    // hides the password.
                    if (v.getTag() == null) {
                        v.setTag("");
                        v.setBackgroundResource(R.drawable.account_btn_display);
                        newPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    } else {
                        v.setTag(null);
                        v.setBackgroundResource(R.drawable.account_btn_hide);
                        newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                } else if (id == R.id.iv_confirm_show) {
                    if (v.getTag() == null) {
                        v.setTag("");
                        v.setBackgroundResource(R.drawable.account_btn_display);
                        confirmPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    } else {
                        v.setTag(null);
                        v.setBackgroundResource(R.drawable.account_btn_hide);
                        confirmPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                }
            }

            // The dialog is dismissed before save runs, so a validation error from save shows on
            // the field with no dialog over it.
            private void onConfirm(BaseDialog2 dialog2, View v){
                dialog2.dismiss();
                save();
            }
        };

        findViewById(R.id.iv_btn_confirm).setOnClickListener(clickListener);
        findViewById(R.id.iv_new_show).setOnClickListener(clickListener);
        findViewById(R.id.iv_confirm_show).setOnClickListener(clickListener);
    }

    /**
     * Returns true in kycam2 app mode, or for the models a88, m6s and m1pro (matched after
     * lower-casing), or when devType is 4. The model check runs only when both model and brand are
     * non-empty.
     */
    public final boolean isPwdFixedLength(){
        if(DalterexSDK.appMode == AppMode.kycam2){
            return true;
        }
        if(!StringUtils.isEmpty(device.model) && !StringUtils.isEmpty(device.brand)) {
            switch (device.model.toLowerCase()) {
                case "a88":
                case "m6s":
                case "m1pro":
                    return true;
            }
        }
        return device.devType == 4;
    }

    /**
     * Returns true only when a non-empty SSID prefix was found and the app is in kycam2 mode, so
     * it depends on resolveSsidPrefix having run first.
     */
    public final boolean isNameEightBit(){
        if(!TextUtils.isEmpty(ssidPrefix) && DalterexSDK.appMode == AppMode.kycam2){
            return true;
        }
        return false;
    }

    /**
     * Accepts one or more ASCII letters or digits and nothing else, so an empty string, spaces and
     * accented letters all fail. The pattern is compiled again on every call.
     */
    public final boolean isAlnum(String str) {
        String regex = "^[A-Za-z0-9]+$";
        Pattern pat = Pattern.compile(regex);
        Matcher mat = pat.matcher(str);

        return mat.matches();
    }

}
