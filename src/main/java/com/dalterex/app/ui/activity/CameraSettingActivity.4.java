package com.dalterex.app.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.WorkerThread;

import app.util.FileLogger;
import app.util.NamedTask;
import app.util.ThreadUtils;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.AbsDevApiSender;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.widget.config.ConfigTableGroup;
import com.dalterex.app.ui.widget.config.ConfigTableView;
import com.dalterex.base.ui.activity.AbsActionbarActivity;

import settings.DevSettingsHolder;

import app.camera.capability.OemUtils;

import app.util2.StringUtils;
import text.VersionUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.camera.device.SettingTable;
import config.SettingItem;

import display.DensityUtils;

import order.SettingOrderManager;

import registry.SettingsRegistry;

import tracker.ActivityTracker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.camera.menu2.AiSettingMenu;

public class CameraSettingActivity extends AbsActionbarActivity {
    public static final String TAG;

    public ConfigItem configItem;
    public ConfigItem timelapseItem;
    public ConfigItem gpsItem;
    public ConfigItem linkedItem;
    public Device device;
    public DeviceParamInfo paramInfo;
    public CameraService cameraService;
    public DevSettingsHolder settingsHolder;
    public AbsDevApiSender apiSender;
    public TextView titleVersionView;
    public FrameLayout fragmentContainer;
    public ScrollView scrollView;
    public LinearLayout itemContainer;
    public final Map<Integer, List<ConfigTableView>> itemViews;
    public final HashMap<Integer, ConfigTableGroup> groups;
    public final Map<Integer, ConfigItem> configItems;
    public int devType;
    public boolean keepSettingUi;
    public boolean exiting;
    public long lastActionTime;
    public volatile boolean busy;
    public final View.OnClickListener itemClickListener;
    public final View.OnClickListener switchClickListener;

