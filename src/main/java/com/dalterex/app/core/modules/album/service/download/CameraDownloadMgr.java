/*
 * Queues camera files for download in three lists and works through them on a named background
 * task. The prior list is served first, then images, then videos. Requests arrive by direct calls
 * or by EventBus album messages, and each one starts the task when it is not already downloading
 * and the camera's curWorkMode is 2. The loop pauses the remote service's downloadKeeper, takes
 * one file per pass under fileListUpdateLock and hands it to a DownloadHandler that shares this
 * listener set. downStatus moves from INIT to DOWNING, then STOPPING, then STOPPED or FINISHED; a
 * device disconnect stops the run and clears the queues and listeners.
 */
package com.dalterex.app.core.modules.album.service.download;

import app.util.FileLogger;
import app.util.NamedTask;
import app.util2.TimeUtils;
import app.camera.device.SocUtils;

import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.listener.FileDonwloadListener;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteImage;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.album.service.RemoteResService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.service.CameraService;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 相机与本地存储之间的文件下载管理者
 */
public class CameraDownloadMgr {

    private static final String TAG = "CameraDownloadMgr";

    /* 初始化状态 */
    private static final int STATUS_INIT = 1;
    /* 正在下载 */
    private static final int STATUS_DOWNING = 2;
    /* 中止中..... */
    private static final int STATUS_STOPPING = 3;
    /* 中止, 但下载暂列还有 */
    private static final int STATUS_STOPPED = 4;
    /* 所有下载全部结束 */
    private static final int STATUS_FINISHED = 5;

    /*默认下载状态-初始化*/
    protected volatile int downStatus = STATUS_INIT;
    /**
     * Read here only to build the download task's name.
     */
    public int devId = -1;

    /**
     * New prior files go to the head, so the most recent priority request is downloaded first. All
     * three lists are changed under fileListUpdateLock.
     */
    private List<RemoteFile> priorList = new LinkedList<>();
    private List<RemoteFile> imageList = new LinkedList<>();
    private List<RemoteFile> videoList = new LinkedList<>();
    /**
     * The same set instance is handed to DownloadHandler, so registering or unregistering here
     * changes who the handler notifies, and _cleanData empties it for both.
     */
    private Set<FileDonwloadListener> fileDonwloadListeners = new HashSet<>();

    protected DownloadHandler handler;
    public CameraService cameraService;

    private Object fileListUpdateLock = new Object();

    public CameraDownloadMgr(CameraService cameraService) {
        this.cameraService = cameraService;
        if (cameraService == null) {
            throw new IllegalStateException("inject cameraService can't be null!");
        }

        /**
         * 监听相关的事情
         */
        EventBus.getDefault().register(this);

        this.handler = new DownloadHandler(this.cameraService, fileDonwloadListeners);
    }

    /**
     * Runs on an EventBus background thread. An image-needs-download message queues that one image
     * with priority. A remote list change or an auto-download request, when SocUtils allows auto
     * download, queues every file the remote service reports as not downloaded, at normal
     * priority.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onAlbumMsgReceive(AlbumEBusMsg msg) {
        switch (msg.msgId) {
            case AlbumEBusMsg.RESOURCE_IMG_NEED_DOWNLOAD: {
                RemoteFile file = (RemoteImage) msg.param;
                FileLogger.verbose(TAG, "NEW file ----" + file.remoteUrl);
                downloadFilePrior(file);
            }
            break;
            case AlbumEBusMsg.RESOURCE_REMOTE_FILE_LIST_CHANGE:
            case AlbumEBusMsg.START_AUTO_DOWNLOAD_IMAGE: {
                if (SocUtils.canAutoDownloadImages()) {
                    RemoteResService resService = ((AlbumService) DalterexSDK.getModule("module_album")).remoteResService;
                    List<RemoteFile> fileList = resService.getUnDownloadEventFileList();
                    if (fileList.size() > 0) {
                        downloadFile(fileList);
                    }
                }
            }
            break;
        }

    }

    /**
     * With no threadMode given, EventBus runs this on the posting thread. On disconnect the loop
     * is asked to stop and all queues are dropped, so it ends at its next check even if
     * stopDownload came too late.
     */
    @Subscribe
    public void onCameraMsg(CameraEBusMsg msg) {
        switch (msg.msgId) {
            case CameraEBusMsg.DEVICE_DISCONNECTED: {
                stopDownload();
                _cleanData();
            }
            break;
        }
    }

    private void _cleanData() {
        imageList.clear();
        videoList.clear();
        priorList.clear();
        fileDonwloadListeners.clear();
    }

