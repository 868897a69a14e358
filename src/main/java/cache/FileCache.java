package cache;

import app.util.FileLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Files kept by key in one folder per cache type under a root folder; a key names its file by its
 * MD5, so any text (a URL, a device path) can be a key. Past maxCount files the least recently used
 * ones are deleted.
 */
public class FileCache {
    private static final String TAG = "FileCache";

    public enum CacheType {
        DEVICE_THUMB("device_thumb"),
        DEVICE_UPLOAD("device_upload"),
        CLOUD_THUMB("cloud_thumb"),
        CLOUD_VIDEO("cloud_video"),
        CLOUD_TRACK_FILE("cloud_track");

        public final String dirName;

        CacheType(String dirName) {
            this.dirName = dirName;
        }
    }

    private final File dir;
    private final int maxCount;

    public FileCache(String root, CacheType type, int maxCount) {
        this.dir = new File(root, type.dirName);
        this.maxCount = maxCount;
        dir.mkdirs();
    }

    public String getDir() {
        return dir.getAbsolutePath();
    }

    /** Where the file of key is (or would be) kept. */
    public String getPath(String key, String suffix) {
        return new File(dir, md5(key) + suffix).getAbsolutePath();
    }

    /** Stores data under key and returns its path, or "" when it can't be written. */
    public String save(String key, String suffix, byte[] data) {
        File file = new File(getPath(key, suffix));
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            FileLogger.errorException(TAG, e);
            return "";
        }
        trim();
        return file.getAbsolutePath();
    }

    /**
     * The cached file of key; when there is none, it is downloaded from url (when given) on the
     * calling thread. Returns "" when the file is neither cached nor fetched.
     */
    public String fetch(String key, String url, String suffix) {
        File file = new File(getPath(key, suffix));
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());
            return file.getAbsolutePath();
        }
        if (url == null || url.isEmpty()) {
            return "";
        }
        File tmp = new File(file.getAbsolutePath() + ".tmp");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                FileLogger.error(TAG, "fetch failed:" + conn.getResponseCode() + " " + url);
                return "";
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            if (!tmp.renameTo(file)) {
                return "";
            }
        } catch (IOException e) {
            FileLogger.errorException(TAG, e);
            tmp.delete();
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        trim();
        return file.getAbsolutePath();
    }

    public String getFile(String key, String url) {
        return fetch(key, url, "");
    }

    private void trim() {
        File[] files = dir.listFiles();
        if (files == null || files.length <= maxCount) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; i < files.length - maxCount; i++) {
            files[i].delete();
        }
    }

    private static String md5(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
