/*
 * Keeps in-memory caches, one per file category, of the files stored on the connected camera, and
 * keeps them in step with the device, the phone's local album and the download queue. Full
 * listings come in through remoteFileListChanged. Each one is merged with the cached entries so
 * that known files keep their objects and state. The result is matched against local album
 * entries, the missing thumbnails are queued, and the merged lists replace the caches. The
 * get…MoreList methods fetch the next page from the device router, run the same matching, append
 * to the cache and return a copy. init must run before any list access and initDelay before
 * anything touching cameraService or downloadKeeper, and every change is announced as an
 * AlbumEBusMsg.
 */
package com.dalterex.app.core.modules.album.service;

import android.content.Context;

import app.async.TaskUtils;
import app.camera.detect.DeviceHelper;
import app.camera.device.SocUtils;
import app.camera.device.TrackUtils;
import app.jieli.JieliManager;
import app.util.FileLogger;
import app.util.NamedTask;
import app.util.ThreadUtils;

import com.dalterex.app.core.custom.impl.soc.icatch.ICatchUtils;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.listener.FileDonwloadListener;
import com.dalterex.app.core.modules.album.listener.OnFileDeletedListener;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.album.service.download.DownloadKeeper;
import com.dalterex.app.core.modules.base.AbsService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.edog.service.EdgoBzServices;
import com.dalterex.libs.transport.model.DeviceInfo2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 远程文件管理器
 */
public class RemoteResService extends AbsService {

    /**
     * Public and reassigned wholesale by remoteFileListChanged, so a reference held outside this
     * class can go stale after a refresh; the contents and the swaps are guarded by
     * remoteListUpdateLocker.
     */
    public List<RemoteFile> eventFileList, warnFileList, parkFileList, raceFileList, audioFileList;
    /**
     * Created only in initDelay, so newRemoteFile, deleteFile and the list-merging methods throw a
     * NullPointerException if called before it.
     */
    public DownloadKeeper downloadKeeper;
    public RemoteFile tmpFile;
    /**
     * Holds the loop-recording (RECYCLE_FILE) files; outside code reads it through
     * getRecyclerVideoList, which returns a copy.
     */
    private List<RemoteFile> playbackFileList;
    /**
     * Guards both the contents of the six lists and the moments when their fields are replaced;
     * the getters copy under it so callers can iterate without holding the lock.
     */
    private final Object remoteListUpdateLocker = new Object();
    private final AlbumService albumService;
    private CameraService cameraService;
    /**
     * albumService supplies the local image and video records (localResService) and the full-file
     * download manager (cameraDownloadMgr).
     */
    public RemoteResService(Context context, AlbumService albumService) {
        super(context);
        this.albumService = albumService;
    }

    @Override
    public void init() {
        // All six lists are created here, not in the constructor, so the fields are null until
        // init runs.
        playbackFileList = new ArrayList<>();
        eventFileList = new ArrayList<>();
        warnFileList = new ArrayList<>();
        parkFileList = new ArrayList<>();
        raceFileList = new ArrayList<>();
        audioFileList = new ArrayList<>();
        // Registration makes onCameraMsg receive camera events; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initDelay() {
        // Resolved late because the module registry may not hold CameraService while this service
        // is being constructed; a missing module is a hard failure.
        cameraService = DalterexSDK.getModule(CameraService.class);
        if (cameraService == null) {
            throw new IllegalStateException("inject cameraService can't be null!");
        }

        // The keeper queues the downloads (thumbnail jobs from the merge methods, the job queued
        // for each file in newRemoteFile) and needs cameraService to reach the device.
        downloadKeeper = new DownloadKeeper(cameraService);
        downloadKeeper.start();
    }

    /**
     * The job is queued before the file is filed into a list. A makeType matching none of the four
     * checks still gets a job and a RESOURCE_HAS_NEW_REMOTE_FILE message, but joins no list.
     */
    public void newRemoteFile(RemoteFile file) {
        FileLogger.verbose(TAG, "new remote file path: " + file.name);
        downloadKeeper.addJob(file);//新文件加入下载列表
        synchronized (remoteListUpdateLocker) {
            // The checks run in this order and the first match wins, so a makeType that passes
            // several checks lands only in the event list; race and audio files never arrive
            // through this path.
            if (VBaseFile.isEventFile(file.makeType)) {
                eventFileList.add(file);
            } else if (VBaseFile.isWarnFile(file.makeType)) {
                warnFileList.add(file);
            } else if (VBaseFile.isRecycleFile(file.makeType)) {
                playbackFileList.add(file);
            } else if (VBaseFile.isParkFile(file.makeType)) {
                parkFileList.add(file);
            }
        }
        EventBus.getDefault().post(new AlbumEBusMsg(AlbumEBusMsg.RESOURCE_HAS_NEW_REMOTE_FILE, file));
    }

    /**
     * Wraps the file in a one-element list so that the batch path below does all the work,
     * including sorting, cache removal and the deletion event.
     */
    public boolean deleteFile(RemoteFile file, boolean delLocal, OnFileDeletedListener deleteListener) {
        List<RemoteFile> list = new ArrayList<>(1);
        list.add(file);
        return deleteFile(list, delLocal, deleteListener);
    }