    /* 准备下载 */
    public synchronized void startDownload(final long delay) {
        // Only DOWNING returns early. From INIT, STOPPED, FINISHED or STOPPING a new task is
        // started; for example, startDownload(0) while STOPPED sets DOWNING and launches a task
        // that does not sleep.
        switch (downStatus) {
            case STATUS_DOWNING:
                return;
        }

        downStatus = STATUS_DOWNING;

        NamedTask downloadTask = new NamedTask(devId + "_download_thread") {
            @Override
            public void vrun() {
                // The state is checked again after the delay, so a stopDownload during the wait
                // cancels the run and leaves the queues untouched.
                TimeUtils.sleep(delay);
                if (downStatus == STATUS_DOWNING) {
                    _doDownload();
                }
            }

            @Override
            public void onEnd() {

                // The end state is chosen from the queues. If they are empty the run is FINISHED
                // and downloadKeeper is resumed, except on debug-only devices; otherwise it is
                // STOPPED, with files kept for the next startDownload.
                if (priorList.isEmpty() && videoList.isEmpty() && imageList.isEmpty()) {
                    downStatus = STATUS_FINISHED;

                    if (!SocUtils.isDebugOnlyDevice(cameraService.curConnectedDevice)) {
                        RemoteResService resService = ((AlbumService) DalterexSDK.getModule("module_album")).remoteResService;
                        resService.downloadKeeper.resume();
                    }

                    FileLogger.info(TAG, "one round download is finish,status:STATUS_FINISHED");
                } else {
                    downStatus = STATUS_STOPPED;
                    FileLogger.info(TAG, "download is end,status: STATUS_STOPPED");
                }
            }
        };

        downloadTask.start();

    }

    /* 暂停下载 */
    public void stopDownload() {

        // Only DOWNING changes, to STOPPING. The loop sees this at its next
        // _isNeedContinueDownload check, and the task's end handler then sets STOPPED or FINISHED.
        // A file already transferring is not interrupted here.
        switch (downStatus) {
            case STATUS_DOWNING:
                downStatus = STATUS_STOPPING;
                break;
        }

        FileLogger.verbose(TAG, "stopDownload.");
    }

    public synchronized void stopDownloadAndWait() {
        FileLogger.verbose(TAG, "stopDownloadAndWait start");
        // Waits only when DOWNING; a call during STOPPING returns at once.
        if (downStatus != STATUS_DOWNING) {
            FileLogger.verbose(TAG, "stopDownloadAndWait end");
            return;
        }

        stopDownload();

        //最多等待5000ms , 确保下载线程完全停止
        for (int i = 0; i < 5000; i += 200) {
            // Polls every 200 ms for at most 25 checks (i = 0, 200, ..., 4800), about five
            // seconds, then returns even if the state is still STOPPING. Since the method is
            // synchronized, startDownload is blocked during the wait.
            if (_isInUnDownloadStatus()) {
                //下载线程已经正常结束,可以退出等待
                break;
            }
            TimeUtils.sleep(200);
        }
        FileLogger.verbose(TAG, "stopDownloadAndWait end");
    }

    public void downloadFile(List<RemoteFile> fileList) {
        downloadFile(fileList, false);
    }

    public void cancelDownloadFile(RemoteFile file) {
        FileLogger.verbose(TAG, "cancelDownloadFile:" + file.remoteUrl);

        // An in-flight transfer of this file is interrupted first; removal from the queue below
        // keeps it from being picked again.
        if (handler.isCurDownFile(file)) {
            handler.interruptCurFile();
        }

        /* 从队列中删除该文件 */
        synchronized (fileListUpdateLock) {
            // Removes one occurrence: from priorList if present there, otherwise from the list
            // matching mediaType (2 video, 1 image). Other media types are not searched.
            if (!priorList.remove(file)) {
                switch (file.mediaType) {
                    case 2:
                        videoList.remove(file);
                        break;
                    case 1:
                        imageList.remove(file);
                        break;
                }
            }
        }
    }

    public void cancelDownloadFiles(List<RemoteFile> fileList) {
        for (RemoteFile file : fileList) {
            cancelDownloadFile(file);
        }
    }

    private boolean _isInUnDownloadStatus() {
        return (downStatus == STATUS_INIT || downStatus == STATUS_STOPPED || downStatus == STATUS_FINISHED);
    }

    /**
     * 是否需要继续下载
     *
     * @return boolean
     */
    private boolean _isNeedContinueDownload() {
        // Checked before every file, so either a stop request or empty queues ends the loop.
        return (downStatus == STATUS_DOWNING)
                && (!priorList.isEmpty() || !videoList.isEmpty() || !imageList.isEmpty());
    }

