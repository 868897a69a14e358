/*
 * Runs a factory-test screen that scans for camera Wi-Fi networks, joins each one, reads the
 * device's factory test results and shows its live preview. A scan click fills the device list
 * through updateDeviceList. A list tap, or testNextDevice in auto mode, calls connectDeviceWifi:
 * it installs a Wi-Fi callback and then joins the network on a worker thread. On success,
 * deviceFinder connects the camera, then initPlayer builds playerCtrl and startPreview starts
 * streaming, in that order, because startPreview returns when playerCtrl is null. The list entry
 * whose isDeviceConnected is true is the one that lifecycle and player-error code act on. Handler
 * message 1 moves auto testing to the next device, and message 2 restarts the player after a
 * stream error.
 */
package com.dalterex.app.ui.custom.tooltest.preview;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.Network;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Message;
import android.util.Pair;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.DeviceAdapter;

import app.async.AsyncTask2;
import app.async.TaskUtils;

import com.tortenia.ffmpegLib.ffmpegWrapper;
import com.dalterex.app.R;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.handler.EasyWifi;
import com.dalterex.app.core.modules.base.model.VWifiInfo;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.camera.service.HeartbeatMgr;
import com.dalterex.app.ui.activity.abs.AbsPlayerUiActivity;
import com.dalterex.libs.player.EventHandler;

import app.command.RemoteCommandExecutor;

import app.camera.command.GoPlusCommands;

import app.camera.device.SocUtils;

import app.share.DensityUtil;

import player2.PlayerFactory;

import tortenia.com.GPCamLib.CamWrapper;

import app.util2.CollectionUtils;
import app.share.StringUtils;
import app.util2.SystemUtils;

import java.util.List;

import app.jieli.JieliManager;

import app.geo.MapUtils;

import network.ConnectDeviceUseCase;
import network.SearchWifiUseCase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.base.AbsPlayer;
import app.base.PlayerCallback;

import player.ui.LivePlayerPresenter;

import app.tool.DeviceWifiState;
import app.tool.ToolSettingBean;

import player.StreamPlayer;

import app.util.FileLogger;
import app.util.ThreadUtils;

/**
 * 工厂测试预览界面Activity
 */
@SuppressLint({"SetTextI18n"})
public class ToolTestPreviewActivity extends AbsPlayerUiActivity<LivePlayerPresenter> {

    // Intent extra key; readArguments expects a Serializable ToolSettingBean under it.
    public static final String SETTING_ARGUMENT = "SETTING_ARGUMENT";      // 测试配置参数
    // While true, every connection outcome triggers a rescan and schedules handler message 1 for
    // the next device. Change it through setAutoTesting so the adapter's mode follows.
    public boolean autoTesting = false;        // 是否自动测试模式

    // 是否正在预览
    public boolean isLiving = false;
    // Incremented by each restart that onPlayerError schedules; connectDeviceWifi resets it to 0
    // when a camera connects.
    public int retryCount = 0;            // 预览失败重试次数
    // Cleared while a camera switch or a message-2 retry runs, and set back in their onPostExecute
    // only if the activity is still alive.
    public boolean canSwitchCamera = true;   // 是否可以切换，预览中，切换视频流时使用


    // ------------- 自定义模块及组件
    public ConnectDeviceUseCase deviceFinder;      // 连接设备
    public SearchWifiUseCase wifiScanner;          // 扫描记录仪wifi列表
    public EasyWifi wifi;                          // WiFi模块（用于连接记录仪wifi）
    public CameraService cameraService;            // 相机业务处理
    public PhoneService phoneService;              // 手机服务

    // Built by initPlayer for each connected device. stopPreview with pause false and onDestroy
    // release and null it, and most player methods return early while it is null.
    public LivePlayerPresenter playerCtrl;

    // ------------- UI组件
    public ViewGroup surfaceContainer;             // 【实时预览】surface容器
    public SurfaceView surfaceView;                // 【实时预览】画面显示surfaceView
    public GLSurfaceView glSurfaceView;            // 【实时预览】画面显示GLSurfaceView
    // GLSurfaceView.setRenderer may be called only once per view, and glSurfaceView is never
    // recreated, so this flag keeps initPlayer from setting it a second time.
    private boolean glRendererSet = false;         // GLSurfaceView是否已设置渲染器
    public TextureView textureView;                // 【实时预览】画面显示TextureView
    public RelativeLayout loadingLayout;           // 【实时预览】画面加载中
    public TextView playErrorInfo;                 // 【实时预览】预览失败提示

