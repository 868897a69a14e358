package com.dalterex.app.ui.activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import androidx.fragment.app.FragmentManager;

import app.util.FileLogger;
import app.util.ThreadUtils;

import app.async.AsyncTask2;
import app.async.TaskUtils;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.activity.fragment.custom.SettingSDCardFormatFragment;
import com.dalterex.app.ui.widget.config.ConfigTableGroup;
import com.dalterex.app.ui.widget.config.ConfigTableView;
import com.dalterex.app.ui.widget.dialogs.BottomSettingSelectDialog;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.base.ui.fragment.AbsFragment;
import com.dalterex.base.ui.fragment.BaseFragment;

import app.boot.ErrCodeStrings;

import app.camera.capability.OemUtils;

import app.util2.StringUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dialog.WaitingDialog;
import dialog.BaseDialog2;

import app.camera.device.SettingTable;
import device.SettingItem;

import app.camera.device.SocUtils;

import app.share.DensityUtil;

import app.ui2.DialogFactory;

public class CameraSettingActivity extends AbsActionbarActivity {
    public static final String TAG;
    public ConfigItem deviceSettings;
    public ConfigItem parkingMode;
    public ConfigItem rowY;
    public ConfigItem audioSettings;
    public ConfigItem currentItem;
    public ConfigItem currentPage;
    public Device device;
    public DeviceParamInfo paramInfo;
    public CameraService cameraService;
    public AbsFragment currentFragment;
    public FrameLayout fragmentContainer;
    public ScrollView scrollView;
    public LinearLayout container;
    public ConfigItem[] groupRows;
    public ConfigItem[] labelItems;
    public ConfigItem rowV;
    public ConfigItem rowW;
    public ConfigItem advancedSettingPage;
    public ConfigItem rowR;
    public ConfigItem rowZ;
    public final int columnCount;
    public final Map<Integer, List<ConfigTableView>> viewsByGroup;
    public final HashMap<Integer, ConfigTableGroup> tableGroups;
    public final Map<Integer, ConfigItem> itemsById;
    public final List<ConfigTableView> allViews;
    public int currentIndex;
    public long lastClickTime;
    public volatile boolean pendingUpdate;
    public final View.OnClickListener nextClickListener;
    public final View.OnClickListener onActionClickListener;
    public final View.OnClickListener fragmentClickListener;
    public final View.OnClickListener onToggleClickListener;

