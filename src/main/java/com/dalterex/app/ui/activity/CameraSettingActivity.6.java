package com.dalterex.app.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.async.AsyncTask2;
import app.boot.ErrCodeStrings;
import app.camera.capability.OemUtils;
import setting.SettingItem;
import app.ui2.DialogFactory;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.widget.config.ConfigTableGroup;
import com.dalterex.app.ui.widget.dialogs.BottomSettingSelectDialog;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.base.ui.fragment.AbsFragment;

import dialog.BaseDialog2;
import dialog.WaitingDialog;

import text.filter.FilterFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CameraSettingActivity extends AbsActionbarActivity {

    public CameraService cameraService;
    public DeviceParamInfo paramInfo;
    public ScrollView scrollView;
    public LinearLayout container;
    public FrameLayout fragmentContainer;
    public Device device;
    public final int columnCount;
    public final HashMap<Integer, ConfigTableGroup> tableGroups;
    public final Map<Integer, ConfigItem> itemsById;
    public ConfigItem advancedSettingPage;
    public ConfigItem currentPage;
    public ConfigItem[] groupRows;
    public ConfigItem rowW;
    public ConfigItem rowV;
    public ConfigItem rowY;
    public ConfigItem pendingItem;

    public void applySimpleItemSetting(View view, final int itemId, final SettingItem item, final int value) {
        (waitDialog = WaitingDialog.showWaiting(this, getString(com.dalterex.app.R.string.comm_wait_simple), true)).showForActivity(this);
        // The item id is handed to the task and comes back as the doInBackground argument. A
        // result of 0 means success. With a null item no request is sent, 0 is returned, and the
        // page reloads with no error shown.
        new AsyncTask2<Integer, Integer>(itemId) {

            public int itemId = -1;

            @Override
            public Integer doInBackground(Integer integer) {
                this.itemId = integer;
                if (item != null) {
                    return CameraSettingActivity.getApiSender(CameraSettingActivity.this).setSimpleItemAction(integer, CameraSettingActivity.getDevice(CameraSettingActivity.this), value).code;
                }
                return 0;
            }

            @Override
            public void onPostExecute(Integer result) {
                // The wait dialog is dismissed before the destroyed check, so it is closed even
                // when the activity is finishing.
                if ((waitDialog != null) && (waitDialog.isShowing())) {
                    waitDialog.dismiss();
                }
                if (isDestroyedOrFinishing()) {
                    return;
                }
                if (result != 0) {
                    showError(com.dalterex.app.R.string.comm_msg_save_failed);
                }
                // Settings reload after a failure too, so the page shows what the device actually
                // holds.
                onSettingsLoaded(CameraSettingActivity.this);
            }
        }.execute();
    }

    /**
     * Returns true when the change must not go ahead. In that case this method has already shown
     * the hint or dialog, so the caller only needs to stop.
     */
    public final boolean checkAdasMirrorConflict(int itemId, SettingItem item) {
        if (itemId == 469 || itemId == 1507487) {
            // These two items are refused with a hint while powerSupplyMode is 1.
            if (this.paramInfo.powerSupplyMode == 1) {
                showError(com.dalterex.app.R.string.tips_vailable_when_hardwired);
                return true;
            }
        }
        // ADAS tuning is blocked on this model while the image is mirrored
        if (OemUtils.isSpIn(this.device, "HYT") && OemUtils.isModelIn(this.device, "F9 Lite")) {
            // Keys are matched without regard to case.
            if ("LDW_SENSITIVITY".equalsIgnoreCase(item.key)
                    || "LDW_SPEED".equalsIgnoreCase(item.key)
                    || "FCW_SENSITIVITY".equalsIgnoreCase(item.key)
                    || "FCW_SPEED".equalsIgnoreCase(item.key)
                    || "FMW_SENSITIVITY".equalsIgnoreCase(item.key)) {
                // Either mirror flag being 1 is enough to block these ADAS keys.
                if (this.paramInfo.horizontalMirrorMode == 1 || this.paramInfo.verticalMirrorMode == 1) {
                    BaseDialog2 confirmDia = DialogFactory.createOneButtonDialog(this,
                            getString(com.dalterex.app.R.string.tips_adas_no_setting_for_mirroring), "MIRROR_NO_SETTING");
                    confirmDia.setFirstButtonText(getString(com.dalterex.app.R.string.comm_btn_iknown));
                    confirmDia.setFirstButtonListener(view -> onTipDialogButtonClick(confirmDia, view));
                    confirmDia.showForActivity(this);
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressLint("StringFormatInvalid")
    public void showOperationConfirm(View view, int itemId) {
        if (itemId == 101) {
            if (device.params.hasMultiStorage()) {
                int availableCount = 0;
                int availableIndex = 0;
                // availableIndex ends on the last storage whose status is not 2. If none qualify,
                // it stays 0.
                for (int i = 0; i < device.params.storageList.size(); i++) {
                    if (device.params.storageList.get(i).getStatus(device) != 2) {
                        availableCount++;
                        availableIndex = i;
                    }
                }
                // The select dialog lists every sdcard label, not just the available ones.
                if (availableCount > 1) {
                    String[] storageLabels = new String[device.params.sdcardLabels.length];
                    for (int i = 0; i < device.params.sdcardLabels.length; i++) {
                        storageLabels[i] = ErrCodeStrings.translate(device.params.sdcardLabels[i], device);
                    }
                    showSelectDialog(view, 227, -1, storageLabels);
                } else {
                    // The empty string fills the format placeholder. This is why the lint check is
                    // suppressed.
                    showConfirmDialog(view, 101, String.format(getString(com.dalterex.app.R.string.storage_con_dev_sdcard_format_confirm), ""), availableIndex);
                }
            } else {
                // Without multi-storage, index 1 is always passed.
                showConfirmDialog(view, 101, String.format(getString(com.dalterex.app.R.string.storage_con_dev_sdcard_format_confirm), ""), 1);
            }
        } else if (itemId == 102) {
            showConfirmDialog(view, itemId, getString(com.dalterex.app.R.string.reset_system_cfg_confirm), -1);
        } else if (itemId == 221) {
            showConfirmDialog(view, itemId, getString(com.dalterex.app.R.string.setting_table_name_parking_mode_warn), -1);
        } else if (itemId == 260) {
            showConfirmDialog(view, itemId, getString(com.dalterex.app.R.string.tips_need_pair), -1);
        }
    }

    public final void showItemConfirmDialog(View view, int itemId, SettingItem item) {
        // A positive group is used as a string resource for the title. Otherwise the subtitle is
        // shown.
        BaseDialog2 dialog = DialogFactory.createTwoButtonInputDialog(this, item.group > 0 ? getString(item.group) : item.subtitle, "showConfirmDialog");
        dialog.setFirstButtonText(getString(com.dalterex.app.R.string.comm_btn_cancel));
        dialog.setSecondButtonText(getString(com.dalterex.app.R.string.comm_btn_confirm));
        // 465 limits input to 9 upper-case alphanumerics, and 466 to 12 characters from the
        // special-char filter. At most one of these applies.
        if (itemId == 465) {
            dialog.setInputFilters(FilterFactory.buildUpperAlnumFilters(9));
        }
        if (itemId == 466) {
            dialog.setInputFilters(FilterFactory.buildSpecialCharFilters(12));
        }
        dialog.setSecondButtonListener((v) -> {
            onInputDialogConfirm(dialog, view, item, v);
        });
        dialog.showForActivity(this);
    }

    public final void showSelectDialog(View view, int itemId, int checked, String... datas) {
        List<String> list = new ArrayList<>(datas.length);
        // Items 230 and 201 show their labels untranslated. Arrays.asList gives a fixed-size list
        // backed by datas.
        if (itemId != 230 && itemId != 201) {
            for (String data : datas) {
                list.add(ErrCodeStrings.translate(data, device));
            }
        } else {
            list = Arrays.asList(datas);
        }
        new BottomSettingSelectDialog(this, (dialog, value, index) -> {
            onSettingSelected(itemId, view, dialog, value, index);
        }, checked, list).showInActivity(this);
    }

    public final void showSettingFragment(AbsFragment fragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The transaction is added to the back stack so Back pops the fragment.
        // commitAllowingStateLoss avoids an exception after state is saved, but the change can be
        // lost on restore.
        transaction.replace(this.fragmentContainer.getId(), fragment, tag);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
        // The swap animation runs only when the container first appears. Later fragments replace
        // each other inside the visible container.
        if (this.fragmentContainer.getVisibility() != View.VISIBLE) {
            this.fragmentContainer.setAnimation(AnimationUtils.loadAnimation(this, getOpenEnterAnim()));
            this.fragmentContainer.setVisibility(View.VISIBLE);
            this.scrollView.setAnimation(AnimationUtils.loadAnimation(this, getOpenExitAnim()));
            this.scrollView.setVisibility(View.GONE);
        }
    }

}
