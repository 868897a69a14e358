/*
 * Keeps the app's local album of images and videos in step across the storage folders, the two DAO
 * tables and the in-memory lists, and announces each change over EventBus. init must run first: it
 * sizes thumbnails, creates the DAOs and starts a FileObserver on the root folder. initDelay then
 * copies bundled templates and music out of the assets and moves older album folders into the
 * current ones. It finishes with scanLocalFiles, which reconciles the folders with the database,
 * builds thumbnails, parses GPS tracks and prunes track files. The newFile* methods insert records
 * and the delete methods remove them, with the list changes guarded by fileListLock; the observer
 * sends files deleted from outside into deleteFile.
 */
package com.dalterex.app.core.modules.album.service;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.FileObserver;
import android.util.DisplayMetrics;

import app.util.FileLogger;
import app.util.FileUtils2;
import app.io.IoUtils;
import app.util.NamedThread;
import app.util.VideoUtils;

import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.fw.msg.EventBusMsg;
import com.dalterex.app.core.modules.album.db.VImageDaoPlus;
import com.dalterex.app.core.modules.album.db.VVideoDaoPlus;
import com.dalterex.app.core.modules.album.handler.GpsDataPhraseHandler;
import com.dalterex.app.core.modules.album.model.DayVTrack;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.album.model.VImage;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.album.model.VVideo;
import com.dalterex.app.core.modules.base.AbsService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.base.service.StorageMgr;

import app.camera.capability.OemUtils;
import app.camera.device.TrackUtils;
import app.geo2.JpegGpsInfo;
import app.media3.MediaFileNames;
import app.util2.SystemUtils;
import app.album.remote.RemoteFileParser;
import ar.oblenex.AdasParser;
import ar.oblenex.CarDetVideoParser;
import app.style.DataTplManager;
import lombok.SneakyThrows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Single owner of the album state; other code reads it through the query methods and the getters,
 * which return copies.
 */
public class LocalResService extends AbsService {

    /**
     * Resource type codes. IMG and VIDEO equal the literal 1 and 2 compared against getMediaType,
     * fileClass and the type argument throughout this class.
     */
    public static final int RES_TYPE_IMG = 1;
    public static final int RES_TYPE_VIDEO = 2;

    public static final int RES_TYPE_WARN = 3;
    public static final int RES_TYPE_PIP = 4;
    private static final String TAG = "LocalResService";
    public static final int RES_TYPE_AUDIO = 5;

    /**
     * Both DAOs are created in init, so every DAO-backed method needs init to have run.
     */
    public VVideoDaoPlus videoDao;
    public VImageDaoPlus imageDao;
    /**
     * Replaced as a whole in scanLocalFiles and kept sorted by VVideo's natural order after each
     * insert; changes happen under fileListLock.
     */
    public List<VVideo> dbAllVideos = new ArrayList<>();//不包括删除
    public List<VImage> dbAllImages = new ArrayList<>();//不包括删除
    /**
     * Lower-cased absolute paths of track files that belong to a known video. The video pass of
     * doFileExistCheck fills it and cleanTrackFile reads it.
     */
    public HashSet<String> needTrackPath = new HashSet<>();

    /**
     * Guards additions, removals and replacements of dbAllImages, dbAllVideos and warnVideoFiles.
     * synchronized is reentrant, so newFileSave can take it again while scanLocalFiles already
     * holds it.
     */
    private final Object fileListLock = new Object();
    private DisplayMetrics dm;
    //历史行车记录仪&碰撞事件
    public List<VVideo> warnVideoFiles = new ArrayList<>();
    //周围
    public List<VVideo> pipVideoFiles = new ArrayList<>();

    /**
     * Wall-clock milliseconds of the last add or delete, set by each add and delete method.
     */
    public long fileChangDate=0;//文件改变时间
    private GpsDataPhraseHandler gpsDataPhraseHandler;
    /**
     * Started in init and stopped and cleared in onDestroy.
     */
    private FileObserver fileObserver;

    public LocalResService(Context context) {
        super(context);
    }

