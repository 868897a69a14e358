/*
 * Talks to a Bluetooth radar alarm over one write characteristic and one notify characteristic, in
 * a request-and-wait style. Each request method installs a one-shot callback in onResponseAction,
 * writes a framed command, blocks on a CountDownLatch with a timeout, then clears the callback.
 * Incoming notifications enter through handleConnectNotify, which keeps live GPS frames for itself
 * and hands every other frame to whichever callback is pending. Because the pending callback is a
 * single shared field, only one request may be in flight at a time. The services built on this are
 * device identification, settings read and write, history GPS download into local track files, and
 * chunked firmware upload.
 */
package com.dalterex.app.core.modules.edog.service;

import org.greenrobot.eventbus.EventBus;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import locator.ServiceLocator;

import app.util.FileLogger;
import app.util.FileUtils2;
import app.io.IoUtils;
import app.util.ThreadUtils;
import app.util.VideoUtils;

import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.AbsService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.AppInfo;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceStatus;
import com.dalterex.app.core.modules.camera.model.EdogRadarParam;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.edog.model.SADBluetoothCmd;
import com.dalterex.app.core.modules.edog.model.SADBtDeviceRequest;
import com.dalterex.app.core.modules.edog.model.SADCommandData;
import com.dalterex.app.core.modules.netdev.model.DevTrack;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.libs.transport.model.BaseRspMsg;

import app.functional.ValueCallback2;

import app.util2.MediaFileNames;
import app.share.StringUtils;
import app.util2.TimeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import app.bluetooth.BluetoothHelper;
import app.transport.DataListener;

import app.geo2.GnrmcRecord;


import app.geo.MapUtils;

import com.dalterex.libs.utils.decoder.AbstractH264Decoder;

/**
 * 警报器设备通过蓝牙连接后的相关业务服务类
 */
public class EdgoBzServices extends AbsService {
    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance publishes a
     * fully built object.
     */
    private static volatile EdgoBzServices instance;
    /**
     * Device whose settings are read and written; set by updateDevice and cleared when connecting
     * or identification fails. Requests that need it return -1 or null while it is null.
     */
    @Nullable
    private Device sadDevice;
    private CameraService cameraService;
    public BluetoothHelper bluetoothHelper;
    /**
     * The one pending response handler. Request methods set it before writing and reset it to null
     * afterwards, so a frame arriving with no request pending is dropped.
     */
    private ValueCallback2<byte[]> onResponseAction;

    /**
     * 当前临时保存的 GPS 轨迹
     */
    private DevTrack curDownloadTrack;

    /**
     * Downloaded history points whose timestamp in milliseconds is below this value are skipped.
     */
    private static final long MILLISECOND_20240101 = 1704038401000L;

    /**
     * Last live point accepted by MapUtils.acceptLiveGpsPoint; each new GnrmcRecord is built with
     * it as its predecessor.
     */
    private GnrmcRecord lastGpsData;

    /**
     * Runs init at once, so cameraService and bluetoothHelper are ready before any request method
     * is called.
     */
    public EdgoBzServices() {
        super(DalterexSDK.context);
        init();
    }

