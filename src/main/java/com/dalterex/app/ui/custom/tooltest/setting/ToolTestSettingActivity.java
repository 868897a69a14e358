package com.dalterex.app.ui.custom.tooltest.setting;

import android.text.Editable;
import android.widget.EditText;

import app.navigation2.ScreenLauncher;
import app.tool.ToolSettingBean;

import com.dalterex.app.databinding.ActivityToolsTestSettingBinding;
import com.dalterex.base.ui.activity.AbsViewBindingActivity;

/**
 * Settings of the factory test tool: which camera Wi-Fi networks to test (name prefix, password,
 * minimum signal), whether to go on to the next camera by itself and after how many seconds.
 * "Add camera" starts the test preview with these settings.
 */
public class ToolTestSettingActivity extends AbsViewBindingActivity<ActivityToolsTestSettingBinding> {

    public final ToolSettingBean settings = new ToolSettingBean();

    @Override
    public void initViews() {
        binding.etWifiSign.setText(String.valueOf(settings.wifiSign));
        binding.etConnectInterval.setText(String.valueOf(settings.autoConnectNexDeviceDuration));
        binding.settingAutoConnect.setChecked(settings.isWifiAutoConnect);
        // A switch row toggles only when it has a listener (ConfigTableView.bindListeners).
        binding.settingAutoConnect.setOnClickListener(v -> settings.isWifiAutoConnect = binding.settingAutoConnect.isChecked());
        binding.btnAddCamera.setOnClickListener(v -> {
            readSettings();
            ScreenLauncher.openToolTestPreview(this, settings);
        });
    }

    /** Empty number fields keep the bean's defaults. */
    public void readSettings() {
        settings.wifiNamePre = text(binding.etWifiNamePre);
        settings.wifiPassword = text(binding.etWifiPassword);
        settings.wifiSign = number(binding.etWifiSign, settings.wifiSign);
        settings.autoConnectNexDeviceDuration = number(binding.etConnectInterval, settings.autoConnectNexDeviceDuration);
        settings.isWifiAutoConnect = binding.settingAutoConnect.isChecked();
    }

    public static String text(EditText editText) {
        Editable text = editText.getText();
        return text == null ? "" : text.toString().trim();
    }

    public static int number(EditText editText, int fallback) {
        try {
            return Integer.parseInt(text(editText));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