    /**
     * Returns false without touching anything when no device is connected, and true for a null or
     * empty list; otherwise true only if every remote delete, and every requested local delete,
     * succeeded.
     */
    public boolean deleteFile(List<RemoteFile> fileList, boolean delLocal, OnFileDeletedListener deleteListener) {
        if (!cameraService.isCurDevConnected()) {
            return false;
        }
        boolean result = true;
        if (fileList != null && !fileList.isEmpty()) {
            // Type 7 devices are deleted in descending device index order, e.g. indexes 3, 9, 5
            // become 9, 5, 3. Other types use RemoteFile's natural ordering. Both sorts reorder
            // the caller's list in place.
            if (cameraService.curConnectedDevice.devType == 7) {
                //按底层返回的index进行排序处理
                Collections.sort(fileList, (o1, o2) -> {
                    int indexLeft = o1.index, indexRight = o2.index;
                    if (indexLeft > indexRight) {
                        return -1;
                    } else if (indexLeft == indexRight) {
                        return 0;
                    } else {
                        return 1;
                    }
                });
            } else {
                Collections.sort(fileList);
            }
            FileLogger.verbose(TAG, "delete camera file size:" + fileList.size());
            AbsDeviceRouter routerService = cameraService.deviceRouter;
            for (RemoteFile f : fileList) {
                boolean delRet = routerService.deleteRemoteFile(cameraService.curConnectedDevice, f);
                FileLogger.verbose(TAG, "remote del:" + f.remoteUrl + ",ret:" + delRet);
                // Because of the && short-circuit, the local copy is removed only when the remote
                // delete succeeded, so a failed camera delete leaves the phone copy in place.
                if (delLocal) {
                    if (f.localFile != null && f.localFile.exists()) {
                        delRet = delRet && f.localFile.delete();
                    }
                }
                // result falls to false on any failed file even when no listener is given; the
                // assignment inside the listener branch only repeats that.
                result = result && delRet;
                if (deleteListener != null) {
                    if (delRet) {
                        deleteListener.deleteSuccessed(f);
                    } else {
                        deleteListener.deleteFailed(f);
                        result = false;
                    }
                }
            }
            //更新远程列表
            synchronized (remoteListUpdateLocker) {
                // Files are removed from every category, not only the one they came from, since
                // the caller's list may mix categories.
                playbackFileList.removeAll(fileList);
                eventFileList.removeAll(fileList);
                warnFileList.removeAll(fileList);
                parkFileList.removeAll(fileList);
                raceFileList.removeAll(fileList);
                audioFileList.removeAll(fileList);
            }
            //删除的时候删除job
            downloadKeeper.removeJobs(fileList);
            // Posted even if some deletes failed; the message carries the whole (now sorted) list,
            // and the caches no longer hold any of these files.
            EventBus.getDefault().post(new AlbumEBusMsg(AlbumEBusMsg.RESOURCE_REMOTE_FILE_DELETED, fileList));
        }
        return result;
    }
    /**
     * Serialises refreshes, so two callers cannot both switch mode and fetch the list at once, and
     * guards lastUpdateListTime.
     */
    private final Object refreshFileLock = new Object();
    /**
     * Starts at 0, so the first refresh after startup always passes both time checks.
     */
    private long lastUpdateListTime = 0;
    /**
     * Switches the camera to mode 2 (playback) and refetches the file list only when the throttle
     * allows. Example: 3 s after the last refresh, is5sToUpdate=true refreshes (over 2000 ms)
     * while false skips it (under 60000 ms). Returns false only when disconnected or when the
     * fetch fails; a failed mode switch or a throttled call returns true.
     */
    public boolean refreshCameraFileListAndChangModeToPlayback(boolean is5sToUpdate) {
        if (!cameraService.isCurDevConnected()) {
            return false;
        }
        synchronized (refreshFileLock) {
            if (cameraService.swithchWorkMode(cameraService.curConnectedDevice, 2)) {//切到回放模式
                // Either a forced refresh with at least 2 s since the last one, or any call once
                // 60 s have passed.
                if ((is5sToUpdate && System.currentTimeMillis() - lastUpdateListTime > 2000L) || (System.currentTimeMillis() - lastUpdateListTime > 60000L)) {
                    //60s自动更新列表一次
                    if (TrackUtils.isLocationReady(cameraService.curConnectedDevice)) {
                        //同步联网GPS数据
                        EdgoBzServices.getInstance().sysGpsData(false);
                    }

                    // Stamped before the fetch, so a failed fetch still holds off the next attempt
                    // for the throttle window.
                    lastUpdateListTime = System.currentTimeMillis();

                    return cameraService.deviceRouter.handleDeviceRemoteFileList(cameraService.curConnectedDevice).isSuccess();
                }

            }
        }
        // Reached when the mode switch failed or the throttle skipped the refresh; callers cannot
        // tell these from a successful refresh.
        return true;
    }

    /**
     * Category codes passed as fileType to remoteFileListChanged and the device router's paging
     * calls, and carried in RESOURCE_REMOTE_FILE_LIST_CHANGE messages; ALL_FILE marks a change
     * covering every category.
     */
    public static final int PHOTO_FILE = 1,//相片
            RECYCLE_FILE = 0,//视频循环录像
            WARN_FILE = 2,//碰撞视频
            PARK_FILE = 3;//停车监控视频
    //相册证据类型
    public static final int ALL_FILE = 4,//所有文件
            AUDIO_FILE = 6,//录音
            RACE_FILE = 5;//实时赛道

    /**
     * Runs for every CameraEBusMsg posted on the default bus after init registered this service.
     */
    @Subscribe
    public void onCameraMsg(CameraEBusMsg<Device> msg) {
        int m_what = msg.msgId;
        switch (m_what) {
            case CameraEBusMsg.DEVICE_SDCARD_FORMAT_SUCCESS:
                Device curConnectedDevice = msg.param;
                if(curConnectedDevice!=null){
                    // The history status on the device record is only changed in app mode 0; the
                    // caches are cleared whatever the mode.
                    if (DalterexSDK.appMode.mode==0) {
                        curConnectedDevice.recordInfo.uiHistoryStatus = 1;
                    }
                }
                // Only the playback, event, warn and park lists are emptied here, together with
                // all queued jobs, under the same lock that the merge methods use.
                synchronized (remoteListUpdateLocker) {
                    playbackFileList.clear();
                    eventFileList.clear();
                    warnFileList.clear();
                    parkFileList.clear();
                    downloadKeeper.clearJobs();
                }
                break;
            // A disconnect resets the same four caches and the job queue as a format, so the next
            // listing starts from nothing.
            case CameraEBusMsg.DEVICE_DISCONNECTED:
                synchronized (remoteListUpdateLocker) {
                    playbackFileList.clear();
                    eventFileList.clear();
                    warnFileList.clear();
                    parkFileList.clear();
                    downloadKeeper.clearJobs();
                }
                break;
        }
    }

