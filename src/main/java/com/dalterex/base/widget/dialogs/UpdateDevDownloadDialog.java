/*
 * Downloads firmware files for a list of versions in a full-width dialog, shows progress for each
 * row, then helps connect a device and passes the matching downloaded version to a callback.
 * startDownloads fetches each missing file in turn on a background task through one shared
 * DownloadListener. The listener captures selectedVersion and posts UI updates to the activity,
 * which find their row through holderMap. When the loop ends, updateDownloadStatus reveals the
 * buttons and calls findMatchedVersion, whose deviceReady and matchedVersion drive the connect
 * button text and handleConnectClick. Connecting goes through AppRouter's search screen or the
 * system Wi-Fi settings, after which onResume runs discoverAndConnect, while EventBus device
 * messages keep the battery warning and button text current.
 */
package com.dalterex.base.widget.dialogs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.async.AsyncTask2;
import app.camera.device.SocUtils;
import app.toast.ToastUtil;
import app.ui2.SystemViewUtils;
import app.update.ui.UpdateChecker;
import app.util.Converter;
import app.util.FileLogger;
import app.util.FileUtils2;
import app.util.HashUtils;
import app.util.NamedTask;
import app.share.StringUtils;
import app.util2.SystemUtils;

import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.app.core.modules.update.service.UpdateService;
import com.dalterex.base.R;
import com.dalterex.base.ui.activity.BaseActivity;

import dialog.BaseDialog2;
import dialog.WaitingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import router.AppRouter;

import download.DownloadListener;
import download.Downloader;


/**
 * Its public fields are shared between the download task, the activity's UI thread and the
 * discovery task, and the flags below carry the dialog's state between those callers.
 */
public class UpdateDevDownloadDialog extends AbsDialogFragment {


    /**
     * Receives matchedVersion through convert when the user confirms the update; the dialog
     * dismisses itself right after each such call.
     */
    public Converter callback;
    public BaseActivity activity;

    /**
     * Keyed by version model and filled as rows are bound, so progress and status updates for a
     * model whose row was never bound are dropped.
     */
    public Map<String, VersionViewHolder> holderMap = new HashMap<>();
    public View rootView;
    public TextView descText;
    /**
     * Set by the download loop before each download; the listener and the post methods read it to
     * know which row a callback belongs to.
     */
    public Version selectedVersion;
    public ViewGroup btnLayout;

    public RecyclerView versionListView;
    public DownloadAdapter adapter;
    public List<Version> versions;
    public TextView cancelBtn;
    public TextView connectBtn;
    /**
     * Localized progress label read once in onCreateView and put in front of each percent text.
     */
    public String progressText;

    /**
     * True when a connected device matched a downloaded version; it picks both the connect button
     * text and what a click on it does.
     */
    public boolean deviceReady = false;
    /**
     * Set when the user is sent to Wi-Fi settings, so that the next onResume starts discovery
     * once.
     */
    public boolean pendingDiscover = false;
    public BaseDialog2 waitDialog;

    public CameraService cameraService;
    public UpdateService updateService;