    /**
     * Loads every record, checks it against the files on disk and builds thumbnails. Paths that
     * get a thumbnail go to the media scanner; records whose thumbnail fails are deleted from disk
     * and the DB. RESOURCE_ALL_THUMB_CRETED is posted when the method ends.
     */
    private void scanLocalFiles() {
        List<VImage> images = null;
        List<VVideo> videos = null;
        List<VVideo> warns = null;

        //扫描所有媒体数量
        warns = videoDao.findWarnVideo();
        // Adds to whatever warnVideoFiles already holds instead of replacing it.
        warnVideoFiles.addAll(warns);
        images = imageDao.findAll();
        List<VBaseFile> noThumb = new ArrayList<>();
        List<String> notifyFilePath;
        synchronized (fileListLock) {
        dbAllImages = new ArrayList<>(images.size());
        dbAllImages.addAll(images);
        // The list passed in is dbAllImages itself, so records that newFileSave adds during the
        // check also appear in the returned list.
        dbAllImages = doFileExistCheck(dbAllImages, 1, imageDao);
        Collections.sort(dbAllImages);
        videos = videoDao.findAll();
        dbAllVideos = new ArrayList<>(videos.size());
        dbAllVideos.addAll(videos);
        videos = doFileExistCheck(dbAllVideos, 2, videoDao);
        Collections.sort(videos);

        dbAllVideos = videos;

        // Must follow the video doFileExistCheck, because that pass fills needTrackPath.
        cleanTrackFile();
        if (OemUtils.isPipTabEnabled()) {
            // Pairing relies on dbAllVideos being sorted, so this runs only after the sort above.
            updatePipVideoList();
        }
        String path;
        notifyFilePath = new ArrayList<>(dbAllImages.size() + dbAllVideos.size());
        for (VImage vImage : dbAllImages) {
            path = vImage.getLocalUrl();
            if (!vImage.makeFileThumbnailAndDuration()) {
                noThumb.add(vImage);
                continue;
            }
            notifyFilePath.add(path);
        }
        for (VVideo file : dbAllVideos) {
            // Captured before makeFileThumbnailAndDuration so that a duration filled in only by
            // this call is saved. Records that already had a duration are not written again.
            boolean hasDuration = file.getDuration() > 0;
            if (file.makeFileThumbnailAndDuration()) {
                notifyFilePath.add(file.getLocalUrl());
                if (!hasDuration && file.getDuration() > 0) {
                    videoDao.save(file);
                }
            } else {
                noThumb.add(file);
            }
        }
        }
        // Runs outside the lock, so the media scanner is not called while fileListLock is held.
        if (notifyFilePath.size() > 0) {
            FileUtils2.notifyMediaScanners(context, notifyFilePath.toArray(new String[notifyFilePath.size()]));
        }
        if (!noThumb.isEmpty()) {
            // deleteAlbumFiles takes fileListLock itself and removes the files from disk, the DB
            // and the lists.
            deleteAlbumFiles(noThumb);
        }

        EventBus.getDefault().post(new AlbumEBusMsg(AlbumEBusMsg.RESOURCE_ALL_THUMB_CRETED, null));
    }

    /**
     * Deletes track files that no scanned video refers to. Nothing is deleted when needTrackPath
     * is empty.
     */
    private void cleanTrackFile() {
        if (needTrackPath.isEmpty()) {
            return;
        }
        File userDir = new File(StorageMgr.USER_TRACK_PATH);
        File[] files = userDir.listFiles();
        // The folder is pruned only once it holds at least 20 entries; with 19 files, for example,
        // it is left as is.
        if (files == null || files.length < 20) {
            return;
        }
        String absPath;
        for (File file : files) {
            absPath = file.getAbsolutePath();
            // Files ending in _pd and files whose path contains EDOG_ are always kept. Any other
            // file is kept only if its lower-cased path is in needTrackPath.
            if (absPath.endsWith("_pd")) {
                // 进行中
            } else if (absPath.contains("EDOG_")) {
            } else if (!needTrackPath.contains(absPath.toLowerCase())) {
                file.delete();
            }
        }
    }

    /**
     * Reconciles one folder (type 1 images, type 2 videos) with its DB records. It registers large
     * files that have no record, deletes records whose file is gone and, for videos, collects GPS
     * track paths. dao must be the DAO that matches type, because it is cast by type.
     */
    private <T extends VBaseFile> List<T> doFileExistCheck(List<T> result, int type, Object dao) {
        String path = type == 1 ? StorageMgr.USER_IMG_PATH : StorageMgr.USER_VIDEO_PATH;
        File userDir = new File(path);
        File[] files = userDir.listFiles();
        // Shortcut: with more than 50 files and as many files as records, the list comes back
        // unchanged, and the marker, GPS and track steps are skipped. With 60 files and 60 records
        // it returns here; with 30 and 30 the full check runs.
        if (files != null && files.length > 50 && files.length == result.size()) {
            return result;
        }
        // Paths that already have a record; only files missing from this set are registered below.
        HashSet<String> notNeedThumbFiles = new HashSet<>();
        //循环匹配结果文件
        for (T r : result) {
            notNeedThumbFiles.add(r.getLocalUrl());
        }
        if (files != null && files.length > 0) {
            File file;
            String absPath;
            String thumbPath;
            for (int i = 0; i < files.length; i++) {
                file = files[i];
                // _tmp.mp4 files are removed before the type filter, whichever folder is scanned.
                if (file.isFile() && file.getName().endsWith("_tmp.mp4")) {
                    //删除edog播放无效缓存的文件
                    file.delete();
                    continue;
                }
                absPath = file.getAbsolutePath();
                //跳过不符合要求的文件
                if (MediaFileNames.getMediaType(absPath) != type) {
                    continue;
                }
                File thumbPathFile = null;
                File tmpThumbPathFile = null;
                // For videos, the file at the false-flag thumbnail path marks work in progress. It
                // is created before processing and renamed to the true-flag path afterwards, so a
                // marker found here means an earlier pass stopped midway, and that video is
                // deleted.
                if (type == 2) {
                    thumbPath = MediaFileNames.buildThumbnailPath(absPath, true);
                    thumbPathFile = new File(thumbPath);
                    if (!thumbPathFile.exists()) {
                        thumbPath = MediaFileNames.buildThumbnailPath(absPath, false);
                        tmpThumbPathFile = new File(thumbPath);
                        if (tmpThumbPathFile.exists()) {
                            //删除定时长的文件
                            if (file.isFile()) {
                                file.delete();
                            }
                            tmpThumbPathFile.delete();
                            continue;
                        }
                        //不存在创建缩略图文件
                        try {
                            tmpThumbPathFile.createNewFile();
                        } catch (IOException e) {
                        }
                    } else {
                        try {
                            // createNewFile does nothing when the file exists, and an IOException
                            // here is ignored.
                            thumbPathFile.createNewFile();
                        } catch (IOException e) {
                        }
                        // null means no rename happens at the end of this iteration.
                        tmpThumbPathFile = null;
                    }
                }
                //文件较小情况下需要验证文件正确性 （移动文件可能没有复制完整）
                if (file.length() > 2048 * 100 && !notNeedThumbFiles.contains(file.getAbsolutePath())) {
                    newFileSave(file.getAbsolutePath());
                }
                if (tmpThumbPathFile != null && tmpThumbPathFile.exists()) {
                    // Renaming the marker to the final thumbnail path records this video as
                    // processed for later passes.
                    tmpThumbPathFile.renameTo(thumbPathFile);
                }
            }
        }
        //文件与数据库不一致情况,则删除此记录
        if (files != null && result.size() != files.length) {
            // Collected first and removed afterwards, so the list is not changed while the loop
            // iterates over it.
            List<T> remove2 = new LinkedList<>();
            for (T r : result) {
                if (!FileUtils2.isPathExists(r.getLocalUrl())) {
                    if (type == 1) {
                        ((VImageDaoPlus) dao).delete(r.getId());
                    } else {
                        ((VVideoDaoPlus) dao).delete(r.getId());
                    }
                    remove2.add(r);
                }
            }
            if (remove2.size() > 0) {
                result.removeAll(remove2);
            }
        }
        //解析gps数据
        if (type == 2 && TrackUtils.hasGpsModule(null)) {
            for (T r : result) {
                VVideo v2 = (VVideo) r;
                VTrack track = new VTrack(v2.getLocalUrl());
                if (!track.exist()) {
                    //提取视频中gps
                    boolean parseGpsOk = gpsDataPhraseHandler.phraseLocalVideoFile(null, v2.getLocalUrl(), track, (int) v2.getDuration());
                    if (!parseGpsOk) {
                        DayVTrack vTrack = new DayVTrack(v2.getLocalUrl(), v2.getStartTime(), v2.getEndTime());
                        if (vTrack.parseVideoGpsFile()) {
                            needTrackPath.add(vTrack.localDayGpsFilePath.toLowerCase());
                        }
                    } else {
                        needTrackPath.add(track.localUrl.toLowerCase());
                    }
                } else {
                    needTrackPath.add(track.localUrl.toLowerCase());
                }
            }
        }

        return result;
    }