    /**
     * Merges a fresh listing of one category into its cache. Cached objects replace their new
     * counterparts at the same position, matched by remoteUrl. The list is then linked to local
     * files and missing thumbnails are queued before it becomes the cache. Unlike the six-list
     * version, the old object keeps its own index here.
     */
    public void remoteFileListChanged(List<RemoteFile> cloudFileList, int fileType) {
        List<RemoteFile> cachedFileList;
        //更新完远程文件后，继续更新本地文件并对应
        List<VBaseFile> localFileList = new ArrayList<>();
        // Picks the cache to merge with and the local records to match against; warn files may be
        // images or videos, so both sets are searched for them.
        switch (fileType) {
            case RECYCLE_FILE:
                cachedFileList = this.playbackFileList;
                localFileList.addAll(albumService.localResService.dbAllVideos);
                break;
            case PHOTO_FILE:
                cachedFileList = this.eventFileList;
                localFileList.addAll(albumService.localResService.dbAllImages);
                break;
            case WARN_FILE:
                cachedFileList = this.warnFileList;
                localFileList.addAll(albumService.localResService.dbAllVideos);
                localFileList.addAll(albumService.localResService.dbAllImages);
                break;
            case PARK_FILE:
                cachedFileList = this.parkFileList;
                localFileList.addAll(albumService.localResService.dbAllVideos);
                break;
            case RACE_FILE:
                cachedFileList = this.raceFileList;
                localFileList.addAll(albumService.localResService.dbAllVideos);
                break;
            case AUDIO_FILE:
                cachedFileList = this.audioFileList;
                localFileList.addAll(albumService.localResService.dbAllVideos);
                break;
            // An unknown fileType logs an error and returns before anything is changed or posted.
            default:
                cachedFileList = null;
                break;
        }

        if (cachedFileList == null) {
            FileLogger.error(TAG, "cachedFileList == null");
            return;
        }

        // The old object is kept so that state already attached to it (local file link, download
        // status) survives the refresh; the new entry's position is preserved, e.g. a match at
        // position 4 is removed and the old object re-inserted at 4.
        synchronized (remoteListUpdateLocker) {
            //更新历史远程文件列表
            for (RemoteFile old : cachedFileList) {
                RemoteFile fileItem = null;
                int index = 0;
                //提取新的内容对应替代旧内容
                for (int i = 0; i < cloudFileList.size(); i++) {
                    RemoteFile f = cloudFileList.get(i);
                    if (f.remoteUrl.equals(old.remoteUrl)) {
                        fileItem = f;
                        index = i;
                        break;
                    }
                }
                if (fileItem != null) {
                    cloudFileList.remove(fileItem);
                    cloudFileList.add(index, old);
                }
            }
        }

        // Files with makeType 10 and those whose thumbnail already exists are not queued; the jobs
        // are added on a new thread with false as the second argument.
        List<RemoteFile> needDownThumbnailsFileList = new LinkedList<>();
        //匹配下载文件进度
        for (RemoteFile f : cloudFileList) {
            //makeType为10的文件不下载缩略图
            if (f.makeType != 10 && !f.isThumbnailExists()) {
                needDownThumbnailsFileList.add(f);
            }
            String localRecSdcardThumbPath = f.getSavedPath();
            String localFileBandungPath = f.getConvertSavedPath();
            boolean exist = new File(localRecSdcardThumbPath).exists()||new File(localFileBandungPath).exists();
            // Only files without a link are matched, so one linked by an earlier merge is not
            // rescanned; the inner loop has no break, so when several local records match, the
            // last one wins and sets downStatus to 4.
            if (exist) {
                if (f.localFile == null) {
                    //即使手机存在也要给个目标供检查用
                    for (VBaseFile fi : localFileList) {
                        if (fi.getLocalUrl().equals(localRecSdcardThumbPath)
                            ||fi.getLocalUrl().equals(localFileBandungPath)) {
                            f.localFile = fi;
                            f.downStatus = 4;
                        }
                    }
                }
            }
        }
        if (!needDownThumbnailsFileList.isEmpty()) {
            TaskUtils.runOnNewThread(() -> downloadKeeper.addJobs(needDownThumbnailsFileList, false));
        }

        //更新远程文件集至内部
        synchronized (remoteListUpdateLocker) {
            // Each category assigns only its own field.
            switch (fileType) {
                // The caller's list object itself becomes the cache, so later changes the caller
                // makes to it show up here.
                case RECYCLE_FILE:
                    this.playbackFileList = cloudFileList;
                    break;
                case PHOTO_FILE:
                    this.eventFileList = cloudFileList;
                    break;
                case WARN_FILE:
                    this.warnFileList = cloudFileList;
                    break;
                case PARK_FILE:
                    this.parkFileList = cloudFileList;
                    break;
                case RACE_FILE:
                    this.raceFileList = cloudFileList;
                    break;
                case AUDIO_FILE:
                    this.audioFileList = cloudFileList;
                    break;
                default:
                    break;
            }
        }
        EventBus.getDefault().post(new AlbumEBusMsg(AlbumEBusMsg.RESOURCE_REMOTE_FILE_LIST_CHANGE, fileType));
    }

    /**
     * Passes fresh empty lists for race and audio, so this overload empties those two caches.
     */
    public void remoteFileListChanged(List<RemoteFile> eventFileList, List<RemoteFile> playbackFileList,
                                      List<RemoteFile> warnFileList, List<RemoteFile> parkFileList) {
        remoteFileListChanged(eventFileList, playbackFileList, warnFileList, parkFileList, new ArrayList<>(), new ArrayList<>());
    }

