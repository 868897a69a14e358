package com.dalterex.app.ui.activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.FileLogger;

import app.async.AsyncTask2;
import app.async.TaskUtils;
import app.toast.ToastUtil;
import com.dalterex.app.R;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.AbsDevApiSender;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.widget.config.ConfigTableGroup;
import com.dalterex.app.ui.widget.config.ConfigTableView;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.base.ui.fragment.AbsFragment;
import com.dalterex.base.ui.fragment.BaseFragment;

import settings.DevSettingsHolder;

import java.util.HashMap;
import java.util.Map;
import dialog.BaseDialog2;
import options.SettingItem;

public class CameraSettingActivity extends AbsActionbarActivity {
    public static final String TAG;

    public Device device;
    public CameraService cameraService;
    public AbsDevApiSender apiSender;
    public DevSettingsHolder apiHelper;
    public DeviceParamInfo paramInfo;
    public LinearLayout container;
    public AbsFragment currentFragment;
    public ConfigItem currentPage;
    public ConfigItem currentItem;
    public TextView statusText;
    /**
     * Written through setQueryRunning. It is volatile so that a change is visible to code reading
     * it on another thread.
     */
    public volatile boolean pendingUpdate;
    public final Map<Integer, ConfigItem> itemsById;
    public final HashMap<Integer, ConfigTableGroup> tableGroups;
    public ConfigItem settingRow;
    public ConfigItem menuRow;
    public ConfigItem camCountItem;
    public boolean settingsChanged;

    /**
     * These static accessors give LoadSettingTask and other helpers access to the activity's
     * fields and methods. Each setter returns the value it stored.
     */
    public static DeviceParamInfo getParamInfo(CameraSettingActivity activity) {
        return activity.paramInfo;
    }

    public static boolean checkItemEnabled(CameraSettingActivity activity, int id, SettingItem item) {
        return activity.isItemEnabled(id, item);
    }

    public static void dispatchMultiOptionClick(CameraSettingActivity activity, View view, int id, int index, String[] values) {
        activity.onMultiOptionClick(view, id, index, values);
    }

    public static AbsFragment getCurrentFragment(CameraSettingActivity activity) {
        return activity.currentFragment;
    }

    public static AbsFragment setCurrentFragment(CameraSettingActivity activity, AbsFragment fragment) {
        activity.currentFragment = fragment;
        return fragment;
    }

    public static void openFragment(CameraSettingActivity activity, AbsFragment fragment) {
        activity.showFragment(fragment);
    }

    public static DevSettingsHolder getApiHelper(CameraSettingActivity activity) {
        return activity.apiHelper;
    }

    public static AbsDevApiSender getApiSender(CameraSettingActivity activity) {
        return activity.apiSender;
    }

    public static boolean isSettingsChanged(CameraSettingActivity activity) {
        return activity.settingsChanged;
    }

    public static boolean setSettingsChanged(CameraSettingActivity activity, boolean settingsChanged) {
        activity.settingsChanged = settingsChanged;
        return settingsChanged;
    }

    public static Device getDevice(CameraSettingActivity activity) {
        return activity.device;
    }

    public static CameraService getCameraService(CameraSettingActivity activity) {
        return activity.cameraService;
    }

    public static boolean checkVoltageInfo(CameraSettingActivity activity, DeviceParamInfo info) {
        return activity.hasVoltageInfo(info);
    }

    public static void dispatchSwitchItemClick(CameraSettingActivity activity, View view, int id, SettingItem item) {
        activity.onSwitchItemClick(view, id, item);
    }

    public static void reloadSettings(CameraSettingActivity activity) {
        activity.initSettingViews();
    }

    public static boolean setQueryRunning(CameraSettingActivity activity, boolean running) {
        activity.pendingUpdate = running;
        return running;
    }

    public static void onSettingsLoaded(CameraSettingActivity activity) {
        activity.showSettingViews();
    }

    public static Map getItemsById(CameraSettingActivity activity) {
        return activity.itemsById;
    }

    public static ConfigItem getCamCountItem(CameraSettingActivity activity) {
        return activity.camCountItem;
    }

    public static void dispatchTextItemClick(CameraSettingActivity activity, View view, int id, String value, int index) {
        activity.handleTextItem(view, id, value, index);
    }

    @Override
    public void onFragmentAttached(BaseFragment fragment) {
        onBackPressed();
    }

    /**
     * One row or group in the settings table. SETTING_GROUP and SETTING_ITEM are the values stored
     * in mode. Only the seven-argument constructor rewrites mode from its option lists.
     */
    public static class ConfigItem {
        public static final int SETTING_GROUP = 1;
        public static final int SETTING_ITEM = 2;
        public int id;
        public String title;
        public String description;
        public View itemView;
        public int type;
        public int mode;
        public String[] options;
        public String[] optionValues;
        public int extraFirst, extraSecond;
        public ConfigTableView configView;

        public ConfigItem(int id, int type, String title) {
            this(id, type, title, null);
        }

        public ConfigItem(int id, int type, String title, String description) {
            this.id = id;
            this.type = type;
            this.title = title;
            this.description = description;
        }