    // ------------- 个性化UI

    public ImageView wifiScanIcon;                 // 搜索wifi
    public TextView startTestButton;               // 开始自动测试 暂停自动测试
    public TextView tipsText;                      // 提示信息
    public DeviceAdapter deviceAdapter;            // 设备列表
    public ToolSettingBean testSettings;           // 测试项配置



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tooltest_preview);
        // Dark status-bar content is requested whenever the status_bar_black string resource is
        // not blank.
        setStatusBar(Color.TRANSPARENT, !StringUtils.isBlank(getString(R.string.status_bar_black)));

        //读取传参
        boolean readArgument = readArguments();
        // Without settings the activity finishes before any view or component is set up. The
        // lifecycle methods that can still run must cope with null fields.
        if (!readArgument) {
            finish();
            return;
        }

        // Order matters: initComponents attaches listeners to startTestButton, wifiScanIcon and
        // deviceAdapter, which bindViews creates.
        bindViews();     //绑定所有View视图
        initComponents(); //初始化业务处理

    }


    @Override
    public void onDestroy() {
        // Unregistered first, so no EventBus message reaches the activity while it tears down.
        EventBus.getDefault().unregister(this);
        // 断开已连接的设备
        DeviceWifiState connectedWifi = deviceAdapter == null
                ? null : CollectionUtils.find(deviceAdapter.getItems(), DeviceWifiState::isDeviceConnected);
        // deviceAdapter and the other components may be null here when onCreate finished early,
        // which is why each release below is null-checked.
        if (connectedWifi != null) {
            cameraService.deviceDisconnect(connectedWifi.getDevice());
        }

        // wifi扫描
        if (wifiScanner != null) {
            wifiScanner.cancel();
        }

        // 连接设备
        if (deviceFinder != null) {
            deviceFinder.cancel();
        }
        if (wifi != null) {
            wifi.onRelease();
        }

        // The player is released last, after the device is disconnected and the scan and connect
        // jobs are cancelled.
        if (playerCtrl != null) {
            playerCtrl.release();
            playerCtrl = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // pause is true, so stopPreview keeps playerCtrl alive and onResume can restart the same
        // player.
        DeviceWifiState connectedWifi = CollectionUtils.find(deviceAdapter.getItems(), DeviceWifiState::isDeviceConnected);
        if (connectedWifi != null) {
            stopPreview(connectedWifi.getDevice(), true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DensityUtil.adapt(this);
        DeviceWifiState connectedWifi = CollectionUtils.find(deviceAdapter.getItems(), DeviceWifiState::isDeviceConnected);
        if (connectedWifi != null) {
            // Restarts the preview for the device still marked connected, which reuses the
            // playerCtrl kept by onPause.
            startPreview(connectedWifi.getDevice());
        }
        // A simulated click on the scan icon refreshes the Wi-Fi list on every resume, the first
        // one included.
        wifiScanIcon.performClick();
    }


    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceMsgReceive(CameraEBusMsg<?> rxMsg) {
        // Events can still arrive between finish and the unregister in onDestroy, so they are
        // dropped here.
        if (this.isDestroyed() || this.isFinishing()) {
            return;
        }
        if (playerCtrl != null) {
            if (deviceAdapter != null) {
                // Only DEVICE_DISCONNECTED is acted on: the player is put into its error state and
                // the list is redrawn so the entry shows the new state.
                if (rxMsg.msgId == CameraEBusMsg.DEVICE_DISCONNECTED) {   // 实时预览失败，刷新列表
                    playerCtrl.player.setState(AbsPlayer.PlayerState2.PLAYER_ERR);
                    deviceAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    //------------------------播放器消息回调接口实现 begin----------------------------------------------------
    @Override
    public AbsPlayer createPlayer() {
        // No player is created up front. initPlayer builds one for each device once it is known.
        return null;
    }

    @Override
    public void onPlayerOutput() {
        FileLogger.info(tag, "onPlayerOutput...");
        // The loading layout is hidden 200 ms after the first output rather than at once.
        this.runDelayed(this::hideLoading, 200);
    }

    @Override
    public void onPlayerStatus(int state) {

    }

    @Override
    public void onPlayerMessage(String msg) {

    }


    @Override
    public void onPlayerError(int error) {
        // Any other error code is ignored completely: no retry is scheduled and no error text is
        // shown.
        if (error != EventHandler.PREVIEW_MP_RTSP_ERROR && error != EventHandler.PREVIEW_MP_HW_DECODE_ERROR) {
            return;
        }
        DeviceWifiState connectedWifi = CollectionUtils.find(deviceAdapter.getItems(), DeviceWifiState::isDeviceConnected);
        if (connectedWifi == null || connectedWifi.getDevice() == null) {
            return;
        }
        final Device device = connectedWifi.getDevice();
        if (playerCtrl == null) {
            return;
        }
        // Cleared before any retry decision, so the log below and later code see that no stream is
        // playing.
        isLiving = false;
        // After 5 retries the preview gives up and shows the error text. retryCount is reset when
        // a device connects, so the limit covers each connected device.
        if (retryCount >= 5) {
            // Example: errors one to five each schedule a restart, with retryCount going from 1 to
            // 5. The sixth error finds 5 and shows playErrorInfo instead.
            loadingLayout.setVisibility(View.GONE);
            playErrorInfo.setVisibility(View.VISIBLE);
            return;
        }
        retryCount++;

        // For devType 7, each error flips GoPlusCommands.previewMode between 0 and 1, and
        // player.useTcp follows mode 1. The log treats mode 0 as UDP, so the retry tries the other
        // transport.
        if (device.devType == 7) {
            GoPlusCommands.previewMode = (GoPlusCommands.previewMode == 0 ? 1 : 0);
            playerCtrl.player.useTcp = (GoPlusCommands.previewMode == 1);
            FileLogger.info(tag, "onPlayerError.isUnsupport, change to udp:" + (GoPlusCommands.previewMode == 0));
        }
        FileLogger.info(tag, "onPlayerError: " + error + ", try count :" + retryCount + ", set isLiving :" + isLiving);

        // PREVIEW_MP_HW_DECODE_ERROR also turns off hardware decoding before retrying, so the retry decodes in
        // software. Both errors schedule message 2, a restart after 300 ms. The default branch is
        // unreachable because the guard above lets only these two through.
        switch (error) {
            case EventHandler.PREVIEW_MP_HW_DECODE_ERROR:
                cameraService.isPreviewRunning = false;
                playerCtrl.player.setHwDecode(false);
                // Message 2 is handled in onHandlerMessage, which restarts the player only while
                // the activity is resumed.
                this.handler.sendEmptyMessageDelayed(2, 300);
                break;

            case EventHandler.PREVIEW_MP_RTSP_ERROR:
                cameraService.isPreviewRunning = false;
                this.handler.sendEmptyMessageDelayed(2, 300);
                break;

            default:
                loadingLayout.setVisibility(View.GONE);
                playErrorInfo.setVisibility(View.VISIBLE);
                break;
        }



    }
    //------------------------播放器消息回调接口实现 end----------------------------------------------------





    // 翻转切换
    public void onActionOrientationSwitch(View v) {
        if (isLandscape()) {
            // The current orientationLocked value is passed unchanged to whichever orientation is
            // applied.
            setOrientationPortrait(orientationLocked);
        } else {
            setOrientationLandscape(orientationLocked);
        }
    }

    /**
     * 扫描事件
     */
    private void onWifiScanClick(View v) {
        // Only networks matching the SSID prefix from the test settings are kept.
        wifiScanner.setSsidFilters(testSettings.wifiNamePre);  // 用于过滤
        showInfo("正在搜索附近wifi");
        // The scan result is delivered to updateDeviceList, which replaces the adapter's contents.
        wifiScanner.scan(this::updateDeviceList);
    }

    private void updateDeviceList(List<VWifiInfo> wifis) {
        // A Wi-Fi already in the list keeps its state (checked, device, results).
        List<DeviceWifiState> devices = new java.util.ArrayList<>();
        for (VWifiInfo wifi : wifis) {
            // Entries are matched with VWifiInfo.equals. A match is given the fresh scan info, so
            // its scanResult reflects this scan.
            DeviceWifiState known = CollectionUtils.find(deviceAdapter.getItems(), item -> item.getWifiInfo().equals(wifi));
            if (known != null) {
                known.setWifiInfo(wifi);
            }
            devices.add(known != null ? known : new DeviceWifiState(wifi));
        }
        // The list follows the new scan's order. Any entry whose Wi-Fi is absent from this scan is
        // not carried over.
        deviceAdapter.setDevices(devices);
    }

    /**
     * 切换摄像头
     */
    public void onActionSwitchCamera(View v) {
        DeviceWifiState deviceWifiState = CollectionUtils.find(this.deviceAdapter.getItems(), DeviceWifiState::isDeviceConnected);
        if (deviceWifiState == null || deviceWifiState.getDevice() == null) {
            return;
        }
        final Device device = deviceWifiState.getDevice();
        boolean camModifyHasLoad;
        // getCamCount is asked of the device's own params. One camera or fewer ends the action
        // with a notice.
        if (device.params.getCamCount(device) <= 1) {
            this.showInfo("只有一个摄像头，不支持切换");
            return;
        } else if (!this.canSwitchCamera) {
            showError(R.string.comm_wait_simple);
            return;
        }
        // Cleared before the background task starts, so a second tap is refused with a wait
        // message until onPostExecute restores it.
        this.canSwitchCamera = false;
        // True unless devType is 1, 7 or 8, or sp is BOTAI or Yeestek. Example: a devType 3 device
        // shows loading, stops the player, switches, sleeps 3000 ms and starts the player again. A
        // devType 7 device keeps playing and only waits 500 ms.
        camModifyHasLoad = !(device.devType == 1
                || device.devType == 7
                || device.devType == 8 || "BOTAI".equalsIgnoreCase(device.sp)
                || "Yeestek".equalsIgnoreCase(device.sp));
        if (camModifyHasLoad) {
            this.loadingLayout.setVisibility(View.VISIBLE);
        }
        final boolean shouldHide = camModifyHasLoad;
        new AsyncTask2<Object, Integer>("switchCamera") {
            @Override
            public Integer doInBackground(Object obj) {
                if (shouldHide) {
                    stopPlayer();
                }
                int play = cameraService.switchCamera(device);
                if (device.devType == 3) {
                    ThreadUtils.sleep(3000);
                }
                if (shouldHide) {
                    startPlayer(device);
                } else {
                    ThreadUtils.sleep(500);
                }
                return play;
            }

            @Override
            public void onPostExecute(Integer succeed) {
                if (!isDestroyed() && !isFinishing()) {
                    canSwitchCamera = true;
                }
            }
        }.execute();
    }

    /**
     * 隐藏加载中布局
     */
    private void hideLoading() {
        this.loadingLayout.setVisibility(View.GONE);
    }

    /**
     * 根据设备类型创建播放器及显示控件
     */
    public final void initPlayer(Device device) {
        // The decoder type picks the view: 8 uses the GLSurfaceView, 10 or 12 uses a TextureView,
        // and any other value uses a SurfaceView. The other two views are hidden.
        int playerType = SocUtils.getDecoderType(device);
        if (8 == playerType) {
            glSurfaceView.setVisibility(View.VISIBLE);
            if (!glRendererSet) {
                glSurfaceView.setEGLContextClientVersion(2);
                glSurfaceView.setRenderer(ffmpegWrapper.getInstance());
                glRendererSet = true;
            }
            surfaceView.setVisibility(View.GONE);
            textureView.setVisibility(View.GONE);
        } else if (12 != playerType && 10 != playerType) {
            surfaceView.setVisibility(View.VISIBLE);
            textureView.setVisibility(View.GONE);
            glSurfaceView.setVisibility(View.GONE);
        } else {
            textureView.setVisibility(View.VISIBLE);
            surfaceView.setVisibility(View.GONE);
            glSurfaceView.setVisibility(View.GONE);
        }
        AbsPlayer player;
        if (8 == playerType) {
            player = PlayerFactory.createPlayer(glSurfaceView, this, 8);
            CamWrapper.getComWrapperInstance().GPCamSendGetSetPIP(0);
            glSurfaceView.setZOrderMediaOverlay(true);
        } else {
            boolean useTexture = 12 == playerType || 10 == playerType;
            // 重新创建显示控件
            if (useTexture) {
                // The old view is removed and a new one is appended at the end of the container,
                // so each player gets a fresh surface. The field now points at the new view for
                // later code.
                surfaceContainer.removeView(textureView);
                textureView = new TextureView(this);
                surfaceContainer.addView(textureView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            } else {
                surfaceContainer.removeView(surfaceView);
                surfaceView = new SurfaceView(this);
                surfaceContainer.addView(surfaceView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
            if (!useTexture) {
                // Only the SurfaceView gets media-overlay Z ordering. A TextureView draws inside
                // the normal view hierarchy.
                surfaceView.setZOrderMediaOverlay(true);
            }
            player = PlayerFactory.createPlayer(useTexture ? textureView : surfaceView, this, playerType);
            player.surfaceStatus = 0;
            // The stream uses TCP unless SocUtils reports a low-latency stream for this device.
            player.useTcp = !SocUtils.isLowLatencyStream(device);
            player.lowDelay = SocUtils.isNeverSupported(device);
            player.looping = true;
            player.fillScreen = SocUtils.isNotFitcamSargo();
            player.sendTeardown = SocUtils.isNotFhV210(device);
            player.setHwDecode(SocUtils.isOuliOrGkuDevice(device));
            // Cache limits depend on the device class. Large-buffer and devType 8 devices get (8,
            // 4) with onModeChanged(1500000), max-buffer devices get (24, 6) with 2000000, and all
            // others get (6, 3).
            if (SocUtils.isLargeBufferPreview(device)) {
                // These casts assume PlayerFactory returns a PlayerCallback for every type other
                // than 8. Any other player type would throw ClassCastException here.
                PlayerCallback bufferedPlayer = (PlayerCallback) player;
                bufferedPlayer.setCacheLimits(8, 4);
                bufferedPlayer.onModeChanged(1500000);
            } else if (SocUtils.isMaxLargeBufferPreview(device)) {
                PlayerCallback bufferedPlayer = (PlayerCallback) player;
                bufferedPlayer.setCacheLimits(24, 6);
                bufferedPlayer.onModeChanged(2000000);
                player.looping = true;
            } else if (device.devType == 8) {
                PlayerCallback bufferedPlayer = (PlayerCallback) player;
                bufferedPlayer.setCacheLimits(8, 4);
                bufferedPlayer.onModeChanged(1500000);
                player.looping = true;
            } else {
                ((PlayerCallback) player).setCacheLimits(6, 3);
            }
            // Jieli devices (devType 4) take demuxed frames straight from the stream player\'s
            // listener.
            if (player instanceof StreamPlayer && device.devType == 4) {
                JieliManager.getInstance().demuxListener = ((StreamPlayer) player).getDemuxListener();
            }
            if (SocUtils.isFeatureDisabled(device)) {
                player.autoResize = true;
            }
        }
        // The presenter wraps the new player. startPreview, startPlayer and stopPlayer all go
        // through it.
        playerCtrl = new LivePlayerPresenter(this, player, this);
    }

    /**
     * 连接记录仪设备wifi
     */
    public final void connectDeviceWifi(DeviceWifiState deviceWifiState) {
        // A manual tap on a list item also enables auto testing, so the run continues from this
        // device.
        setAutoTesting(true);
        startTestButton.setText("停止自动测试");
        // wifiConnected marks an attempt in progress. Both the success and failure paths clear it
        // and redraw the entry.
        deviceWifiState.wifiConnected = true;
        deviceAdapter.markSelected(deviceWifiState);
        tipsText.setText("正在连接 " + deviceWifiState.getWifiInfo().ssid);

        showLoading(60);
        final long start = System.currentTimeMillis();
        // The callback is installed before the worker thread starts joining, so the outcome of
        // this attempt reaches it.
        wifi.setWifiConnectCallback(new EasyWifi.WifiConnectCallback() {
            @Override
            public void onSuccess(Network network) {

                VWifiInfo currWifi = phoneService.netMgr.getCurrWifi();
                // The phone must really be on the target network. No current Wi-Fi, or one not
                // equal to the entry's VWifiInfo, is handled as a failure.
                if (currWifi == null) {
                    FileLogger.error(tag, "当前wifi没有链接");
                    // This calls the callback's own onFailure, which posts its UI work to the main
                    // thread.
                    this.onFailure();
                    return;
                }
                // 连接不匹配
                if (!deviceWifiState.getWifiInfo().equals(currWifi)) {
                    FileLogger.error(tag, "链接错误：wifi1=" + deviceWifiState.getWifiInfo() + " \nwifi2=" + currWifi);
                    this.onFailure();
                    return;
                }
                FileLogger.verbose(tag, "wifi连接成功，开始和设备通信: " + currWifi + " 耗时：" + (System.currentTimeMillis() - start));
                final long connectStart = System.currentTimeMillis();
                // The connect callback gets a Device, or null when nothing answered. A non-null
                // device may still report isConnected false.
                deviceFinder.connect(device -> {
                    dismissLoading();
                    if (device != null && device.isConnected()) {
                        retryCount = 0;
                        // initPlayer must come first, because startPreview gives up while
                        // playerCtrl is null.
                        initPlayer(device);
                        startPreview(device);
                        // The device's factory test results are stored after dropping any pair
                        // named in the ignore list.
                        deviceWifiState.setPairResults(CollectionUtils.filter(device.status.factoryTestResult, pair -> {
                            return notInIgnoreList(pair);
                        }));
                        FileLogger.verbose(tag, "请求接口成功: " + device.deviceName + " 耗时：" + (System.currentTimeMillis() - connectStart));
                    } else {
                        showInfo(R.string.comm_msg_camera_conncet_failed);
                    }
                    deviceWifiState.wifiConnected = false;
                    // Any returned Device marks the entry checked, so testNextDevice skips it
                    // later. A null result leaves it eligible for another attempt.
                    deviceWifiState.wifiChecked = (device != null);
                    deviceWifiState.setDevice(device);
                    deviceAdapter.markSelected(deviceWifiState);
                    // 自动进行下一个wifi连接
                    if (autoTesting) {
                        wifiScanIcon.performClick();
                        tipsText.setText((device != null && device.isConnected()
                                ? "记录仪连接成功，" : "记录仪连接失败，") + testSettings.autoConnectNexDeviceDuration + "秒后,将自动测试下一个设备"
                        );
                        // Example: autoConnectNexDeviceDuration 5 posts message 1 after 5000 ms,
                        // which runs testNextDevice after the rescan has refreshed the list.
                        handler.sendEmptyMessageDelayed(1, testSettings.autoConnectNexDeviceDuration * 1000L);
                    }
                });
            }

            @Override
            public void onFailure() {
                // The Wi-Fi layer may report failure off the main thread, so all list and view
                // updates are posted. wifiChecked stays false here, so the entry remains untested.
                runOnUiThread(() -> {
                    deviceWifiState.wifiConnected = false;
                    deviceAdapter.markSelected(deviceWifiState);
                    dismissLoading();
                    showInfo(R.string.comm_msg_camera_conncet_failed);
                    // 自动进行下一个wifi连接
                    if (autoTesting) {
                        wifiScanIcon.performClick();
                        tipsText.setText("记录仪连接失败！" + testSettings.autoConnectNexDeviceDuration + "秒后,将自动测试下一个设备");
                        handler.sendEmptyMessageDelayed(1, testSettings.autoConnectNexDeviceDuration * 1000L);
                    }
                });
            }

            // An item matches when its name equals pair.first, ignoring case. Any match drops the
            // pair from the stored results.
            private boolean notInIgnoreList(Pair pair) {
                for (ToolSettingBean.TestItem item : testSettings.ignoreTestItems) {
                    if (item.name.equalsIgnoreCase((String) pair.first)) {
                        return false;
                    }
                }
                return true;
            }

        });
        // Joining runs on a new thread because connectWifiTask sleeps and blocks while it stops
        // the previous preview.
        TaskUtils.runOnNewThread(() -> connectWifiTask(deviceWifiState));
    }


    private void connectWifiTask(DeviceWifiState deviceWifiState) {
        // A camera still connected from an earlier test is stopped with pause false, which
        // releases playerCtrl. After a 1 s wait the camera is disconnected, before the new network
        // is joined.
        Device connectedDevice = cameraService.curConnectedDevice;
        if (connectedDevice != null) {
            stopPreview(connectedDevice, false);
            ThreadUtils.sleep(1000);
            cameraService.deviceDisconnect(connectedDevice);
        }
        // Every device is joined with the same password and auto-connect flag from the test
        // settings.
        wifi.connectWifi(deviceWifiState.getWifiInfo(), testSettings.wifiPassword, testSettings.isWifiAutoConnect);
    }

    public final void setAutoTesting(boolean autoTesting) {
        this.autoTesting = autoTesting;
        // The adapter is told the mode so it can reflect auto testing in the list.
        deviceAdapter.setTestingMode(autoTesting);
    }

    /**
     * 开始|停止自动测试
     */
    private void onStartTestClick(View view) {
        if (autoTesting) {
            setAutoTesting(false);
            startTestButton.setText("开始自动测试");
            tipsText.setText("已停止自动测试");
            // Removing message 1 cancels the pending step to the next device. A connection already
            // under way still finishes, but it schedules nothing because autoTesting is now false.
            handler.removeMessages(1);
        } else {
            testNextDevice();
        }
    }

    /**
     * 测试下一个没有被连接过的设备
     */
    public final void testNextDevice() {
        // Message 1 can arrive after the activity has started finishing, so it is ignored then.
        if (this.isDestroyedOrFinishing()) {
            return;
        }
        final List<DeviceWifiState> stateList = deviceAdapter.getItems();
        if (stateList.isEmpty()) {
            showInfo("附件没有wifi，无法测试");
            return;
        }
        // Picks the first entry in list order that has not been checked and was seen in a scan.
        final DeviceWifiState unscan = CollectionUtils.find(stateList, item -> {
            return isWifiUnscanned(item);
        });
        if (unscan == null) {
            setAutoTesting(false);
            startTestButton.setText("开始自动测试");
            tipsText.setText("已测试完当前列表所有的设备~");
            showInfo("已测试完当前列表所有的设备~");
            // 测试完成
            return;
        }
        // The chosen entry goes through the same path as a manual tap, so the run continues
        // through the connect callbacks.
        connectDeviceWifi(unscan);
    }

    /**
     * 未测试过且扫描到的wifi
     */
    public static boolean isWifiUnscanned(DeviceWifiState state) {
        // An entry without a scanResult is never chosen, even if it was never tested.
        return !state.wifiChecked && state.getWifiInfo().scanResult != null;
    }


    /**
     * 读取传递过来参数
     */
    public final boolean readArguments() {
        // getSerializableExtra gives null when the extra is missing, which makes onCreate finish
        // the activity.
        testSettings = (ToolSettingBean) getIntent().getSerializableExtra(SETTING_ARGUMENT);
        return testSettings != null;
    }

    /**
     * 绑定所有View视图
     */
    public final void bindViews() {
        surfaceView = findViewById(R.id.surface_view);
        glSurfaceView = findViewById(R.id.gl_surface_view);
        textureView = findViewById(R.id.texture_surface_view);
        loadingLayout = findViewById(R.id.rl_media_loading_layout);
        playErrorInfo = findViewById(R.id.play_err_info);
        wifiScanIcon = findViewById(R.id.iv_wifi_scan);
        startTestButton = findViewById(R.id.tv_start_test);
        tipsText = findViewById(R.id.tv_tips_info);
        surfaceContainer = findViewById(R.id.ll_surface_layout);
        // The adapter is created here, and the lifecycle methods read its items to find the
        // connected device.
        deviceAdapter = new DeviceAdapter();
        RecyclerView rView = findViewById(R.id.rv_device);
        rView.setLayoutManager(new LinearLayoutManager(this));
        rView.setAdapter(deviceAdapter);
    }


    /**
     * 初始化业务处理相关
     */
    public final void initComponents() {

        // Registration here pairs with the unregister at the start of onDestroy.
        EventBus.getDefault().register(this);
        deviceFinder = new ConnectDeviceUseCase();
        wifiScanner = new SearchWifiUseCase(this);
        // Uses the application context, so the Wi-Fi helper does not hold onto this activity.
        wifi = EasyWifi.initialize(getApplicationContext());
        this.cameraService = DalterexSDK.getModule(CameraService.class);
        this.phoneService = DalterexSDK.getModule(PhoneService.class);

        deviceAdapter.setOnItemClickListener(this::connectDeviceWifi);
        startTestButton.setOnClickListener(this::onStartTestClick);      // 开始自动测试
        wifiScanIcon.setOnClickListener(this::onWifiScanClick);            // 扫描设备wifi列表

    }


    // startPlayer, stopPlayer and stopPreview share this activity's monitor, so start and stop
    // requests from worker threads do not overlap. isLiving is set only after startLiveSync
    // returns.
    public final synchronized void startPlayer(final Device device) {
        if (playerCtrl == null) {
            FileLogger.error(tag, "playerCtrl == null");
            return;
        }
        playerCtrl.startLiveSync(device);
        isLiving = true;
    }


    public final synchronized void stopPlayer() {
        if (playerCtrl == null) {
            FileLogger.error(tag, "playerCtrl == null");
            return;
        }
        playerCtrl.stopSync();
        isLiving = false;
    }

    // Called from the worker thread that stopPreview starts when it is invoked on the main thread.
    private void stopPreviewAsync(final Device device, final boolean pause) {
        stopPreview(device, pause);
    }

    // When called on the main thread, the fast steps up to the GPS clear run here, and then the
    // whole method runs again on a new thread. There the blocking command and player stop take
    // place, so those fast steps run twice.
    public final synchronized void stopPreview(final Device device, final boolean pause) {
        if (device == null) {
            return;
        }
        if (this.glSurfaceView != null && this.glSurfaceView.getVisibility() == View.VISIBLE) {
            // The GL view is paused only when it is the visible display, which is only for decoder
            // type 8.
            glSurfaceView.onPause();
        }
        if (playerCtrl != null) {
            // Detaching the presenter's handler stops player events from reaching it. startPreview
            // attaches it again.
            EventHandler.getInstance().removeHandler(playerCtrl.handler);
        }
        if (device.devType == 7) {
            // 暂停心跳
            HeartbeatMgr.isPaused = true;
        }
        // 暂停gps
        HeartbeatMgr.isGpsPaused = true;
        // Buffered live GPS points are discarded whenever the preview stops.
        MapUtils.liveCheckGpsPointList.clear();

        if (SystemUtils.isMainThread()) {
            TaskUtils.runOnNewThread(() -> stopPreviewAsync(device, pause));
            return;
        }
        // Sends Media_Start_Live with 0 to the camera. startPreview sends the same command with 1.
        RemoteCommandExecutor.executeWithParam(device, AbsApi.Media_Start_Live, 0);
        stopPlayer();

        // pause true keeps the presenter for a later startPreview. pause false releases it, so the
        // next device needs initPlayer again.
        if (!pause && playerCtrl != null) {
            playerCtrl.release();
            playerCtrl = null;
        }
    }


    public final void startPreview(final Device device) {
        // Requires initPlayer to have run for this device, otherwise nothing starts and an error
        // is logged.
        if (device == null || playerCtrl == null) {
            FileLogger.error(tag, "startPreviewInSecondStep = null");
            return;
        }
        EventHandler.getInstance().addHandler(playerCtrl.handler);
        if (this.glSurfaceView != null && this.glSurfaceView.getVisibility() == View.VISIBLE) {
            glSurfaceView.onResume();
        }
        // The heartbeat flag is cleared again only for devType 7, which matches where stopPreview
        // set it. The GPS flag is cleared for every device.
        if (device.devType == 7) {
            // 恢复心跳
            HeartbeatMgr.isPaused = false;
        }
        // 恢复gps
        HeartbeatMgr.isGpsPaused = false;
        showLoading(20);
        new AsyncTask2<Object, Boolean>("start_preview_iCatch") {
            @Override
            public Boolean doInBackground(Object obj) {
                // In the background the order is logon, then the start-live command with 1, then
                // the local player, so the camera is streaming before the player connects.
                cameraService.cmdSender.logon(device);
                FileLogger.verbose(tag, "start preview first.");
                RemoteCommandExecutor.executeWithParam(device, AbsApi.Media_Start_Live, 1);
                startPlayer(device);
                return Boolean.TRUE;
            }

            @Override
            public void onPostExecute(Boolean check) {
                // The task may finish after the activity is gone, and then the loading dialog is
                // left alone.
                if (isDestroyedOrFinishing()) {
                    return;
                }
                dismissLoading();
            }
        }.execute();

    }


    // ------------------------Handler消息处理----------------------------------



    @Override
    public void onHandlerMessage(Message msg) {
        super.onHandlerMessage(msg);

        // Message 1 advances auto testing. Message 2 is dropped while the activity is not resumed,
        // in which case onResume restarts the preview instead.
        if (msg.what == 1) {
            testNextDevice();
        } else if (msg.what == 2 && isResumed()) {
            if (this.deviceAdapter == null) {
                return;
            }
            FileLogger.verbose(tag, "retry toPlayLive");
            // Camera switching is blocked during the retry, and onPostExecute clears the block.
            this.canSwitchCamera = false;
            final DeviceWifiState wifiState = CollectionUtils.find(this.deviceAdapter.getItems(), DeviceWifiState::isDeviceConnected);
            if (wifiState == null) {
                return;
            }
            showLoading(10);
            new AsyncTask2<Object, Boolean>("retry_toPlayLive") {
                @Override
                public Boolean doInBackground(Object obj) {
                    // Together with the 300 ms delay before message 2, a restart begins about 1.3
                    // s after the error.
                    ThreadUtils.sleep(1000);
                    startPlayer(wifiState.getDevice());
                    return true;
                }

                @Override
                public void onPostExecute(Boolean succeed) {
                    if (isDestroyedOrFinishing()) {
                        return;
                    }
                    // If the activity is finishing, canSwitchCamera stays false, which matters no
                    // more since the screen is going away.
                    dismissLoading();
                    canSwitchCamera = true;
                }
            }.execute();

        }


    }
}