    /**
     * Merges full listings of all six categories at once, then replaces every cache with the
     * passed lists and posts one ALL_FILE change. The merge, linking and queuing steps match the
     * one-category version, but the filters and the Jieli path differ.
     */
    public void remoteFileListChanged(List<RemoteFile> eventFileList, List<RemoteFile> playbackFileList,
                                      List<RemoteFile> warnFileList, List<RemoteFile> parkFileList, List<RemoteFile> raceFileList,
                                      List<RemoteFile> audioFileList) {
        final long t = System.currentTimeMillis();
        // True only when the playback cache is empty and the new listing is not, i.e. the first
        // playback listing after a clear.
        boolean noNew = this.playbackFileList.isEmpty() && !playbackFileList.isEmpty();
        if (noNew) {
            synchronized (remoteListUpdateLocker) {
                // The first new file is published early so the UI has something to show; the merge
                // below finds it in the new list by remoteUrl and keeps this same object.
                this.playbackFileList.add(playbackFileList.get(0));
            }
            DeviceInfo2 d = cameraService.curConnectedDevice;
            // On a devApiType 4 device with an active Jieli RTS session no download job is queued
            // for this file.
            final boolean isAio = d != null&&d.devApiType == 4&&JieliManager.getInstance().rtsActive;
            if (!isAio) {
                downloadKeeper.addJob(this.playbackFileList.get(0));
            }
            EventBus.getDefault().post(new AlbumEBusMsg(AlbumEBusMsg.RESOURCE_REMOTE_FILE_LIST_CHANGE, ALL_FILE));
            // A short pause after the early event, before the full merge that ends in a second
            // ALL_FILE event.
            ThreadUtils.sleep(50);
        }
        // Every cached object found in the matching new list takes its new counterpart's slot,
        // with the new index; see swapNewFileData.
        synchronized (remoteListUpdateLocker) {
            //更新历史远程文件列表
            for (RemoteFile old : this.playbackFileList) {
                swapNewFileData(playbackFileList, old);
            }
            for (RemoteFile old : this.eventFileList) {
                swapNewFileData(eventFileList, old);
            }
            for (RemoteFile old : this.warnFileList) {
                swapNewFileData(warnFileList, old);
            }
            for (RemoteFile old : this.parkFileList) {
                swapNewFileData(parkFileList, old);
            }
            for (RemoteFile old : this.raceFileList) {
                swapNewFileData(raceFileList, old);
            }
            for (RemoteFile old : this.audioFileList) {
                swapNewFileData(audioFileList, old);
            }
        }
        // Combined only for matching and thumbnail selection; the caches are still assigned
        // category by category below.
        List<RemoteFile> allList=new ArrayList<>();
        allList.addAll(playbackFileList);
        allList.addAll(eventFileList);
        allList.addAll(warnFileList);
        allList.addAll(parkFileList);
        allList.addAll(raceFileList);
        allList.addAll(audioFileList);
        //匹配下载文件进度
        List<VBaseFile> localFileList = new ArrayList<>();
        localFileList.addAll(albumService.localResService.dbAllImages);
        localFileList.addAll(albumService.localResService.dbAllVideos);

        // When the SoC downloads images automatically, images (mediaType 1) get no thumbnail job,
        // in addition to the makeType 10 and existing-thumbnail skips.
        boolean theSocAutoDownloadImages = SocUtils.canAutoDownloadImages();
        List<RemoteFile> allNeedDownThumbnails = new LinkedList<>();
        for (RemoteFile remoteFile : allList) {
            //makeType为10的文件不下载缩略图；设备自动下载图片时图片不下载缩略图；缩略图已存在时不下载
            if (remoteFile.makeType != 10
                    && (!theSocAutoDownloadImages || remoteFile.mediaType != 1)
                    && !remoteFile.isThumbnailExists()) {
                allNeedDownThumbnails.add(remoteFile);
            }
            String localRecSdcardThumbPath = remoteFile.getSavedPath();
            String localFileBandungPath = remoteFile.getConvertSavedPath();
            boolean exist = new File(localRecSdcardThumbPath).exists() || new File(localFileBandungPath).exists();
            if (exist) {
                if (remoteFile.localFile == null) {
                    //即使手机存在也要给个目标供检查用
                    for (VBaseFile fi : localFileList) {
                        if (fi.getLocalUrl().equals(localRecSdcardThumbPath)
                            ||fi.getLocalUrl().equals(localFileBandungPath)) {
                            remoteFile.localFile = fi;
                            remoteFile.downStatus = 4;
                        }
                    }
                }
            }
        }
        // The queuing runs on a named background task; on the Jieli RTS path the thumbnails are
        // requested by command through cmdSender instead of through downloadKeeper.
        if (!allNeedDownThumbnails.isEmpty()) {
            new NamedTask("add_thumb_jobs"){@Override
                public void vrun() {
                    // The device is read again inside the task, so the route follows the
                    // connection state when the task runs, not when it was created.
                    if (cameraService.curConnectedDevice != null && cameraService.curConnectedDevice.devApiType == 4
                            && JieliManager.getInstance().rtsActive) {
                        //通过命令请求视频缩略图
                        cameraService.cmdSender.requestVideoThumbs(allNeedDownThumbnails);
                    } else {
                        downloadKeeper.addJobs(allNeedDownThumbnails);
                    }
                }
            }.start();
        }
        // All six fields are swapped in one locked block, so a getter never sees a mix of old and
        // new lists.
        synchronized (remoteListUpdateLocker) {
            //更新远程文件集至内部
            this.warnFileList = warnFileList;
            this.playbackFileList = playbackFileList;
            this.eventFileList = eventFileList;
            this.parkFileList = parkFileList;
            this.raceFileList = raceFileList;
            this.audioFileList = audioFileList;
        }

        FileLogger.verbose(TAG, "cost time:" + (System.currentTimeMillis() - t));
        EventBus.getDefault().post(new AlbumEBusMsg(AlbumEBusMsg.RESOURCE_REMOTE_FILE_LIST_CHANGE, ALL_FILE));
    }

