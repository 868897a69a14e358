/*
 * Helpers for talking to a camera over HTTP and XML: fetching thumbnails for remote files, reading
 * single fields from parsed XML replies, and choosing one concrete command id out of '#'-separated
 * alternatives. The field readers search the whole reply by tag name and take the first match,
 * with getElementLong falling back to UNSUPPORT_FUNCTION and getElementText to an empty string.
 * Command resolution consults CameraService.supportCmdSet and rewrites the AbsApi or LabeledItem
 * it is given. As a result, getApiCmd's answer depends on that shared set being filled before the
 * call.
 */
package app.nvt;

import android.graphics.Bitmap;

import app.util.FileLogger;
import app.util.FileUtils2;
import app.util2.ImageUtils;
import app.share.StringUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.transport.model.XmlRspMsg;

import app.camera.capability.NeoMeFeatures;
import app.camera.capability.OemUtils;
import app.camera.device.CameraConstants;
import app.cmd.LabeledItem;
import app.download.HttpDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * @description: Nvt工具类
 */
public class NvtUtils{

    //DOM解析根节点返回tag
    public static final String DOMTAG_CMD = "Cmd";
    /**
     * Status, Value, Value2 and String are the tags read by getStatus and getStatusCode, getValue
     * and getValueText, getValue2, and getString respectively.
     */
    public static final String DOMTAG_STATUS = "Status";
    public static final String DOMTAG_VALUE = "Value";
    public static final String DOMTAG_VALUE_2 = "Value2";
    public static final String DOMTAG_STRING = "String";
    public static final String DOMTAG_FILE_NAME = "NAME";//文件名
    public static final String DOMTAG_FILE_FPATH = "FPATH";


    //常量定义
    public static final String NVT_VIDEO = "MOV";
    public static final String NVT_IMAGE = "JPG";
    /**
     * Separator between alternative command ids in AbsApi.cmdId and LabeledItem.title, e.g. "A#B".
     */
    public static final String NVT_CMD_SPLID = "#";
    public static final int MAIL_SOCKET_PORT = 3333;
    public static final int MAIL_SOCKET_TIME_OUT = 20 * 1000;
    /**
     * Returned by getElementLong when the tag is missing or its text is not a plain integer, so a
     * real value of 999 in a reply cannot be told apart from those cases.
     */
    public static final int UNSUPPORT_FUNCTION = 999;


    // device return codes
    public static final int WIFIAPP_RET_OK = 0;

    /**
     * Device result codes are negative: -1 to -21 are all listed (-11 to -13 appear last), plus
     * -256 for an unknown command.
     */
    public static final int WIFIAPP_RET_NOFILE = -1;
    public static final int WIFIAPP_RET_EXIF_ERR = -2;
    public static final int WIFIAPP_RET_NOBUF = -3;
    public static final int WIFIAPP_RET_FILE_LOCKED = -4;
    public static final int WIFIAPP_RET_FILE_ERROR = -5;
    public static final int WIFIAPP_RET_DELETE_FAILED = -6;
    public static final int WIFIAPP_RET_MOVIE_FULL = -7;
    public static final int WIFIAPP_RET_MOVIE_WR_ERROR = -8;
    public static final int WIFIAPP_RET_MOVIE_SLOW = -9;
    public static final int WIFIAPP_RET_BATTERY_LOW = -10;
    public static final int WIFIAPP_RET_FW_WRITE_CHK_ERR = -14;
    public static final int WIFIAPP_RET_FW_READ2_ERR = -15;
    public static final int WIFIAPP_RET_FW_WRITE_ERR = -16;
    public static final int WIFIAPP_RET_FW_READ_CHK_ERR = -17;
    public static final int WIFIAPP_RET_FW_READ_ERR = -18;
    public static final int WIFIAPP_RET_FW_INVALID_STG = -19;
    public static final int WIFIAPP_RET_FW_OFFSET = -20;
    public static final int WIFIAPP_RET_PAR_ERR = -21;
    public static final int WIFIAPP_RET_CMD_NOTFOUND = -256;
    public static final int WIFIAPP_RET_FOLDER_FULL = -12;
    public static final int WIFIAPP_RET_STORAGE_FULL = -11;
    public static final int WIFIAPP_RET_FAIL = -13;

