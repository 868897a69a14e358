/*
 * Runs the home-screen camera tab. It reads the "stick" device from CameraService and redraws one
 * of several layouts from that device's state: empty, normal, cloud-network (isNetdev) or the
 * useType 5 layout. It also turns taps into connect, preview, cloud and setup flows. A connect
 * request is recorded as a flag (pendingConnect, pendingDiscover, addDeviceFlag or the static
 * isGotoDiscover); startConnectFlow consumes and clears these flags before handing the device and
 * wifi info to ConnectDeviceUseCase. Results return through onConnectResult, EventBus messages and
 * LiveDataBus observers, and most of these paths end in refreshCameraInfo, which reloads the
 * device and rebuilds the screen. The EventBus registration and the forever observers are set up
 * in initData and initView and released in onDestroy.
 */
package com.dalterex.app.ui.activity.fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;
import android.net.Network;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import app.async.AsyncTask2;
import app.btsearch.BtSearchViewModel;
import dialog.BaseDialog2;
import dialog.WaitingDialog;
import app.devicesettings.EdogSettingViewModel;
import app.util2.CollectionUtils;
import app.util2.IntentObjectHolder;
import app.util2.TextUtils2;
import helper.TextHelper;
import app.util2.SystemUtils;
import live.PlatformLiveLauncher;
import locator.ServiceLocator;
import app.login.LoginGate;
import app.navigation2.ScreenLauncher;
import network.ConnectDeviceUseCase;
import app.camera.capability.OemUtils;
import router.AppRouter;
import app.share.ActivityUtils;
import app.share.ShareVipGuard;
import android.text.TextUtils;
import app.camera.device.SocUtils;
import span.SpanTextBuilder;
import kotlin.Pair;
import app.tutk.TutkManager;
import app.ui2.DeviceIcons;
import app.ui2.DialogFactory;
import app.ui2.PermissionUtils;
import app.ui2.TextDrawables;
import app.update.ui.NetworkChecker;
import app.update.ui.UpdateChecker;
import app.util.Converter;
import app.util.FileLogger;
import app.util.NamedTask;
import app.share.StringUtils;
import app.util.ThreadUtils;
import app.util.ViewHelper;
import app.viewmodel.ViewModelProviders;

import com.clj.fastble.data.BleDevice;
import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.handler.EasyWifi;
import com.dalterex.app.core.modules.base.model.DeviceSelectorTab;
import com.dalterex.app.core.modules.base.model.VWifiInfo;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.netdev.fw.Func;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.app.core.modules.skin.model.RspLinks;
import com.dalterex.app.device.list.SelectDeviceBottomDialog;
import com.dalterex.app.device.widget.HomeSwitchDeviceButton;
import com.dalterex.app.ui.activity.CameraListActivity;
import com.dalterex.app.ui.activity.CameraPreviewActivity;
import com.dalterex.app.ui.activity.CloudAlbumActivity;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.app.ui.activity.netdev.NetdevPreviewRtmpActivity;
import com.dalterex.app.ui.activity.netdev.NetdevSimmgrActivity;
import com.dalterex.app.ui.activity.netdev.NetdevTrackListActivity;
import com.dalterex.app.ui.custom.tutk.TutkCameraPreviewActivity;
import com.dalterex.app.ui.widget.dialogs.BottomDeviceInfoDialog;
import com.dalterex.app.ui.widget.dialogs.BottomNetdevMoreDialog;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.ui.fragment.BaseTabFragment;
import com.dalterex.base.widget.dialogs.BottomConnectHelpDialog;
import com.dalterex.base.widget.dialogs.BottomSelectDialog;
import com.dalterex.idev.sdk.base.util.LiveDataBus;
import com.dalterex.idev.sdk.refrigerator.RefrigeratorHomeActivity;
import com.dalterex.idev.sdk.refrigerator.model.BleDeviceConnectState;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.lanterel.api.W18DVToolApi;

import java.io.File;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页摄像机选项卡
 */
public class CameraTabFragment extends BaseTabFragment implements View.OnClickListener {
    /**
     * Asks the next startConnectFlow to reconnect the current device. It is set by onResume,
     * openCameraPreview, the connect-help dialogs and onConnectHelpChoice. startConnectFlow clears
     * it and passes its old value to onConnectResult.
     */
    public boolean pendingConnect = false;
    /**
     * Set only when openCameraPreview finds the device's network reachable. If the connection then
     * succeeds, onConnectResult opens the preview screen directly instead of showing the success
     * toast and running the update check.
     */
    public boolean pendingDiscover = false;
    /**
     * Set by connectDevice(true). It makes startConnectFlow hand a null device to the helper. If
     * that connect returns no device, onConnectResult opens the device guide instead of the
     * connect-help dialog.
     */
    public boolean addDeviceFlag = false;

    /**
     * Static, so every instance of this fragment shares the value and it outlives any one of them.
     * The guide callbacks raise it after storing wifiInfo, onResume notices it on return, and
     * startConnectFlow clears it.
     */
    public static boolean isGotoDiscover = false;
    /**
     * Performs each connect attempt. startConnectFlow sets its device and wifiInfo immediately
     * before every connect call.
     */
    public ConnectDeviceUseCase wifiDiscoverHelper;
    /**
     * Used after a successful connect, for the sticky update message and for the useType 5
     * data-update button.
     */
    public UpdateChecker deviceConnector;
    public EasyWifi easyWifi;
    /**
     * The wifi chosen in the device guide, read from the "device_wifi_info" extra. It is handed to
     * the helper on every connect and is never cleared here.
     */
    public VWifiInfo wifiInfo;
    public TextView cameraNameText;
    public TextView cameraNameBy4gText;
    public TextView cameraExplainText;
    public TextView connectButton;
    public TextView connectBy4gText;
    public ImageView connectBy4gIcon;
    public TextView modelText;
    public TextView modelBy4gText;
    public ImageView brandLogo;
    public ImageView sloganImage;
    public TextView batteryLabel;
    public TextView batteryValueText;
    public ImageView batteryIcon;
    public TextView sdcardErrorText;
    public View bottomLayout;
    public View bottomBy4gLayout;
    public View infoLayout;
    public View infoBy4gLayout;
    public View dataOtaButton;
    public View otaRedPoint;
    public ImageView otaVipTag;
    public ImageView recordStatusIcon;
    public TextView recordStatusText;
    /**
     * The device being shown. refreshCameraInfo reloads it from getStickDevice every time.
     * onResume, the BLE observer and onConnectHelpChoice also overwrite it. A null value selects
     * the empty layout.
     */
    public Device device;
    public CameraService cameraService;
    public HomeSwitchDeviceButton switchDeviceButton;
    /**
     * Non-null from the moment showSdcardFormatDialog builds a prompt until dismissFormatDialog
     * nulls it. The isShowing check on it stops a second prompt from stacking.
     */
    public BaseDialog2 sdcardFormatDialog;
    /**
     * Re-entry guard for openCameraPreview. It is false while a preview or a background
     * reachability check is being started and is set back to true at the end of each branch.
     */
    public boolean canStartConnect = true;
    public BtSearchViewModel cloudViewModel;
    public NetdevService netdevService;
    public EdogSettingViewModel netdevViewModel;
    public View bottomByEDogLayout;
    public TextView centerConnectButton;
    public TextView centerStatusText;
    /**
     * Raised when the sticky firmware-update message arrives. The next onResume that has no
     * connect work to do clears it and runs the default update check once.
     */
    public boolean stickyMsgPending = false;

