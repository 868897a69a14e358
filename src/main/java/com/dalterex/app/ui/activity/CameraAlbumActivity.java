/*
 * Remote album screen for the connected camera, built on AlbumActivity. onCreate resolves the
 * camera and remote-resource services before the base class runs, then refreshLayouts switches the
 * camera into playback on a background task and refreshes its file list. A
 * RESOURCE_REMOTE_FILE_LIST_CHANGE event dismisses the waiting handle and, for network albums,
 * sends LOAD_PAGE_DATA through handler, so handleLoadMessage can page in more files while
 * downloads are paused. closeActivity leaves by a worker thread that stops downloads and returns
 * the camera to preview, then posts the final finish back through handler.
 */
package com.dalterex.app.ui.activity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.view.View;

import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;

import app.util.FileLogger;
import app.util.NamedTask;
import app.util.ThreadUtils;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.album.service.RemoteResService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.custom.tutk.TutkCameraPreviewActivity;
import com.dalterex.app.ui.handler.album.AlbumListLayout;
import com.dalterex.app.ui.handler.album.remote.RemoteAlbumListLayout;
import com.lanterel.api.W18DVToolApi;

import app.async.AsyncTask2;
import app.async.TaskUtils;
import app.exit.AppExitManager;
import app.icatch.ICatchManager;
import app.camera.device.SocUtils;
import app.text.LinkifyHelper;
import app.text.SpanStyle;
import app.ui2.DialogFactory;
import app.ui2.PermissionUtils;

import dialog.BaseDialog2;
import dialog.WaitingDialog;

import org.greenrobot.eventbus.ThreadMode;


/**
 * 远程相册
 */
public class CameraAlbumActivity extends AlbumActivity {

    public static final String TAG2 = CameraAlbumActivity.class.getSimpleName();

    /**
     * Taken from the "module_album" module in onCreate; it supplies the file lists, the download
     * keeper and stopAllDownload.
     */
    public RemoteResService remoteResService;
    // 是否启用远程相册模块
    public boolean remoteAlbumEnabled = false;

    // 加载网络相册数据页
    public static final int LOAD_PAGE_DATA = 50001;

    /**
     * The device connected when onCreate ran; later checks re-read
     * cameraService.curConnectedDevice instead, which may differ.
     */
    public Device device;

    public CameraService cameraService;
    /**
     * Stays -1 when no device was connected in onCreate; refreshLayouts compares it with 8 to pick
     * the value passed to showTimed.
     */
    public int connectedDevType = -1;
    // 相机文件类型位置文字描述
    public String[] positionNames;

    public View waitProgressView;

    /**
     * Starts true and is only cleared in onPause, so the first onResume after onCreate skips the
     * page reload, and only a return from a pause restarts paging.
     */
    public boolean pausedFlag = true;

    @Override
    public void findViews() {
        super.findViews();
        // Folder name type 1 relabels the five tabs; any other type, or no device, keeps the
        // labels from super.findViews.
        if (device != null && device.getDeviceFolderNameType() == 1) {
            videoTab.setText(R.string.tab_playback_video_normal);
            imageTab.setText(R.string.select_file_image_title);
            urgentTab.setText(R.string.tab_playback_video_timelapse);
            parkTab.setText(R.string.tab_playback_video_pir);
            raceTab.setText(R.string.tab_playback_video_comp);
        }
        remindLayout.setVisibility(View.VISIBLE);
        waitProgressView = this.findViewById(R.id.wait_progress);
        // The handle returned by WaitingDialog.showWaiting is kept in k; the file-list event and
        // onDestroy dismiss it.
        k = WaitingDialog.showWaiting(
                this, getString(R.string.comm_loading_simple),
                true);

        this.showDownloadedFileTips();
    }

    @Override
    public boolean hasParkAlbum() {
        // While connected, the device's own capability decides; otherwise the base class answer is
        // used.
        if (this.cameraService.isCurDevConnected()) {
            return SocUtils.isAlbumEnabled(this.cameraService.curConnectedDevice);
        }
        return super.hasParkAlbum();
    }

    @Override
    public boolean hasSnapshotAlbum() {
        if (this.cameraService.isCurDevConnected()) {
            // Both conditions must hold: the device must allow snapshots and the base class must
            // also report a snapshot album.
            return SocUtils.isSnapshotAllowed(this.cameraService.curConnectedDevice, false)
                    && super.hasSnapshotAlbum();
        }
        return super.hasSnapshotAlbum();
    }

