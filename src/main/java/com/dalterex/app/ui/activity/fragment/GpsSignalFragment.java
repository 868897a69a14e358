/*
 * Draws GPS signal strengths for a camera device as a bar graph and updates it from event bus
 * messages. attachDevice must be called first: it ties the fragment to the settings activity,
 * stores the device and registers for events, which onDestroy undoes. initData draws the device's
 * stored signal array. GPS_SIGNAL_DATA_CHANGE messages replace the drawn data with the string
 * carried in msg.param.
 */
package com.dalterex.app.ui.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util.FileLogger;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.ui.activity.CameraSettingActivity;
import com.dalterex.app.ui.widget.BargraphView;
import com.dalterex.base.ui.fragment.AbsFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description GPS 信号状态
 */
public class GpsSignalFragment extends AbsFragment {

    /**
     * Set before unregistering, so a message delivered during teardown is ignored.
     */
    public boolean isDestroyed = false;
    public Device device;
    public CameraSettingActivity activity;
    public BargraphView bargraphView;

    public GpsSignalFragment attachDevice(CameraSettingActivity cameraSettingActivity, Device device) {
        init(cameraSettingActivity);
        this.activity = cameraSettingActivity;
        this.device = device;
        EventBus.getDefault().register(this);
        return this;
    }

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.setting_fragment_gpssignal_layout, null);
    }


    @Override
    public void initData() {
        bargraphView.setScale(10, 50);
        bargraphView.setDataStrArray(device.status.gpsSignalArray);
    }

    @Override
    public void onDestroy() {
        isDestroyed = true;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgReceive(CameraEBusMsg msg) {
        // Messages can arrive after registration but before initView binds the graph, or after
        // destruction. Both cases are dropped.
        if (isDestroyed || bargraphView == null) {
            return;
        }
        FileLogger.verbose(TAG, "rev msg1:" + msg.param);
        final int msgId = msg.msgId;
        if (CameraEBusMsg.GPS_SIGNAL_DATA_CHANGE == msgId) {
            bargraphView.setDatas((String) msg.param);
        }
    }

    @Override
    public void initView() {
        bargraphView = (BargraphView) findViewById(R.id.bargraph_view);
    }
}