    /**
     * 依次下载队列中的文件
     */
    private void _doDownload() {
        RemoteFile file;

        // Looked up once per run from the album module registered as "module_album".
        RemoteResService resService = ((AlbumService) DalterexSDK.getModule("module_album")).remoteResService;

        while (_isNeedContinueDownload()) {
            // On devices that are not debug-only, the remote keeper is paused before each file and
            // resumed only when a run ends with every queue empty.
            if (!SocUtils.isDebugOnlyDevice(cameraService.curConnectedDevice)) {
                resService.downloadKeeper.pauseAndWait();
            }

            file = null;
            // Each pass waits 500 ms before taking a file, so ten queued files spend at least 5 s
            // in these pauses.
            TimeUtils.sleep(500);

            // Takes the head of priorList, else the oldest image, else the oldest video. file
            // stays null if the lists were emptied after the loop check.
            synchronized (fileListUpdateLock) {
                if (!priorList.isEmpty()) {
                    file = priorList.remove(0);
                } else if (!imageList.isEmpty()) {
                    file = imageList.remove(0);
                } else if (!videoList.isEmpty()) {
                    file = videoList.remove(0);
                }
            }

            // Files already downloaded are dropped without a transfer. A false result or any
            // Throwable is logged and the loop moves on; the failed file is not queued again.
            if (file != null && !file.isDownloaded()) {
                try {
                    /* 一个下载失败,尝试下一个 */
                    if (handler.downLoadFile(file)) {
                        // 通知下载完成
                        EventBus.getDefault().post(new AlbumEBusMsg(AlbumEBusMsg.LOACL_RESOURCE_DOWNLOAD_FINISH, file));
                    } else {
                        FileLogger.error(TAG, "file donwload failed:" + file.remoteUrl);
                    }
                } catch (Throwable e) {
                    FileLogger.errorException(TAG, e);
                }
            }
        }
    }

    public void downloadFile(List<RemoteFile> fileList, boolean isPrior) {
        downloadFile(fileList, isPrior, false);
    }

    public void downloadFile(List<RemoteFile> fileList, boolean isPrior, boolean isReverse) {
        // Sorts the caller's list in place by RemoteFile's natural order before queuing.
        Collections.sort(fileList);

        FileLogger.verbose(TAG, "downloadFile size:" + fileList.size());

        // Combined with head insertion for prior files, order flips. Sorted [a, b, c] with isPrior
        // and no reverse gives priorList [c, b, a], so c is downloaded first; with isReverse, a
        // comes first.
        if (isReverse) {
            for (int i=fileList.size()-1; i >= 0; i--) {
                _downloadFile(fileList.get(i), isPrior);
            }
        } else {
            for (RemoteFile file : fileList) {
                _downloadFile(file, isPrior);
            }
        }
    }

    private void _downloadFile(RemoteFile file, boolean isPrior) {

        FileLogger.verbose(TAG, "downloadFile file:" + file.remoteUrl
                + ", is prior:" + isPrior
        );

        // Marks the file as queued (downStatus 1); DownloadHandler moves it to 2 once its transfer
        // starts.
        file.downStatus = 1;

        synchronized (fileListUpdateLock) {
            if (isPrior) {
                priorList.add(0, file);
            } else {
                // A mediaType other than 2 or 1 is not queued, yet the file still gets status 1
                // and may start the task.
                switch (file.mediaType) {
                    case 2:
                        videoList.add(file);
                        break;
                    case 1:
                        imageList.add(file);
                        break;
                }
            }
        }

        // The task starts only when not DOWNING and curWorkMode is 2; otherwise the file waits in
        // its list for a later startDownload.
        if (downStatus != CameraDownloadMgr.STATUS_DOWNING && cameraService.curWorkMode == 2) {
            /* 立刻启动下载线程 */
            startDownload(0);
        }
    }

    public void downloadFilePrior(RemoteFile file) {
        _downloadFile(file, true);
    }

    /**
     * STOPPING counts as downloading because the current file may still be transferring until the
     * loop checks its state.
     */
    public boolean isInDownloading() {
        return (downStatus == STATUS_DOWNING) || (downStatus == STATUS_STOPPING);
    }

    public void registerFileDonwloadListener(FileDonwloadListener listener) {
        fileDonwloadListeners.add(listener);
    }

    public void unRegisterFileDonwloadListener(FileDonwloadListener listener) {
        fileDonwloadListeners.remove(listener);
    }

    /**
     * Unregistering first stops EventBus messages from queuing files again after the queues are
     * cleared.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        stopDownload();
        _cleanData();
    }
}