    @Override
    public boolean hasAudioAlbum() {
        if (this.cameraService.isCurDevConnected()) {
            return SocUtils.supportsAudioAlbum(this.cameraService.curConnectedDevice);
        }
        // With no connected device there is never an audio album, unlike the other two checks,
        // which fall back to the base class.
        return false;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            default:
                break;

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These fields are set before super.onCreate, so every override here that reads
        // cameraService, device or remoteAlbumEnabled finds them assigned whenever the base class
        // calls it.
        albumType = 1;
        this.remoteResService = ((AlbumService) DalterexSDK.getModule(
                "module_album")).remoteResService;
        this.cameraService = DalterexSDK.getModule(CameraService.class);
        this.device = this.cameraService.curConnectedDevice;
        this.remoteAlbumEnabled = SocUtils.isNetworkAlbumEnabled(this.device);

        if(this.cameraService.isCurDevConnected()){
            this.connectedDevType = this.cameraService.curConnectedDevice.devType;
        }
        super.onCreate(savedInstanceState);

        // Paired with the unregister in onDestroy; both subscriber methods below depend on it.
        EventBus.getDefault().register(this);

        this.positionNames = new String[]{
                getString(R.string.file_pos_front), getString(R.string.file_pos_rear), getString(R.string.file_pos_left), getString(R.string.file_pos_right),
                getString(R.string.file_pos_center), getString(R.string.file_pos_out)
        };
        this.showAutoDownImageDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppExitManager.getInstance().removeActivity(this);
        EventBus.getDefault().unregister(this);
        if (this.k != null) {
            this.k.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAlbumMsg(AlbumEBusMsg msg) {
        switch (msg.msgId) {
            case AlbumEBusMsg.RESOURCE_REMOTE_FILE_LIST_CHANGE:
                this.k.dismiss();
                // The select button shows only when the tab at currentPosition has at least one
                // file, for example hidden for an empty tab.
                this.selectButton.setVisibility(layouts.get(currentPosition).getFileCount() > 0 ? View.VISIBLE : View.GONE);
                if (remoteAlbumEnabled) {
                    // 网络相册才有 下拉加载更多
                    for (AlbumListLayout layout : layouts) {
                        // The cast assumes every layout is a RemoteAlbumListLayout whenever the
                        // network album is enabled.
                        RemoteAlbumListLayout remoteLayout = (RemoteAlbumListLayout) layout;
                        if (remoteLayout.hasMoreFiles) {
                            remoteLayout.waitProgress.setVisibility(View.VISIBLE);
                        }
                    }
                    handler.sendEmptyMessage(LOAD_PAGE_DATA);
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCameraMsg(final CameraEBusMsg<?> msg) {
        FileLogger.verbose(TAG2, "[[eventBus]], new msg received:" + msg.msgId);
        switch (msg.msgId) {
            case CameraEBusMsg.DEVICE_DISCONNECTED:
                showInfo(R.string.comm_msg_camera_disconnect);
                // A disconnect finishes at once without closeActivity, so no downloads are stopped
                // and no playback exit is sent to the camera.
                this.finish();
                break;
            case CameraEBusMsg.SD_CARD_STATUS_CHANGED:
                // Only a connected device whose card status reports unplugged closes the screen;
                // other card changes are ignored.
                if (this.cameraService.isCurDevConnected() && this.cameraService.curConnectedDevice.status.isTFUnPlugin()) {
                    showError(R.string.file_copy_unplugin_tf);
                    // closeActivity goes through prepareDisconnect, which returns the camera to
                    // preview before finishing.
                    this.closeActivity();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppExitManager.getInstance().addActivity(this);

        if (pausedFlag) {
            // 从其他页面进入远程相册
            return;
        }

        // Recomputed here because onPause forces it false; paging resumes only if the device still
        // has a network album.
        this.remoteAlbumEnabled = SocUtils.isNetworkAlbumEnabled(this.device);
        if (this.remoteAlbumEnabled) {
            for (AlbumListLayout layout : layouts) {
                RemoteAlbumListLayout remoteLayout = (RemoteAlbumListLayout) layout;
                if (remoteLayout.hasMoreFiles) {
                    remoteLayout.waitProgress.setVisibility(View.VISIBLE);
                }
            }
            handler.sendEmptyMessage(LOAD_PAGE_DATA);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.pausedFlag = false;
        // Clearing the flag and removing queued LOAD_PAGE_DATA messages stops paging while the
        // screen is hidden; onResume restores both.
        if (this.remoteAlbumEnabled) {
            this.remoteAlbumEnabled = false;
            handler.removeMessages(LOAD_PAGE_DATA);
        }
    }

    @Override
    public void refreshLayouts() {
        boolean hasTransferLayout = false;
        // The value passed to k.showTimed: 3 with no connected device, 180 when connectedDevType
        // is 8, otherwise 60.
        int cols = 3;
        boolean hasTfInner = false;
        if(this.cameraService.isCurDevConnected()){
            hasTfInner = this.cameraService.curConnectedDevice.params.hasMultiStorage();

            // hasTransferLayout is true for device type 7 or for any of the listed app modes, but
            // only while a device is connected.
            if(this.cameraService.curConnectedDevice.devType == 7 ||
                    DalterexSDK.appMode == AppMode.papago ||
                    DalterexSDK.appMode == AppMode.gocam ||
                    DalterexSDK.appMode == AppMode.motocam ||
                    DalterexSDK.appMode == AppMode.gosafe
            ){
                hasTransferLayout = true;
            }
            if(connectedDevType == 8){
                cols = 180;
            }else{
                cols = 60;
            }
        }else{
            hasTfInner = false;
            hasTransferLayout = false;
        }

        if(!hasTransferLayout && !hasTfInner && !this.remoteResService.getRecyclerVideoList().isEmpty()){
            k.showTimed(this, cols);
        }else {
            k.showTimed(this, cols);
        }


        // 进入远程相册，先加载文件列表
        AsyncTask2<Void, Void> task = new AsyncTask2<Void, Void>(){
            @Override
            public Void doInBackground(Void arg) {
                // The connection and lifecycle are checked again on the worker thread because the
                // screen may have closed since the task was started.
                if(CameraAlbumActivity.this.cameraService.isCurDevConnected() && !isDestroyed() && !isFinishing()){
                    CameraAlbumActivity.this.cameraService.deviceRouter.intoPlaybackUi(CameraAlbumActivity.this.cameraService.curConnectedDevice, true);
                    // This refresh is what later produces the RESOURCE_REMOTE_FILE_LIST_CHANGE
                    // event handled in onReceiveAlbumMsg.
                    CameraAlbumActivity.this.remoteResService.refreshCameraFileListAndChangModeToPlayback(true);
                }
                return null;
            }

            @Override
            public void onPostExecute(Void result){
                if(isDestroyed() || isFinishing()){
                    return;
                }
                // Runs back in onPostExecute, skipped if the activity is already finishing; the SD
                // switch button is always hidden on this screen.
                refreshCurrentLayout();
                sdSwitchButton.setVisibility(View.GONE);
            }
        };
        task.execute();
        // Called straight after execute, so the base layouts are rebuilt without waiting for the
        // background task to finish.
        super.refreshLayouts();
    }

    @Override
    public void closeActivity() {
        // prepareDisconnect sleeps and talks to the camera, so it runs on a new thread rather than
        // the caller's.
        TaskUtils.runOnNewThread(this::prepareDisconnect);
    }

    @Override
    @WorkerThread
    public void prepareDisconnect() {
        // 正在返回远程预览, 显示等待提示
        this.remoteAlbumEnabled = false;
        // Removing queued LOAD_PAGE_DATA messages and clearing the flag stops paging before
        // downloads are stopped.
        handler.removeMessages(LOAD_PAGE_DATA);
        handler.post(this::showPendingDialog);

        // 停止下载任务
        this.remoteResService.stopAllDownload();

        // 最多等待 5 秒
        if(this.cameraService.isDevTypeConnected(8)){
            // Polls every 300 ms while ICatchManager reports paused: 5000, 4700 … 200, -100, so at
            // most 17 sleeps, about 5.1 seconds, before going on regardless.
            int count = 5000;
            while(ICatchManager.getInstance().paused && count > 0){
                count -= 300;
                ThreadUtils.sleep(300);
            }
        }

        if(this.cameraService.isCurDevConnected()){
            // Leaves playback mode on the camera first, then asks the service to return to the
            // preview UI.
            this.cameraService.deviceRouter.intoPlaybackUi(this.cameraService.curConnectedDevice, false);
            this.cameraService.backToPreviewUI();
        }

        // Posted through handler so dismissing the dialog, starting an activity and finishing
        // happen off this worker thread.
        handler.post(this::exitToTutkPreview);
    }

    private void exitToTutkPreview() {
        this.dismissLoading();

        Device device = this.cameraService.curConnectedDevice;
        // Only device type 11 stops thumbnail fetching and opens TutkCameraPreviewActivity; every
        // path ends in finish.
        if(device != null && device.devType == 11) {
            W18DVToolApi.stopGetThumbs();
            Intent intent = new Intent(this, TutkCameraPreviewActivity.class);
            startActivity(intent);
        }

        this.finish();

    }

    private void showPendingDialog(){
        // Shows the loading indicator with 15 as its argument while prepareDisconnect waits on the
        // camera.
        this.showLoading(15);
    }

    @Override
    public void handleLoadMessage(Message msg) {
        switch (msg.what) {
            case LOAD_PAGE_DATA:
                boolean has = false;
                // Each message loads one page for only the first layout that still has files,
                // pausing the download keeper and waiting before that load.
                for (AlbumListLayout layout : layouts) {
                    RemoteAlbumListLayout remoteLayout = (RemoteAlbumListLayout) layout;
                    if (remoteLayout.hasMoreFiles) {
                        has = true;
                        remoteResService.downloadKeeper.pauseAndWait();
                        remoteLayout.tryLoadMore();
                        break;
                    }
                }
                // Once no layout has more files, the download task list is re-sorted and resumed
                // on a NamedTask thread instead of the message thread.
                if (!has) {
                    // 所有文件加载完
                    NamedTask task = new NamedTask("done_file_list") {
                        @Override
                        public void vrun() {
                            remoteResService.downloadKeeper.reSortTaskList();
                            remoteResService.downloadKeeper.resume();
                        }
                    };
                    task.start();
                }
                break;
        }
    }

    private void onSuichepaiTipClicked(String url) {
        // The url is ignored; both tip links just click the hidden intoAlbumButton, so its own
        // click handling decides where to go.
        this.intoAlbumButton.performClick();
    }

    private void onDownloadTipClicked(String url) {
        // 跳到已下载
        this.intoAlbumButton.performClick();
    }

    private void showDownloadedFileTips(){
        // 已下载的文件到手机相册查看。
        String language = ConfigMgr.appInfo.curLocale.getLanguage();
        // The button is hidden but still clicked by the tip links below.
        this.intoAlbumButton.setVisibility(View.GONE);
        String text = getString(R.string.downloaded_file_move_to_album);
        String sub = getString(R.string.check_downloaded_file);
        // In suichepai mode with a language code containing "zh", a keyword inside text is first
        // made bold in the theme color, then sub is linked; otherwise only sub is linked.
        if(DalterexSDK.appMode == AppMode.suichepai && language.contains("zh")){
            SpanStyle spanStyle = new SpanStyle.Builder()
                    .setTypeface(Typeface.DEFAULT_BOLD)
                    .setTextColor(ContextCompat.getColor(this, R.color.color_theme))
                    .build();
            SpannableString spannableString = LinkifyHelper.linkify(text, spanStyle, "违章举报");
            spanStyle = new SpanStyle.Builder()
                    .setTextColor(ContextCompat.getColor(this, R.color.color_theme))
                    .setUnderline(true)
                    .setClickListener(this::onSuichepaiTipClicked)
                    .build();
            LinkifyHelper.setLinkText(this.attentionText, spannableString,
                    spanStyle,
                    sub);
        }else {
            SpanStyle style = new SpanStyle.Builder()
                    .setTextColor(ContextCompat.getColor(this, R.color.color_theme))
                    .setUnderline(true)
                    .setClickListener(this::onDownloadTipClicked)
                    .build();
            LinkifyHelper.setLinkText(attentionText, text, style, sub);
        }
    }

    /**
     * Static so it can be passed as the permission-granted callback; state 2 is saved before the
     * event is posted, so receivers read the new setting.
     */
    public static void enableAutoDownImage() {
        // 状态设置为已直接开启
        ConfigMgr configMgr = DalterexSDK.configMgr;
        configMgr.config.setAutoDownImg(2);
        configMgr.configDao.save(configMgr.config);

        // 通知下载已存在的图片
        EventBus.getDefault().post(new AlbumEBusMsg(AlbumEBusMsg.START_AUTO_DOWNLOAD_IMAGE, null));
    }

    private void onAutoDownConfirmed(BaseDialog2 dialog, View v){
        dialog.dismiss();
        // Storage permission is requested only from the confirm button, and enableAutoDownImage
        // runs only once it is granted.
        PermissionUtils.requestPermissions(this, PermissionUtils.Storage, true, CameraAlbumActivity::enableAutoDownImage, null, null);
    }

    private void showAutoDownImageDialog() {
        // Shown only in special app modes, without storage permission, and at most once per
        // install.
        if (!SocUtils.isSpecialAppMode()) {
            return;
        }

        // 权限已通过，不拦截
        if (PermissionUtils.hasStoragePermission(this)) {
            return;
        }

        // 假如过之前拦截过, 提过无需在提醒
        if (SharedPrefsUtil.get("SHOW_AUTO_DOWN_IMAGE_DIALOG_tagboolean", Boolean.FALSE)){
            return;
        }

        // 标记过一次不用再提醒
        SharedPrefsUtil.put("SHOW_AUTO_DOWN_IMAGE_DIALOG_tagboolean", Boolean.TRUE);

        BaseDialog2 dialog = DialogFactory.createTwoButtonDialog(this, getString(R.string.tips_auto_download_image_permission), "star_auto_down_img");
        // The second button confirms: it dismisses the dialog and starts the permission request.
        dialog.setSecondButtonListener(v -> CameraAlbumActivity.this.onAutoDownConfirmed(dialog, v));
        dialog.showForActivity(this);

    }
}