    /**
     * Shared by every download in the loop, with totalSize kept from onStart for later progress;
     * each UI change is posted to the activity because the downloads run on a background task.
     */
    public DownloadListener downloadListener= new DownloadListener() {
        public long totalSize = 0;

        @Override
        public void onStart(long size) {
            totalSize = size;
            // Captured before posting so the reset reaches the row of the version that started,
            // even if the loop moves on before the runnable runs.
            Version version = selectedVersion;
            activity.post(()->resetProgress(version));
        }

        @Override
        public void onError(Exception e) {
            postItemDownloadStatus(false, R.string.album_file_download_status_failed);
            FileLogger.errorException("UpdateDevDownloadDialog", e);
        }

        @Override
        public void onCancel(String localPath) {
            postItemDownloadStatus(false, R.string.album_file_download_status_cancel);
        }

        @Override
        public void onFinish(String localPath) {
            // Reports the full size as done first, so the bar reads 100% before the status update
            // replaces it.
            postProgress(totalSize, totalSize);
            boolean result = true;
            int res = R.string.album_file_download_status_down;
            File file = new File(localPath);
            // The file counts only if its MD5 matches the version's, compared without case; on a
            // match the path is stored and saved through versionDao, so startDownloads skips this
            // version next time while the file exists. A mismatch or a missing file reports
            // failure with its own message.
            if(file.exists()) {
                String localPathMd5 = HashUtils.fileMd5(file);
                if(localPathMd5.equalsIgnoreCase(selectedVersion.md5)) {
                    selectedVersion.localPath = localPath;
                    updateService.versionDao.save(selectedVersion);
                } else {
                    result = false;
                    res = R.string.album_file_md5_err;
                    FileLogger.error("UpdateDevDownloadDialog", selectedVersion.localPath + " [" + selectedVersion.md5 +"], [" + localPathMd5 +"]");
                }
            }else {
                result = false;
                res = R.string.album_file_download_status_failed;
                FileLogger.error("UpdateDevDownloadDialog", "file is not exist:" + localPath);
            }
            postItemDownloadStatus(result, res);
        }

        @Override
        public boolean onDownloadSize(long size) {
            postProgress(totalSize, size);
            return false;
        }
    };

