/*
 * Keeps a device's recording list available to the app by downloading a database file from the
 * device into the controller's root folder, then answering listing and count queries from it once
 * the download has succeeded. Each listing passes through adaptProductType, which rewrites preview
 * paths for one V316 manufacturer. It then passes through prepareThumbs, which asks the controller
 * for thumbnails of names not yet in thumbMap. The downloadDone flag, set by the download
 * callbacks, gates every query. reset() creates thumbMap and queues the download, so listings made
 * before it find thumbMap null.
 */
package app.files;

import com.lanterel.api.W18DLToolCallbackListener;

import app.db.FallbackDbConfig;
import app.db.PrimaryDbConfig;
import download.DownloadTask;
import download.Downloader;
import app.media4.MediaFileV316;
import app.media.db.CdrFileQuery;
import app.media.db.MediaFileQuery;
import app.media.db.RecordQuery;
import app.cache.DebugLog;
import app.ui3.DeviceController;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileDataPool {
    public final String tag = "XFFileDataPool";
    public DeviceController callback;
    public Downloader downloader;
    public RecordQuery database;
    public String productType;
    public String savePath;
    /**
     * Maps file names to thumbnail URLs and is filled by putThumbUrl; it is null until reset()
     * builds it.
     */
    public Map thumbMap;
    /**
     * True only after downloadSuccessRtn and until a later downloadFailRtn; while false the list
     * methods return null and countFiles returns -1.
     */
    public boolean downloadDone = false;
    public final String dbName = "xfdb";

    public FileDataPool(DeviceController controller) {
        super();
        this.callback = controller;
        productType = controller.deviceSearcher.productType;
        this.savePath = this.callback.rootPath;
        downloader = new Downloader();
        // downloadListener is a field initializer, so it is already assigned when the constructor
        // body hands it to the downloader.
        downloader.setListener(downloadListener);
        // Creates the save folder and its parents so both the download and the database path have
        // somewhere to live.
        File savePathDir = new File(savePath);
        if (!savePathDir.exists()) {
            savePathDir.mkdirs();
        }
        // V3 devices keep their recordings in the CdrFile table, V316 devices in MediaFile100.
        database = "V3".equals(productType) ? new CdrFileQuery() : new MediaFileQuery();
        // Same folder and same name as the task initDownloader queues, so the database reads the
        // file that download writes.
        String fn = savePath + File.separator + dbName;
        database.setDbPath(fn);
    }

    /**
     * Only success and failure act here: success marks the data ready and sends the record stop
     * command, failure clears it and sends the record start command; start, progress, speed and
     * cancel are ignored.
     */
    public W18DLToolCallbackListener downloadListener = new W18DLToolCallbackListener() {
        @Override
        public void downloadSuccessRtn(String fileName) {
            DebugLog.log(tag, "fileName:" + fileName);
            downloadDone = true;
            callback.sendRecordStopCommand();
        }

        @Override
        public void downloadStartRtn(String fileName) {

        }

        @Override
        public void downloadFailRtn(String fileName) {
            DebugLog.log(tag, "fileName:" + fileName);
            downloadDone = false;
            callback.sendRecordStartCommand();
        }

        @Override
        public void downloadProgressRtn(String fileName, float fProgress) {

        }

        @Override
        public void downloadSpeedRtn(String fileName, long bytes) {

        }

        @Override
        public void downloadCancelRtn(String fileName) {

        }
    };

    /**
     * Returns the latest records of the given type, or null before a successful download; the
     * returned array is edited in place by both passes.
     */
    public JSONArray queryFiles(int type) {
        JSONArray array;
        if (!downloadDone) {
            return null;
        }
        array = database.listLatest(type);
        adaptProductType(array);
        prepareThumbs(array);
        return array;
    }

    /**
     * Same pipeline as the other overload, but reads one page of pageSize records at pageIndex
     * from the database.
     */
    public JSONArray queryFiles(int pageIndex, int pageSize) {
        JSONArray array;
        if (!downloadDone) {
            return null;
        }
        array = database.listPage(pageIndex, pageSize);
        adaptProductType(array);
        prepareThumbs(array);
        return array;
    }

    /**
     * Acts only for V316 with one manufacturer value, moving url_sec_video and url_thumb_pic from
     * the 100MEDIA folder to the hidden .thumb folder, e.g. /mnt/extsd/DCIM/100MEDIA/a.jpg becomes
     * /mnt/extsd/DCIM/.thumb/a.jpg; empty values stay as they are.
     */
    public final void adaptProductType(JSONArray jsonArray) {
        DebugLog.log(tag, "handleAdaptProductType()");
        String m = callback.deviceSearcher.manufacturer;
        int NumberOfInformations = jsonArray.length();
        for (int i = 0; i < NumberOfInformations; i++) {
            // Errors are caught per item, so one bad entry is logged and the remaining items are
            // still processed.
            try {
                JSONObject item = jsonArray.getJSONObject(i);
                if (productType.equals("V316")) {
                    if (m.equals("HJX")) {
                        if (item.has("url_sec_video")) {
                            String old0 = item.getString("url_sec_video");
                            if (!"".equals(old0)) {
                                String o0 = old0.replace("/mnt/extsd/DCIM/100MEDIA/", "/mnt/extsd/DCIM/.thumb/");
                                item.put("url_sec_video", o0);
                                DebugLog.log(tag, "handleAdaptProductType() --- " + o0);
                            }
                        } else {
                            DebugLog.log(tag, "handleAdaptProductType() --- no url_sec_video");
                        }
                        if (item.has("url_thumb_pic")) {
                            String old1 = item.getString("url_thumb_pic");
                            if (!"".equals(old1)) {
                                String o1 = old1.replace("/mnt/extsd/DCIM/100MEDIA/", "/mnt/extsd/DCIM/.thumb/");
                                item.put("url_thumb_pic", o1);
                                DebugLog.log(tag, "handleAdaptProductType() --- " + o1);
                            }
                        } else {
                            DebugLog.log(tag, "handleAdaptProductType() --- no url_thumb_pic");
                        }
                    }
                }
            } catch (Exception e) {
                DebugLog.log(tag, "handleAdaptProductType() find error!!!" + e.toString());
            }
        }
    }

    /**
     * Sends one thumbnail request per V316 item whose name is not yet a key of thumbMap, and none
     * for V3 items. Once putThumbUrl stores a name, later listings skip it. A missing name field
     * or a null thumbMap throws inside the try, and only that item is skipped.
     */
    public final void prepareThumbs(JSONArray jsonArray) {
        DebugLog.log(tag, "handleSndCmdGetThumbAndSize()");
        int NumberOfInformations = jsonArray.length();
        for (int i = 0; i < NumberOfInformations; i++) {
            try {
                JSONObject item = jsonArray.getJSONObject(i);
                String name = item.getString("name");
                if (!thumbMap.containsKey(name)) {
                    if (productType.equals("V3")) {
                        // V3 devices get no thumbnail request
                    } else if (productType.equals("V316")) {
                        String p = MediaFileV316.buildPath(name);
                        callback.sendThumbRequest(p);
                    }
                }
            } catch (Exception e) {
                DebugLog.log(tag, "handleSndCmdGetThumbAndSize() find error!!!");
            }
        }

    }

    /**
     * Queues the database download from the V3 or V316 address; any other product type queues
     * nothing, so downloadDone stays false and queries keep returning null.
     */
    public final void initDownloader() {
        if (productType.equals("V3")) {
            DownloadTask task = new DownloadTask("xfdb", FallbackDbConfig.url, savePath);
            downloader.addTask(task);
        } else if (productType.equals("V316")) {
            DownloadTask task = new DownloadTask("xfdb", PrimaryDbConfig.url, savePath);
            downloader.addTask(task);
        } else {
            return;
        }
    }

    /**
     * Recreates the downloader if it is null, swaps in an empty thumbMap so every name gets
     * requested again, and queues a new download. downloadDone keeps its current value, and the
     * method always returns 0.
     */
    public int reset() {
        if (downloader == null) {
            downloader = new Downloader();
            downloader.setListener(downloadListener);
        }
        final Map thumbMap = this.thumbMap;
        if (thumbMap != null) {
            thumbMap.clear();
            this.thumbMap = null;
        }
        this.thumbMap = new HashMap();
        initDownloader();
        return 0;
    }

    /*
     * Maps a file name to its thumbnail URL on the device.
     */
    public void putThumbUrl(String key, String tail) {
        // The tail is appended directly to the fixed device media base, e.g. a tail of /a.jpg
        // yields the base followed by /a.jpg.
        String url_base = "http://192.168.10.1:8082/file/media";
        url_base += tail;
        thumbMap.put(key, url_base);
        DebugLog.log(tag, "gMapThumbs:" + thumbMap);
    }

    /**
     * Returns the database record count, or -1 while downloadDone is false.
     */
    public int countFiles() {
        int nCount;
        if (!downloadDone) {
            return -1;
        }
        nCount = database.count();
        return nCount;
    }

    public JSONArray queryAll() {
        JSONArray array;
        if (!downloadDone) {
            return null;
        }
        array = database.listAll();
        adaptProductType(array);
        prepareThumbs(array);
        return array;
    }
}