    private void closeSettingPage() {
        // finishFromWorker runs first, so it is reached even when the activity is already
        // finishing.
        finishFromWorker();
        if (isDestroyedOrFinishing()) {
            return;
        }
        finish();
    }
    /**
     * 处理dialog action
     */
    private void handleDialogAction(BaseDialog2 dialog, int action, int arg, View row, View view) {
        dialog.dismiss();
        // Action codes: 101 formats the storage at index arg, 102 resets to factory settings, 221
        // opens the parking mode choice, and 260 runs the reload.
        if (action == 101) {
            formatSdcard(arg);
        } else if (action == 102) {
            resetFactorySettings();
        } else if (action == 221) {
            showSelectDialog(row, 221, paramInfo.parkMode, paramInfo.parkModeLabels);
        } else if (action == 260) {
            reloadSettings();
        }
    }
    private void onSaveSuccess(Integer o) {
        finishFromWorker();
        showError(R.string.comm_msg_set_success);
    }
    /**
     * 更新界面数值
     */
    private void onInputDialogConfirm(BaseDialog2 dialog, View v, SettingItem item, View row) {
        String v0 = dialog.getInput();
        dialog.dismiss();
        submitInputValue(v, item, v0);
    }
    private void onSettingSelected(int newValue, View view, BottomSettingSelectDialog selectSettingDialog,
            List settingOptionList, int index) {
        selectSettingDialog.dismiss();
        SettingTable settingTable = DalterexSDK.settingTable;
        // With no setting table loaded, a null item is passed on.
        SettingItem simpleVar = settingTable != null ? settingTable.getAllItems().get(Integer.valueOf(newValue)) : null;
        applyItemChange(view, newValue, simpleVar, index);
    }
    /**
     * 更新行状态
     */
    public final void refreshRowStates() {
        if (!allViews.isEmpty()) {
            Map<Integer, SettingItem> items = DalterexSDK.settingTable.getAllItems();
            if (items != null) {
                for (ConfigTableView row : allViews) {
                    SettingItem item = items.get(row.getTag());
                    // Rows are looked up by the Integer id that addSettingRow stores as the view
                    // tag, so a row must be tagged before it is added to allViews.
                    if (item.selectedIndex == 255) {
                        row.setTableViewDisable(true);
                        continue;
                    }
                    row.setTableViewDisable(false);
                    if (row.type == 0) {
                        row.setText(ErrCodeStrings.translate(item.options[item.selectedIndex], device));
                    } else if (row.type == 1) {
                        row.setChecked(item.selectedIndex == 1);
                    } else if (row.type == 7) {
                        // Range rows read their current value from defaultIndex, the same field
                        // addSettingRow passes first to setRange.
                        row.rangeBar.setValue(item.defaultIndex);
                    }
                }
            }
        }
    }
    public final void handleBackPress(boolean force) {
        try {
            int backStackCount;
            if (fragmentContainer.getVisibility() == View.VISIBLE) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                backStackCount = fragmentManager.getBackStackEntryCount();
                // A visible fragment may consume back itself; force skips that check and always
                // leaves the fragment.
                if (currentFragment != null && !force && currentFragment.onBackPressed()) {
                    return;
                }

                updateViews2();
                // With more than one back stack entry only the top fragment is popped; with one
                // entry the fragment area animates out and the settings list comes back.
                if (backStackCount > 1) {
                    fragmentManager.popBackStack();
                } else {
                    currentFragment = null;
                    Animation animation = AnimationUtils.loadAnimation(this, getFinishEnterAnim());
                    scrollView.setAnimation(animation);
                    scrollView.setVisibility(View.VISIBLE);
                    animation = AnimationUtils.loadAnimation(this, getFinishExitAnim());
                    animation.setAnimationListener(new AbsFragment.FragmentCloseExitAnimListener(fragmentManager
                            , fragmentContainer));
                    fragmentContainer.setAnimation(animation);
                    setStatusText(getString(R.string.setting_table_title_camera));
                    // 是否存在密码修改
                    if (getIntent().getBooleanExtra("key_modify_password", false) ||
                            getIntent().getBooleanExtra("key_device_storage", false)) {
                        loadSettings();
                    }
                }
            } else {
                loadSettings();
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
            loadSettings();
        }
    }
    public final void showConfirmDialog(View row, int action, String message, int extra) {
        // Formatting is refused before any dialog is shown when the card is reported unplugged and
        // the device has only one storage.
        if (action == 101 && device.status.isTFUnPlugin() && !paramInfo.hasMultiStorage()) {
            showError(R.string.storage_con_dev_sdcard_format_unplugin);
            return;
        }
        BaseDialog2 dialog = DialogFactory.createTwoButtonDialog(this,message,
                "showConfirmDialog");
        dialog.setFirstButtonText(getString(R.string.comm_btn_cancel));
        dialog.setSecondButtonText(getString(R.string.comm_btn_confirm));
        dialog.setSecondButtonListener(v -> {
            handleDialogAction(dialog, action, extra, row, v);
        });
        dialog.showForActivity(this);
    }
    public final void submitInputValue(View v, SettingItem item, String v0) {
        new AsyncTask2<Integer, Integer>() {
            @Override
            public Integer doInBackground(Integer param) {
                return getApiSender(CameraSettingActivity.this).setInputSimpleItemAction(item, getDevice(CameraSettingActivity.this), v0).code;
            }
            @Override
            public void onPostExecute(Integer result) {
                // Code 0 means the device accepted the value; the row then shows item.value
                // instead of the raw text entered.
                if (result == 0) {
                    ConfigTableView confView = (ConfigTableView) v;
                    confView.setText(item.value);
                } else {
                    CameraSettingActivity.this.showError(R.string.comm_msg_save_failed);
                }
            }
        }
                .execute();
    }
    public final String getParkTitle() {
        String title;
        // Power supply mode 2 uses the remote park file title instead of the park protection
        // title.
        if (this.device.params.powerSupplyMode == 2) {
            title = this.getString(R.string.tab_remote_park_file);
        } else {
            title = this.getString(OemUtils.isSpecialGlobalMode() ? R.string.setting_table_name_qucikvideo : R.string.setting_table_name_park_protect_title);
        }
        return title;
    }
    public final String resolveLabel(int labelId, String desc) {
        String label;
        // A custom string for desc wins; if it is blank, labelId is used, and a labelId of 0 or
        // less gives an empty label.
        if (StringUtils.isBlank(label = ErrCodeStrings.getCustom(desc))) {
            label = labelId > 0 ? this.getString(labelId) : "";
        }
        return label;
    }
    public final void formatSdcard(int storageIndex) {
        final WaitingDialog waitingDialog = WaitingDialog.showWaiting(this,
                getString(R.string.storage_con_dev_sdcard_formating), Boolean.TRUE);
        waitingDialog.applyTheme();
        waitingDialog.showTimed(this, SocUtils.getBufferSize(device));
        new AsyncTask2<Object, Integer>() {
            @Override
            public Integer doInBackground(Object o) {
                return getApiSender(CameraSettingActivity.this).setDeviceSdcardFormat(getDevice(CameraSettingActivity.this), storageIndex).code;
            }
            @Override
            public void onPostExecute(Integer integer) {
                // The waiting dialog is dismissed before the destroyed check, so it is closed even
                // if the activity has gone.
                waitingDialog.dismiss();
                if (CameraSettingActivity.this.isDestroyedOrFinishing())
                    return;

                if (integer == 0) {
                    // 如果当前是格式化页则更新页面
                    if (getFragment(CameraSettingActivity.this) instanceof SettingSDCardFormatFragment) {
                        getFragment(CameraSettingActivity.this).updateViews();
                    } else {
                        refreshSettings(CameraSettingActivity.this);
                    }
                }
                CameraSettingActivity.this.showError(integer != 0 ? R.string.storage_msg_dev_sdcard_format_fail :
                        R.string.storage_msg_dev_sdcard_format_success);
            }
        }.execute();
    }

