/*
 * Shows a bottom sheet with one device's model, name, firmware, ID and last connection time, and
 * lets the user delete that device. The constructor stores the Device. initView looks up the text
 * views, and initData then fills them, so initView has to run first. Deleting goes through several
 * steps in order. The delete tap opens a confirmation dialog. Confirming shows a loading indicator
 * and runs deleteDevice through TaskUtils. notifyDeleteCallback then calls the optional callback,
 * closes the sheet and hides the indicator.
 */
package com.dalterex.app.ui.widget.dialogs;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.async.TaskUtils;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.widget.dialogs.BottomFragmentDialog;

import app.functional.ValueCallback2;

import app.camera.capability.OemUtils;

import app.ui2.DialogFactory;

import app.util2.TimeUtils;

import dialog.BaseDialog2;

public class BottomDeviceInfoDialog extends BottomFragmentDialog {
    public Device device;
    public TextView modelTitleView;
    public TextView modelView;
    public TextView nameTitleView;
    public TextView nameView;
    public TextView firmwareTitleView;
    public TextView firmwareView;
    public TextView deviceIdTitleView;
    public TextView deviceIdView;
    public TextView lastConnectTitleView;
    public TextView lastConnectView;
    public TextView cancelView;
    public TextView deleteView;

    public ValueCallback2<Device> deleteCallback;

    /**
     * This constructor leaves device null, and initData reads device fields directly, so device
     * must be assigned before the dialog is shown.
     */
    public BottomDeviceInfoDialog() {}

    public BottomDeviceInfoDialog(BaseActivity activity, Device device) {
        super(activity, R.layout.dialog_bottom_device_info_layout);
        this.device = device;
    }

    @Override
    public void initView() {
        modelTitleView = (TextView) findViewById(R.id.tv_device_model_title);
        modelView = (TextView) findViewById(R.id.tv_device_model);
        nameTitleView = (TextView) findViewById(R.id.tv_device_name_title);
        nameView = (TextView) findViewById(R.id.tv_device_name);
        firmwareTitleView = (TextView) findViewById(R.id.tv_fw_title);
        firmwareView = (TextView) findViewById(R.id.tv_fw);
        deviceIdTitleView = (TextView) findViewById(R.id.tv_device_id_title);
        deviceIdView = (TextView) findViewById(R.id.tv_device_id);
        lastConnectTitleView = (TextView) findViewById(R.id.tv_last_connect_time_title);
        lastConnectView = (TextView) findViewById(R.id.tv_last_connect_time);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        deleteView = (TextView) findViewById(R.id.tv_delete);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initData() {
        modelTitleView.setText(getString(R.string.quality_device_model) + ":");
        // The model is shown only when it is non-empty and OemUtils.isNotExcludedModel accepts the
        // device; otherwise a dash is shown.
        String model = !TextUtils.isEmpty(device.model) && OemUtils.isNotExcludedModel(device) ?
                device.model : "-";
        modelView.setText(model);

        nameTitleView.setText(getString(R.string.quality_device_name) + ":");
        // The SSID takes precedence over deviceName, with a dash as the last resort. For example,
        // an empty ssid and a deviceName of "Cam1" display "Cam1".
        String deviceName = null;
        if (!TextUtils.isEmpty(device.ssid))
            deviceName = device.ssid;
        else if (!TextUtils.isEmpty(device.deviceName))
            deviceName = device.deviceName;
        if (deviceName == null)
            deviceName = "-";
        nameView.setText(deviceName);

        firmwareTitleView.setText(getString(R.string.lable_firmware_version) + ":");
        // Line breaks in the firmware string become spaces so it shows on one line, e.g. "1.2\nb5"
        // becomes "1.2 b5".
        String version = (!TextUtils.isEmpty(device.version)) ? device.version.replace("\n", " ") : "-";
        firmwareView.setText(version);

        deviceIdTitleView.setText(getString(R.string.quality_device_devid) + ":");
        // The device ID row shows the device's bssid, or a dash when it is empty.
        deviceIdView.setText(!TextUtils.isEmpty(device.bssid) ? device.bssid : "-");

        lastConnectTitleView.setText(getString(R.string.lable_last_connect_time) + ":");
        lastConnectView.setText(TimeUtils.formatDateTime(device.lastAccessDate, true));

        cancelView.setOnClickListener(this::onCancelClick);
        deleteView.setOnClickListener(this::onDeleteClick);
    }

    private void onCancelClick(View view){
        dismiss();
    }

    private void onDeleteClick(View view){
        showDeleteConfirm(device);
    }


    /**
     * Returns this so the callback can be chained onto construction before the dialog is shown.
     */
    public BottomDeviceInfoDialog setDeleteCallback(ValueCallback2<Device> callback){
        this.deleteCallback = callback;
        return this;
    }

    /**
     * Runs as the completion step of the async delete. The callback is optional, and the sheet is
     * dismissed and the loading indicator hidden whether or not a callback is set.
     */
    private void notifyDeleteCallback(Device device){
        if (deleteCallback != null){
            deleteCallback.invoke(device);
        }
        dismiss();
        activity2.dismissLoading();
    }

    /**
     * Asks for confirmation before deleting; the second button is the delete action and is
     * coloured with the warning colour.
     */
    public final void showDeleteConfirm(Device device) {
        BaseDialog2 dialog = DialogFactory.createTwoButtonDialog(activity2,
                getString(R.string.comm_confirm_delete), "con_confirm_delete_camera");
        dialog.setSecondButtonColor(R.color.color_front_warn);
        dialog.setSecondButtonListener((v) -> {
            // The confirmation dialog is closed before the loading indicator appears, so the two
            // are not shown together.
            dialog.dismiss();
            activity2.showLoading(10);
            // deleteDevice is passed as the task and notifyDeleteCallback as the follow-up, so the
            // callback is meant to run after the service delete call.
            TaskUtils.runAsyncVoid(()-> deleteDevice(device), ()->notifyDeleteCallback(device));
        });
        dialog.showForActivity(activity2);
    }


    /**
     * Static, so it needs no dialog instance. It looks up the CameraService module and asks it to
     * delete the device.
     */
    public static void deleteDevice(Device device){
        CameraService camOperate = DalterexSDK.getModule(CameraService.class);
        camOperate.deviceDelete(device);
    }


}
