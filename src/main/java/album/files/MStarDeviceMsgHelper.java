/*
 * Turns replies from a camera device into app state: XML file listings become RemoteVideo and
 * RemoteImage lists, and key/value maps of settings become fields on the Device, its
 * DeviceParamInfo and its status. Most handlers follow one pattern. They look up a command item in
 * device.cmdMap by an AbsApi name, lowercase its title, and use that as the key into the reply
 * map, whose keys must therefore be lowercase. Changes other parts of the app care about are
 * posted as CameraEBusMsg events on the default EventBus, and identity or version changes are
 * saved through the CameraService device DAO. Some handlers read state an earlier one left:
 * handleRearStatus reads the originAv and originCamId that handleRtspPreview stores, and
 * handleEmmcStatus copies the capacity figures handleSdcardStatus parsed.
 */
package album.files;

import org.greenrobot.eventbus.EventBus;
import android.text.TextUtils;

import app.camera.capability.OemUtils;
import app.camera.detect.DeviceHelper;
import app.camera.device.SettingItem;
import app.camera.device.SettingPage;
import app.camera.device.SocUtils;
import app.camera.menu2.AiSettingMenu;
import app.cmd.LabeledItem;
import app.download.HttpDownloader;
import app.geo.MapUtils;
import app.geo2.GnrmcRecord;
import app.util.FileLogger;
import app.util.FileUtils2;
import app.share.StringUtils;

import locator.ServiceLocator;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteImage;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.model.DeviceSdCard;
import com.dalterex.app.core.modules.camera.model.TiredInfo;
import com.dalterex.app.core.modules.camera.model.VoltInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.XmlRspMsg;


import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The only state kept between calls on an instance is lastGpsFix, so realtime GPS replies for a
 * device should go through the same instance; the other instance methods store nothing on the
 * helper itself.
 */
public class MStarDeviceMsgHelper {
    private static final String TAG = "MStarDeviceMsgHelper";

    /**
     * The last GPS fix that MapUtils.acceptLiveGpsPoint accepted; each new GnrmcRecord is built
     * with it as its predecessor, and it stays null until the first accepted fix.
     */
    public GnrmcRecord lastGpsFix = null;