    public final void initViews() {
        initActionBar();
        this.titleVersionView = (TextView) findViewById(R.id.tv_title_ver);
        this.fragmentContainer = (FrameLayout) findViewById(R.id.setting_fragment_container);
        this.scrollView = (ScrollView) findViewById(R.id.setting_scroll_view);
        this.itemContainer = (LinearLayout) findViewById(R.id.setting_item_container);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so every group spans the full width and
        // wraps its content height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(-1, -2);
        int headHeight = DensityUtils.dp2px(this, 40.0F);
        int headPaddingLeft = DensityUtils.dp2px(this, 12.0F);
        int headPaddingBottom = DensityUtils.dp2px(this, 5.0F);
        Drawable drawable = getDrawable(R.drawable.common_btn_next);
        SettingTable settingTable = DalterexSDK.settingTable;
        ConfigItem lastGroupItem = null;
        Map<Integer, SettingItem> map;
        // The table items are copied, so the remove() calls below consume only this copy and leave
        // DalterexSDK.settingTable intact.
        if (settingTable != null && settingTable.items.size() > 0) {
            map = new LinkedHashMap<>();
            map.putAll(DalterexSDK.settingTable.items);
        } else {
            map = null;
        }
        // Each id is removed as it is placed, so an id repeated in the order is placed once; the
        // repeat gets a null item and keeps the previous header.
        Map<Integer, ConfigItem> remainingItems = new LinkedHashMap<>();
        remainingItems.putAll(this.configItems);
        ConfigTableGroup group = null;
        // Order rule: a kind-2 id needs a kind-1 id somewhere before it, because rows join the
        // current group and read lastGroupItem.id.
        for (Integer integer : SettingOrderManager.getInstance().getOrder(this.device).itemIds) {
            ConfigItem item = remainingItems.remove(integer);
            if (item != null) {
                int kind = item.kind;
                if (kind == 1) {
                    // group header
                    group = new ConfigTableGroup(this);
                    this.groups.put(item.id, group);
                    TextView view = new TextView(this);
                    view.setText(item.name);
                    view.setTextColor(getColor(R.color.color_font_normal_hit));
                    view.setBackgroundColor(getColor(R.color.color_table_head_bg));
                    view.setPadding(headPaddingLeft, 0, 0, headPaddingBottom);
                    // 80 is Gravity.BOTTOM, so the header text sits on the lower edge of the 40dp
                    // band.
                    view.setGravity(80);
                    view.setMinimumHeight(headHeight);
                    group.addView(view, headParams);
                    item.group = group;
                    if (this.itemViews.get(item.id) == null) {
                        ArrayList<ConfigTableView> list = new ArrayList<>();
                        this.itemViews.put(item.id, list);
                    }
                    // In sargo mode only the header label of group 9004 stays visible (8 is GONE).
                    // The group's rows are still added.
                    if (DalterexSDK.appMode == AppMode.sargo && 9004 != item.id) {
                        view.setVisibility(8);
                    }
                } else {
                    if (kind == 2) {
                        // setting row inside the current group
                        ConfigTableView view = new ConfigTableView(this);
                        view.setName(item.name);
                        view.setHint(item.hint);
                        view.setBackgroundResource(R.drawable.row_selector_bg_radius0);
                        view.setType(item.viewType);
                        List<ConfigTableView> list = this.itemViews.get(lastGroupItem.id);
                        if (list == null) {
                            list = new ArrayList<>();
                            this.itemViews.put(lastGroupItem.id, list);
                        }
                        list.add(view);
                        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(-1, -2);
                        int viewType = item.viewType;
                        if (viewType == 0) {
                            view.setOnClickListener(this.itemClickListener);
                            view.setNextIcon(drawable);
                        } else if (viewType == 1) {
                            view.setOnClickListener(this.switchClickListener);
                        } else if (viewType == 4) {
                            itemParams = new LinearLayout.LayoutParams(-1, DensityUtils.dp2px(this, 56.0F));
                            view.setSeekBarLeftIcon(item.leftIcon);
                            view.setSeekBarRightIcon(item.rightIcon);
                        }
                        item.view = view;
                        view.setTag(integer);
                        group.addView(view, itemParams);
                    }
                    // For a non-header id, item is reset to the last header. lastGroupItem
                    // therefore always holds the most recent group header.
                    item = lastGroupItem;
                }
            } else {
                item = lastGroupItem;
            }
            if (map != null) {
                SettingItem settingItem = map.remove(integer);
                if (settingItem != null && settingItem.isEnabled()) {
                    int intValue = integer;
                    // Table items follow the header they come after in the order. Only a header id
                    // of 0 or less falls back to the table's own groupId.
                    int groupId = item.id;
                    if (groupId <= 0) {
                        groupId = settingItem.groupId;
                    }
                    addSettingItem(intValue, settingItem, group, groupId, drawable);
                }
            }
            lastGroupItem = item;
        }
        // items of the setting table that are not in the device's order
        if (map != null && map.size() > 0) {
            for (Map.Entry<Integer, SettingItem> entry : map.entrySet()) {
                SettingItem value = entry.getValue();
                int groupId = value.groupId;
                // The platform and AI entries are kept only when the device's command map reports
                // support for them.
                if (!value.isEnabled() || value.key.equalsIgnoreCase("setting.kaiyi.platform") && !((AiSettingMenu) this.device.cmdMap).supportsPlatform()
                        || value.key.equalsIgnoreCase("setting.kaiyi.ai") && !((AiSettingMenu) this.device.cmdMap).supportsAi()) {
                    continue;
                }
                ConfigTableGroup targetGroup = this.groups.get(value.groupId);
                if (targetGroup == null) {
                    // An entry whose group was never created falls back to group 9002.
                    targetGroup = this.groups.get(9002);
                    groupId = 9002;
                }
                addSettingItem(entry.getKey(), value, targetGroup, groupId, drawable);
            }
        }
        ViewGroup lastGroup = group;
        for (ConfigTableGroup tableGroup : this.groups.values()) {
            this.itemContainer.addView(tableGroup, params);
        }
        // The 20dp spacer goes at the end of the last group created by the order loop.
        lastGroup.addView(new View(this), new LinearLayout.LayoutParams(-1, DensityUtils.dp2px(this, 20.0F)));
    }