    //用旧文件替换新列表中同一文件，并沿用新文件的index
    private void swapNewFileData(List<RemoteFile> newList, RemoteFile old) {
        DeviceInfo2 d = cameraService.curConnectedDevice;
        boolean matchName = d != null && d.devApiType == 4;
        RemoteFile fileItem = null;
        int index = 0;
        //提取新的内容对应替代旧内容
        for (int i = 0; i < newList.size(); i++) {
            RemoteFile f = newList.get(i);
            if (f.remoteUrl.equals(old.remoteUrl) && (!matchName || f.name.equals(old.name))) {
                fileItem = f;
                index = i;
                break;
            }
        }
        if (fileItem != null) {
            newList.remove(fileItem);
            // The device's current index is copied onto the old object, because deleteFile sorts
            // type 7 devices by this index.
            old.index = fileItem.index;
            newList.add(index, old);
        }
    }

    /**
     * Fetches the next page of PHOTO_FILE entries, links them to local images, queues their
     * thumbnails and appends them to the event cache. It returns a copy of the whole cache, or the
     * router's null or empty result unchanged.
     */
    public List<RemoteFile> getEventFileMoreList() {
        // Devices of type 8 never page photos; they get an empty list instead of a router call.
        if(cameraService.curConnectedDevice.devType==8){
            return new ArrayList<>();
        }

        List<RemoteFile> list = cameraService.deviceRouter.handleDeviceRemoteFileMoreList(cameraService.curConnectedDevice,
                PHOTO_FILE);
        // A null result is returned as null, so callers must handle both null and an empty list.
        if (list == null || list.isEmpty()) {//若无数据，则直接返回
            return list;
        }
        //分组匹配文件存在性
        List<VBaseFile> localFileList;
        localFileList = new ArrayList<>(albumService.localResService.dbAllImages.size());
        localFileList.addAll(albumService.localResService.dbAllImages);

        // The thumbnail task below is started even when nothing needs queuing, and it passes false
        // as the second argument like the other paging methods.
        List<RemoteFile> needDownThumbnailsFileList = new LinkedList<>();
        //匹配下载文件进度
        for (RemoteFile f : list) {
            if (!f.isThumbnailExists()) {
                needDownThumbnailsFileList.add(f);
            }
            String localRecSdcardThumbPath = f.getSavedPath();
            String localFileBandungPath = f.getConvertSavedPath();
            boolean exist = new File(localRecSdcardThumbPath).exists()||new File(localFileBandungPath).exists();
            if (exist) {
                if (f.localFile == null) {
                    //即使手机存在也要给个目标供检查用
                    for (VBaseFile fi : localFileList) {
                        if (fi.getLocalUrl().equals(localRecSdcardThumbPath)
                            ||fi.getLocalUrl().equals(localFileBandungPath)) {
                            f.localFile = fi;
                            f.downStatus = 4;
                        }
                    }
                }
            }
        }
        //加入下载管理,只取新增的部分
        new NamedTask("add_thumb_jobs"){@Override
            public void vrun() {
                downloadKeeper.addJobs(needDownThumbnailsFileList, false);
            }
        }.start();

        //合并到缓存列表
        synchronized (remoteListUpdateLocker) {
            // The page is appended after the cached entries without any merge, so this assumes the
            // router returns only entries not yet cached.
            eventFileList.addAll(list);
            //获取最新 eventFileList
            list = new ArrayList<>(eventFileList.size());
            list.addAll(eventFileList);
        }
        return list;
    }

    /**
     * Returns a snapshot; changes to the returned list do not reach the cache.
     */
    public List<RemoteFile> getAudioFileList(){
        synchronized (remoteListUpdateLocker) {
            List<RemoteFile> list = new ArrayList<>(audioFileList.size());
            list.addAll(audioFileList);
            return list;
        }
    }

    /**
     * Pages AUDIO_FILE entries like the other paging methods but queues no thumbnail jobs, and
     * matches local copies against the video records only.
     */
    public List<RemoteFile> getAudioFileMoreList() {
        List<RemoteFile> list = cameraService.deviceRouter.handleDeviceRemoteFileMoreList(cameraService.curConnectedDevice,
                AUDIO_FILE);
        if (list == null || list.isEmpty()) {//若无数据，则直接返回
            return list;
        }
        //分组匹配文件存在性
        List<VBaseFile> localFileList;
        // The local records are copied first, so the scan below works on a fixed snapshot.
        localFileList = new ArrayList<>(albumService.localResService.dbAllVideos);
        //匹配下载文件进度
        for (RemoteFile f : list) {
            String localRecSdcardThumbPath = f.getSavedPath();
            String localFileBandungPath = f.getConvertSavedPath();
            boolean exist = new File(localRecSdcardThumbPath).exists()||new File(localFileBandungPath).exists();
            if (exist) {
                if (f.localFile == null) {
                    //即使手机存在也要给个目标供检查用
                    for (VBaseFile fi : localFileList) {
                        if (fi.getLocalUrl().equals(localRecSdcardThumbPath)
                            ||fi.getLocalUrl().equals(localFileBandungPath)) {
                            f.localFile = fi;
                            f.downStatus = 4;
                        }
                    }
                }
            }
        }

        //合并到缓存列表
        synchronized (remoteListUpdateLocker) {
            // Appended, then copied under the same lock so the returned list matches the cache at
            // that moment.
            audioFileList.addAll(list);
            list = new ArrayList<>(audioFileList);
        }
        return list;
    }