    /**
     * 恢复出厂设置
     */
    public final void resetFactorySettings() {
        final WaitingDialog waitingDialog = WaitingDialog.showWaiting(this, getString(R.string.comm_loading_simple), Boolean.TRUE);
        waitingDialog.showForActivity(this);
        new AsyncTask2<Object, Integer>() {
            @Override
            public Integer doInBackground(Object o) {
                int code = getCameraService(CameraSettingActivity.this).deviceRouter.restoreFactorySettings(getDevice(CameraSettingActivity.this)).code;
                if (code == 0) {
                    // On success only, waits 5 s in the background before returning, so the
                    // waiting dialog stays up until the reload or disconnect below starts.
                    ThreadUtils.sleep(5000L);
                }
                return code;
            }

            @Override
            public void onPostExecute(final Integer result) {
                waitingDialog.dismiss();
                if (CameraSettingActivity.this.isDestroyedOrFinishing())
                    return;
                if (result == 0) {
                    CameraSettingActivity.this.showInfo(R.string.reset_system_cfg_success);
                    // For devApiType 2, 3, 4, 9 and 10 a successful reset ends with a disconnect;
                    // every other type reloads the settings table.
                    if (getDevice(CameraSettingActivity.this).devApiType != 4 && getDevice(CameraSettingActivity.this).devApiType != 2 &&
                            getDevice(CameraSettingActivity.this).devApiType != 9 && getDevice(CameraSettingActivity.this).devApiType != 10 &&
                            getDevice(CameraSettingActivity.this).devApiType != 3) {
                        setQueryRunning(CameraSettingActivity.this, true);
                        new LoadSettingTask(CameraSettingActivity.this).execute();
                    } else {
                        getCameraService(CameraSettingActivity.this).deviceDisconnect(getDevice(CameraSettingActivity.this));
                    }
                } else if (result == 4120) {
                    getCameraService(CameraSettingActivity.this).deviceDisconnect(getDevice(CameraSettingActivity.this));
                } else {
                    CameraSettingActivity.this.showInfo(R.string.reset_system_cfg_failed);
                }
            }
        }.execute();
    }
    public final void reloadSettings() {
        showLoading(10);
        TaskUtils.runAsync(() -> getTpmsResetValue(), (integer) -> onSaveSuccess(integer));
    }
    public final void openRequestedRows() {
        // These extras open one page straight away by simulating a tap on its row.
        if (getIntent().getBooleanExtra("key_modify_password", false)) {
            audioSettings.configView.performClick();
        }

        if (getIntent().getBooleanExtra("key_device_storage", false)) {
            currentItem.configView.performClick();
        }
    }
    public final void addSettingRow(final int id, final SettingItem item, final ConfigTableGroup parent,
                                int groupId, Drawable arrowRightIcon) {
        final ConfigTableView view = new ConfigTableView(this);
        // A group of -1 means there is no string resource, so the plain subtitle is used; the hint
        // falls back from column to imageUrl in the same way.
        view.setName(item.group != -1 ? getString(item.group) : item.subtitle);
        view.setHint(item.column != -1 ? getString(item.column) : item.imageUrl);

        // 背景
        view.setBackgroundResource(R.drawable.row_selector_bg_radius0);
        int type = item.getType();
        // 类型
        view.setType(type);

        // Per-group view lists are created lazily on the first row of each group.
        List<ConfigTableView> group = viewsByGroup.get(groupId);
        if (group == null) {
            group = new ArrayList<>();
            viewsByGroup.put(groupId, group);
        }
        group.add(view);
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);

