/*
 * Resolves thumbnail paths or URLs for cloud and device files, and keeps one-byte flag files that
 * mark device uploads, all through FileCache instances under the SDK cache root. getThumb for a
 * cloud file first tries the local cache. It then builds a provider-specific thumbnail URL from
 * CloudBrand and FileType, and downloads it into the cache only when not on the main thread.
 * parseThumb unpacks event-list thumbnails from a downloaded bundle into deviceThumb, where
 * getThumb and hasThumb for a RemoteFile look them up by path.
 */
package com.dalterex.app.core.modules.netdev.fw;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;

import app.util.FileLogger;
import app.util.FileUtils2;

import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.netdev.model.CloudFile;

import app.share.StringUtils;
import app.util2.SystemUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import cache.FileCache;

public class CloudThumb {
    private static final String TAG = "CloudThumb";

    private static final int THUMB_WIDTH = 270;
    private static final int THUMB_HEIGHT = 270;
    public static final String THUMB_SUFFIX = ".jpg";

    /**
     * Each cache uses its own CacheType under the same root; the last argument is 500 here and 100
     * for cloudVideo. These are built when the class loads, so DalterexSDK.baseStorage has to be
     * set before CloudThumb is first touched.
     */
    private static FileCache deviceThumb = new FileCache(DalterexSDK.baseStorage.getCacheRoot(), FileCache.CacheType.DEVICE_THUMB, 500);
    private static FileCache deviceUpload = new FileCache(DalterexSDK.baseStorage.getCacheRoot(), FileCache.CacheType.DEVICE_UPLOAD, 500);
    private static FileCache cloudThumb = new FileCache(DalterexSDK.baseStorage.getCacheRoot(), FileCache.CacheType.CLOUD_THUMB, 500);
    public static FileCache cloudVideo = new FileCache(DalterexSDK.baseStorage.getCacheRoot(), FileCache.CacheType.CLOUD_VIDEO, 100);

    public static String getThumb(CloudFile file) {
        // Cloud files backed by a device file take the device thumbnail path instead, so no cloud
        // cache lookup or URL building happens for them.
        if (file.remoteFile != null) return getThumb(file.remoteFile);

        // 本地缓存
        String path = cloudThumb.fetch(String.valueOf(file.cfid), null, THUMB_SUFFIX);
        // The first lookup keys on cfid and passes no URL; any non-empty path it returns is used
        // ahead of building a cloud URL.
        if (path != null && path.length() > 0) {
            return path;
        }
        else if (StringUtils.isBlank(file.url)) {
            // With no cached copy and no source URL there is nothing to build from, so callers get
            // an empty string rather than null.
            return "";
        }

        // 云缩图 - url
        String newurl = null;
        // Each provider gets its own query syntax appended after "?". For example, an Alibaba
        // image becomes url + "?x-oss-process=image/resize,h_270,w_270,m_lfit". File types other
        // than image and video leave newurl null.
        if (file.cloud == CloudBrand.ali_oss.cloud) {
            if (file.type == FileType.video.type) {
                String queryFormat = "x-oss-process=video/snapshot,t_0,f_jpg,w_{w},h_{h},m_fast";
                newurl = file.url + "?" + queryFormat.replace("{h}", String.valueOf(THUMB_HEIGHT)).replace("{w}", String.valueOf(THUMB_WIDTH));
            }
            else if (file.type == FileType.image.type) {
                String queryFormat = "x-oss-process=image/resize,h_{h},w_{w},m_lfit";
                newurl = file.url + "?" + queryFormat.replace("{h}", String.valueOf(THUMB_HEIGHT)).replace("{w}", String.valueOf(THUMB_WIDTH));
            }
        }
        else if (file.cloud == CloudBrand.huawei_obs.cloud) {
            if (file.type == FileType.video.type) {
                // The Huawei video frame query carries no size, so THUMB_WIDTH and THUMB_HEIGHT
                // don't apply to it.
                String queryFormat = "vframe/jpeg/offset/1";
                newurl = file.url + "?" + queryFormat;
            }
            else if (file.type == FileType.image.type) {
                String queryFormat = "x-image-process=image/resize,w_{w},h_{h},m_lfit";
                newurl = file.url + "?" + queryFormat.replace("{h}", String.valueOf(THUMB_HEIGHT)).replace("{w}", String.valueOf(THUMB_WIDTH));
            }
        }
        else if (file.cloud == CloudBrand.qiniu_kodo.cloud) {
            if (file.type == FileType.video.type) {
                String queryFormat = "vframe/jpg/offset/1/w/{w}/h/{h}";
                newurl = file.url + "?" + queryFormat.replace("{h}", String.valueOf(THUMB_HEIGHT)).replace("{w}", String.valueOf(THUMB_WIDTH));
            }
            else if (file.type == FileType.image.type) {
                String queryFormat = "imageView2/2/w/{w}/h/{h}";
                newurl = file.url + "?" + queryFormat.replace("{h}", String.valueOf(THUMB_HEIGHT)).replace("{w}", String.valueOf(THUMB_WIDTH));
            }
        }

        // 不支持
        if (newurl == null) {
            // Reached for aws_s3, unknown brands and non-image/video types. Videos get an empty
            // string, and everything else falls back to the full original URL.
            if (file.type == FileType.video.type) return "";
            else return file.url;
        }
        // 非主线程时下载到本地缓存，主线程直接返回云缩图地址
        else if (!SystemUtils.isMainThread()) {
            // Uses the same cfid key and THUMB_SUFFIX that the cache lookup at the start of this
            // method checks.
            return cloudThumb.fetch(String.valueOf(file.cfid), newurl, THUMB_SUFFIX);
        }
        else {
            return newurl;
        }
    }

