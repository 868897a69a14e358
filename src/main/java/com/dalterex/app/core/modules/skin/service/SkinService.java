/*
 * Keeps the boot splash image that the app may show, and keeps it in step with the server. init
 * must run first: it creates the local store and the network object, sets the image folder, loads
 * the newest valid stored record into splashResScreen, then starts the background check. That
 * check sends the screen ratio to the server and merges each returned record into the store by
 * remoreId and verCode. It then downloads each image and picks the newest valid record again.
 * hasSplashNeedShow hands that record out only while it is still valid.
 */
package com.dalterex.app.core.modules.skin.service;

import android.content.Context;
import android.util.DisplayMetrics;

import app.api.CodedValue;
import app.download.HttpDownloader;
import app.util.FileLogger;
import app.util.FileUtils2;
import app.util.NamedTask;
import app.util2.CollectionUtils;
import app.util2.SystemUtils;

import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.skin.db.AppBootScreenDaoPlus;
import com.dalterex.app.core.modules.skin.db.AppBootScreenNao;
import com.dalterex.app.core.modules.skin.model.AppBootScreen;
import com.dalterex.app.core.modules.skin.model.RspBanner;

import java.io.File;
import java.util.List;

public class SkinService {
    public static final String TAG = "SkinService";

    /**
     * Null until init runs, so every method that touches the store needs init to have been called
     * first.
     */
    private AppBootScreenDaoPlus appBootScreenDao;

    private AppBootScreenNao appBootScreenNao;

    private static final String FOLDER_NAME = "splash/";

    /**
     * Static, so it is shared by all instances; it is set in init and used by downloadAdImage to
     * build each image path.
     */
    private static String folderPath;


    /**
     * Written by checkLocalSkinRes and by the background task, and cleared when the server answers
     * with code 524290.
     */
    public AppBootScreen splashResScreen;

    private Context mContext;

    public SkinService(Context context) {
        this.mContext = context;
    }

    /**
     * Only replaces splashResScreen when a valid record is found; otherwise the previous value
     * stays as it was.
     */
    private void checkLocalSkinRes() {
        AppBootScreen last = appBootScreenDao.findLastestValidOne();
        if (last != null && last.isValid()) {
            splashResScreen = last;
        }
    }

    /**
     * The path is folderPath + remoreId + "." + extension, so remoreId 42 with a .jpg URL gives
     * folderPath + "42.jpg". The path is set on the object before any download, so it holds that
     * path even if the download fails.
     */
    private void downloadAdImage(AppBootScreen bootScreenData) {
        String ext = FileUtils2.getExtension(bootScreenData.adResUrl);
        bootScreenData.adResLocalPath = folderPath + bootScreenData.remoreId + "." + ext;
        File saveTo = new File(bootScreenData.adResLocalPath);
        // A file under 5 * 1024 = 5120 bytes counts as incomplete; it is deleted and fetched
        // again.
        if (saveTo.exists() && saveTo.length() < 5 * 1024) {
            saveTo.delete();
        }

        if (!saveTo.exists()) {
            HttpDownloader httpDownloader = new HttpDownloader(true, 25);
            try {
                // The record is saved only if the call returns 0 and the file exists. On any other
                // return value or an exception, the partial file is removed and the record is not
                // saved.
                int ret = httpDownloader.downloadBuffered(bootScreenData.adResUrl, saveTo, null, false);
                if (ret == 0) {
                    if (saveTo.exists()) {
                        appBootScreenDao.save(bootScreenData);
                    }
                } else {
                    FileLogger.error(TAG, " downloadAdImage error " + saveTo.getAbsolutePath());
                    if (saveTo.exists()) {
                        saveTo.delete();
                    }
                }
            } catch (Exception ex) {
                FileLogger.errorException(TAG, ex);
                if (saveTo.exists()) {
                    saveTo.delete();
                }
            }

        } else {
            appBootScreenDao.save(bootScreenData);
        }
    }