    /*
     * Fetch thumbnail for a remote file
     */
    public static boolean fetchThumbnail(Device device, RemoteFile remoteFile) {

        // Tries the device-side thumbnail first and, for large videos, falls back to grabbing a
        // frame locally; returns true only when a usable file ends up at getThumbnailLocalPath.
        String httpUrl;

        HttpDownloader downloader = new HttpDownloader();
        // mediaType 2 is handled as video. A given thumbnailRemotePath is fetched directly;
        // otherwise the video path gets the custom=1&cmd=4001 query, using remoteUrl, or
        // NVT_VIDEO_PATH_FRAGMENT plus the name when remoteUrl is blank.
        if (remoteFile.mediaType == 2) {
            if (!StringUtils.isBlank(remoteFile.thumbnailRemotePath)) {
                httpUrl = "http://" + device.ipAddrStr + remoteFile.thumbnailRemotePath;
            } else {
                String filePath = remoteFile.remoteUrl;
                if (StringUtils.isBlank(filePath)) {
                    filePath = CameraConstants.NVT_VIDEO_PATH_FRAGMENT + remoteFile.name;
                }
                httpUrl = "http://" + device.ipAddrStr + filePath + "?custom=1&cmd=4001";
            }
        } else {
            // Other media download remoteUrl itself as the thumbnail; a null remoteUrl ends the
            // method with false, while an empty one still becomes the path "/".
            String filePath = remoteFile.remoteUrl;
            if (filePath == null) {
                return false;
            }
            if (filePath.startsWith("/")) {
                //already starts with a slash
            } else {
                // Ensures exactly one slash between host and path, e.g. "a.jpg" becomes "/a.jpg".
                filePath = "/" + filePath;
            }
            httpUrl = "http://" + device.ipAddrStr + filePath;
        }
        File downloadFile;
        try {
            downloadFile = new File(remoteFile.getThumbnailLocalPath());
            downloader.download(httpUrl,
                    downloadFile);
            if (downloadFile.exists()) {
                // A download is kept only if it is over 1000 bytes and reads as JPEG; e.g. a
                // 512-byte file fails and falls through to deletion, so no unusable file stays at
                // the thumbnail path.
                if (downloadFile.length() > 1000) {
                    if (FileUtils2.isJpegFile(remoteFile.getThumbnailLocalPath())) {
                        return true;
                    } else {
                        FileLogger.error(NvtUtils.class.getSimpleName(), "checkIsJpegValid false");
                    }
                }
            }
            if (downloadFile.exists()) {
                downloadFile.delete();
            }
        } catch (Exception e) {
            FileLogger.errorException(NvtUtils.class.getSimpleName(), e);
        }

        // Without a remoteUrl there is no video to grab a frame from, so the fallback stops here.
        if (StringUtils.isBlank(remoteFile.remoteUrl)) {
            return false;
        }

        if (remoteFile.mediaType == 2) {
            // Frame grabbing is tried only for videos over 8,000,000 bytes on devices for which
            // OemUtils.isSpIn(device, "CZS") is false. The frame is read from the video over HTTP
            // by ImageUtils.getVideoFrame, and a null bitmap falls through to false.
            if (remoteFile.fileSize > 8000000 && !OemUtils.isSpIn(device, "CZS")) {
                //本地截取
                Bitmap bitmap = ImageUtils.getVideoFrame("http://" + device.ipAddrStr + remoteFile.remoteUrl,
                        3);
                if (bitmap != null) {
                    return ImageUtils.saveBitmap(bitmap, remoteFile.getThumbnailLocalPath());
                }
            } else {
                // Logged whenever the frame grab is skipped, which includes large files on devices
                // matched by the isSpIn check.
                FileLogger.warn(NvtUtils.class.getSimpleName(), "file is too small for thumb,size:" + remoteFile.fileSize);
            }
        }
        return false;
    }

    /*
     * Get Cmd value from dom
     */
    public static long getCmd(XmlRspMsg xmlRspMsg) {
        return getElementLong(xmlRspMsg, DOMTAG_CMD);
    }