    /**
     * Runs on the UI thread once the download loop ends: sets inProgress, which lets the back key
     * through, shows the buttons, and shows the done summary only if every version reports
     * downloaded. A SADE version in the list makes matching use the e-dog device and the
     * common-version button text.
     */
    private void updateDownloadStatus() {
        if(destroyed || activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        inProgress = true;
        btnLayout.setVisibility(View.VISIBLE);
        boolean isAllDownload = true;
        for (Version ver : versions){
            if(!ver.isDownloaded()) {
                isAllDownload = false;
                break;
            }
        }
        descText.setText(getString(isAllDownload?R.string.update_download_file_done:R.string.update_download_file_exception));
        if(UpdateService.findSADEDeviceVersion(versions) != null) {
            findMatchedVersion(cameraService.getCurrentConnectedEDogDevice());
            connectBtn.setText(getConnectButtonTextRes(deviceReady,true));
        } else{
            findMatchedVersion(cameraService.curConnectedDevice);
            connectBtn.setText(getConnectButtonTextRes(deviceReady, false));
        }
    }

    /**
     * Shows a row's progress views at 0% when its download starts; a row that is not bound yet is
     * skipped.
     */
    private void resetProgress(Version version) {
        VersionViewHolder holder = holderMap.get(version.getModel());
        if(holder == null) {
            return;
        }
        String text = activity.getString(R.string.update_des_download_progress);
        holder.progressDescView.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.progressDescView.setText(text + " 0%");
        holder.progressBar.setProgress(0);
    }

    /**
     * On success, hides the progress views; on failure, keeps them and puts the message res in the
     * progress text. The status text only ever says downloaded or failed, whatever res was.
     */
    private void setItemDownloadStatus(Version version, boolean result, int res) {
        if(activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        VersionViewHolder holder = holderMap.get(version.getModel());
        if(holder == null) {
            return;
        }
        if(result) {
            holder.progressDescView.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        } else{
            holder.progressDescView.setText(getString(res));
        }
        holder.statusView.setText(getString(result?R.string.album_file_download_status_down:R.string.album_file_download_status_failed));
        holder.statusView.setVisibility(View.VISIBLE);
    }

    public final void postUpdateDownloadStatus() {

        activity.post(()->updateDownloadStatus());

    }

    /**
     * Captures selectedVersion on the calling thread, so the posted update names the version that
     * just finished or failed.
     */
    public final void postItemDownloadStatus(boolean result, int res) {

        Version version = selectedVersion;
        activity.post(()->setItemDownloadStatus(version, result, res));


    }

    public final void postProgress(long totalSize, long size) {
        Version version = selectedVersion;
        activity.post(()-> updateProgress(version, size,totalSize));
    }

    private void updateProgress(Version version, long size, long totalSize) {
        VersionViewHolder holder = holderMap.get(version.getModel());
        if(holder == null) {
            return;
        }
        // Percent of the announced size, e.g. 512 of 2048 bytes gives 25; a zero total from
        // onStart skips the division.
        long progress = totalSize > 0 ? size *100 /totalSize : 0;
        // Any size at or above the total, including the final call from onFinish, shows 100.
        if(size < totalSize) {
            progress = progress;
        } else  {
            progress = 100;
        }
        holder.progressDescView.setText(progressText + " " + progress +"%");
        holder.progressBar.setProgress((int) progress);
    }


    /**
     * Passed to the search screen as its return callback; it matches against the e-dog device with
     * the common-version text, the same branch updateDownloadStatus takes when a SADE version is
     * present.
     */
    private void refreshConnectButton() {
        findMatchedVersion(cameraService.getCurrentConnectedEDogDevice());
        connectBtn.setText(getString(getConnectButtonTextRes(deviceReady, true)));
    }

    public UpdateDevDownloadDialog() {}

    /**
     * The no-argument constructor leaves every field null, so a fragment the system rebuilds on
     * its own has no activity or services to work with, and onCreateView closes it.
     */
    public UpdateDevDownloadDialog(BaseActivity activity, UpdateService updateService, List<Version> updateItems, Converter converter) {
        // CameraService comes from DalterexSDK rather than from the caller. The versions list is
        // kept as given, and startDownloads and onFinish change its entries in place.
        this.activity = activity;
        callback = converter;
        this.updateService = updateService;
        cameraService = DalterexSDK.getModule(CameraService.class);
        versions = updateItems;
    }


    public Window dialogWindow;

    /**
     * Clears deviceReady and matchedVersion, then walks versions in order. The first version whose
     * model equals the device's update model, is in its multiple-model list, or equals its e-dog
     * or radar model ends the search. That version counts only if it is already downloaded, so a
     * matched but missing file leaves deviceReady false and no later version is tried. A null or
     * disconnected device leaves both cleared.
     */
    public final void findMatchedVersion(Device currentConnectedDevice) {
        this.deviceReady = false;
        matchedVersion = null;
        FileLogger.verbose("UpdateDevDownloadDialog", currentConnectedDevice == null? "device is null" : currentConnectedDevice.toString() );
        if(currentConnectedDevice != null && currentConnectedDevice.isConnected()) {
            String m = UpdateService.makeUpdateDeviceUmodel(currentConnectedDevice);
            String edogModel = UpdateService.makeUpdateEdogUmodel(currentConnectedDevice);
            String radarModel = UpdateService.makeUpdateRadarUmodel(currentConnectedDevice);
            List<String> mults = UpdateService.makeUpdateMultipleModel(currentConnectedDevice);
            for(Version version : versions) {
                FileLogger.verbose("UpdateDevDownloadDialog", version.toString());
                if (version.getModel().equals(m)) {
                    if (version.isDownloaded()) {
                        this.deviceReady = true;
                        matchedVersion = version;
                    }
                    return;
                } else if (mults != null && mults.contains(version.getModel())) {
                    if (version.isDownloaded()) {
                        this.deviceReady = true;
                        matchedVersion = version;
                    }
                    return;
                } else if (version.getModel().equals(edogModel)) {
                    if (version.isDownloaded()) {
                        this.deviceReady = true;
                        matchedVersion = version;
                    }
                    return;
                } else if (version.getModel().equals(radarModel)) {
                    if (version.isDownloaded()) {
                        this.deviceReady = true;
                        matchedVersion = version;
                    }
                    return;
                }
            }
        }
    }

    public final void setupListeners() {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key is swallowed until the downloads have finished
                return !inProgress && keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        cancelBtn.setOnClickListener(this::onCancelClick);
        connectBtn.setOnClickListener(this::onConnectClick);
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void onConnectClick(View v) {
        handleConnectClick();
    }
    /**
     * Example: ready gives the instant-update text whatever the second flag is; not ready with
     * true gives the connect-device label, and with false the connect-camera label.
     */
    public final int getConnectButtonTextRes(boolean deviceReady, boolean isComonVersion) {
        return deviceReady?R.string.update_btn_instant: isComonVersion? R.string.label_connect_device: R.string.comm_btn_conn_camera;
    }

    public TextView batteryWarnText;
    /**
     * Shows a waiting dialog, then on a background task binds the device network and tries
     * discovery up to twice. A found device is connected if needed and then matched. The task
     * returns it only when its version is ready; otherwise it returns null and the button is left
     * as it was.
     */
    public final void discoverAndConnect() {
        waitDialog = WaitingDialog.showWaiting(getContext(), getString(R.string.comm_wait_simple),true);
        waitDialog.showTimed(activity, 15);
        new AsyncTask2<Object, Object>() {
            public Device discoveredDevice;

            @Override
            public Object doInBackground(Object o) {
                SystemUtils.bindDevNetwork();
                this.discoveredDevice = cameraService.deviceDiscover(null);
                if(discoveredDevice == null) {
                    discoveredDevice = cameraService.deviceDiscover(null);
                }
                if (discoveredDevice != null) {
                    if(!discoveredDevice.isConnected()) {
                        cameraService.deviceConnect(discoveredDevice);
                    }
                    findMatchedVersion(discoveredDevice);
                    if(deviceReady) {
                        return discoveredDevice;
                    }
                } else {
                    FileLogger.error("UpdateDevDownloadDialog", "discoverDev is null");
                }
                return null;
            }

            @Override
            public void onPostExecute(Object o) {
                if (null == activity || activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                if (null != waitDialog) {
                    waitDialog.dismiss();
                    waitDialog = null;
                }
                if(o != null) {
                    Device discoverDev = (Device)o;
                    // deviceReady is re-read from the device's connection state here, after
                    // findMatchedVersion set it on the background thread.
                    deviceReady = discoverDev.isConnected();
                    connectBtn.setText(getConnectButtonTextRes(deviceReady, false));
                    // The warning shows for a battery device whose update battery status isn't 5
                    // and whose capacity is below SocUtils.getPageSize for it; nothing here hides
                    // it again.
                    if (discoverDev.status.isBatteryDev()
                            && discoverDev.status.getBatteryStatusForUpdate() != 5 && discoverDev.status.batteryCapactiy < SocUtils.getPageSize(discoverDev)) {
                        batteryWarnText.setVisibility(View.VISIBLE);
                    }
                }
            }
        }.execute();
    }

    /**
     * When ready, the matched version goes to the callback if the connected device passes the
     * battery check: not a battery device, update battery status 5, capacity at least getPageSize,
     * or capacity -1. Lists with a SADE version skip that check, and the remaining cases only show
     * a battery toast. When not ready, SADE lists open the search screen; others open Wi-Fi
     * settings and leave pendingDiscover for onResume.
     */
    public final void handleConnectClick() {
        boolean isEDog = UpdateService.findSADEDeviceVersion(versions)!= null;
        if(deviceReady) {
            Device currentConnectedDevice = cameraService.curConnectedDevice;
            if(currentConnectedDevice != null
                    && (!currentConnectedDevice.status.isBatteryDev()
                        || currentConnectedDevice.status.getBatteryStatusForUpdate() == 5
                        || currentConnectedDevice.status.batteryCapactiy >= SocUtils.getPageSize(currentConnectedDevice)
                        || currentConnectedDevice.status.batteryCapactiy == -1)
                    ) {
                callback.convert(matchedVersion);
                dismiss();
            } else if(isEDog) {
                callback.convert(matchedVersion);
                dismiss();
            } else {
                ToastUtil.showShort(R.string.update_dev_update_battery_warn);
            }

        } else if(isEDog) {
            AppRouter.navigateToBtSearch(activity, ()-> refreshConnectButton());
        } else {
            UpdateChecker.isForUpdateConnentDevWifi = true;
            SystemViewUtils.openWifiSettings(activity);
            pendingDiscover = true;
        }

    }
    public Version matchedVersion;
    public boolean inProgress = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen);
        // Pairs with the unregister in onDestroy; from here on, CameraEBusMsg events reach
        // onDeviceMsgReceive on the main thread.
        EventBus.getDefault().register(this);
    }
    /**
     * Set in onDestroy and checked by updateDownloadStatus and the event handler, so that posted
     * work and late events stop once the fragment is destroyed.
     */
    public boolean destroyed = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A dialog that the system recreates (after a turn or a restart) comes through the
        // no-argument constructor, without the activity, versions and callback that no arguments
        // bundle can carry, so it closes.
        if (activity == null) {
            dismiss();
            return null;
        }
        rootView = inflater.inflate(R.layout.dialog_update_dev_download_layout, null);
        descText = rootView.findViewById(R.id.des_hit);
        btnLayout = rootView.findViewById(R.id.btn_layout);
        cancelBtn = rootView.findViewById(R.id.dev_cancel_btn);
        connectBtn = rootView.findViewById(R.id.dev_connect_btn);
        versionListView =rootView.findViewById(R.id.version_download_listview);
        versionListView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new DownloadAdapter();
        versionListView.setAdapter(adapter);
        // The buttons stay hidden and inProgress stays false until updateDownloadStatus runs after
        // the downloads.
        btnLayout.setVisibility(View.GONE);
        inProgress = false;
        progressText = activity.getString(R.string.update_des_download_progress);

        batteryWarnText = rootView.findViewById(R.id.battery_warn_txt);
        batteryWarnText.setVisibility(View.GONE);
        // Listeners are set before the downloads start, so the back key is already held while they
        // run.
        setupListeners();
        startDownloads();
        return rootView;
    }

    /**
     * Queues each version with a blank localPath, or whose file no longer exists, clearing its
     * path in that case; for example, of three versions, one blank and one with a deleted file,
     * two are queued. Queued versions download one after another, each after any old file at its
     * target path is deleted. updateDownloadStatus is posted when the loop ends or throws, and
     * straight away if nothing was queued.
     */
    public final void startDownloads() {
        List<Version> needDownload = new ArrayList<>();
        for (Version version : versions) {
            if(StringUtils.isBlank(version.localPath)) {
                needDownload.add(version);
                continue;
            }
            File localFile = new File(version.localPath);
            if(!localFile.exists()) {
                version.setLocalPath(null);
                needDownload.add(version);
            }
        }
        if(needDownload.size() > 0) {
            new NamedTask("UpdateDevDownloadDialog_doDownload") {
                @Override
                public void vrun() {
                    try {
                        Downloader downloader = new Downloader();
                        for (Version version : needDownload) {
                            selectedVersion = version;
                            File downFile = new File(version.getLocalPathByDownloadPath());
                            String fileName = downFile.getAbsolutePath();
                            FileUtils2.deleteFileByPath(fileName);
                            FileLogger.verbose("UpdateDevDownloadDialog", fileName + " - download start");
                            downloader.download(version.downloadPath, downFile, downloadListener, true);
                            FileLogger.verbose("UpdateDevDownloadDialog", fileName + " - download done");
                        }
                        postUpdateDownloadStatus();
                    }catch (Exception e) {
                        postUpdateDownloadStatus();
                        FileLogger.errorException("UpdateDevDownloadDialog", e);
                    }
                }
            }.start();
        } else{
            postUpdateDownloadStatus();
        }

    }

    /**
     * Both battery messages share one branch. For a connected current device, the warning shows
     * while the battery status isn't 5 and the capacity is under getPageSize, and is hidden
     * otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceMsgReceive(CameraEBusMsg<?> msg) {

        if(destroyed || activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        switch (msg.msgId) {
            case CameraEBusMsg.DEVICE_BATTARY_STATUS_CHANGED:
            case CameraEBusMsg.DEVICE_BATTARY_VALUE_CHANGED: {
                Device currentConnectedDevice = cameraService.curConnectedDevice;
                if (currentConnectedDevice != null) {
                    if (currentConnectedDevice.isConnected()) {
                        if (currentConnectedDevice.status.getBatteryStatus() != 5
                                && currentConnectedDevice.status.batteryCapactiy < SocUtils.getPageSize(currentConnectedDevice)) {
                            batteryWarnText.setVisibility(View.VISIBLE);
                        } else {
                            batteryWarnText.setVisibility(View.GONE);
                        }
                    }
                }
            }
            break;

            // A null or no-longer-connected device clears deviceReady; the common-version button
            // text is chosen only when the device's use type is 5.
            case CameraEBusMsg.DEVICE_DISCONNECTED: {
                Device device = (Device) msg.param;
                if(device == null || !device.isConnected()) {
                    deviceReady = false;
                    connectBtn.setText(getConnectButtonTextRes(false, device != null && device.getUseType() == 5));
                }
            }
            break;



            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs discovery once on return from Wi-Fi settings; clearing the flag stops later resumes
        // from repeating it.
        if(pendingDiscover) {
            discoverAndConnect();
            pendingDiscover = false;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        destroyed = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Makes the window background transparent and pins the dialog to the top at the full
        // display width.
        dialogWindow = getDialog().getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.gravity = Gravity.TOP;
        params.width =getResources().getDisplayMetrics().widthPixels;
        dialogWindow.setAttributes(params);
    }

    /**
     * Holds one row's views, with position -1 until the row is bound; its onClick does nothing and
     * is not attached to any view here.
     */
    public final class VersionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView logoView;

        public TextView statusView;

        public TextView titleView;

        public TextView sizeView;

        public TextView progressDescView;

        public ProgressBar progressBar;

        public int position;
        public VersionViewHolder(View itemView) {
            super(itemView);
            position = -1;
            logoView = itemView.findViewById(R.id.dev_model_logo);
            titleView = itemView.findViewById(R.id.version_title);
            sizeView = itemView.findViewById(R.id.version_file_size);
            statusView = itemView.findViewById(R.id.down_file_status_text);
            progressDescView = itemView.findViewById(R.id.down_progress_des);
            progressBar = itemView.findViewById(R.id.progressBar);
            progressBar.setProgress(0);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Binds rows straight from versions and registers each holder in holderMap by model as it
     * binds, which is how background progress finds its row.
     */
    public final class DownloadAdapter extends RecyclerView.Adapter<VersionViewHolder> {

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(VersionViewHolder holder, int position) {
            Version version = versions.get(position);
            holder.position = position;
            holderMap.put(version.model, holder);

            // Only the part after the first "@@" separator is shown as the title; a model without
            // a separator is shown whole.
            String[] modelParts = version.model.split("@@");
            holder.titleView.setText((modelParts.length > 1 ? modelParts[1] : version.model) + " " + getString(R.string.update_title_fw_version) +": " + version.version);
            holder.sizeView.setText(FileUtils2.formatFileSize(version.size));
            // Downloaded rows hide their progress views and show the done status; other rows keep
            // whatever the holder last showed.
            if(version.isDownloaded()) {
                holder.progressDescView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.statusView.setText(getString(R.string.album_file_download_status_down));
            }

        }

        @NonNull
        @Override
        public VersionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View holder = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_update_dev_download_item_layout,
                    parent, false);
            return new VersionViewHolder(holder);
        }

        @Override
        public int getItemCount() {
            return versions.size();
        }
    }


    /**
     * Shows the dialog on the activity's support fragment manager, tagged with the activity's
     * simple class name.
     */
    public void showDialog() {
        show(activity.getSupportFragmentManager(), activity.getClass().getSimpleName());
    }
}