    @Override
    public void init() {
        //计算缩略图尺寸
        dm = SystemUtils.getDisplayMetrics2(context);
        // THUMB_WIDTH and THUMB_HEIGHT are static, so doubling them affects every VBaseFile. For
        // example, a screen more than five thumbnails wide or tall gets thumbnails twice the size
        // in both directions.
        if (dm.widthPixels > VBaseFile.THUMB_WIDTH * 5 || dm.heightPixels > VBaseFile.THUMB_HEIGHT * 5) {
            VBaseFile.THUMB_WIDTH = VBaseFile.THUMB_WIDTH * 2;
            VBaseFile.THUMB_HEIGHT = VBaseFile.THUMB_HEIGHT * 2;
        }
        videoDao = new VVideoDaoPlus();
        imageDao = new VImageDaoPlus();
        //监听根文件夹
        fileObserver = new LocalResFileObserver(StorageMgr.USER_PATH_ROOT);
        fileObserver.startWatching();    //开始监听
    }

    @Override
    public void initDelay() {
        // Sets the flag to true the first time it is found unset.
        if (!SharedPrefsUtil.get("app_last_version_tagboolean", Boolean.FALSE)) {
            SharedPrefsUtil.put("app_last_version_tagboolean", Boolean.TRUE);
        }
        // Must come before scanLocalFiles, whose video pass uses it.
        gpsDataPhraseHandler = new GpsDataPhraseHandler();
        scanDefaultDataTpl();
        scanMusicFile();
        if (OemUtils.isArSupported()) {
            CarDetVideoParser.getInstance().loadModel(StorageMgr.APP_MUSIC_THUMB_PATH, StorageMgr.TEMP_CACHE_FILE_PATH);
        }

        // mergeAlbum runs first so that moved files are in the current folders before they are
        // scanned. An exception from either step is logged and not rethrown.
        try {
            mergeAlbum();
            scanLocalFiles();
        } catch (Exception e) {
            FileLogger.errorWithThrowable(TAG, "handle file exp:", e);
        }
    }

    /**
     * Moves files from an older folder layout into the current user folders. This happens when a
     * folder named after the app mode exists under external storage and differs from
     * USER_PATH_ROOT, and on API 30 and above.
     */
    private void mergeAlbum() {
        //同模式合并
        String divePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + DalterexSDK.appMode.name() + File.separator;
        File diveDir = new File(divePath);
        if (!divePath.equalsIgnoreCase(StorageMgr.USER_PATH_ROOT) && diveDir.exists() && diveDir.isDirectory()) {
            FileUtils2.moveDirectory(divePath + "Image", StorageMgr.USER_IMG_PATH);
            FileUtils2.moveDirectory(divePath + "Video", StorageMgr.USER_VIDEO_PATH);
            FileUtils2.moveDirectory(divePath + "Track", StorageMgr.USER_TRACK_PATH);
            // Both Track and gps go into USER_TRACK_PATH.
            FileUtils2.moveDirectory(divePath + "gps", StorageMgr.USER_TRACK_PATH);
            if (!DalterexSDK.appMode.name().equals(DalterexSDK.appMode.folderName)) {
                // The old directory is deleted only when the mode name differs from its
                // folderName.
                diveDir.delete();
            }
            FileLogger.info(TAG, "move local res to new folder.");
        }
        if (VideoUtils.isApi30OrAbove()) {
            FileUtils2.moveDirectory(StorageMgr.USER_IMG_PATH_OLD, StorageMgr.USER_IMG_PATH);
            FileUtils2.moveDirectory(StorageMgr.USER_VIDEO_PATH_OLD, StorageMgr.USER_VIDEO_PATH);
            FileLogger.info(TAG, "move local res to android R folder.");
        }
    }