    /*
     * Parse option list from dom
     */
    public static List<Map<String, String>> parseOptionList(XmlRspMsg xmlRspMsg) {
        // Expects the document's first child to be the reply root, whose "list" children hold
        // "option" elements, with names compared case-insensitively. Each option becomes one map
        // of child element name to text, e.g. <option><Id>1</Id><Name>On</Name></option> gives
        // {Id=1, Name=On}. A document with no children returns the empty list.
        List<Map<String, String>> lst = new ArrayList<>();

        Document document = xmlRspMsg.document;
        NodeList children = document.getChildNodes();
        if (children.getLength() <= 0) {
            return lst;
        }
        Node curReplyNode = children.item(0);
        children = curReplyNode.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node listNode = children.item(i);
            if (!"list".equalsIgnoreCase(listNode.getNodeName())) {
                continue;
            }
            NodeList options = listNode.getChildNodes();
            for (int j = 0; j < options.getLength(); j++) {
                Node option = options.item(j);
                if (!"option".equalsIgnoreCase(option.getNodeName())) {
                    continue;
                }
                NodeList optionChildren = option.getChildNodes();
                Map<String, String> context = new HashMap<>();
                //build lable
                lst.add(context);
                // The map is added before it is filled, so an option with no element children
                // still yields an empty map. Text nodes such as whitespace are skipped, and a
                // repeated child name keeps the last text.
                for (int k = 0; k < optionChildren.getLength(); k++) {
                    Node optionChild = optionChildren.item(k);
                    if (optionChild.getNodeType() != Node.ELEMENT_NODE) {
                        continue;
                    }
                    context.put(optionChild.getNodeName(),optionChild.getTextContent());
                }


            }

        }
        return lst;
    }

    /*
     * Get element long
     */
    public static long getElementLong(XmlRspMsg xmlRspMsg, String tag) {
        // Searches the whole document and parses only the first match; a missing tag, or text that
        // Long.parseLong rejects such as "" or " 5", leaves UNSUPPORT_FUNCTION (999).
        NodeList nodeList = xmlRspMsg.document.getElementsByTagName(tag);
        long result = UNSUPPORT_FUNCTION;
        try {
            if (nodeList.getLength() > 0) {
                String txt = nodeList.item(0)
                        .getTextContent();
                result = Long.parseLong(txt);
            }
        } catch (Exception e) {
            //ignore
            FileLogger.verbose(NvtUtils.class.getSimpleName(), "getElementInt fail :" + e);
        }
        return result;
    }

    /*
     * Get element String
     */
    public static String getElementText(XmlRspMsg xmlRspMsg, String tag) {
        NodeList nodeList = xmlRspMsg.document.getElementsByTagName(tag);
        // A missing tag gives an empty string; otherwise the first match's full text content is
        // returned untrimmed.
        String result = "";
        if (nodeList.getLength() > 0) {
            result = nodeList.item(0)
                    .getTextContent();
        }
        return result;
    }

    /*
     * Get status value from dom
     */
    public static int getStatusCode(XmlRspMsg xmlRspMsg) {

        NodeList nodeList = xmlRspMsg.document.getElementsByTagName(DOMTAG_STATUS);
        // Unlike getStatus, a missing or non-numeric Status yields 0, which equals WIFIAPP_RET_OK,
        // so callers see such replies as success.
        int responseCode = 0;
        try {
            if (nodeList.getLength() > 0) {
                responseCode = Integer.valueOf(nodeList.item(0)
                        .getTextContent());
            }
        } catch (Exception e) {
            //ignore
        }
        return responseCode;
    }

    /*
     * Get status value from dom
     */
    public static long getStatus(XmlRspMsg xmlRspMsg) {
        return getElementLong(xmlRspMsg, DOMTAG_STATUS);
    }

    /*
     * Get String value from dom
     */
    public static String getString(XmlRspMsg xmlRspMsg) {
        return getElementText(xmlRspMsg, DOMTAG_STRING);
    }

    /*
     * Get Value value from dom
     */
    public static long getValue(XmlRspMsg xmlRspMsg) {
        return getElementLong(xmlRspMsg, DOMTAG_VALUE);
    }

    /*
     * Get Value2 value from dom
     */
    public static long getValue2(XmlRspMsg xmlRspMsg) {
        return getElementLong(xmlRspMsg, DOMTAG_VALUE_2);
    }

    /*
     * Get Value text from dom
     */
    public static String getValueText(XmlRspMsg xmlRspMsg) {
        return getElementText(xmlRspMsg, DOMTAG_VALUE);
    }

    /*
     * Check whether the element exists in dom
     */
    public static boolean hasElement(XmlRspMsg xmlRspMsg, String tagName) {
        return xmlRspMsg.document.getElementsByTagName(tagName)
                .getLength() > 0;
    }

    /**
     * 尝试解析命令
     */
    public static String resolveApiCmd(AbsApi apiCmd) {
        // A null cmdId, or one without '#', is already concrete: the url is returned and nothing
        // is changed.
        if (apiCmd.cmdId == null || !apiCmd.cmdId.contains(NVT_CMD_SPLID)) {

            return apiCmd.url;
        }
        Set<String> dic = CameraService.supportCmdSet;
        String baseCmd = apiCmd.cmdId;
        // With no supported set to consult, cmdId is cleared and the url is left as it was.
        if (dic == null || dic.size() <= 0) {
            //fallback
            apiCmd.cmdId = "";
            return apiCmd.url;
        }
        String[] array = baseCmd.split(NVT_CMD_SPLID);
        // The outer loop runs over the supported set, so when several alternatives are supported
        // the winner follows the set's iteration order, not their order in cmdId. Example: cmdId
        // "3001#3002", url ending "cmd=3001#3002", supported {3002} → the url ends "cmd=3002" and
        // cmdId becomes "3002".
        for (String next : dic) {
            for (String s : array) {
                if (s.equals(next)) {
                    // The whole '#' list in the url is replaced by the chosen id; because cmdId
                    // then has no '#', later calls return at the first check.
                    apiCmd.url = apiCmd.url.replace(apiCmd.cmdId, s);
                    apiCmd.cmdId = s;
                    return apiCmd.url;
                }
            }
        }
        //Not found
        //fallback
        apiCmd.cmdId = "";
        // Reached when no alternative is supported: cmdId has just been cleared while the url
        // still contains the unresolved '#' list.
        return apiCmd.url;
    }

    /**
     * Applies the same resolution to a LabeledItem: title holds the '#' alternatives and name the
     * text containing them. A blank title returns name unchanged. On a match, name has the list
     * replaced and title becomes the chosen id.
     */
    public static String resolveCmdEntry(LabeledItem labeledItem) {
        if (StringUtils.isBlank(labeledItem.title) || !labeledItem.title.contains(NVT_CMD_SPLID)) {
            return labeledItem.name;
        }
        Set<String> dic = CameraService.supportCmdSet;
        String baseCmd = labeledItem.title;
        if (dic == null || dic.size() <= 0) {
            //fallback
            labeledItem.title = "";
            return labeledItem.name;
        }
        String[] array = baseCmd.split(NVT_CMD_SPLID);
        for (String next : dic) {
            for (String s : array) {
                if (s.equals(next)) {
                    labeledItem.name = labeledItem.name.replace(labeledItem.title, s);
                    labeledItem.title = next;
                    return labeledItem.name;
                }
            }
        }
        //Not found
        //fallback
        labeledItem.title = "";
        return labeledItem.name;
    }

    /**
     * Prefers the device's cmdMap entry keyed by apiCmd.name() and returns its resolved title,
     * which can be empty when nothing was supported. Only without a device, a cmdMap or an entry
     * is apiCmd itself resolved, returning its cmdId, which stays null if it was null.
     */
    public static String getApiCmd(AbsApi apiCmd, Device device) {
        if (device != null && device.cmdMap != null) {
            Map<String, LabeledItem> items = device.cmdMap.getItems();
            LabeledItem labeledItem = items.get(apiCmd.name());
            if (labeledItem != null) {
                //尝试当前的命令
                resolveCmdEntry(labeledItem);
                return labeledItem.title;
            }
        }
        resolveApiCmd(apiCmd);
        return apiCmd.cmdId;
    }

    /**
     * Whether only one parking mode (sensor, motion check, time-lapse) may be on at a time.
     * Nothing in the program names such devices, so none is treated that way (false keeps
     * the setters' behaviour unchanged).
     */
    public static boolean hasExclusiveParkingModes(Device device) {
        return false;
    }

    public static boolean isNoga25Pro(Device device) {
        // Both conditions must hold; the prefix check is case-sensitive and includes the trailing
        // underscore.
        return DalterexSDK.appMode == AppMode.finalcamx && device.version.startsWith("Noga25Pro_");
    }

    public static boolean isNeoDevice(Device device) {
        // The global isNeoMe flag makes every device count regardless of the device passed;
        // otherwise OemUtils.isG10OrCapable decides.
        if (NeoMeFeatures.isNeoMe) {
            return true;
        }
        return OemUtils.isG10OrCapable(device);
    }
}
