/*
 * Works out the app's storage directory paths and stores them in public static fields that other
 * code reads, such as AbsDeviceRouter. It builds a BaseStorage whose type depends on whether
 * WRITE_EXTERNAL_STORAGE is granted, then derives the paths from its roots. After that it clears
 * the temporary tree, creates the directories and adds .nomedia marker files.
 * initGlobalPath(Context) runs the work at most once per process, guarded by isInited, while
 * reInitGlobalPath recomputes every time. Both entry points are synchronized static methods, so
 * the private worker never runs twice at once through them.
 */
package com.dalterex.app.core.modules.base.service;

import android.Manifest;
import android.content.Context;

import app.util.VideoUtils;
import app.util.FileUtils2;
import app.util.FileLogger;

import com.dalterex.app.core.modules.base.DalterexSDK;

import app.storage.BaseStorage;

import java.io.File;
import java.io.IOException;

import app.ui2.PermissionUtils;

public class StorageMgr extends AbsMgr {
    private static final String TAG = "StorageMgr";
    /**
     * Set to true after the worker returns, whether or not baseStorage.isOk() was true. A failed
     * first run is therefore not retried by initGlobalPath; only reInitGlobalPath computes the
     * paths again.
     */
    private static boolean isInited = false;
    private Context context;
    private PhoneService phoneService;
    //sd卡根目录
    public static String SDCARD_ROOT_PATH;

    //用户目录
    public static String USER_PATH_ROOT;
    //用户图片目录
    public static String USER_IMG_PATH;
    //用户视频目录
    public static String USER_VIDEO_PATH;
    //用户轨迹目录（GPS行车轨迹）
    public static String USER_TRACK_PATH;
    public static String USER_AR_PATH;
    //用户算法结果目录
    public static String USER_ALG_PATH;
    //应用内部存储根目录
    public static String INNER_PATH_APP_ROOT;
    //应用日志目录
    public static String APP_LOG_PATH;
    //APP 皮肤图标目录
    public static String APP_SKIN_RES_PATH;
    //APP 分享图片 目录
    public static String APP_SHARE_PATH;
    //图片缩略图目录
    public static String APP_IMG_THUMB_PATH;
    //音乐缩略图目录
    public static String APP_MUSIC_THUMB_PATH;

    //ecology 视频存放目录
    public static String APP_ECOLOGY_VIDEO_PATH;
    //ecology 对象存放目录
    public static String APP_ECOLOGY_OBJECTS_PATH;
    //ecology 缩略图存放目录
    public static String APP_ECOLOGY_THUMBS_PATH;
    //设备图片缩略图目录
    public static String DEV_IMG_THUMB_PATH;
    //临时文件根目录
    public static String INNER_PATH_TMP_ROOT;
    public static String APP_AUDIO_PATH; //APP 音频存放目录


    //临时缓存目录
    public static String TEMP_CACHE_FILE_PATH;
    //视频缩略图临时目录
    public static String TEMP_CACHE_FILE_VIDEO_PATH;
    //压缩文件临时目录
    public static String TEMP_COMPRESS_FILE_PATH;
    //其他临时文件目录
    public static String TEMP_OTHER_FILE_PATH;
    //应用生成日志存储位置
    public static String INNER_PATH_APP_LOGS;

    /**
     * The *_OLD paths are assigned only in the API 30+ branch of the worker, so on older API
     * levels they stay null.
     */
    public static String USER_PATH_ROOT_OLD;
    public static String USER_IMG_PATH_OLD;
    public static String USER_VIDEO_PATH_OLD;
    public static String USER_TRACk_PATH_OLD;

    /**
     * Created in both INNER_PATH_APP_ROOT and INNER_PATH_TMP_ROOT; by the Android convention,
     * media scanners skip folders that hold this file.
     */
    public static String NOMEDIA_FOLDER_FILENAME = ".nomedia";