    /**
     * 设备文件缩略图 - 默认为图片文件
     * @param file 设备文件
     */
    public static String getThumb(RemoteFile file) {
        // Keyed by the device file's remoteUrl; the returned path may not exist yet, which is what
        // hasThumb tests.
        return deviceThumb.getPath(file.remoteUrl, THUMB_SUFFIX);
    }

    /**
     * 缩略图判断
     * @param file 设备文件
     */
    public static boolean hasThumb(RemoteFile file) {
        // Only tests whether a file exists at the computed path; it never downloads or creates a
        // thumbnail.
        File thumb = new File(getThumb(file));
        return thumb.exists();
    }

    /**
     * 上传标记文件
     * @param file 云存储文件
     */
    public static boolean hasUploadFlag(CloudFile file) {
        // The flag key joins certid and name with "_", so certid 12 and name a.mp4 give
        // "12_a.mp4", with an empty suffix. The file's presence is the flag, so two cloud files
        // sharing certid and name share one flag.
        String did = file.certid + "_" + file.name;
        String path = deviceUpload.getPath(did, "");
        File upload = new File(path);
        return upload.exists();
    }

    /**
     * 保存上传标记
     * @param file 云存文件
     */
    public static void saveUploadFlag(CloudFile file) {
        // The single byte only gives the file content; hasUploadFlag checks existence and never
        // reads it.
        byte[] buff = new byte[] {1};
        String did = file.certid + "_" + file.name;
        deviceUpload.save(did, "", buff);
    }

    /**
     * 删除上传标记
     * @param file 云存储文件
     */
    public static void deleteUploadFlag(CloudFile file) {
        String did = file.certid + "_" + file.name;
        String path = deviceUpload.getPath(did, "");
        FileUtils2.deleteFileByPath(path);
    }

