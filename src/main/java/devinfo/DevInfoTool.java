/*
 * Fetches a fixed set of configuration and language files from a device over HTTP, parses the ones
 * it recognizes into version and build fields, and classifies the device type from which files
 * arrived. startDownload resets every field and list, then queues one DownloadTask per URL on the
 * Downloader. The listener built in the instance initializer counts each success or failure and
 * parses successful files through handleFile. Once the count reaches the URL count, it calls
 * logDevInfo and then tells the DeviceController host that refresh has ended. The parsed fields
 * and lists are state shared by startDownload, the callbacks and toJson.
 */
package devinfo;

import android.content.res.Configuration;

import com.lanterel.api.W18DLToolCallbackListener;

import download.Downloader;
import download.DownloadTask;

import app.ui3.DeviceController;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DevInfoTool {

    public final String tag = "XFDevInfoTool";

    public String dirPath;
    public DeviceController host;
    /**
     * Counts finished downloads, whether they succeeded or failed. startDownload resets it to 0,
     * and isAllDownloaded compares it with downloadUrls.size().
     */
    public int downloadedCount = 0;

    public String devType = "";        // V3 或 V316

    public W18DLToolCallbackListener listener;

    public String country = "";        // 国家
    public String language = "";       // 语言

    public ArrayList<String> downloadUrls;     // 下载地址列表
    /**
     * Holds only files that downloaded successfully, so logDevInfo's type check sees only the
     * files that arrived.
     */
    public ArrayList<String> presentFiles;     // 已下载的文件名
    public ArrayList<String> fileNames;          // 下载的文件名

    public Downloader downloader;

    public String softwareVersion = "";
    public String hardwareVersion = "";
    public String productType = "";
    public String updated = "";
    public String manufacturer = "";

    public String buildByWho = "";     // 固件编译用户
    public String buildTime = "";      // 编译时间

    /**
     * Takes country and language from the app's current locale, used later to choose the language
     * file, and creates the download directory under host.rootPath if it is absent. The instance
     * initializer below runs before this body, so listener is already set when it is passed to the
     * Downloader.
     */
    public DevInfoTool(DeviceController hostObj) {
        host = hostObj;
        Configuration conf = host.application.getResources().getConfiguration();
        country = conf.locale.getCountry();
        language = conf.locale.getLanguage();

        dirPath = host.rootPath;

        downloader = new Downloader();
        downloader.setListener(listener);

        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    {
        // Both terminal callbacks advance downloadedCount, so the completion check fires once
        // every queued file has reported, even if some failed. The progress, speed, start and
        // cancel callbacks do nothing.
        listener = new W18DLToolCallbackListener() {

            @Override
            public void downloadProgressRtn(String filename, float progress) {
            }

            @Override
            public void downloadSpeedRtn(String filename, long speed) {
            }

            @Override
            public void downloadSuccessRtn(String filename) {
                DebugLog.log("XFDevInfoTool", "fileName:" + filename);
                // The file is parsed before it is recorded and counted, so the fields are complete
                // when logDevInfo runs after the last file.
                handleFile(filename);
                presentFiles.add(filename);
                downloadedCount++;
                if (isAllDownloaded()) {
                    // Type detection and logging run before the host is told that refresh ended,
                    // so the host reads the final values.
                    logDevInfo();
                    host.refreshDeviceInfosEnd();
                }
            }

            @Override
            public void downloadFailRtn(String filename) {
                DebugLog.log("XFDevInfoTool", "fileName:" + filename);
                downloadedCount++;
                if (isAllDownloaded()) {
                    logDevInfo();
                    host.refreshDeviceInfosEnd();
                }
            }

            @Override
            public void downloadStartRtn(String filename) {
            }

            @Override
            public void downloadCancelRtn(String s) {

            }
        };
    }

    /**
     * 根据不同文件名，交给各自方法去解析
     */
    public final void handleFile(String name) {
        DebugLog.log("XFDevInfoTool", "name:" + name);
        // Any other name, such as the xml or language files, is still downloaded but is not
        // parsed.
        if (name.equals("320x240.cfg")) {
            load320x240Cfg();
        } else if (name.equals("build.prop")) {
            loadBuildProp();
        } else if (name.equals("build_info.lua")) {
            loadBuildInfo();
        } else if (name.equals("net_config.lua")) {
            loadNetConfig();
        }
    }

    /**
     * 解析320
     */
    public final void load320x240Cfg() {
        DebugLog.log("XFDevInfoTool");
        // Any line containing a key overwrites that field, so the last matching line in the file
        // wins.
        File file = new File(dirPath + File.separator + "320x240.cfg");
        BufferedReader bf = null;
        FileReader re = null;
        try {

            re = new FileReader(file);
            bf = new BufferedReader(re);
            String str = "";
            while ((str = bf.readLine()) != null) {

                // software_version=
                if (str.contains("software_version")) {
                    // str is reassigned to the stripped value, so the later checks on the same
                    // line test the value rather than the whole line; e.g. software_version= 1.2
                    // yields 1.2.
                    str = str.replace("software_version=", "").trim();
                    softwareVersion = str;
                }

                // product_type=
                if (str.contains("product_type")) {
                    str = str.replace("product_type=", "").trim();
                    productType = str;
                }

                // updated=
                if (str.contains("updated")) {
                    str = str.replace("updated=", "").trim();
                    updated = str;
                }

                // Manufacturer
                if (str.contains("Manufacturer")) {
                    // The match is case-sensitive, so only the capitalized key Manufacturer is
                    // picked up here.
                    manufacturer = str.replace("Manufacturer=", "").trim();
                }
            }
        } catch (FileNotFoundException e) {
            // A missing file is only printed, and the fields keep the empty values set by
            // startDownload.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the BufferedReader also closes the FileReader beneath it, so the second
                // close has no further effect.
                if (bf != null) bf.close();
                if (re != null) re.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析V3属性文件
     */
    public final void loadBuildProp() {
        DebugLog.log("XFDevInfoTool");
        File file = new File(dirPath + File.separator + "build.prop");
        BufferedReader bf = null;
        FileReader re = null;

        try {

            re = new FileReader(file);
            bf = new BufferedReader(re);
            String str = "";
            while ((str = bf.readLine()) != null) {

                // ro.build.user=
                if (str.contains("ro.build.user")) {
                    // The last ro.build.user line wins; e.g. ro.build.user=builder gives builder.
                    str = str.replace("ro.build.user=", "").trim();
                    buildByWho = str;
                }

                // ro.build.date.utc=
                if (str.contains("ro.build.date.utc")) {
                    String utcStr = str.replace("ro.build.date.utc=", "").trim();
                    // buildTime 格式 yyyy-MM-dd HH:mm:ss，转换失败时为空
                    String buildTimeStr = "";
                    try {
                        // The property holds seconds, which are multiplied to milliseconds for
                        // Date; e.g. 12 becomes 12000. Formatting uses the device's default time
                        // zone. A non-numeric value throws, is logged, and leaves buildTime empty
                        // rather than keeping an earlier value.
                        Long longUTCSecs = Long.parseLong(utcStr) * 1000;
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        buildTimeStr = sdf.format(new Date(longUTCSecs));
                    } catch (Exception e) {
                        DebugLog.log("XFDevInfoTool", "V3_BUILDPRO utc secs to str error!!!!");
                    }
                    buildTime = buildTimeStr;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bf != null) bf.close();
                if (re != null) re.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析V316 BuildInfo文件
     */
    public final void loadBuildInfo() {
        DebugLog.log("XFDevInfoTool");
        File file = new File(dirPath + File.separator + "build_info.lua");
        BufferedReader bf = null;
        FileReader re = null;

        try {

            re = new FileReader(file);
            bf = new BufferedReader(re);
            String str = "";
            while ((str = bf.readLine()) != null) {

                // build_time       需要判断
                if (str.contains("build_time")) {
                    // Removes the key name, every equals sign, every double quote and every comma,
                    // then trims; e.g. build_time = "abc", gives abc. Because str is replaced, the
                    // build_by_who check on the same line tests the stripped value.
                    String tempStr = str.replace("build_time", "").replace("=", "");
                    str = tempStr.replace("\"", "").replace(",", "").trim();
                    buildTime = str;
                }

                // build_by_who     需要判断
                if (str.contains("build_by_who")) {
                    String tempStr = str.replace("build_by_who", "").replace("=", "");
                    tempStr = tempStr.replace("\"", "").replace(",", "").trim();
                    buildByWho = tempStr;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bf != null) bf.close();
                if (re != null) re.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析V316 net_config.lua
     */
    public final void loadNetConfig() {
        DebugLog.log("XFDevInfoTool");
        File file = new File(dirPath + File.separator + "net_config.lua");
        BufferedReader bf = null;
        FileReader re = null;

        try {

            re = new FileReader(file);
            bf = new BufferedReader(re);
            String str = "";

            // 需要判断
            boolean shouldStop_1 = false;
            boolean shouldStop_2 = false;

            while ((str = bf.readLine()) != null) {

                // producttype      需要判断
                if (!shouldStop_1 && str.contains("producttype")) {
                    String tempStr = str.replace("producttype", "").replace("=", "");
                    str = tempStr.replace("\"", "").replace(",", "").trim();
                    productType = str;
                    shouldStop_1 = true;
                }

                // softwareversion
                if (str.contains("softwareversion")) {
                    // Stripped the same way as the other keys, so softwareversion = "1.0", gives
                    // 1.0.
                    String tempStr = str.replace("softwareversion", "").replace("=", "");
                    str = tempStr.replace("\"", "").replace(",", "").trim();
                    softwareVersion = str;
                }

                // updated
                if (str.contains("updated")) {
                    String tempStr = str.replace("updated", "").replace("=", "");
                    str = tempStr.replace("\"", "").replace(",", "").trim();
                    updated = str;
                }

                // manufacturer     需要判断
                if (!shouldStop_2 && str.contains("manufacturer")) {
                    String tempStr = str.replace("manufacturer", "").replace("=", "");
                    tempStr = tempStr.replace("\"", "").replace(",", "").trim();
                    manufacturer = tempStr;
                    shouldStop_2 = true;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bf != null) bf.close();
                if (re != null) re.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 记录最终结果，并判断设备类型
     */
    public final void logDevInfo() {
        // Cleared first so that a device matching neither file set reports an empty type. V3 is
        // checked first, so if both file sets are present the result is V3.
        devType = "";

        // 判断是否是V3
        if (presentFiles.contains("320x240.cfg") &&
                presentFiles.contains("zh-CN.bin") &&
                presentFiles.contains("menu.cfg") &&
                presentFiles.contains("lang_v3") &&
                presentFiles.contains("build.prop")) {
            devType = "V3";
        }
        // 判断是否是V316
        else if (presentFiles.contains("build_info.lua") &&
                presentFiles.contains("net_config.lua") &&
                presentFiles.contains("setting_keys.xml") &&
                presentFiles.contains("zh-EN.xml") &&
                presentFiles.contains("lang_v316")) {
            devType = "V316";
        }

        DebugLog.log("XFDevInfoTool",
                "\ndevType:" + devType + ",\n" +
                        "softwareversion:" + softwareVersion + ",\n" +
                        "hardwareversion:" + hardwareVersion + ",\n" +
                        "producttype:" + productType + ",\n" +
                        "updated:" + updated + ",\n" +
                        "manufacturer:" + manufacturer + ",\n" +
                        "buildByWho:" + buildByWho + ",\n" +
                        "buildTime:" + buildTime);
    }

    /**
     * 判断是否下载完全部文件
     */
    public final boolean isAllDownloaded() {
        DebugLog.log("XFDevInfoTool", "");
        // With the five URLs queued by startDownload, this becomes true on the fifth success or
        // failure callback.
        if (downloadedCount == downloadUrls.size()) {
            DebugLog.log("XFDevInfoTool", "download end~~~~~");
            return true;
        }
        return false;
    }

    /**
     * 开始下载
     */
    public void startDownload() {
        DebugLog.log("XFDevInfoTool");

        // Recreated only if it has become null; the constructor normally supplies it.
        if (downloader == null) {
            downloader = new Downloader();
            downloader.setListener(listener);
        }

        // All parsed fields are reset before queuing, so a value from an earlier run cannot
        // survive when its file fails to arrive this time.
        downloadedCount = 0;

        devType = "";
        softwareVersion = "";
        hardwareVersion = "";
        productType = "";
        updated = "";
        manufacturer = "";

        buildByWho = "";     // 固件编译用户
        buildTime = "";      // 编译时间

        if (downloadUrls != null) {
            downloadUrls.clear();
            downloadUrls = null;
        }

        if (fileNames != null) {
            fileNames.clear();
            fileNames = null;
        }

        if (presentFiles != null) {
            presentFiles.clear();
            presentFiles = null;
        }

        // downloadUrls and fileNames are parallel lists, so index i in each refers to the same
        // file.
        downloadUrls = new ArrayList<>();
        fileNames = new ArrayList<>();
        presentFiles = new ArrayList<>();

        // build_info.lua net_config.lua setting_keys.xml zh-EN.xml 和相应语言包
        String basePath = "http://192.168.10.1:8082/usr/share/minigui/res/lang/";

        downloadUrls.add("http://192.168.10.1:8082/usr/share/app/sdv/build_info.lua");
        downloadUrls.add("http://192.168.10.1:8082/usr/share/app/sdv/net_config.lua");
        downloadUrls.add(basePath + "setting_keys.xml");
        downloadUrls.add(basePath + "zh-EN.xml");
        // The language file's URL depends on the locale read in the constructor and is also stored
        // in ResourceUrls.langUrl. Whatever its remote name, it is saved locally as lang_v316.
        String langUrl = ResourceUrls.langUrl = basePath + ResourceUrls.langFileName(country, language);
        downloadUrls.add(langUrl);

        fileNames.add("build_info.lua");
        fileNames.add("net_config.lua");
        fileNames.add("setting_keys.xml");
        fileNames.add("zh-EN.xml");
        fileNames.add("lang_v316");

        int count = downloadUrls.size();
        // 进行增加
        for (int i = 0; i < count; ++i) {
            // An existing local copy is deleted before its task is queued, so no file from an
            // earlier run stays under that name. Each task gets the local name, the URL and the
            // directory.
            String localPath = dirPath + File.separator + fileNames.get(i);
            File file = new File(localPath);
            if (file.exists()) {
                file.delete();
            }

            DownloadTask dlt = new DownloadTask(fileNames.get(i), downloadUrls.get(i), dirPath);
            downloader.add(dlt);
        }
    }

    public String zhCnBinPath() {
        // Each path helper joins dirPath with one of the fixed local file names used by the
        // downloads and the type check.
        return dirPath + File.separator + "zh-CN.bin";
    }

    public String langV3Path() {
        return dirPath + File.separator + "lang_v3";
    }

    public String settngKeysPath() {
        return dirPath + File.separator + "setting_keys.xml";
    }

    public String langV316Path() {
        return dirPath + File.separator + "lang_v316";
    }

    public String menuCfgPath() {
        return dirPath + File.separator + "menu.cfg";
    }

    public String netConfigPath() {
        return dirPath + File.separator + "net_config.lua";
    }

    public String zhEnXmlPath() {
        return dirPath + File.separator + "zh-EN.xml";
    }

    public JSONObject toJson() {
        // Snapshots the current field values, using lowercase keys for the version fields. A
        // JSONException from put is only printed, and the object is returned with whatever keys
        // were already added.
        JSONObject json = new JSONObject();
        try {
            json.put("devType", devType);
            json.put("softwareversion", softwareVersion);
            json.put("hardwareversion", hardwareVersion);
            json.put("producttype", productType);
            json.put("updated", updated);
            json.put("manufacturer", manufacturer);
            json.put("buildByWho", buildByWho);
            json.put("buildTime", buildTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