    /**
     * Snapshot of the event (photo) cache, copied under the lock.
     */
    public List<RemoteFile> getEventFileList() {
        synchronized (remoteListUpdateLocker) {
            List<RemoteFile> list = new ArrayList<>(eventFileList.size());
            list.addAll(eventFileList);
            return list;
        }
    }

    /**
     * Pages WARN_FILE entries, matches them against local videos, queues thumbnails, appends them
     * to the warn cache and returns a copy of it.
     */
    public List<RemoteFile> getWarnFileMoreList() {

        // Type 8 devices have no separate warn listing. Their event videos arrive with the recycle
        // pages, where getRecyclerVideoMoreList moves them into warnFileList. When that page has
        // entries the warn cache is returned; otherwise the page's null or empty result is
        // returned.
        if (cameraService.curConnectedDevice.devType == 8){
            List<RemoteFile> tmpList =getRecyclerVideoMoreList();
            return tmpList != null && tmpList.size() > 0 ? warnFileList : tmpList;
        }
        List<RemoteFile> list = cameraService.deviceRouter.handleDeviceRemoteFileMoreList(cameraService.curConnectedDevice,
                WARN_FILE);
        if (list == null || list.isEmpty()) {//若无数据，则直接返回
            return list;
        }

        //分组匹配文件存在性
        ArrayList<VBaseFile> localFileList;
        localFileList = new ArrayList<>(albumService.localResService.dbAllVideos.size());
        localFileList.addAll(albumService.localResService.dbAllVideos);

        List<RemoteFile> needDownThumbnailsFileList = new LinkedList<>();
        //匹配下载文件进度
        for (RemoteFile f : list) {
            if (!f.isThumbnailExists()) {
                needDownThumbnailsFileList.add(f);
            }
            String localRecSdcardThumbPath = f.getSavedPath();
            String localFileBandungPath = f.getConvertSavedPath();
            boolean exist = new File(localRecSdcardThumbPath).exists()||new File(localFileBandungPath).exists();
            if (exist) {
                if (f.localFile == null) {
                    //即使手机存在也要给个目标供检查用
                    for (VBaseFile fi : localFileList) {
                        if (fi.getLocalUrl().equals(localRecSdcardThumbPath)
                            ||fi.getLocalUrl().equals(localFileBandungPath)) {
                            f.localFile = fi;
                            f.downStatus = 4;
                        }
                    }
                }
            }
        }
        //加入下载管理,只取新增的部分
        new NamedTask("add_thumb_jobs"){@Override
            public void vrun() {
                downloadKeeper.addJobs(needDownThumbnailsFileList, false);
            }
        }.start();

        //合并到缓存列表
        synchronized (remoteListUpdateLocker) {
            warnFileList.addAll(list);
            list = new ArrayList<>(warnFileList.size());
            //获取最新 warnFileList
            list.addAll(warnFileList);
        }
        return list;
    }

    /**
     * Snapshot of the warn cache, copied under the lock.
     */
    public List<RemoteFile> getWarnFileList() {
        synchronized (remoteListUpdateLocker) {
            List<RemoteFile> list = new ArrayList<>(warnFileList.size());
            list.addAll(warnFileList);
            return list;
        }
    }

    /**
     * Snapshot of the loop-recording cache, copied under the lock.
     */
    public List<RemoteFile> getRecyclerVideoList() {
        synchronized (remoteListUpdateLocker) {
            List<RemoteFile> list = new ArrayList<>(playbackFileList.size());
            list.addAll(playbackFileList);
            return list;
        }
    }

    /**
     * Besides appending to the recycle cache, on devType 2 with the album enabled parking files
     * are moved to parkFileList. On devType 8 event videos get makeType 1 and move to
     * warnFileList. Each move is sorted and announced with RESOURCE_REMOTE_FILE_LIST_CHANGE for that category.
     */
    public List<RemoteFile> getRecyclerVideoMoreList() {
        // An empty or null page returns before any moving, so a page with nothing in it never
        // posts a PARK_FILE or WARN_FILE change.
        List<RemoteFile> list = cameraService.deviceRouter.handleDeviceRemoteFileMoreList(cameraService.curConnectedDevice,
                RECYCLE_FILE);
        if (list == null || list.isEmpty()) {//若无数据，则直接返回
            return list;
        }

        //分组匹配文件存在性
        ArrayList<VBaseFile> localFileList;
        localFileList = new ArrayList<>(albumService.localResService.dbAllVideos.size());
        localFileList.addAll(albumService.localResService.dbAllVideos);

        List<RemoteFile> allNeedDownThumbnails = new LinkedList<>();
        //匹配下载文件进度
        for (RemoteFile f : list) {
            if (!f.isThumbnailExists()) {
                allNeedDownThumbnails.add(f);
            }
            String localRecSdcardThumbPath = f.getSavedPath();
            String localFileBandungPath = f.getConvertSavedPath();
            boolean exist = new File(localRecSdcardThumbPath).exists()|| new File(localFileBandungPath).exists();
            if (exist) {
                if (f.localFile == null) {
                    //即使手机存在也要给个目标供检查用
                    for (VBaseFile fi : localFileList) {
                        if (fi.getLocalUrl().equals(localRecSdcardThumbPath)
                            || fi.getLocalUrl().equals(localFileBandungPath)) {
                            f.localFile = fi;
                            f.downStatus = 4;
                        }
                    }
                }
            }
        }

        //添加缩略图下载任务
        new NamedTask("add_thumb_jobs"){@Override
            public void vrun() {
                downloadKeeper.addJobs(allNeedDownThumbnails, false);
            }
        }.start();

        if (cameraService.curConnectedDevice != null) {
            if (cameraService.curConnectedDevice.devType == 2 && SocUtils.isAlbumEnabled(cameraService.curConnectedDevice)
            ) {
                //转移停车
                List<RemoteFile> tmp = new LinkedList<>();
                // Removing through the iterator drops the moved files from this page, so they are
                // not appended to the playback cache at the end.
                for (Iterator<RemoteFile> it = list.iterator(); it.hasNext(); ) {
                    RemoteFile i = it.next();
                    if (DeviceHelper.isParkingFile(i.remoteUrl)) {
                        tmp.add(i);
                        it.remove();
                    }
                }
                if (!tmp.isEmpty()) {
                    parkFileList.addAll(tmp);
                    Collections.sort(parkFileList);
                    EventBus.getDefault().post(new AlbumEBusMsg(AlbumEBusMsg.RESOURCE_REMOTE_FILE_LIST_CHANGE, PARK_FILE));
                }
            }else if (cameraService.curConnectedDevice.devType == 8) {
                //转移碰撞
                List<RemoteFile> tmp = new LinkedList<>();
                for (Iterator<RemoteFile> it = list.iterator(); it.hasNext(); ) {
                    RemoteFile i = it.next();
                    if ( ICatchUtils.isEventVideo(i.remoteUrl)) {
                        // makeType is set to 1 before the move so that later makeType checks on
                        // these files treat them as event files rather than loop recordings.
                        i.makeType=1;
                        tmp.add(i);
                        it.remove();
                    }
                }
                if (!tmp.isEmpty()) {
                    warnFileList.addAll(tmp);
                    Collections.sort(warnFileList);
                    EventBus.getDefault().post(new AlbumEBusMsg(AlbumEBusMsg.RESOURCE_REMOTE_FILE_LIST_CHANGE, WARN_FILE));
                }
            }
        }
        //合并到缓存列表
        synchronized (remoteListUpdateLocker) {
            // The returned copy reflects the playback cache only; files moved to the park or warn
            // lists are not in it.
            playbackFileList.addAll(list);
            list = new ArrayList<>(playbackFileList.size());
            //获取最新playbackFileList
            list.addAll(playbackFileList);
        }
        return list;
    }