    @Nullable
    private Device detectDeviceInfo(Device device, byte i) {
        // Identification waits at most 3000 ms, shorter than the 5000 ms used by the other
        // requests.
        CountDownLatch latch = new CountDownLatch(1);
        BaseRspMsg response = new BaseRspMsg(-1);
        this.onResponseAction = data -> {
            if (data != null) {
                // Only frames with byte 1 equal to -127 or -126 are accepted as an identification
                // reply; -126 also selects the older fixed model data in updateFixedDeviceInfo.
                byte c = data[1];
                if (c == -127 || c == -126) {
                    String hexinfo = AbstractH264Decoder.bytesToHexFun2(data);
                    // Bytes 4 to 9 are joined in reverse order as upper-case hex pairs: if those
                    // bytes are 11 22 33 44 55 66 the result is "66:55:44:33:22:11".
                    device.bssid = String.format("%s:%s:%s:%s:%s:%s", hexinfo.substring(18, 20), hexinfo.substring(16, 18), hexinfo.substring(14, 16), hexinfo.substring(12, 14), hexinfo.substring(10, 12), hexinfo.substring(8, 10)).toUpperCase();
                    device.version = String.valueOf(VideoUtils.readShortBE(data, 10));
                    device.edogVersion = String.valueOf(VideoUtils.readShortBE(data, 12));
                    updateFixedDeviceInfo(device, data[1] == -126);
                    // The UUID is rebuilt after the bssid is known, since the bssid is one of its
                    // inputs.
                    device.devUuid = device.buildNewDevUUid(null, null, device.bssid, device.devUuid);
                    device.status.isConnected = true;
                    response.faultNo = 0;
                }
            }
            // Counted down for any frame, including null or unmatched ones, so a wrong reply ends
            // the wait early with faultNo still -1.
            latch.countDown();
        };
        // Command 1 with a 16-byte payload whose last byte is the caller's i; the callback must be
        // in place before the write so a fast reply is not lost.
        if (this.bluetoothHelper.writeCharacteristic(SADBluetoothCmd.writeCmd(), new SADCommandData((byte) 1, new byte[]{0, 16}, new byte[]{49, 50, 51, 52, 53, 54, 84, 103, 66, 116, 68, 111, 103, 48, 48, i}).getFinalByteArray()).isSuccess()) {
            ThreadUtils.awaitLatch(latch, 3000L);
            this.onResponseAction = null;
            if (response.isSuccess()) {
                return device;
            }
            return null;
        }
        this.onResponseAction = null;
        return null;
    }

    /**
     * Static entry point that forwards raw notify data to the given instance's handler.
     */
    public static void dispatchConnectNotify(EdgoBzServices service, byte[] data, int len) {
        service.handleConnectNotify(data, len);
    }

    private void handleConnectNotify(byte[] data, int len) {
        try {
            // A frame counts as well formed only when its first and its last counted byte are both
            // 126; a short or empty array throws and is logged by the catch below.
            if (data[0] == 126 && data[len - 1] == 126) {
                // Live GPS frames are consumed here and never reach a pending request.
                if (!handleNotifyMailMsg(data)) {
                    ValueCallback2<byte[]> action = this.onResponseAction;
                    if (action != null) {
                        action.invoke(data);
                    }
                }
            } else {
                ValueCallback2<byte[]> action = this.onResponseAction;
                if (action != null) {
                    // A malformed frame is passed on as null, which ends the wait of callbacks
                    // that count down unconditionally and leaves their result failed.
                    action.invoke(null);
                }
            }
        } catch (Exception ex) {
            FileLogger.errorException(TAG, ex);
        }
    }

