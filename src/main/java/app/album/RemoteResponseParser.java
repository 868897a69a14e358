/*
 * Turns JSON replies from a camera into app state. parseVersion and parseSdcardState each write
 * one field of the Device. parseSettings copies option lists and current choices into
 * device.params. parseFileList builds RemoteVideo and RemoteImage objects and hands them, sorted,
 * to the album service's remoteResService. buildQueryString goes the other way, turning a
 * RemoteFile back into request parameters. The methods share no state and may be called in any
 * order; reads go through org.json opt* accessors, so a missing key yields a default such as an
 * empty string or 0 rather than an exception.
 */
package app.album;

import app.lorvivan.LorviVanUtils;

import app.util.FileUtils2;
import app.util.FileLogger;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteImage;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;

import app.share.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteResponseParser {
    /**
     * Example: folderType 2 with remoteUrl /a.mp4 gives "type=2&param=/a.mp4"; the URL is not
     * encoded.
     */
    public String buildQueryString(RemoteFile remoteFile) {
        return String.format("type=%s&param=%s", remoteFile.folderType, remoteFile.remoteUrl);
    }

    public void parseVersion(Device device, JSONObject object) {
        // optString yields an empty string when the reply has no version key, so a previously
        // stored version is replaced by an empty one.
        device.version = object.optString("version");
    }

    /**
     * Results go into device.params, which must already exist when the settings object holds any
     * of the keys below.
     */
    public void parseSettings(Device device, DeviceParamInfo deviceParamItem, JSONObject object) {
        JSONObject settings = object.optJSONObject("settings");
        // Without a settings object the device parameters stay exactly as they were.
        if (settings == null) {
            return;
        }
        DeviceParamInfo tmpParamItem = device.params;
        // Each list setting follows one pattern: the options array serves as both the option
        // values and the display labels, and the current string becomes an index through
        // DeviceParamInfo.indexOf. A missing setting, or a null result from toStringArray, leaves
        // the earlier values untouched.
        JSONObject setItem = settings.optJSONObject("looping_video");
        if (setItem != null) {
            String[] items = LorviVanUtils.toStringArray(setItem.optJSONArray("options"));
            if (items != null) {
                tmpParamItem.recordFileDurationOptions = items;
                tmpParamItem.recordFileDurationLabels = items;
                tmpParamItem.recordFileDuration = DeviceParamInfo.indexOf(items, setItem.optString("current"));
            }
        }
        setItem = settings.optJSONObject("flicker_frequency");
        if (setItem != null) {
            String[] items = LorviVanUtils.toStringArray(setItem.optJSONArray("options"));
            if (items != null) {
                tmpParamItem.antiFlickerOptions = items;
                tmpParamItem.antiFlickerLabels = items;
                tmpParamItem.antiFlicker = DeviceParamInfo.indexOf(items, setItem.optString("current"));
            }
        }
        setItem = settings.optJSONObject("emr_gsensor_sensitivity");
        if (setItem != null) {
            String[] items = LorviVanUtils.toStringArray(setItem.optJSONArray("options"));
            if (items != null) {
                tmpParamItem.gSensorOptions = items;
                tmpParamItem.gSensorLabels = items;
                tmpParamItem.gSensor = DeviceParamInfo.indexOf(items, setItem.optString("current"));
            }
        }
        setItem = settings.optJSONObject("park_gsensor_sensitivity");
        if (setItem != null) {
            String[] items = LorviVanUtils.toStringArray(setItem.optJSONArray("options"));
            if (items != null) {
                tmpParamItem.parkingSensorOptions = items;
                tmpParamItem.parkingSensorLabels = items;
                tmpParamItem.parkingSensor = DeviceParamInfo.indexOf(items, setItem.optString("current"));
            }
        }
        setItem = settings.optJSONObject("low_fps_rec_time");
        if (setItem != null) {
            String[] items = LorviVanUtils.toStringArray(setItem.optJSONArray("options"));
            if (items != null) {
                tmpParamItem.timelapseRecFrameRateOptions = items;
                tmpParamItem.timelapseRecFrameRateLabels = items;
                tmpParamItem.timelapseRecFrameRate = DeviceParamInfo.indexOf(items, setItem.optString("current"));
            }
        }
        setItem = settings.optJSONObject("low_power_protect");
        if (setItem != null) {
            String[] items = LorviVanUtils.toStringArray(setItem.optJSONArray("options"));
            if (items != null) {
                tmpParamItem.voltageOptions = items;
                tmpParamItem.voltageLabels = items;
                tmpParamItem.voltageIndex = DeviceParamInfo.indexOf(items, setItem.optString("current"));
            }
        }
        setItem = settings.optJSONObject("exposure");
        if (setItem != null) {
            String[] items = LorviVanUtils.toStringArray(setItem.optJSONArray("options"));
            if (items != null) {
                tmpParamItem.movieExposureOptions = items;
                tmpParamItem.movieExposureLabels = items;
                tmpParamItem.movieExposure = DeviceParamInfo.indexOf(items, setItem.optString("current"));
            }
        }
        setItem = settings.optJSONObject("speaker_volume");
        if (setItem != null) {
            String[] items = LorviVanUtils.toStringArray(setItem.optJSONArray("options"));
            if (items != null) {
                tmpParamItem.voiceSpeakerOptions = items;
                tmpParamItem.voiceSpeakerLabels = items;
                tmpParamItem.voiceSpeaker = DeviceParamInfo.indexOf(items, setItem.optString("current"));
            }
        }
        setItem = settings.optJSONObject("picture_resolution");
        if (setItem != null) {
            String[] items = LorviVanUtils.toStringArray(setItem.optJSONArray("options"));
            if (items != null) {
                tmpParamItem.captureResolutionOptions = items;
                tmpParamItem.captureResolutionLabels = items;
                tmpParamItem.captureResolution = DeviceParamInfo.indexOf(items, setItem.optString("current"));
            }
        }
        // Video resolution is kept as RecordResolutionInfo objects carrying name and position, not
        // as a plain index.
        setItem = settings.optJSONObject("video_resolution");
        if (setItem != null) {
            String[] items = LorviVanUtils.toStringArray(setItem.optJSONArray("options"));
            if (items != null) {
                String curVal = setItem.optString("current");
                List<DeviceParamInfo.RecordResolutionInfo> videoGraphicQCOptions = new ArrayList<>(items.length);
                DeviceParamInfo.RecordResolutionInfo videoGraphicQCItem = null;
                // Example: options ["1080P","720P"] with current "720P" give two items with index
                // 0 and 1, and videoGraphicQC points at the item with index 1.
                for(int i = 0 ; i < items.length;i++){
                    DeviceParamInfo.RecordResolutionInfo imageQC = new DeviceParamInfo.RecordResolutionInfo();
                    imageQC.name = items[i];
                    imageQC.index = i;
                    videoGraphicQCOptions.add(imageQC);
                    // The match is exact and case-sensitive; when no option equals current,
                    // videoGraphicQC is set to null, and with duplicate names the last match wins.
                    if(imageQC.name.equals(curVal)){
                        videoGraphicQCItem = imageQC;
                    }
                }
                tmpParamItem.videoGraphicQCOptions = videoGraphicQCOptions;
                tmpParamItem.videoGraphicQCLabels = items;
                tmpParamItem.videoGraphicQC = videoGraphicQCItem;
            }
        }
        // Switch settings map case-insensitively "on" to 1 and "off" to 0; any other value,
        // including the empty string for a missing current key, gives -1.
        setItem = settings.optJSONObject("upsidedown");
        if (setItem != null) {
            String curVal = setItem.optString("current");
            tmpParamItem.allMirrorMode = curVal.equalsIgnoreCase("on") ? 1 : (curVal.equalsIgnoreCase("off") ? 0 : -1);
        }
        setItem = settings.optJSONObject("audio_onoff");
        if (setItem != null) {
            String curVal = setItem.optString("current");
            tmpParamItem.voiceMicrophone = curVal.equalsIgnoreCase("on") ? 1 : (curVal.equalsIgnoreCase("off") ? 0 : -1);
        }
        setItem = settings.optJSONObject("wdr");
        if (setItem != null) {
            String curVal = setItem.optString("current");
            tmpParamItem.wdrSwitch = curVal.equalsIgnoreCase("on") ? 1 : (curVal.equalsIgnoreCase("off") ? 0 : -1);
        }
        setItem = settings.optJSONObject("osd_on");
        if (setItem != null) {
            String curVal = setItem.optString("current");
            tmpParamItem.videoOsd = curVal.equalsIgnoreCase("on") ? 1 : (curVal.equalsIgnoreCase("off") ? 0 : -1);
        }
    }

    /**
     * The command picks the list type: photo list 1, event list 2, park list 3, and any other
     * command 0. That type decides which files become videos and how the list is dispatched.
     */
    public void parseFileList(Device device, JSONObject object, AbsApi cmd) {
        int type = 0;
        switch (cmd) {
            case Album_Photo_FileList:
                type = 0x01;
                break;
            case Album_Event_FileList:
                type = 0x02;
                break;
            case Album_Park_FileList:
                type = 0x03;
                break;
        }
        JSONArray items = object.optJSONArray("list");
        // An absent or empty list returns early, so remoteFileListChanged is not called at all.
        if (items == null || items.length() <= 0) {
            return;
        }
        // The reply's folder type is stamped on every file and later feeds buildQueryString.
        int folderType = object.optInt("type");
        // The formatter is created per call and reads times in year/month/day hour:minute:second
        // form.
        SimpleDateFormat sdf6 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);
        List<RemoteFile> fileList = new ArrayList<>(items.length());
        try {
            for (int i = 0; i < items.length(); ++i) {
                JSONObject fileObj = items.optJSONObject(i);
                // Entries that are not objects, or lack a name or path, are skipped without
                // logging.
                if (fileObj == null) continue;
                String name = fileObj.optString("name");
                String path = fileObj.optString("path");
                if (StringUtils.isBlank(name) || StringUtils.isBlank(path)) continue;
                long fileSize = fileObj.optLong("size");
                // The current time is the fallback when the entry has no time or it fails to
                // parse; a parse failure is logged and the entry is still kept.
                long datetime = System.currentTimeMillis();
                String dateTimeStr = fileObj.optString("time");
                if (!StringUtils.isBlank(dateTimeStr)) {
                    try {
                        datetime = sdf6.parse(dateTimeStr).getTime();
                    } catch (Exception pex) {
                        FileLogger.errorException("LorviVanHandleHelper", pex);
                    }
                }
                int duration = fileObj.optInt("timecode");
                RemoteFile remoteFileTmp = null;
                // Photo lists never produce videos: a video-named file there is kept only if
                // isImageFile also accepts its name, and names matching neither check are dropped.
                if (FileUtils2.isVideoFile(name) && type != 1) {
                    remoteFileTmp = new RemoteVideo();
                    remoteFileTmp.createTime = datetime;
                    remoteFileTmp.fileSize = fileSize;
                    remoteFileTmp.name = name;
                    remoteFileTmp.remoteUrl = path;
                    remoteFileTmp.remoteOrginUrl = path;
                    //assign value for video
                    ((RemoteVideo) remoteFileTmp).startTime = datetime / 1000;
                    if (duration > 0) {
                        ((RemoteVideo) remoteFileTmp).duration = duration;
                        ((RemoteVideo) remoteFileTmp).endTime = ((RemoteVideo) remoteFileTmp).startTime + ((RemoteVideo) remoteFileTmp).duration;
                    }
                    // Only event-list videos get makeType 1.
                    if (type == 2) {
                        ((RemoteVideo) remoteFileTmp).makeType = 1;
                    }
                    remoteFileTmp.folderType = folderType;
                    fileList.add(remoteFileTmp);
                } else if (FileUtils2.isImageFile(name)) {
                    remoteFileTmp = new RemoteImage();
                    remoteFileTmp.createTime = datetime;
                    remoteFileTmp.fileSize = fileSize;
                    remoteFileTmp.name = name;
                    remoteFileTmp.remoteUrl = path;
                    remoteFileTmp.remoteOrginUrl = path;
                    remoteFileTmp.folderType = folderType;
                    fileList.add(remoteFileTmp);
                }
            }
        } catch (Exception ex) {
            // An exception here ends the loop, but files collected before it are still sorted and
            // dispatched below.
            FileLogger.errorException("LorviVanHandleHelper", ex);
        }
        if (!fileList.isEmpty()) {
            //sort file list
            Collections.sort(fileList);
            // Only types 0 and 3 enter this block, and the test inside moves entries for type 0
            // alone.
            if (type != 0x01 && type != 0x02) { // 0x01: Photo folder
                //process pk file list
                List<RemoteFile> list = new LinkedList<>();
                Iterator<RemoteFile> iter = fileList.iterator();
                while (iter.hasNext()) {
                    RemoteFile rfTmp = iter.next();
                    // Example: with type 0, a name that isPkCode accepts is moved out of fileList
                    // into the separate list, so it is dispatched under 0x03 and not under 0.
                    if (type != 0x03 && LorviVanUtils.isPkCode(rfTmp.name)) {
                        list.add(rfTmp);
                        iter.remove();
                    }
                }
                if (!list.isEmpty()) {
                    Collections.sort(list);
                    // The moved files are dispatched before the remaining list.
                    DalterexSDK.getModule(AlbumService.class).remoteResService.remoteFileListChanged(list, 0x03);
                }
            }
            //dispatch data event
            DalterexSDK.getModule(AlbumService.class).remoteResService.remoteFileListChanged(fileList, type);
        }
    }

    public void parseSdcardState(Device device, JSONObject object) {
        // A missing value reads as 0. The mapping is 1 to 0, 2 or 3 to 12, and anything else,
        // including 0, to 99.
        int state = object.optInt("value");
        if (state == 1) {
            device.status.sdcardState = 0;
        } else if (state == 2 || state == 3) {
            device.status.sdcardState = 12;
        } else {
            device.status.sdcardState = 99;
        }
    }

}
