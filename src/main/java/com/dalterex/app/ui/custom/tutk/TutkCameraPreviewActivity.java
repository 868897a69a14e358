/*
 * Drives a live camera preview screen. It sizes a 4:3 portrait and a 16:9 landscape preview area,
 * asks the device API to render the video stream into the one that matches the orientation, and
 * copies the device's mode, resolution, timer, recording, storage and battery state onto paired
 * portrait and landscape controls. Device events arrive as broadcasts carrying a JSON type code
 * and are turned into msg* codes posted to handler, so stream restarts, polling and closing all
 * run from one switch. Lifecycle callbacks own the stream: onStart starts it and the status
 * receiver, onStop stops both and arms a 30-second disconnect, and onResume closes the screen if
 * that disconnect has already run. Settings pickers write changes to the device controller and
 * open a loading dialog that the next refreshUi closes.
 */
package com.dalterex.app.ui.custom.tutk;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.util.FileLogger;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.activity.CameraAlbumActivity;
import com.dalterex.app.ui.activity.CameraSettingActivity;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.lanterel.api.W18DVToolApi;

import app.dialog.ModeSelectDialog;
import app.dialog.PageParamSelectDialog;

import dialog.WaitingDialog;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.share.DensityUtil;

import app.format.FormatUtils;
import app.display.DisplayUtils;

/**
 * The activity is its own click listener, so initViews registers this one instance on every button
 * and onClick tells them apart by view id; each portrait control and its landscape twin share one
 * case.
 */
