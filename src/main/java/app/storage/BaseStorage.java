package app.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import app.util.VideoUtils;

/**
 * The app's storage roots for one storage type. Type 2 (external storage may be written) puts the
 * user's media in a folder named after the app on the shared storage below API 30 (from API 30 on
 * that folder is only the old root); otherwise everything stays in the app's own external files
 * folder. App data, temporary files, caches, shares and downloads always stay in the app's own folders. isOk tells whether the roots could be made.
 */
public class BaseStorage {
    public static final int TYPE_EXTERNAL = 2;

    private final String root;
    private final String userRoot;
    private final String appRoot;
    private final String tmpRoot;
    private final String cacheRoot;
    private final String oldRoot;
    private final boolean ok;

    public BaseStorage(Context context, int type, String storageName) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String name = storageName == null || storageName.isEmpty() ? app.getPackageName() : storageName;
        File appFiles = app.getExternalFilesDir(null);
        if (appFiles == null) appFiles = app.getFilesDir();
        File appCache = app.getExternalCacheDir();
        if (appCache == null) appCache = app.getCacheDir();
        File shared = Environment.getExternalStorageDirectory();

        appRoot = appFiles.getAbsolutePath();
        tmpRoot = appCache.getAbsolutePath();
        cacheRoot = new File(appCache, "filecache").getAbsolutePath();
        oldRoot = new File(shared, name).getAbsolutePath();
        if (type == TYPE_EXTERNAL && !VideoUtils.isApi30OrAbove()) {
            root = shared.getAbsolutePath();
            userRoot = oldRoot;
        } else {
            root = appRoot;
            userRoot = new File(appFiles, name).getAbsolutePath();
        }
        ok = mkdirs(userRoot) & mkdirs(appRoot) & mkdirs(tmpRoot) & mkdirs(getShareRoot());
    }

    private static boolean mkdirs(String path) {
        File f = new File(path);
        return f.isDirectory() || f.mkdirs() || f.isDirectory();
    }

    public boolean isOk() {
        return ok;
    }

    public String getRoot() {
        return root;
    }

    public String getRootDir() {
        return root;
    }

    /** Where the user's photos and videos go. */
    public String getUserRoot() {
        return userRoot;
    }

    /** The user folder of the old layout (shared storage), read when moving old files. */
    public String getOldRoot() {
        return oldRoot;
    }

    public String getAppRoot() {
        return appRoot;
    }

    public String getTmpRoot() {
        return tmpRoot;
    }

    public String getCacheRoot() {
        return cacheRoot;
    }

    public String getShareRoot() {
        return new File(tmpRoot, "share").getAbsolutePath();
    }

    /** Downloads (updates) inside the app's folder, shared on through a file provider. */
    public String getDownloadDir() {
        return new File(appRoot, "download").getAbsolutePath();
    }

    /** Downloads on the shared storage, for systems that open files by path. */
    public String getLegacyDownloadDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }

    /** The folder for firmware update files. */
    public String getUpdateDir() {
        return new File(appRoot, "update").getAbsolutePath();
    }
}
