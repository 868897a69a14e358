package com.dalterex.app.ui.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.databinding.SettingFragmentVoltageLevelLayoutBinding;
import com.dalterex.app.ui.activity.CameraSettingActivity;
import com.dalterex.base.ui.fragment.AbsFragment;

/**
 * Parking voltage protection page: the wheel lists the device's voltage levels, and confirm sends
 * the chosen one as setting 229.
 */
public class VoltageLevelFragment extends AbsFragment {
    public CameraSettingActivity activity;
    public CameraService cameraService;
    public Device device;
    public SettingFragmentVoltageLevelLayoutBinding binding;

    public VoltageLevelFragment setup(CameraSettingActivity act, CameraService cameraService, Device device) {
        super.init(act);
        this.activity = act;
        this.cameraService = cameraService;
        this.device = device;
        return this;
    }

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup container) {
        binding = SettingFragmentVoltageLevelLayoutBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void initView() {
        binding.voltageTypeItemWheel.setVisibility(View.GONE);
        binding.confirmButton.setOnClickListener(v -> {
            activity.applyItemChange(null, 229, null, binding.voltageTypeWheel.getSelectedIndex());
            activity.onBackPressed();
        });
    }

    @Override
    public void initData() {
        DeviceParamInfo info = device.params;
        binding.voltageTitleName.setText(info.voltage == 0 ? "" : info.voltage + "V");
        binding.voltageTips.setText(R.string.modify_device_voltage_warnning);
        binding.voltageTypeWheel.setItems(info.voltageLabels, info.voltageIndex);
    }
}
