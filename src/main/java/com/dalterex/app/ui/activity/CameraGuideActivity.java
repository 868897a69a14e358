package com.dalterex.app.ui.activity;

import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.VWifiInfo;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.databinding.DialogCameraGuideLayoutBinding;
import com.dalterex.base.ui.activity.AbsViewBindingActivity;
import com.xiaojinzi.component.anno.RouterAnno;

/**
 * Guide for adding a camera: the user joins the camera's Wi-Fi in the phone settings, and on
 * return the page hands the joined Wi-Fi back as "device_wifi_info" with RESULT_OK.
 */
@RouterAnno(host = "app", path = "device_guide")
public class CameraGuideActivity extends AbsViewBindingActivity<DialogCameraGuideLayoutBinding> {
    public static final String EXTRA_WIFI_INFO = "device_wifi_info";

    public boolean wifiSettingsOpened;

    @Override
    public void initViews() {
        binding.ivBack.setOnClickListener(v -> finish());
        binding.btnCloseDialog.setOnClickListener(v -> finish());
        binding.btnConCamera.setOnClickListener(v -> openWifiSettings());
        binding.btnAddCamera.setOnClickListener(v -> openWifiSettings());
        binding.ivBtnScanCamera.setOnClickListener(v -> openWifiSettings());
        // Help shows or hides the hint texts.
        binding.btnAddHelp.setOnClickListener(v -> {
            int visibility = binding.ivHintDesc.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
            binding.ivHintDesc.setVisibility(visibility);
            binding.ivHintPwd.setVisibility(visibility);
        });
    }

    public void openWifiSettings() {
        wifiSettingsOpened = true;
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!wifiSettingsOpened) {
            return;
        }
        wifiSettingsOpened = false;
        PhoneService phoneService = DalterexSDK.getModule(PhoneService.class);
        VWifiInfo wifiInfo = phoneService == null ? null : phoneService.netMgr.getCurrWifi();
        // Back from the settings without a Wi-Fi joined (Android's "<unknown ssid>"), the guide stays open.
        if (wifiInfo != null && !TextUtils.isEmpty(phoneService.netMgr.getValidConnectedSsid())) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_WIFI_INFO, wifiInfo));
            finish();
        }
    }
}
