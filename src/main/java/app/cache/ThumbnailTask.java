/*
 * Builds a cached JPEG thumbnail, or only measures the byte size, for one local or remote media
 * file, then reports the outcome to a TaskListener. run() first asks the ExtToolCache for an
 * existing record and, if one exists, reports onReplaced and stops; otherwise it validates name,
 * url and cacheDir and picks one of three routes: video (name contains ".MP4"), remote image (url
 * contains "http") or local image. A successful route scales and center-crops a bitmap to width x
 * height, writes it through saveBitmap to cacheDir/name+WxH and keeps that path in cachePath.
 * saveBitmap sets a failure flag that notifySucceeded checks, so a failed save turns a success
 * report into onFailed; toRecordString and toJson then serialize the finished fields.
 */
package app.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ThumbnailTask implements Runnable {
    /**
     * Used as the file name under cacheDir and, upper-cased, tested for ".MP4" to choose the video
     * route.
     */
    public String name;
    public String url = null;
    /**
     * Stays -1 until fetchSize runs; -1 also comes back when a remote length is unknown or the
     * request fails.
     */
    public int size = -1;
    public String cacheDir;
    public String thumbUrl;
    public String lowResUrl;
    /**
     * Empty until a thumbnail is written; then holds cacheDir/name+WxH, which toRecordString and
     * toJson report.
     */
    public String cachePath = "";
    /**
     * Defaults to 200x200; setSizeOnly sets both dimensions to -1 and setSize overrides them, and
     * both values become part of the output file names.
     */
    public int width = 200;
    public int height = 200;
    public boolean sizeOnly = false;
    /**
     * run() calls findCached on this before anything else, so it must be set before run(); only
     * the second constructor sets it.
     */
    public ExtToolCache cache = null;
    private static final String TAG = "XFExtRunnable";
    public TaskListener listener;
    /**
     * Set by saveBitmap when the output file cannot be opened and never cleared, so afterwards
     * every notifySucceeded reports onFailed instead.
     */
    private boolean saveFailed = false;

    /**
     * Takes the same five fields, in the same order, that toRecordString writes; Integer.parseInt
     * throws NumberFormatException on non-numeric text, and url, cacheDir and cache stay unset.
     */
    public ThumbnailTask(String name, String xThumb, String yThumb, String size, String cachePath) {
        this.name = name;
        this.size = Integer.parseInt(size);
        this.cachePath = cachePath;
        this.width = Integer.parseInt(xThumb);
        this.height = Integer.parseInt(yThumb);
    }

    /**
     * Leaves width and height at 200 unless setSize or setSizeOnly changes them later.
     */
    public ThumbnailTask(ExtToolCache cache, String name, String url, String path_dir_cache, String thumbUrl, String lowResUrl) {
        this.cache = cache;
        this.name = name;
        this.url = url;
        this.cacheDir = path_dir_cache;
        this.thumbUrl = thumbUrl;
        this.lowResUrl = lowResUrl;
    }

    @Override
    public void run() {
        //先看表
        ThumbnailTask existRecord = cache.findCached(this);
        // Checked before validation so a duplicate job does no I/O and is handed to onReplaced
        // together with the stored record.
        if (existRecord != null) {
            DebugLog.log(TAG, this.name + " extinfos exit in records");
            notifyExisting(this, existRecord);
            return;
        }
        // name, url and cacheDir must each be non-null and non-empty; any failure reports onFailed
        // without touching files.
        if (this.name == null || "".equals(this.name)) {
            DebugLog.log(TAG, "name is null");
            notifyFailed();
            return;
        }
        if (this.url == null || "".equals(this.url)) {
            DebugLog.log(TAG, "url is null");
            notifyFailed();
            return;
        }
        if (this.cacheDir == null || "".equals(cacheDir)) {
            DebugLog.log(TAG, "path_dir_cache is null");
            notifyFailed();
            return;
        }

        // Case-insensitive substring test: "clip.mp4" becomes "CLIP.MP4" and matches, and so would
        // "a.mp4.jpg".
        boolean isVideo = this.name.toUpperCase().contains(".MP4");

        //获取大小
        if (sizeOnly) {
            // Size-only mode returns here without writing files, and reports success even when
            // fetchSize returned -1.
            size = fetchSize();
            notifySucceeded();
            return;
        }
        // Both output names are canonicalized and must stay under cacheDir, so a name such as
        // "../x" that resolves outside it fails before any file is created.
        if (!isInsideCacheDir(cacheDir + File.separator + this.name + "+" + width + "x" + height)
                || !isInsideCacheDir(cacheDir + File.separator + this.name + "_tmbtmp_" + width + "x" + height)) {
            DebugLog.log(TAG, "name leaves path_dir_cache:" + this.name);
            notifyFailed();
            return;
        }
        if (isVideo) {
            DebugLog.log(TAG, "rptest --- get video size start:" + this.name);
            size = fetchSize();
            DebugLog.log(TAG, "rptest --- get size end:" + this.name);
            // Covers -1 from a failed or header-less remote request and 0 from File.length() on a
            // missing local file.
            if (size <= 0) {
                Log.e(TAG, "thumbtest - 直接失败size小于等于0" + this.name);
                DebugLog.log(TAG, "size <= 0");
                notifyFailed();
                return;
            }

            // Routes are tried in order: download thumbUrl as an image, then grab a frame from
            // lowResUrl, then a frame from url; success and testSuccess stop the later routes.
            boolean success = false;
            if ((thumbUrl != null && !"".equals(thumbUrl)) || (lowResUrl != null && !"".equals(lowResUrl))) {
                if (thumbUrl != null && !"".equals(thumbUrl)) {
                    Log.e(TAG, "thumbtest - 从缩略图获取缩略图开始" + this.name + " thumbUrl:" + this.thumbUrl);
                    String tmtpPath = cacheDir + File.separator + this.name + "_tmbtmp_" + width + "x" + height;
                    File file = new File(tmtpPath);
                    File path = file.getParentFile();
                    if (!path.exists()) {
                        path.mkdirs();
                    }
                    URL videoUrl = null;
                    HttpURLConnection con = null;
                    FileOutputStream fos = null;
                    InputStream is = null;
                    try {
                        // The temp file is recreated empty because the stream below opens in
                        // append mode and would otherwise add to old bytes.
                        if (file.exists()) {
                            file.delete();
                        }
                        file.createNewFile();
                        DebugLog.log(TAG, "rptest --- get video thumburl start:" + this.name);
                        videoUrl = new URL(thumbUrl);
                        con = (HttpURLConnection) videoUrl.openConnection();
                        fos = new FileOutputStream(tmtpPath, true);
                        con.setRequestProperty("User-Agent", "NetFox");
                        // An open-ended range starting at byte 0 asks for the whole resource.
                        con.setRequestProperty("RANGE", "bytes=" + 0 + "-");
                        // 5000 ms for both connect and read; a timeout is an IOException, so it is
                        // caught below and the lowResUrl and url routes still run.
                        con.setConnectTimeout(5000);
                        con.setReadTimeout(5000);
                        is = con.getInputStream();
                        byte[] bs = new byte[4096];
                        DebugLog.log(TAG, "rptest --- get video thumburl start:" + this.name + " 111111111");
                        for (int len; (len = is.read(bs)) != -1; ) {
                            fos.write(bs, 0, len);
                        }
                        DebugLog.log(TAG, "rptest --- get video thumburl start:" + this.name + " 2222222");

                        // FileOutputStream writes straight to the file, so the downloaded bytes
                        // are readable here even though the stream is only closed in finally.
                        Bitmap cutBitmap = decodeImageThumbnail(tmtpPath, width, height);
                        if (cutBitmap == null) {
                            DebugLog.log(TAG, "cutBitmap == null name:"+this.name);
                            Log.e(TAG, "thumbtest -  从缩略图失败-转换缩略图失败"+this.name);
                        } else {
                            cachePath = cacheDir + File.separator + this.name + "+" + width + "x" + height;
                            saveBitmap(cutBitmap, cachePath, false);
                            // The temp file is removed only after a successful decode and save; on
                            // failure it stays on disk.
                            file.delete();
                            cutBitmap.recycle();
                            DebugLog.log(TAG, "rptest --- get video thumburl end:" + this.name);
                            notifySucceeded();
                            success = true;
                            Log.e(TAG, "thumbtest -  从缩略图成功" +this.name);
                        }

                    } catch (IOException e) {
                        // No failure is reported here; success stays false so the lowResUrl and
                        // then url routes are tried.
                        e.printStackTrace();
                        Log.e(TAG, "thumbtest -  从缩略图失败-exception"+this.name);

                    } finally {
                        // Runs on every outcome; close errors are ignored so they cannot replace
                        // the route's result.
                        if (con != null) {
                            Log.e(TAG, "run finally? --- " + this.name);
                            con.disconnect();
                        }
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                            }
                        }
                        if (fos != null) {
                            try {
                                fos.flush();
                                fos.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            }
            boolean testSuccess = false;
            if (!success) {
                if (lowResUrl != null && !"".equals(lowResUrl)) {
                    Log.e(TAG, "thumbtest -  从小分辨率视频获取开始."+this.name);
                    // Only reached when the thumbUrl route did not succeed or was not configured.
                    Bitmap bitmap = decodeVideoFrame(lowResUrl, width, height);
                    if (bitmap != null){
                        cachePath = cacheDir + File.separator + this.name + "+" + width + "x" + height;
                        DebugLog.log(TAG, "path_cache:" + cachePath);
                        saveBitmap(bitmap, cachePath, false);
                        bitmap.recycle();
                        DebugLog.log(TAG, "success!");
                        notifySucceeded();
                        testSuccess = true;
                        DebugLog.log(TAG, "rptest --- get video thumb by sec video end" +
                                " name:" + this.name);
                        Log.e(TAG, "thumbtest -  从小分辨率成功"+this.name);
                    }else{
                        Log.e(TAG, "thumbtest -  从小分辨率失败--createvideothumbail nill!"+this.name);
                        DebugLog.log(TAG, "createVideoThumbnail by secvideourl cutBitmap == null");
                    }
                }
            }
            // Last resort for video: a frame from the full url, and the only video route that
            // reports onFailed.
            if(!testSuccess && !success){
                Log.e(TAG, "thumbtest - 总有视频  缩略图没有 小视频没有！！！ " +this.name);
                Bitmap bitmap = decodeVideoFrame(url, width, height);

                if (bitmap == null) {
                    Log.e(TAG, "thumbtest - 总有视频  缩略图没有 小视频没有！！！ error cutbitmapnulll"+this.name);
                    DebugLog.log(TAG, "cutBitmap == null");
                    notifyFailed();
                    return;
                }
                cachePath = cacheDir + File.separator + this.name + "+" + width + "x" + height;
                DebugLog.log(TAG, "path_cache:" + cachePath);
                saveBitmap(bitmap, cachePath, false);
                bitmap.recycle();
                DebugLog.log(TAG, "success!");
                notifySucceeded();
                DebugLog.log(TAG, "rptest --- get video thumb end" +
                        " name:" + this.name);
                Log.e(TAG, "thumbtest - 总有视频  缩略图没有 小视频没有 - 最后也成功了！！！"+this.name);
            }
        } else if (url.contains("http")){    //远程图片
            String tmtpPath = cacheDir + File.separator + this.name + "_tmbtmp_" + width + "x" + height;
            File file = new File(tmtpPath);
            File path = file.getParentFile();
            if (!path.exists()) {
                path.mkdirs();
            }
            URL videoUrl = null;
            HttpURLConnection con = null;
            FileOutputStream fos = null;
            InputStream is = null;
            try {
                // Creating the temp file is the only step whose failure stops this route before
                // the size request.
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                notifyFailed();
                return;
            }
            // Size is fetched with a separate connection before the download, and its result does
            // not stop the download.
            size = fetchSize();
            try {
                DebugLog.log(TAG, "rptest --- get picture thumb start:" + this.name);
                // An empty thumbUrl means the image itself at url is downloaded and shrunk.
                if ("".equals(thumbUrl)) {
                    videoUrl = new URL(url);
                    DebugLog.log(TAG, "rptest --- get picture thumb start:" + this.name + " use url:" + url);
                } else {
                    videoUrl = new URL(thumbUrl);
                    DebugLog.log(TAG, "rptest --- get picture thumb start:" + this.name + " use thumburl:" + thumbUrl);
                }
                con = (HttpURLConnection) videoUrl.openConnection();
                fos = new FileOutputStream(tmtpPath, true);
                con.setRequestProperty("User-Agent", "NetFox");
                con.setRequestProperty("RANGE", "bytes=" + 0 + "-");
                con.setConnectTimeout(5000);
                con.setReadTimeout(5000);
                is = con.getInputStream();
                byte[] bs = new byte[4096];
                for (int len; (len = is.read(bs)) != -1; ) {
                    fos.write(bs, 0, len);
                }
                Bitmap cutBitmap = decodeImageThumbnail(tmtpPath, width, height);
                if (cutBitmap == null) {
                    DebugLog.log(TAG, "cutBitmap == null");
                    // Returning inside try still runs finally, so the connection and streams are
                    // closed.
                    notifyFailed();
                    return;
                }
                cachePath = cacheDir + File.separator + this.name + "+" + width + "x" + height;
                saveBitmap(cutBitmap, cachePath, false);
                file.delete();
                cutBitmap.recycle();
                DebugLog.log(TAG, "rptest --- get picture thumb end:" + this.name);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                notifyFailed();
                return;
            } catch (SocketTimeoutException e) {
                DebugLog.log(TAG, "rptest --- time our exception:" + this.name);
                e.printStackTrace();
                notifyFailed();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                notifyFailed();
                return;
            } finally {
                if (con != null) {
                    Log.e(TAG, "run finally? --- " + this.name);
                    con.disconnect();
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
                if (fos != null) {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                    }
                }
            }

        } else {    //本地图片
            DebugLog.log(TAG, "local jpg --- url:" + this.url);
            // Local images are decoded straight from url as a path; no temp file is involved.
            size = fetchSize();
            Bitmap cutBitmap = decodeImageThumbnail(this.url, width, height);
            if (cutBitmap == null) {
                DebugLog.log(TAG, "cutBitmap == null");
                notifyFailed();
                return;
            }
            cachePath = cacheDir + File.separator + this.name + "+" + width + "x" + height;
            saveBitmap(cutBitmap, cachePath, false);
            cutBitmap.recycle();
        }
        // The video route already reported success or failure on each of its exits, so this only
        // covers the two image routes.
        if (!isVideo) {
            notifySucceeded();
        }
    }

    /**
     * getCanonicalPath resolves ".." and symlinks; appending a separator to the base means base
     * "/c/thumbs" accepts "/c/thumbs/a" but not "/c/thumbs2/a". An IOException counts as outside.
     */
    private boolean isInsideCacheDir(String path) {
        try {
            String base = new File(cacheDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Decodes in two passes: the first reads only dimensions, the second decodes with a sample
     * factor, and extractThumbnail then center-crops to width x height, recycling the intermediate
     * bitmap. Callers treat a null result as failure.
     */
    public final Bitmap decodeImageThumbnail(String url, int width, int height) {
        Bitmap bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        //只去解析大小信息
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, options);
        options.inJustDecodeBounds = false;
        // Calculate inSampleSize
        int h = options.outHeight;
        int w = options.outWidth;
        // width and height must be positive here or the division throws; size-only tasks with -1
        // return before reaching this.
        int beWidth = w / width;
        int beHeight = h / height;
        int be;
        // The smaller ratio keeps both decoded sides at or above the target. Example: 4000x3000 to
        // 200x200 gives 20 and 15, so be=15; the decoder rounds that down to 8, decoding 500x375
        // before cropping to 200x200.
        if (beWidth < beHeight) {
            be = beWidth;
        } else {
            be = beHeight;
        }
        // Covers sources smaller than the target and unreadable files, whose bounds come back as
        // -1 and divide to 0.
        if (be <= 0) {
            be = 1;
        }
        options.inSampleSize = be;
        //真的去解析图片
        bitmap = BitmapFactory.decodeFile(url, options);
        Bitmap cutBitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

        return cutBitmap;
    }

    /**
     * Grabs one frame with MediaMetadataRetriever and scales and crops it to width x height; any
     * RuntimeException while opening or reading yields null.
     */
    public final Bitmap decodeVideoFrame(String url, int width, int height) {
        Bitmap bitmap = null;

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Remote sources go through the header-map overload with no extra headers; local ones
            // use the absolute file path.
            if (url.contains("http")) {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(new File(url).getAbsolutePath());
            }
            bitmap = retriever.getFrameAtTime();
        } catch (RuntimeException ex) {
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException | IOException ex) {
            }
        }
        if (bitmap != null) {
            // Flag 2 is the same value as ThumbnailUtils.OPTIONS_RECYCLE_INPUT used above, so the
            // full-size frame is recycled after cropping.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, 2);
        }
        return bitmap;
    }

    /**
     * Writes PNG when is1Frame is true, otherwise JPEG at quality 100; every caller in run()
     * passes false. Any existing file is deleted first, parent folders are created as needed, and
     * only a failure to open the file sets saveFailed, while flush or close errors are just
     * logged.
     */
    public final void saveBitmap(Bitmap cutBitmap, String path, boolean is1Frame) {
        File file = new File(path);
        File parentFolder = file.getParentFile();
        if (!parentFolder.exists()) {
            parentFolder.mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            saveFailed = true;
            return;
        }
        cutBitmap.compress(is1Frame ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, fos);
        try {
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    /**
     * Downgrades to onFailed when an earlier saveBitmap could not open its file.
     */
    public final void notifySucceeded() {
        if (saveFailed) {
            notifyFailed();
            return;
        }
        if (listener != null) {
            listener.onFinished(this);
        }
    }

    public final void notifyFailed() {
        if (listener != null) {
            listener.onFailed(this);
        }
    }

    /**
     * Passes the new task and the cached record so the listener can use the existing result.
     */
    public final void notifyExisting(ThumbnailTask me, ThumbnailTask exist) {
        if (listener != null) {
            listener.onReplaced(me, exist);
        }
    }

    @Override
    public String toString() {
        return "XFExtRunnable{" +
                "name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", size=" + size +
                ", path_dir_cache='" + cacheDir + '\'' +
                ", path_cache='" + cachePath + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }

    /**
     * Returns the local file length for non-http urls, the Content-Length header for remote ones,
     * or -1 when the header is absent or the request fails. Local lengths over 2 GB are capped
     * at Integer.MAX_VALUE.
     */
    public final int fetchSize() {
        int contentLen = -1;
        // File.length() returns 0 for a missing file, and lengths over Integer.MAX_VALUE are
        // capped before the int cast.
        if (!this.url.contains("http")) {
            contentLen = (int) Math.min(new File(url).length(), Integer.MAX_VALUE);
        } else {
            URL videoUrl = null;
            HttpURLConnection con = null;
            try {
                videoUrl = new URL(url);
                con = (HttpURLConnection) videoUrl.openConnection();
                // Opens a plain connection with no custom headers or timeouts, separate from any
                // download connection.
                contentLen = con.getContentLength();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (con != null) {
                    Log.e(TAG, "run finally file size? --- " + this.name);
                    con.disconnect();
                }
            }
        }
        DebugLog.log(TAG, "name: " + this.name + " size:" + contentLen);
        return contentLen;
    }

    public String toRecordString() {
        // Fields are joined by ";;" in the order name, width, height, size, cachePath, which
        // matches the first constructor's parameters.
        String recordStr = this.name + ";;"
                + this.width + ";;"
                + this.height + ";;"
                + this.size + ";;"
                + this.cachePath;
        DebugLog.log(TAG, "toRecordStr:" + recordStr);
        return recordStr;
    }

    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("type", 52999);
            object.put("name", this.name);
            object.put("size", size);
            // The "thumburl" key carries the local cachePath, not a network address.
            object.put("thumburl", this.cachePath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Width and height of -1 end up in the record string; must be called before run() to take
     * effect.
     */
    public void setSizeOnly(boolean sizeOnly) {
        this.sizeOnly = sizeOnly;
        this.width = -1;
        this.height = -1;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Changes the dimensions that appear in the output and temp file names, so call it before
     * run().
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
