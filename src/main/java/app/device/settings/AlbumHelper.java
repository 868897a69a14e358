/*
 * Turns a camera's JSON file-list reply into RemoteVideo and RemoteImage objects and hands them to
 * the album service. parseRemoteFiles returns one flat list. buildAndNotifyFileLists sorts the
 * files into per-folder lists and notifies the service itself. Both read each entry the same way:
 * creation time in milliseconds, size in bytes, paths, and camera position. classifyFileType
 * supplies that position for multi-camera devices. sortAndNotifyFileList sorts and forwards a list
 * that was built elsewhere.
 */
package app.device.settings;

import android.icu.util.TimeZone;
import android.os.Build;

import app.camera.device.SocUtils;
import app.util.FileLogger;
import app.util.FileUtils2;
import app.share.StringUtils;

import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteImage;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.NormalJsonRspMsg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlbumHelper {
    // Camera position from the markers in the file name; 1 when no marker matches
    public static int classifyFileType(Device device, String fileName, String fileUrl) {
        // Lowercasing makes "CLIP_B.MP4" match like "clip_b.mp4". The checks run in order and the
        // first hit wins, so "x_b_r.mp4" gives 2 through the "_b_" test and never reaches the "_r"
        // test.
        String name = fileName.toLowerCase();
        if(name.startsWith("b_") || name.contains("_b.") || name.contains("_b_")) {
            return 2;
        }else if(name.startsWith("i_") || name.contains("_i.") || name.contains("_i_") || name.contains("it.")) {
            return 5;
        }else if(name.contains("_l.") || name.contains("_l_")) {
            return 3;
        }else if(name.contains("_o.") || name.contains("_o_")) {
            return 6;
        }else if(name.contains("_r.") || name.contains("_r_") || name.contains("_rt.")) {
            // The "_r" marker depends on camera count: "clip_r.mp4" gives 4 when camCount is 4 or
            // more, and 2 when it is lower.
            return device.camCount >= 4 ? 4 : 2;
        }
        return 1;
    }


    public static List<RemoteFile> parseRemoteFiles(Device device, Object result) {
        List<RemoteFile> tempFileList = new LinkedList<>();
        // result must be a NormalJsonRspMsg whose info is a JSONArray; any other type throws
        // ClassCastException here. Each array element is a folder object carrying "folder",
        // "count" and a "files" array.
        JSONArray data = (JSONArray) ((NormalJsonRspMsg) result).info;
        if (data == null || data.length() <= 0) {
            FileLogger.verbose("ViiAlbumHelper", "no file list data.");
            return tempFileList;
        }
        // The offset is in milliseconds and is used only for entries without "createtimestr". It
        // is applied on API level N or higher, for the two listed soc values, and when sp is not
        // "AI"; otherwise it stays 0. For example, UTC+8 gives 28800000.
        int timeoffset = 0;
        if (device != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && ("eeasytech".equals(device.soc) || "lombotech".equals(device.soc)) && !"AI".equalsIgnoreCase(device.sp)) {
            timeoffset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        }

        // One formatter is shared by all entries, so this method must not run it from several
        // threads at once.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        for (int i = 0; i < data.length(); i++) {
            JSONObject type = data.optJSONObject(i);
            if (type == null) {
                continue;
            }
            int fileType;
            String folder = type.optString("folder");
            // count is only logged. The loop below walks the real array length, not this value.
            int count = type.optInt("count", 0);
            JSONArray dataDetail = type.optJSONArray("files");
            if (dataDetail == null) {
                continue;
            }
            FileLogger.verbose("ViiAlbumHelper", folder + " has file count:" + count + ", and array size: " + dataDetail.length());
            if (dataDetail.length() <= 0) {
                continue;
            }
            // A missing "folder" reads as "" and falls to the default, so unknown or absent
            // folders are treated as loop files (0). Only emr (2) changes anything in this method,
            // through makeType.
            switch (folder.toLowerCase()) {
                case "event":
                    fileType = 1;
                    break;
                case "emr":
                    fileType = 2;
                    break;
                case "park":
                    fileType = 3;
                    break;
                case "race":
                    fileType = 5;
                    break;
                case "loop":
                default:
                    fileType = 0;
                    break;
            }
            for (int j = 0; j < dataDetail.length(); j++) {
                JSONObject file = dataDetail.optJSONObject(j);
                if (file == null) {
                    continue;
                }
                String mediaName = file.optString("name");
                String timestampStr = file.optString("createtimestr");
                long t = 0;
                if (!StringUtils.isBlank(timestampStr)) {
                    t = SocUtils.parseTimestamp(timestampStr, sdf);
                } else {
                    // createtime is in seconds. For example, createtime 1700000000 with the UTC+8
                    // offset gives 1700000000000 − 28800000 = 1699971200000 ms.
                    t = (file.optLong("createtime") * 1000) - timeoffset - 0;
                }

                // "size" is in kilobytes; 2048 becomes 2097152 bytes. Entries with a blank name or
                // a size of 0 or less are dropped below.
                long mediaSize = file.optLong("size") * 1024;
                int mediaType = file.optInt("type");
                String gpsPath = file.optString("GPSPATH", "");
                String gyroPath = file.optString("GYROPATH", "");
                if (!StringUtils.isBlank(mediaName) && mediaSize > 0) {
                    // remoteUrl keeps the full path from the device, and name holds only the part
                    // that FileUtils2.getFileName extracts from it.
                    String name = FileUtils2.getFileName(mediaName);
                    // Only type 2 counts as video; every other value, including a missing type
                    // (0), is stored as an image.
                    if (mediaType == 2) {
                        // video file
                        int duration = file.optInt("duration");
                        RemoteVideo remoteVideo = new RemoteVideo();
                        remoteVideo.createTime = t;
                        remoteVideo.fileSize = mediaSize;
                        remoteVideo.name = name;
                        remoteVideo.remoteUrl = mediaName;
                        remoteVideo.duration = duration;
                        // startTime and endTime are in seconds. For example, t = 1699971200000 and
                        // duration 60 give start 1699971200 and end 1699971260.
                        remoteVideo.startTime = t / 1000;
                        remoteVideo.endTime = remoteVideo.startTime + remoteVideo.duration;
                        if (!StringUtils.isBlank(gpsPath)) {
                            remoteVideo.gpsPath = gpsPath;
                        }
                        if (!StringUtils.isBlank(gyroPath)) {
                            remoteVideo.gyroPath = gyroPath;
                        }
                        if (fileType == 2) {
                            remoteVideo.makeType = 1;
                        }
                        // Position is set only for multi-camera devices; single-camera files keep
                        // the RemoteFile default.
                        if (device != null && device.isMultiCam()) {
                            remoteVideo.postion = AlbumHelper.classifyFileType(device, remoteVideo.name, remoteVideo.remoteUrl);
                        }
                        tempFileList.add(remoteVideo);
                    } else {
                        RemoteFile remotePicture = new RemoteImage();
                        remotePicture.createTime = t;
                        remotePicture.fileSize = mediaSize;
                        remotePicture.name = name;
                        remotePicture.remoteUrl = mediaName;
                        if (device != null && device.isMultiCam()) {
                            remotePicture.postion = AlbumHelper.classifyFileType(device, remotePicture.name, remotePicture.remoteUrl);
                        }
                        tempFileList.add(remotePicture);
                    }
                }

            }
        }
        // Files come back in JSON order, unsorted. A null or empty info array gives an empty list,
        // not null.
        return tempFileList;
    }

    /**
     * Unlike parseRemoteFiles, result here is the JSONArray itself, and device must be non-null
     * because soc and isMultiCam are read without a check.
     */
    public static void buildAndNotifyFileLists(Device device, Object result) {
        List<RemoteFile> loopFiles = new LinkedList<>();  //loop
        List<RemoteFile> emrFiles = new LinkedList<>(); // emergency
        List<RemoteFile> eventFiles = new LinkedList<>();// events
        List<RemoteFile> parkingFiles = new LinkedList<>();
        List<RemoteFile> raceFiles = new LinkedList<>();
        JSONArray data = (JSONArray) result;
        // Even with no data the service is notified, with five empty lists, so listeners can clear
        // their old contents.
        if (data == null || data.length()<=0) {
            FileLogger.verbose("ViiAlbumHelper", "no file list data.");
            DalterexSDK.getModule(AlbumService.class).remoteResService.remoteFileListChanged(
                    eventFiles, loopFiles, emrFiles, parkingFiles, raceFiles, new ArrayList<RemoteFile>());
            return;
        }
        int timeoffset = 0;
        // Same offset rule as parseRemoteFiles, except that sp is not checked here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && ("eeasytech".equals(device.soc)
                || "lombotech".equals(device.soc))) {
            timeoffset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        for (int i = 0; i < data.length(); i++) {
            JSONObject type = data.optJSONObject(i);
            if (type == null) {
                continue;
            }
            List<RemoteFile> list;
            int fileType;
            String folder = type.optString("folder");
            int count = type.optInt("count", 0);
            JSONArray dataDetail = type.optJSONArray("files");
            if (dataDetail == null) {
                continue;
            }
            FileLogger.verbose("ViiAlbumHelper", folder + " has file count:" + count + ", and array size: " + dataDetail.length());
            if (dataDetail.length() <= 0) {
                continue;
            }
            // list selects which output list receives the videos of this folder. Unknown folder
            // names go to loopFiles.
            switch (folder.toLowerCase()) {
                case "event":
                    list = eventFiles;
                    fileType = 1;
                    break;
                case "emr":
                    list = emrFiles;
                    fileType = 2;
                    break;
                case "park":
                    list = parkingFiles;
                    fileType = 3;
                    break;
                case "race":
                    list = raceFiles;
                    fileType = 5;
                    break;
                case "loop":
                default:
                    list = loopFiles;
                    fileType = 0;
                    break;
            }
            for (int j = 0; j < dataDetail.length(); j++) {
                JSONObject file = dataDetail.optJSONObject(j);
                if (file == null) {
                    continue;
                }
                String mediaName = file.optString("name");
                String timestampStr = file.optString("createtimestr");
                long t = 0;
                if (!StringUtils.isBlank(timestampStr)) {
                    t = SocUtils.parseTimestamp(timestampStr, sdf);
                } else {
                    t = (file.optLong("createtime") * 1000) - timeoffset - 0;
                }
                long mediaSize = file.optLong("size") * 1024;
                int mediaType = file.optInt("type");
                String gpsPath = file.optString("GPSPATH", "");
                String gyroPath = file.optString("GYROPATH", "");
                if (!StringUtils.isBlank(mediaName) && mediaSize > 0) {
                    String name = FileUtils2.getFileName(mediaName);
                    if (mediaType == 2) {
                        // video file
                        int duration = file.optInt("duration");
                        RemoteVideo remoteVideo = new RemoteVideo();
                        remoteVideo.createTime = t;
                        remoteVideo.fileSize = mediaSize;
                        remoteVideo.name = name;
                        remoteVideo.remoteUrl = mediaName;
                        remoteVideo.duration = duration;
                        remoteVideo.startTime = t / 1000;
                        remoteVideo.endTime = remoteVideo.startTime + remoteVideo.duration;
                        if (!StringUtils.isBlank(gpsPath)) {
                            remoteVideo.gpsPath = gpsPath;
                        }
                        if (!StringUtils.isBlank(gyroPath)) {
                            remoteVideo.gyroPath = gyroPath;
                        }
                        if (fileType == 2) {
                            remoteVideo.makeType = 1;
                        }
                        if (device.isMultiCam()) {
                            remoteVideo.postion = AlbumHelper.classifyFileType(device, remoteVideo.name, remoteVideo.remoteUrl);
                        }
                        list.add(remoteVideo);
                    } else {
                        RemoteFile remotePicture = new RemoteImage();
                        remotePicture.createTime = t;
                        remotePicture.fileSize = mediaSize;
                        remotePicture.name = name;
                        remotePicture.remoteUrl = mediaName;
                        if (device.isMultiCam()) {
                            remotePicture.postion = AlbumHelper.classifyFileType(device, remotePicture.name, remotePicture.remoteUrl);
                        }
                        eventFiles.add(remotePicture);
                    }
                }

            }
        }
        // Each list is sorted in place with RemoteFile's natural ordering before it is published.
        Collections.sort(eventFiles);
        Collections.sort(loopFiles);
        Collections.sort(emrFiles);
        Collections.sort(parkingFiles);
        Collections.sort(raceFiles);
        // Arguments go in the order event, loop, emr, parking, race, followed by a new empty list.
        DalterexSDK.getModule(AlbumService.class).remoteResService.remoteFileListChanged(
                eventFiles, loopFiles, emrFiles, parkingFiles, raceFiles, new ArrayList<RemoteFile>());
    }

    /**
     * Sorts the caller's list in place and publishes it under fileType. A null or empty list is
     * published as a new empty ArrayList, so listeners never get null.
     */
    public static void sortAndNotifyFileList(List<RemoteFile> fileList, int fileType, Device device) {
        if(fileList==null || fileList.isEmpty()) {
            DalterexSDK.getModule(AlbumService.class).remoteResService.remoteFileListChanged(new ArrayList<RemoteFile>(), fileType);
            return;
        }
        Collections.sort(fileList);
        DalterexSDK.getModule(AlbumService.class).remoteResService.remoteFileListChanged(fileList, fileType);
    }

    /**
     * Unlike the static helpers, this needs an AlbumHelper instance, and it returns the full
     * device path stored in remoteUrl.
     */
    public String getRemoteUrl(RemoteFile remoteFile) {
        return remoteFile.remoteUrl;
    }


}
