package com.dalterex.app.ui.activity.fragment.custom;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalterex.app.R;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.ui.activity.CameraSettingActivity;
import com.dalterex.app.ui.widget.config.ConfigTableGroup;
import com.dalterex.app.ui.widget.config.ConfigTableView;
import com.dalterex.app.ui.widget.dialogs.BottomSettingSelectDialog;
import com.dalterex.base.ui.fragment.AbsFragment;

import app.async.AsyncTask2;
import app.camera.device.SettingItem;
import app.camera.device.SettingTable;
import app.camera.menu2.AiSettingMenu;
import app.command.RemoteCommandExecutor;
import dialog.WaitingDialog;

import java.util.Arrays;

/**
 * AI setting page of KAIYI devices: one row per AI item the device reported; a switch or a chosen
 * option is sent to the device as "set&property=KEY&value=LABEL".
 */
public class SettingAiKaiyiFragment extends AbsFragment {
    public CameraSettingActivity activity;
    public Device device;
    public SettingTable config;
    public ConfigTableGroup settingGroup;

    /**
     * The device's cmdMap must be an AiSettingMenu whose aiMenuValues were fetched.
     */
    public SettingAiKaiyiFragment setup(CameraSettingActivity act, Device device) {
        super.init(act);
        activity = act;
        this.device = device;
        this.config = ((AiSettingMenu) device.cmdMap).aiMenuValues;
        return this;
    }

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.setting_fragment_kaiyi_aisetting_layout, null);
    }

    @Override
    public void initView() {
        settingGroup = (ConfigTableGroup) findViewById(R.id.setting_group);
        Drawable next = activity.getDrawable(R.drawable.common_btn_next);
        for (SettingItem item : config.items.values()) {
            if (!item.isAvailable()) {
                continue;
            }
            ConfigTableView row = new ConfigTableView(activity);
            row.setName(item.subtitle);
            row.setBackgroundResource(R.drawable.row_selector_bg_radius0);
            int type = item.getType();
            row.setType(type == SettingItem.TYPE_SWITCH ? SettingItem.TYPE_SWITCH : SettingItem.TYPE_TEXT);
            if (type == SettingItem.TYPE_SWITCH) {
                row.setChecked(item.selectedIndex == 1);
                // The click has already flipped the switch, so its state is the value to send.
                row.setOnClickListener(v -> send(row, item, row.isChecked() ? "ON" : "OFF"));
            } else {
                row.setNextIcon(next);
                row.setText(item.labels[item.selectedIndex]);
                row.setOnClickListener(v -> new BottomSettingSelectDialog(activity, (dialog, labels, index) -> {
                    dialog.dismiss();
                    send(row, item, item.labels[index]);
                }, item.selectedIndex, Arrays.asList(item.labels)).showInActivity(activity));
            }
            settingGroup.addView(row, new LinearLayout.LayoutParams(-1, -2));
        }
    }

    @Override
    public void initData() {
    }

    /**
     * On success the item keeps the new value; on failure a switch row is flipped back.
     */
    public void send(ConfigTableView row, SettingItem item, String label) {
        final WaitingDialog waitingDialog = WaitingDialog.showWaiting(activity, getString(R.string.comm_wait_simple), true);
        waitingDialog.showForActivity(activity);
        new AsyncTask2<Object, Integer>() {
            @Override
            public Integer doInBackground(Object parameter) {
                AbsApi api = AbsApi.Config_Simple_Setting;
                api.label = "set&property=" + item.key + "&value=" + label;
                return RemoteCommandExecutor.executeSimple(device, api).faultNo;
            }

            @Override
            public void onPostExecute(Integer code) {
                waitingDialog.dismiss();
                if (code == 0) {
                    item.value = label;
                    item.selectedIndex = Arrays.asList(item.labels).indexOf(label);
                    if (item.getType() == SettingItem.TYPE_SWITCH) {
                        item.selectedIndex = "ON".equalsIgnoreCase(label) ? 1 : 0;
                    } else {
                        row.setText(label);
                    }
                    return;
                }
                if (item.getType() == SettingItem.TYPE_SWITCH) {
                    row.setChecked(!row.isChecked());
                }
                activity.showError(R.string.comm_msg_save_failed);
            }
        }.execute();
    }
}