        public ConfigItem(int id, int type, int mode, String title) {
            this(id, type, mode, title, null);
        }

        public ConfigItem(int id, int type, int mode, String title, String description) {
            this.id = id;
            this.type = type;
            this.mode = mode;
            this.title = title;
            this.description = description;
        }

        public ConfigItem(int id, int type, int mode, String title, String description, String[] options,
                          String[] optionValues) {
            this.id = id;
            this.type = type;
            this.mode = mode;
            this.title = title;
            this.description = description;
            this.options = options;
            this.optionValues = optionValues;

            // OFF/ON style options, or missing option lists, switch the item to SETTING_GROUP mode
            if (options != null && options.length == 2 && options[0].equalsIgnoreCase("OFF")) {
                this.mode = SETTING_GROUP;
            }

            // Unlike the display options, both stored values must match, case-insensitively, in
            // this order: {"off", "on"} qualifies but {"ON", "OFF"} does not.
            if (optionValues != null && optionValues.length == 2
                    && optionValues[0].equalsIgnoreCase("OFF")
                    && optionValues[1].equalsIgnoreCase("ON")) {
                this.mode = SETTING_GROUP;
            }

            // This runs last, so a missing option or value list always forces SETTING_GROUP,
            // whatever mode was passed in.
            if (options == null || optionValues == null) {
                this.mode = SETTING_GROUP;
            }
        }

        /**
         * Delegates to the five-argument constructor, so options stay null and mode is kept
         * exactly as passed.
         */
        public ConfigItem(int id, int type, int mode, String title, int extraFirst, int extraSecond) {
            this(id, type, mode, title, null);
            this.extraFirst = extraFirst;
            this.extraSecond = extraSecond;
        }
    }

    public final void loadSettings() {
        TaskUtils.runOnNewThread(this::finishFromWorker);
    }

    public final class LoadSettingTask extends AsyncTask2<CameraSettingActivity, Boolean> {
        public boolean recordStopped = false;

        public LoadSettingTask(CameraSettingActivity params) {
            super(params);
        }


        @Override
        public Boolean doInBackground(CameraSettingActivity host) {
            // Read the recording state before entering the settings UI, because entering it can
            // stop recording. The toast depends on seeing that change.
            boolean wasRecording = CameraSettingActivity.getDevice(host).recordInfo.isStarted;
            CameraSettingActivity.getCameraService(host).deviceRouter.intoSettingUi(CameraSettingActivity.getDevice(host), true);
            // Set only on a true-to-false change, so a camera that was already idle never produces
            // the "recording off" toast.
            if (wasRecording && !CameraSettingActivity.getDevice(host).recordInfo.isStarted) {
                recordStopped = true;
            }

            // SD-card presence is queried before the setting items are loaded, on the worker
            // thread.
            CameraSettingActivity.getCameraService(host).cmdSender.sdcardPresentQuery(CameraSettingActivity.getDevice(host));
            CameraSettingActivity.getCameraService(host).deviceRouter.loadingItemsIntoSetting(CameraSettingActivity.getDevice(host));

            return Boolean.TRUE;
        }

        @Override
        public void onPostExecute(Boolean succ) {
            // The running flag is cleared before the lifecycle check, so it is reset even when the
            // activity has already gone.
            CameraSettingActivity.setQueryRunning(CameraSettingActivity.this, false);
            // Views must not be touched once the activity is finishing or destroyed.
            if (CameraSettingActivity.this.isDestroyedOrFinishing()) {
                return;
            }
            if (succ) {
                if (recordStopped) {
                    ToastUtil.showShort(R.string.comm_msg_rec_off_success);
                }

                // Views are rebuilt from the loaded parameters first and only then shown. Swapping
                // these would display stale or empty rows.
                CameraSettingActivity.reloadSettings(getParams());
                CameraSettingActivity.onSettingsLoaded(getParams());
            } else {
                FileLogger.w(TAG, "query device param failed");
                getParams().finish();
            }
        }

    }

    public void closeSetting() {
        handleBackPress(false);
    }

    @Override
    public void onBackPressed() {
        closeSetting();
    }

    public final void showFragment(AbsFragment fragment) {
        showSettingFragment(fragment, null);
    }

    public void setStatusText(String text) {
        statusText.setText(text);
    }

    private void dismissAndExit() {
        showLoading(5);
    }

    private Integer getTpmsResetValue() {
        return apiSender.setTPMSReset(device).code;
    }

    private void handleOptionItemClick(ConfigTableView view, int id, SettingItem item, int index) {
        onOptionItemClick(view, id, item, index);
    }

    public static void dismissDialog(BaseDialog2 dialog, View view) {
        dialog.dismiss();
    }

    public static boolean isViewVisible(ConfigTableView view) {
        // 0 is View.VISIBLE, so GONE and INVISIBLE both count as hidden.
        return view.getVisibility() == 0;
    }

    /**
     * Needs a non-null paramInfo. Voltage data counts only when the voltage is nonzero and at
     * least one label exists.
     */
    public final boolean hasVoltageInfo(DeviceParamInfo paramInfo) {
        return paramInfo.voltage != 0 && paramInfo.voltageLabels != null && paramInfo.voltageLabels.length > 0;
    }

}