    public StorageMgr(PhoneService service, Context context) {
        this.phoneService = service;
        this.context = context;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    /**
     * Passes storage type 2 when write permission is granted, else 4, and returns at once on every
     * call after the first.
     */
    public synchronized static void initGlobalPath(Context context) {
        if (isInited) {
            return;
        }
        int type = 4;
        if (PermissionUtils.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            type = 2;
        }
        initGlobalPath(context, type);
        isInited = true;
    }

    /**
     * Uses the same type choice as initGlobalPath but ignores isInited, so the paths, directories
     * and BaseStorage are rebuilt on each call.
     */
    public synchronized static void reInitGlobalPath(Context context) {
        int type = 4;
        if (PermissionUtils.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            type = 2;
        }
        initGlobalPath(context, type);
        isInited = true;
    }

    /**
     * init root path info.
     */
    private static void initGlobalPath(Context baseActivity, int baseStorageType) {
        // Replaces the shared DalterexSDK.baseStorage. If isOk() is false, every path field keeps
        // its previous value, which is still null if no earlier run succeeded.
        DalterexSDK.baseStorage = new BaseStorage(baseActivity, baseStorageType, DalterexSDK.appMode.storageName);

        FileLogger.verbose(TAG, "initGlobalPath type = " + baseStorageType + ", isOk = " + DalterexSDK.baseStorage.isOk() +
                ", root = " + DalterexSDK.baseStorage.getRoot());
        if (DalterexSDK.baseStorage.isOk()) {
            // A separator is appended to each root so that subfolder names can be concatenated
            // directly. For example, a tmp root of /x/tmp gives INNER_PATH_TMP_ROOT =
            // /x/tmp/clean/ and INNER_PATH_APP_LOGS = /x/tmp/logs/.
            SDCARD_ROOT_PATH = DalterexSDK.baseStorage.getRoot() + File.separator;
            USER_PATH_ROOT = DalterexSDK.baseStorage.getUserRoot() + File.separator;
            INNER_PATH_TMP_ROOT = DalterexSDK.baseStorage.getTmpRoot() + File.separator + "clean/";
            INNER_PATH_APP_LOGS = DalterexSDK.baseStorage.getTmpRoot() + File.separator + "logs/";
            INNER_PATH_APP_ROOT = DalterexSDK.baseStorage.getAppRoot() + File.separator;

            // Images and videos share the user root directly, with no subfolder of their own.
            USER_IMG_PATH = USER_PATH_ROOT;
            USER_VIDEO_PATH = USER_PATH_ROOT;

            // On API 30+, the gps/ar/alg folders live under the app root and the old user-root
            // layout is kept in the *_OLD fields. Below API 30, they live under the user root.
            if (VideoUtils.isApi30OrAbove()) {
                USER_TRACK_PATH = INNER_PATH_APP_ROOT + "gps/";
                USER_AR_PATH = INNER_PATH_APP_ROOT + "ar/";
                USER_ALG_PATH = INNER_PATH_APP_ROOT + "alg/";
                USER_PATH_ROOT_OLD = DalterexSDK.baseStorage.getOldRoot() + File.separator;
                USER_IMG_PATH_OLD = USER_PATH_ROOT_OLD;
                USER_VIDEO_PATH_OLD = USER_PATH_ROOT_OLD;
                USER_TRACk_PATH_OLD = USER_PATH_ROOT_OLD + "gps/";
            } else {
                USER_TRACK_PATH = USER_PATH_ROOT + "gps/";
                USER_AR_PATH = USER_PATH_ROOT + "ar/";
                USER_ALG_PATH = USER_PATH_ROOT + "alg/";
            }
            APP_LOG_PATH = INNER_PATH_APP_ROOT + "log/";
            APP_SKIN_RES_PATH = INNER_PATH_APP_ROOT + "skin/";
            APP_SHARE_PATH = DalterexSDK.baseStorage.getShareRoot() + File.separator;
            APP_IMG_THUMB_PATH = INNER_PATH_APP_ROOT + "thumb/";
            APP_MUSIC_THUMB_PATH = INNER_PATH_APP_ROOT + "music/";
            APP_ECOLOGY_VIDEO_PATH = INNER_PATH_APP_ROOT + "ecology/vidoes/";
            APP_ECOLOGY_OBJECTS_PATH = INNER_PATH_APP_ROOT + "ecology/objects/";
            APP_ECOLOGY_THUMBS_PATH = INNER_PATH_APP_ROOT + "ecology/thumbs/";
            DEV_IMG_THUMB_PATH = INNER_PATH_APP_ROOT + "thumb/dev/";
            APP_AUDIO_PATH = INNER_PATH_APP_ROOT + "audio/";

            // Every TEMP_* folder sits under INNER_PATH_TMP_ROOT, so all of them fall inside the
            // tree that is cleared just below.
            TEMP_CACHE_FILE_PATH = INNER_PATH_TMP_ROOT + "cache/";
            TEMP_CACHE_FILE_VIDEO_PATH = TEMP_CACHE_FILE_PATH + "video_thumb/";
            TEMP_COMPRESS_FILE_PATH = INNER_PATH_TMP_ROOT + "compress/";
            TEMP_OTHER_FILE_PATH = INNER_PATH_TMP_ROOT + "other/";

            // Clears the existing clean/ tree before the temp subfolders are recreated at the end
            // of the directory list. If this step ran after those createDirectory calls, it would
            // remove the fresh folders. The logs/ folder is a sibling of clean/, so it is not
            // inside this tree.
            if (new File(INNER_PATH_TMP_ROOT).exists()) {
                FileUtils2.deleteExcept(INNER_PATH_TMP_ROOT, null);
            }

            FileUtils2.createDirectory(USER_IMG_PATH);
            FileUtils2.createDirectory(USER_VIDEO_PATH);
            FileUtils2.createDirectory(USER_TRACK_PATH);
            FileUtils2.createDirectory(USER_AR_PATH);
            FileUtils2.createDirectory(USER_ALG_PATH);
            FileUtils2.createDirectory(APP_LOG_PATH);
            FileUtils2.createDirectory(APP_SKIN_RES_PATH);
            FileUtils2.createDirectory(APP_IMG_THUMB_PATH);
            FileUtils2.createDirectory(APP_MUSIC_THUMB_PATH);
            FileUtils2.createDirectory(APP_ECOLOGY_VIDEO_PATH);
            FileUtils2.createDirectory(APP_ECOLOGY_OBJECTS_PATH);
            FileUtils2.createDirectory(APP_ECOLOGY_THUMBS_PATH);
            FileUtils2.createDirectory(DEV_IMG_THUMB_PATH);
            FileUtils2.createDirectory(APP_AUDIO_PATH);

            FileUtils2.createDirectory(TEMP_CACHE_FILE_PATH);
            FileUtils2.createDirectory(TEMP_CACHE_FILE_VIDEO_PATH);
            FileUtils2.createDirectory(TEMP_COMPRESS_FILE_PATH);
            FileUtils2.createDirectory(TEMP_OTHER_FILE_PATH);

            // The marker is created only if it is missing. An IOException is logged and swallowed,
            // so initialisation carries on without the marker.
            File appNomedia = new File(INNER_PATH_APP_ROOT + NOMEDIA_FOLDER_FILENAME);
            if (!appNomedia.exists()) {
                try {
                    appNomedia.createNewFile();
                } catch (IOException e) {
                    FileLogger.errorException(TAG, e);
                }

            }
            File tmpNomedia = new File(INNER_PATH_TMP_ROOT + NOMEDIA_FOLDER_FILENAME);
            if (!tmpNomedia.exists()) {
                try {
                    tmpNomedia.createNewFile();
                } catch (IOException e) {
                    FileLogger.errorException(TAG, e);
                }
            }

        } else {
            // On failure the only effect besides the new baseStorage is this log line; the path
            // fields are not cleared.
            FileLogger.error(TAG, "baseStorage init failed.");
        }

    }

}