    /**
     * raio is the shorter side * 100 / the longer side in integer math, so it does not depend on
     * orientation; 1080x2400 gives 108000 / 2400 = 45. The network work runs on a NamedTask
     * started at the end.
     */
    public void checkBootScreenRes() {
        DisplayMetrics dm = SystemUtils.getDisplayMetrics2(mContext);
        final int screenW = dm.widthPixels;
        final int screenH = dm.heightPixels;
        final int raio;
        if (screenW > screenH) {
            raio = screenH * 100 / screenW;
        } else {
            raio = screenW * 100 / screenH;
        }
        NamedTask namedTask = new NamedTask("check_remote_res") {
            @Override
            public void vrun() {

                appBootScreenNao.queryAppResLinks();
                CodedValue<List<AppBootScreen>> cv = appBootScreenNao.queryBootScreen(raio);
                int rc = cv.code;
                if (rc == 0) {
                    List<AppBootScreen> rspSplash = cv.value;
                    // A new remoreId is inserted and keeps its generated id. A higher verCode
                    // overwrites the stored row under the same id; it keeps the old file if the
                    // URL is unchanged and deletes it otherwise. An equal or lower verCode falls
                    // back to the stored copy. Every record then passes through downloadAdImage,
                    // which skips files that already exist.
                    for (AppBootScreen bootScreenData : rspSplash) {
                        AppBootScreen lastOne = appBootScreenDao.findByRemoteId(bootScreenData.remoreId);
                        if (lastOne == null) {
                            bootScreenData.id = appBootScreenDao.insert(bootScreenData);
                        } else {
                            if (lastOne.verCode < bootScreenData.verCode) {
                                bootScreenData.id = lastOne.id;
                                if (lastOne.adResUrl.equals(bootScreenData.adResUrl)) {
                                    bootScreenData.adResLocalPath = lastOne.adResLocalPath;
                                } else {
                                    FileUtils2.deleteFileByPath(lastOne.adResLocalPath);
                                }
                                appBootScreenDao.save(bootScreenData);
                            } else {
                                bootScreenData = lastOne;
                            }
                        }
                        downloadAdImage(bootScreenData);
                    }
                    // Runs only after every record has been merged, so the newest valid entry is
                    // picked from the updated store.
                    checkLocalSkinRes();
                } else if (rc == 524290) {
                    // Clears the stored images and rows and the current splash, so
                    // hasSplashNeedShow returns null afterwards.
                    delAllLocalSplash();
                    splashResScreen = null;
                } else {
                    FileLogger.warn(TAG, "check remote splash failed.");
                }
            }
        };
        namedTask.start();
    }

    /**
     * Deletes each stored image file before removing the rows, because the file paths are only
     * known from the rows.
     */
    public void delAllLocalSplash() {
        List<AppBootScreen> bsList = appBootScreenDao.findAll();
        CollectionUtils.forEach(bsList, bs -> FileUtils2.deleteFileByPath(bs.adResLocalPath));

        appBootScreenDao.deleteAll();
    }

    public AppBootScreen hasSplashNeedShow() {
        if (splashResScreen != null && splashResScreen.isValid()) {
            return splashResScreen;
        } else {
            return null;
        }
    }

    /**
     * The order matters: the store objects and folderPath must exist before the local check and
     * before the background task uses them.
     */
    public void init() {
        appBootScreenDao = new AppBootScreenDaoPlus();

        appBootScreenNao = new AppBootScreenNao();


        folderPath = StorageMgr.APP_SKIN_RES_PATH + FOLDER_NAME;
        checkLocalSkinRes();
        initAsynDelay();
    }

    public void initAsynDelay() {
        checkBootScreenRes();
    }

    public void onDestroy() {
    }

    public void queryAndCacheAppResLinks() {
        appBootScreenNao.queryAppResLinks();
    }

    public List<RspBanner> queryAppBanner() {
        return appBootScreenNao.queryAppBanner();
    }
}