    public final int getParkModeValue() {
        DeviceParamInfo info = this.paramInfo;
        int parkMode = info.parkMode;
        // -1 means the value is not available, and callers pass it through unchanged.
        if (parkMode == -1) {
            return -1;
        }
        // Only papago, gocam and gosafe on devApiType 3 with powerSupplyMode 0 report 0. All other
        // cases return the device value.
        if (DalterexSDK.appMode != AppMode.papago && DalterexSDK.appMode != AppMode.gocam
                && DalterexSDK.appMode != AppMode.gosafe || this.device.devApiType != 3 || info.powerSupplyMode != 0) {
            return parkMode;
        }
        return 0;
    }

    public final int getParkingSensorValue() {
        DeviceParamInfo info = this.paramInfo;
        int parkingSensor = info.parkingSensor;
        int noValue = -1;
        if (parkingSensor == -1) {
            return -1;
        }
        if (DalterexSDK.appMode == AppMode.papago || DalterexSDK.appMode == AppMode.gocam
                || DalterexSDK.appMode == AppMode.gosafe) {
            Device device = this.device;
            int devApiType = device.devApiType;
            if (devApiType == 2) {
                if (info.parkProtect == 0) {
                    return -1;
                }
            } else if (devApiType == 3) {
                String model = device.getModel();
                if (!StringUtils.isEmpty(model)) {
                    // On S100, only powerSupplyMode 1 matters. Other models on devApiType 3 also
                    // need parkMode 1; without it they report -1.
                    if (model.equalsIgnoreCase("S100")) {
                        DeviceParamInfo currentInfo = this.paramInfo;
                        return currentInfo.powerSupplyMode == 1 ? currentInfo.parkingSensor : noValue;
                    }
                    DeviceParamInfo currentInfo = this.paramInfo;
                    if (currentInfo.powerSupplyMode == 1 && currentInfo.parkMode == 1) {
                        return currentInfo.parkingSensor;
                    }
                    return -1;
                }
            }
        }
        return this.paramInfo.parkingSensor;
    }

    public final int getRearMirrorValue() {
        if (this.paramInfo.rearMirror == -1) {
            return -1;
        }
        if (OemUtils.isAppMode(AppMode.akeeyo)) {
            return this.paramInfo.rearMirror;
        }
        Device device = this.device;
        // Outside akeeyo mode, the rear mirror value is reported only when the device has more
        // than one camera.
        if (device.params.getCamCount(device) > 1) {
            return this.paramInfo.rearMirror;
        }
        return -1;
    }