    /**
     * 解析事件表缩略图 - 缩略图为合并或分开存储
     */
    public static void parseThumb(long cfid, int cftype, String cfurl, JSONArray array) throws IOException {
        if (array == null) return;
        // Fetches the bundle from cfurl under the cfid key with a ".tar" suffix, in deviceThumb,
        // the same cache the individual thumbnails end up in.
        String path = deviceThumb.fetch(String.valueOf(cfid), cfurl, ".tar");
        // A blank or missing bundle path is logged and the method returns without writing any
        // thumbnails.
        if (StringUtils.isBlank(path) || !FileUtils2.isPathExists(path)) {
            FileLogger.error("CloudThumb", "parseThumb.isFileExist = false, cfid=" + cfid + ", cftype=" + cftype + ", cfurl=" + cfurl + ", path=" + path);
            return;
        }
        FileLogger.info("CloudThumb", "parseThumb cfid=" + cfid + ", cftype=" + cftype + ", cfurl=" + cfurl + ", path=" + path);

        // cftype 1 treats the bundle as an archive of separate images. Any other value treats it
        // as one file of concatenated images addressed by byte ranges.
        if (cftype == 1) {
            // 打包存储：解压后按文件名重命名
            FileUtils2.extractTarGz(path, deviceThumb.getDir());
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                String name = obj.optString("name");
                String file = obj.optString("thumbname");
                File filePath = new File(deviceThumb.getDir(), file);
                // Entries whose thumbname resolves outside the cache directory, such as
                // "../x.jpg", are logged and skipped. As a result, the rename below only moves
                // files from inside that directory.
                if (!isInsideDir(new File(deviceThumb.getDir(), "."), filePath)) {
                    FileLogger.error("CloudThumb", "thumbname is outside thumb dir: " + obj);
                    continue;
                }
                // The extracted file is renamed to deviceThumb's path for name plus THUMB_SUFFIX,
                // the same scheme getThumb(RemoteFile) applies to remoteUrl.
                filePath.renameTo(new File(deviceThumb.getPath(name, THUMB_SUFFIX)));
            }
        }
        else {
            // 合并存储：按字节范围逐个截取
            int offset = 0;
            int total = 0;
            int len = 0;
            byte[] buff;
            RandomAccessFile raf = new RandomAccessFile(path, "r");
            try {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    String name = obj.optString("name");
                    String range = obj.optString("thumbrange"); // 开始位置-结束位置
                    // A range without "-" splits into one part and the entry is skipped.
                    String[] texts = range.split("-");
                    if (texts.length < 2) {
                        FileLogger.info("CloudThumb", "thumbrange is empty: " + obj);
                        continue;
                    }

                    // Bounds are inclusive: "100-199" gives offset 100 and total 100 bytes. A
                    // non-numeric bound throws NumberFormatException out of the method, and the
                    // finally block still closes the file.
                    offset = Integer.valueOf(texts[0]);
                    total = Integer.valueOf(texts[1]) - offset + 1;
                    buff = new byte[total];
                    raf.seek(offset);
                    len = raf.read(buff);
                    String thumb = deviceThumb.save(name, THUMB_SUFFIX, buff);
                    FileLogger.verbose("CloudThumb", "name=" + name + ", buff=" + buff.length + ", len=" + len + ", thumbPath=" + thumb);
                }
            } finally {
                raf.close();
            }
        }
    }

    private static boolean isInsideDir(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        // The trailing separator stops a sibling such as "/cache/thumbs2" from passing the prefix
        // test against "/cache/thumbs/". The canonical paths have ".", ".." and symlinks resolved
        // before the comparison.
        if (!basePath.endsWith(File.separator)) basePath += File.separator;
        return file.getCanonicalPath().startsWith(basePath);
    }

    private static Bitmap createVideoThumbnail(String path, int w, int h) {
        Bitmap src = null;
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path.startsWith("http://") || path.startsWith("https://") || path.startsWith("widevine://")) {
                Map<String, String> headers = new Hashtable<String, String>();
                retriever.setDataSource(path, headers);
            }
            else {
                retriever.setDataSource(path);
            }
            src = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Throwable ex) {
            ex.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Throwable ex) {
                // ignore
            }
        }
        if (src == null) return null;
        // 裁剪与压缩
        bitmap = ThumbnailUtils.extractThumbnail(src, w, h, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }
}