    /**
     * Returns true for every frame with byte 1 equal to -120, even when the point is dropped, so
     * such frames never reach a request callback. Points are dropped when no device is connected,
     * when gpsDataStatus is 0, when the flag byte is not 1, or when the fix is invalid.
     */
    private boolean handleNotifyMailMsg(byte[] data) {
        DeviceStatus deviceStatus;
        if (data == null || data[1] != -120) {
            return false;
        }
        Device device = this.cameraService.curConnectedDevice;
        if (!this.cameraService.isCurDevConnected() || device.status.gpsDataStatus == 0) {
            return true;
        }
        int flag = VideoUtils.readUnsignedByte(data, 4);
        if (flag != 1) {
            return true;
        }
        // Timestamp is in seconds at bytes 5 to 8; coordinates are scaled by 100000, so a raw
        // longitude of 11345678 becomes 113.45678 and a negative value is written as its absolute
        // value with "W".
        long time = VideoUtils.readLongBE(data, 5) * 1000;
        double lng = VideoUtils.readLongBE(data, 9) / 100000.0d;
        String ew = lng < 0.0d ? "W" : "E";
        double lat = VideoUtils.readLongBE(data, 13) / 100000.0d;
        String ns = lat < 0.0d ? "S" : "N";
        float speed = VideoUtils.readUnsignedByte(data, 17);
        // Heading is stored halved on the wire; a raw 90 becomes 180 degrees.
        float deg = VideoUtils.readShortBE(data, 18) * 2;
        // The point is written out as text in the layout GnrmcRecord parses, so the live and the
        // downloaded points both go through the same parser.
        String gpsLine = String.format(Locale.ENGLISH, "%s %s:%f %s:%f %.0f km/h %.0f - - - - -", GnrmcRecord.FORMAT.format(Long.valueOf(time)), ns, Double.valueOf(Math.abs(lat)), ew, Double.valueOf(Math.abs(lng)), Float.valueOf(speed), Float.valueOf(deg));
        FileLogger.debug(TAG, "gps:" + gpsLine);
        GnrmcRecord record = new GnrmcRecord(gpsLine, this.lastGpsData);
        if (!record.isValidFix()) {
            return true;
        }
        // -99 is treated as "not yet known": the first valid fix seeds gpsStatus with its
        // satellite count, so the comparison below finds no change and no event is posted for it.
        if (device.status.gpsStatus == -99) {
            deviceStatus = device.status;
            deviceStatus.gpsStatus = record.satelliteCount;
        } else {
            deviceStatus = device.status;
        }
        int readGpsCount = deviceStatus.gpsStatus;
        // A GPS_SIGNAL_CHANGE event is posted only when the satellite count differs from the
        // stored one.
        if (readGpsCount != record.satelliteCount) {
            device.status.gpsStatus = record.satelliteCount;
            EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.GPS_SIGNAL_CHANGE, record));
        }
        // Only points the map filter accepts become lastGpsData and are broadcast.
        if (MapUtils.acceptLiveGpsPoint(record)) {
            this.lastGpsData = record;
            EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_GPS_CHANGED, record));
        }
        return true;
    }

    /**
     * Downloads all stored history points in batches and writes them to local track files; returns
     * false when the count is unavailable or zero or any batch fails. Example: with 30 points the
     * step is 12 and batches start at offsets 0, 12 and 24.
     */
    public boolean sysGpsData(boolean ignoreOld) {
        int totalCount = redGpsCount();
        if (totalCount <= 0) {
            return false;
        }
        boolean done = false;
        // Existing local track time ranges are read once and used to skip points that are already
        // saved.
        List<Pair<Long, Long>> localListTimeRange = fetchLocalAllEDogTrackDuration();
        int step = Math.min(totalCount, 12);
        int offset = 0;
        // Runs while offset is below totalCount; the last batch still asks for a full step even
        // when fewer points remain.
        while (offset + 1 <= totalCount) {
            done = downloadGpsPoint(offset, step, localListTimeRange);
            if (!done) {
                break;
            }
            offset += step;
        }
        // The track still open after the last batch is written only when every batch succeeded.
        if (done && this.curDownloadTrack != null && this.curDownloadTrack.trackStr.length() > 0) {
            FileUtils2.writeStringToFile(this.curDownloadTrack.trackStr.toString(), MediaFileNames.trackFileName(this.curDownloadTrack));
        }
        // Cleared on every path, so on failure the open partial track is discarded rather than
        // carried into the next sync.
        this.curDownloadTrack = null;
        if (!done) {
            return false;
        }
        // Only in release builds, and only when ignoreOld is set, a settings request with reset
        // set and all other fields unset follows a completed sync.
        if (AppInfo.isReleaseVersion() && ignoreOld) {
            setDeviceSettingInfo(new SADBtDeviceRequest(), false, true);
        }
        return true;
    }

    /**
     * Reads start and end times from files in USER_TRACK_PATH named
     * EDOG_<yyyyMMddHHmmss>_<seconds>; a duration of 600 gives end = start + 600000 ms. Names with
     * fewer than three parts are ignored, and a missing folder, where list returns null, yields an
     * empty list.
     */
    private static List<Pair<Long, Long>> fetchLocalAllEDogTrackDuration() {
        List<Pair<Long, Long>> result = new ArrayList<>();
        File localFolder = new File(StorageMgr.USER_TRACK_PATH);
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        String[] fileList = localFolder.list((file, fileName) -> fileName.startsWith("EDOG_"));
        if (fileList != null) {
            for (String fileName : fileList) {
                String fileNoExt = FileUtils2.removeExtension(fileName);
                String[] fileSplit = fileNoExt.split("_");
                if (fileSplit.length > 2) {
                    long startTime = TimeUtils.parseTime(fileSplit[1], timeFormat);
                    long endTime = StringUtils.parseIntSafe(fileSplit[2]) * 1000L + startTime;
                    result.add(Pair.create(Long.valueOf(startTime), Long.valueOf(endTime)));
                }
            }
        }
        return result;
    }

    /**
     * Returns the first range containing gpsTime, with both ends inclusive, or null when none does
     * or the list is null.
     */
    private static Pair<Long, Long> findDurationLimit(List<Pair<Long, Long>> result, long gpsTime) {
        if (result == null) {
            return null;
        }
        for (Pair<Long, Long> durationPair : result) {
            if (gpsTime >= durationPair.first.longValue() && gpsTime <= durationPair.second.longValue()) {
                return durationPair;
            }
        }
        return null;
    }

    /**
     * Requests step points starting at offset and appends the new ones to curDownloadTrack, which
     * persists across calls so a track can span batches. Returns true when a reply with byte 1
     * equal to -105 arrives, even if every point in it was skipped.
     */
    private boolean downloadGpsPoint(int offset, int step, List<Pair<Long, Long>> localListTimeRange) {
        CountDownLatch latch = new CountDownLatch(1);
        BaseRspMsg response = new BaseRspMsg(-1);
        this.onResponseAction = data -> {
            if (data != null && data.length >= 8 && data[1] == -105) {
                // The declared count at bytes 6 and 7 is capped by what the frame can hold: a
                // 78-byte frame declaring 12 points yields (78 - 8) / 14 = 5.
                int gpsCount = Math.min(VideoUtils.readShortBE(data, 6), (data.length - 8) / 14);
                for (int i = 0; i < gpsCount; i++) {
                    // each point takes 14 bytes
                    int dataOffset = i * 14;
                    long time = VideoUtils.readLongBE(data, dataOffset + 8) * 1000;
                    Pair<Long, Long> localTime = findDurationLimit(localListTimeRange, time);
                    // skip points already saved in a local track or older than 2024-01-01
                    if (localTime == null && time >= MILLISECOND_20240101) {
                        double lng = VideoUtils.readLongBE(data, dataOffset + 12) / 100000.0d;
                        String ew = lng < 0.0d ? "W" : "E";
                        double lat = VideoUtils.readLongBE(data, dataOffset + 16) / 100000.0d;
                        String ns = lat < 0.0d ? "S" : "N";
                        float speed = VideoUtils.readUnsignedByte(data, dataOffset + 20);
                        // Unlike the live frame, heading here is a single unsigned byte doubled.
                        float deg = VideoUtils.readUnsignedByte(data, dataOffset + 21) * 2;
                        String gpsLine = String.format(Locale.ENGLISH, "%s %s:%f %s:%f %.0f km/h %.0f - - - - -", GnrmcRecord.FORMAT.format(Long.valueOf(time)), ns, Double.valueOf(Math.abs(lat)), ew, Double.valueOf(Math.abs(lng)), Float.valueOf(speed), Float.valueOf(deg));
                        DevTrack devTrack = this.curDownloadTrack;
                        // a gap of 15 minutes or more closes the current track
                        if (devTrack != null && time - devTrack.endTime >= 900000 && devTrack.trackStr.length() > 0) {
                            FileUtils2.writeStringToFile(this.curDownloadTrack.trackStr.toString(), MediaFileNames.trackFileName(this.curDownloadTrack));
                            this.curDownloadTrack = null;
                        }
                        if (this.curDownloadTrack == null) {
                            this.curDownloadTrack = new DevTrack();
                            this.curDownloadTrack.trackStr = new StringBuilder();
                        }
                        // startTime is set only by the first point of each new track; endTime
                        // moves forward with every point.
                        if (this.curDownloadTrack.startTime <= 0) {
                            this.curDownloadTrack.startTime = time;
                        }
                        this.curDownloadTrack.endTime = time;
                        if (this.curDownloadTrack.trackStr.length() > 0) {
                            this.curDownloadTrack.trackStr.append("\n");
                        }
                        this.curDownloadTrack.trackStr.append(gpsLine);
                    }
                }
                response.faultNo = 0;
                FileLogger.debug(TAG, "redGpsCount " + gpsCount);
            }
            latch.countDown();
        };
        // Offset and step are sent as two 16-bit big-endian values; larger values lose their high
        // bits.
        byte[] extData = {(byte) (offset >> 8), (byte) offset, (byte) (step >> 8), (byte) step};
        if (this.bluetoothHelper.writeCharacteristic(SADBluetoothCmd.writeCmd(), new SADCommandData((byte) 23, new byte[]{0, 4}, extData).getFinalByteArray()).isSuccess()) {
            ThreadUtils.awaitLatch(latch, 5000L);
            this.onResponseAction = null;
            return response.isSuccess();
        }
        this.onResponseAction = null;
        return false;
    }

    /**
     * Asks the device for its stored GPS point count (command 7 with eight zero bytes) and reads
     * it as a 16-bit value at bytes 4 and 5. Returns -1 when sadDevice is null, the write fails,
     * the wait times out, or another frame arrives.
     */
    private int redGpsCount() {
        if (this.sadDevice == null) {
            return -1;
        }
        CountDownLatch latch = new CountDownLatch(1);
        BaseRspMsg response = new BaseRspMsg(-1);
        this.onResponseAction = data -> {
            if (data != null && data[1] == -121) {
                response.data = String.valueOf(VideoUtils.readShortBE(data, 4));
                response.faultNo = 0;
                FileLogger.debug(TAG, "redGpsTotalCount " + response.data);
            }
            latch.countDown();
        };
        if (this.bluetoothHelper.writeCharacteristic(SADBluetoothCmd.writeCmd(), new SADCommandData((byte) 7, new byte[]{0, 8}, new byte[]{0, 0, 0, 0, 0, 0, 0, 0}).getFinalByteArray()).isSuccess()) {
            ThreadUtils.awaitLatch(latch, 5000L);
            this.onResponseAction = null;
            if (response.isSuccess()) {
                return Integer.parseInt(response.data);
            }
            return -1;
        }
        this.onResponseAction = null;
        return -1;
    }

    /**
     * Fills the fixed model fields from the protocol variant; for the older variant only the last
     * three characters of edogVersion are kept, so "1205" becomes "205", while shorter or empty
     * values pass through unchanged.
     */
    private void updateFixedDeviceInfo(Device device, boolean isOldProtocolDev) {
        if (isOldProtocolDev) {
            device.brand = "ACME";
            device.model = "E1";
            device.edogModel = "BT_EDOG_CN";
            String edogSv = device.edogVersion;
            if (!TextUtils.isEmpty(edogSv) && edogSv.length() > 3) {
                edogSv = edogSv.substring(edogSv.length() - 3);
            }
            device.setInnerVersion(edogSv);
        } else {
            device.brand = "ACME";
            device.model = "E1_OS";
            device.edogModel = "BT_EDOG";
            device.setInnerVersion(device.edogVersion);
        }
    }

    /**
     * Sends one firmware chunk behind a 14-byte header of inner version, target version, file
     * size, the sum argument (uploadVersion passes the offset the device last asked for) and the
     * chunk length. Returns the device's next {offset, length}, {1, 1} when it reports completion,
     * or null when the write fails.
     */
    private int[] writeDataToBtDevice(Device device, Version version, int fileSize, int sum, byte[] data, int numRead) {
        CountDownLatch latch = new CountDownLatch(1);
        int[] result = new int[2];
        this.onResponseAction = response -> {
            if (response != null && response[1] == -123) {
                result[0] = (int) VideoUtils.readLongBE(response, 8);
                result[1] = VideoUtils.readShortBE(response, 12);
                FileLogger.debug(TAG, "newData Offset " + result[0]);
                FileLogger.debug(TAG, "newData Length " + result[1]);
                // This callback counts down only for -123 and -122 frames, so null or other frames
                // do not end the wait; after a 5000 ms timeout the array is still {0, 0}, which
                // uploadVersion treats as a stop.
                latch.countDown();
            }
            if (response != null && response[1] == -122) {
                result[0] = 1;
                result[1] = 1;
                FileLogger.debug(TAG, "update success " + result[0]);
                latch.countDown();
            }
        };
        // Both version strings must be decimal; Integer.parseInt throws otherwise.
        int innerFirmVersion = Integer.parseInt(device.edogVersion);
        int firmVersion = Integer.parseInt(version.version);
        byte[] headers = {(byte) (innerFirmVersion >> 8), (byte) innerFirmVersion, (byte) (firmVersion >> 8), (byte) firmVersion,
                (byte) (fileSize >> 24), (byte) (fileSize >> 16), (byte) (fileSize >> 8), (byte) fileSize,
                (byte) (sum >> 24), (byte) (sum >> 16), (byte) (sum >> 8), (byte) sum,
                (byte) (numRead >> 8), (byte) numRead};
        // The payload is the 14 header bytes followed by numRead bytes of data.
        int offset = numRead + 14;
        byte[] extData = new byte[offset];
        System.arraycopy(headers, 0, extData, 0, 14);
        System.arraycopy(data, 0, extData, 14, numRead);
        if (this.bluetoothHelper.writeCharacteristic(SADBluetoothCmd.writeCmd(), new SADCommandData((byte) 5, new byte[]{0, (byte) extData.length}, extData).getFinalByteArray()).isSuccess()) {
            ThreadUtils.awaitLatch(latch, 5000L);
            this.onResponseAction = null;
            return result;
        }
        this.onResponseAction = null;
        return null;
    }

    /**
     * Connects and subscribes to notifications, routing every notify packet into
     * handleConnectNotify; a null result from connect clears sadDevice and returns false.
     */
    public boolean connectByMacAddress(String macAddr) {
        if (this.bluetoothHelper.connect(macAddr) == null) {
            this.sadDevice = null;
            return false;
        }
        // A 100 ms pause between connecting and enabling notifications.
        ThreadUtils.sleep(100L);
        return this.bluetoothHelper.enableNotify(SADBluetoothCmd.notifyCmd(), new DataListener() {
            @Override
            public void onData(byte[] data, int len) {
                handleConnectNotify(data, len);
            }

            @Override
            public void onStatus(int status) {
            }
        }).isSuccess();
    }

    /**
     * Tries identification with the final payload byte 50 and then with 49, returning the first
     * device that answers; if neither does, sadDevice is cleared.
     */
    public Device getDeviceInfo(Device device) {
        Device bleDev = detectDeviceInfo(device, (byte) 50);
        if (bleDev != null) {
            return bleDev;
        }
        Device bleDev2 = detectDeviceInfo(device, (byte) 49);
        if (bleDev2 != null) {
            return bleDev2;
        }
        this.sadDevice = null;
        return null;
    }

    public void updateDevice(@Nullable Device device) {
        this.sadDevice = device;
    }

    /**
     * Reads volume, light, speed compensation, voice mode and max speed limit into the device's
     * EdogRadarParam, taking bytes 4, 5, 6, 7 and 9 as unsigned values. On a timeout or an
     * unmatched reply it still returns sadDevice with its earlier values; it returns null only
     * when there is no device or the write fails.
     */
    @Nullable
    public Device loadDeviceSettingInfo() {
        if (this.sadDevice == null) {
            return null;
        }
        CountDownLatch latch = new CountDownLatch(1);
        this.onResponseAction = data -> {
            if (data != null && data[1] == -110) {
                Device device = this.sadDevice;
                if (device != null) {
                    EdogRadarParam edogRadarParam = device.edogRadarParam;
                    edogRadarParam.volume = data[4] & 255;
                    edogRadarParam.light = data[5] & 255;
                    edogRadarParam.speedCompensation = data[6] & 255;
                    edogRadarParam.voiceMode = data[7] & 255;
                    edogRadarParam.maxSpeedLimit = data[9] & 255;
                }
            }
            latch.countDown();
        };
        if (this.bluetoothHelper.writeCharacteristic(SADBluetoothCmd.writeCmd(), new SADCommandData((byte) 18, new byte[]{0, 0}, new byte[0]).getFinalByteArray()).isSuccess()) {
            ThreadUtils.awaitLatch(latch, 5000L);
            this.onResponseAction = null;
            return this.sadDevice;
        }
        this.onResponseAction = null;
        return null;
    }

    /**
     * Sends the request with the sysTf and reset flags both off.
     */
    public boolean setDeviceSettingInfo(SADBtDeviceRequest request) {
        return setDeviceSettingInfo(request, false, false);
    }

    /**
     * Writes the seven setting bytes in the order volume, light, speed compensation, voice mode,
     * sysTf, reset, max speed limit, using -1 (0xFF) for each null field or unset flag. Success
     * requires a -125 reply with byte 4 equal to 0.
     */
    public boolean setDeviceSettingInfo(SADBtDeviceRequest request, boolean sysTf, boolean reset) {
        CountDownLatch latch = new CountDownLatch(1);
        BaseRspMsg response = new BaseRspMsg(-1);
        this.onResponseAction = data -> {
            if (data != null && data[1] == -125) {
                response.faultNo = data[4] == 0 ? 0 : -1;
            }
            latch.countDown();
        };
        Integer volume = request.volume;
        Integer light = request.light;
        Integer speedCompensation = request.speedCompensation;
        Integer voiceMode = request.voiceMode;
        Integer maxSpeedLimit = request.maxSpeedLimit;
        byte[] extData = new byte[7];
        extData[0] = volume != null ? (byte) volume.intValue() : (byte) -1;
        extData[1] = light != null ? (byte) light.intValue() : (byte) -1;
        extData[2] = speedCompensation != null ? (byte) speedCompensation.intValue() : (byte) -1;
        extData[3] = voiceMode != null ? (byte) voiceMode.intValue() : (byte) -1;
        extData[4] = sysTf ? (byte) 1 : (byte) -1;
        extData[5] = reset ? (byte) 1 : (byte) -1;
        extData[6] = maxSpeedLimit != null ? (byte) maxSpeedLimit.intValue() : (byte) -1;
        if (this.bluetoothHelper.writeCharacteristic(SADBluetoothCmd.writeCmd(), new SADCommandData((byte) 19, new byte[]{0, 7}, extData).getFinalByteArray()).isSuccess()) {
            ThreadUtils.awaitLatch(latch, 5000L);
            this.onResponseAction = null;
            return response.isSuccess();
        }
        this.onResponseAction = null;
        return false;
    }

    /**
     * Uploads the firmware file in chunks whose size the device picks, calling progressCallback
     * with the total bytes sent so far. Returns true only when the device reports completion; end
     * of file, no reply, or an exception gives false.
     */
    public boolean uploadVersion(Device device, Version version, final ValueCallback2<Integer> progressCallback) {
        int[] args = notifyDeviceUpdate(device, version);
        // An announce reply of {0, 0} means the device never answered, so the upload is not
        // started.
        if (args != null && (args[0] != 0 || args[1] != 0)) {
            File f = new File(version.getLocalPathByDownloadPath());
            long fileSize = f.length();
            FileInputStream in = null;
            try {
                try {
                    // The first chunk size comes from the announce reply; the file is read in
                    // order from its start.
                    byte[] buffer = new byte[args[1]];
                    in = new FileInputStream(f);
                    int numRead = 0;
                    while (true) {
                        int len = in.read(buffer);
                        if (len <= 0) {
                            IoUtils.closeQuietly(in);
                            return false;
                        }
                        args = writeDataToBtDevice(device, version, (int) fileSize, args[0], buffer, len);
                        // {0, 0} means the chunk got no usable reply; {1, 1} is the completion
                        // marker set in writeDataToBtDevice.
                        if (args == null || (args[0] == 0 && args[1] == 0)) {
                            break;
                        } else if (args[0] == 1 && args[1] == 1) {
                            IoUtils.closeQuietly(in);
                            return true;
                        } else {
                            // The buffer is reallocated when the device asks for a different chunk
                            // length.
                            if (buffer.length != args[1]) {
                                buffer = new byte[args[1]];
                            }
                            numRead += len;
                            progressCallback.invoke(Integer.valueOf(numRead));
                        }
                    }
                    IoUtils.closeQuietly(in);
                    return false;
                } catch (Exception ex) {
                    FileLogger.errorException(TAG, ex);
                    IoUtils.closeQuietly(in);
                    return false;
                }
            } catch (Throwable th) {
                IoUtils.closeQuietly(in);
                throw th;
            }
        }
        return false;
    }

    /**
     * Announces the update with an 11-byte payload of inner version, target version, 32-bit file
     * size, the low 16 bits of the file's byte sum, and a trailing zero. Returns the device's
     * first {offset, length}, {0, 0} on a timeout, or null when the write fails.
     */
    private int[] notifyDeviceUpdate(Device device, Version version) {
        File f = new File(version.getLocalPathByDownloadPath());
        long fileSize = f.length();
        CountDownLatch latch = new CountDownLatch(1);
        int[] result = new int[2];
        this.onResponseAction = data -> {
            if (data != null && data[1] == -123) {
                result[0] = (int) VideoUtils.readLongBE(data, 8);
                result[1] = VideoUtils.readShortBE(data, 12);
                FileLogger.debug(TAG, "newData Offset " + result[0]);
                FileLogger.debug(TAG, "newData Length " + result[1]);
                latch.countDown();
            }
        };
        int innerFirmVersion = Integer.parseInt(device.edogVersion);
        int firmVersion = Integer.parseInt(version.version);
        long sum = VideoUtils.fileByteSum(f);
        byte[] extData = {(byte) (innerFirmVersion >> 8), (byte) innerFirmVersion, (byte) (firmVersion >> 8), (byte) firmVersion, (byte) (fileSize >> 24), (byte) (fileSize >> 16), (byte) (fileSize >> 8), (byte) fileSize, (byte) (sum >> 8), (byte) sum, 0};
        if (this.bluetoothHelper.writeCharacteristic(SADBluetoothCmd.writeCmd(), new SADCommandData((byte) 4, new byte[]{0, 11}, extData).getFinalByteArray()).isSuccess()) {
            ThreadUtils.awaitLatch(latch, 5000L);
            this.onResponseAction = null;
            return result;
        }
        this.onResponseAction = null;
        return null;
    }

    /**
     * Sends nothing; it only waits up to 5000 ms for a -122 frame and reports success when byte 8
     * is 0, while a null frame or any other frame ends the wait as a failure.
     */
    private boolean waitUpdateResult() {
        CountDownLatch latch = new CountDownLatch(1);
        BaseRspMsg response = new BaseRspMsg(-1);
        this.onResponseAction = data -> {
            if (data != null && data[1] == -122) {
                response.faultNo = data[8] == 0 ? 0 : -1;
            }
            latch.countDown();
        };
        ThreadUtils.awaitLatch(latch, 5000L);
        this.onResponseAction = null;
        return response.isSuccess();
    }

    @Override
    public void initDelay() {
    }

    @Override
    public void init() {
        this.cameraService = DalterexSDK.getModule(CameraService.class);
        this.bluetoothHelper = new BluetoothHelper(DalterexSDK.context);
        // The MTU is set once here, before any connection is made.
        this.bluetoothHelper.setMtu(200);
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Double-checked lazy creation guarded by the ServiceLocator class lock; the volatile field
     * makes the unsynchronized first check see a fully built instance.
     */
    public static EdgoBzServices getInstance() {
        if (instance == null) {
            synchronized (ServiceLocator.class) {
                if (instance == null) {
                    instance = new EdgoBzServices();
                }
            }
        }
        return instance;
    }
}