        if (type == 0) { // 普通选择
            view.setOnClickListener(nextClickListener);
            view.setNextIcon(arrowRightIcon);

            // A selectedIndex of 255 marks an item with no valid selection; the row is disabled
            // and options is never indexed with it.
            if (item.selectedIndex == 255) {
                view.setTableViewDisable(true);
            } else {
                view.setText(ErrCodeStrings.translate(item.options[item.selectedIndex], device));
            }
        } else if (type == 6 || type == 8) {
            view.setOnClickListener(fragmentClickListener);
            view.setNextIcon(arrowRightIcon);

        } else if (type == 5) {
            view.setOnClickListener(onActionClickListener);
            view.setNextIcon(arrowRightIcon);
            view.setText(item.value);

        } else if (type == 1) { // 开关
            // Same 255 rule as for plain choice rows; otherwise index 1 means on and any other
            // value means off.
            if (item.selectedIndex == 255) {
                view.setTableViewDisable(true);
            } else {
                view.setChecked(item.selectedIndex == 1);
            }

            view.setOnClickListener(onToggleClickListener);
        } else if (type == 4) { // 拖动条
            // Slider rows need a fixed 84dp height to fit the bar; all other rows use match_parent
            // width and wrap_content height.
            lp = new LinearLayout.LayoutParams(-1, DensityUtil.dpToPx(this, 84.0F));

            // Icons take precedence: unit and tip text are shown only when neither minimum nor
            // maximum is positive, and nothing is set if both strings are null.
            if (item.minimum > 0 || item.maximum > 0) {
                view.setSeekBarLeftIcon(item.minimum);
                view.setSeekBarRightIcon(item.maximum);
            } else {
                if (item.unit != null || item.tip != null) {
                    view.setSeekBarLeftString(ErrCodeStrings.translateText(item.unit));
                    view.setSeekBarRightString(ErrCodeStrings.translateText(item.tip));
                }
            }
            view.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Uses the same progress / 10 mapping as onStopTrackingTouch, so the label
                    // shown while dragging is the option that will be applied on release.
                    view.setText(ErrCodeStrings.translate(item.options[progress / 10], getDevice
                            (CameraSettingActivity.this)));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    int progress = seekBar.getProgress();
                    // Integer division maps raw progress to an option index. For example, progress
                    // 27 becomes index 2, so every value from 20 to 29 picks the same option.
                    int newProgress = progress / 10;
                    applyItemChange(view, id, item, newProgress);
                    // 对齐
                    seekBar.setProgress(newProgress * 10);

                }
            });
            // The slider works in steps of 10 per option so each option has a wider drag span; max
            // is (labels - 1) * 10. For example, 5 labels give a max of 40, and option index 2
            // sits at progress 20.
            int max = (item.labels.length - 1) * 10;
            view.seekBar.setMax(max);
            // Start position is the selected option scaled by the same factor of 10 used in the
            // max.
            view.seekBar.setProgress(item.selectedIndex * 10);
        } else if (type == 7) {
            view.rangeBar.setRange(item.defaultIndex, item.position, item.flags, item.step, item.description);
            view.rangeBar.setOnOptListener(value -> updateItemView(view, id, item, value));

        }
        // The tag must be the Integer id because refreshRowStates looks it up in the setting
        // table's Integer-keyed map.
        view.setTag(Integer.valueOf(id));
        allViews.add(view);

        parent.addView(view, lp);
    }
    public final void reloadSettingTable() {
        lastClickTime = System.currentTimeMillis();
        cameraService.deviceRouter.settingRouter.updateLabels(device);
        updateViews2();
        refreshRowStates();
        // Set before the task starts so that later work can see a load is pending.
        pendingUpdate = true;
        new LoadSettingTask(this).execute();
    }
    public final void configSliderRows() {
        int sliderHeight = DensityUtil.dpToPx(this, 84.0F);
        ConfigTableView voiceRow = rowZ.configView;
        if (voiceRow != null) {
            // The voice row becomes a slider only with more than two options and either a numeric
            // or hex first option or one of the listed app modes; otherwise it stays a
            // tap-to-choose row.
            if (device != null && this.paramInfo.voiceSpeakerOptions != null && this.paramInfo.voiceSpeakerOptions.length > 2 && (StringUtils.isNumericOrHex(this.paramInfo.voiceSpeakerOptions[0]) || OemUtils.isAppMode(AppMode.papago, AppMode.avylet))) {
                voiceRow.setOnClickListener(null);
                ViewGroup.LayoutParams voiceParams = voiceRow.getLayoutParams();
                voiceParams.height = sliderHeight;
                voiceRow.setLayoutParams(voiceParams);
                voiceRow.setType(4);
                voiceRow.setSeekBarLeftIcon(rowZ.extraFirst);
                voiceRow.setSeekBarRightIcon(rowZ.extraSecond);
                voiceRow.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        voiceRow.setText(ErrCodeStrings.translate(getDeviceParamInfo(CameraSettingActivity.this).voiceSpeakerLabels[progress / 10], getDevice(CameraSettingActivity.this)));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Slider rows built here pass a fixed item id and a null item, unlike rows
                        // built in addSettingRow.
                        applyItemChange(voiceRow, 209, null, seekBar.getProgress() / 10);
                        seekBar.setProgress(seekBar.getProgress() / 10 * 10);
                    }
                });
            } else {
                voiceRow.setOnClickListener(nextClickListener);
            }
        }
        ConfigTableView exposureRow = rowY.configView;
        if (exposureRow != null) {
            if (device != null && this.paramInfo.movieExposureOptions != null && this.paramInfo.movieExposureOptions.length > 0) {
                exposureRow.setOnClickListener(null);
                ViewGroup.LayoutParams exposureParams = exposureRow.getLayoutParams();
                exposureParams.height = sliderHeight;
                exposureRow.setLayoutParams(exposureParams);
                exposureRow.setType(4);
                exposureRow.setSeekBarLeftIcon(rowY.extraFirst);
                exposureRow.setSeekBarRightIcon(rowY.extraSecond);
                exposureRow.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        exposureRow.setText(getDeviceParamInfo(CameraSettingActivity.this).movieExposureLabels[progress / 10]);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        applyItemChange(exposureRow, 210, null, seekBar.getProgress() / 10);
                        seekBar.setProgress(seekBar.getProgress() / 10 * 10);
                    }
                });
            } else {
                exposureRow.setOnClickListener(nextClickListener);
            }
        }
        ConfigTableView gSensorRow = advancedSettingPage.configView;
        if (gSensorRow != null) {
            if (device != null && paramInfo.gSensorOptions != null && paramInfo.gSensorOptions.length > 0 && OemUtils.isAppMode(AppMode.km99)) {
                gSensorRow.setOnClickListener(null);
                ViewGroup.LayoutParams lp = gSensorRow.getLayoutParams();
                // The G-sensor slider is 30 px taller than the other sliders; 30 is added in
                // pixels, not dp.
                lp.height = sliderHeight + 30;
                gSensorRow.setLayoutParams(lp);
                gSensorRow.setType(4);
                gSensorRow.setSeekBarLeftIcon(advancedSettingPage.extraFirst);
                gSensorRow.setSeekBarRightIcon(advancedSettingPage.extraSecond);
                gSensorRow.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        gSensorRow.setText(ErrCodeStrings.translate(getDeviceParamInfo(CameraSettingActivity.this).gSensorLabels[progress / 10], getDevice(CameraSettingActivity.this)));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        applyItemChange(gSensorRow, 202, null, seekBar.getProgress() / 10);
                        seekBar.setProgress(seekBar.getProgress() / 10 * 10);
                    }
                });
                // The G-sensor row is the last one configured, so returning here only skips the
                // fallback click listener.
                return;
            }
            gSensorRow.setOnClickListener(nextClickListener);
        }
    }
}
