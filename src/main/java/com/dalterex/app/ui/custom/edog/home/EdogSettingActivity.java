/*
 * Shows the settings of one device, chosen by the DEV_UUID extra, and hands every read and write
 * to EdogSettingViewModel. LiveData from the view model drives the loading dialog, closes the
 * screen when the device is lost or a save reports success, and rebuilds two setting groups. The
 * rows are built by item type, and each row's click goes to an option sheet, a text input dialog
 * or a switch toggle, each of which ends in a view model call. checkIntentExtras has to create the
 * view model before initData observes it. A device-disconnected bus message also closes the
 * screen.
 */
package com.dalterex.app.ui.custom.edog.home;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.util.ViewHelper;

import app.toast.ToastUtil;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.ui.widget.config.ConfigTableView;
import com.dalterex.app.ui.widget.dialogs.BottomSettingSelectDialog;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.base.widget.config.ConfigTableGroup;

import app.ui2.DialogFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.viewmodel.ViewModelProviders;

import dialog.BaseDialog2;

import app.boot.ErrCodeStrings;

import app.camera.device.SettingItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.devicesettings.EdogSettingViewModel;

public class EdogSettingActivity extends AbsActionbarActivity {

    /**
     * Assigned only in checkIntentExtras, and only when the bundle is non-null; initData and every
     * listener dereference it.
     */
    public EdogSettingViewModel viewModel;

    public TextView bottomTipsView;
    public ConfigTableGroup baseSettingGroup;
    public ConfigTableGroup universalSettingGroup;

    @Override
    public boolean checkIntentExtras(@Nullable Bundle arguments) {
        // With no extras the view model is never created, and false is returned.
        if (arguments == null) {
            return false;
        }

        viewModel = ViewModelProviders.getViewModel(this, EdogSettingViewModel.class);
        viewModel.selectDevice(arguments.getString("DEV_UUID"));
        return super.checkIntentExtras(arguments);
    }

    @Override
    public void initData() {
        super.initData();
        EventBus.getDefault().register(this);
        viewModel.getLoadingLiveData().observe(this, this::onBusyChanged);
        // Only a null device matters here; it means the selected device went away.
        viewModel.selectedDevice.observe(this, this::onDeviceLost);
        // A true result means the save succeeded, and the screen closes after a toast.
        viewModel.saveResult.observe(this, this::onResetResult);
        // The radar settings fill the base group and the device info fills the universal group.
        viewModel.radarSettings.observe(this, this::onBaseSettingsChanged);
        viewModel.deviceInfoItems.observe(this, this::onUniversalSettingsChanged);
        loadData();
    }

    private void onBusyChanged(Boolean aBoolean) {
        if (aBoolean) {
            showLoading(20);
        } else {
            dismissLoading();
        }
    }

    private void onDeviceLost(Device aDevice) {
        // Non-null device updates are ignored.
        if (aDevice == null) {
            ToastUtil.showLong(R.string.device_lost);
            finish();
        }
    }

    private void onResetResult(Boolean aBoolean) {
        // A false result is ignored, so the screen stays open.
        if (aBoolean) {
            ToastUtil.showLong(R.string.reset_system_cfg_success);
            finish();
        }
    }

    private void onBaseSettingsChanged(Map<Integer, SettingItem> aSettingItemMap) {
        // The bottom tip is shown only while the base group has at least one setting.
        ViewHelper.setVisible(!aSettingItemMap.isEmpty(), bottomTipsView);
        fillSettings(aSettingItemMap, baseSettingGroup);
    }

    private void onUniversalSettingsChanged(Map<Integer, SettingItem> aSettingItemMap) {
        fillSettings(aSettingItemMap, universalSettingGroup);
    }

    @Override
    public void initViews() {
        super.initViews();
        bottomTipsView = findViewById(R.id.tv_bottom_tips);
        baseSettingGroup = findViewById(R.id.ctg_base_setting);
        universalSettingGroup = findViewById(R.id.ctg_universal_setting);
    }

    @Override
    public void loadData() {
        super.loadData();
        viewModel.reloadSettings();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edgo_machine_setting;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.settings);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceMsgReceive(CameraEBusMsg<?> msg) {
        if (msg.msgId == CameraEBusMsg.DEVICE_DISCONNECTED) {
            finish();
        }
    }