    @Override
    public String getTitle() {
        return titleName;
    }

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup container) {
        // Passing false leaves attaching the view to the caller; the container only supplies
        // layout parameters.
        return inflater.inflate(R.layout.camera_tab_fragment_layout, container, false);
    }

    @Override
    public void initData() {
        // Registering makes EventBus deliver any stored sticky CameraEBusMsg to onStickyMsgReceive
        // right away. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        TextView helpTextView = findViewById(R.id.add_camera_help);
        // The help text is restyled only when the layout gives it content. Link taps pass the link
        // tag to showAddCameraHelp, which opens that tag as a URL.
        if (helpTextView != null && !TextUtils.isEmpty(helpTextView.getText().toString())) {
            new SpanTextBuilder().color(ContextCompat.getColor(baseActivity, R.color.orange_f29157))
                    .text(helpTextView.getText().toString())
                    .into(helpTextView)
                    .setLinkClickListener((content, tag) -> showAddCameraHelp(content, tag));
        }
    }

    @Override
    public void initView() {
        // Services and view models must exist before anything below runs. refreshCameraInfo
        // returns early while cameraService is still null.
        cameraService = DalterexSDK.getModule(CameraService.class);
        netdevService = DalterexSDK.getModule(NetdevService.class);
        netdevViewModel = ViewModelProviders.getViewModel(this, EdogSettingViewModel.class);
        cloudViewModel = ViewModelProviders.getViewModel(this, BtSearchViewModel.class);
        deviceConnector = new UpdateChecker(baseActivity);
        easyWifi = EasyWifi.initialize(baseActivity);
        wifiDiscoverHelper = new ConnectDeviceUseCase();

        cameraNameText = findViewById(R.id.tv_camera_name);
        cameraNameBy4gText = findViewById(R.id.tv_camera_name_by4g);
        cameraExplainText = findViewById(R.id.tv_camera_explain);
        connectButton = findViewById(R.id.btn_camera_conn);
        connectBy4gText = findViewById(R.id.tv_4g_camera_conn);
        connectBy4gIcon = findViewById(R.id.iv_4g_camera_conn);
        brandLogo = findViewById(R.id.iv_camera_brand_logo);
        sloganImage = findViewById(R.id.tv_camera_slogan);
        modelText = findViewById(R.id.tv_camera_model);
        modelBy4gText = findViewById(R.id.tv_camera_model_by4g);
        batteryLabel = findViewById(R.id.tv_camera_battery);
        batteryValueText = findViewById(R.id.tv_camera_battery_value);
        batteryIcon = findViewById(R.id.iv_camera_battery);
        bottomLayout = findViewById(R.id.ll_camera_bottom);
        bottomBy4gLayout = findViewById(R.id.ll_camera_bottom_by4g);
        infoLayout = findViewById(R.id.ll_camera_info);
        infoBy4gLayout = findViewById(R.id.ll_camera_info_by4g);
        dataOtaButton = findViewById(R.id.btn_data_ota);
        otaRedPoint = findViewById(R.id.v_red_point);
        otaVipTag = findViewById(R.id.iv_data_ota_vip_tag);
        switchDeviceButton = findViewById(R.id.btn_switch_device);
        bottomByEDogLayout = findViewById(R.id.ll_camera_bottom_byEDog);
        centerConnectButton = findViewById(R.id.tv_center_btn_connect);
        centerStatusText = findViewById(R.id.iv_center_connect_status);
        recordStatusIcon = findViewById(R.id.iv_record_status);
        recordStatusText = findViewById(R.id.tv_record_status);

        // Each listener routes to onClick, which dispatches on the view id.
        findViewById(R.id.ll_add_guide).setOnClickListener(this);
        findViewById(R.id.bar_my_camera).setOnClickListener(this);
        findViewById(R.id.bar_add_camera).setOnClickListener(this);
        findViewById(R.id.btn_add_camera).setOnClickListener(this);
        findViewById(R.id.btn_camera_conn).setOnClickListener(this);
        findViewById(R.id.btn_camera_conn_by4g).setOnClickListener(this);
        findViewById(R.id.btn_camera_remote_check).setOnClickListener(this);
        findViewById(R.id.btn_camera_remote_simmgr).setOnClickListener(this);
        findViewById(R.id.btn_camera_cloud_album).setOnClickListener(this);
        findViewById(R.id.btn_camera_cloud_track).setOnClickListener(this);
        findViewById(R.id.btn_camera_cloud_more).setOnClickListener(this);
        findViewById(R.id.tv_camera_help).setOnClickListener(this);
        findViewById(R.id.btn_trip_track).setOnClickListener(this);
        findViewById(R.id.btn_edog_setting).setOnClickListener(this);
        findViewById(R.id.tv_center_btn_connect).setOnClickListener(this);
        ViewHelper.setClickListeners(this, findViewById(R.id.tv_platform_live));

        findViewById(R.id.tv_title_emtpy).setOnClickListener(this);
        findViewById(R.id.empty_camera_layout).setOnClickListener(this);

        // observeForever is not tied to any lifecycle, so onDestroy removes both observers by
        // these same field instances. Replacing the fields with new lambdas would leak the old
        // observers.
        LiveDataBus.INSTANCE.with("device_name_for_user").observeForever(deviceNameObserver);
        LiveDataBus.INSTANCE.with("ble_device_connect_state").observeForever(bleStateObserver);

        // Loading follows the view lifecycle owner, while trackList and the status LiveData use
        // the fragment itself as owner.
        netdevViewModel.getLoadingLiveData().observe(getViewLifecycleOwner(), this::onLoadingChanged);
        netdevViewModel.trackList.observe(this, this::openTrackList);
        // Only status values 4 and 5 trigger a refresh; see onSdcardStateChanged.
        cloudViewModel.getStatusLiveData().observe(this, this::onSdcardStateChanged);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_my_camera:
                this.baseActivity.startActivity(new Intent(this.baseActivity, CameraListActivity.class));
                break;
            case R.id.bar_add_camera:
                // Three routes, chosen by app mode. With add false, the wifi route goes
                // checkWifiAndConnect, then connectDevice, then the device guide. The guide result
                // sets isGotoDiscover, and onResume starts discovery.
                if (OemUtils.isAppMode(AppMode.wolfbox)) {
                    showAddDeviceTypeDialog(false);
                } else if (OemUtils.isLicensePlateSupported()) {
                    showDeviceSelector(false);
                } else {
                    checkWifiAndConnect(false);
                }
                break;
            // Same three routes with add true. On the wifi route, connectDevice sets addDeviceFlag
            // and connects at once, without the guide.
            case R.id.btn_add_camera:
                if (OemUtils.isAppMode(AppMode.wolfbox)) {
                    showAddDeviceTypeDialog(true);
                } else if (OemUtils.isLicensePlateSupported()) {
                    showDeviceSelector(true);
                } else {
                    checkWifiAndConnect(true);
                }
                break;
            // All five buttons share onCloudActionClick, which checks network, login and binding
            // before choosing a target by view id.
            case R.id.btn_camera_cloud_album:
            case R.id.btn_camera_cloud_track:
            case R.id.btn_camera_cloud_more:
            case R.id.btn_camera_remote_check:
            case R.id.btn_camera_remote_simmgr:
                onCloudActionClick(view);
                break;
            case R.id.iv_into_device_play:
            case R.id.btn_camera_conn:
            case R.id.btn_camera_conn_by4g: {
                // This BLE auto-connect is fired on every connect tap, alongside the wifi path
                // below. Nothing waits for its result.
                if (cloudViewModel != null) {
                    //尝试连接蓝牙
                    cloudViewModel.autoConnectBleDevice(SocUtils.findStandbyDevice());
                }
                // Direct wifi connect needs a saved SSID, a saved password and wifi switched on;
                // if any is missing, the code falls through to the normal location and permission
                // path.
                if (OemUtils.isWifiDirectConnectMode() && device != null) {
                    // If the PhoneService module is missing, the whole click returns with no
                    // feedback.
                    PhoneService phoneService = DalterexSDK.getModule(PhoneService.class);
                    if (phoneService == null) return;

                    boolean canDirectConn = !TextUtils.isEmpty(device.ssid)
                            && !TextUtils.isEmpty(device.wifiPwd)
                            && phoneService.netMgr.isOpenWifi();
                    if (canDirectConn) {
                        // The loading overlay stays up until one of the callbacks below dismisses
                        // it.
                        baseActivity.showLoading(60);
                        // The target carries only the SSID. The password goes to connectWifi
                        // separately, and onSuccess compares only the SSID.
                        VWifiInfo vWifiInfo = new VWifiInfo(device.ssid, "");
                        long sTime = System.currentTimeMillis();
                        easyWifi.setWifiConnectCallback(new EasyWifi.WifiConnectCallback() {
                            @Override
                            public void onFailure() {
                                // When the wifi join fails, the code falls back to the device
                                // guide. Its result stores wifiInfo and raises isGotoDiscover, so
                                // the next onResume starts discovery.
                                baseActivity.dismissLoading();
                                AppRouter.navigateToDeviceGuide(baseActivity, this::saveWifiInfo);
                            }

                            @Override
                            public void onSuccess(Network network) {
                                baseActivity.dismissLoading();
                                // A success report alone is not accepted. The current wifi is read
                                // again and must carry the target SSID. For example, target "A"
                                // with current "B" is treated as a failure and leads to the guide.
                                VWifiInfo wifiInfo = phoneService.netMgr.getCurrWifi();
                                if (wifiInfo == null) {
                                    FileLogger.error(TAG, "当前wifi没有链接");
                                    onFailure();
                                } else if (!Objects.equals(vWifiInfo.ssid, wifiInfo.ssid)) {
                                    FileLogger.error(TAG, "链接错误：wifi1=" + vWifiInfo + " \nwifi2=" + wifiInfo);
                                    onFailure();
                                } else {//wifi连接成功，尝试连接设备
                                    FileLogger.verbose(TAG, "wifi连接成功，开始和设备通信: " + wifiInfo + " 耗时：" + (System.currentTimeMillis() - sTime));
                                    // Login is checked only after the phone has joined the device
                                    // wifi. If the check fails, the method returns and the phone
                                    // stays on that network.
                                    if (!ActivityUtils.checkLogin(baseActivity, true, false)) {
                                        return;
                                    }
                                    PermissionUtils.checkLocationPermission(baseActivity, this::openPreview);
                                }
                            }

                            // Same effect as saveDiscoverWifiInfo: stores the guide's chosen wifi
                            // and raises isGotoDiscover.
                            private void saveWifiInfo(Intent intent) {
                                wifiInfo = (VWifiInfo) intent.getSerializableExtra("device_wifi_info");
                                isGotoDiscover = true;
                            }

                            private void openPreview() {
                                openCameraPreview();
                            }
                        });
                        // The join is asynchronous. The break skips the login and permission path
                        // below, so in this case the preview opens only from onSuccess.
                        easyWifi.connectWifi(vWifiInfo, device.wifiPwd, false);
                        break;
                    }
                }
                // The normal path runs login, then location permission, then openCameraPreview.
                if (ActivityUtils.checkLogin(baseActivity, true, false)) {
                    PermissionUtils.checkLocationPermission(baseActivity, this::openCameraPreview);
                }
                break;
            }
            case R.id.btn_trip_track:
                // The result arrives through the trackList observer, which calls openTrackList.
                netdevViewModel.loadTrackList();
                break;
            case R.id.ll_add_guide:
                // Writing false stops refreshCameraInfo from animating and showing the guide
                // again.
                SharedPrefsUtil.put("need_guide_add_camera_tagboolean", false);
                view.setVisibility(View.GONE);
                break;
            case R.id.btn_edog_setting:
                ScreenLauncher.openEdogSetting(baseActivity, device.devUuid);
                break;
            case R.id.tv_camera_help: {
                // Help is offered only for a known, disconnected device, and only while the right
                // arrow is visible; onConnectResult shows that arrow after a failed connect that
                // was not an add. This dialog's callback ignores the choice: it always raises
                // pendingConnect and calls ActivityUtils.navigateToLogin.
                if (device != null && !device.isConnected()) {
                    View moreView = findViewById(R.id.iv_camera_conn_exp_right);
                    if (moreView.getVisibility() == View.VISIBLE) {
                        new BottomConnectHelpDialog(baseActivity, new Converter() {
                            @Override
                            public Object convert(Object obj) {
                                pendingConnect = true;
                                ActivityUtils.navigateToLogin(baseActivity);
                                return null;
                            }
                        }).showInActivity(baseActivity);
                    }
                }
                break;
            }
            case R.id.tv_center_btn_connect:
                // After Bluetooth permission is granted, the Bluetooth search screen opens.
                PermissionUtils.checkBluetoothPermission(baseActivity, this::openCameraHelp);
                break;
            case R.id.tv_platform_live:
                // Both boolean arguments receive the same isPlatformLiveDevice result.
                PlatformLiveLauncher.open(baseActivity, device, OemUtils.isPlatformLiveDevice(device), OemUtils.isPlatformLiveDevice(device));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus and removes the same observer instances that were registered,
        // before the base class tears down.
        EventBus.getDefault().unregister(this);
        LiveDataBus.INSTANCE.with("device_name_for_user").removeObserver(deviceNameObserver);
        LiveDataBus.INSTANCE.with("ble_device_connect_state").removeObserver(bleStateObserver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // UpdateChecker raises this static flag while connecting to the device wifi for an update.
        // One resume in that state clears it and skips reconnect and the pending flows.
        if (UpdateChecker.isForUpdateConnentDevWifi) {
            //升级连接设备wifi期间，将标志位设为false
            UpdateChecker.isForUpdateConnentDevWifi = false;
        } else {
            // A device on the current wifi that is not connected becomes the shown device, and a
            // reconnect is queued unless devType is 11 or isOtherLogin is true. A connected one is
            // reconnected only in isAlwaysSupported mode after a return from the background.
            Device curWiFiDevice = cameraService.getDeviceOfCurWiFi();
            if (curWiFiDevice != null) {
                if (curWiFiDevice.isNotConnected()) {
                    device = curWiFiDevice;
                    //该设备离线，再次连接
                    if (curWiFiDevice.devType != 11 && !curWiFiDevice.isOtherLogin()) {
                        pendingConnect = true;
                    }
                } else if (OemUtils.isAlwaysSupported() && MainActivity.isHasSwitchToBg) {
                    pendingConnect = true;
                }
            }
            // Connect work takes priority over the sticky update check. stickyMsgPending survives
            // until a resume that has nothing pending.
            if (isGotoDiscover || pendingConnect || pendingDiscover) {
                startConnectFlow();
            } else if (stickyMsgPending) {
                stickyMsgPending = false;
                deviceConnector.checkUpdateDefault(false, false);
            }
        }
        // Reset on every resume, including the update-wifi case, so one return from the background
        // triggers at most one reconnect.
        MainActivity.isHasSwitchToBg = false;

        // The status check and the BLE auto-connect run on every resume, even when the update flag
        // skipped the logic above.
        if (device != null) {
            netdevService.checkStatus(device.devUuid, false);
        }
        if (cloudViewModel != null) {
            cloudViewModel.autoConnectBleDevice(SocUtils.findStandbyDevice());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshing on start fills device from the stick device before onResume decides on
        // reconnects.
        refreshCameraInfo();
    }

    @Override
    public void onTabFragmentAppear() {
        if (device != null && netdevService != null) {
            netdevService.checkStatus(device.devUuid, false);
        }
        if (cloudViewModel != null) {
            cloudViewModel.autoConnectBleDevice(SocUtils.findStandbyDevice());
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStickyMsgReceive(CameraEBusMsg<?> msg) {
        // The event is removed only when the activity and fragment are alive. Otherwise it stays
        // sticky and is delivered again on the next registration. Removing it stops a later
        // registration from receiving the same message.
        if (baseActivity != null && !baseActivity.isDestroyedOrFinishing() && !isDestroy()) {
            switch (msg.msgId) {
                case CameraEBusMsg.CHECK_SERVICE_FW_UPDATE: {
                    EventBus.getDefault().removeStickyEvent(msg);
                    stickyMsgPending = true;
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceMsgReceive(CameraEBusMsg<?> msg) {
        switch (msg.msgId) {
            case CameraEBusMsg.DEVICE_DISCONNECTED: {
                // This local variable shadows the field. The tip is chosen from the message's
                // device: useType 5 gets the device-disconnect text, anything else the camera
                // text. The refresh then reloads the stick device.
                Device device = (Device) msg.param;
                final boolean isGateway = device != null && device.getUseType() == 5;
                toastLong(isGateway ? R.string.tips_device_disconnect : R.string.comm_msg_camera_disconnect);
                refreshCameraInfo();
                break;
            }
            case CameraEBusMsg.DEVICE_BATTARY_EXHAUSTED:
            case CameraEBusMsg.DEVICE_BATTARY_STATUS_CHANGED:
            case CameraEBusMsg.DEVICE_BATTARY_VALUE_CHANGED:
            case CameraEBusMsg.DEVICE_LIST_DATA_CHANGE:
            case CameraEBusMsg.CHECK_SERVICE_VERSION_REFRESH:
            case CameraEBusMsg.DEVICE_UPGRADE_COMPLETE:
            case CameraEBusMsg.NETDEV_BIND_STATUS_CHANGED:
                refreshCameraInfo();
                break;
            case CameraEBusMsg.DEVICE_RECORD_STATUS_CHANGE:
                // Uses the field device, not msg.param. Without record support, the label shows
                // the connection state instead of the record state, matching the same choice in
                // refreshCameraInfo.
                recordStatusIcon.setImageDrawable(getResources().getDrawable(device.recordInfo.isStarted ?
                        R.drawable.home_ic_rec : R.drawable.home_ic_un_rec));
                if (!ServiceLocator.getInstance().modules.getDeviceConfig(device).isRecordSupported()) {
                    recordStatusText.setText(device.isConnected() ? R.string.comm_exp_camera_connected : R.string.comm_exp_camera_offline);
                } else {
                    recordStatusText.setText(device.recordInfo.isStarted ? R.string.comm_msg_rec_on_success : R.string.comm_msg_rec_off_success);
                }
                break;
            case CameraEBusMsg.DEVICE_LOGO_CHANGED: {
                if (!isDestroy()) {
                    // The logo changes only when both brand and model match the shown device and
                    // the local file exists. Otherwise the current logo stays.
                    DeviceCloud devCloud = (DeviceCloud) msg.param;
                    //如果与当前展示的设备手机标一样，刷新logo图片
                    if (device != null && device.brand != null && device.brand.equals(devCloud.brand)
                            && device.model.equals(devCloud.model)) {
                        File localLogoFile = devCloud.isLocalExist();
                        if (localLogoFile != null && localLogoFile.exists()) {
                            brandLogo.setImageURI(Uri.fromFile(localLogoFile));
                        }
                    }
                }
                break;
            }
            case CameraEBusMsg.SD_CARD_STATUS_CHANGED: {
                // The error label is visible when storage cannot work. The format prompt may
                // follow.
                TextView storageErrorText = findViewById(R.id.tv_sdcard_error);
                storageErrorText.setVisibility(device.status.isStorageCanWork() ? View.GONE : View.VISIBLE);
                String storageErrorTip = DeviceIcons.getStorageErrorText(getContext(), device);
                storageErrorText.setText(storageErrorTip);
                showSdcardFormatDialog(device);
                break;
            }
            default:
                break;
        }
    }

    /**
     * In play-button mode with a connected device, the connect button is hidden and the play icon
     * is shown; the play icon dispatches through onClick like the connect button. The method needs
     * a non-null device and is called only from refreshCameraInfo's non-null branch.
     */
    public final void setupMoreButtons() {
        ViewHelper.setClickListeners(v -> showDeviceInfo(v), findViewById(R.id.iv_device_more));
        ViewHelper.setClickListeners(this, findViewById(R.id.iv_into_device_play));
        boolean showPlayButton = OemUtils.isPlayButtonMode() && device.isConnected();
        ViewHelper.setVisible(!showPlayButton, connectButton);
        ViewHelper.setVisible(showPlayButton, findViewById(R.id.iv_into_device_play));
    }

    /**
     * Three routes. useType 2 opens the refrigerator home with the device's bssid and name. A
     * connected device opens the preview after bindDevNetwork, with the Tutk screen for devType
     * 11. Otherwise a background check decides between a discover connect and navigateToLogin.
     * canStartConnect stops a second tap from starting another attempt meanwhile.
     */
    public final void openCameraPreview() {
        if (device == null) return;
        if (!canStartConnect) return;
        canStartConnect = false;
        if (device.useType == 2) {
            Intent intent = new Intent(getContext(), RefrigeratorHomeActivity.class);
            // The locale is set on the class, not carried in the intent, so it must be assigned
            // before startActivity.
            RefrigeratorHomeActivity.locale = ConfigMgr.appInfo.curLocale;
            intent.putExtra("ref_is_add", false);
            intent.putExtra("bssid", device.getBssid());
            intent.putExtra("dev_name", device.getDeviceName());
            startActivity(intent);
            canStartConnect = true;
        } else {
            if (device.isConnected()) {
                // 已连接
                SystemUtils.bindDevNetwork();
                if (device.devType == 11) {
                    startActivity(new Intent(baseActivity, TutkCameraPreviewActivity.class));
                } else {
                    startActivity(new Intent(baseActivity, CameraPreviewActivity.class));
                }
                canStartConnect = true;
            } else {
                // The reachability check runs in doInBackground, and its flag is read in
                // onPostExecute.
                new AsyncTask2<Object, Object>() {
                    boolean connected = false;

                    @Override
                    public Object doInBackground(Object param) {
                        // The device counts as reachable if it is already connected or if
                        // cameraService reports its SSID's network as connected.
                        connected = device.isConnected() || cameraService.isDeviceNetworkConnected(device.ssid);
                        return null;
                    }

                    @Override
                    public void onPostExecute(Object obj) {
                        // Reachable leads to pendingDiscover and an immediate connect, which opens
                        // the preview on success. Unreachable leads to pendingConnect and
                        // navigateToLogin, so the connect happens on a later resume.
                        if (connected) {
                            pendingDiscover = true;
                            startConnectFlow();
                        } else {
                            pendingConnect = true;
                            ActivityUtils.navigateToLogin(baseActivity);
                        }
                        // Released in both outcomes. Any tap made during the check returned early
                        // at the guard.
                        canStartConnect = true;
                    }
                }.execute();

            }
        }
    }

    public final void showDeviceSelector(boolean add) {
        // The selected tab goes to onDeviceTypeSelected with the same add flag.
        new SelectDeviceBottomDialog(baseActivity, it -> onDeviceTypeSelected(add, it)).showDialog();
    }

    public final void checkWifiAndConnect(boolean add) {
        // Returns silently if the login check fails. Otherwise location permission comes before
        // connectDevice.
        if (!ActivityUtils.checkLogin(baseActivity, true, false)) return;
        PermissionUtils.checkLocationPermission(baseActivity, () -> connectDevice(add));
    }

    private void connectDevice(boolean add) {
        // Adding connects immediately. Otherwise the guide opens, and the connect starts on the
        // next onResume once saveDiscoverWifiInfo has raised isGotoDiscover.
        if (add) {
            addDeviceFlag = true;
            startConnectFlow();
        } else {
            AppRouter.navigateToDeviceGuide(baseActivity, this::saveDiscoverWifiInfo);
        }
    }

    private void saveDiscoverWifiInfo(Intent data) {
        this.wifiInfo = (VWifiInfo) data.getSerializableExtra("device_wifi_info");
        isGotoDiscover = true;
    }

    /**
     * The flags are copied and cleared before the asynchronous connect. A nested call, such as
     * from onResume, then finds nothing to do, and the callback receives the values that caused
     * this attempt. For example, if pendingDiscover is true, it is cleared here and reaches
     * onConnectResult as discoverPending = true, which opens the preview.
     */
    public final void startConnectFlow() {
        boolean tmpIsGotoDiscover = isGotoDiscover;
        if (tmpIsGotoDiscover || pendingConnect || pendingDiscover || addDeviceFlag) {
            boolean tmpPendingConnect = pendingConnect;
            boolean tmpPendingDiscover = pendingDiscover;
            boolean tmpAddDeviceFlag = addDeviceFlag;

            isGotoDiscover = false;
            pendingConnect = false;
            pendingDiscover = false;
            addDeviceFlag = false;

            // The waiting dialog appears only when the device is not already connected. A null
            // device gets the longer timeout, 45 against 30.
            if (!(device != null && device.isConnected())) {
                connectButton.setText(R.string.comm_btn_connecting);
                connectBy4gText.setText(R.string.comm_btn_connecting);
                String msg = getContext().getString(R.string.comm_btn_connecting);
                dialog = WaitingDialog.showWaiting(getContext(), msg, true);
                int wait = device == null ? 45 : 30;
                ((WaitingDialog) dialog).showTimed(baseActivity, wait);
            }
            // One-time tool setup for two app modes, guarded by a static flag on TutkManager.
            if (!TutkManager.w18DVToolApiInited && (DalterexSDK.appMode == AppMode.sargo || DalterexSDK.appMode == AppMode.Viidure)) {
                W18DVToolApi.initTool((Application) ServiceLocator.getInstance().context.getApplicationContext());
                TutkManager.w18DVToolApiInited = true;
            }
            // Discovery and adding pass a null device, so the helper works from wifiInfo.
            // Otherwise the current device is reconnected. For example, with isGotoDiscover true
            // and a shown device, null is passed.
            wifiDiscoverHelper.setDevice(
                    tmpIsGotoDiscover || tmpAddDeviceFlag ? null : device);
            wifiDiscoverHelper.setWifiInfo(wifiInfo);
            wifiDiscoverHelper.connect(dev -> onConnectResult(tmpAddDeviceFlag, tmpIsGotoDiscover, tmpPendingDiscover, tmpPendingConnect, dev));
        }
    }

    /**
     * Handles three outcomes: no device, a device that is not connected, and a connected device.
     * The layout is refreshed first. The right arrow is hidden and comes back only after a failed
     * connect that was not an add. The waiting dialog is dismissed in every case.
     */
    private void onConnectResult(boolean add, boolean discoverFlag, boolean discoverPending, boolean pendingFlag, Device dev) {
        refreshCameraInfo();
        View rightArrow = findViewById(R.id.iv_camera_conn_exp_right);
        rightArrow.setVisibility(View.GONE);

        if (dev == null) {
            // A failed attempt unbinds the device network. Adding goes back to the guide;
            // otherwise the help dialog reports the user's choice together with the flags of this
            // attempt.
            SystemUtils.unbindDevNetwork();
            if (add) {
                AppRouter.navigateToDeviceGuide(baseActivity, this::saveAddWifiInfo);
            } else {
                rightArrow.setVisibility(View.VISIBLE);
                BottomConnectHelpDialog helpDlg = new BottomConnectHelpDialog(baseActivity,
                        obj -> onConnectHelpChoice(discoverFlag, discoverPending, pendingFlag, dev, obj));
                helpDlg.showInActivity(baseActivity);
            }
        } else if (!dev.isConnected()) {
            toastLong(R.string.comm_msg_camera_conncet_failed);
        } else {// 连接成功
            //未格式化提示格式化
            if (DalterexSDK.appMode == AppMode.looking && dev.status.isTFSlowNeedFormat()) {
                showSdcardFormatDialog(dev);
            } else {
                // The connected device becomes stick first, so later refreshes show it.
                cameraService.setDeviceStick(dev);
                if (discoverPending) {
                    if (device.devType == 11) {
                        startActivity(new Intent(baseActivity, TutkCameraPreviewActivity.class));
                    } else {
                        startActivity(new Intent(baseActivity, CameraPreviewActivity.class));
                    }
                } else {
                    toastShort(R.string.comm_msg_camera_conncet_success);
                    // The update check runs only if the user has not cancelled updates by hand and
                    // an update is available for this device.
                    if (!UpdateChecker.isCancelByManual
                            && deviceConnector.isUpdateAvailable(dev)) {
                        deviceConnector.checkUpdateForDevice(false, false, dev);
                    }
                    cameraService.initRtspDemuxer(getContext());
                    if (OemUtils.isAlwaysSupported()) {
                        SystemUtils.bindDevNetwork();
                        startActivity(new Intent(baseActivity, CameraPreviewActivity.class));
                    }
                }
            }
        }
        // Dismisses the waiting dialog created in startConnectFlow, if one exists.
        if (dialog != null) dialog.dismiss();
    }

    /**
     * Guide callback for a failed add. Storing wifiInfo and raising isGotoDiscover makes the next
     * onResume start discovery with it.
     */
    private void saveAddWifiInfo(Intent data) {
        this.wifiInfo = (VWifiInfo) data.getSerializableExtra("device_wifi_info");
        isGotoDiscover = true;
    }

    /**
     * Guide callback for choice 2 in the connect-help dialog, with the same effect as the add
     * callback above.
     */
    private void saveRetryWifiInfo(Intent data) {
        this.wifiInfo = (VWifiInfo) data.getSerializableExtra("device_wifi_info");
        isGotoDiscover = true;
    }

    /**
     * The list travels through IntentObjectHolder instead of being put into the intent as an
     * extra.
     */
    private void openTrackList(List list) {
        Intent it = new Intent(baseActivity, NetdevTrackListActivity.class);
        IntentObjectHolder.putObjectInIntent(it, list);
        startActivity(it);
    }

    @SuppressLint("SetTextI18n")
    public final void refreshBatteryState() {
        //电量默认显示
        batteryLabel.setText(R.string.setting_table_name_battery);//默认电量
        if (OemUtils.hasBattery(device)) {
            batteryValueText.setText(device.status.batteryCapactiy + "%");//默认电量
        }
        int status = device.status.getBatteryStatus();//显示icon
        switch (status) {
            case 0:
                batteryIcon.setImageResource(R.drawable.battery_full_gray);
                break;
            case 8:
                batteryIcon.setImageResource(R.drawable.battery_high_gray);
                break;
            case 1:
                batteryIcon.setImageResource(R.drawable.battery_med_gray);
                break;
            case 2:
                batteryIcon.setImageResource(R.drawable.battery_low_gray);
                break;
            case 3:
                batteryIcon.setImageResource(R.drawable.battery_empty_gray);
                break;
            case 4:
                batteryIcon.setImageResource(R.drawable.battery_exhausted_red);
                break;
            case 5:
                batteryIcon.setImageResource(R.drawable.battery_charge_green);
                //显示文字
                batteryLabel.setText(R.string.setting_table_name_battery_charging);//正在充电
                batteryValueText.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Types other than 0 and 5 are ignored. The BLE route opens the Bluetooth search screen after
     * permission is granted.
     */
    private void onDeviceTypeSelected(boolean add, DeviceSelectorTab item) {
        switch (item.getDeviceType()) {
            case 0: // wifi
                checkWifiAndConnect(add);
                break;
            case 5: // BLE
                PermissionUtils.checkBluetoothPermission(baseActivity, this::openDeviceHelp);
                break;
        }
    }

    /**
     * Unboxes the status value; only 4 and 5 reload the screen.
     */
    private void onSdcardStateChanged(Integer integer) {
        switch (integer) {
            case 4:
            case 5:
                refreshCameraInfo();
                break;
        }
    }

    /**
     * Expects a Pair of (name, BleDevice), as the refrigerator screens post it. Other payloads throw
     * ClassCastException, which is caught and logged, and an empty name is ignored.
     */
    public final Observer<Object> deviceNameObserver = (Object value) -> {
        try {
            Pair<?, ?> tuple = (Pair<?, ?>) value;
            BleDevice bleDevice = (BleDevice) tuple.getSecond();
            if (bleDevice != null) {
                String name = (String) tuple.getFirst();
                if (!StringUtils.isEmpty(name)) {
                    cameraService.deviceBleUpdateName(bleDevice, name);
                    // The name is saved through cameraService first, then shown cut by
                    // TextUtils2.ellipsize at 22.
                    cameraNameText.setText(TextUtils2.ellipsize(name, 22));
                }
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
    };

    /**
     * Held as a field so onDestroy can remove exactly this instance.
     */
    public final Observer<Object> bleStateObserver = this::onBleStateChanged;

    /**
     * On connect, the discovered device is marked connected in memory and the screen is refreshed.
     * refreshCameraInfo then reloads device from getStickDevice, so what is drawn is the stick
     * device.
     */
    private void onBleStateChanged(Object value) {
        if (value instanceof BleDeviceConnectState) {
            BleDevice dev = ((BleDeviceConnectState) value).getBleDevice();
            FileLogger.verbose(TAG, "on state = " + value + ",dev:" + dev.getName() + ",isconnected:" + ((BleDeviceConnectState) value).isConnected());
            if (((BleDeviceConnectState) value).isConnected()) {
                this.device = cameraService.deviceBleDiscover(dev);
                if (this.device != null) {
                    this.device.status.isConnected = true;
                    refreshCameraInfo();
                }
            } else {
                // A disconnect applies only when the shown device's bssid equals the BLE MAC.
                if (this.device != null && this.device.getBssid().equals(dev.getMac())) {
                    this.device.status.isConnected = false;
                    refreshCameraInfo();
                }
            }
        }
    }

    /**
     * 连接帮助弹窗的选择结果
     */
    private Object onConnectHelpChoice(boolean discoverFlag, boolean discoverPending, boolean pendingFlag, Device dev, Object obj) {
        // dev is always null here, because the dialog is built only in onConnectResult's dev ==
        // null branch. Choice 0 restores the attempt's flags and calls navigateToLogin; for
        // example, discoverPending true with pendingFlag false gives pendingConnect true. Choice 1
        // clears device and retries immediately. Choice 2 reopens the guide. Any other value does
        // nothing.
        int value = (int) obj;
        if (value == 0) {
            isGotoDiscover = discoverFlag;
            pendingConnect = discoverPending || pendingFlag;
            ActivityUtils.navigateToLogin(baseActivity);
        } else if (value == 1) {
            this.device = dev;
            pendingConnect = true;
            startConnectFlow();
        } else if (value == 2) {
            AppRouter.navigateToDeviceGuide(baseActivity, this::saveRetryWifiInfo);
        }
        return null;
    }

    private void triggerAddGuideClick() {
        // Scheduled 6 seconds after the guide appears. The synthetic tap hides the guide and
        // writes the preference, so later refreshes no longer show it.
        onClick(findViewById(R.id.ll_add_guide));
    }

    /**
     * Acts only in one app mode. It colors the explain text, connect button, icon and bottom bar
     * by connection state and needs a non-null device.
     */
    public final void refreshConnectionState() {
        //设置连接状态以及盒子连接状态
        if (OemUtils.isAppMode(AppMode.asanicam)) {
            boolean isOnline = device.isConnected();
            cameraExplainText.setText(isOnline ? R.string.label_online : R.string.label_offline);//需求：覆盖Explain（连接/未连接）
            cameraExplainText.setBackgroundColor(ContextCompat.getColor(cameraExplainText.getContext(), isOnline ? R.color.color_33CB63 : R.color.red_e50011));
            cameraExplainText.setTextColor(ContextCompat.getColor(cameraExplainText.getContext(), R.color.white_full));
            connectButton.setTextColor(ContextCompat.getColor(connectButton.getContext(), !isOnline ? R.color.color_font_normal : R.color.white_full));
            TextDrawables.setStartDrawable(connectButton.getContext(), connectButton, isOnline ? R.drawable.ic_camera_wifi_on : R.drawable.ic_camera_wifi_off);
            ViewGroup bottomLayout = findViewById(R.id.ll_camera_bottom);
            if (bottomLayout != null) {
                bottomLayout.setBackgroundColor(ContextCompat.getColor(cameraExplainText.getContext(), isOnline ? R.color.darkgrey : R.color.dark_gray_1));//需求：修改底部背景色
            }
        }
    }

    /**
     * Without license-plate support, the button is cleared. Otherwise it shows the next device,
     * with a file logo or the default icon, and tapping makes that device stick. When record
     * settings are enabled, the device is not useType 5 and there is no other device, it shows
     * link type 102 instead, or clears itself if that link lacks a URL or content. For useType 5
     * it also wires the OTA button.
     */
    public final void updateSwitchButton(Device device) {
        if (!OemUtils.isLicensePlateSupported()) {
            switchDeviceButton.updateDevice(null, null);
            return;
        }
        final Device other = cameraService.getNextEDogOrNormalDevice(device);//查找其它摄像机
        Object model = cameraService.getLogoFileByDevice(other);
        boolean recordEnabled = ServiceLocator.getInstance().modules.recordSettings.isEnabled();
        if (recordEnabled
                && device.getUseType() != 5
                && other == null) {
            // Empty defaults make hasLink false when no link of type 102 exists.
            String linkUrl = "", linkContent = "";
            final RspLinks.Link linkBean = RspLinks.getLinkByType(102);
            if (linkBean != null) {
                linkUrl = linkBean.url;
                linkContent = linkBean.content;
            }
            final boolean hasLink = !TextUtils.isEmpty(linkUrl) && !TextUtils.isEmpty(linkContent);
            if (hasLink) {
                switchDeviceButton.showDefaultState();
                final String finalLinkContent = linkContent;
                final String finalLinkUrl = linkUrl;
                switchDeviceButton.setOnClickListener(view -> openLink(finalLinkContent, finalLinkUrl, view));
            } else {
                switchDeviceButton.updateDevice(null, null);
            }
        } else {
            switchDeviceButton.updateDevice(other, model != null ? model : DeviceIcons.getDeviceIcon(other));
            switchDeviceButton.setOnClickListener(view -> setStickDeviceOnClick(other, view));
        }
        if (device.getUseType() == 5) {
            ViewHelper.setVisible(recordEnabled, otaVipTag);
            // The red point shows when the update checker has at least one version for this
            // device.
            ViewHelper.setVisible(!CollectionUtils.isEmpty(deviceConnector.getDeviceVersions(device)), otaRedPoint);
            netdevViewModel.selectDevice(device.devUuid);
            dataOtaButton.setOnClickListener(view -> updateEDogData(device, view));
        }
    }

    private void showDeviceInfo(View view) {
        new BottomDeviceInfoDialog(baseActivity, device).showDialog();
    }

    private void openCameraHelp() {
        ScreenLauncher.openBtSearch(baseActivity);
    }

    public final void updateDeviceLogo(Device device) {
        // A downloaded logo file takes precedence over the built-in icon for the device.
        File logoFile = cameraService.getLogoFileByDevice(device);
        if (logoFile != null) {
            brandLogo.setImageURI(Uri.fromFile(logoFile));
        } else {
            brandLogo.setImageResource(DeviceIcons.getDeviceIcon(device));
        }
    }

    public final void onCloudActionClick(View view) {
        // Network and login gates come first; a failure returns without doing anything else here.
        if (!NetworkChecker.checkInternet(baseActivity)) return;
        if (!LoginGate.checkLogin(getActivity(), false, null)) return;

        long serverTime = DalterexSDK.getModule(AccountService.class).getServerTime();
        DeviceCloud deviceCloud = netdevService.getDeviceCloud(device);
        // For a bound device, only the binder or a share user may continue. The "more" button
        // opens a dialog; the other buttons start activities that receive deviceCloud through
        // IntentObjectHolder.
        if (deviceCloud.isBinded()) {
            if (!deviceCloud.isBindMyslef() && !deviceCloud.isShareUser()) {
                toastLong(R.string.devnet_msg_noright);
            } else {
                Intent it = null;
                if (view.getId() == R.id.btn_camera_remote_check) {
                    it = new Intent(baseActivity, NetdevPreviewRtmpActivity.class);
                } else if (view.getId() == R.id.btn_camera_remote_simmgr) {
                    it = new Intent(baseActivity, NetdevSimmgrActivity.class);
                } else if (view.getId() == R.id.btn_camera_cloud_album) {
                    it = new Intent(baseActivity, CloudAlbumActivity.class);
                } else if (view.getId() == R.id.btn_camera_cloud_track) {
                    it = new Intent(baseActivity, NetdevTrackListActivity.class);
                } else if (view.getId() == R.id.btn_camera_cloud_more) {
                    new BottomNetdevMoreDialog(baseActivity, deviceCloud).showDialog();
                }
                if (it != null) {
                    IntentObjectHolder.putObjectInIntent(it, deviceCloud);
                    baseActivity.startActivity(it);
                }
            }
        } else {
            // The threshold is 10 * 60 * 1000 = 600,000 in the units of the two values. For
            // example, a server time of 1,000,000 and a last access of 300,000 differ by 700,000,
            // which only shows the not-bound notice. A smaller gap offers binding instead.
            if (Math.abs(serverTime - device.lastAccessDate) > 10 * 60 * 1000L) {
                BaseDialog2 dlg = DialogFactory.createOneButtonDialog(baseActivity, getString(R.string.devnet_msg_nobind), "dlg_hint_nobind");
                dlg.setFirstButtonText(getString(R.string.comm_btn_confirm));
                dlg.showForActivity(baseActivity);
            } else {
                BaseDialog2 dlg = DialogFactory.createTwoButtonDialog(getContext(),
                        getString(R.string.devnet_bind_confirm), "dlg_confirm_bind_account");
                dlg.setSecondButtonText(baseActivity.getString(R.string.comm_btn_confirm));
                dlg.setSecondButtonListener(confirmView -> bindDeviceToCloud(dlg, confirmView));
                dlg.show();
            }
        }
    }

    /**
     * Mirrors the view model's loading flag onto the activity overlay.
     */
    private void onLoadingChanged(Boolean isShow) {
        if (isShow) {
            baseActivity.showLoading(20);
        } else {
            baseActivity.dismissLoading();
        }
    }

    private void bindDeviceToCloud(BaseDialog2 dlg, View view) {
        // The dialog is closed first, and the binding then runs on a NamedTask. Only a successful
        // binding goes on to the certificate sync.
        dlg.dismiss();
        new NamedTask("bindDevice") {
            @Override
            public void vrun() {
                boolean isOk = netdevService.clouddevNao.doBindDevice(device);
                if (isOk) {
                    toastLong(R.string.comm_bind_success);
                    checkCertInfo();
                } else {
                    toastLong(R.string.comm_network_err);
                }
            }
        }.start();
    }

    /**
     * Certificate sync is attempted only when the device is connected and cmdSender exists;
     * otherwise certOk stays false and the sync notice appears. The screen is refreshed in every
     * case.
     */
    public final void checkCertInfo() {//绑定信息后同步证书是否同步到摄像机
        new AsyncTask2<Object, Object>() {
            boolean certOk = false;

            @Override
            public Object doInBackground(Object params) {
                if (device.isConnected() && cameraService.cmdSender != null) {
                    certOk = cameraService.cmdSender.setDevCertinfo(device).isSuccess();
                }
                return null;
            }

            @Override
            public void onPostExecute(Object o) {
                if (!certOk) {
                    BaseDialog2 dlg = DialogFactory.createOneButtonDialog(baseActivity, getString(R.string.devnet_msg_certinfo_need_sync), "dlg_hint_nobind");
                    dlg.setFirstButtonText(getString(R.string.comm_btn_confirm));
                    dlg.showForActivity(baseActivity);
                }
                refreshCameraInfo();
            }
        }.execute();
    }

    public final void updateActionBarForDevice(Device device) {
        // Acts only in one app mode and while the fragment is visible to the user. An empty device
        // hides the action bar and turns the background black.
        if (DalterexSDK.appMode == AppMode.mgdvrpro && getUserVisibleHint()) {
            boolean none = device == null;
            ((MainActivity) baseActivity).applyHeaderState(none);
            ViewHelper.setVisible(!none, findViewById(R.id.acitonbar_layout));
            if (none) {
                rootView.setBackgroundColor(ContextCompat.getColor(baseActivity, R.color.black_full));
            } else {
                rootView.setBackgroundResource(R.drawable.activity_bg_theme);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    public final void refreshCameraInfo() {
        if (cameraService == null) return;
        device = cameraService.getStickDevice();
        updateActionBarForDevice(device);
        ViewHelper.setVisible(OemUtils.isBleDevice(device), findViewById(R.id.tv_platform_live));
        // 3个页面：列表为空时的页面、正常的页面1、2；如果出现新页面，调整的时候要同时写
        if (device == null) {
            findViewById(R.id.tv_title_emtpy).setVisibility(View.VISIBLE);
            findViewById(R.id.empty_camera_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.bar_my_camera).setVisibility(View.GONE);
            findViewById(R.id.bar_add_camera).setVisibility(View.GONE);
            findViewById(R.id.exist_camera_layout).setVisibility(View.GONE);
            switchDeviceButton.updateDevice(null, null);
        } else {
            findViewById(R.id.tv_title_emtpy).setVisibility(View.GONE);
            findViewById(R.id.empty_camera_layout).setVisibility(View.GONE);
            findViewById(R.id.bar_my_camera).setVisibility(View.VISIBLE);
            findViewById(R.id.bar_add_camera).setVisibility(View.VISIBLE);
            findViewById(R.id.exist_camera_layout).setVisibility(View.VISIBLE);
            // The cloud record is looked up by uuid first, then by model when a model is present.
            DeviceCloud deviceCloud = cameraService.devCloudDao.getByDeviceCloudUuid(device.devUuid);
            if (deviceCloud == null && !StringUtils.isEmpty(device.model)) {
                deviceCloud = cameraService.devCloudDao.getByDeviceCloudModel(device.model);
            }

            updateDeviceLogo(device);

            // The translation moves the guide vertically from -5 to 5 pixels. CycleInterpolator(6)
            // over 6000 ms gives six swings of about one second each. The delayed tap then hides
            // the guide for good.
            if (SharedPrefsUtil.get("need_guide_add_camera_tagboolean", true)) {
                TranslateAnimation trans = new TranslateAnimation(0, 0, -5, 5);
                trans.setInterpolator(new CycleInterpolator(6));
                trans.setDuration(6000);
                findViewById(R.id.ll_add_guide).setAnimation(trans);
                findViewById(R.id.ll_add_guide).setVisibility(View.VISIBLE);
                baseActivity.runDelayed(this::triggerAddGuideClick, 6 * 1000L);
            }
            // The model is shown only when it is present and not excluded; otherwise the label is
            // empty.
            String model = device.model != null && OemUtils.isNotExcludedModel(device) ? device.model : "";
            String deviceName = StringUtils.isEmpty(device.deviceName)
                    ? getString(R.string.app_name) : TextUtils2.ellipsize(device.deviceName, 22);
            sloganImage.setVisibility(DalterexSDK.appMode == AppMode.gocam ? View.VISIBLE : View.GONE);//只需要gocam显示这个UI
            modelText.setText(model);
            modelBy4gText.setText(model);
            cameraNameText.setText(deviceName);
            // Runs after updateDeviceLogo, so in these modes, or when the slogan shows, the
            // generic image replaces the device logo.
            if (DalterexSDK.appMode == AppMode.hpmizhi || DalterexSDK.appMode == AppMode.mufuvideo || DalterexSDK.appMode == AppMode.finalcamx || sloganImage.getVisibility() == View.VISIBLE) {
                modelText.setVisibility(View.GONE);
                brandLogo.setImageResource(R.drawable.home_img_camera);
            }

            // The network name gets a status suffix: green when online, orange for status 3, and
            // plain text otherwise. When the device is connected, the plain text set further down
            // replaces this.
            if (deviceCloud != null && deviceCloud.isNetdev()) {
                ViewHelper.setVisible(true, bottomBy4gLayout, infoBy4gLayout);
                ViewHelper.setVisible(false, bottomLayout, infoLayout, bottomByEDogLayout, centerStatusText, centerConnectButton);
                boolean needSync = netdevService.isNeedSyncToDevice(device);
                findViewById(R.id.tv_binder_sync).setVisibility(needSync ? View.VISIBLE : View.GONE);
                SpannableStringBuilder spbuilder = new SpannableStringBuilder();
                spbuilder.append(deviceName).append(" ");
                if (deviceCloud.isOnline()) {
                    spbuilder.append(TextHelper.colorText(getRString(R.string.devnet_msg_remote_online), R.color.color_green_29a662));
                } else if (deviceCloud.status == 3) {
                    spbuilder.append(TextHelper.colorText(getRString(R.string.devnet_msg_remote_standby), R.color.color_orange_eb6100));
                } else {
                    spbuilder.append(getRString(R.string.devnet_msg_remote_offline));
                }
                cameraNameBy4gText.setText(spbuilder);
            } else if (device.getUseType() == 5) {// 电子狗设备的样式
                // The useType 5 branch shows the center status. The connect button appears only
                // while the device is offline, and the model line shows the device name.
                boolean isOnline = device.isConnected();
                ViewHelper.setVisible(true, infoLayout, bottomByEDogLayout, centerStatusText);
                ViewHelper.setVisible(false, bottomLayout, bottomBy4gLayout, infoBy4gLayout);
                ViewHelper.setVisible(!isOnline, centerConnectButton);
                modelText.setText(device.deviceName);
                centerStatusText.setText(isOnline ? R.string.label_connected : R.string.label_no_connected);
                centerStatusText.setTextColor(ContextCompat.getColor(requireContext(), isOnline ? R.color.color_green_29a662 : R.color.color_A0A6B0));
            } else {
                ViewHelper.setVisible(true, bottomLayout, infoLayout);
                ViewHelper.setVisible(false, bottomBy4gLayout, infoBy4gLayout, bottomByEDogLayout, centerStatusText, centerConnectButton);
            }
            if (device.isConnected()) {
                connectButton.setText(R.string.comm_btn_into_camera);
                connectBy4gText.setText(R.string.comm_btn_into_camera);
                connectBy4gIcon.setBackgroundResource(R.drawable.home_ic_m_cammer2);
                cameraNameBy4gText.setText(deviceName + " " + getRString(R.string.comm_exp_camera_connected));
                // useType 2 and play-button mode show only the connection line. Other devices get
                // the record, storage and battery block, and the battery row is hidden when
                // getBatteryStatus is below 0.
                if (device.useType == 2 || OemUtils.isPlayButtonMode()) {
                    findViewById(R.id.ll_conn_info_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_rec_info_layout).setVisibility(View.GONE);
                    findViewById(R.id.ll_battery_layout).setVisibility(View.GONE);
                    cameraExplainText.setText(R.string.comm_exp_camera_connected);
                    cameraExplainText.setTextColor(getResources().getColor(R.color.color_font_normal));
                    findViewById(R.id.iv_camera_conn_exp_left).setBackgroundResource(R.drawable.round_camera_online_green);
                } else {
                    findViewById(R.id.ll_conn_info_layout).setVisibility(View.GONE);
                    findViewById(R.id.ll_rec_info_layout).setVisibility(View.VISIBLE);
                    //sdcard异常提示
                    sdcardErrorText = findViewById(R.id.tv_sdcard_error);
                    sdcardErrorText.setVisibility(device.status.isStorageCanWork() ? View.GONE : View.VISIBLE);
                    String sdcardErrorTip = DeviceIcons.getStorageErrorText(requireContext(), device);
                    sdcardErrorText.setText(sdcardErrorTip);
                    findViewById(R.id.ll_battery_layout).setVisibility(device.status.getBatteryStatus() < 0 ? View.GONE : View.VISIBLE);
                    recordStatusIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(),
                            device.recordInfo.isStarted ? R.drawable.home_ic_rec : R.drawable.home_ic_un_rec));
                    boolean isRecordSupported = ServiceLocator.getInstance().modules.getDeviceConfig(device).isRecordSupported();
                    // Same choice as the DEVICE_RECORD_STATUS_CHANGE handler, so the two must stay
                    // in step.
                    int recordStatusTextRes = isRecordSupported ? (device.recordInfo.isStarted ? R.string.comm_msg_rec_on_success : R.string.comm_msg_rec_off_success) : (device.isConnected() ? R.string.comm_exp_camera_connected : R.string.comm_exp_camera_offline);
                    recordStatusText.setText(recordStatusTextRes);
                    refreshBatteryState();
                }
            } else {
                // Offline hides storage and battery details and shows the offline connection line.
                findViewById(R.id.ll_conn_info_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_rec_info_layout).setVisibility(View.GONE);

                connectButton.setText(R.string.comm_btn_conn_camera);
                connectBy4gText.setText(R.string.comm_btn_conn_camera);
                connectBy4gIcon.setBackgroundResource(R.drawable.home_ic_m_cammer);
                cameraExplainText.setText(R.string.comm_exp_camera_offline);
                cameraExplainText.setTextColor(getResources().getColor(R.color.color_A0A6B0));
                findViewById(R.id.iv_camera_conn_exp_left).setBackgroundResource(R.drawable.round_camera_offline_gray);

                findViewById(R.id.tv_sdcard_error).setVisibility(View.GONE);
                findViewById(R.id.ll_battery_layout).setVisibility(View.GONE);
            }
            updateSwitchButton(device);
            refreshConnectionState();
            setupMoreButtons();
            // Last, because it may pop up a dialog after the layout is complete.
            showSdcardFormatDialog(device);
        }

    }

    /**
     * Clears hasNeedFormatAlterMessage only when a prompt is actually showing, so that flag no
     * longer brings the prompt back.
     */
    public final void dismissFormatDialog(Device dev) {
        if (sdcardFormatDialog != null && sdcardFormatDialog.isShowing()) {
            dev.status.hasNeedFormatAlterMessage = false;
            sdcardFormatDialog.dismiss();
            sdcardFormatDialog = null;
        }
    }

    private void openLink(String linkContent, String linkUrl, View view) {
        ActivityUtils.openWebLink(baseActivity, linkContent, linkUrl);
    }

    private void setStickDeviceOnClick(Device otherDevice, View listener) {
        cameraService.setDeviceStick(otherDevice);
    }

    public final void showSdcardFormatDialog(final Device dev) {
        // Prompts only for a connected device with either format flag set, and never stacks a
        // second prompt. Otherwise any open prompt is closed.
        if (dev.isConnected()
                && (dev.status.hasNeedFormatAlterMessage || dev.status.isTFSlowNeedFormat())) {
            if (sdcardFormatDialog != null && sdcardFormatDialog.isShowing()) return;
            sdcardFormatDialog = DialogFactory.createTwoButtonDialog(getContext(),
                    getString(R.string.comm_lable_sdcard_slow_need_format), "showConfirmDialog");
            sdcardFormatDialog.setFirstButtonText(getString(R.string.comm_btn_cancel));
            sdcardFormatDialog.setSecondButtonText(getString(R.string.storage_btn_dev_sdcard_format));
            sdcardFormatDialog.setSecondButtonListener(confirmView -> formatSdcard(dev, confirmView));
            sdcardFormatDialog.showForActivity(baseActivity);
        } else {
            dismissFormatDialog(device);
        }
    }

    private void openDeviceHelp() {
        ScreenLauncher.openBtSearch(baseActivity);
    }

    /**
     * If recording is running, it is stopped, the code waits 1000 ms, formats with argument 1,
     * waits 2000 ms and restarts recording. The result code decides the toast, and a fault of 0
     * counts as success.
     */
    private void formatSdcard(Device dev, View view) {
        dismissFormatDialog(dev);
        WaitingDialog dialog = WaitingDialog.showWaiting(getContext(), getString(R.string.comm_wait_simple), true);
        dialog.showTimed(baseActivity, 5);
        new AsyncTask2<Object, Integer>() {
            boolean canRsRecording = false;

            @Override
            public Integer doInBackground(Object params) {
                if (dev.recordInfo.isStarted) {
                    cameraService.cmdSender.setMediaRecordStatus(dev, false);
                    ThreadUtils.sleep(1000);
                    canRsRecording = true;
                }
                BaseRspMsg rsp = cameraService.cmdSender.setDeviceSdcardFormat(dev, 1);

                if (canRsRecording) {
                    ThreadUtils.sleep(1000 * 2);
                    cameraService.cmdSender.setMediaRecordStatus(dev, true);
                }
                return rsp.faultNo;
            }

            @Override
            public void onPostExecute(Integer faultNo) {
                dialog.dismiss();
                if (sdcardErrorText != null) {
                    // Uses the field device and the label saved by refreshCameraInfo, which can
                    // still be null when no connected layout has been drawn.
                    sdcardErrorText.setVisibility(device.status.isStorageCanWork() ? View.GONE : View.VISIBLE);
                }
                toastShort(faultNo == 0x0000 ? R.string.storage_msg_dev_sdcard_format_success : R.string.storage_msg_dev_sdcard_format_fail);
            }
        }.execute();
    }

    public final void showAddDeviceTypeDialog(boolean isAdd) {
        // The selected position goes to onAddDeviceTypeSelected together with this add flag.
        BottomSelectDialog addDevTypeDialog = new BottomSelectDialog((BaseActivity) getContext(),
                (dialog, data, position) -> onAddDeviceTypeSelected(isAdd, dialog, data, position), -1,
                getResources().getStringArray(R.array.add_dev_type));
        addDevTypeDialog.setTitle(getString(R.string.add_dev_type_title));
        addDevTypeDialog.showDialog();
    }

    private void onAddDeviceTypeSelected(boolean add, BottomSelectDialog dialog, List data, int position) {
        dialog.dismiss();
        // Position 1 opens the refrigerator screen in add mode. Every other position takes the
        // wifi connect route.
        if (position == 1) {
            Intent intent = new Intent(getContext(), RefrigeratorHomeActivity.class);
            RefrigeratorHomeActivity.locale = ConfigMgr.appInfo.curLocale;
            intent.putExtra("ref_is_add", true);
            startActivity(intent);
        } else {
            checkWifiAndConnect(add);
        }
    }

    private void updateEDogData(Device device, View view) {
        // Devices that always allow data updates check directly. Others pass through
        // ShareVipGuard, and both routes end in the same checkUpdateForDevice(true, true) call.
        if (device.isAlwaysAllowUpdateEDogDataVersion()) {
            deviceConnector.checkUpdateForDevice(true, true, device);
        } else {
            ShareVipGuard.runIfAllowed(baseActivity, Func.VIP_EDOG_UPGRADE, () -> updateEDogDataSilently(device));
        }
    }

    private void updateEDogDataSilently(Device device) {
        deviceConnector.checkUpdateForDevice(true, true, device);
    }

    private void showAddCameraHelp(String content, String url) {
        // Opens the link tag received as url; content is not used.
        ActivityUtils.openUrl((BaseActivity) getActivity(), url);
    }
}