    /**
     * 获取尚未下载的紧急视频文件
     */
    public List<RemoteFile> getUnDownloadEventFileList() {
        // An empty cache returns Collections.emptyList(), which cannot be modified, while a
        // non-empty cache returns a new modifiable list.
        if (eventFileList.isEmpty()) {
            return Collections.emptyList();
        }
        // The cache is copied first so that removing downloaded files does not change it.
        List<RemoteFile> unDownloadFilelist = new ArrayList<>(eventFileList.size());
        unDownloadFilelist.addAll(eventFileList);
        Iterator<RemoteFile> it = unDownloadFilelist.iterator();
        while (it.hasNext()) {
            RemoteFile f = it.next();
            if (f.isDownloaded()) {
                it.remove();
            }
        }
        return unDownloadFilelist;
    }

    /**
     * Snapshot of the park cache, copied under the lock.
     */
    public List<RemoteFile> getParkFileList() {
        synchronized (remoteListUpdateLocker) {
            List<RemoteFile> list = new ArrayList<>(parkFileList.size());
            list.addAll(parkFileList);
            return list;
        }
    }

    /**
     * Pages PARK_FILE entries, links them to local videos, queues thumbnails, appends them to the
     * park cache and returns a copy, or the router's null or empty result unchanged.
     */
    public List<RemoteFile> getParkFileMoreList() {
        List<RemoteFile> list = cameraService.deviceRouter.handleDeviceRemoteFileMoreList(cameraService.curConnectedDevice,
                PARK_FILE);
        if (list == null || list.isEmpty()) {//若无数据，则直接返回
            return list;
        }

        //分组匹配文件存在性
        ArrayList<VBaseFile> localFileList;
        localFileList = new ArrayList<>(albumService.localResService.dbAllVideos.size());
        localFileList.addAll(albumService.localResService.dbAllVideos);

        List<RemoteFile> allNeedDownThumbnails = new LinkedList<>();
        //匹配下载文件进度
        for (RemoteFile f : list) {
            if (!f.isThumbnailExists()) {
                allNeedDownThumbnails.add(f);
            }
            String localRecSdcardThumbPath = f.getSavedPath();
            String localFileBandungPath = f.getConvertSavedPath();
            boolean exist = new File(localRecSdcardThumbPath).exists()||new File(localFileBandungPath).exists();
            if (exist) {
                if (f.localFile == null) {
                    //即使手机存在也要给个目标供检查用
                    for (VBaseFile fi : localFileList) {
                        if (fi.getLocalUrl().equals(localRecSdcardThumbPath)
                            ||fi.getLocalUrl().equals(localFileBandungPath)) {
                            f.localFile = fi;
                            f.downStatus = 4;
                        }
                    }
                }
            }
        }

        //添加缩略图下载任务
        new NamedTask("add_thumb_jobs"){@Override
            public void vrun() {
                downloadKeeper.addJobs(allNeedDownThumbnails, false);
            }
        }.start();
        //合并到缓存列表
        synchronized (remoteListUpdateLocker) {
            parkFileList.addAll(list);
            list = new ArrayList<>(parkFileList.size());
            //获取最新
            list.addAll(parkFileList);
        }
        return list;
    }

    /**
     * Snapshot of the race cache, copied under the lock.
     */
    public List<RemoteFile> getRaceFileList() {
        synchronized (remoteListUpdateLocker) {
            List<RemoteFile> list = new ArrayList<>(raceFileList.size());
            list.addAll(raceFileList);
            return list;
        }
    }

