/*
 * Downloads one RemoteFile at a time through the camera's device router and turns the router's
 * callbacks into file state and listener notifications. downLoadFile resets per-file flags, clears
 * an existing destination file, dispatches by mediaType and returns isDownSuccess, which only
 * onFinish sets true; so the result reflects the download only if the router calls back before
 * returning. onFinish checks the file, parses GPS tracks and converts videos where needed, moves
 * the file to its download path and records it locally. Status values written are 2 transferring,
 * 3 stopped, 4 done, 5 error and 6 early finish.
 */
package com.dalterex.app.core.modules.album.service.download;

import android.net.Uri;
import android.text.TextUtils;

import app.util.FileLogger;
import app.util2.SystemUtils;
import app.util.VideoUtils;
import app.util.FileUtils2;
import app.error.ApiException;
import app.error.ServiceException;
import app.camera.capability.OemUtils;
import app.camera.device.TrackUtils;
import app.callback2.DownloadListener;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.album.handler.GpsDataPhraseHandler;
import com.dalterex.app.core.modules.album.listener.FileDonwloadListener;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.album.service.LocalResService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.service.CameraService;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class DownloadHandler {

    private static String TAG = "DownloadHandler";
    /**
     * Set by interruptCurFile, reported to the router through isInterrupt, and reset at the start
     * of each downLoadFile.
     */
    private boolean isInterruptOnce = false;
    private boolean isDownSuccess = false;

    public CameraService cameraService;
    /**
     * The two-argument constructor replaces this with the caller's set, so listener changes made
     * by the caller reach these callbacks.
     */
    private Set<FileDonwloadListener> fileDonwloadListeners = new HashSet<>();

    public DownloadHandler(CameraService cameraService) {
        this.cameraService =  cameraService;
    }

    public DownloadHandler(CameraService cameraService, Set<FileDonwloadListener> fileDonwloadListeners) {
        this.cameraService =  cameraService;
        this.fileDonwloadListeners = fileDonwloadListeners;
    }

    /**
     * Still refers to the last file after its download ends, and every callback writes to
     * whichever file this holds.
     */
    public RemoteFile curDownloadFile;

    private boolean isFileValid(String path) {
        File file = new File(path);
        // A missing file, or one of 2048 bytes (2 * 1024) or less, is invalid: 2048 bytes fails,
        // 2049 passes.
        return file.exists() && file.length() > 2 * 1024;
    }

    public boolean downLoadFile(RemoteFile file) throws InterruptedException,
            ServiceException {

        curDownloadFile = file;
        isInterruptOnce = false;
        isDownSuccess = false;

        File file2 = new File(file.getDownloadDestPath());
        // An existing destination file is deleted first. If deletion fails on API 30 or above, the
        // existing file goes through onFinish as the result and its check decides the return
        // value, with no request to the camera.
        if (file2.exists()) {
            boolean isDeleteSuccess = file2.delete();
            String filePath = file2.getAbsolutePath();
            FileLogger.debug(TAG, "isDeleteSuccess " + isDeleteSuccess + " " + filePath);
            if (!isDeleteSuccess && SystemUtils.isApi30OrAbove()) {
                /* 删除失败时直接使用已存在的文件 */
                innerListener.onFinish(filePath);
                return isDownSuccess;
            }
        }

        // Media types other than 2 and 1 skip the download and return false.
        switch (file.mediaType) {
            case 2:
                _downloadVideo(file);
                break;
            case 1:
                _downloadImage(file);
                break;
        }

        return isDownSuccess;

    }

    private void _downloadImage(RemoteFile file) throws ServiceException {
        cameraService.deviceRouter.downloadImage(cameraService.curConnectedDevice,
                file, innerListener);
    }

    private void _downloadVideo(RemoteFile file) throws InterruptedException, ServiceException {
        cameraService.deviceRouter.downloadVideo(cameraService.curConnectedDevice,
                file, innerListener);
    }

    public boolean isCurDownFile(RemoteFile file) {
        // Uses equals, so an equal file matches even after its download has ended.
        return curDownloadFile != null && curDownloadFile.equals(file);
    }

    public void interruptCurFile() {
        // The flag is set even when deviceRouter is null; a running transfer sees it through
        // isInterrupt.
        this.isInterruptOnce = true;
        if (cameraService.deviceRouter != null) {
            cameraService.deviceRouter.interruptDownload(cameraService.curConnectedDevice, curDownloadFile, innerListener);
        }
    }

    /**
     * One listener instance is passed to every router call, and its callbacks act on
     * curDownloadFile and the shared listener set.
     */
    private final DownloadListener innerListener = new DownloadListener() {

        @Override
        public boolean isInterrupt() {
            return isInterruptOnce;
        }

        @Override
        public void onStart(long totalSize) {
            FileLogger.verbose(TAG, "download start :"
                    + curDownloadFile.getDownloadDestPath());
            // A size of zero or less keeps the size already known from the remote listing.
            if (totalSize > 0) {
                curDownloadFile.fileSize = totalSize;
            }
            curDownloadFile.downStatus = 2;
            if (!fileDonwloadListeners.isEmpty()) {
                for (FileDonwloadListener listener : fileDonwloadListeners) {
                    listener.onStart(curDownloadFile, curDownloadFile.fileSize);
                }
            }
        }

        @Override
        public void onStopped(String path, String deletePath) {
            FileLogger.verbose(TAG, "download stop :" + path);
            curDownloadFile.downStatus = 3;

            // The partial file at deletePath is removed before listeners hear of the stop.
            FileUtils2.deleteFile(deletePath);

            if (!fileDonwloadListeners.isEmpty()) {
                for (FileDonwloadListener listener : fileDonwloadListeners) {
                    listener.onStopped(curDownloadFile);
                }
            }
        }

        @Override
        public void onFinish(String localFilePath) {

            // An invalid file goes to onDownError, which deletes it and leaves isDownSuccess
            // false.
            if (!isFileValid(localFilePath)) {
                onDownError(
                        new ApiException(
                                "the file is invalid! file :"
                                        + localFilePath), localFilePath
                );
                return;
            }

            FileLogger.verbose(TAG, "new download file path: " + localFilePath);

            if (curDownloadFile.copyThumbToLocalFile()) {
                FileLogger.verbose(TAG, "copy remote file thumb to local path: " + curDownloadFile.getThumbnailLocalPath());
            }

            boolean isConverted = false;

            /* 转换文件 */
            if (curDownloadFile.mediaType == 2) {

                // gkugo 的ts文件先通知下载完成
                if (OemUtils.isAppMode(AppMode.gkugo) && localFilePath.toLowerCase().endsWith("ts")) {

                    // For gkugo, a video whose path ends in "ts" is reported finished with status
                    // 6 before track parsing and conversion, so listeners get onFinish twice for
                    // it, the second time with status 4.
                    curDownloadFile.downStatus = 6;
                    if (!fileDonwloadListeners.isEmpty()) {
                        for (FileDonwloadListener listener : fileDonwloadListeners) {
                            listener.onFinish(curDownloadFile);
                        }
                    }
                }

                /* 没有GPS文件,尝试先解析下载的轨迹数据,供离线播放使用 */
                if (TrackUtils.hasGpsModule(cameraService.curConnectedDevice)) {
                    // Tracks are parsed only when the device has a GPS module and the VTrack built
                    // from downloadPath reports that none exists.
                    VTrack track = new VTrack(curDownloadFile.downloadPath);
                    if (!track.exist()) {
                        //以实际下载文件信息为准
                        /*视频文件时长 */
                        long duration = VideoUtils
                                .getVideoDuration2(localFilePath) / 1000;
                        // The duration measured from the file, divided by 1000, is used; if it is
                        // zero or less, the RemoteVideo duration from the listing replaces it.
                        if (duration <= 0) {
                            duration = (int) ((RemoteVideo) curDownloadFile).duration;
                        }

                        GpsDataPhraseHandler handler = new GpsDataPhraseHandler();
                        handler.phraseLocalVideoFile(cameraService.curConnectedDevice, localFilePath, track, (int) duration);
                    }
                }

                // 下载完成后判断是否需要转换视频
                isConverted = AbsDeviceRouter.convertDownloadVideo(localFilePath, curDownloadFile);
            }

            // Without a conversion, a file stored elsewhere is renamed to downloadPath. If
            // renaming fails, it is inserted into the MediaStore under toMyFileNameFromat, and a
            // non-empty path resolved from that Uri replaces downloadPath.
            if (!isConverted && !localFilePath
                    .equalsIgnoreCase(curDownloadFile.downloadPath)) {

                boolean isRenameOk = FileUtils2.renameFile(localFilePath,
                        curDownloadFile.downloadPath);
                String pathByUri = null;
                if (!isRenameOk) {
                    Uri uri = FileUtils2.insertIntoMediaStore(new File(localFilePath),
                            curDownloadFile.toMyFileNameFromat());
                    pathByUri = FileUtils2.getPathFromUri(uri);
                    isRenameOk = uri != null;
                }
                FileLogger.verbose(TAG, "renameSuccess = " + isRenameOk + " toPath=" + curDownloadFile.downloadPath
                + " pathByUri=" + pathByUri);
                if (!TextUtils.isEmpty(pathByUri)) {
                    curDownloadFile.downloadPath = pathByUri;
                }
            }

            //create file into #local db and listener
            LocalResService resService = ((AlbumService) DalterexSDK.getModule("module_album")).localResService;
            VBaseFile localFile = null;
            // A conversion may already have attached a localFile; otherwise the local resource
            // service creates the record, and a null result keeps the previous localFile.
            if (isConverted && curDownloadFile.localFile != null) {
                localFile = curDownloadFile.localFile;
            } else {
                localFile = resService.newFileDownload(curDownloadFile);
            }
            if (localFile != null) {
                curDownloadFile.localFile = localFile;
            }

            // Success is set only after the file is placed and recorded; downLoadFile returns this
            // flag.
            isDownSuccess = true;
            curDownloadFile.downStatus = 4;
            if (!fileDonwloadListeners.isEmpty()) {
                for (FileDonwloadListener listener : fileDonwloadListeners) {
                    listener.onFinish(curDownloadFile);
                }
            }

        }

        @Override
        public void onDownloadSize(long downedSize) {
            curDownloadFile.downedSize = downedSize;
            curDownloadFile.downStatus = 2;

            //通知页面更新这个文件下载的进度
            if (!fileDonwloadListeners.isEmpty()) {
                for (FileDonwloadListener listener : fileDonwloadListeners) {
                    listener.onDownloadSize(curDownloadFile, downedSize);
                }
            }
        }

        @Override
        public void onDownloadPercent(float percent) {
            // Multiplies fileSize by percent, so a fraction is expected: 0.25 of 1,000,000 bytes
            // gives 250,000, passed on to onDownloadSize.
            long downedSize =  (long) (curDownloadFile.fileSize * percent);
            onDownloadSize(downedSize);
        }

        @Override
        public void onDownError(ApiException apiException, String localPath) {
            FileLogger.verbose(TAG, "download err :" + apiException.getMessage());
            // Status 5 marks the failure. The file at localPath is deleted before listeners are
            // told, and isDownSuccess stays false.
            curDownloadFile.downStatus = 5;

            FileUtils2.deleteFile(localPath);

            //通知页面，这个文件下载失败..
            if (!fileDonwloadListeners.isEmpty()) {
                for (FileDonwloadListener listener : fileDonwloadListeners) {
                    listener.onDownError(curDownloadFile, apiException);
                }
            }
        }
    };
}
