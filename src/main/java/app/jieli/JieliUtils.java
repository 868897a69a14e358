/*
 * Static helpers used around the camera connection. They fetch or build thumbnails for remote
 * photos and videos, read typed values from command parameter maps, turn a device description JSON
 * text into CommandParams, and choose the playback format and audio sample rate per camera
 * position. Thumbnail work goes through the JieliManager singleton in one of two ways: sending a
 * cover request and polling for the local file, or listening to a VideoThumbnail stream and
 * decoding frames with the shared H264SimpleDecoder. No state is held here; shared state lives in
 * JieliManager and the decoder singleton.
 */
package app.jieli;

import org.greenrobot.eventbus.EventBus;
import android.graphics.Bitmap;

import androidx.collection.ArrayMap;

import app.camera.capability.OemUtils;
import app.command2.CmdRequest;
import app.command2.CommandParams;
import app.command2.StreamInfo;
import app.cmd.LabeledItem;
import app.util.FileLogger;
import app.util.FileUtils2;
import app.io.IoUtils;
import app.util.ThreadUtils;
import app.util.VideoUtils;
import app.util2.ImageUtils;
import app.share.StringUtils;

import com.jieli.lib.dv.control.model.PictureInfo;
import com.jieli.lib.dv.control.player.VideoThumbnail;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.utils.decoder.H264SimpleDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JieliUtils {
    public static final String TAG = "JieliUtils";


    /**
     * Returns true once a local thumbnail is known to exist or has been written. Photos (mediaType
     * 1) are downloaded whole to the big-thumbnail path through the device's file transport, then
     * downsampled to THUMB_WIDTH by THUMB_HEIGHT and saved. Other media ask the device for a
     * cover, wait for it, and fall back to grabbing a frame over HTTP on port 8080. Exceptions in
     * the photo path are logged and end in false.
     */
    public static boolean ensureThumbnail(Device device, RemoteFile remoteFile) {
        String videoPath = "http://" + device.ipAddrStr + ":8080" + remoteFile.remoteUrl;
        if (remoteFile.mediaType == 1) {
            if (remoteFile.isThumbnailExists()) {
                return true;
            }
            try {
                File bigThumbnail = new File(remoteFile.getBigThumbnailLocalPath());
                // An already downloaded big file is reused, so a retry skips the download.
                if (!bigThumbnail.exists()) {
                    device.getTransportLayer(Device.FILE_TP).download(remoteFile.remoteUrl, bigThumbnail, null, false);
                }

                if (bigThumbnail.exists()) {
                    // Re-checked so that an existing small thumbnail is not overwritten by a fresh
                    // decode.
                    if (remoteFile.isThumbnailExists()) {
                        return true;
                    }

                    Bitmap bitmap = ImageUtils.decodeSampledBitmap(bigThumbnail.getAbsolutePath(), VBaseFile.THUMB_WIDTH, VBaseFile.THUMB_HEIGHT);
                    if (bitmap != null) {
                        return ImageUtils.saveBitmap(bitmap, remoteFile.getThumbnailLocalPath());
                    }
                }
            } catch (Exception e) {
                FileLogger.error(TAG, e.getMessage());
            }
        } else {
            ArrayMap<String, String> params = new ArrayMap<>();
            // substring(1) drops the first character of remoteUrl, so the device receives the path
            // without its leading character.
            params.put("path_0", remoteFile.remoteUrl.substring(1));
            CmdRequest cmdRequest = CmdRequest.newPutRequest("MULTI_COVER_FIGURE", params);
            JieliManager.getInstance().sendCommand(cmdRequest);

            // The flag is set before polling. The wait below ends early only when the thumbnail
            // file exists and playbackBusy has been set back to false elsewhere.
            JieliManager.getInstance().playbackBusy = true;
            File thumbFile = new File(remoteFile.getThumbnailLocalPath());

            int count = 0;
            // Sleeps 50 ms per pass and count tracks elapsed milliseconds, so the wait is capped
            // at 60 passes, about 3000 ms.
            while (count < 3000 && (!thumbFile.exists() || JieliManager.getInstance().playbackBusy)) {
                ThreadUtils.sleep(50L);
                count += 50;
            }

            // A count below 3000 means the loop ended because the file appeared and the flag
            // cleared, not by timeout.
            if (count < 3000) {
                return true;
            } else {
                FileLogger.error(TAG, "jieli api thumb failed :" + remoteFile.remoteUrl);
                // Fallback that decodes a frame straight from the video's HTTP URL built at the
                // top of the method.
                Bitmap bitmap = ImageUtils.getVideoFrame(videoPath, 3);
                if (bitmap != null) {
                    return ImageUtils.saveBitmap(bitmap, remoteFile.getThumbnailLocalPath());
                }
            }
        }

        return false;
    }

    /**
     * Looks up a replacement topic name and returns it, or null when the topic has no entry.
     */
    public static String getCompatibleTopic(Map<String, LabeledItem> topics, String topic) {
        LabeledItem compatible = topics.get(topic);
        if (compatible != null) {
            FileLogger.debug(TAG, "capatible topic:" + topic + " -> " + compatible.name);
            return compatible.name;
        }
        return null;
    }

    /**
     * Returns defaultValue both for a missing key and for text that Integer.valueOf rejects. For
     * example, "12" gives 12, while "12a" or " 12" gives defaultValue.
     */
    public static int parseIntValue(ArrayMap<String, String> values, String key, int defaultValue) {
        String value = values.get(key);
        if (value != null) {
            try {
                return Integer.valueOf(value);
            } catch (Exception e) {
                return defaultValue;
            }
        }

        return defaultValue;
    }

    /**
     * Builds the stream request from the device's camera index and the given config. camNumIndex 1
     * or 2 passes through, and every other value becomes 0 (for example, 3 maps to 0). udpMode and
     * mode come from deviceConfig, while audioChannel and format end up fixed at 1.
     */
    public static StreamInfo buildDeviceConfig(Device device, CommandParams deviceConfig) {
        StreamInfo request = new StreamInfo();
        if (device.params.camNumIndex == 1) {
            request.camIndex = 1;
        } else if (device.params.camNumIndex == 2) {
            request.camIndex = 2;
        } else {
            request.camIndex = 0;
        }

        request.udpMode = deviceConfig.getStatus();
        request.mode = deviceConfig.getMode();
        request.audioChannel = 1;

        StringUtils.isBlank(device.sp);

        if (device.params.getCamCount(device) > 1) {
            request.audioChannel = 1;
        }
        request.format = 1;

        return request;
    }

    /**
     * Maps a resolution index to {width, height}: 2 gives 1920x1080, 0 gives 640x480, and any
     * other index, including 1 and negatives, gives 1280x720. A new array is built on each call.
     */
    public static int[] resolutionForIndex(int index) {
        int[] res = new int[]{1280, 720};
        if (2 == index) {
            res = new int[]{1920, 1080};
        } else if (index == 0) {
            res = new int[]{640, 480};
        }

        return res;
    }

    /**
     * The default is an empty string, so callers test the result with isBlank rather than for
     * null.
     */
    public static String getStringValue(ArrayMap<String, String> values, String key) {
        return getStringValueOrDefault(values, key, "");
    }

    /**
     * Blank values count as missing, so a key mapped to whitespace returns defaultValue just as an
     * absent key does.
     */
    public static String getStringValueOrDefault(ArrayMap<String, String> values, String key, String defaultValue) {
        String value = values.get(key);
        if (!StringUtils.isBlank(value)) {
            return value;
        }

        return defaultValue;
    }

    /**
     * Uses the suggested file's own thumbnail path when one is given. Otherwise it builds a name
     * under DEV_IMG_THUMB_PATH from the URL's base name, prefixed 1_ when the URL contains front
     * in any letter case and 2_ otherwise. For example, a URL containing /Front/ yields
     * 1_<base>_thumb.jpg.
     */
    public static String getThumbnailPath(RemoteFile sujestFile, String remoteUrl) {
        if (sujestFile != null) {
            return sujestFile.getThumbnailLocalPath();
        } else {
            String localUrl = FileUtils2.getBaseName(remoteUrl);
            String localFileName;
            if (remoteUrl.toLowerCase().contains("front")) {
                localFileName = "1_" + localUrl + "_thumb.jpg";
            } else {
                localFileName = "2_" + localUrl + "_thumb.jpg";
            }
            return StorageMgr.DEV_IMG_THUMB_PATH + localFileName;
        }
    }

    /**
     * devType 4 is the only value treated as the special type.
     */
    public static boolean isSpecialType(Device device) {
        return device.devType == 4;
    }

    /**
     * True when mediaType is "3" or the URL contains T_ anywhere. mediaType must not be null,
     * since equals is called on it.
     */
    public static boolean isSpecialFile(String remoteUrl, String mediaType) {
        return (mediaType.equals("3") || remoteUrl.contains("T_"));
    }

    /**
     * f must be a RemoteVideo because of the cast. A file with a positive duration needs at least
     * one of these: capacity.gps above 0, videoDownType 2 or 3, no main videoGraphicQC, or an sp
     * among XD and DSJ; otherwise it returns false. A duration of zero or below returns true
     * without further checks.
     */
    public static boolean isThumbnailSupported(Device vidDevice, RemoteFile f) {
        if (((RemoteVideo)f).duration > 0) {
            if (vidDevice.capacity.gps > 0) {
                return true;
            }
            if (vidDevice.capacity.videoDownType == 2 || vidDevice.capacity.videoDownType == 3) {
                return true;
            }
            if (vidDevice.params.videoGraphicQC == null) {
                return true;
            }
            if (OemUtils.isSpIn(vidDevice, "XD", "DSJ")) {
                return true;
            }

            return false;
        }

        return true;
    }

    /**
     * Returns deviceDesc unchanged; device is not read.
     */
    public static CommandParams withDefaultInfo(Device device, CommandParams deviceDesc) {
        return deviceDesc;
    }

    /**
     * Starts receiving video cover frames and stores them as thumbnails.
     */
    public static void generateVideoThumbnail(RemoteFile sujestFile) {
        // The receiver is created only when it is not already receiving, so repeated calls reuse
        // the running stream; the fixed first argument and the client's address are passed as
        // given.
        VideoThumbnail videoThumbnail = JieliManager.getInstance().getVideoThumbnail();
        H264SimpleDecoder wrapper = H264SimpleDecoder.getInstance();
        if (!videoThumbnail.isReceiving()) {
            videoThumbnail.create(2226, JieliManager.getInstance().deviceClient.getAddress());
        }
        // The shared decoder singleton is re-initialised and sized to 320x180 on each call. Both
        // listeners are then replaced, so only the latest sujestFile receives frames from that
        // point on.
        wrapper.init();
        wrapper.frameWidth = 320;
        wrapper.frameHeight = 180;
        videoThumbnail.setOnFrameListener((frameData, mediaInfo) -> onThumbnailFrame(wrapper, sujestFile, frameData, mediaInfo));
        videoThumbnail.setOnCompletedListener(() -> onThumbnailCompleted(wrapper));
    }

    /**
     * Handles one frame from the cover stream. A frame whose type is one of the two key-frame
     * values is decoded to a bitmap and saved; any other frame's bytes are written to the
     * thumbnail path as they are. Either way, a successful save posts
     * LOACL_RESOURCE_THUMB_DOWNLOAD_FINISH carrying sujestFile, which is null when the path came
     * from the remote file path.
     */
    public static void onThumbnailFrame(H264SimpleDecoder wrapper, RemoteFile sujestFile, byte[] frameData, PictureInfo mediaInfo) {
        if (frameData != null && mediaInfo != null) {
            String remoteFilePath = mediaInfo.getPath();
            int type = VideoUtils.frameType(frameData);

            FileLogger.verbose(TAG, "onFrameReceivedListener: mediaInfo =[" + mediaInfo.toString() + "],frameType:" + type);
            if (type == 41377 || type == 49858) {//关键帧
                int w, h;
                w = mediaInfo.getWidth();
                h = mediaInfo.getHeight();
                // A zero or negative size from mediaInfo skips decoding and only logs.
                if (w > 0 && h > 0) {
                    Bitmap bitmap = wrapper.decodeToBitmap(frameData);
                    if (bitmap != null) {//判断解码后的Bitmap是否有效
                        if (ImageUtils.saveBitmap(bitmap, getThumbnailPath(sujestFile, remoteFilePath))) {
                            EventBus.getDefault().post(new AlbumEBusMsg(AlbumEBusMsg.LOACL_RESOURCE_THUMB_DOWNLOAD_FINISH, sujestFile));
                        }
                    } else {//解码失败
                        FileLogger.error(TAG, "Error:decode failed.");
                    }
                } else {
                    FileLogger.error(TAG, "Error:width&height=" + w + " + " + h);
                }

                // The decoder is destroyed after every key frame, whether decoding worked or not;
                // generateVideoThumbnail re-initialises it on its next call.
                if (wrapper != null) {
                    wrapper.destroy();
                }
            } else {
                if (saveFrameAsThumbnail(sujestFile, frameData, remoteFilePath) != null) {
                    EventBus.getDefault().post(new AlbumEBusMsg(AlbumEBusMsg.LOACL_RESOURCE_THUMB_DOWNLOAD_FINISH, sujestFile));
                }
            }
        } else {
            FileLogger.error(TAG, "onFrame: object is null");
        }
    }

    /**
     * Called when the cover stream reports it is done, and releases the shared decoder.
     */
    public static void onThumbnailCompleted(H264SimpleDecoder wrapper) {
        FileLogger.verbose(TAG, "-MULTI_VIDEO_COVER- thumb stream data all completed.");

        if (wrapper != null) {
            wrapper.destroy();
        }
    }

    /**
     * Reverses String.compareTo so a sort puts the higher text first. For example, "9.0" sorts
     * before "10" because '9' is greater than '1'; equal strings give 0.
     */
    public static int compareDescending(String left, String right) {
        if (left.compareTo(right) > 0) {
            return -1;
        } else if (left.compareTo(right) < 0) {
            return 1;
        }
        return 0;
    }

    /**
     * Returns null for blank text; otherwise it returns a CommandParams holding only the keys that
     * are present and non-blank. A JSONException is logged and the partly filled result is still
     * returned, keeping fields read before the bad key. Flags accept only "1" as true, rts_type
     * maps "0" to 0 and anything else to 1, and net_type is set only for "0" or "1".
     */
    public static CommandParams parseDeviceDesc(String deviceDescTxt) {
        FileLogger.verbose(TAG, "deviceDescTxt=\n" + deviceDescTxt);
        CommandParams result = null;
        if (!StringUtils.isBlank(deviceDescTxt)) {
            try {
                result = new CommandParams();
                JSONObject json = new JSONObject(deviceDescTxt);
                String value;
                if (json.has("uuid")) {
                    value = json.getString("uuid");
                    if (!StringUtils.isBlank(value)) {
                        result.setUuid(value);
                    }
                }

                if (json.has("product_type")) {
                    value = json.getString("product_type");
                    if (!StringUtils.isBlank(value)) {
                        result.setProductType(value);
                    }
                }

                if (json.has("match_app_type")) {
                    value = json.getString("match_app_type");
                    if (!StringUtils.isBlank(value)) {
                        result.setMatchAppType(value);
                    }
                }

                if (json.has("firmware_version")) {
                    value = json.getString("firmware_version");
                    if (!StringUtils.isBlank(value)) {
                        result.setFirmwareVersion(value);
                    }
                }

                if (json.has("device_type")) {
                    value = json.getString("device_type");
                    if (!StringUtils.isBlank(value)) {
                        result.setDeviceType(value);
                    }
                }

                if (json.has("support_bumping")) {
                    value = json.getString("support_bumping");
                    if ("1".equals(value)) {
                        result.setSupportBump(true);
                    } else {
                        result.setSupportBump(false);
                    }
                }

                if (json.has("rts_type")) {
                    value = json.getString("rts_type");
                    if ("0".equals(value)) {
                        result.setRtsType(0);
                    } else {
                        result.setRtsType(1);
                    }
                }

                if (json.has("net_type")) {
                    value = json.getString("net_type");
                    if ("0".equals(value)) {
                        result.setNetType(0);
                    } else if ("1".equals(value)) {
                        result.setNetType(1);
                    }
                }

                if (json.has("support_projection")) {
                    value = json.getString("support_projection");
                    if ("1".equals(value)) {
                        result.setSupportProjection(true);
                    } else {
                        result.setSupportProjection(false);
                    }
                }

                JSONArray jsonValue;
                // Each resolution list is read as text and re-parsed as a JSON array. The output
                // array has the same length as the JSON array, and a blank entry leaves a null at
                // its index; for example, ["1280x720",""] gives {"1280x720", null}.
                if (json.has("forward_support")) {
                    value = json.getString("forward_support");
                    if (!StringUtils.isBlank(value)) {
                        jsonValue = new JSONArray(value);
                        String[] supportResolutions = new String[jsonValue.length()];
                        for (int i = 0; i < jsonValue.length(); i++) {
                            String resolution = jsonValue.getString(i);
                            if (!StringUtils.isBlank(resolution)) {
                                supportResolutions[i] = resolution;
                            }
                        }

                        result.setForwardSupport(supportResolutions);
                    }
                }

                if (json.has("behind_support")) {
                    value = json.getString("behind_support");
                    if (!StringUtils.isBlank(value)) {
                        jsonValue = new JSONArray(value);
                        String[] supportResolutions = new String[jsonValue.length()];
                        for (int i = 0; i < jsonValue.length(); i++) {
                            String resolution = jsonValue.getString(i);
                            if (!StringUtils.isBlank(resolution)) {
                                supportResolutions[i] = resolution;
                            }
                        }

                        result.setBehindSupport(supportResolutions);
                    }
                }

                if (json.has("rtsp_forward_support")) {
                    value = json.getString("rtsp_forward_support");
                    if (!StringUtils.isBlank(value)) {
                        jsonValue = new JSONArray(value);
                        String[] supportResolutions = new String[jsonValue.length()];
                        for (int i = 0; i < jsonValue.length(); i++) {
                            String resolution = jsonValue.getString(i);
                            if (!StringUtils.isBlank(resolution)) {
                                supportResolutions[i] = resolution;
                            }
                        }

                        result.setRtspForwardSupport(supportResolutions);
                    }
                }

                if (json.has("rtsp_behind_support")) {
                    value = json.getString("rtsp_behind_support");
                    if (!StringUtils.isBlank(value)) {
                        jsonValue = new JSONArray(value);
                        String[] supportResolutions = new String[jsonValue.length()];
                        for (int i = 0; i < jsonValue.length(); i++) {
                            String resolution = jsonValue.getString(i);
                            if (!StringUtils.isBlank(resolution)) {
                                supportResolutions[i] = resolution;
                            }
                        }

                        result.setRtspBehindSupport(supportResolutions);
                    }
                }

                if (json.has("forward_record_support")) {
                    value = json.getString("forward_record_support");
                    if (!StringUtils.isBlank(value)) {
                        jsonValue = new JSONArray(value);
                        String[] supportResolutions = new String[jsonValue.length()];
                        for (int i = 0; i < jsonValue.length(); i++) {
                            String resolution = jsonValue.getString(i);
                            if (!StringUtils.isBlank(resolution)) {
                                supportResolutions[i] = resolution;
                            }
                        }

                        result.setForwardRecordSupport(supportResolutions);
                    }
                }

                if (json.has("behind_record_support")) {
                    value = json.getString("behind_record_support");
                    if (!StringUtils.isBlank(value)) {
                        jsonValue = new JSONArray(value);
                        String[] supportResolutions = new String[jsonValue.length()];
                        for (int i = 0; i < jsonValue.length(); i++) {
                            String resolution = jsonValue.getString(i);
                            if (!StringUtils.isBlank(resolution)) {
                                supportResolutions[i] = resolution;
                            }
                        }

                        result.setBehindRecordSupport(supportResolutions);
                    }
                }

                // json is replaced by the nested app_list object, so this block must stay last;
                // any key read after it would be looked up in the nested object.
                if (json.has("app_list")) {
                    value = json.getString("app_list");
                    if (!StringUtils.isBlank(value)) {
                        json = new JSONObject(value);
                        if (json.has("match_android_ver")) {
                            value = json.getString("match_android_ver");
                            if (!StringUtils.isBlank(value)) {
                                jsonValue = new JSONArray(value);
                                List<String> versions = new ArrayList<>();
                                for (int i = 0; i < jsonValue.length(); i++) {
                                    String version = jsonValue.getString(i);
                                    if (!StringUtils.isBlank(version)) {
                                        versions.add(version);
                                    }
                                }

                                // Only non-blank versions are kept, sorted with compareDescending,
                                // and stored as extras; an empty list leaves extras unset.
                                if (versions.size() > 0) {
                                    Collections.sort(versions, JieliUtils::compareDescending);
                                    CommandParams.ValueList valueList = new CommandParams.ValueList();
                                    valueList.setItems(versions);
                                    result.setExtras(valueList);
                                }
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                FileLogger.errorException(TAG, e);
            }
        }

        return result;
    }

    /**
     * Reads a UTF-8 file line by line and appends \n after every line, including the last. It
     * returns an empty string for a blank path or a path that is not an existing regular file. A
     * read error is logged, and whatever was read before it is returned.
     */
    public static String readTextFile(String txtPath) {

        StringBuilder fileContent = new StringBuilder();
        if (StringUtils.isBlank(txtPath)) {
            return "";
        }
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        try {
            File file = new File(txtPath);
            if (!file.isFile() || !file.exists()) {
                FileLogger.error(TAG, "Cannot find the specified file");
                return "";
            }
            inputReader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            bufReader = new BufferedReader(inputReader);
            String line;
            while ((line = bufReader.readLine()) != null) {
                fileContent.append(line).append("\n");
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        } finally {
            // Closing the reader also closes the wrapped FileInputStream.
            IoUtils.close(inputReader);
        }

        return fileContent.toString();
    }

    /**
     * Writes the frame bytes unchanged to the path from getThumbnailPath, and returns the file
     * only if it exists afterwards, else null.
     */
    public static File saveFrameAsThumbnail(RemoteFile sujestFile, byte[] frameData, String remoteFilePath) {
        File thumbnailFile;
        String localPath = getThumbnailPath(sujestFile, remoteFilePath);
        ImageUtils.writeBytesToPath(frameData, localPath);
        thumbnailFile = new File(localPath);
        return thumbnailFile.exists() ? thumbnailFile : null;
    }

    /**
     * Picks the recording format for a video's camera position, defaulting to 1. When
     * hasThirdCamera is true, postion is remapped first: 0 becomes 1, 5 becomes 2, and any other
     * value becomes 5. For example, with three cameras, postion 5 maps to 2 and reads
     * videoRearGraphicQC.format. A parse failure is logged and keeps 1.
     */
    public static int getPlaybackFormat(Device device, RemoteVideo video) {
        int format = 1;
        if (video != null && device != null) {
            try {
                int position = video.postion;
                boolean third = device.params.videoThirdGraphicQC != null;
                if (hasThirdCamera(device, third)) {
                    if (position == 0) {
                        position = 1;
                    } else if (position == 5) {
                        position = 2;
                    } else {
                        position = 5;
                    }
                }
                // Position 2 reads the rear QC and 5 reads the third QC, each only if that QC
                // exists; otherwise the chain falls to the main QC, and with no main QC the
                // default stays.
                if (position == 2 && device.params.videoRearGraphicQC != null) {
                    format = Integer.parseInt(device.params.videoRearGraphicQC.format);
                } else if (position == 5 && device.params.videoThirdGraphicQC != null) {
                    format = Integer.parseInt(device.params.videoThirdGraphicQC.format);
                } else if (device.params.videoGraphicQC != null) {
                    format = Integer.parseInt(device.params.videoGraphicQC.format);
                }
            } catch (Exception e) {
                FileLogger.error(TAG, "format is error:" + e.getMessage());
            }
        }

        FileLogger.verbose(TAG, "get playback file format:" + format);
        return format;
    }

    /**
     * Uses the same position mapping and QC choice as getPlaybackFormat but reads audioSample. The
     * default of 8000 is kept when the QC is missing or parsing fails.
     */
    public static int getPlaybackSampleRate(Device device, RemoteVideo video) {
        int sampleRate = 8000;
        if (video != null && device != null) {
            try {
                int position = video.postion;
                boolean third = device.params.videoThirdGraphicQC != null;
                if (hasThirdCamera(device, third)) {
                    if (position == 0) {
                        position = 1;
                    } else if (position == 5) {
                        position = 2;
                    } else {
                        position = 5;
                    }
                }
                if (position == 2 && device.params.videoRearGraphicQC != null) {
                    sampleRate = Integer.parseInt(device.params.videoRearGraphicQC.audioSample);
                } else if (position == 5 && device.params.videoThirdGraphicQC != null) {
                    sampleRate = Integer.parseInt(device.params.videoThirdGraphicQC.audioSample);
                } else if (device.params.videoGraphicQC != null) {
                    sampleRate = Integer.parseInt(device.params.videoGraphicQC.audioSample);
                }
            } catch (Exception e) {
                FileLogger.error(TAG, "sampleRate is error:" + e.getMessage());
            }
        }

        FileLogger.verbose(TAG, "get playback file sampleRate:" + sampleRate);
        return sampleRate;
    }

    /**
     * True only when OemUtils.isSpIn matches the device's sp against zh and a third-camera QC
     * exists.
     */
    public static boolean hasThirdCamera(Device device, boolean hasThirdCameraQC) {
        return OemUtils.isSpIn(device, "zh") && hasThirdCameraQC;
    }

    /**
     * Parses the key as an int, giving 0 when it is missing or not a valid integer.
     */
    public static int getIntValueOrZero(ArrayMap<String, String> values, String key) {
        return parseIntValue(values, key, 0);
    }
}