    /**
     * Copies assets under testimg: mp4 files go to the video folder and all others to the image
     * folder. An asset ending in 3.jpg is also copied to the skin folder as 3.jpg if that file is
     * absent.
     */
    private void prepareTestFile() {
        //复制测试图片
        try {
            String[] testFiles = context.getResources().getAssets().list("testimg");
            if (testFiles.length > 0) {
                for (int i = 0; i < testFiles.length; i++) {
                    String destPath = StorageMgr.USER_IMG_PATH + FileUtils2.getFileName(testFiles[i]);
                    if(testFiles[i].toLowerCase().endsWith("mp4")){
                        destPath = StorageMgr.USER_VIDEO_PATH + FileUtils2.getFileName(testFiles[i]);
                    }
                    //已存在则不覆盖
                    if (!new File(destPath).exists()) {
                        InputStream ins = context.getResources().getAssets().open("testimg" + File.separator + testFiles[i]);
                        FileOutputStream fos = new FileOutputStream(destPath);
                        // 7 KB copy buffer; the loop stops on the first read that returns 0 or
                        // less.
                        byte[] buffer = new byte[1024 * 7];
                        int count;
                        while ((count = ins.read(buffer)) > 0) {
                            fos.write(buffer, 0, count);
                        }
                        fos.close();
                        ins.close();
                    }
                    File appIconFile = new File(StorageMgr.APP_SKIN_RES_PATH + "3.jpg");
                    //app主icon
                    if (!appIconFile.exists() && destPath.endsWith("3.jpg")
                            && destPath.endsWith("3.jpg")) {
                        FileUtils2.copyFile(destPath, appIconFile.getAbsolutePath());
                    }
                }
            }
        } catch (IOException e) {
            FileLogger.errorException(TAG, e);
        }
    }

