/*
 * Turns a device's XML file-list responses into album entries and hands them to the album service
 * in one call. parseFileList reads each File element's child fields into per-file locals. It drops
 * entries with no path or with names ending in "log" and fills a missing time from the file name.
 * It then sorts each entry into the photo, normal video, emergency video, lapse video or audio
 * list. Static helpers derive a camera position from name and path patterns and decide whether a
 * path marks an emergency file. After all responses, each list is sorted, summed file sizes update
 * the device's used and total SD figures, and remoteFileListChanged receives the lists with an
 * empty list in its fifth slot.
 */
package app.album.remote;

import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteImage;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.XmlRspMsg;

import app.camera.capability.OemUtils;

import app.share.StringUtils;

import app.util.FileUtils2;


import app.camera.device.SocUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** 远程文件列表解析 */
public class RemoteFileParser {

    /**
     * 解析设备返回的文件列表，按类型分组后通知相册服务
     */
    public static void parseFileList(List<BaseRspMsg> rspList) {
        // The device comes from the first response only. rspList must be non-empty, or get(0)
        // throws.
        Device device = (Device) rspList.get(0).device;

        List<RemoteFile> allPhotoList = new LinkedList<RemoteFile>();
        List<RemoteFile> emergencyVideoList = new LinkedList<RemoteFile>();
        List<RemoteFile> normalVideoList = new LinkedList<RemoteFile>();
        List<RemoteFile> lapseVideoList = new LinkedList<RemoteFile>();
        List<RemoteFile> allAudioList = new LinkedList<>();

        RemoteFile remoteFile = null;
        // Accumulates over every File in every response and later becomes the device's sdUsed.
        long totalSize = 0;

        for (BaseRspMsg baseRspMsg : rspList) {
            String data = baseRspMsg.data;
            // Responses with a "Page Not found" body, or that are not XML responses, contribute
            // nothing.
            if (data.contains("Page Not found")) continue;
            if (!(baseRspMsg instanceof XmlRspMsg)) {
                continue;
            }
            Document fileListDoc = ((XmlRspMsg) baseRspMsg).document;
            if (fileListDoc != null) {
                NodeList nodeList = fileListDoc.getElementsByTagName("File");
                String name = "";
                String fPath = "";
                String decodePath = "";
                long size = 0;
                long time = 0;
                String timeText = "";
                boolean locked = false;
                String parseTimeText = "yyyy/MM/dd HH:mm:ss";
                // sdf parses the TIME, TIME_START and TIME_STOP texts. ymdhmsFormat is handed to
                // SocUtils.parseTimestamp together with the file name.
                SimpleDateFormat sdf = new SimpleDateFormat(parseTimeText, Locale.ENGLISH);
                parseTimeText = "yyyyMMddHHmmss";
                SimpleDateFormat ymdhmsFormat = new SimpleDateFormat(parseTimeText, Locale.ENGLISH);

                String gpsPath = null;
                String gyroPath = null;

                String item = "";
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node fileNode = nodeList.item(i);
                    NodeList fileAttrList = fileNode.getChildNodes();

                    // Per-file values are reset here so fields from the previous File element
                    // cannot carry over.
                    name = "";
                    fPath = "";
                    decodePath = "";
                    size = 0;
                    time = 0;
                    locked = false;
                    long startTime = 0;
                    long endTime = 0;
                    gpsPath = null;
                    gyroPath = null;
                    item = "";

                    // Child names are matched case-insensitively and unknown children are ignored.
                    // If a field appears twice, the later value wins.
                    for (int cursor = 0; cursor < fileAttrList.getLength(); cursor++) {
                        Node fileAttrNode = fileAttrList.item(cursor);
                        final String attrName = fileAttrNode.getNodeName();
                        if (attrName.equalsIgnoreCase("NAME")) {
                            name = fileAttrNode.getTextContent();
                        } else if (attrName.equalsIgnoreCase("FPATH")) {
                            // decodePath keeps the raw text. fPath drops everything up to the
                            // first colon (unless the colon is at index 0) and turns backslashes
                            // into slashes, so "A:\CARDV\MOVIE\x.MP4" becomes
                            // "/CARDV/MOVIE/x.MP4".
                            String attrValue = fileAttrNode.getTextContent();
                            decodePath = fileAttrNode.getTextContent();
                            int index = attrValue.indexOf(":");
                            if (index > 0) {
                                attrValue = attrValue.substring(index + 1);
                            }
                            fPath = attrValue.replace("\\", "/");
                        } else if (attrName.equalsIgnoreCase("THUMBNAIL")) {
                            String attrValue = fileAttrNode.getTextContent();
                            int index = attrValue.indexOf(":");
                            if (index > 0) {
                                attrValue = attrValue.substring(index + 1);
                            }
                            // The thumbnail path gets the same drive-prefix and slash treatment as
                            // FPATH.
                            item = attrValue.replace("\\", "/");
                        } else if (attrName.equalsIgnoreCase("SIZE")) {
                            String attrValue = fileAttrNode.getTextContent();
                            // A non-numeric SIZE throws NumberFormatException, which is not caught
                            // in this method.
                            size = Long.valueOf(attrValue);
                        } else if (attrName.equalsIgnoreCase("ATTR")) {
                            String attrValue = fileAttrNode.getTextContent();
                            // ATTR is read as hex, and its lowest bit gives the locked flag: "21"
                            // is 0x21, so locked; "20" is not.
                            int attr = Integer.valueOf(attrValue, 16);
                            locked = ((attr & 1) == 1);
                        } else if (attrName.equalsIgnoreCase("TIME")) {
                            // A parse failure is ignored and time keeps its earlier value, which
                            // is 0 or the value from a previous time field.
                            try {
                                timeText = fileAttrNode.getTextContent();
                                if (!StringUtils.isBlank(timeText)) {
                                    Date d = sdf.parse(timeText);
                                    time = d.getTime();
                                }
                            } catch (Exception e) {
                            }
                        } else if (attrName.equalsIgnoreCase("TIME_START")) {
                            try {
                                timeText = fileAttrNode.getTextContent();
                                if (!StringUtils.isBlank(timeText)) {
                                    Date d = sdf.parse(timeText);
                                    // TIME_START sets both time and startTime, so whichever of
                                    // TIME and TIME_START comes later decides time.
                                    time = d.getTime();
                                    startTime = time;
                                }
                            } catch (Exception e) {
                            }
                        } else if (attrName.equalsIgnoreCase("TIME_STOP")) {
                            try {
                                timeText = fileAttrNode.getTextContent();
                                if (!StringUtils.isBlank(timeText)) {
                                    Date d = sdf.parse(timeText);
                                    endTime = d.getTime();
                                }
                            } catch (Exception e) {
                            }
                        } else if (attrName.equalsIgnoreCase("GPSPATH")) {
                            String value = fileAttrNode.getTextContent();
                            if (StringUtils.isNotBlank(value)) {
                                gpsPath = value;
                            }
                        } else if (attrName.equalsIgnoreCase("GYROPATH")) {
                            String value = fileAttrNode.getTextContent();
                            if (StringUtils.isNotBlank(value)) {
                                gyroPath = value;
                            }
                        }
                    }

                    // A file with no path is skipped entirely and is not counted in totalSize.
                    if (StringUtils.isBlank(fPath)) {
                        continue;
                    }
                    if (StringUtils.isBlank(name)) {//无NAME时从路径取文件名
                        name = FileUtils2.getFileName(fPath);
                    }

                    // The check is case-sensitive: "x.log" is skipped, "x.LOG" is not.
                    if (name.endsWith("log")) {
                        continue;
                    }
                    if (OemUtils.isSpIn(device, "MEIXIN")) {//时间不是摄像头的时间
                        long thisTime = SocUtils.parseTimestamp(name, ymdhmsFormat);
                        // For devices matching "MEIXIN", the time parsed from the name replaces
                        // the listed time whenever the two differ by more than 3600.
                        if (Math.abs(thisTime - time) > 3600) {
                            time = thisTime;
                        }
                    }
                    // When no time field parsed, the time is taken from the file name.
                    if (time == 0) {
                        time = SocUtils.parseTimestamp(name, ymdhmsFormat);
                    }
                    if (size > 0) {
                        // Each file with a size adds that size plus 4096, so two 1000-byte files
                        // add 10192. Files of any type count, including those not added to a list
                        // below.
                        totalSize += size + 4 * 1024;
                    }

                    // Type is checked in the order video, image, audio. Any other name is counted
                    // in size but not listed.
                    if (FileUtils2.isVideoFile(name)) {
                        RemoteVideo remoteVideo = new RemoteVideo();
                        remoteVideo.createTime = time;
                        remoteVideo.fileSize = size;
                        remoteVideo.name = name;
                        remoteVideo.remoteUrl = fPath;// 缓存文件存储的远程路径
                        remoteVideo.remoteOrginUrl = decodePath;
                        remoteVideo.thumbnailRemotePath = item;
                        // startTime holds seconds (time / 1000), while createTime holds the
                        // millisecond value.
                        remoteVideo.startTime = time / 1000;
                        remoteVideo.gpsPath = gpsPath;
                        remoteVideo.gyroPath = gyroPath;
                        // With a TIME_START present, createTime becomes the start. Duration is set
                        // only when a stop time also parsed: start 1000 and stop 61000 give 60000.
                        if (startTime > 0) {//延时摄影
                            remoteVideo.createTime = startTime;
                            if (endTime > 0) {
                                remoteVideo.duration = (endTime - startTime);
                            }
                        }
                        // Position is set only for multi-camera devices whose model is not "6990".
                        if (device.isMultiCam() && isPositionEnabled(device)) {//前后摄
                            remoteVideo.postion = RemoteFileParser.getCameraPosition(device, remoteVideo.name, remoteVideo.remoteUrl);
                        }
                        // Precedence: emergency path first, then the lapse path patterns when the
                        // album is enabled, then the locked flag, then normal. A locked file under
                        // "MOVIE_TL" therefore goes to the lapse list when the album is enabled.
                        // "_T" matches any uppercase "_T" anywhere in the path.
                        if (isEmergencyFile(device, remoteVideo.remoteUrl)) {
                            remoteVideo.makeType = 1;
                            emergencyVideoList.add(remoteVideo);
                        } else if (SocUtils.isAlbumEnabled(device) && remoteVideo.remoteUrl != null &&

                                ((remoteVideo.remoteUrl.contains("MOVIE_TL")
                                        || remoteVideo.remoteUrl.toLowerCase().contains("parking")
                                        || remoteVideo.remoteUrl.contains("24HOUR")
                                        || remoteVideo.remoteUrl.contains("MOVIE_24H")
                                        || remoteVideo.remoteUrl.contains("_T")
                                ))) {
                            remoteVideo.makeType = 8;
                            lapseVideoList.add(remoteVideo);
                        } else if (locked) {
                            remoteVideo.makeType = 1;
                            emergencyVideoList.add(remoteVideo);
                        } else {
                            normalVideoList.add(remoteVideo);
                        }
                    } else if (FileUtils2.isImageFile(name)) {
                        // Images go into one list regardless of path or locked flag.
                        remoteFile = new RemoteImage();
                        remoteFile.createTime = time;
                        remoteFile.fileSize = size;
                        remoteFile.name = name;
                        remoteFile.remoteUrl = fPath;// 缓存文件存储的远程路径
                        remoteFile.remoteOrginUrl = decodePath;
                        if (startTime > 0) {//延时摄影
                            remoteFile.createTime = startTime;
                        }
                        if (device.isMultiCam() && isPositionEnabled(device)) {//前后摄
                            remoteFile.postion = RemoteFileParser.getCameraPosition(device, remoteFile.name, remoteFile.remoteUrl);
                        }

                        allPhotoList.add(remoteFile);
                    } else if (FileUtils2.isAudioFile(name)) {
                        // Audio is stored as a RemoteVideo with makeType 10, and gets no position,
                        // GPS or gyro paths.
                        RemoteVideo remoteVideo = new RemoteVideo();
                        remoteVideo.makeType = 10;
                        remoteVideo.createTime = time;
                        remoteVideo.fileSize = size;
                        remoteVideo.name = name;
                        remoteVideo.remoteUrl = fPath;// 缓存文件存储的远程路径
                        remoteVideo.remoteOrginUrl = decodePath;
                        remoteVideo.startTime = time / 1000;
                        if (startTime > 0) {//延时摄影
                            remoteVideo.createTime = startTime;
                            if (endTime > 0) {
                                remoteVideo.duration = (endTime - startTime);
                            }
                        }

                        allAudioList.add(remoteVideo);
                    }

                }
            }
        }
        // Each list is ordered by RemoteFile's natural ordering before it is handed on.
        Collections.sort(allPhotoList);
        Collections.sort(normalVideoList);
        Collections.sort(emergencyVideoList);
        Collections.sort(lapseVideoList);
        Collections.sort(allAudioList);
        // Only when some size was seen: sdUsed is replaced by the total, the capacity is
        // recomputed from used plus the current sdFree, and the result is saved only when it
        // changed.
        if (totalSize > 0) {
            device.params.sdUsed = totalSize;
            long sdTotalCapacity = FileUtils2.roundCapacity((totalSize + device.params.sdFree));
            if (device.sdCapacity != sdTotalCapacity) {
                device.sdCapacity = sdTotalCapacity;
                DalterexSDK.getModule(CameraService.class).devDao
                        .updateSdCapacity(device);
            }
        }
        // This call runs even when every list is empty, so the album service also hears about
        // empty listings.
        DalterexSDK.getModule(AlbumService.class).remoteResService
                .remoteFileListChanged(allPhotoList, normalVideoList, emergencyVideoList, lapseVideoList,
                        new ArrayList<>(), allAudioList);
    }

    /**
     * Checks run in order and the first match wins, with 1 as the default. The rear test comes
     * before "c." and "d.", and the inside test comes last. Because "a." is tested first, a name
     * such as "data_b.mp4" gives 1.
     */
    public static int getCameraPosition(Device device, String name, String url) {
        String n = name.toLowerCase();
        String dir = url;
        if (n.contains("a.")) {//前置
            return 1;
        } else if (isRearCameraFile(device, n, dir)) {//后置
            return 2;
        } else if (n.contains("c.")) {
            return 3;
        } else if (n.contains("d.")) {
            return 4;
        } else if (isInsideCameraFile(device, n, dir)) {//内置
            return 5;
        }
        return 1;
    }

    /**
     * Only the lower-cased name decides the result: "movie_i.mp4" and "i_0001.jpg" both give true.
     */
    public static boolean isInsideCameraFile(Device device, String name, String dir) {
        String n = name.toLowerCase();
        if (n.contains("i.")) {
            return true;
        } else if (n.contains("i_")) {
            return true;
        }
        return false;
    }

    /**
     * For a device with model "E88" and brand "WJC", only an "e." in the name decides. For other
     * devices, a directory containing "rear" wins before "front", so a path containing both counts
     * as rear. After that come the name patterns and then further directory patterns. dir must be
     * non-null.
     */
    public static boolean isRearCameraFile(Device device, String n, String dir) {
        n = n.toLowerCase();
        dir = dir.toLowerCase();
        if (device != null) {
            String model = device.getModel();
            String brand = device.getBrand();
            if (!StringUtils.isBlank(model) && !StringUtils.isBlank(brand)) {
                if (model.equals("E88") && brand.equals("WJC")) {
                    return n.contains("e.");
                }
            }
        }
        if (dir.contains("rear")) {
            return true;
        } else if (dir.contains("front")) {
            return false;
        } else if (n.contains("b.")) {
            return true;
        } else if (n.contains("b_t.")) {
            return true;
        } else if (n.contains("r.")) {
            return true;
        } else if (n.contains("r_")) {
            return true;
        } else if (n.contains("inside_")) {
            return true;
        } else if (dir.contains("_rear")) {
            return true;
        } else if (dir.contains("emr_e")) {
            return true;
        } else if (dir.contains("movie_e")) {
            return true;
        }
        return false;
    }

    /**
     * Returns the FPATH text as received, with its drive prefix and backslashes.
     */
    public String getRemoteOrginUrl(RemoteFile file) {
        return file.remoteOrginUrl;
    }


    public static boolean isPositionEnabled(Device device) {
        // The model match ignores case, so "6990" in any letter case disables position detection.
        if ("6990".equalsIgnoreCase(device.model)) {
            return false;
        }
        return true;
    }

    /**
     * The substrings are case-sensitive: "/CARDV/RO/x.MP4" and ".../EMR/..." give true, while
     * "/cardv/ro/" does not.
     */
    public static boolean isEmergencyFile(Device dev, String name) {
        return !StringUtils.isBlank(name)
                && (
                name.contains("/RO") || name.contains("EMR") || name.contains("SOS"));
    }
}