    public final int getTimelapseRecDurationValue() {
        if (DalterexSDK.appMode == AppMode.papago || DalterexSDK.appMode == AppMode.gocam
                || DalterexSDK.appMode == AppMode.gosafe) {
            String model = this.device.getModel();
            if (!StringUtils.isEmpty(model)) {
                // Side effect: for these models, and F666 from firmware F666_V1.00.18 on, the
                // timelapse row is renamed. Needs timelapseItem.view, so initViews must run first.
                if (OemUtils.isModel(this.device, "P100PRO", "S100pro", "S60", "P200pro")
                        || model.equalsIgnoreCase("F666") && VersionUtils.compare(this.device.version, "F666_V1.00.18") >= 0) {
                    this.timelapseItem.view.setName(getString(R.string.setting_table_name_parking_rec_mode));
                }
                DeviceParamInfo info = this.paramInfo;
                if (info.powerSupplyMode == 0) {
                    return -1;
                }
                int parkMode = info.parkMode;
                if (parkMode == 0) {
                    return -1;
                }
                String[] parkModeOptions = info.parkModeOptions;
                // Park mode 1 hides the duration only when at least 4 park mode options exist.
                if (parkModeOptions != null && parkModeOptions.length >= 4 && parkMode == 1) {
                    return -1;
                }
            }
        }
        return this.paramInfo.timelapseRecDuration;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_camera_setting);
        setStatusBarStyle(0, !StringUtils.isEmpty(getString(R.string.status_bar_black)));
        CameraService module = DalterexSDK.getModule(CameraService.class);
        this.cameraService = module;
        Objects.requireNonNull(module);
        Device curConnectedDevice = module.curConnectedDevice;
        this.device = curConnectedDevice;
        // Without a connected device the screen closes at once. Nothing is built and nothing is
        // registered with EventBus.
        if (curConnectedDevice != null && curConnectedDevice.isConnected()) {
            this.devType = this.device.devType;
            this.settingsHolder = SettingsRegistry.getInstance().holderProvider.obtain(this.device);
            this.apiSender = this.cameraService.cmdSender;
            // Views must exist before listeners and refreshViews touch them.
            initViews();
            initListeners();
            refreshViews();
            loadSettings();
            EventBus.getDefault().register(this);
            return;
        }
        FileLogger.warn(TAG, "device is null or device is disconnected");
        finish();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        ActivityTracker.getInstance().remove(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceMsgReceive(CameraEBusMsg msg) {
        int msgId = msg.msgId;
        // Message 263426 closes the screen. The others are handled below.
        if (msgId != 263426) {
            int shown = 1;
            if (msgId != 265732) {
                // History status changes only on devType 1 when more than 80 s (80000 ms) have
                // passed since lastActionTime and no write is in progress.
                if (msgId == 589834 && this.devType == 1 && System.currentTimeMillis() - this.lastActionTime > 80000L && !isBusy()) {
                    this.device.recordInfo.uiHistoryStatus = 1;
                    onHistoryStatusChanged();
                }
            } else if (this.foreground && this.gpsItem.view.getVisibility() != 0) {
                int visible = this.device.status.gpsSignalArray == null ? 0 : shown;
                this.gpsItem.view.setVisibility(visible == 0 ? 8 : 0);
            }
        } else {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Device device = this.device;
        if (device == null) {
            return;
        }
        // Cleared here so the next onResume enters the setting UI again unless keepSettingUi is
        // set to true first.
        this.keepSettingUi = false;
        // While exitSetting runs it sends the leave command itself, so a second one is skipped
        // here.
        if (!this.exiting && device.devType == 2) {
            new NamedTask("out_setting_ui") {
                @Override
                public void vrun() {
                    CameraSettingActivity.getCameraService(CameraSettingActivity.this).deviceRouter
                            .intoSettingUi(CameraSettingActivity.getDevice(CameraSettingActivity.this), false);
                }
            }.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.device == null) {
            return;
        }
        ActivityTracker.getInstance().add(this);
        // On devType 2 the device is told off the main thread to enter its setting UI on each
        // resume. onPause sends the matching leave.
        if (!this.keepSettingUi && this.device.devType == 2) {
            new NamedTask("into_setting_ui") {
                @Override
                public void vrun() {
                    CameraSettingActivity.getCameraService(CameraSettingActivity.this).deviceRouter
                            .intoSettingUi(CameraSettingActivity.getDevice(CameraSettingActivity.this), true);
                }
            }.start();
        }
    }

    @Override
    @WorkerThread
    public void exitSetting() {
        // Set before anything else so that an onPause during the exit sends no duplicate leave
        // command.
        this.exiting = true;
        CameraSettingActivity activity = this;
        this.mainHandler.post(() -> activity.showExitProgress());
        // wait until a pending setting write is done
        while (this.busy) {
            ThreadUtils.sleep(50L);
        }
        // Order: leave the device setting UI, query SD card presence, return to preview, then
        // finish on the main thread.
        this.cameraService.deviceRouter.intoSettingUi(this.device, false);
        this.cameraService.cmdSender.sdcardPresentQuery(this.device);
        this.cameraService.backToPreviewUI();
        this.mainHandler.post(() -> activity.finishExit());
    }

    public final int getVideoOsdValue() {
        // devType 6 never reports video OSD.
        if (this.device.devType == 6) {
            return -1;
        }
        return this.paramInfo.videoOsd;
    }
}