    /**
     * Maps a listed file to a camera position number by trying sp-specific rules in order and then
     * a general table. index is the reply's position j in the reply array, mothodName is the reply
     * message name, and fileName is the bare file name before any _P suffix is added.
     */
    public static int getCameraIndex(Device device, String mothodName, String fileName, int index) {
        // File-name markers are tested in the order -a, -d, -b, -c, so a name holding two markers
        // gets the first one tested; e.g. "clip-d.mp4" gives 2. A name with no marker falls
        // through to the later rules.
        if (OemUtils.isSpIn(device, "WEIYIKE")) {
            String fileNameLowCase = fileName.toLowerCase();
            if (fileNameLowCase.contains("-a")) {
                return 1;
            } else if (fileNameLowCase.contains("-d")) {
                return 2;
            } else if (fileNameLowCase.contains("-b")) {
                return 3;
            } else if (fileNameLowCase.contains("-c")) {
                return 4;
            }
        }
        // Applies only to four-camera devices: reply positions 0 to 3 map one to one onto 1 to 4,
        // unlike the general table below, which gives 5 and 6 for the third and fourth positions.
        if (OemUtils.isSpIn(device, "RISUN") && device.camCount == 4) {
            if (index == 0) {
                return 1;
            } else if (index == 1) {
                return 2;
            } else if (index == 2) {
                return 3;
            } else if (index == 3) {
                return 4;
            }
        }

        // This branch returns in every case, so later rules are never reached for this sp. The
        // message name wins over the file name; otherwise "clipi.mp4" gives 5, "clipr.mp4" gives
        // 4, and anything else gives 1. The "i." test comes first, so a name with both markers
        // gives 5.
        if (OemUtils.isSpIn(device, "LING_DU")) {
            if (mothodName.contains("reardir")) {
                return 2;
            } else if (mothodName.contains("middir")) {
                return 5;
            } else {
                String fileNameLowCase = fileName.toLowerCase();
                if (fileNameLowCase.contains("i.")) {
                    return 5;
                } else if (fileNameLowCase.contains("r.")) {
                    return 4;
                } else {
                    return 1;
                }
            }
        }

        // General table: reply positions 0, 1, 2 and 3 give 1, 2, 5 and 6. Any other position,
        // including a fifth reply or later, gives 0.
        switch (index) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 5;
            case 3:
                return 6;
        }
        return 0;
    }

    /**
     * Builds remote file entries from every XML reply in rspMsgs, skipping null, invalid or
     * non-XML replies and those without a parsed document. type filters what is kept: 1 drops
     * videos, 0 drops images, audio is kept for every type, and 2 marks videos with makeType 1.
     * Each reply's array position feeds getCameraIndex, so the order of rspMsgs decides camera
     * numbers on multi-camera devices. The result is a LinkedList, which updateRemoteFileList can
     * shrink through its iterator.
     */
    public static List<RemoteFile> parseRemoteFiles(Device device, BaseRspMsg[] rspMsgs, int type) {
        List<RemoteFile> list = new LinkedList<RemoteFile>();
        for (int j = 0; j < rspMsgs.length; j++) {
            BaseRspMsg baseRspMsg = rspMsgs[j];
            if (baseRspMsg == null)
                continue;
            if (!baseRspMsg.hasValidData() || !(baseRspMsg instanceof XmlRspMsg))
                continue;
            XmlRspMsg rspMsg = (XmlRspMsg) baseRspMsg;
            Document doc = rspMsg.document;
            if (doc == null)
                continue;

            // Every "file" element anywhere in the document counts, however deeply it is nested.
            NodeList fileNodeList = doc.getElementsByTagName("file");
            // The formatters are created per reply and parse in the default time zone. The "time"
            // and "starttime" texts use the first pattern; the file-name fallback uses the second.
            SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat sdfTimeCode = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.ENGLISH);

            for (int i = 0; i < fileNodeList.getLength(); i++) {
                // These holders are declared once per file element, so a field that an element
                // lacks keeps its default. duration starts at -1 so that "no duration" can be told
                // apart from a zero-second clip.
                String name = "", gpsPath = null, fileName = "";
                long fileSize = 0, startTimeLong = 0, timeLong = 0, duration = -1;

                NodeList nodeList = fileNodeList.item(i).getChildNodes();
                for (int j1 = 0; j1 < nodeList.getLength(); j1++) {
                    Node node = nodeList.item(j1);
                    String nodeName = node.getNodeName();
                    if (nodeName.equalsIgnoreCase("name")) {
                        name = node.getTextContent();
                    } else if (nodeName.equalsIgnoreCase("size")) {
                        String sizeInfo = node.getTextContent();
                        // A non-numeric size text throws NumberFormatException out of this method,
                        // because nothing here catches it.
                        fileSize = Long.valueOf(sizeInfo);
                    } else if (nodeName.equalsIgnoreCase("format")) {
                        NamedNodeMap nodeMap = node.getAttributes();
                        if (nodeMap != null && nodeMap.getLength() > 0) {
                            // Duration comes from the time attribute of the format element, read
                            // as float seconds and truncated: "12.8" gives 12.
                            Node v = nodeMap.getNamedItem("time");
                            if (v != null) {
                                String time = v.getNodeValue();
                                if (!StringUtils.isBlank(time)) {
                                    float f1 = Float.valueOf(time);
                                    duration = (int) f1;
                                }
                            }
                        }
                    } else if (nodeName.equalsIgnoreCase("time")) {
                        // An unparsable time falls back to the current clock, while a blank one
                        // leaves timeLong at 0.
                        try {
                            String s = node.getTextContent();
                            if (!StringUtils.isBlank(s)) {
                                Date date = sdfTime.parse(s);
                                timeLong = date.getTime();
                            }
                        } catch (Exception e) {
                            timeLong = System.currentTimeMillis();
                        }
                    } else if (nodeName.equalsIgnoreCase("GPSPATH")) {
                        String info = node.getTextContent();
                        if (StringUtils.isNotBlank(info)) {
                            gpsPath = info;
                        }
                    } else if (nodeName.equalsIgnoreCase("starttime")) {
                        // Unlike time, a bad starttime is ignored and leaves startTimeLong at 0,
                        // so createTime falls back to timeLong.
                        try {
                            String s = node.getTextContent();
                            if (!StringUtils.isBlank(s)) {
                                Date date = sdfTime.parse(s);
                                startTimeLong = date.getTime();
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                // Elements without a name, or with a size of zero or less, are dropped before any
                // type check.
                if (StringUtils.isBlank(name) || fileSize <= 0) {
                    continue;
                }

                // name stays the full text sent by the device and becomes remoteUrl. fileName,
                // from FileUtils2.getFileName, is what the type checks and the display name use.
                fileName = FileUtils2.getFileName(name);

                // For two sp values with no starttime, the start is read from the file name. Only
                // names longer than 15 characters are tried; characters 3 to 14 are parsed with
                // the yyyyMMdd-HHmmss pattern. Any parse failure is swallowed and startTimeLong
                // stays 0.
                if (startTimeLong == 0 && ("LELIAN".equalsIgnoreCase(device.sp) || "JIMU".equalsIgnoreCase(device.sp))) {
                    try {
                        String timeCode = "";
                        if (fileName.length() > 15) {
                            timeCode = fileName.substring(3, 15);
                            Date date = sdfTimeCode.parse(timeCode);
                            startTimeLong = date.getTime();
                        }
                    } catch (Exception e) {

                    }
                }

                // For one sp and model pair, multi-camera entries still get the _P suffix but
                // their position is forced to 0.
                boolean isSingle = OemUtils.isSpIn(device, "SAMOON") && OemUtils.isModelIn(device, "AKY-EYES");

                // The branches are tried in the order video, image, audio; a file that is none of
                // these is skipped.
                if (FileUtils2.isVideoFile(fileName) && type != 1) {
                    RemoteVideo rv = new RemoteVideo();
                    // createTime prefers starttime and falls back to time. startTime is the same
                    // instant in whole seconds, e.g. 1500 ms gives 1.
                    rv.createTime = startTimeLong > 0 ? startTimeLong : timeLong;
                    rv.fileSize = fileSize;
                    rv.name = fileName;
                    rv.remoteUrl = name;
                    rv.startTime = rv.createTime / 1000;
                    rv.gpsPath = gpsPath;

                    // endTime is set only when the duration is known and positive; with -1 or 0,
                    // duration and endTime keep their defaults.
                    if (duration > 0) {
                        rv.duration = (int) duration;
                        rv.endTime = rv.startTime + rv.duration;
                    }
                    // camIndex is computed from the bare name before the _P suffix is added, so
                    // the suffix never affects the marker tests, and remoteUrl keeps the device
                    // path unchanged. For example, camera 2 gives a display name with _P2 inserted
                    // before its extension.
                    if (device.isMultiCam()) {
                        int camIndex = getCameraIndex(device, baseRspMsg.name, rv.name, j);
                        rv.postion = isSingle ? 0 : camIndex;
                        rv.name = FileUtils2.insertBeforeExtension(fileName, "_P" + camIndex);
                    }

                    // makeType 1 is set only for videos, and only under type 2.
                    if (type == 2) {
                        rv.makeType = 1;
                    }
                    list.add(rv);
                } else if (FileUtils2.isImageFile(fileName) && type != 0) {
                    RemoteFile rv = new RemoteImage();
                    rv.createTime = startTimeLong > 0 ? startTimeLong : timeLong;
                    rv.fileSize = fileSize;
                    rv.name = fileName;
                    rv.remoteUrl = name;
                    // Images get the same camera numbering and _P suffix as videos, but no
                    // startTime, duration or gpsPath.
                    if (device.isMultiCam()) {
                        int camIndex = getCameraIndex(device, baseRspMsg.name, rv.name, j);
                        rv.postion = isSingle ? 0 : camIndex;
                        rv.name = FileUtils2.insertBeforeExtension(fileName, "_P" + camIndex);
                    }
                    list.add(rv);
                } else if (FileUtils2.isAudioFile(fileName)) {
                    // Audio entries reuse RemoteVideo with makeType 10. They never get a camera
                    // suffix or gpsPath.
                    RemoteVideo rv = new RemoteVideo();
                    rv.makeType = 10;
                    rv.createTime = startTimeLong > 0 ? startTimeLong : timeLong;
                    rv.fileSize = fileSize;
                    rv.name = fileName;
                    rv.remoteUrl = name;
                    rv.startTime = rv.createTime / 1000;

                    if (duration > 0) {
                        rv.duration = (int) duration;
                        rv.endTime = rv.startTime + rv.duration;
                    }
                    list.add(rv);
                }
            }
        }
        return list;
    }

    /**
     * Publishes fileList to the album's remote resource service for the given type, after
     * optionally moving parking files into srcList. A null or empty fileList publishes a fresh
     * empty list, so listeners are still told when nothing was found.
     */
    public static void updateRemoteFileList(List<RemoteFile> srcList, List<RemoteFile> fileList, int type,
                                            Device device) {

        List<RemoteFile> newList2 = new LinkedList<>();
        if (fileList != null && !fileList.isEmpty()) {

            if (srcList != null) {
                // Parking files are pulled out only when the album feature is on and srcList is
                // present, and never for type 3. The removal goes through the iterator, so
                // fileList must be modifiable; moved entries are appended to srcList in their
                // original order.
                if (SocUtils.isAlbumEnabled(device)) {
                    //分离出parking目录下的文件，放到末尾
                    for (Iterator<RemoteFile> it = fileList.iterator(); it.hasNext(); ) {
                        RemoteFile rf = it.next();
                        if (type != 3 && DeviceHelper.isParkingFile(rf.remoteUrl)) {
                            newList2.add(rf);
                            it.remove();
                        }
                    }
                    if (!newList2.isEmpty()) {
                        srcList.addAll(newList2);
                    }
                }
            }

            // Sorting uses RemoteFile's natural ordering and happens after the parking files were
            // removed, so the published list holds only the remaining entries.
            Collections.sort(fileList);
            AlbumService albumSvc = DalterexSDK.getModule(AlbumService.class);
            albumSvc.remoteResService.remoteFileListChanged(fileList, type);
        } else {
            AlbumService albumSvc = DalterexSDK.getModule(AlbumService.class);
            albumSvc.remoteResService.remoteFileListChanged(new ArrayList<RemoteFile>(), type);
        }
    }

    /**
     * Picks devUuid in the priority Sn, then UUID, then DeviceUUID, then MacAddr; when all are
     * blank, devUuid keeps its old value. Keys are lowercased before lookup, so entries must be
     * keyed in lowercase.
     */
    public void updateDevUuid(Device device, Map<String, String> entries) {
        String wifiSSID = entries.get("Net.WIFI_AP.SSID".toLowerCase());
        String macAddr = entries.get("Camera.Menu.MacAddr".toLowerCase());
        String sn = entries.get("Camera.Menu.Sn".toLowerCase());
        String uuid = entries.get("Camera.Menu.UUID".toLowerCase());
        if (StringUtils.isBlank(uuid)) {
            uuid = entries.get("Camera.Menu.DeviceUUID".toLowerCase());
        }
        if (!StringUtils.isBlank(sn)) {
            device.devUuid = sn;
        } else if (!StringUtils.isBlank(uuid)) {
            device.devUuid = uuid;
        } else if (!StringUtils.isBlank(macAddr)) {
            device.devUuid = macAddr;
        }

        //更新固件版本
        updateFirmwareVersion(device, entries);
    }

    /**
     * Reads the battery level under the battery command's title; without that command or title
     * nothing happens. A non-numeric value throws NumberFormatException.
     */
    public void updateBattery(Device device, Map<String, String> entries) {
        Map<String, LabeledItem> itemMap = device.cmdMap.getItems();
        LabeledItem item = itemMap.get(AbsApi.DEV_GET_BATTERY_STATUS.name());
        if (item == null || StringUtils.isBlank(item.title)) {
            return;
        }
        String batteryDisplay = entries.get(item.title.toLowerCase());
        if (!StringUtils.isBlank(batteryDisplay)) {
            int batCap = Integer.valueOf(batteryDisplay);
            device.status.setBatteryCapactiy(batCap);
            if (batCap >= 100) {
                device.status.setBatteryStatus(0);
            }
            // Levels are bucketed: 75 and above give status 5, 50 to 74 give 1, 25 to 49 give 2,
            // and 0 to 24 give 3. A negative level leaves the earlier status; e.g. 60 gives 1.
            if (batCap >= 75) {
                device.status.setBatteryStatus(5);
            } else if (batCap >= 50) {
                device.status.setBatteryStatus(1);
            } else if (batCap >= 25) {
                device.status.setBatteryStatus(2);
            } else if (batCap >= 0) {
                device.status.setBatteryStatus(3);
            }

            // The event is posted for every reading that was present, whatever its level.
            EventBus.getDefault().post(new CameraEBusMsg<Device>(CameraEBusMsg.DEVICE_BATTARY_EXHAUSTED, device));
        }
    }

    /**
     * Sets the stream transport and preview stream type from the RTSP keys and, for some av
     * values, fills the camera-switch options in device.params. It stores the raw av and camId as
     * originAv and originCamId, which handleRearStatus later reads.
     */
    public void handleRtspPreview(Device device, Map<String, String> entries) {
        String streamTransport = entries.get("Camera.Preview.RTSP.over".toLowerCase());
        if (!StringUtils.isBlank(streamTransport)) {
            FileLogger.verbose(TAG, "Camera.Preview.RTSP.over = " + streamTransport);
            // tcp in any letter case is kept as written, so TCP stays TCP; every other value
            // becomes udp.
            if (streamTransport.equalsIgnoreCase("tcp")) {
                device.streamTransport = streamTransport;
            } else {
                device.streamTransport = "udp";//流协议:TCP or UDP
            }

        }
        String av = entries.get("Camera.Preview.RTSP.av".toLowerCase());
        String camId = entries.get("Camera.Preview.Source.1.Camid".toLowerCase());
        DeviceParamInfo info = device.params;
        // These are stored even when null, so a reply without these keys clears the previous
        // values.
        info.originAv = av;
        info.originCamId = camId;
        // useAvParam turns false only for a slash-separated av. In every other case, a device set
        // up earlier for av-based switching is folded back to one camera below.
        boolean useAvParam = true;
        if (!StringUtils.isBlank(av)) {
            switch (av) {
                case "1":
                    device.streamType = "av1";//一个前摄,一个后摄,以av命令预览,av命令的值=1
                    break;
                case "2":
                    device.streamType = "v1";//一个前摄,一个后摄,以v命令预览,v命令的值=1
                    break;
                case "3":
                    device.streamType = "av2";//一个前摄,一个后摄,以av命令预览,av命令的值=2
                    break;
                case "4":
                    device.streamType = "av4";//单路预览
                    break;
                case "5":
                    device.streamType = "v3";//一个前摄,一个后摄,以v命令预览,v命令的值=3
                    break;
                case "6":
                    device.streamType = "v2";//一个前摄,一个后摄,以v命令预览,v命令的值=2
                    break;
                case "7":
                    // Value 7 takes its option list from the camera-switch command items and
                    // previews with av 4 or 5. camNumIndex is 1 only when camId is rear, ignoring
                    // case; otherwise it is 0.
                    LabeledItem item = device.cmdMap.getItems().get(AbsApi.Media_Play_SwitchCamera.name());
                    info.camNumOptions = item.items;
                    info.camOnlineOptions = new boolean[]{true, true, false};//只支持前后摄像头的切换
                    info.camPreviewParams = new String[]{"4", "5"};//av请求参数
                    if (StringUtils.isBlank(camId) || !camId.equalsIgnoreCase("rear")) {
                        info.camNumIndex = 0;
                    } else {
                        info.camNumIndex = 1;//获取当前前后摄像头所处选项位置
                    }

                    break;
            }
            // A slash list such as "4/5" names the av value for each camera. Two parts give front
            // and rear. Three or more give front, rear, mid and then the raw part itself for every
            // later slot, e.g. "4/5/6/8" gives front, rear, mid, 8, all online. Such a value
            // matches none of the switch cases above.
            if (av.contains("/")) {
                String[] camidArray = av.split("/");
                if (camidArray.length == 2) {
                    info.camNumOptions = new String[]{"front", "rear"};
                    info.camOnlineOptions = new boolean[]{true, true, false};//只支持前后摄像头的切换
                    info.camPreviewParams = camidArray;//av请求参数
                    info.isUseRtspAvAsMutilCamera = true;
                    if (StringUtils.isBlank(camId) || !camId.equalsIgnoreCase("rear")) {
                        info.camNumIndex = 0;
                    } else {
                        info.camNumIndex = 1;//获取当前前后摄像头所处选项位置
                    }
                } else if (camidArray.length >= 3) {
                    info.camPreviewParams = camidArray;//av请求参数
                    info.isUseRtspAvAsMutilCamera = true;
                    info.camNumOptions = new String[camidArray.length];
                    info.camNumOptions[0] = "front";
                    info.camNumOptions[1] = "rear";
                    info.camNumOptions[2] = "mid";
                    info.camOnlineOptions = new boolean[camidArray.length];
                    for (int i = 0; i < camidArray.length; i++) {
                        info.camOnlineOptions[i] = true;
                        if (i > 2) {
                            info.camNumOptions[i] = camidArray[i];//av请求参数
                        }
                    }
                    if (!StringUtils.isBlank(camId)) {
                        // camNumIndex is left unchanged when camId is blank; otherwise it becomes
                        // the position DeviceParamInfo.indexOf finds for camId among the options.
                        info.camNumIndex = DeviceParamInfo.indexOf(info.camNumOptions, camId);
                    }
                }
                useAvParam = false;
            }
        }
        // When an earlier reply set up av-based switching but this one has no slash list, every
        // camera after the first is marked offline and the first is selected; e.g. {true, true,
        // false} becomes {true, false, false}.
        if (info.isUseRtspAvAsMutilCamera && useAvParam && info.camOnlineOptions != null) {
            for (int i = 1; i < info.camOnlineOptions.length; i++) {
                info.camOnlineOptions[i] = false;
            }
            info.camNumIndex = 0;
        }
        FileLogger.verbose(TAG, "ouli " + "Camera.Preview.RTSP.av " + av + " ----> streamType:" + device.streamType);

    }

    /**
     * Derives camera options and online flags from RearStarus. If handleRtspPreview already set up
     * av-based switching, that setup is left alone. The FRM, FR and FM cases share the slots
     * front, rear, mid and differ only in which slots are online.
     */
    public void handleRearStatus(Device device, Map<String, String> entries) {
        if (device.params.isUseRtspAvAsMutilCamera) {
            return;
        }
        String rearStatus = entries.get("Camera.Menu.RearStarus".toLowerCase());
        if (StringUtils.isBlank(rearStatus)) {
            return;
        }
        DeviceParamInfo info = device.params;
        Map<String, LabeledItem> map = device.cmdMap.getItems();
        boolean[] oldOptions = info.camOnlineOptions;
        // A pipe list such as "front|rear" becomes the option names themselves, all online;
        // camNumIndex and the preview params are not touched in this case.
        if (rearStatus.contains("|")) {
            info.camNumOptions = rearStatus.split("\\|");//根据命令值决定是否有滑动选项
            info.camOnlineOptions = new boolean[info.camNumOptions.length];
            for (int i = 0; i < info.camNumOptions.length; i++) {
                info.camOnlineOptions[i] = true;
            }
        } else if (rearStatus.equalsIgnoreCase("ON")) {
            // -1 marks that no camera was chosen yet; an existing choice is kept.
            if (info.camNumIndex == -1) {//首次
                info.camNumIndex = 0;//获取前后摄像头选项的位置
            }
            LabeledItem item = map.get(AbsApi.Media_Play_SwitchCamera.name());
            info.camNumOptions = item.items;//根据命令值决定是否有滑动选项
            info.camOnlineOptions = new boolean[]{true, true, false};//只支持前后摄像头的切换
        } else if (rearStatus.equalsIgnoreCase("FRM") || rearStatus.equalsIgnoreCase("FMR")) {
            info.camNumOptions = new String[]{"front", "rear", "mid"};//根据命令值决定是否有滑动选项
            info.camOnlineOptions = new boolean[]{true, true, true};
            // In the FRM, FR and FM cases, the av preview values 4, 5 and 6 apply only when the
            // last RTSP av value was 7; otherwise the preview params are cleared. The selection
            // follows originCamId and falls back to front when originCamId names none of the
            // three.
            info.camPreviewParams = "7".equals(info.originAv) ? new String[]{"4", "5", "6"} : null;//av请求参数
            info.camNumIndex = DeviceParamInfo.indexOf(device.params.camNumOptions, info.originCamId);//获取前后摄像头选项的位置
            if (info.camNumIndex == -1) {
                info.camNumIndex = 0;
            }
        } else if (rearStatus.equalsIgnoreCase("FR")) {
            info.camNumOptions = new String[]{"front", "rear", "mid"};//根据命令值决定是否有滑动选项
            info.camOnlineOptions = new boolean[]{true, true, false};
            info.camPreviewParams = "7".equals(info.originAv) ? new String[]{"4", "5", "6"} : null;//av请求参数
            info.camNumIndex = DeviceParamInfo.indexOf(device.params.camNumOptions, info.originCamId);//获取前后摄像头选项的位置
            if (info.camNumIndex == -1) {
                info.camNumIndex = 0;
            }
        } else if (rearStatus.equalsIgnoreCase("FM")) {
            info.camNumOptions = new String[]{"front", "rear", "mid"};//根据命令值决定是否有滑动选项
            info.camOnlineOptions = new boolean[]{true, false, true};
            info.camPreviewParams = "7".equals(info.originAv) ? new String[]{"4", "5", "6"} : null;//av请求参数
            info.camNumIndex = DeviceParamInfo.indexOf(device.params.camNumOptions, info.originCamId);//获取前后摄像头选项的位置
            if (info.camNumIndex == -1) {
                info.camNumIndex = 0;
            }
        } else if (rearStatus.equalsIgnoreCase("OFF")) {
            // OFF keeps the existing option names but marks only the first camera online and
            // selects it.
            info.camOnlineOptions = new boolean[]{true, false, false};//只支持前后摄像头的切换
            info.camNumIndex = 0;
            info.camPreviewParams = null;//av请求参数
        }

        // No event is sent on the first call, when there were no earlier flags, nor when the value
        // matched no case, because the flags then stay the same array. With equal lengths, one
        // event is posted per flag that changed, so two changes give two events; a change of
        // length gives exactly one.
        if (oldOptions != null && info.camOnlineOptions != null) {
            if (oldOptions.length == info.camOnlineOptions.length) {
                // 每个变化的选项都发送一次通知
                for (int i = 0; i < info.camOnlineOptions.length; i++) {
                    if (oldOptions[i] != info.camOnlineOptions[i]) {
                        EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEV_CAM_NUM_STATUS_CHANGED, rearStatus));
                    }
                }
            } else {
                EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEV_CAM_NUM_STATUS_CHANGED, rearStatus));
            }
        }
    }

    public void handleIgnoredWithGps(Device device, Map<String, String> entries, BaseRspMsg baseRspMsg) {

    }

    public void handleIgnoredPair(Device device, BaseRspMsg baseRspMsg, BaseRspMsg baseRspMsg2) {

    }

    public void handleIgnoredSingle(Device device, BaseRspMsg baseRspMsg) {

    }

    /**
     * Applies a full settings reply to device.params, the device's command items, the setting
     * table and the app config. Most settings repeat one step: find the AbsApi command, read the
     * reply under its lowercased title, then store either an index into the matching option array
     * or 1, 0 or -1 for ON, OFF or anything else. Blank or missing values leave the old setting
     * untouched.
     */
    public void updateDeviceParams(Device device, Map<String, String> map, BaseRspMsg rsp) {
        DeviceParamInfo info = device.params;
        Map<String, LabeledItem> itemMap = device.cmdMap.getItems();


        // 设备更新信息
        updateDeviceInfo(device, map);


        // In one app mode, a device that reports no ssid gets its WiFi settings hidden in the
        // shared WiFi state kept for that device.
        if (DalterexSDK.appMode == AppMode.theta && StringUtils.isBlank(map.get("Camera.Menu.ssid".toLowerCase()))) {
            ServiceLocator.getInstance().wifiStates.get(device).hideWifiSettings = true;
        }

        // 根据存储状态 更新SD卡命令
        String sd0 = map.get("Camera.Menu.SD0".toLowerCase());
        String sdinfo = map.get("Camera.Menu.SDInfo".toLowerCase());
        // A device that reports SD0 without SDInfo gets an SD status query command that reads SD0;
        // the literal text null counts as absent. The entry replaces any existing one, and the
        // storage-state step further down checks for it.
        if (!StringUtils.isBlank(sd0) && !"null".equalsIgnoreCase(sd0) && StringUtils.isBlank(sdinfo)) {
            itemMap.put(
                    AbsApi.DEV_SDCARD_STATUS_QUERY.name(),
                    new LabeledItem("get&property=Camera.Menu.SD0", "Camera.Menu.SD0")
            );
        }

        // 更新录像分辨率
        LabeledItem item = itemMap.get(AbsApi.Config_Video_RecordResolution.name());
        if (item != null && !StringUtils.isBlank(item.title)) {
            String videoGraphicQC = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(videoGraphicQC)) {
                // The resolution is matched by name against videoGraphicQCOptions, which
                // handleRecordResolutionCapability fills.
                selectVideoGraphicQc(videoGraphicQC, info);
            }
        }

        // 更新录像编码格式
        item = itemMap.get(AbsApi.Config_Video_ENC.name()); //编码
        if (item != null && !StringUtils.isBlank(item.title)) {
            String encode = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(encode)) {
                int encodeIndex = DeviceParamInfo.indexOf(info.videoEncodeOptions, encode);
                // Encode format, image size and G-sensor level fall back to the first option (0)
                // when the value matches no option.
                info.videoEncode = encodeIndex == -1 ? 0 : encodeIndex;
            }
        }

        // 拍照分辨率
        item = itemMap.get(AbsApi.Config_Snapshot_ImageSize.name());
        if (item != null && !StringUtils.isBlank(item.title)) {
            String imageSize = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(imageSize)) {
                int imageSizeIndex = DeviceParamInfo.indexOf(info.captureResolutionOptions, imageSize);
                info.captureResolution = imageSizeIndex == -1 ? 0 : imageSizeIndex;
            }
        }

        // 更新g-sensor灵敏度
        item = itemMap.get(AbsApi.Config_Snapshot_SensorLevel.name());//G-sensor灵敏度
        if (item != null && !StringUtils.isBlank(item.title)) {
            String gsensor = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(gsensor)) {
                int gsensorIndex = DeviceParamInfo.indexOf(info.gSensorOptions, gsensor);
                info.gSensor = gsensorIndex == -1 ? 0 : gsensorIndex;
            }
        }

        // 停车g-sensor命令
        item = itemMap.get(AbsApi.Config_Parking_Sensor.name()); //停车G-sensor灵敏度
        if (item != null && !StringUtils.isBlank(item.title)) {
            String parkingSensor = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(parkingSensor)) {
                // From here on, index settings store what DeviceParamInfo.indexOf returns as is,
                // with no fallback to the first option.
                info.parkingSensor = DeviceParamInfo.indexOf(info.parkingSensorOptions, parkingSensor);
            }
        }

        // 抗闪烁
        item = itemMap.get(AbsApi.Config_ANTI_FLICKER.name()); //AE抗闪烁
        if (item != null && !StringUtils.isBlank(item.title)) {
            String antiFlicker = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(antiFlicker)) {
                info.antiFlicker = DeviceParamInfo.indexOf(info.antiFlickerOptions, antiFlicker);
            }
        }

        // 全局曝光值
        item = itemMap.get(AbsApi.Config_Video_Exposure.name()); //EV值
        if (item != null && !StringUtils.isBlank(item.title)) {
            String movieExposure = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(movieExposure)) {
                info.movieExposure = DeviceParamInfo.indexOf(info.movieExposureOptions, movieExposure);
            }
        }

        // 格式化
        item = itemMap.get(AbsApi.Config_format_type.name());
        if (item != null && !StringUtils.isBlank(item.title)) {
            String formatType = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(formatType)) {
                info.formateType = DeviceParamInfo.indexOf(info.formateTypeOptions, formatType);
            }
        }

        // 宽动态
        item = itemMap.get(AbsApi.Config_Video_WideDynamic.name()); //宽动态
        if (item != null && !StringUtils.isBlank(item.title)) {
            String wdrSwitch = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(wdrSwitch)) {
                // ON gives 1, OFF gives 0 and any other text gives -1; the switches below follow
                // the same rule unless noted.
                info.wdrSwitch = wdrSwitch.equalsIgnoreCase("ON") ? 1 : (wdrSwitch.equalsIgnoreCase("OFF") ? 0 : -1);
            }
        }

        // 更新麦克风状态
        item = itemMap.get(AbsApi.Config_Voice_Microphone.name()); //麦克风开关
        if (item != null && !StringUtils.isBlank(item.title)) {
            String voiceMicrophone = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(voiceMicrophone)) {
                info.voiceMicrophone = voiceMicrophone.equalsIgnoreCase("ON") ? 1 : (voiceMicrophone.equalsIgnoreCase("OFF") ? 0 : -1);
            }
        }

        // 全镜像状态
        item = itemMap.get(AbsApi.Config_Video_ALL_MIRROR.name()); //全镜像
        if (item != null && !StringUtils.isBlank(item.title)) {
            String allMirrorMode = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(allMirrorMode)) {
                info.allMirrorMode = allMirrorMode.equalsIgnoreCase("ON") ? 1 : (allMirrorMode.equalsIgnoreCase("OFF") ? 0 : -1);
            }
        }

        // 上下翻转
        item = itemMap.get(AbsApi.Config_Video_Vertical_FLIP.name()); // 上下翻转
        if (item != null && !StringUtils.isBlank(item.title)) {
            String verticalFlip = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(verticalFlip)) {
                info.verticalMirrorMode = verticalFlip.equalsIgnoreCase("ON") ? 1 : (verticalFlip.equalsIgnoreCase("OFF") ? 0 : -1);
            }
        }


        // 录像分段时长
        item = itemMap.get(AbsApi.Config_Video_FileDuration.name());
        if (item != null && !StringUtils.isBlank(item.title)) {
            String fileDuration = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(fileDuration)) {
                info.recordFileDuration = DeviceParamInfo.indexOf(info.recordFileDurationOptions, fileDuration);
            }
        }

        // 电压等级
        item = itemMap.get(AbsApi.Config_Volgate_level_items.name());
        if (item != null && !StringUtils.isBlank(item.title)) {
            String voltage = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(voltage)) {
                info.voltageIndex = DeviceParamInfo.indexOf(info.voltageOptions, voltage);
            }
        }

        // 提示音开关
        item = itemMap.get(AbsApi.Config_Voice_Tone.name());
        if (item != null && !StringUtils.isBlank(item.title)) {
            String tone = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(tone)) {
                info.toneSwitch = tone.equalsIgnoreCase("ON") ? 1 : (tone.equalsIgnoreCase("OFF") ? 0 : -1);
            }
        }

        // 开机声音
        item = itemMap.get(AbsApi.Config_Voice_StartUp.name());
        if (item != null && !StringUtils.isBlank(item.title)) {
            String startupVoiceSwitch = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(startupVoiceSwitch)) {
                info.startupVoiceSwitch = startupVoiceSwitch.equalsIgnoreCase("ON") ? 1 : (startupVoiceSwitch.equalsIgnoreCase("OFF") ? 0 : -1);
            }
        }

        // 语音控制
        item = itemMap.get(AbsApi.Config_Voice_Ctrl_Switch.name());
        if (item != null && !StringUtils.isBlank(item.title)) {
            String voiceCtrlSwitch = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(voiceCtrlSwitch)) {
                info.voiceCtrlSwitch = voiceCtrlSwitch.equalsIgnoreCase("ON") ? 1 : (voiceCtrlSwitch.equalsIgnoreCase("OFF") ? 0 : -1);
            }
        }

        // 显示模式
        item = itemMap.get(AbsApi.Config_Video_DisplayMode.name());
        if (item != null && !StringUtils.isBlank(item.title)) {
            String displayMode = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(displayMode)) {
                info.displayMode = DeviceParamInfo.indexOf(info.displayModeOptions, displayMode);
            }
        }

        // 屏幕亮度
        item = itemMap.get(AbsApi.Config_Device_ScreenLight.name());
        if (item != null && !StringUtils.isBlank(item.title)) {
            String screenLight = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(screenLight)) {
                info.screenLight = DeviceParamInfo.indexOf(info.screenLightOptions, screenLight);
            }
        }

        // 息屏时间
        item = itemMap.get(AbsApi.Config_Device_ScreenSaverDuration.name());
        if (item != null && !StringUtils.isBlank(item.title)) {
            String autoScreenSaverDuration = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(autoScreenSaverDuration)) {
                info.autoScreenSaverDuration = DeviceParamInfo.indexOf(info.autoScreenSaverDurationOptions, autoScreenSaverDuration);
            }
        }

        // 音量
        item = itemMap.get(AbsApi.Config_Voice_SpeakerLevel.name());
        if (item != null && !StringUtils.isBlank(item.title)) {
            String voiceSpeaker = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(voiceSpeaker)) {
                // Volume is the one setting matched with indexOfIntRang instead of indexOf.
                info.voiceSpeaker = DeviceParamInfo.indexOfIntRang(info.voiceSpeakerOptions, voiceSpeaker, true);
            }
        }


        // 录像水印
        item = itemMap.get(AbsApi.Config_Video_Watermark.name()); // 日期水印开关
        if (item != null && !StringUtils.isBlank(item.title)) {
            String watermark = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(watermark)) {
                info.videoOsd = watermark.equalsIgnoreCase("ON") ? 1 : (watermark.equalsIgnoreCase("OFF") ? 0 : -1);
            }
        }

        // 录像水印内容
        item = itemMap.get(AbsApi.Config_Video_Watermark_Items.name()); //水印条目
        if (item != null && !StringUtils.isBlank(item.title)) {
            String videoOsdItem = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(videoOsdItem)) {
                info.videoOsdItem = DeviceParamInfo.indexOf(info.videoOsdItemOptions, videoOsdItem);
            }
        }

        // 直播水印
        String displayLiveOsd = map.get("Camera.Menu.DisplayLiveOSD".toLowerCase());
        if (!StringUtils.isBlank(displayLiveOsd)) {
            // Unlike the other switches, anything but ON gives -1 here, never 0.
            info.displayLiveOSD = displayLiveOsd.equalsIgnoreCase("ON") ? 1 : -1;
        }

        // 速度水印
        item = itemMap.get(AbsApi.Config_Video_OSD_Speed.name());
        if (item != null && !StringUtils.isBlank(item.title)) {
            String osdSpeed = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(osdSpeed)) {
                info.osdSpeed = osdSpeed.equalsIgnoreCase("ON") ? 1 : (osdSpeed.equalsIgnoreCase("OFF") ? 0 : -1);
            }
        }

        // 紧急录像加锁
        item = itemMap.get(AbsApi.Config_Video_Emr_Rec_Lock.name()); //EMR 加锁
        if (item != null && !StringUtils.isBlank(item.title)) {
            String emrRecLockSwitch = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(emrRecLockSwitch)) {
                // The emergency-record lock maps anything but ON to 0, so this step never stores
                // -1.
                info.emrRecLockSwitch = emrRecLockSwitch.equalsIgnoreCase("ON") ? 1 : 0;
            }
        }

        // 自动关机
        item = itemMap.get(AbsApi.Config_PowerOff_Delay.name()); //Power off delay
        if (item != null && !StringUtils.isBlank(item.title)) {
            String autoPowerOffDuration = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(autoPowerOffDuration)) {
                info.autoPowerOffDuration = DeviceParamInfo.indexOf(info.autoPowerOffDurationOptions, autoPowerOffDuration);
            }
        }

        // 停车监控
        item = itemMap.get(AbsApi.Config_Parking_Guard.name()); //parking
        if (item != null && !StringUtils.isBlank(item.title)) {
            String parkProtect = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(parkProtect)) {
                info.parkProtect = parkProtect.equalsIgnoreCase("ON") ? 1 : (parkProtect.equalsIgnoreCase("OFF") ? 0 : -1);
            }
        }


        // 停车录像帧率
        item = itemMap.get(AbsApi.Config_Parking_RecFrame.name());
        if (item != null && !StringUtils.isBlank(item.title)) {
            String timelapseRecFrameRate = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(timelapseRecFrameRate)) {
                info.timelapseRecFrameRate = DeviceParamInfo.indexOf(info.timelapseRecFrameRateOptions, timelapseRecFrameRate);
            }
        }

        // 移动检测
        item = itemMap.get(AbsApi.Config_Motion_Detect.name());
        if (item != null && !StringUtils.isBlank(item.title)) {
            String motionDetect = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(motionDetect)) {
                info.motionDetect = DeviceParamInfo.indexOf(info.motionDetectOptions, motionDetect);
            }
        }

        // 移动侦测
        item = itemMap.get(AbsApi.Config_Video_MotionCheck.name()); //移动侦测
        if (item != null && !StringUtils.isBlank(item.title)) {
            String motionCheck = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(motionCheck)) {
                info.motionCheck = motionCheck.equalsIgnoreCase("ON") ? 1 : (motionCheck.equalsIgnoreCase("OFF") ? 0 : -1);
            }
        }

        // 状态灯开关
        item = itemMap.get(AbsApi.Config_Status_Led_Switch.name());
        if (item != null && !StringUtils.isBlank(item.title)) {
            String statusLedSwitch = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(statusLedSwitch)) {
                info.statusLedSwitch = statusLedSwitch.equalsIgnoreCase("ON") ? 1 : (statusLedSwitch.equalsIgnoreCase("OFF") ? 0 : -1);
            }
        }

        // 红外模式
        item = itemMap.get(AbsApi.Config_IR_Model.name());
        if (item != null && !StringUtils.isBlank(item.title)) {
            String irSwitch = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(irSwitch)) {
                info.irSwitch = DeviceParamInfo.indexOf(info.irSwitchOptions, irSwitch);
            }
        }

        // ADAS选项
        item = itemMap.get(AbsApi.Config_ALARM_ADAS_ITEMS.name());
        if (item != null && !StringUtils.isBlank(item.title)) {
            String adasItem = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(adasItem)) {
                info.adasItem = DeviceParamInfo.indexOf(info.adasItemOptions, adasItem);
            }
        }

        // 循环录像
        item = itemMap.get(AbsApi.Config_Cycle_Rec_Switch.name());
        if (item != null && !StringUtils.isBlank(item.title)) {
            String cycleRecSwitch = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(cycleRecSwitch)) {
                info.cycleRecSwitch = cycleRecSwitch.equalsIgnoreCase("ON") ? 1 : (cycleRecSwitch.equalsIgnoreCase("OFF") ? 0 : -1);
            }
        }

        // 停车录像时长
        item = itemMap.get(AbsApi.Config_Parking_DurationLimit.name());
        if (item != null && !StringUtils.isBlank(item.title)) {
            String timelapseRecDuration = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(timelapseRecDuration)) {
                info.timelapseRecDuration = DeviceParamInfo.indexOf(info.timelapseRecDurationOption, timelapseRecDuration);
            }
        }

        // 停车模式
        item = itemMap.get(AbsApi.Config_Parking_Mode.name());
        if (item != null && !StringUtils.isBlank(item.title)) {
            String parkMode = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(parkMode)) {
                info.parkMode = DeviceParamInfo.indexOf(info.parkModeOptions, parkMode);
            }
        }

        // 测速单位
        item = itemMap.get(AbsApi.Config_UNIT_SPEED.name());
        if (item != null && !StringUtils.isBlank(item.title)) {
            String speedUnit = map.get(item.title.toLowerCase());
            // When the command's own key is missing from the reply but the SpeedUnit key is
            // present, the shared command item is rewritten in place to the SpeedUnit property.
            // Later reads and sets of this command then use the new key.
            if (StringUtils.isBlank(speedUnit)) {
                String tmp = map.get("Camera.Menu.SpeedUnit".toLowerCase());
                if (!StringUtils.isBlank(tmp)) {
                    item.name = "set&property=SpeedUnit&value=";
                    item.title = "Camera.Menu.SpeedUnit";
                    speedUnit = map.get("Camera.Menu.SpeedUnit".toLowerCase());
                }
            }
            if (!StringUtils.isBlank(speedUnit)) {
                info.speedUnit = DeviceParamInfo.indexOf(info.speedUnitOptions, speedUnit);
                // The label at the matched index is written to the app config and saved only when
                // it differs, ignoring case, from the stored unit. An unmatched value writes
                // nothing.
                if (info.speedUnit >= 0) {
                    String speedUnitTemp = info.speedUnitLabels[info.speedUnit];
                    if (!StringUtils.isBlank(speedUnitTemp)) {
                        if (!speedUnitTemp.equalsIgnoreCase(DalterexSDK.configMgr.config.getSpeedUnit())) {
                            DalterexSDK.configMgr.config.setSpeedUnit(speedUnitTemp);
                            ConfigMgr configMgr = DalterexSDK.configMgr;
                            configMgr.configDao.save(configMgr.config);
                        }
                    }
                }
            }
        }

        // wifi密码
        item = itemMap.get(AbsApi.Manage_Wifi_Password.name());
        if (item != null && !StringUtils.isBlank(item.title)) {
            String wifiPwd = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(wifiPwd)) {
                // The password is compared case-sensitively, and the device is saved only when it
                // changed.
                if (!wifiPwd.equals(device.wifiPwd)) {//保存
                    device.wifiPwd = wifiPwd;
                    CameraService cameraSvc = DalterexSDK.getModule(CameraService.class);
                    cameraSvc.devDao.save(device);
                }

            }
        }

        // 存储状态
        LabeledItem sdstate = itemMap.get(AbsApi.DEV_SDCARD_STATUS_QUERY.name());//SD卡状态
        LabeledItem sdstate1 = itemMap.get(AbsApi.DEV_SDCARD_STATUS_QUERY1.name());//SD卡状态
        if ((sdstate != null && !StringUtils.isBlank(sdstate.title)) || (sdstate1 != null && !StringUtils.isBlank(sdstate1.title))) {
            // The SD status is parsed here only while sdcardState is 0; in any other state this
            // step does nothing.
            if (device.status.sdcardState == 0) {
                handleSdcardStatus(device, map);
            }
        }

        // 车灯提醒开关
        item = itemMap.get(AbsApi.Config_HeadLight_Alert.name());
        if (item != null && !StringUtils.isBlank(item.title)) {
            String headLightAlert = map.get(item.title.toLowerCase());
            FileLogger.verbose(TAG, "Config_HeadLight_Alert value = " + headLightAlert);
            if (!StringUtils.isBlank(headLightAlert)) {
                info.headLightAlert = headLightAlert.equalsIgnoreCase("ON") ? 1 : (headLightAlert.equalsIgnoreCase("OFF") ? 0 : -1);
            }
        }

        // 格式化提醒
        item = itemMap.get(AbsApi.Config_Format_Alert.name());
        if (item != null && !StringUtils.isBlank(item.title)) {
            String formatAlert = map.get(item.title.toLowerCase());
            FileLogger.verbose(TAG, "Config_Format_Alert value = " + formatAlert);
            if (!StringUtils.isBlank(formatAlert)) {
                info.formatAlert = formatAlert.equalsIgnoreCase("ON") ? 1 : (formatAlert.equalsIgnoreCase("OFF") ? 0 : -1);
            }
        }


        // 疲劳驾驶
        item = itemMap.get(AbsApi.Config_Driving_Fatigue.name());
        if (item != null && !StringUtils.isBlank(item.title)) {
            String fatigueDuration = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(fatigueDuration)) {
                info.drivingFatigueDuration = DeviceParamInfo.indexOf(info.drivingFatigueDurationOptions, fatigueDuration);
            }
        }

        // 同步日期
        item = itemMap.get(AbsApi.Config_PHONE_SYNC_DATE.name());
        if (item != null && !StringUtils.isBlank(item.title)) {
            String phoneSyncDate = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(phoneSyncDate)) {
                info.phoneSyncDateSwitch = phoneSyncDate.equalsIgnoreCase("ON") ? 1 : (phoneSyncDate.equalsIgnoreCase("OFF") ? 0 : -1);
            }
        }

        // 麦克风灵敏度
        item = itemMap.get(AbsApi.Config_Microphone_Record_Sentivity.name());
        if (item != null && !StringUtils.isBlank(item.title)) {
            String micSensitivity = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(micSensitivity)) {
                info.micSensitivity = DeviceParamInfo.indexOf(info.micSensitivityOptions, micSensitivity);
            }
        }

        // 倾斜快照开关
        item = itemMap.get(AbsApi.Config_Tilt_Snapshoot.name());
        if (item != null && !StringUtils.isBlank(item.title)) {
            String tiltSnapshootSwitch = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(tiltSnapshootSwitch)) {
                info.tiltSnapshootSwitch = tiltSnapshootSwitch.equalsIgnoreCase("ON") ? 1 : (tiltSnapshootSwitch.equalsIgnoreCase("OFF") ? 0 : -1);
            }
        }

        // 测速快照开关
        item = itemMap.get(AbsApi.Config_ALARM_SpeedCam.name());
        if (item != null && !StringUtils.isBlank(item.title)) {
            String speedSnapshootSwitch = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(speedSnapshootSwitch)) {
                info.speedSnapshotSwitch = speedSnapshootSwitch.equalsIgnoreCase("ON") ? 1 : (speedSnapshootSwitch.equalsIgnoreCase("OFF") ? 0 : -1);
            }
        }

        // 外部存储录像开关
        item = itemMap.get(AbsApi.Config_Enable_external_storage.name());
        if (item != null && !StringUtils.isBlank(item.title)) {
            String externalRecSwitch = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(externalRecSwitch)) {
                info.externalRecSwitch = externalRecSwitch.equalsIgnoreCase("ON") ? 1 : (externalRecSwitch.equalsIgnoreCase("OFF") ? 0 : -1);
            }
        }

        // 电子狗开关
        item = itemMap.get(AbsApi.Config_EDOG_SWITCH.name());
        if (item != null && !StringUtils.isBlank(item.title)) {
            String edogSwitch = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(edogSwitch)) {
                info.edogSwitch = edogSwitch.equalsIgnoreCase("ON") ? 1 : (edogSwitch.equalsIgnoreCase("OFF") ? 0 : -1);
            }
        }

        // 时区
        item = itemMap.get(AbsApi.Config_Time_Zone.name());
        if (item != null && !StringUtils.isBlank(item.title)) {
            String timeZone = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(timeZone)) {
                info.timeZone = DeviceParamInfo.indexOf(info.timeZoneOptions, timeZone);
            }
        }

        // 时间格式
        item = itemMap.get(AbsApi.Basic_Device_SetTimeFormat.name());
        if (item != null && !StringUtils.isBlank(item.title)) {
            String timeFormat = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(timeFormat)) {
                info.timeFormat = DeviceParamInfo.indexOf(info.timeFormatOptions, timeFormat);
                if (DalterexSDK.appMode == AppMode.theta) {
                    int index = info.timeFormat;
                    // In one app mode, the time format index maps into the config's format list
                    // shifted by one. Index 0 or -1 gives an empty format, and index 2 gives the
                    // list's second entry.
                    String time = (index > 0) ? DalterexSDK.configMgr.getTimeFormates().get(index - 1) : "";
                    DalterexSDK.configMgr.setTimeFormat(time);
                }
            }
        }

        // 语言
        item = itemMap.get(AbsApi.Basic_Device_SetLanguage.name());
        if (item != null && !StringUtils.isBlank(item.title)) {
            String language = map.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(language)) {
                info.language = DeviceParamInfo.indexOf(info.languageOptions, language);
            }
        }

        // 更新设置项
        if (DalterexSDK.settingTable != null) {
            Map<Integer, SettingItem> itemsMap = DalterexSDK.settingTable.getAllItems();
            for (Map.Entry<Integer, SettingItem> entry : itemsMap.entrySet()) {
                SettingItem settingItem = entry.getValue();
                // Each setting-table entry is read under its own lowercased key. Any entry whose
                // value is present marks the menu item changed before its selection is updated.
                String val = map.get(settingItem.key.toLowerCase());
                if (!StringUtils.isBlank(val)) {
                    device.cmdMap.onItemChanged(settingItem); // 更新菜单
                    boolean useClickToggle = false;
                    // A two-option entry whose options are ON and OFF, in either order, is a
                    // toggle. Its selectedIndex is 1 for ON and 0 for OFF whatever the option
                    // order, so options {ON, OFF} with value ON still give 1.
                    if (settingItem.options != null && settingItem.options.length == 2 &&
                            (
                                    settingItem.options[0].equalsIgnoreCase("ON") || settingItem.options[1].equalsIgnoreCase("ON")
                            ) &&
                            (
                                    settingItem.options[0].equalsIgnoreCase("OFF") || settingItem.options[1].equalsIgnoreCase("OFF")
                            )
                    ) {
                        useClickToggle = true;
                    }
                    if (settingItem.options != null) {
                        if (useClickToggle) {
                            settingItem.value = val;
                            settingItem.selectedIndex = settingItem.value.equalsIgnoreCase("ON") ? 1 : (settingItem.value.equalsIgnoreCase("OFF") ? 0 : -1);
                        } else {
                            // Other option lists store the match position found by
                            // DeviceParamInfo.indexOf.
                            settingItem.selectedIndex = DeviceParamInfo.indexOf(settingItem.options, val);
                        }
                    } else {
                        // Input entries keep the raw text with index 0; entries that have no
                        // options and are not input use the ON, OFF, -1 rule.
                        if (settingItem.type == SettingItem.TYPE_INPUT) {
                            settingItem.selectedIndex = 0;
                            settingItem.value = val;
                        } else {
                            settingItem.selectedIndex = val.equalsIgnoreCase("ON") ? 1 : (val.equalsIgnoreCase("OFF") ? 0 : -1);
                        }
                    }
                } else if (val != null && settingItem.type == SettingItem.TYPE_INPUT) {
                    settingItem.selectedIndex = 0;
                }
            }

            // For one sp, a menu of type AiSettingMenu also receives the whole reply map.
            if ("KAIYI".equals(device.sp)) {
                SettingPage caim = device.cmdMap;
                if (caim instanceof AiSettingMenu) {
                    ((AiSettingMenu) caim).applyValues(map);
                }
            }
        }


        // Rear status is handled after the setting table, and before the mirror steps below, which
        // read the camera options it may set.
        String rearStatus = map.get("Camera.Menu.RearStarus".toLowerCase());
        if (!StringUtils.isBlank(rearStatus)) {
            handleRearStatus(device, map);
        }

        item = itemMap.get(AbsApi.Config_Rear_Mirror.name());
        if (item != null && !StringUtils.isBlank(item.title)) {
            String rearMirror = map.get(item.title.toLowerCase());
            // Rear mirror is read in one app mode regardless of camera count. Elsewhere it is read
            // only when more than one camera option exists, so a single-camera device keeps its
            // previous value.
            if (OemUtils.isAppMode(AppMode.akeeyo)) {
                info.rearMirror = DeviceParamInfo.indexOf(info.rearMirrorOptions, rearMirror);
            } else if (info.camNumOptions != null && info.camNumOptions.length > 1) {
                info.rearMirror = DeviceParamInfo.indexOf(info.rearMirrorOptions, rearMirror);
            }
            FileLogger.verbose(TAG, "Config_Rear_Mirror value = " + rearMirror + ", info.rearMirror = " + info.rearMirror);
        }

        item = itemMap.get(AbsApi.Config_Video_Horizontal_MIRROR.name());//左右翻转
        if (item != null && !StringUtils.isBlank(item.title)) {
            String horiFlipString = map.get(item.title.toLowerCase());
            // In two app modes, and only for single-camera devices, the flip code 01 gives 1, 11
            // gives 0, and any other value, including a missing one, gives -1.
            if (OemUtils.isAppMode(AppMode.km99, AppMode.gkugo)) {
                if (info.camNumOptions == null || info.camNumOptions.length <= 1) {
                    int horizontalMirrorMode = -1;
                    if ("01".equals(horiFlipString)) {
                        horizontalMirrorMode = 1;
                    } else if ("11".equals(horiFlipString)) {
                        horizontalMirrorMode = 0;
                    }
                    info.horizontalMirrorMode = horizontalMirrorMode;
                }
            }
            FileLogger.verbose(TAG, "Config_Video_Horizontal_MIRROR value = " + horiFlipString + ", info.horizontalMirrorMode = " + info.horizontalMirrorMode);
        }


        if (StringUtils.isBlank(device.version)) {
            // This reads the same lowercased key as updateFirmwareVersion, but only while
            // device.version is still blank.
            String fwVersion = map.get("Camera.menu.FWversion".toLowerCase());
            if (!StringUtils.isBlank(fwVersion)) {
                device.version = SocUtils.trimUuidSuffix(device, fwVersion);
                CameraService cameraSvc = DalterexSDK.getModule(CameraService.class);
                cameraSvc.devDao.save(device);
            }
        }

        // The same transport rule as in handleRtspPreview, applied when a full settings reply
        // carries the key.
        String streamTransport = map.get("Camera.Preview.RTSP.over".toLowerCase());
        if (!StringUtils.isBlank(streamTransport)) {
            FileLogger.verbose(TAG, "Camera.Preview.RTSP.over = " + streamTransport);
            if (streamTransport.equalsIgnoreCase("tcp")) {
                device.streamTransport = streamTransport;
            } else {
                device.streamTransport = "udp";//流协议:TCP or UDP
            }

        }


        String accConnect = map.get("Camera.Menu.AccConnect".toLowerCase());
        if (!StringUtils.isBlank(accConnect)) {
            // ON gives 1 and any other text gives 0; the TpmsReset key below follows the same
            // rule.
            info.powerSupplyMode = accConnect.equalsIgnoreCase("ON") ? 1 : 0;//命令状态
        }

        String tpmsReset = map.get("Camera.Menu.TpmsReset".toLowerCase());
        if (!StringUtils.isBlank(tpmsReset)) {
            info.tpmsreset = tpmsReset.equalsIgnoreCase("ON") ? 1 : 0;//胎压归零命令状态
        }

        String broswerFileChan = map.get("Camera.Menu.BroswerFileChan".toLowerCase());
        if (!StringUtils.isBlank(broswerFileChan)) {
            // The map is cleared first, so names missing from the new list drop out; "a/b" leaves
            // keys a and b with count 0.
            device.fileFolderCountMap.clear();
            String[] brs = broswerFileChan.split("/");
            for (String s : brs) {
                device.fileFolderCountMap.put(s, 0);
            }
        }

        // Both are overwritten on every call, and set to null when the reply lacks them.
        info.iccid = map.get("Camera.Menu.ICCID".toLowerCase());
        info.imei = map.get("Camera.Menu.IMEI".toLowerCase());

        // The image is fetched only when both ICCID and IMEI are present; it is stored under the
        // skin resource path with a name built from the IMEI.
        boolean supportXiaocx = !(StringUtils.isBlank(info.iccid) || StringUtils.isBlank(info.imei));
        if (supportXiaocx) {//支持小程序 , 获取参数
            String url = StorageMgr.APP_SKIN_RES_PATH + info.imei + "-xiaochengxu.bmp";
            File file = new File(url);
            // If the IMEI would place the file outside the resource folder, the method stops here.
            // This is the last step, so nothing else is skipped.
            if (!isInSkinResFolder(file)) {
                return;
            }
            // An existing file is reused without downloading again. A download under 1000 bytes is
            // deleted and xiaoCHXLocalPath stays unset; a failed download is only logged.
            if (!file.exists()) {
                // The image is fetched over plain HTTP from the device's own address.
                String urlRemote = "http://" + device.ipAddrStr + "/QR_small_routine.bmp";
                HttpDownloader downloader = new HttpDownloader();
                try {
                    downloader.downloadBuffered(urlRemote, file, null, false);
                    if (file.exists()) {
                        if (file.length() < 1000) {
                            file.delete();
                        } else {
                            info.xiaoCHXLocalPath = url;
                        }
                    }
                } catch (IOException e) {

                    FileLogger.errorException(TAG, e);
                }
            } else {
                info.xiaoCHXLocalPath = url;
            }
        }
    }

    /**
     * Tests whether file lies inside the folder that holds the skin resource files, comparing
     * canonical paths so that .. segments and symbolic links are resolved first. The folder is the
     * parent of a path built the same way as the download path. A trailing separator is added so
     * that a sibling folder sharing the name prefix does not match. Any IOException gives false.
     */
    private static boolean isInSkinResFolder(File file) {
        try {
            File base = new File(StorageMgr.APP_SKIN_RES_PATH + "-xiaochengxu.bmp").getAbsoluteFile().getParentFile();
            if (base == null) {
                return false;
            }
            String basePath = base.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Passes the raw capability value, read under the capability command's lowercased title, to
     * SocUtils.parseCapability. The capability command must be present in cmdMap.
     */
    public void updateCapability(Device device, Map<String, String> rsp) {
        SocUtils.parseCapability(device,
                rsp.get(device.cmdMap.getItems().get(AbsApi.Basic_Device_GetCapability.name()).title.toLowerCase()));
    }

    //更新设备信息
    public void updateDeviceInfo(Device device, Map<String, String> rsp) {

        // Copies identity fields from the reply onto the device, each only when non-blank, then
        // saves the device on every call, even when nothing changed. The SpeedCamModel and
        // SpeedCamVersion keys are used when DataModel or DataVersion are blank.
        String devid = rsp.get("Camera.Menu.devid".toLowerCase());
        String gpsid = rsp.get("Camera.Menu.gpsid".toLowerCase());
        String customerId = rsp.get("Camera.Menu.CustomerId".toLowerCase());
        String customerVersion = rsp.get("Camera.Menu.CustomerVersion".toLowerCase());
        String edogModel = rsp.get("Camera.Menu.DataModel".toLowerCase());
        String edogVersion = rsp.get("Camera.Menu.DataVersion".toLowerCase());
        String radarModel = rsp.get("Camera.Menu.RadarModel".toLowerCase());
        String radarVersion = rsp.get("Camera.Menu.RadarVersion".toLowerCase());
        String tracker = rsp.get("Camera.Menu.Tracker".toLowerCase());

        if (StringUtils.isBlank(edogModel)) {
            edogModel = rsp.get("Camera.Menu.SpeedCamModel".toLowerCase());
        }

        if (StringUtils.isBlank(edogVersion)) {
            edogVersion = rsp.get("Camera.Menu.SpeedCamVersion".toLowerCase());
        }


        //固件版本
        updateFirmwareVersion(device, rsp);

        if (!StringUtils.isBlank(gpsid)) {
            device.setGpsid(gpsid);
        }
        if (!StringUtils.isBlank(customerId)) {
            device.setInnerModel(customerId);
        }
        if (!StringUtils.isBlank(customerVersion)) {
            device.setInnerVersion(customerVersion);
        }
        if (!StringUtils.isBlank(edogModel)) {
            device.setEdogModel(edogModel);
        }
        if (!StringUtils.isBlank(edogVersion)) {
            device.setEdogVersion(edogVersion);
        }
        if (!StringUtils.isBlank(radarModel)) {
            device.setRadarModel(radarModel);
        }
        if (!StringUtils.isBlank(radarVersion)) {
            device.setRadarVersion(radarVersion);
        }

        if (!StringUtils.isBlank(tracker)) {
            device.setTrackerBTName(tracker);
        }
        CameraService cameraSvc = DalterexSDK.getModule(CameraService.class);
        cameraSvc.devDao.save(device);
    }

    //更新固件版本
    public final void updateFirmwareVersion(Device device, Map<String, String> rsp) {
        // FWVersion is used unless it is blank or 0001, in which case DevInfo.ver is read. The
        // trimmed version is saved only when it differs, ignoring case, from device.version, so
        // repeated replies cause no writes.
        String version = rsp.get("Camera.Menu.FWVersion".toLowerCase());
        if (StringUtils.isBlank(version) || "0001".equals(version)) {
            version = rsp.get("Camera.Menu.DevInfo.ver".toLowerCase());
        }
        if (!StringUtils.isBlank(version)) {
            String devVer = SocUtils.trimUuidSuffix(device, version);
            if (!StringUtils.isBlank(devVer) && !devVer.equalsIgnoreCase(device.version)) {
                device.setVersion(devVer);
                CameraService cameraSvc = DalterexSDK.getModule(CameraService.class);
                cameraSvc.devDao.save(device);
            }
        }
    }

    //更新emmc
    public void handleEmmcStatus(Device device, Map<String, String> rsp) {
        Map<String, LabeledItem> itemMap = device.cmdMap.getItems();
        LabeledItem item = itemMap.get(AbsApi.DEV_EMMC_STATUS_QUERY.name());
        // Without the EMMC status command nothing happens.
        if (item == null) return;
        String status = rsp.get(item.title.toLowerCase());
        if (!StringUtils.isBlank(status)) {
            // NORMAL gives emmcState 0 and NEED_FORMAT gives 9. Both build a two-entry storage
            // list, SD card first with index 0 and type 1, EMMC second with index 1 and type 0,
            // and mark copying as possible.
            if (status.equalsIgnoreCase("EMMC_NORMAL") || status.equalsIgnoreCase("EMMC_NEED_FORMAT")) {
                device.status.emmcState = 0;
                if (status.equalsIgnoreCase("EMMC_NEED_FORMAT")) {
                    device.status.emmcState = 9;
                }
                List<DeviceSdCard> list = new ArrayList<>();
                DeviceSdCard sdCard = new DeviceSdCard();
                sdCard.name = "TF Card";
                sdCard.index = "0";
                // The SD entry copies the capacity and free space last stored by
                // handleSdcardStatus, so those figures should be fresh before this runs.
                sdCard.sdCapacity = device.sdCapacity;
                sdCard.sdFree = device.params.sdFree;
                sdCard.sdUsed = sdCard.sdCapacity - sdCard.sdFree;
                sdCard.type = "1";

                DeviceSdCard emmcCard = new DeviceSdCard();
                emmcCard.name = "EMMC";
                emmcCard.index = "1";
                emmcCard.type = "0";
                list.add(sdCard);
                list.add(emmcCard);
                device.params.storageList = list;
                device.params.isCanCopy = true;
                String total = rsp.get("Camera.Menu.EmmcInfo.LifeTimeTotal".toLowerCase());
                String remain = rsp.get("Camera.Menu.EmmcInfo.RemainLifeTime".toLowerCase());
                // Sizes end in a unit letter: M means mebibytes and any other letter gibibytes, so
                // 512M gives 536870912 bytes and 2.5G gives 2684354560. A parse failure leaves the
                // EMMC sizes at their defaults, and the list is still stored.
                if (!StringUtils.isBlank(total) && !StringUtils.isBlank(remain)) {
                    try {
                        String unit = total.substring(total.length() - 1);
                        float size = Float.valueOf(total.substring(0, total.length() - 1));
                        emmcCard.sdCapacity = (long) (size * (unit.equalsIgnoreCase("M") ? 1024 * 1024 : 1024 * 1024 * 1024));

                        unit = remain.substring(remain.length() - 1);
                        size = Float.valueOf(remain.substring(0, remain.length() - 1));
                        emmcCard.sdFree = (long) (size * (unit.equalsIgnoreCase("M") ? 1024 * 1024 : 1024 * 1024 * 1024));
                        emmcCard.sdUsed = emmcCard.sdCapacity - emmcCard.sdFree;
                    } catch (Exception e) {
                    }
                }

                // 更新存储选项
                device.params.sdcardOptions = new String[list.size()];
                device.params.sdcardLabels = new String[list.size()];
                // Options and labels follow list order, which gives options 0 and 1 with labels TF
                // Card and EMMC.
                for (int i = 0; i < list.size(); i++) {
                    DeviceSdCard card = list.get(i);
                    device.params.sdcardOptions[i] = card.index;
                    device.params.sdcardLabels[i] = card.name;
                }
            } else if (status.equalsIgnoreCase("EMMC_FORMAT_ING")) {
                device.status.emmcState = 13;
            } else {
                // Any other status gives 99 and clears the multi-storage setup through
                // cleanMultiStorage.
                device.status.emmcState = 99;
                device.params.cleanMultiStorage();
            }
        }
    }

    /**
     * 有些相机也能实时获取是否正在录像
     */
    public void handleMjpegStatus(AbsApi api, Device device, Map<String, String> rsp) {
        // Reads recording, audio and camera state from a preview status reply, and the SD card
        // state when the reply belongs to the second mailbox command.
        Map<String, LabeledItem> itemMap = device.cmdMap.getItems();
        //录像状态
        String status_record = rsp.get("Camera.Preview.MJPEG.status.record".toLowerCase());
        if (!StringUtils.isBlank(status_record)) {
            boolean recroding = status_record.equalsIgnoreCase("Recording");
            boolean emrRecroding = status_record.equalsIgnoreCase("EmrRecording");
            // The sensor-recording flag is only ever set here, never cleared. Any record value
            // other than the two recording ones counts as stopped.
            if (emrRecroding) {
                device.recordInfo.isSensorRecOn = true;
            }
            if (recroding || emrRecroding) {
                device.recordInfo.started();
            } else {
                device.recordInfo.stoped();
            }
        }

        // 音频状态
        String audio = rsp.get("Camera.Preview.MJPEG.status.MovieAudio".toLowerCase());
        // The audio state is applied only for use type 3. Anything but ON counts as off, and the
        // result is posted as a boolean.
        if (!TextUtils.isEmpty(audio) && device.getUseType() == 3) {
            int v = audio.equalsIgnoreCase("ON") ? 1 : 0;
            device.params.audioRecord = v;
            EventBus.getDefault().post(new CameraEBusMsg<Boolean>(CameraEBusMsg.DEVICE_RECORD_STATUS_CHANGE, v != 0));
        }

        status_record = rsp.get("Camera.Preview.MJPEG.status.ahd_one".toLowerCase());
        // A Standby value for ahd_one selects the first camera when none is chosen. If no options
        // exist yet, it takes them from the camera-switch command.
        if ("Standby".equalsIgnoreCase(status_record)) {
            if (device.params.camNumIndex == -1) {//首次
                device.params.camNumIndex = 0;//获取前后摄像头选项的位置
            }
            if (device.params.camNumOptions == null) {
                LabeledItem item = itemMap.get(AbsApi.Media_Play_SwitchCamera.name());
                device.params.camNumOptions = item.items;//根据命令值决定是否有滑动选项
                device.params.camOnlineOptions = new boolean[]{true, true, false};//只支持前后摄像头的切换
            }
        }

        //sd卡状态 api显示的是Basic_Msg_MailBox_2命令
        if (api == AbsApi.Basic_Msg_MailBox_2) {
            //sd卡状态
            LabeledItem item = itemMap.get(AbsApi.Basic_Msg_MailBox_2.name());
            String broadtCardStatus = "";
            if (item != null) {
                broadtCardStatus = rsp.get(item.title.toLowerCase());
            }
            // The mailbox command's key is tried first, then the general CardStatus key. With
            // neither a status nor a capacity, the method returns.
            if (StringUtils.isBlank(broadtCardStatus)) {
                broadtCardStatus = rsp.get("Camera.Menu.CardInfo.CardStatus".toLowerCase());
            }
            //sd卡大小
            String sdCapacity = rsp.get("Camera.Menu.CardInfo.LifeTimeTotal".toLowerCase());
            if (StringUtils.isBlank(broadtCardStatus) && StringUtils.isBlank(sdCapacity)) {
                return;
            }
            int lastState = device.status.sdcardState;
            if ("NONE".equalsIgnoreCase(broadtCardStatus)) {
                device.status.sdcardState = 99;
            } else if (!StringUtils.isBlank(broadtCardStatus) && "NEED_FORMAT|FORMAT_ING|FORMAT_FAILED|CARD_ERROR".contains(broadtCardStatus.toUpperCase())) {
                device.status.sdcardState = 12;
            } else if (!StringUtils.isBlank(sdCapacity)) {
                device.status.sdcardState = 0;
            }
            // Only a change of state posts the event; when storage can no longer save, recording
            // is marked stopped first.
            if (lastState != device.status.sdcardState) {
                boolean canSave = device.status.isStorageOk(); //if sd card dying then you can not record.
                if (!canSave) {
                    device.recordInfo.stoped();
                }
                EventBus.getDefault().post(new CameraEBusMsg<Boolean>(CameraEBusMsg.SD_CARD_STATUS_CHANGED, canSave));
            }
        }
    }

    /**
     * Looks for a card status under the QUERY1 command's key, then the CardStatus key, then the
     * QUERY command's key. on, ready, NORMAL, 0 and 3 map to 0, FORMAT_ING maps to 13, and
     * everything else maps to 99. A blank status leaves the state alone.
     */
    public void handleSdcardStatus(Device device, Map<String, String> rsp) {
        Map<String, LabeledItem> itemMap = device.cmdMap.getItems();
        LabeledItem item = itemMap.get(AbsApi.DEV_SDCARD_STATUS_QUERY1.name());
        String status = null;
        if (item != null) {
            status = rsp.get(item.title.toLowerCase());
        }
        if (StringUtils.isBlank(status)) {
            status = rsp.get("Camera.Menu.CardInfo.CardStatus".toLowerCase());
        }
        if (StringUtils.isBlank(status)) {
            item = itemMap.get(AbsApi.DEV_SDCARD_STATUS_QUERY.name());
            if (item != null) {
                status = rsp.get(item.title.toLowerCase());
            }
        }
        int lastState = device.status.sdcardState;
        if (!StringUtils.isBlank(status)) {
            if (status.equalsIgnoreCase("on") || status.equalsIgnoreCase("ready")
                    || status.equalsIgnoreCase("NORMAL") || status.equalsIgnoreCase("READY")
                    || status.equalsIgnoreCase("0") || status.equalsIgnoreCase("3")
            ) {
                device.status.sdcardState = 0;
            } else if (status.equalsIgnoreCase("FORMAT_ING")) {
                device.status.sdcardState = 13;
            } else {
                device.status.sdcardState = 99;
            }
        }
        String total = rsp.get("Camera.Menu.CardInfo.LifeTimeTotal".toLowerCase());
        String remain = rsp.get("Camera.Menu.CardInfo.RemainLifeTime".toLowerCase());
        // LifeTimeTotal and RemainLifeTime are used as a pair; if either is blank, both are
        // replaced by total and remain.
        if (StringUtils.isBlank(total) || StringUtils.isBlank(remain)) {
            total = rsp.get("Camera.Menu.CardInfo.total".toLowerCase());
            remain = rsp.get("Camera.Menu.CardInfo.remain".toLowerCase());
        }
        if (!StringUtils.isBlank(total) && !StringUtils.isBlank(remain)) {
            // The unit rule is the same as for EMMC: M for mebibytes, any other final letter for
            // gibibytes. A successful parse sets the state to 0 even if the status gave 99 or 13.
            // A failure is ignored and can leave the capacity updated but the free space not.
            try {
                String unit = total.substring(total.length() - 1);
                float size = Float.valueOf(total.substring(0, total.length() - 1));
                device.sdCapacity = (long) (size * (unit.equalsIgnoreCase("M") ? 1024 * 1024 : 1024 * 1024 * 1024));

                unit = remain.substring(remain.length() - 1);
                size = Float.valueOf(remain.substring(0, remain.length() - 1));
                device.params.sdFree = (long) (size * (unit.equalsIgnoreCase("M") ? 1024 * 1024 : 1024 * 1024 * 1024));
                device.status.sdcardState = 0;
            } catch (Exception e) {
            }
        }
        // The event carries isStorageCanWork and is posted only when the state differs from the
        // one on entry.
        if (lastState != device.status.sdcardState) {
            EventBus.getDefault().post(new CameraEBusMsg<Boolean>(CameraEBusMsg.SD_CARD_STATUS_CHANGED, device.status.isStorageCanWork()));
        }
    }

    /**
     * Parses the live GPS string into a GnrmcRecord chained to lastGpsFix, and posts plugin,
     * signal and position events for valid fixes. A blank string marks the reply with faultNo -1;
     * without the GPS command nothing happens.
     */
    public void handleRealtimeGps(Device device, Map<String, String> rsp, BaseRspMsg baseRspMsg) {
        Map<String, LabeledItem> itemMap = device.cmdMap.getItems();
        LabeledItem item = itemMap.get(AbsApi.DEV_GET_REALTIME_GPS_POS.name());
        if (item != null && !StringUtils.isBlank(item.title)) {
            String gpsString = rsp.get(item.title.toLowerCase());
            if (!StringUtils.isBlank(gpsString)) {
                GnrmcRecord gp = new GnrmcRecord(gpsString, this.lastGpsFix);
                boolean isGpsFixValid = gp.isValidFix();
                if (isGpsFixValid) {
                    // -99 marks that no fix was seen yet. The first valid fix posts the plugin
                    // event with the satellite count; gpsStatus then equals that count, so the
                    // signal check below posts nothing for the same fix.
                    if (device.status.gpsStatus == -99) {
                        device.status.gpsStatus = gp.satelliteCount;
                        EventBus.getDefault().post(new CameraEBusMsg<Integer>(CameraEBusMsg.DEVICE_GPS_PLUGIN_STATUS_CHANGED, device.status.gpsStatus));
                    }

                    if (device.status.gpsStatus != gp.satelliteCount) {
                        device.status.gpsStatus = gp.satelliteCount;
                        EventBus.getDefault().post(new CameraEBusMsg<GnrmcRecord>(CameraEBusMsg.GPS_SIGNAL_CHANGE, gp));
                    }

                    // Only points that MapUtils accepts replace lastGpsFix and are posted, so a
                    // rejected point never becomes the predecessor of the next record.
                    if (MapUtils.acceptLiveGpsPoint(gp)) {
                        this.lastGpsFix = gp;
                        EventBus.getDefault().post(new CameraEBusMsg<GnrmcRecord>(CameraEBusMsg.DEVICE_GPS_CHANGED, gp));
                    }
                }
                // Set to 0 for a valid fix and -98 otherwise, for every non-blank string.
                device.status.gpsDataStatus = isGpsFixValid ? 0 : -98;
            } else {
                baseRspMsg.faultNo = -1;
            }
        }
    }

    public void handleOtaVersion(Device device, Map<String, String> rsp) {
        // Stores the OTA version as the inner version, the same field updateDeviceInfo fills from
        // CustomerVersion, so whichever runs last wins. The device is saved each time the value is
        // present.
        String otaVer = rsp.get("Camera.Menu.otaversion".toLowerCase());
        if (!StringUtils.isBlank(otaVer)) {
            device.setInnerVersion(otaVer);
            CameraService cameraSvc = DalterexSDK.getModule(CameraService.class);
            cameraSvc.devDao.save(device);
        }
    }

    public void handleTiredInfo(AbsApi api, Device device, Map<String, String> rsp, boolean isFront) {
        Map<String, LabeledItem> itemMap = device.cmdMap.getItems();
        LabeledItem item = itemMap.get(api.name());
        if (item == null || rsp == null) return;
        String value = rsp.get(item.title.toLowerCase());
        if (StringUtils.isBlank(value)) {
            return;
        }
        FileLogger.verbose(TAG, "handleTiredInfo value:" + value);

        TiredInfo info = new TiredInfo();
        info.isFront = isFront;
        info.isValid = false;
        // The value is split on whitespace and needs at least six parts. The first three go to
        // tiredStr, tireUnit and tireStatus, the next three to temperature, tempUnit and
        // tempStatus; e.g. "2.4 bar OK 30 C OK" gives temperature 30 with unit °C. A non-numeric
        // fourth part throws NumberFormatException.
        String[] paramArray = value.split("\\s+");
        if (paramArray.length >= 6) {
            info.tiredStr = paramArray[0];
            info.tireUnit = paramArray[1];
            info.tireStatus = info.statusFromStr(paramArray[2]);

            info.temperature = Float.parseFloat(paramArray[3]);
            info.tempUnit = paramArray[4];
            // C and F get a degree sign, giving °C or °F; other units are kept as written.
            if ("C".equalsIgnoreCase(info.tempUnit)) {
                info.tempUnit = "\u00b0" + "C";
            } else if ("F".equalsIgnoreCase(info.tempUnit)) {
                info.tempUnit = "\u00b0" + "F";
            }
            info.tempStatus = info.statusFromStr(paramArray[5]);
            info.isValid = true;
        }

        // hasTireInfo is shared with handleVoltage, so only the first of either kind of data posts
        // the first-come event. With fewer than six parts, the info is still posted, marked
        // invalid.
        if (!device.status.hasTireInfo) {
            device.status.hasTireInfo = true;
            EventBus.getDefault().post(new CameraEBusMsg<TiredInfo>(CameraEBusMsg.TIRE_INFO_FIRST_COME, info));
        }

        EventBus.getDefault().post(new CameraEBusMsg<TiredInfo>(CameraEBusMsg.TIRE_INFO_DATA_CHANGE, info));
    }

    public void handleRecordResolutionCapability(Device device, Map<String, String> rsp, BaseRspMsg baseRspMsg) {//分辨率
        Map<String, LabeledItem> itemMap = device.cmdMap.getItems();
        LabeledItem item = itemMap.get(AbsApi.Config_Video_RecordResolution_Capability.name());
        if (item == null || rsp == null) return;
        String value = rsp.get(item.title.toLowerCase());
        if (StringUtils.isBlank(value)) {
            return;
        }
        // Blank parts are skipped, but each option keeps its position in the raw list as its
        // index, so "1080P,,720P" gives 1080P at index 0 and 720P at index 2. The labels are the
        // raw split array with blanks included; String.split drops trailing empty parts.
        String[] paramArray = value.split(",");
        List<DeviceParamInfo.RecordResolutionInfo> videoGraphicQCOptions = new ArrayList<>();
        for (int i = 0; i < paramArray.length; i++) {
            String paramArrayStr = paramArray[i];
            if (StringUtils.isBlank(paramArrayStr)) {
                continue;
            }
            DeviceParamInfo.RecordResolutionInfo temp = new DeviceParamInfo.RecordResolutionInfo();
            temp.name = paramArray[i];
            temp.index = i;
            videoGraphicQCOptions.add(temp);
        }
        device.params.videoGraphicQCOptions = videoGraphicQCOptions;
        device.params.videoGraphicQCLabels = paramArray;
    }

    public void handleVoltage(Device device, Map<String, String> rsp) {//电压
        Map<String, LabeledItem> itemMap = device.cmdMap.getItems();
        LabeledItem voltageItem = itemMap.get(AbsApi.Config_Volgate_level.name());
        if (voltageItem == null || rsp == null) return;
        String value = rsp.get(voltageItem.title.toLowerCase());
        if (StringUtils.isBlank(value)) {
            return;
        }

        // Two or more whitespace parts give a value and a status, e.g. "12.6 LOW" gives 12.6 and
        // whatever statusFromStr makes of LOW. A single number gives that value with status 0. A
        // non-numeric value throws NumberFormatException.
        String[] paramArray = value.split("\\s+");
        VoltInfo info = new VoltInfo();
        if (paramArray.length >= 2) {
            info.value = Float.parseFloat(paramArray[0]);
            info.status = info.statusFromStr(paramArray[1]);
        } else {
            info.value = Float.parseFloat(value);
            info.status = 0;
        }

        // This shares the hasTireInfo flag with handleTiredInfo, so the first-come event fires
        // once for whichever data arrives first.
        if (!device.status.hasTireInfo) {
            device.status.hasTireInfo = true;
            EventBus.getDefault().post(new CameraEBusMsg<VoltInfo>(CameraEBusMsg.TIRE_INFO_FIRST_COME, info));
        }

        EventBus.getDefault().post(new CameraEBusMsg<VoltInfo>(CameraEBusMsg.VOLT_INFO_DATA_CHANGE, info));
    }

    /**
     * Selects the first option whose name matches, ignoring case. If none matches and no option
     * was chosen before, the first option is taken; if one was chosen before, it stays. With an
     * empty option list nothing changes.
     */
    public void selectVideoGraphicQc(String videoGraphicQC, DeviceParamInfo param) {
        if (!param.videoGraphicQCOptions.isEmpty()) {
            for (int i = 0; i < param.videoGraphicQCOptions.size(); i++) {
                DeviceParamInfo.RecordResolutionInfo info = param.videoGraphicQCOptions.get(i);
                if (info.name.equalsIgnoreCase(videoGraphicQC)) {
                    param.videoGraphicQC = info;
                    break;
                }
            }
            if (param.videoGraphicQC == null) { //默认第一个
                param.videoGraphicQC = param.videoGraphicQCOptions.get(0);
            }
        }
    }
}