    /**
     * Same flow as getParkFileMoreList for RACE_FILE entries; the race cache is only filled by
     * this method and the six-list remoteFileListChanged.
     */
    public List<RemoteFile> getRaceFileMoreList() {
        List<RemoteFile> list = cameraService.deviceRouter.handleDeviceRemoteFileMoreList(cameraService.curConnectedDevice,
                RACE_FILE);
        if (list == null || list.isEmpty()) {//若无数据，则直接返回
            return list;
        }

        //分组匹配文件存在性
        ArrayList<VBaseFile> localFileList;
        localFileList = new ArrayList<>(albumService.localResService.dbAllVideos.size());
        localFileList.addAll(albumService.localResService.dbAllVideos);

        List<RemoteFile> allNeedDownThumbnails = new LinkedList<>();
        //匹配下载文件进度
        for (RemoteFile f : list) {
            if (!f.isThumbnailExists()) {
                allNeedDownThumbnails.add(f);
            }
            String localRecSdcardThumbPath = f.getSavedPath();
            String localFileBandungPath = f.getConvertSavedPath();
            boolean exist = new File(localRecSdcardThumbPath).exists()||new File(localFileBandungPath).exists();
            if (exist) {
                if (f.localFile == null) {
                    //即使手机存在也要给个目标供检查用
                    for (VBaseFile fi : localFileList) {
                        if (fi.getLocalUrl().equals(localRecSdcardThumbPath)
                            ||fi.getLocalUrl().equals(localFileBandungPath)) {
                            f.localFile = fi;
                            f.downStatus = 4;
                        }
                    }
                }
            }
        }

        //添加缩略图下载任务
        new NamedTask("add_thumb_jobs"){@Override
            public void vrun() {
                downloadKeeper.addJobs(allNeedDownThumbnails, false);
            }
        }.start();
        //合并到缓存列表
        synchronized (remoteListUpdateLocker) {
            raceFileList.addAll(list);
            list = new ArrayList<>(raceFileList.size());
            //获取最新raceFileList
            list.addAll(raceFileList);
        }
        return list;
    }

    @Override
    public void onDestroy() {
        // Unregistered first so that no camera event can reach a keeper that is being torn down.
        EventBus.getDefault().unregister(this);
        downloadKeeper.destory();
    }

    /**
     * Queues a thumbnail job with true as the second argument, unlike the one-argument addJob used
     * for new files, for a file the UI needs right away.
     */
    public void downloadThumbnailsPrior(RemoteFile f) {
        FileLogger.verbose(TAG, "downloadKeeper prior:" + f.remoteUrl);
        downloadKeeper.addJob(f, true);
    }

    /**
     * The listener is registered only around downloadFilePrior, so it hears only the callbacks
     * made before that call returns.
     */
    public void downloadFile(RemoteFile remoteFile, FileDonwloadListener l) {
        albumService.cameraDownloadMgr.registerFileDonwloadListener(l);
        albumService.cameraDownloadMgr.downloadFilePrior(remoteFile);
        albumService.cameraDownloadMgr.unRegisterFileDonwloadListener(l);
    }

    public List<RemoteFile> tmpDownFileList = new ArrayList<>();
    /**
     * Synchronized on this service so that two stop requests do not run at once. The keeper is
     * paused before its queue is cleared, and the full-file manager is stopped and waited on last.
     */
    public synchronized void stopAllDownload() {
        //使用同步锁,等待所有线程结束
        downloadKeeper.pauseAndWait();
        downloadKeeper.clearJobs();
        albumService.cameraDownloadMgr.stopDownloadAndWait();
    }

    /**
     * Adds the neighbour at delIndex to listSelect when it looks like the paired lens recording of
     * fileDel. If the names match except for the last character before the extension, it is added
     * and the method returns. Otherwise it is added when createTime is equal. Duplicates are never
     * added.
     */
    private <T extends RemoteFile,R extends RemoteFile> void judgeAndAddDelFile(List<T> allList,List<R> listSelect,RemoteFile fileDel,int delIndex) {
        T fileDelPre=allList.get(delIndex);
        if(fileDelPre !=null){
            try {
                //去掉扩展名前最后一个字符后比较文件名
                int end15 = fileDel.name.lastIndexOf(".") - 1;
                // Example: for IMG_0001F.MP4 the dot is at 9, so end15 is 8 and IMG_0001 is
                // compared, which matches IMG_0001R.MP4. A name without a dot, or a neighbour name
                // shorter than end15, throws here; the exception is logged and the createTime
                // check runs.
                if (fileDel.name.substring(0, end15).equals(fileDelPre.name.substring(0, end15))) {
                    if(!listSelect.contains(fileDelPre)){
                        ((List) listSelect).add(fileDelPre);
                    }
                    return;
                }
            }catch (Exception e){
                FileLogger.errorException(TAG, e);
            }
            // Reached when the names differ or the substring step threw; an equal createTime alone
            // is enough to pair the files.
            if (fileDelPre.createTime == fileDel.createTime && !listSelect.contains(fileDelPre)) {
                ((List) listSelect).add(fileDelPre);
            }
        }
    }
    //双镜头一次删除两个文件(后置删除同时前置也一块删除)
    public <T extends RemoteFile,R extends RemoteFile> void dealDoubleCamDelFile(List<T> allList,List<R> listSelect) {
        // Only multi-camera devices with devApiType 2 and this specific sp value expand the
        // selection; for any other device listSelect is left as it is.
        Device deviceInfo = cameraService.curConnectedDevice;
        boolean dosReal = deviceInfo != null && deviceInfo.isMultiCam() &&
                deviceInfo.devApiType == 2 &&
                "OULI".equals(deviceInfo.sp);

        if (dosReal) {
            // The selection is iterated through a copy, so neighbours added during the loop
            // neither break the iteration nor get their own neighbours added.
            List<R> tmpAllList = new ArrayList<>(listSelect.size());
            tmpAllList.addAll(listSelect);
            for (R aTmpAllList : tmpAllList) {
                //获取index
                int selectIndex = allList.indexOf(aTmpAllList);
                int preIndex=selectIndex-1;
                if(preIndex>=0) {
                    judgeAndAddDelFile(allList, listSelect, aTmpAllList, preIndex);
                }
                int nextIndex=selectIndex+1;
                if(nextIndex<=allList.size()-1) {
                    judgeAndAddDelFile(allList, listSelect, aTmpAllList, nextIndex);
                }
            }
            tmpAllList.clear();
        }
    }
}