    /**
     * Clears the group's rows, then adds one row per available item, in the map's iteration order, so each
     * new emission replaces the rows already there.
     */
    public final void fillSettings(Map<Integer, SettingItem> aSettingItemMap, ConfigTableGroup aGroup) {
        // Keeps the first two children and removes every child after them; for example, a group
        // with 5 children loses 3.
        aGroup.removeViews(2, aGroup.getChildCount() - 2);
        ConfigTableView view;
        ViewGroup.LayoutParams params;
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.common_btn_next);
        for (SettingItem item : aSettingItemMap.values()) {
            if (!item.isAvailable()) {
                continue;
            }

            view = new ConfigTableView(this);
            // A group of -1 means there is no string resource, so the item's subtitle is used as
            // the label.
            view.setName(item.group != -1 ? getString(item.group) : item.subtitle);
            view.setBackgroundResource(R.drawable.row_selector_bg_radius0);
            view.setTextColor(R.color.color_font_normal);
            int itemType = item.getType();
            view.setType(itemType);
            params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Type 0 is a choice row that shows the translated label of its selected option. This
            // check is separate from the chain below, but 0 matches none of that chain's branches.
            if (itemType == 0) {
                view.setOnClickListener(rowClickListener);
                view.setNextIcon(drawable);
                view.setText(ErrCodeStrings.translateText(item.options[item.selectedIndex]));
            }
            // Type 9 shows read-only text, type 1 is a switch that is checked when selectedIndex
            // is 1, and type 5 opens the text input dialog. Rows of any other type get no click
            // listener.
            if (itemType == 9) {
                view.setText(item.value);
            } else if (itemType == 1) {
                view.setChecked(item.selectedIndex == 1);
                view.setOnClickListener(switchClickListener);
            } else if (itemType == 5) {
                view.setOnClickListener(nextClickListener);
                view.setNextIcon(drawable);
                view.setText(item.value);
            }
            // The tag carries the item so the shared listeners can recover which setting a row
            // belongs to.
            view.setTag(item);
            aGroup.addView(view, params);
        }
    }

    public final View.OnClickListener rowClickListener = v -> {
        SettingItem item = (SettingItem) v.getTag();
        showSelectDialog(v, item, item.selectedIndex, item.options);
    };

    public final View.OnClickListener nextClickListener = v -> {
        SettingItem item = (SettingItem) v.getTag();
        showInputDialog(v, item);
    };

    public final View.OnClickListener switchClickListener = v -> {
        ConfigTableView view = (ConfigTableView) v;
        SettingItem item = (SettingItem) v.getTag();
        // 复选 toggle
        int checkIndex = view.isChecked() ? 1 : 0;
        onSwitchChanged(v, item, checkIndex);
    };

    public final void showInputDialog(View v, SettingItem item) {
        // This title check tests group > 0, while fillSettings tests group != -1, so the two can
        // pick different labels for the same item.
        BaseDialog2 dialog = DialogFactory.createTwoButtonInputDialog(this,
                item.group > 0 ? getString(item.group) : item.subtitle,
                "showConfirmDialog");
        dialog.setFirstButtonText(getString(R.string.comm_btn_cancel));
        dialog.setSecondButtonText(getString(R.string.comm_btn_confirm));
        // Input is limited to 16 characters.
        dialog.setInputFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        dialog.getInputEdit().setText(item.value);
        dialog.setSecondButtonListener(view -> onInputConfirmed(dialog, v, item, view));
        dialog.showForActivity(this);
    }

    public final void showSelectDialog(View v, SettingItem item, int aIndex, String... aItems) {
        // 恢复出厂设置时,显示弹框
        if (item.key.equalsIgnoreCase("restore_factory")) {
            // The case-insensitive key "restore_factory" gets a confirmation dialog instead of an
            // option list, and confirming it calls bindEdog.
            BaseDialog2 dialog = DialogFactory.createTwoButtonDialog(this,
                    getString(R.string.tips_restoring_factory), "showConfirmDialog");
            dialog.setFirstButtonText(getString(R.string.comm_btn_cancel));
            dialog.setSecondButtonText(getString(R.string.comm_btn_confirm));
            dialog.setSecondButtonListener(view -> onRestoreConfirmed(dialog, view));
            dialog.showForActivity(this);
        } else {
            // Option labels are translated before display, and aIndex marks the preselected entry.
            List itemList = new ArrayList<>(aItems.length);
            for (String item1 : aItems) {
                itemList.add(ErrCodeStrings.translateText(item1));
            }

            BottomSettingSelectDialog optionsDialog = new BottomSettingSelectDialog(this,
                    (dialog, os, index) -> onOptionSelected(v, item, dialog, os, index),
                    aIndex, itemList);
            optionsDialog.showInActivity(this);
        }
    }

    private void onInputConfirmed(BaseDialog2 dialog, View v, SettingItem item, View button) {
        String text = dialog.getInput();
        // The text is read before dismissing, then forwarded as the new device name.
        dialog.dismiss();
        viewModel.applyDeviceName(v, item, text);
    }

    private void onRestoreConfirmed(BaseDialog2 dialog, View button) {
        dialog.dismiss();
        viewModel.bindEdog();
    }

    private void onOptionSelected(View v, SettingItem item, BottomSettingSelectDialog dialog, List selected, final int index) {
        dialog.dismiss();
        // The list position chosen in the sheet becomes the setting's new index.
        onSwitchChanged(v, item, index);
    }

    public final void onSwitchChanged(View v, SettingItem item, final int index) {
        // Indexes below -1 are dropped, while -1 itself still reaches applySetting.
        if (index < -1) return;
        viewModel.applySetting(v, item, index);
    }
}