    /**
     * 复制模板数据
     */
    @SneakyThrows
    private void scanDefaultDataTpl() {
        // Each .dat asset under data_tpl is copied to the template folder, extracted as tar.gz,
        // and the copied archive deleted. An asset is skipped only when a folder with its base
        // name already holds default_tpl.json. The manager is reloaded at the end, even after an
        // error.
        FileLogger.verbose(TAG, "scanDefaultDataTpl: ");
        String dataTplPath = DataTplManager.getInstance().dataTplPath;
        FileUtils2.deleteExcept(dataTplPath, null);
        new File(dataTplPath).mkdirs();
        String[] existTplName = new File(dataTplPath).list();
        try {
            AssetManager assetManager = context.getAssets();
            String[] files = assetManager.list("data_tpl");
            List<String> needUnzip = new ArrayList<>();
            // With no existing entries, every .dat asset is unpacked; otherwise each asset is
            // checked on its own.
            if (existTplName != null && existTplName.length > 0) {
                for (String f : files) {
                    if (!f.endsWith(".dat")) {
                        continue;
                    }
                    // For example, an asset named a.dat is matched against a folder named a.
                    String dirName = FileUtils2.removeExtension(f);
                    boolean exist = false;
                    for (String tplName : existTplName) {
                        if (tplName.equals(dirName)) {
                            File defaultTpl = new File(dataTplPath + tplName, "default_tpl.json");
                            exist = defaultTpl.exists();
                            break;
                        }
                    }
                    if (!exist) {
                        //需要解压
                        needUnzip.add(f);
                    }
                }
            } else {
                for (String f : files) {
                    if (f.endsWith(".dat")) {
                        needUnzip.add(f);
                    }
                }
            }
            File file = null;
            if (needUnzip.size() > 0) {
                InputStream is = null;
                FileOutputStream fos = null;
                boolean unzip;
                for (String filename : needUnzip) {
                    FileLogger.verbose(TAG, "unzip new data tpl:" + filename);
                    //没有则复制到磁盘
                    unzip = true;
                    try {
                        is = assetManager.open("data_tpl" + File.separator + filename);
                        file = new File(dataTplPath, filename);
                        fos = new FileOutputStream(file);
                        byte[] buffer = new byte[100240];
                        int count;
                        while ((count = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, count);
                        }
                    } catch (Exception e) {
                        // A failed copy sets this to false, so the partial file is not extracted.
                        unzip = false;
                    } finally {
                        IoUtils.closeQuietly(is);
                        IoUtils.closeQuietly(fos);
                    }
                    if (unzip && file.exists()) {
                        //解压
                        FileUtils2.extractTarGz(file.getAbsolutePath(), dataTplPath);
                        file.delete(); //删除解压文件
                    }
                }
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        DataTplManager.getInstance().reload();
    }

    @SneakyThrows
    private void scanMusicFile() {
        // Makes the music folder match the assets under music. Missing files, and files whose size
        // differs from the asset length, are copied again. Local audio files with no matching
        // asset are deleted. Only names that FileUtils2.isAudioFile accepts are counted as
        // existing.
        FileLogger.verbose(TAG, "scanMusicFile: ");
        try {
            File musicDir = new File(StorageMgr.APP_MUSIC_THUMB_PATH);
            String[] existMusic = musicDir.list((file, s) -> FileUtils2.isAudioFile(s));
            AssetManager assetManager = context.getAssets();
            String[] files = assetManager.list("music");
            boolean needCopy = false;
            for (int i = 0; i < files.length; i++) {
                FileLogger.verbose(TAG, ": " + files[i]);
                boolean exist = false;
                for (int j = 0; j < existMusic.length; j++) {
                    if (files[i].equals(existMusic[j])) {
                        exist = true;
                        break;
                    }
                }
                needCopy = !exist;
                //只判断 文件名一样，同时文件大小一样
                if (!needCopy) {
                    // AssetManager.openFd throws for assets stored compressed; such an exception
                    // reaches the outer catch and ends the whole scan.
                    AssetFileDescriptor fd2 = assetManager.openFd("music/" + files[i]);
                    needCopy = new File(StorageMgr.APP_MUSIC_THUMB_PATH + files[i]).length() != fd2.getLength();
                    fd2.close();
                }
                if (needCopy) {
                    FileLogger.verbose(TAG, "copy: " + files[i]);
                    //复制无网音乐
                    //尝试删除重复的
                    FileUtils2.deleteFileByPath(StorageMgr.APP_MUSIC_THUMB_PATH + files[i]);

                    //没有则复制到磁盘
                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                        is = assetManager.open("music/" + files[i]);
                        fos = new FileOutputStream(new File(StorageMgr.APP_MUSIC_THUMB_PATH + files[i]));
                        byte[] buff = new byte[1024];
                        int len;
                        while ((len = is.read(buff)) != -1) {
                            fos.write(buff, 0, len);
                        }
                    } catch (Exception e) {
                    } finally {
                        IoUtils.closeQuietly(is);
                        IoUtils.closeQuietly(fos);
                    }
                }
            }
            //清除多余的音乐资源文件
            for (int i = 0; i < existMusic.length; i++) {
                boolean needDelete = true;
                for (int j = 0; j < files.length; j++) {
                    if (existMusic[i].equals(files[j])) {
                        needDelete = false;
                        break;
                    }
                }
                if (needDelete) {
                    FileLogger.verbose(TAG, "deleteFile: " + existMusic[i]);
                    FileUtils2.deleteFileByPath(StorageMgr.APP_MUSIC_THUMB_PATH + existMusic[i]);
                }
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
    }

    /**
     * @param filepath 全路径
     */
    public boolean deleteFile(String filepath, int fileClass) {
        // Deletes the file on disk first, then the DB row and the matching list entry for
        // fileClass 1 or 2. Other classes only delete the file. RESOURCE_LOCAL_FILE_DELETED is
        // posted only when a list entry was found, RESOURCE_COUNT_CHANGED is always posted, and
        // the result is always true.
        FileUtils2.deleteFileByPath(filepath);
        VBaseFile file = null;
        if (fileClass == 1) {
            synchronized (fileListLock) {
                imageDao.deleteByLocalPath(filepath);
                for (int i = 0; i < dbAllImages.size(); i++) {
                    VBaseFile candidate = dbAllImages.get(i);
                    if (candidate.getLocalUrl().equals(filepath)) {
                        dbAllImages.remove(i);
                        file = candidate;
                        break;
                    }
                }
            }
        } else if (fileClass == 2) {
            videoDao.deleteByLocalPath(filepath);
            synchronized (fileListLock) {
                for (int i = 0; i < dbAllVideos.size(); i++) {
                    VBaseFile candidate = dbAllVideos.get(i);
                    if (candidate.getLocalUrl().equals(filepath)) {
                        dbAllVideos.remove(i);
                        // makeType 1 marks warn videos, matching how the add methods fill
                        // warnVideoFiles.
                        if (candidate.getMakeType() == 1) {
                            warnVideoFiles.remove(candidate);
                        }
                        file = candidate;
                        break;
                    }
                }
            }
        }
        if (file != null) {
            // The flag is set before posting, so subscribers receive the record already marked
            // deleted.
            file.setDeleted(true);
            EventBus.getDefault().post(new AlbumEBusMsg(AlbumEBusMsg.RESOURCE_LOCAL_FILE_DELETED, file));//单个文件删除
        }
        fileChangDate = System.currentTimeMillis();
        EventBus.getDefault().post(new AlbumEBusMsg(AlbumEBusMsg.RESOURCE_COUNT_CHANGED, null));//删除许多文件
        return true;
    }

    /**
     * Removes each file from disk, the DB and the lists while holding fileListLock for the whole
     * batch. Videos also lose their VTrack. One deletion event is posted per file and a count
     * event once at the end, and the result is always true.
     */
    public boolean deleteAlbumFiles(List<VBaseFile> files) {
        //删除本地文件，数据库记录
        synchronized (fileListLock) {
            for (VBaseFile file : files) {
                FileUtils2.deleteFileByPath(file.getLocalUrl());
                if (file.getMediaType() == 1) {
                    imageDao.delete(file.getId());
                    // remove uses VBaseFile equality to find the list entry.
                    dbAllImages.remove(file);
                } else if (file.getMediaType() == 2) {
                    videoDao.delete(file.getId());
                    VTrack vTrack = new VTrack(file.getLocalUrl());
                    vTrack.delete();
                    dbAllVideos.remove(file);
                }
                if (file.getMakeType() == 1) {
                    warnVideoFiles.remove(file);
                }
                file.setDeleted(true);
                EventBus.getDefault().post(new AlbumEBusMsg(AlbumEBusMsg.RESOURCE_LOCAL_FILE_DELETED, file));//单个文件删除
            }
        }
        fileChangDate = System.currentTimeMillis();
        EventBus.getDefault().post(new AlbumEBusMsg(AlbumEBusMsg.RESOURCE_COUNT_CHANGED, null));//删除许多文件
        return true;
    }

    /**
     * Returns false when AR is not supported or the parser cannot analyze the path. Otherwise the
     * path is queued and analyzed on a new thread, which posts start, progress and done events and
     * destroys the parser. true means the job was queued, not that it finished.
     */
    public boolean addARParserVideo(String path) {
        if (!OemUtils.isArSupported()) {
            return false;
        }
        CarDetVideoParser parser = CarDetVideoParser.getInstance();
        if (!parser.canAnalyze(StorageMgr.USER_AR_PATH, path)) {
            return false;
        }
        CarDetVideoParser.queueAnalyzingPath.add(path);
        new NamedThread("ar_parse") {
            @Override
            public void vrun() {
                // Detail detection is on only for non-overseas builds with plate detection
                // support.
                parser.detailEnable = !ConfigMgr.appInfo.isOverseas() && AdasParser.isSupportPlateDet;
                parser.loadModel(StorageMgr.APP_MUSIC_THUMB_PATH, StorageMgr.TEMP_CACHE_FILE_PATH);
                parser.startAnalysis(StorageMgr.USER_AR_PATH, StorageMgr.APP_MUSIC_THUMB_PATH, StorageMgr.TEMP_CACHE_FILE_PATH, path, new CarDetVideoParser.AnalysisListener() {
                    @Override
                    public void onStart(final String path3) {
                        EventBus.getDefault().post(new EventBusMsg(CameraEBusMsg.VIDEO_AR_ANALYZE_START, path3, true));//文件开始解析
                    }

                    @Override
                    public void onEnd(final String path3, boolean result1) {
                        EventBus.getDefault().post(new EventBusMsg(CameraEBusMsg.VIDEO_AR_ANALYZE_DONE, path3, result1));//文件解析完成
                    }

                    @Override
                    public void onProgress(final String path2, final int progress) {
                        EventBus.getDefault().post(new EventBusMsg(CameraEBusMsg.VIDEO_AR_ANALYZE_PROGRESS, path2, progress));//解析进度
                    }
                });
                parser.destroy();
            }
        }.start();
        return true;
    }

    /**
     * Page of up to n records after startId, read straight from the DAOs. Warn results are copied,
     * sorted and cut to n. PIP and unknown types return null.
     */
    public List<? extends VBaseFile> queryResMoreSizeExist(int n, int type, long startId) {
        if (type == 1) {
            return imageDao.findMoreCount(n, startId);
        } else if (type == 2) {
            return videoDao.findMoreCount(n, startId);
        } else if (type == RES_TYPE_AUDIO) {
            return videoDao.findMoreAudioCount(n, startId);
        } else if (type == RES_TYPE_WARN) {
            List<VVideo> lists = new ArrayList<>();
            List<VVideo> warnVideo = videoDao.findMoreWarnVideoCount(n, startId);
            lists.addAll(warnVideo);
            Collections.sort(lists);
            if (lists.size() > n) {
                return lists.subList(0, n);
            }
            return lists;
        }
        return null;
    }

    /**
     * The video count leaves out warn videos. The warn count adds warn images and warn videos. The
     * PIP count comes from the in-memory list, not the DB.
     */
    public long queryResCount(int type) {
        if (type == 1) {
            return imageDao.count();
        } else if (type == 2) {
            return videoDao.findNotWarnVideoCount();
        } else if (type == RES_TYPE_AUDIO) {
            return videoDao.findAudioCount();
        } else if (type == RES_TYPE_WARN) {
            return imageDao.findWarnImageCount() + videoDao.findWarnVideoCount();
        } else if (type == RES_TYPE_PIP) {
            return pipVideoFiles.size();
        }
        return 0;
    }

    /**
     * 获取前N条文件记录
     */
    public List<? extends VBaseFile> queryResTopSizeExist(int n, int type) {
        // Same per-type rules as queryResMoreSizeExist, starting from the first record.
        if (type == 1) {
            return imageDao.findTopCount(n);
        } else if (type == 2) {
            return videoDao.findTopCount(n);
        } else if (type == RES_TYPE_AUDIO) {
            return videoDao.findTopAudio(n);
        } else if (type == RES_TYPE_WARN) {
            List<VVideo> lists = new ArrayList<>();
            List<VVideo> warnVideo = videoDao.findTopWarnVideo(n);
            lists.addAll(warnVideo);
            Collections.sort(lists);
            if (lists.size() > n) {
                return lists.subList(0, n);
            }
            return lists;
        }
        return null;
    }

    public List<VImage> getDbAllImages() {
        // Returns a copy, so callers can change it without touching dbAllImages. The copy is made
        // without taking fileListLock.
        List<VImage> result = new ArrayList<>();
        if (dbAllImages != null) {
            result = new ArrayList<>(dbAllImages.size());
            result.addAll(dbAllImages);
        }

        return result;
    }

    public List<VVideo> getDbAllVideos() {
        List<VVideo> result = new ArrayList<>();
        if (dbAllVideos != null) {
            result = new ArrayList<>(dbAllVideos.size());
            result.addAll(dbAllVideos);
        }
        return result;
    }

    /**
     * 可覆盖录制的行车录制
     */
    public List<VVideo> getDbNormalVideos() {
        // Copy of dbAllVideos without makeType 1 (warn) and makeType 10, which is the type
        // getDbAudio selects.
        List<VVideo> result = new ArrayList<>();
        if (dbAllVideos != null) {
            result = new ArrayList<>(dbAllVideos.size());
            result.addAll(dbAllVideos);
            Iterator<VVideo> it = result.iterator();
            VVideo video;
            while (it.hasNext()) {
                video = it.next();
                if (video.getMakeType() == 1 || video.getMakeType() == 10) {
                    it.remove();
                }
            }
        }

        return result;
    }

    /**
     * 可覆盖录制的行车录制
     */
    public List<VVideo> getDbNormalVideos(int index) {
        // Builds the same filtered copy as the no-argument overload.
        List<VVideo> result = new ArrayList<>();
        if (dbAllVideos != null) {
            result = new ArrayList<>(dbAllVideos.size());
            result.addAll(dbAllVideos);
            Iterator<VVideo> it = result.iterator();
            VVideo video;
            while (it.hasNext()) {
                video = it.next();
                if (video.getMakeType() == 1 || video.getMakeType() == 10) {
                    it.remove();
                }
            }
        }

        return result;
    }

    public List<VVideo> getDbAudio() {
        // LinkedList, so the frequent removals in the loop below are cheap. Only makeType 10
        // entries remain.
        List<VVideo> result = new LinkedList<>();
        if (dbAllVideos != null && !dbAllVideos.isEmpty()) {
            result.addAll(dbAllVideos);
            Iterator<VVideo> it = result.iterator();
            while (it.hasNext()) {
                if (it.next().getMakeType() != 10) {
                    it.remove();
                }
            }
        }
        return result;
    }

    public List<VVideo> getDbAllWarn() {
        // Copy of warnVideoFiles, taken without the lock.
        List<VVideo> result = new ArrayList<>(warnVideoFiles.size());
        result.addAll(warnVideoFiles);
        return result;
    }

    /**
     * 新增下载文件
     */
    public VBaseFile newFileDownload(RemoteFile destFile) {
        // Turns a finished download into a local record. Videos take their size from the
        // downloaded file and fall back to the remote size when the length is 0. Images keep the
        // remote size and name. The record is inserted, its id set, it is added to the sorted
        // lists, and the media scanner is notified.
        VBaseFile video = null;
        if (destFile.mediaType == 2) {
            video = new VVideo();
            VVideo v = (VVideo) video;
            v.setCreateTime(destFile.createTime);
            long fileSize = new File(destFile.downloadPath).length();
            v.setFileSize(fileSize > 0 ? fileSize : destFile.fileSize);
            v.setName(FileUtils2.getFileName(destFile.downloadPath));
            v.setMakeType(destFile.makeType);
            v.setStatus(2);
            v.setLocalUrl(destFile.downloadPath);
            v.setPostion(destFile.postion);
            v.makeFileThumbnailAndDuration();
            // A probed duration above 600 or of 0 or less is replaced by the remote duration; a
            // probe of 0, for example, takes RemoteVideo.duration. mediaType 2 is assumed to be a
            // RemoteVideo.
            if (v.getDuration() > 600 || v.getDuration() <= 0) {
                v.setDuration(((RemoteVideo) destFile).duration);
            }

            v.setId(videoDao.insert(v));
            synchronized (fileListLock) {
                dbAllVideos.add(0, v);
                // Added at the front and then sorted, so the list stays in natural order.
                Collections.sort(dbAllVideos);
                if (v.getMakeType() == 1) {
                    warnVideoFiles.add(0, v);
                    Collections.sort(warnVideoFiles);
                }
                if (OemUtils.isPipTabEnabled()) {
                    // The PIP pairs are rebuilt because a new video may complete a front and rear
                    // pair.
                    updatePipVideoList();
                }
            }
        } else if (destFile.mediaType == 1) {
            video = new VImage();
            video.setCreateTime(destFile.createTime);
            video.setFileSize(destFile.fileSize);
            video.setName(destFile.name);
            video.setMakeType(destFile.makeType);
            video.setStatus(2);
            video.setLocalUrl(destFile.downloadPath);
            video.setPostion(destFile.postion);
            video.makeFileThumbnailAndDuration();
            video.setId(imageDao.insert((VImage) video));
            synchronized (fileListLock) {
                dbAllImages.add(0, (VImage) video);

            }
            Collections.sort(dbAllImages);
        }
        //通知系统
        FileUtils2.notifyMediaScanner(context, video.getLocalUrl());
        fileChangDate = System.currentTimeMillis();
        return video;
    }

    public VBaseFile newFileSave(String path) {
        return newFileSave(path, null);
    }

    /**
     * The record is built from the path alone. An unsupported path returns null and logs a
     * warning. The optional GPS info sets latitude and longitude only. RESOURCE_COUNT_CHANGED
     * carries the new record.
     */
    public VBaseFile newFileSave(String path, JpegGpsInfo g) {
        VBaseFile file = MediaFileNames.createMediaFile(path);
        if (file != null) {
            if (g != null) {
                file.setLatitude(g.latitude);
                file.setLongitude(g.longitude);
            }
            synchronized (fileListLock) {
                if (file.getMediaType() == 1) {
                    file.setId(imageDao.insert((VImage) file));
                    dbAllImages.add(0, (VImage) file);
                    Collections.sort(dbAllImages);
                } else if (file.getMediaType() == 2) {
                    file.setId(videoDao.insert((VVideo) file));
                    dbAllVideos.add(0, (VVideo) file);
                    Collections.sort(dbAllVideos);
                    if (file.getMakeType() == 1) {
                        warnVideoFiles.add(0, (VVideo) file);
                        Collections.sort(warnVideoFiles);
                    }
                    if (OemUtils.isPipTabEnabled()) {
                        updatePipVideoList();
                    }
                }
            }
            EventBus.getDefault().post(new AlbumEBusMsg(AlbumEBusMsg.RESOURCE_COUNT_CHANGED, file));
            //通知系统
            FileUtils2.notifyMediaScanner(context, file.getLocalUrl());
            fileChangDate = System.currentTimeMillis();
        } else {
            FileLogger.warn(TAG, "this file type is not support, file path:" + path);
        }
        return file;
    }

    //新的视频转码文件更新到相册
    //RemoteFile原视频对象，File新文件对象
    public VBaseFile newDownloadVideoTransf(RemoteFile originFile, File newFile) {
        // Records a transcoded video under its new path. It uses the original's time, makeType and
        // position with the new file's size and name. Non-video originals return null, and the PIP
        // list is not rebuilt here.
        VBaseFile video = null;
        if (originFile.mediaType == 2) {
            video = new VVideo();
            VVideo v = (VVideo) video;
            v.setCreateTime(originFile.createTime);
            v.setFileSize(newFile.length());
            v.setName(newFile.getName());
            v.setMakeType(originFile.makeType);
            v.setStatus(2);
            v.setLocalUrl(newFile.getAbsolutePath());
            v.setPostion(originFile.postion);
            v.makeFileThumbnailAndDuration();
            v.setId(videoDao.insert(v));

            synchronized (fileListLock) {
                dbAllVideos.add(0, v);
                Collections.sort(dbAllVideos);
                if (v.getMakeType() == 1) {
                    warnVideoFiles.add(0, v);
                    Collections.sort(warnVideoFiles);
                }
            }
            //通知系统
            FileUtils2.notifyMediaScanner(context, video.getLocalUrl());
            fileChangDate = System.currentTimeMillis();
        }
        return video;
    }

    /**
     * Watches USER_PATH_ROOT and turns DELETE events into deleteFile calls.
     */
    public class LocalResFileObserver extends FileObserver {
        private String rootFolderPath;

        public LocalResFileObserver(String rootFolderPath) {
            super(rootFolderPath);
            this.rootFolderPath = rootFolderPath;
        }

        @Override
        public void onEvent(int event, String path) {
            // path is relative to the watched folder and is joined to rootFolderPath below.
            // FileObserver delivers events on its own thread, so deleteFile runs there.
            if (event == FileObserver.DELETE) {
                File file = new File(rootFolderPath, path);
                //文件已存在说明不是删除
                if (!file.exists()) {
                    int fileClass = -1;
                    String absFilePath = file.getAbsolutePath();
                    // The class comes from the file extension; files that are neither image nor
                    // video are ignored.
                    if (FileUtils2.isImageFile(path)) {
                        fileClass = 1;
                    } else if (FileUtils2.isVideoFile(path)) {
                        fileClass = 2;
                    }
                    if (fileClass != -1) {
                        FileLogger.verbose(TAG, "file delete/move : " + event + ", absPath = " + absFilePath);
                        deleteFile(absFilePath, fileClass);
                    }
                }
            }
        }
    }


    /**
     * 更新画中画视频列表
     */
    private synchronized void updatePipVideoList() {
        // Pairs neighbouring entries of the sorted dbAllVideos whose names share a base name,
        // linking each to the other. Callers already hold fileListLock. For example, in X1, X2, Y
        // only X1 and X2 are paired.
        pipVideoFiles.clear();
        VVideo a;
        VVideo b;
        for (int i = 0;  i < dbAllVideos.size()-1; i++) {
            a = dbAllVideos.get(i);
            b = dbAllVideos.get(i+1);
            if (FileUtils2.isSameBaseName(a.getName(), b.getName())) {
                // When b is the rear-camera file, a is listed first; otherwise b is. The contains
                // checks stop an entry that already went in from an earlier pair being added
                // twice.
                boolean mainFront = RemoteFileParser.isRearCameraFile(null,b.getName(), b.getLocalUrl());
                a.setPipVideo(b);
                b.setPipVideo(a);
                if (mainFront) {
                    if (!pipVideoFiles.contains(a)) {
                        pipVideoFiles.add(a);
                    }
                    pipVideoFiles.add(b);
                } else {
                    if (!pipVideoFiles.contains(b)) {
                        pipVideoFiles.add(b);
                    }
                    pipVideoFiles.add(a);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops event delivery and clears the field, so a second call does nothing.
        if (fileObserver != null) {
            fileObserver.stopWatching();
            fileObserver = null;
        }
    }

    public String getFileThumbnail(String localUrl, int type){
        // Returns the existing thumbnail path when the file is there. Otherwise it looks up the
        // record and builds the thumbnail. It returns null when there is no record or the type is
        // neither IMG nor VIDEO.
        String path = VBaseFile.getThumbnailPath(localUrl);
        if(new File(path).exists()){
            return path;
        }
        VBaseFile f = null;
        if(type == RES_TYPE_IMG){
            f = imageDao.findByLocalPath(localUrl);
        }else if(type == RES_TYPE_VIDEO){
            f = videoDao.findByLocalPath(localUrl);
        }
        if(f != null){
            return getFileThumbnail(f);
        }
        return null;
    }

    public String getFileThumbnail(VBaseFile f){
        // null when makeFileThumbnailAndDuration reports failure.
        String path = null;
        if(f.makeFileThumbnailAndDuration()){
            path = f.getThumbnailPath();
        }
        return path;
    }

}