public class TutkCameraPreviewActivity extends AbsActionbarActivity implements
        View.OnClickListener {
    public final String TAG = "TutkCameraPreviewActivity";

    /**
     * Portrait preview size in pixels. initViews sets it to the short screen side by three
     * quarters of that side, and msgRestartStream reuses it when the stream is rebuilt in
     * portrait.
     */
    public int previewPortraitWidth = 0; // 初始为0
    public int previewPortraitHeight = 0; // 初始为0
    /**
     * Landscape preview size: the height is the short screen side and the width is 16/9 of it.
     * msgRestartStream passes these values to initVideoView when portraitMode is false.
     */
    public int previewLanWidth = 0;
    public int previewLanHeight = 0;

    public ImageView backButton;// 返回按钮
    public ImageView gosetButton;// 去设置按钮
    public Button resolutionIconButton;// 分辨率图标
    public Button resolutionButton; // 显示当前分辨率
    public Button resolutionButton2;// 设置分辨率
    public Button resolutionLanButton; // 设置分辨率-lan
    public Button setTimeIconButton; // 时间图标
    public Button setTimeIconLanButton; // 时间图标-lan

    public Button setTimeButton;// 设置时间
    public Button setTimeLanButton;// 设置时间-lan
    public ImageView goFileButton;// 去文件浏览
    public Button videoModeButton;// 视频模式设置
    public Button videoModeLanButton;// 视频模式设置-lan
    public Button captureModeButton; // 拍照模式设置
    public Button captureModeLanButton; // 拍照模式设置-lan

    public TextView countTimeText;// 录像计时显示
    public TextView countTimeLanText; // 录像计时显示-Lan

    public LinearLayout recCountLayout;
    public ImageView recIconView; // 录像图标显示
    public ImageView recIconLanView; // 录像图标显示 Lan
    public TextView modeText;// 模式显示文本
    public TextView modeLanText;// 模式显示文本-lan
    public Button startButton;// 开始拍录按钮
    public Button startLanButton;// 开始拍录按钮-lan

    public ImageView batteryIcon;
    public TextView batteryValueText;

    public ImageView batteryLanIcon;// lan模式下电池图标

    public TextView storageText;// 存储空间显示
    public TextView storageLanText;// 存储空间显示-lan

    public RelativeLayout portraitBgLayout;// 竖屏布局
    public RelativeLayout lanscapeBgLayout;// 横屏布局

    /**
     * previewLayout is the only view that msgShowPreview and msgHidePreview show or hide; neither
     * code touches previewLanLayout.
     */
    public RelativeLayout previewLayout;// 预览区域布局
    public RelativeLayout.LayoutParams previewLayoutParams;

    public RelativeLayout previewLanLayout; // 预览区域布局Lan
    public RelativeLayout.LayoutParams previewLanLayoutParams;
    /**
     * Made visible on every switch to landscape and toggled by taps on the landscape preview in
     * onClick.
     */
    public RelativeLayout lanOptionsLayout; // 横屏下option 布局

    /**
     * Set only by msgStopBackground after the device has been disconnected in the background. Once
     * it is true, onStart skips the receiver and the stream, onStop arms no further disconnect and
     * onResume closes the screen.
     */
    public boolean deviceLost = false;
    /**
     * Becomes true when a type 53266 broadcast leads to msgDevStatus, and nothing here sets it
     * back. onStart restarts the stream only when it is true, so the first start depends on the
     * delayed msgStartStream from initViews.
     */
    public boolean streamStarted = false;
    /**
     * Shared by the time picker and the resolution picker, so only one of them is referenced at a
     * time; dismissTimeDialog and dismissOptionDialog both close whichever one it holds.
     */
    public PageParamSelectDialog optionDialog;
    /**
     * Serves both the video-mode list and the capture-mode list, chosen by the flag passed to
     * showModeDialog.
     */
    public ModeSelectDialog modeDialog;

    /**
     * Holds the current waiting dialog. dismissLoading closes it and clears the field, so a second
     * dismiss does nothing.
     */
    public WaitingDialog loadingIndicator;
    /**
     * Created by registerStatusReceiver and set back to null by unregisterStatusReceiver; that
     * null check is what keeps registration and unregistration paired across onStart, onStop and
     * msgDisconnect.
     */
    public BroadcastReceiver statusReceiver;

    /**
     * Handler message codes. They are final fields with constant initialisers, so they count as
     * constant expressions and can be used as case labels. removeMessages and hasMessages depend
     * on each code being distinct.
     */
    public final int msgStartStream = 0xA001;
    public final int msgDevStatus = 0xA002;
    public final int msgRefreshUi = 0xA003;
    public final int msgShowLoading = 0xA004;
    public final int msgHideLoading = 0xA005;
    public final int msgShowShotcut = 0xA006;
    public final int msgDisconnect = 0xA007;
    public final int msgTfcardPlug = 0xA008;
    public final int msgFinish = 0xA00A;
    public final int msgBatteryPoll = 0xA00B;
    public final int msgBatteryUpdate = 0xA00C;
    public final int msgRestartStream = 0xA00D;
    public final int msgStopBackground = 0xA00E;
    public final int msgShowPreview = 0xA00F;
    public final int msgHidePreview = 0xA010;

    /**
     * Set by onConfigurationChanged and read only by msgRestartStream to choose the preview view
     * and size. It starts as true because initViews first binds the portrait view.
     */
    public boolean portraitMode = true;

    /**
     * Central switch for the msg* codes that this class posts through handler. Delayed work such
     * as stream restarts, battery polling and the final close all runs from here; any code not
     * listed is ignored.
     */
    @Override
    public void onHandlerMessage(Message msg) {
        switch (msg.what) {
            // 启动流
            case msgStartStream: {
                W18DVToolApi.startVideoStream();
                break;
            }
            case msgDevStatus: {
                // Marks the stream as running, so that later onStart calls restart it, and then
                // asks the device for its status.
                streamStarted = true;
                updateDevStatus();
                break;
            }
            case msgRefreshUi: {
                refreshUi();
                break;
            }
            case msgShowLoading: {
                showLoading();
                break;
            }
            case msgHideLoading: {
                dismissLoading();
                break;
            }
            case msgShowShotcut: {
                // 抓拍返回的图像路径
                String path = (String) msg.obj;
                // The path is the shotcut_path field of a type 49161 broadcast, passed in
                // Message.obj by the status receiver.
                showShotcut(path);
                break;
            }
            case msgDisconnect: {
                // The receiver is unregistered first so that no further device broadcasts queue UI
                // work while the screen closes. The dialogs are then cleared and finish runs 500
                // ms later through msgFinish.
                unregisterStatusReceiver();
                dismissLoading();
                dismissModeDialog();
                dismissModeDialog();
                dismissOptionDialog();
                // 延迟关闭
                handler.sendEmptyMessageDelayed(msgFinish, 500);
                break;
            }
            case msgTfcardPlug: {
                // 提示插拔通知，然后更新文件列表

                if (W18DVToolApi.getDVCtrl().getTFCardSizeTotal() <= 0) {
                    showInfo(getResources().getString(R.string.tfcard_pluginout));
                } else {
                    showInfo(getResources().getString(R.string.tfcard_pluginin));
                }
                // 插拔后更新文件列表
                W18DVToolApi.refreshFileData();
                break;
            }
            case msgFinish: {
                // Drops any other queued msgFinish so that finish runs only from this message. For
                // example, a 5000 ms one from stopPreviewAndExit is removed when a 500 ms one from
                // msgDisconnect fires first.
                handler.removeMessages(msgFinish);
                finish();
                break;
            }
            case msgBatteryPoll: {
                // 循环发送
                int ret = W18DVToolApi.getDVCtrl().reqBatteryInfo();
                if (ret == -2) {
                    updateBattery();
                }
                handler.sendEmptyMessageDelayed(msgBatteryPoll, 60000);
                break;
            }
            case msgBatteryUpdate: {
                updateBattery();
                break;
            }
            case msgRestartStream: {
                // Rebinds the renderer to the view that matches the last orientation seen by
                // onConfigurationChanged, then restarts the stream. This message is posted 2000 ms
                // after a rotation, and only the latest one survives.
                if (portraitMode) {
                    W18DVToolApi.initVideoView(TutkCameraPreviewActivity.this,
                            previewLayout, previewPortraitWidth,
                            previewPortraitHeight);
                } else {
                    W18DVToolApi.initVideoView(TutkCameraPreviewActivity.this,
                            previewLanLayout, previewLanWidth, previewLanHeight);
                }
                W18DVToolApi.startVideoStream();
                break;
            }
            case msgStopBackground: {
                // Fires 30000 ms after onStop unless onResume or onDestroy cancels it. It drops
                // the stream and the connection and sets deviceLost, so the next onResume closes
                // the screen instead of reconnecting.
                W18DVToolApi.stopVideoStream();
                W18DVToolApi.disConnectDevice();
                deviceLost = true;
                break;
            }
            case msgShowPreview: {
                previewLayout.setVisibility(View.VISIBLE);
                break;
            }
            case msgHidePreview: {
                previewLayout.setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }
    }

    public final void updateDevStatus() {
        // 请求设备状态
        W18DVToolApi.updateDevStatus();
    }

    /**
     * Opens a waiting dialog with the short wait text and keeps it in loadingIndicator;
     * dismissLoading, which refreshUi also calls, closes it later.
     */
    public final void showLoading() {
        loadingIndicator = WaitingDialog.showWaiting(this, getString(R.string.comm_wait_simple), Boolean.TRUE);
        loadingIndicator.showTimed(this, 10);
    }

    public final void dismissLoading() {
        if (loadingIndicator != null) {
            loadingIndicator.dismiss();
            loadingIndicator = null;
        }
    }

    /**
     * Dismisses the picker only if it is showing but always drops the reference; when modeDialog
     * is null it does nothing.
     */
    public final void dismissModeDialog() {
        if (modeDialog != null) {
            if (modeDialog.isShowing()) {
                modeDialog.dismiss();
            }
            modeDialog = null;
        }
    }

    /**
     * Builds a new mode picker for the video list (true) or the capture list (false) and marks the
     * device's current mode. On a choice it closes the picker, shows the loading dialog, hides the
     * portrait preview if the new mode needs a different aspect ratio, and asks the device to
     * change mode. The labels are updated only when a later status broadcast triggers refreshUi.
     */
    public final void showModeDialog(final boolean videoMode) {
        if (modeDialog != null) {
            if (modeDialog.isShowing()) {
                modeDialog.dismiss();
            }
            modeDialog = null;
        }
        modeDialog = new ModeSelectDialog(this,
                R.style.normal_dialog);
        modeDialog.updateSelectionState(videoMode,
                W18DVToolApi.getDVCtrl().getCurMode());
        modeDialog.setListener(new ModeSelectDialog.ModeSelectListener() {
            @Override
            public void onModeSelected(int mode) {
                // 直接让窗体销毁
                finishModePick(TutkCameraPreviewActivity.this);
                handler.sendEmptyMessage(msgShowLoading);
                // 判断模式是否切换，如果有切换才隐藏预览
                int curMode = W18DVToolApi.getDVCtrl().getCurMode();
                // Example: going from mode 2 to mode 5 while the ratio width is 16 hides the
                // preview, because modes above 3 render at 4:3; going from 0 to 2 keeps it,
                // because both use 16:9. The preview comes back only through the msgShowPreview
                // that updateRecordStatus posts after it changes the ratio.
                if (curMode != mode) {
                    int ratio = W18DVToolApi.getRenderViewRatioWidth();
                    if (mode <= 3
                            && ratio != 16) {
                        handler.sendEmptyMessage(msgHidePreview);
                    } else if (mode > 3
                            && ratio != 4) {
                        handler.sendEmptyMessage(msgHidePreview);
                    }
                }
                W18DVToolApi.getDVCtrl().changeMode(mode);
            }
        });
        modeDialog.show();
    }


    /**
     * Has the same effect as dismissOptionDialog, because the time and resolution pickers share
     * optionDialog; the reference is cleared only when the dialog was showing.
     */
    public final void dismissTimeDialog() {
        if (optionDialog != null && optionDialog.isShowing()) {
            optionDialog.dismiss();
            optionDialog = null;
        }
    }

    public final void dismissOptionDialog() {
        if (optionDialog != null && optionDialog.isShowing()) {
            optionDialog.dismiss();
            optionDialog = null;
        }
    }


    /**
     * Builds a picker for the current mode's timer setting. Modes 2 and 3 use the loop and lapse
     * record times, and modes 5, 6 and 7 use the auto, motion and timer capture times. The device
     * supplies a JSON object whose values array fills the list and whose name string becomes the
     * title.
     */
    public final void showTimeDialog() {
        if (optionDialog != null) {
            optionDialog = null;
        }
        optionDialog = new PageParamSelectDialog(this,
                R.style.normal_dialog);

        // 获取时间选项,获取对应的fw
        JSONObject timeJson = null;

        // Only modes 2, 3, 5, 6 and 7 fill timeJson. updateResolutionAndTime makes the time
        // buttons that open this picker visible only in those modes.
        int curMode = W18DVToolApi.getDVCtrl().getCurMode();
        int time = 0;
        if (curMode == 2) {
            timeJson = W18DVToolApi.getDVCtrl().getRecordLoopTimeInfo();
            time = W18DVToolApi.getDVCtrl().getRecordLoopTimeValue();
        } else if (curMode == 3) {
            timeJson = W18DVToolApi.getDVCtrl().getRecordLapseTimeInfo();
            time = W18DVToolApi.getDVCtrl().getRecordLapseTimeValue();
        } else if (curMode == 5) {
            timeJson = W18DVToolApi.getDVCtrl().getCaptureAutoTimeInfo();
            time = W18DVToolApi.getDVCtrl().getCaptureAutoTimeValue();
        } else if (curMode == 6) {
            timeJson = W18DVToolApi.getDVCtrl().getCaptureMotionTimeInfo();
            time = W18DVToolApi.getDVCtrl().getCaptureMotionTimeValue();
        } else if (curMode == 7) {
            timeJson = W18DVToolApi.getDVCtrl().getCaptureTimerTimeInfo();
            time = W18DVToolApi.getDVCtrl().getCaptureTimerTimeValue();
        }

        JSONArray values = null;
        String title = "";
        // On a JSONException the error is logged and the dialog still opens, with a null list and
        // an empty title.
        try {
            values = timeJson.getJSONArray("values");
            title = timeJson.getString("name");
        } catch (JSONException e) {
            FileLogger.errorException(TAG, e);
        }

        optionDialog.setParams(values);
        // The stored device value is used directly as a position in the values list.
        optionDialog.setSelectedIndex(time);
        optionDialog.setTitle(title);
        optionDialog.setListener(new PageParamSelectDialog.ParamSelectListener() {
            @Override
            public void onParamSelected(String title, int index) {
                handler.sendEmptyMessage(msgShowLoading);
                // The mode is read again when the user picks, and index goes to the setter for
                // that mode. In any other mode nothing is written, but the loading dialog is still
                // shown and the picker still closes.
                int curMode = W18DVToolApi.getDVCtrl().getCurMode();
                if (curMode == 2) {
                    W18DVToolApi.getDVCtrl().setRecordLoopTimeValue(index);
                } else if (curMode == 3) {
                    W18DVToolApi.getDVCtrl().setRecordLapseTimeValue(index);
                } else if (curMode == 5) {
                    W18DVToolApi.getDVCtrl().setCaptureAutoTimeValue(index);
                } else if (curMode == 6) {
                    W18DVToolApi.getDVCtrl().setCaptureMotionTimeValue(index);
                } else if (curMode == 7) {
                    W18DVToolApi.getDVCtrl().setCaptureTimerTimeValue(index);
                }
                // 直接让窗体销毁
                TutkCameraPreviewActivity.finishTimePick(TutkCameraPreviewActivity.this);
            }
        });
        optionDialog.show();

    }

    /**
     * Follows the same flow as showTimeDialog, but for the current mode's resolution.
     * getModeResolutionInfo supplies the list and title, getModeResolutionValue the selected
     * index, and setModeResolutionValue(curMode, index) stores the choice before the picker
     * closes.
     */
    public final void showResolutionDialog() {
        if (optionDialog != null) {
            optionDialog = null;
        }
        optionDialog = new PageParamSelectDialog(this,
                R.style.normal_dialog);

        // 获取分辨率选项,获取对应的fw
        int curMode = W18DVToolApi.getDVCtrl().getCurMode();
        int resolution = W18DVToolApi.getDVCtrl().getModeResolutionValue(
                curMode);
        JSONObject resolutionJson = W18DVToolApi.getDVCtrl()
                .getModeResolutionInfo(curMode);
        JSONArray values = null;
        String title = "";
        try {
            values = resolutionJson.getJSONArray("values");
            title = resolutionJson.getString("name");
        } catch (JSONException e) {
            FileLogger.errorException(TAG, e);
        }

        optionDialog.setParams(values);
        optionDialog.setSelectedIndex(resolution);
        optionDialog.setTitle(title);
        optionDialog.setListener(new PageParamSelectDialog.ParamSelectListener() {
            @Override
            public void onParamSelected(String title, int index) {
                handler.sendEmptyMessage(msgShowLoading);
                int curMode = W18DVToolApi.getDVCtrl().getCurMode();
                W18DVToolApi.getDVCtrl().setModeResolutionValue(curMode, index);
                // 直接让窗体销毁
                finishResolutionPick(TutkCameraPreviewActivity.this);
            }
        });
        optionDialog.show();
    }

    // 请求电池信息
    public final void requestBattery() {
        // Starts a battery poll cycle: one request now, then msgBatteryPoll every 60000 ms.
        // onStart removes any pending poll messages before calling this, so cycles do not stack.
        W18DVToolApi.getDVCtrl().reqBatteryInfo();
        // 循环发送
        handler.sendEmptyMessageDelayed(msgBatteryPoll, 60000);
    }

    /**
     * The null check turns later calls into no-ops, which matters because both onStop and
     * msgDisconnect call this; unregisterReceiver throws for a receiver that is not registered.
     */
    public final void unregisterStatusReceiver() {
        if (statusReceiver != null) {
            unregisterReceiver(statusReceiver);
            statusReceiver = null;
        }
    }

    /**
     * Used by both the on-screen back button and the hardware back key. It stops the stream and
     * disconnects, then closes the screen 5000 ms later behind a loading dialog rather than at
     * once.
     */
    public final void stopPreviewAndExit() {
        showLoading();
        W18DVToolApi.stopVideoStream();
        W18DVToolApi.disConnectDevice();
        // 延迟关闭
        handler.sendEmptyMessageDelayed(msgFinish, 5000);
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        // Every settings action is refused with the device_capture_rec message while the device is
        // recording or capturing. Leaving for the setting or album screen finishes this activity;
        // the disconnect timer that onStop arms for it is removed again in onDestroy.
        switch (v.getId()) {
            case R.id.btn_back: {
                stopPreviewAndExit();
                break;
            }
            case R.id.btn_goset: {
                if (W18DVToolApi.getDVCtrl().isRecording()
                        || W18DVToolApi.getDVCtrl().isCapturing()) {
                    showInfo(getResources().getString(
                            R.string.device_capture_rec));
                    break;
                }
                Intent intent = new Intent(this,
                        CameraSettingActivity.class);
                this.startActivity(intent);
                TutkCameraPreviewActivity.this.finish();
                break;
            }
            case R.id.btn_gofile: {
                if (W18DVToolApi.getDVCtrl().isRecording()
                        || W18DVToolApi.getDVCtrl().isCapturing()) {
                    showInfo(getResources().getString(
                            R.string.device_capture_rec));
                    break;
                }
                // A total card size of zero or below blocks the album and shows tfcard_notexist
                // instead.
                if (W18DVToolApi.getDVCtrl().getTFCardSizeTotal() <= 0) {
                    showInfo(getResources().getString(R.string.tfcard_notexist));
                    break;
                }
                Intent intent = new Intent(this,
                        CameraAlbumActivity.class);
                this.startActivity(intent);
                TutkCameraPreviewActivity.this.finish();
                break;
            }
            case R.id.btn_set_videomode:
            case R.id.btn_set_videomode_lan: {
                // 拍录过程中不能切换模式
                if (W18DVToolApi.getDVCtrl().isCapturing()
                        || W18DVToolApi.getDVCtrl().isRecording()) {
                    showInfo(getResources().getString(
                            R.string.device_capture_rec));
                    break;
                }

                showModeDialog(true);
                break;
            }
            case R.id.btn_set_capturemode:
            case R.id.btn_set_capturemode_lan: {

                // 拍录过程中不能切换模式
                if (W18DVToolApi.getDVCtrl().isCapturing()
                        || W18DVToolApi.getDVCtrl().isRecording()) {
                    showInfo(getResources().getString(
                            R.string.device_capture_rec));
                    break;
                }

                showModeDialog(false);
                break;
            }
            case R.id.btn_set_resolution_lan:
            case R.id.btn_set_resolution2: {
                // 拍录过程中不能设置
                if (W18DVToolApi.getDVCtrl().isCapturing()
                        || W18DVToolApi.getDVCtrl().isRecording()) {
                    showInfo(getResources().getString(
                            R.string.device_capture_rec));
                    break;
                }
                // 显示分辨率选择弹框
                showResolutionDialog();
                break;
            }
            case R.id.btn_settime:
            case R.id.btn_settime_lan: {
                // 拍录过程中不能设置
                if (W18DVToolApi.getDVCtrl().isCapturing()
                        || W18DVToolApi.getDVCtrl().isRecording()) {
                    showInfo(getResources().getString(
                            R.string.device_capture_rec));
                    break;
                }
                showTimeDialog();
                break;
            }
            case R.id.btn_start:
            case R.id.btn_start_lan: {
                FileLogger.debug(TAG, "onclick start!");
                int ret = 0;
                // 如果当前正在拍录，则停止
                if (W18DVToolApi.getDVCtrl().isRecording()
                        || W18DVToolApi.getDVCtrl().isCapturing()) {
                    // While a recording or capture is running, the same button stops it. An abort
                    // result of -11 shows device_capture_rec and skips the loading dialog; any
                    // other result goes on to it.
                    ret = W18DVToolApi.getDVCtrl().abort();
                    if (ret == -11) {
                        showInfo(getResources().getString(
                                R.string.device_capture_rec));
                        break;
                    }
                } else {
                    // Otherwise the button starts the current mode. Only a result of 0 reaches the
                    // loading dialog: -11, -13 and -14 each show their own string, and any other
                    // non-zero code returns with no message.
                    ret = W18DVToolApi.getDVCtrl().launch();
                    if (ret == 0) {
                        // 启动成功
                    } else if (ret == -11) {
                        showInfo(getResources().getString(R.string.device_busy));
                        break;
                    } else if (ret == -13) {
                        showInfo(getResources().getString(R.string.tfcard_notexist));
                        break;
                    } else if (ret == -14) {
                        showInfo(getResources().getString(R.string.storage_not_enough));
                        break;
                    } else {
                        break;
                    }
                }
                int curMode = W18DVToolApi.getDVCtrl().getCurMode();
                // After a successful abort or launch, the loading dialog covers the wait until a
                // status refresh closes it.
                showLoading();
                break;
            }
            case R.id.previewbg_lanscape: {
                FileLogger.debug(TAG, "onclick previewbg lanscape~~~");
                // Any state other than GONE, including INVISIBLE, switches the overlay to GONE.
                if (lanOptionsLayout.getVisibility() == View.GONE) {
                    lanOptionsLayout.setVisibility(View.VISIBLE);
                } else {
                    lanOptionsLayout.setVisibility(View.GONE);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    // 屏幕旋转变化监听
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FileLogger.debug(TAG, "orientation:" + newConfig.orientation);
        // 显示隐藏布局，这直接影响预览效果
        showLoading();
        // The stream is stopped at once and the loading dialog shown, because the renderer is
        // still bound to the old view; msgRestartStream later starts it again on the new view.
        W18DVToolApi.stopVideoStream();
        // An orientation other than landscape or portrait leaves portraitMode and both layouts
        // unchanged, but the stream is still restarted on the previous view.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            portraitMode = false;
            portraitBgLayout.setVisibility(View.GONE);
            lanscapeBgLayout.setVisibility(View.VISIBLE);
            lanOptionsLayout.setVisibility(View.VISIBLE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            portraitMode = true;
            portraitBgLayout.setVisibility(View.VISIBLE);
            lanscapeBgLayout.setVisibility(View.GONE);
        }

        // 调整预览尺寸
        if (handler.hasMessages(msgRestartStream)) {
            // Removing a pending restart merges rotations: two turns within 2 s give one restart,
            // 2000 ms after the last change, using the final portraitMode.
            handler.removeMessages(msgRestartStream);
        }
        // 延迟2秒后重新启动预览
        handler.sendEmptyMessageDelayed(msgRestartStream, 2000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutk_activity_camera_preview);
        this.setStatusBar(0, false);
        // initViews must run after setContentView, because it looks up every view by id and
        // schedules the first stream start.
        initViews();
        // 注册事件总线
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes only the background disconnect that onStop armed, so leaving for the setting or
        // album screen does not disconnect the device after this activity is gone.
        handler.removeMessages(msgStopBackground);
        EventBus.getDefault().unregister(this);
    }

    // 接收设备MSG
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceMsgReceive(final CameraEBusMsg<?> msg) {
        // ThreadMode.MAIN makes EventBus deliver this event on the main thread, so it can call
        // finish directly.
        if (this.isDestroyed() || this.isFinishing()) {
            return; // 表示已经结束，此时不需要接受消息
        }
        FileLogger.verbose(TAG, "rev msg1:" + msg.msgId);
        // Only DEVICE_DISCONNECTED acts here, and it finishes at once without the
        // stop-and-disconnect path; other ids are just logged.
        if (msg.msgId == CameraEBusMsg.DEVICE_DISCONNECTED) {
            this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs the stop-and-exit path instead of super.onKeyDown, and the close itself comes
        // from the msgFinish posted there.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopPreviewAndExit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Cancels the background disconnect when the user returns within 30 s of onStop. If the
        // disconnect has already run, deviceLost is set, so the screen shows device_lost and
        // closes instead of reconnecting.
        handler.removeMessages(msgStopBackground);
        if (deviceLost) {
            showInfo(getResources().getString(R.string.device_lost));
            finish();
            return;
        } else {
            DensityUtil.adapt(this);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // On a return from the background, the receiver is registered again and, if the stream had
        // been running, the stream restarts behind the loading dialog. On the first start
        // streamStarted is still false, so the delayed msgStartStream from initViews starts the
        // stream instead.
        if (!deviceLost) {
            registerStatusReceiver();
            if (streamStarted) {
                showLoading();
                W18DVToolApi.startVideoStream();
            }
        }
        // Both battery messages are cleared before requestBattery so that repeated start and stop
        // cycles do not leave two 60 s poll loops running.
        handler.removeMessages(msgBatteryPoll);
        handler.removeMessages(msgBatteryUpdate);
        requestBattery();
    }


    @Override
    public void onStop() {
        super.onStop();
        // 结束视频流
        W18DVToolApi.stopVideoStream();
        // 反注册状态广播
        unregisterStatusReceiver();
        // Battery polling stops while the screen is hidden; onStart begins a fresh cycle.
        handler.removeMessages(msgBatteryPoll);
        handler.removeMessages(msgBatteryUpdate);
        // 进入后台30秒后断开设备
        if (!deviceLost) {
            FileLogger.debug(TAG, "onStop() enterbackground out count time~~~");
            // The device stays connected for 30000 ms in the background. onResume or onDestroy can
            // cancel this; otherwise msgStopBackground disconnects and sets deviceLost, after
            // which no new timer is armed.
            handler.sendEmptyMessageDelayed(msgStopBackground, 30000);
        }
    }

    /**
     * Binds every control and hides the time, battery and recording indicators until a refresh
     * supplies real values. It then sizes both preview areas from the short screen side, binds the
     * renderer to the portrait view, and schedules msgStartStream for 1000 ms later under a
     * loading dialog.
     */
    public final void initViews() {
        portraitBgLayout = (RelativeLayout) findViewById(R.id.bgPortrait);
        lanscapeBgLayout = (RelativeLayout) findViewById(R.id.bgLanscape);

        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        gosetButton = (ImageView) findViewById(R.id.btn_goset);
        gosetButton.setOnClickListener(this);
        resolutionIconButton = (Button) findViewById(R.id.btn_set_resolution_icon);
        resolutionButton = (Button) findViewById(R.id.btn_set_resolution);
        resolutionButton.setOnClickListener(this);
        resolutionButton2 = (Button) findViewById(R.id.btn_set_resolution2);
        resolutionButton2.setOnClickListener(this);
        resolutionLanButton = (Button) findViewById(R.id.btn_set_resolution_lan);
        resolutionLanButton.setOnClickListener(this);

        setTimeIconButton = (Button) findViewById(R.id.btn_settime_icon);
        setTimeIconLanButton = (Button) findViewById(R.id.btn_settime_icon_lan);
        // 时间设置初始隐藏
        setTimeButton = (Button) findViewById(R.id.btn_settime);
        setTimeButton.setOnClickListener(this);
        // The time buttons start hidden; updateResolutionAndTime shows them only for modes that
        // have a timer setting.
        setTimeButton.setVisibility(View.GONE);

        setTimeIconButton.setVisibility(View.GONE);
        setTimeIconLanButton.setVisibility(View.GONE);

        setTimeLanButton = (Button) findViewById(R.id.btn_settime_lan);
        setTimeLanButton.setOnClickListener(this);
        setTimeLanButton.setVisibility(View.GONE);

        batteryIcon = (ImageView) findViewById(R.id.battery);
        batteryValueText = (TextView) findViewById(R.id.battery_value);
        batteryIcon.setVisibility(View.GONE);
        batteryValueText.setVisibility(View.GONE);

        batteryLanIcon = (ImageView) findViewById(R.id.battery_lan);
        batteryLanIcon.setVisibility(View.GONE);

        goFileButton = (ImageView) findViewById(R.id.btn_gofile);
        goFileButton.setOnClickListener(this);

        videoModeButton = (Button) findViewById(R.id.btn_set_videomode);
        videoModeButton.setOnClickListener(this);

        videoModeLanButton = (Button) findViewById(R.id.btn_set_videomode_lan);
        videoModeLanButton.setOnClickListener(this);

        captureModeButton = (Button) findViewById(R.id.btn_set_capturemode);
        captureModeButton.setOnClickListener(this);

        captureModeLanButton = (Button) findViewById(R.id.btn_set_capturemode_lan);
        captureModeLanButton.setOnClickListener(this);

        recCountLayout = (LinearLayout) findViewById(R.id.bg_rec_cnt);
        recCountLayout.setVisibility(View.GONE);
        recIconView = (ImageView) findViewById(R.id.iv_rec_icon);
        recIconLanView = (ImageView) findViewById(R.id.iv_rec_icon_lan);

        recIconView.setVisibility(View.GONE);
        // The landscape record icon is not hidden but starts with the clear drawable;
        // updateRecordStatus switches it to round_dot on even recording times.
        recIconLanView.setBackground(getResources().getDrawable(
                R.drawable.tutk_recording_icon_clear));

        countTimeText = (TextView) findViewById(R.id.tv_count_time);
        countTimeText.setText("");
        countTimeText.setVisibility(View.VISIBLE);
        countTimeLanText = (TextView) findViewById(R.id.tv_count_time_lan);
        countTimeLanText.setText("");
        countTimeLanText.setVisibility(View.VISIBLE);

        modeText = (TextView) findViewById(R.id.tv_mode);
        modeLanText = (TextView) findViewById(R.id.tv_mode_lan);

        startButton = (Button) findViewById(R.id.btn_start);
        startButton.setOnClickListener(this);

        startLanButton = (Button) findViewById(R.id.btn_start_lan);
        startLanButton.setOnClickListener(this);

        storageText = (TextView) findViewById(R.id.storage);
        storageLanText = (TextView) findViewById(R.id.storage_lan);
        // 0G/0G is also the placeholder that updateStorageInfo uses when no card size is reported.
        storageText.setText("0G/0G");
        storageLanText.setText("0G/0G");

        // 按屏幕短边计算预览区域尺寸
        DisplayMetrics screenMetrics = DisplayUtils.getScreenMetrics(this);
        int screen_width = screenMetrics.widthPixels;
        int screen_height = screenMetrics.heightPixels;

        // Both previews are sized from the short side, so they do not depend on the orientation at
        // launch. Example: a 1079 x 2340 screen gives min 1079, a portrait area of 1079 x 809
        // (3237 / 4 = 809.25, truncated by integer division) and a landscape area of 1918 x 1079
        // (17264 / 9 = 1918.2).
        int min = Math.min(screen_width, screen_height);
        // 竖向预览区域
        previewLayout = (RelativeLayout) findViewById(R.id.previewbg);
        previewPortraitWidth = min;
        previewPortraitHeight = previewPortraitWidth * 3 / 4;
        previewLayoutParams = (RelativeLayout.LayoutParams) previewLayout
                .getLayoutParams();
        previewLayoutParams.width = previewPortraitWidth;
        previewLayoutParams.height = previewPortraitHeight;
        previewLayout.setLayoutParams(previewLayoutParams);


        // 横向预览区域，绑定点击监听
        previewLanLayout = (RelativeLayout) findViewById(R.id.previewbg_lanscape);
        // In landscape the short side becomes the height, so the 16:9 width can be larger than the
        // long side: a 1080 x 1920 screen gives exactly 1920, while a 1200 x 1920 screen gives
        // 2133.
        previewLanHeight = min;
        previewLanWidth = previewLanHeight * 16 / 9;
        previewLanLayoutParams = (RelativeLayout.LayoutParams) previewLanLayout
                .getLayoutParams();
        previewLanLayoutParams.width = previewLanWidth;
        previewLanLayoutParams.height = previewLanHeight;
        previewLanLayout.setLayoutParams(previewLanLayoutParams);
        // Taps on the landscape preview go to onClick, which toggles lanOptionsLayout.
        previewLanLayout.setOnClickListener(this);

        lanOptionsLayout = (RelativeLayout) findViewById(R.id.rl_lan_bg_options);

        FileLogger.debug(TAG, "preview por:" + previewPortraitWidth + ","
                + previewPortraitHeight + " lan:" + previewLanWidth + ","
                + previewLanHeight);

        // 初始显示竖屏

        W18DVToolApi.initVideoView(this, previewLayout,
                previewPortraitWidth, previewPortraitHeight);
        W18DVToolApi.setShotCutSize(100, 100);

        // 一开始显示loading
        showLoading();
        // The stream start waits 1000 ms after the renderer is bound; onHandlerMessage then calls
        // startVideoStream.
        handler.sendEmptyMessageDelayed(msgStartStream, 1000);
    }

    /**
     * 更新存储信息
     */
    public final void updateStorageInfo() {
        long left = W18DVToolApi.getDVCtrl().getTFCardSizeLeft();
        long total = W18DVToolApi.getDVCtrl().getTFCardSizeTotal();
        String storageInfo = "0G/0G";
        // A total of zero or below keeps the 0G/0G placeholder. Otherwise both sizes go through
        // FormatUtils.formatSize, and the same string goes on the portrait and landscape labels.
        if (total > 0) {
            storageInfo = FormatUtils.formatSize(left) + "/"
                    + FormatUtils.formatSize(total);
        }
        storageText.setText(storageInfo);
        storageLanText.setText(storageInfo);
    }

    /**
     * 录像状态更新
     */
    public final void updateRecordStatus() {
        // While recording or capturing, the counters and record indicators are updated. The
        // capture counter changes only in modes 5 and 7, where getCaptureTime is shown as a raw
        // number.
        if (W18DVToolApi.getDVCtrl().isRecording()
                || W18DVToolApi.getDVCtrl().isCapturing()) {
            if (W18DVToolApi.getDVCtrl().isCapturing()) {
                if (W18DVToolApi.getDVCtrl().getCurMode() == 5
                        || W18DVToolApi.getDVCtrl().getCurMode() == 7) {
                    countTimeText
                            .setText(W18DVToolApi.getDVCtrl().getCaptureTime()
                                    + "");
                    countTimeLanText
                            .setText(W18DVToolApi.getDVCtrl().getCaptureTime()
                                    + "");
                }
            }
            if (W18DVToolApi.getDVCtrl().isRecording()) {
                recIconLanView.setVisibility(View.VISIBLE);
                int curTime = W18DVToolApi.getDVCtrl().getRecordingTime();
                // The portrait dot and the landscape drawable follow the parity of the recording
                // time: 8 shows the dot and round_dot, 9 hides the dot and uses the clear
                // drawable. Refreshes one second apart therefore make them blink.
                if (curTime % 2 == 0) {
                    recIconView.setVisibility(View.VISIBLE);
                    recIconLanView.setBackground(getResources().getDrawable(
                            R.drawable.round_dot));

                } else {
                    recIconView.setVisibility(View.GONE);
                    recIconLanView.setBackground(getResources().getDrawable(
                            R.drawable.tutk_recording_icon_clear));

                }
                countTimeText.setText(FormatUtils.formatDuration(curTime));
                countTimeLanText.setText(FormatUtils.formatDuration(curTime));
            } else {
                // 隐藏录像图标
                recIconLanView.setVisibility(View.GONE);
            }
            countTimeText.setVisibility(View.VISIBLE);
            recCountLayout.setVisibility(View.VISIBLE);
        } else {
            // 隐藏录像图标
            recIconView.setVisibility(View.GONE);
            // 计时条
            countTimeText.setText("");
            // When idle, both counters are blanked and the portrait counter bar is hidden;
            // countTimeText itself stays VISIBLE, only empty.
            countTimeText.setVisibility(View.VISIBLE);
            recCountLayout.setVisibility(View.GONE);
            countTimeLanText.setText("");
            recIconLanView.setBackground(getResources().getDrawable(
                    R.drawable.tutk_recording_icon_clear));

        }

        // Keeps the render aspect ratio in step with the mode: modes up to 3 need 16:9 and modes
        // above 3 need 4:3. msgShowPreview is posted 2000 ms later only when the ratio actually
        // changes, which undoes the hide that showModeDialog queued for the same mismatch.
        int curMode = W18DVToolApi.getDVCtrl().getCurMode();
        int ratio = W18DVToolApi.getRenderViewRatioWidth();
        if (curMode <= 3
                && ratio != 16) {
            W18DVToolApi.changeVideoViewRatio(16, 9);
            handler.sendEmptyMessageDelayed(msgShowPreview, 2000);
        } else if (curMode > 3) {
            if (ratio != 4) {
                W18DVToolApi.changeVideoViewRatio(4, 3);
                handler.sendEmptyMessageDelayed(msgShowPreview, 2000);
            }
        }

    }

    /**
     * Runs for each type 53000 broadcast. It updates the resolution and timer labels, then the
     * mode icons, then the record state (which may also change the aspect ratio) and the storage,
     * and finally closes any loading dialog left by a setting change, mode change, start, stop or
     * rotation.
     */
    public final void refreshUi() {
        // 更新其他栏目

        updateResolutionAndTime();
        updateModeIcons();
        updateRecordStatus();
        updateStorageInfo();
        dismissLoading();
    }


    /**
     * Treats curMode below 4 as a recording mode and 4 or more as a capture mode. The active
     * family gets its selected icon and the mode label, while the other family's button shows the
     * mode reported by getCurModeCapture or getCurModeRecord with its normal icon. Unmatched
     * values fall to the last branch: curMode 3 shows the fast icon and curMode 9 the timer icon.
     */
    public final void updateModeIcons() {
        // 判断模式
        int curMode = W18DVToolApi.getDVCtrl().getCurMode();
        // Below 4, the start button shows recording on or off according to isRecording; in the
        // capture branch it always uses the capturing drawable.
        if (curMode < 4) {
            // 显示拍录按钮
            if (W18DVToolApi.getDVCtrl().isRecording()) {
                startButton.setBackground(getResources().getDrawable(
                        R.drawable.tutk_video_recording_on));
                startLanButton.setBackground(getResources().getDrawable(
                        R.drawable.tutk_video_recording_on));
            } else {
                startButton.setBackground(getResources().getDrawable(
                        R.drawable.tutk_video_recording_off));
                startLanButton.setBackground(getResources().getDrawable(
                        R.drawable.tutk_video_recording_off));
            }

            // 显示模式信息，同时显示图标
            if (curMode == 0) {
                videoModeButton.setBackground(getResources().getDrawable(
                        R.drawable.tutk_video_recordnormal_selected));
                videoModeLanButton.setBackground(getResources().getDrawable(
                        R.drawable.tutk_video_recordnormal_selected));
                modeText.setText(getResources().getString(
                        R.string.record_normal));
                modeLanText.setText(getResources().getString(
                        R.string.record_normal));
            } else if (curMode == 1) {
                videoModeButton.setBackground(getResources().getDrawable(
                        R.drawable.tutk_video_recordslow_selected));
                videoModeLanButton.setBackground(getResources().getDrawable(
                        R.drawable.tutk_video_recordslow_selected));
                modeText.setText(getResources().getString(R.string.record_slow));
                modeLanText.setText(getResources().getString(R.string.record_slow));
            } else if (curMode == 2) {
                videoModeButton.setBackground(getResources().getDrawable(
                        R.drawable.tutk_video_recordloop_selected));
                videoModeLanButton.setBackground(getResources().getDrawable(
                        R.drawable.tutk_video_recordloop_selected));
                modeText.setText(getResources().getString(R.string.record_loop));
                modeLanText.setText(getResources().getString(R.string.record_loop));
            } else {
                videoModeButton.setBackground(getResources().getDrawable(
                        R.drawable.tutk_video_recordfast_selected));
                videoModeLanButton.setBackground(getResources().getDrawable(
                        R.drawable.tutk_video_recordfast_selected));
                modeText.setText(getResources().getString(R.string.record_fast));
                modeLanText.setText(getResources().getString(R.string.record_fast));
            }

            // 显示拍照模式normal
            int curModeCapture = W18DVToolApi.getDVCtrl().getCurModeCapture();
            // Values other than 4, 5 and 6 show the timer icon on the capture button.
            if (curModeCapture == 4) {
                captureModeButton.setBackground(getResources().getDrawable(
                        R.drawable.tutk_video_capturenormal_normal));
                captureModeLanButton.setBackground(getResources().getDrawable(
                        R.drawable.tutk_video_capturenormal_normal));
            } else if (curModeCapture == 5) {
                captureModeButton.setBackground(getResources().getDrawable(
                        R.drawable.tutk_video_captureauto_normal));
                captureModeLanButton.setBackground(getResources().getDrawable(
                        R.drawable.tutk_video_captureauto_normal));
            } else if (curModeCapture == 6) {
                captureModeButton.setBackground(getResources().getDrawable(
                        R.drawable.tutk_video_capturetriple_normal));
                captureModeLanButton.setBackground(getResources().getDrawable(
                        R.drawable.tutk_video_capturetriple_normal));
            } else {
                captureModeButton.setBackground(getResources().getDrawable(
                        R.drawable.tutk_video_capturetimer_normal));
                captureModeLanButton.setBackground(getResources().getDrawable(
                        R.drawable.tutk_video_capturetimer_normal));
            }

        } else {
            startButton.setBackground(getResources().getDrawable(
                    R.drawable.tutk_video_capturing));
            startLanButton.setBackground(getResources().getDrawable(
                    R.drawable.tutk_video_capturing));
            // 显示拍照模式selected
            if (curMode == 4) {
                captureModeButton.setBackground(getResources().getDrawable(
                        R.drawable.tutk_video_capturenormal_selected));
                captureModeLanButton.setBackground(getResources().getDrawable(
                        R.drawable.tutk_video_capturenormal_selected));
                modeText.setText(getResources().getString(
                        R.string.capture_normal));
                modeLanText.setText(getResources().getString(
                        R.string.capture_normal));
            } else if (curMode == 5) {
                captureModeButton.setBackground(getResources().getDrawable(
                        R.drawable.tutk_video_captureauto_selected));
                captureModeLanButton.setBackground(getResources().getDrawable(
                        R.drawable.tutk_video_captureauto_selected));
                modeText.setText(getResources().getString(R.string.capture_auto));
                modeLanText.setText(getResources().getString(R.string.capture_auto));
            } else if (curMode == 6) {
                captureModeButton.setBackground(getResources().getDrawable(
                        R.drawable.tutk_video_capturetriple_selected));
                captureModeLanButton.setBackground(getResources().getDrawable(
                        R.drawable.tutk_video_capturetriple_selected));
                modeText.setText(getResources().getString(
                        R.string.capture_motion));
                modeLanText.setText(getResources().getString(
                        R.string.capture_motion));
            } else {
                captureModeButton.setBackground(getResources().getDrawable(
                        R.drawable.tutk_video_capturetimer_selected));
                captureModeLanButton.setBackground(getResources().getDrawable(
                        R.drawable.tutk_video_capturetimer_selected));
                modeText.setText(getResources().getString(R.string.capture_timer));
                modeLanText.setText(getResources().getString(R.string.capture_timer));
            }

            // 显示模式normal
            int curModeRecord = W18DVToolApi.getDVCtrl().getCurModeRecord();
            // Values other than 0, 1 and 2 show the fast icon on the video-mode button.
            if (curModeRecord == 0) {
                videoModeButton.setBackground(getResources().getDrawable(
                        R.drawable.tutk_video_recordnormal_normal));
                videoModeLanButton.setBackground(getResources().getDrawable(
                        R.drawable.tutk_video_recordnormal_normal));
            } else if (curModeRecord == 1) {
                videoModeButton.setBackground(getResources().getDrawable(
                        R.drawable.tutk_video_recordslow_normal));
                videoModeLanButton.setBackground(getResources().getDrawable(
                        R.drawable.tutk_video_recordslow_normal));
            } else if (curModeRecord == 2) {
                videoModeButton.setBackground(getResources().getDrawable(
                        R.drawable.tutk_video_recordloop_normal));
                videoModeLanButton.setBackground(getResources().getDrawable(
                        R.drawable.tutk_video_recordloop_normal));
            } else {
                videoModeButton.setBackground(getResources().getDrawable(
                        R.drawable.tutk_video_recordfast_normal));
                videoModeLanButton.setBackground(getResources().getDrawable(
                        R.drawable.tutk_video_recordfast_normal));
            }
        }
    }

    /**
     * 录像分辨率和时间设置更新
     */
    public final void updateResolutionAndTime() {
        // 根据模式更新分辨率
        int curMode = W18DVToolApi.getDVCtrl().getCurMode();
        // A null resolution string is shown as empty text on both buttons.
        String resolutionStr = W18DVToolApi.getDVCtrl()
                .getModeResolutionStr(curMode);

        resolutionButton.setText((null == resolutionStr) ? "" : resolutionStr);
        resolutionLanButton.setText((null == resolutionStr) ? "" : resolutionStr);

        // 更新时间设置按钮
        switch (curMode) {
            // Modes 0, 1 and 4 have no timer setting and hide all four time controls. Modes 2, 3,
            // 5, 6 and 7 show them with text from the matching getter, the same pairing that
            // showTimeDialog uses. Any other value leaves the controls as they were.
            case 0:
            case 1:
            case 4:
                setTimeButton.setVisibility(View.GONE);
                setTimeIconButton.setVisibility(View.GONE);
                setTimeIconLanButton.setVisibility(View.GONE);
                setTimeLanButton.setVisibility(View.GONE);
                break;
            case 2:
                setTimeButton.setVisibility(View.VISIBLE);
                setTimeIconButton.setVisibility(View.VISIBLE);
                setTimeIconLanButton.setVisibility(View.VISIBLE);
                setTimeButton.setText(W18DVToolApi.getDVCtrl()
                        .getRecordLoopTimeStr());
                setTimeLanButton.setVisibility(View.VISIBLE);
                setTimeLanButton.setText(W18DVToolApi.getDVCtrl()
                        .getRecordLoopTimeStr());
                break;
            case 3:
                setTimeButton.setVisibility(View.VISIBLE);
                setTimeIconButton.setVisibility(View.VISIBLE);
                setTimeIconLanButton.setVisibility(View.VISIBLE);
                setTimeButton.setText(W18DVToolApi.getDVCtrl()
                        .getRecordLapseTimeStr());
                setTimeLanButton.setVisibility(View.VISIBLE);
                setTimeLanButton.setText(W18DVToolApi.getDVCtrl()
                        .getRecordLapseTimeStr());
                break;
            case 5:
                setTimeButton.setVisibility(View.VISIBLE);
                setTimeIconButton.setVisibility(View.VISIBLE);
                setTimeIconLanButton.setVisibility(View.VISIBLE);
                setTimeButton.setText(W18DVToolApi.getDVCtrl()
                        .getCaptureAutoTimeStr());
                setTimeLanButton.setVisibility(View.VISIBLE);
                setTimeLanButton.setText(W18DVToolApi.getDVCtrl()
                        .getCaptureAutoTimeStr());
                break;
            case 6:
                setTimeButton.setVisibility(View.VISIBLE);
                setTimeIconButton.setVisibility(View.VISIBLE);
                setTimeIconLanButton.setVisibility(View.VISIBLE);
                setTimeButton.setText(W18DVToolApi.getDVCtrl()
                        .getCaptureMotionTimeStr());
                setTimeLanButton.setVisibility(View.VISIBLE);
                setTimeLanButton.setText(W18DVToolApi.getDVCtrl()
                        .getCaptureMotionTimeStr());
                break;
            case 7:
                setTimeButton.setVisibility(View.VISIBLE);
                setTimeIconButton.setVisibility(View.VISIBLE);
                setTimeIconLanButton.setVisibility(View.VISIBLE);
                setTimeButton.setText(W18DVToolApi.getDVCtrl()
                        .getCaptureTimerTimeStr());
                setTimeLanButton.setVisibility(View.VISIBLE);
                setTimeLanButton.setText(W18DVToolApi.getDVCtrl()
                        .getCaptureTimerTimeStr());
                break;
            default:
                break;
        }
    }

    /**
     * 更新电池状态
     */
    public final void updateBattery() {

        // -2 hides every battery view, and -1 shows the charging icon with the number blanked.
        // Other values pick an icon by range (0-33 low, 34-89 medium, 90-100 full) and show the
        // number as a percentage; 45 gives the medium icon and 45%. A value outside these ranges,
        // such as 120, keeps the previous icon but still shows 120%.
        int battery = W18DVToolApi.getDVCtrl().getBatteryInfo();
        FileLogger.verbose(TAG, "battery value:" + battery);
        if (battery == -2) {
            batteryIcon.setVisibility(View.GONE);
            batteryValueText.setVisibility(View.GONE);
            batteryLanIcon.setVisibility(View.GONE);
        } else if (battery == -1) {
            // 充电
            batteryIcon.setBackgroundDrawable(getDrawable(
                    R.drawable.battery_charge_green));
            batteryIcon.setVisibility(View.VISIBLE);
            batteryLanIcon
                    .setBackgroundDrawable(getDrawable(
                            R.drawable.battery_charge_green));
            batteryLanIcon.setVisibility(View.VISIBLE);
            batteryValueText.setText("");
        } else {
            if (battery >= 0 && battery <= 33) {
                // 低电量
                batteryIcon.setBackgroundDrawable(getDrawable(
                        R.drawable.battery_low_white));
                batteryLanIcon
                        .setBackgroundDrawable(getDrawable(
                                R.drawable.battery_low_white));
            } else if (battery >= 34 && battery <= 89) {
                // 中等电量
                batteryIcon
                        .setBackgroundDrawable(getDrawable(
                                R.drawable.battery_med_white));
                batteryLanIcon
                        .setBackgroundDrawable(getDrawable(
                                R.drawable.battery_med_white));
            } else if (battery >= 90 && battery <= 100) {
                // 充足电量
                batteryIcon.setBackgroundDrawable(getDrawable(
                        R.drawable.battery_full_white));
                batteryLanIcon
                        .setBackgroundDrawable(getDrawable(
                                R.drawable.battery_full_white));
            }
            // batteryValueText becomes visible only here, in the numeric branch; the charging
            // branch blanks its text and leaves its visibility unchanged.
            batteryValueText.setText(battery + "%");
            batteryValueText.setVisibility(View.VISIBLE);
            batteryIcon.setVisibility(View.VISIBLE);
            batteryLanIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns a new 200 x 200 bitmap with src scaled to fill it and cropped to a circle. An opaque
     * anti-aliased circle of radius 100 centred at (100, 100) is drawn first. The paint is then
     * reset and given SRC_IN, so the image is kept only where the circle was drawn and the corners
     * stay transparent. The aspect ratio is not kept: a 400 x 300 source is squeezed to 200 x 200.
     */
    public final Bitmap makeCircleBitmap(Bitmap src) {
        int s = 200;
        Bitmap dst = Bitmap.createScaledBitmap(src, s, s, true);

        Bitmap bmp = Bitmap.createBitmap(s, s, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(100, 100, 100, paint);
        paint.reset();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(dst, 0, 0, paint);
        return bmp;
    }

    /**
     * Creates the receiver once and registers it for the app's status action;
     * RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out. Each broadcast carries a JSON
     * string under rtnMsg whose type field selects a msg* code to post, so the UI work itself runs
     * in onHandlerMessage. Each registration must be matched by unregisterStatusReceiver, as
     * onStart and onStop do.
     */
    public final void registerStatusReceiver() {
        if (statusReceiver == null) {
            statusReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String rtnMsg = intent
                            .getStringExtra("rtnMsg");
                    FileLogger.debug(TAG, rtnMsg);
                    // type starts at -1; a payload that is not valid JSON or has no integer type
                    // throws JSONException, which is only logged, so nothing is posted.
                    int type = -1;
                    try {
                        JSONObject json = new JSONObject(rtnMsg);
                        type = json.getInt("type");
                        switch (type) {
                            // 状态更新，刷新界面
                            case 53000: {
                                FileLogger.debug(TAG,
                                        "now mode:"
                                                + W18DVToolApi.getDVCtrl()
                                                .getCurMode());
                                handler.sendEmptyMessage(msgRefreshUi);
                                break;
                            }
                            // 请求设备状态
                            case 53266: {
                                handler.sendEmptyMessage(msgDevStatus);
                                break;
                            }
                            // 抓拍图像
                            case 49161: {
                                // Type 49161 must carry shotcut_path. The path travels in
                                // Message.obj to msgShowShotcut, which decodes the file and puts a
                                // round thumbnail on the file button.
                                String path = json.getString("shotcut_path");
                                Message message = handler.obtainMessage();
                                message.what = msgShowShotcut;
                                message.obj = path;
                                handler.sendMessage(message);
                                break;
                            }
                            // TF卡插拔
                            case 49162:
                                handler.sendEmptyMessage(msgTfcardPlug);
                                break;
                            // 断开连接
                            case 8196: {
                                // Type 8196 queues the local shutdown through msgDisconnect and
                                // also tells the CameraService module to disconnect its current
                                // device.
                                handler.sendEmptyMessage(msgDisconnect);
                                // 断开指令
                                CameraService cameraService = DalterexSDK
                                        .getModule(CameraService.class);
                                cameraService
                                        .deviceDisconnect(cameraService.curConnectedDevice);
                                break;
                            }
                            // 电池状态
                            case 49164: {
                                handler.sendEmptyMessage(msgBatteryUpdate);
                                break;
                            }
                            default:
                                break;
                        }

                    } catch (JSONException e) {
                        FileLogger.errorException(TAG, e);
                    }
                }
            };
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("W18RTNMSG");
        ContextCompat.registerReceiver(this, statusReceiver,
                filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Decodes the image at the given path and shows it on the file-browser button, cropped by
     * makeCircleBitmap to a 200 x 200 circle.
     */
    public final void showShotcut(String shotcut) {
        // 显示到文件按钮

        Bitmap bitmap = makeCircleBitmap(BitmapFactory.decodeFile(shotcut));
        goFileButton.setImageBitmap(bitmap);
    }

    /**
     * 对外模式选择后回调
     *
     * @param activity
     */
    public static void finishModePick(TutkCameraPreviewActivity activity) {
        // 直接让窗体销毁
        activity.dismissModeDialog();

    }

    /**
     * 对外分辨率选择后回调
     *
     * @param activity
     */
    public static void finishResolutionPick(TutkCameraPreviewActivity activity) {
        // 直接让窗体销毁
        activity.dismissOptionDialog();
    }

    /**
     * 对外时间选择后回调
     */
    public static void finishTimePick(TutkCameraPreviewActivity activity) {
        // 直接让窗体销毁
        activity.dismissTimeDialog();
    }
}
