/*
 * Implements the device API for a camera reached through the JieliManager singleton. Each call
 * builds a CmdRequest, either a GET by name for queries or a PUT with string parameters for
 * changes, and returns the result of sendCommand. Most setters update optimistically: they keep
 * the old value from device.params, write the new index, send the matching label from the field's
 * Options array, and restore the old value when the reply is not a success. Video cover requests
 * are queued in thumbQueue and sent one per nextThumb call. Logon and logout share the loggedOn
 * flag, and several overrides return an empty BaseRspMsg without sending anything.
 */
package app.jieli;

import app.action.ActionCodes;
import androidx.collection.ArrayMap;

import app.share.StringUtils;
import app.util.FileLogger;
import app.util.ThreadUtils;

import app.cmd.LabeledItem;
import app.command2.CmdRequest;
import app.command2.NotifyResult;
import app.camera.device.SettingItem;

import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.AbsDevApiSender;
import com.dalterex.libs.transport.model.BaseRspMsg;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class JieLiDevApiSender extends AbsDevApiSender {

    public final String tag = "JieLiDevApiSender";

    @Override
    public BaseRspMsg getDeviceBaseinfo(Device device) {
        return JieliManager.getInstance().sendCommand(CmdRequest.newGetRequest("UUID"));
    }

    @Override
    public BaseRspMsg getMediaRecordStatus(Device device) {
        return JieliManager.getInstance().sendCommand(CmdRequest.newGetRequest("VIDEO_CTRL"));
    }

    @Override
    public BaseRspMsg queryAudioRecordStatus(Device device) {
        return JieliManager.getInstance().sendCommand(CmdRequest.newGetRequest("AUDIO_REC"));
    }

    @Override
    public BaseRspMsg queryRtsGpsInfo(Device device) {
        return JieliManager.getInstance().sendCommand(CmdRequest.newGetRequest("VI_GPS_RTDATA"));
    }

    @Override
    public BaseRspMsg sdcardPresentQuery(Device device) {
        return JieliManager.getInstance().sendCommand(CmdRequest.newGetRequest("SD_STATUS"));
    }

    @Override
    public void setDeviceDatetime(Device device) {
        // A new GregorianCalendar holds the current moment in the phone's default time zone, so
        // the device is given local wall-clock time.
        Calendar calendar = new GregorianCalendar();

        // Builds a 14-digit string: four-digit year, then month, day, hour, minute and second,
        // each padded to two digits. Calendar.MONTH counts from zero, so January (0) is sent as
        // 01. Locale.ENGLISH keeps the digits ASCII whatever the phone's locale.
        String datetime = String.format(Locale.ENGLISH,
                "%04d%02d%02d%02d%02d%02d",
                calendar.get(Calendar.YEAR),
                (calendar.get(Calendar.MONTH) + 1),
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND)
        );
        ArrayMap<String, String> params = new ArrayMap();
        params.put("date", datetime);

        JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest("DATE_TIME", params));
    }

    @Override
    public BaseRspMsg setDeviceAccount(Device device, String ssid, String psw, boolean isOpen) {
        ArrayMap<String, String> params = new ArrayMap();
        params.put("ssid", ssid);
        params.put("pwd", psw);
        params.put("status", "1");
        return JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest("AP_SSID_INFO", params));
    }

    @Override
    public BaseRspMsg setDeviceRebootWifi(Device device) {
        // Sends nothing and returns a fresh, empty reply.
        return new BaseRspMsg();
    }

    @Override
    public BaseRspMsg setDeviceReset(Device device) {
        ArrayMap<String, String> params = new ArrayMap();
        params.put("def", "1");
        return JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest("SYSTEM_DEFAULT", params));
    }

    @Override
    public BaseRspMsg setDeviceSdcardFormat(Device device, int formatType) {

        // The query's reply is discarded. The choice to pause reads device.recordInfo.isStarted,
        // so it depends on that field being current when the format starts.
        getMediaRecordStatus(device);
        boolean recording = device.recordInfo.isStarted;
        boolean restored = false;
        if (recording) {
            setMediaRecordStatus(device, false);
            restored = true;
            // Waits one second after stopping before FORMAT is sent.
            ThreadUtils.sleep(1000);
        }

        ArrayMap<String, String> params = new ArrayMap();

        // FORMAT is sent with no parameters.
        NotifyResult notifyResult = JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest("FORMAT", params));
        // Recording is restarted whatever the format's result, also when the command itself failed.
        if (restored) {
            ThreadUtils.sleep(1000);
            setMediaRecordStatus(device, true);
        }
        if (notifyResult.isSuccess()) {
            // The format outcome comes from the frm parameter of the notification: "1" sets
            // faultNo to 0, and any other value sets it to -1. For example, frm "0" turns a
            // successful transport reply into faultNo -1.
            String result = notifyResult.notifyInfo.getParams().get("frm");
            notifyResult.faultNo = result.equals("1") ? 0 : -1;
            if (notifyResult.isSuccess()) {
                // Only after a confirmed format is TF_CAP queried. Its reply is discarded and the
                // format result is returned.
                JieliManager.getInstance().sendCommand(CmdRequest.newGetRequest("TF_CAP"));
            }
        }
        return notifyResult;
    }

    @Override
    public BaseRspMsg setEDogVoice(Device device, boolean enabled) {
        // preEdog is restored if the device rejects the change, so device.params keeps the last
        // accepted value.
        int preEdog = device.params.edogSwitch;
        device.params.edogSwitch = enabled ? 1 : 0;
        String name = "EDOG_VOICE";
        String key = "evo";
        // For the LIANTE value of device.sp the switch is sent as VIDEO_EDOG with key edog. Every
        // other value uses EDOG_VOICE with key evo.
        if ("LIANTE".equals(device.sp)) {
            name = "VIDEO_EDOG";
            key = "edog";
        }
        ArrayMap<String, String> params = new ArrayMap();
        params.put(key, enabled ? "1" : "0");

        BaseRspMsg rs = JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest(name, params));
        if (!rs.isSuccess()) {
            device.params.edogSwitch = preEdog;
        }
        return rs;
    }

    @Override
    public BaseRspMsg setIRMode(Device device, int irmode) {
        int switchnow = device.params.irSwitch;
        device.params.irSwitch = irmode;
        ArrayMap<String, String> params = new ArrayMap<>();
        // irmode is an index into irSwitchOptions, and the label at that index is what goes on the
        // wire. It must lie within that array.
        params.put("ir", device.params.irSwitchOptions[irmode]);
        BaseRspMsg rs = JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest("IR_SWITCH", params));
        if (!rs.isSuccess()) {
            device.params.irSwitch = switchnow;
        }
        return rs;
    }

    @Override
    public BaseRspMsg setIntoScreenSaverDuration(Device device, int duration) {
        // duration is an index into autoScreenSaverDurationOptions, not a time. The label at that
        // index is sent as pro.
        int currDuration = device.params.autoScreenSaverDuration;
        device.params.autoScreenSaverDuration = duration;

        ArrayMap<String, String> params = new ArrayMap();
        params.put("pro", device.params.autoScreenSaverDurationOptions[duration]);
        BaseRspMsg rs = JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest("SCREEN_PRO", params));
        if (!rs.isSuccess()) {
            device.params.autoScreenSaverDuration = currDuration;
        }
        return rs;
    }

    @Override
    public BaseRspMsg setLockVideo(Device device) {
        // FILE_LOCK is sent with no parameters, so the device decides which file gets locked.
        ArrayMap<String, String> params = new ArrayMap();
        return JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest("FILE_LOCK", params));
    }

    @Override
    public BaseRspMsg setMediaPreviewStatus(Device device, boolean start) {
        // A null device gets an empty reply, and no stream call is made.
        if (device == null) {
            return new BaseRspMsg();
        }
        // The live stream is only started or stopped when the built config has mode 1 (the relay stream). For any
        // other value this does nothing and returns an empty reply.
        int m = JieliUtils.buildDeviceConfig(device, JieliManager.getInstance().streamConfig).mode;

        if (m == 1) {
            return start ? JieliManager.getInstance().startRealtimeStream() :
                    JieliManager.getInstance().stopRealtimeStream();
        }
        return new BaseRspMsg();
    }

    @Override
    public BaseRspMsg setMediaRecordStatus(Device device, boolean recording) {
        boolean forceReset = false;
        // isOperating is set here only if nobody set it before. Only a call that set the flag
        // clears it at the end, so a caller that already holds the flag keeps it.
        if (!device.recordInfo.isOperating) {
            forceReset = true;
            device.recordInfo.isOperating = true;
        }
        ArrayMap<String, String> params = new ArrayMap();
        params.put("status", (recording ? "1" : "0"));

        NotifyResult notifyResult = JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest("VIDEO_CTRL", params));
        if (notifyResult.isSuccess()) {
            // Only a status value of 1 counts as recording. Any other value marks recordInfo as
            // stopped.
            int result = JieliUtils.getIntValueOrZero(notifyResult.notifyInfo.getParams(), "status");
            boolean status = (result == 1);
            if (status) {
                device.recordInfo.started();
            } else {
                device.recordInfo.stoped();
            }
            // A reply that reports a different state from the one requested becomes faultNo -1.
            // For example, asking to start and getting status 0 calls stoped() and returns a
            // failure.
            if (status != recording) {
                notifyResult.faultNo = -1;
            }
        }
        if (forceReset) {
            device.recordInfo.isOperating = false;
        }
        return notifyResult;
    }

    @Override
    public BaseRspMsg setMovieExposure(Device device, int exposure) {
        int currExposure = device.params.movieExposure;
        device.params.movieExposure = exposure;
        ArrayMap<String, String> params = new ArrayMap();
        // exposure is an index into movieExposureOptions. The label at that index is sent as exp.
        params.put("exp", device.params.movieExposureOptions[device.params.movieExposure]);
        BaseRspMsg rs = JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest("VIDEO_EXP", params));
        if (!rs.isSuccess()) {
            device.params.movieExposure = currExposure;
        }
        return rs;
    }

    @Override
    public BaseRspMsg setNormalSwitchAction(int id, Device device, boolean enabled) {
        // Handles exactly two action ids, GPS time sync and DMS, and each keeps the same
        // save-and-restore pattern as the other setters. Any other id sends nothing and returns an
        // empty reply.
        if (id == ActionCodes.ACTION_SWITCH_GPS_SYNC_TIME) {
            int gpsSyncTime = device.params.gpsSyncTime;
            device.params.gpsSyncTime = enabled ? 1 : 0;
            String name = "VIDEO_SYNC";
            String key = "statesync";
            ArrayMap<String, String> params = new ArrayMap();
            params.put(key, enabled ? "1" : "0");

            BaseRspMsg rs = JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest(name, params));
            if (!rs.isSuccess()) {
                device.params.gpsSyncTime = gpsSyncTime;
            }
            return rs;
        } else if (id == ActionCodes.ACTION_SWITCH_DMS) {
            // The DMS switch is sent as VIDEO_RDER with key rder, with "1" or "0".
            String name = "VIDEO_RDER";
            String key = "rder";
            int currVal = device.params.dmsSwitch;
            device.params.dmsSwitch = enabled ? 1 : 0;
            ArrayMap<String, String> params = new ArrayMap();
            params.put(key, enabled ? "1" : "0");
            BaseRspMsg rs = JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest(name, params));
            if (!rs.isSuccess()) {
                device.params.dmsSwitch = currVal;
            }
            return rs;
        }
        return new BaseRspMsg();
    }

    @Override
    public BaseRspMsg setPhotoWatermark(Device device, boolean enabled) {

        // No field in device.params is changed, so there is nothing to restore on failure.
        ArrayMap<String, String> params = new ArrayMap();
        params.put("dat", enabled ? "1" : "0");

        return JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest("PHOTO_DATE", params));
    }

    @Override
    public BaseRspMsg setRecOsdSpeed(Device device, boolean enabled) {
        // Sends nothing and returns an empty reply.
        return new BaseRspMsg();
    }

    @Override
    public BaseRspMsg setParkingSensorLevel(Device device, int senseLv) {

        int prev = device.params.parkingSensor;
        device.params.parkingSensor = senseLv;

        ArrayMap<String, String> params = new ArrayMap();
        // senseLv is an index into parkingSensorOptions. The label goes out under key par with
        // VIDEO_PAR_VSIX; setParkProtect uses the same key with a different command.
        params.put("par", device.params.parkingSensorOptions[device.params.parkingSensor]);

        BaseRspMsg rs = JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest("VIDEO_PAR_VSIX", params));
        if (!rs.isSuccess()) {
            device.params.parkingSensor = prev;
        }
        return rs;
    }

    /**
     * Counts the cover requests sent since the queue was last found empty. nextThumb resets it to
     * 0 when the queue runs out.
     */
    public int cycleNum = 0;
    /**
     * Files still waiting for a cover request, kept in request order. The synchronized methods
     * read and change it.
     */
    public List<RemoteFile> thumbQueue = new ArrayList();
    /**
     * The file whose cover request was sent last. The same file is also stored in
     * JieliManager.remoteFile before sending.
     */
    public RemoteFile currentFile;

    /**
     * Sends at most one cover request per call, for the file at the head of the queue. Later files
     * wait until nextThumb is called again. An empty queue resets cycleNum and returns an empty
     * reply.
     */
    public synchronized BaseRspMsg nextThumb() {
        if (thumbQueue.isEmpty()) {
            cycleNum = 0;
            return new BaseRspMsg();
        }
        cycleNum++;
        FileLogger.verbose("JieLiDevApiSender", "recyle get thumb left size:" + thumbQueue.size() + ", cycle num:" + cycleNum);
        RemoteFile head = thumbQueue.remove(0);
        currentFile = head;
        ArrayMap<String, String> params = new ArrayMap<>();
        // The first character of remoteUrl is dropped before it goes out as path_0. For example,
        // /a/b.mov is sent as a/b.mov.
        params.put("path_0", head.remoteUrl.substring(1));
        // The manager is given the file before the request goes out, so the file is already known
        // there when a reply for it arrives.
        JieliManager.getInstance().remoteFile = head;
        return JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest("MULTI_COVER_FIGURE", params));
    }

    @Override
    public synchronized BaseRspMsg requestVideoThumbs(List<RemoteFile> thumbs) {
        // A null or empty list leaves any pending queue untouched and sends nothing.
        if (thumbs == null || thumbs.isEmpty()) {
            return new BaseRspMsg();
        }
        // A new batch replaces all pending entries from an earlier batch rather than appending to
        // them, and then the first one is sent at once.
        thumbQueue.clear();
        thumbQueue.addAll(thumbs);
        return nextThumb();
    }

    public Map<String, LabeledItem> cache;
    /**
     * Starts true. A reply with faultNo 0x1018 to either logon or logout sets it to false, and
     * from then on both methods return an empty reply without sending. Nothing in this class sets
     * it back to true.
     */
    public boolean loggedOn = true;

    @Override
    public BaseRspMsg logon(Device device) {
        if (!loggedOn) {
            return new BaseRspMsg();
        }
        // CTP_CMD_OPENAPP is sent with an empty parameter map.
        BaseRspMsg rs = JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest("CTP_CMD_OPENAPP", new ArrayMap<String, String>()));
        if (rs.faultNo == 0x1018) {
            loggedOn = false;
        }
        return rs;
    }

    @Override
    public BaseRspMsg logout(Device device) {
        if (!loggedOn) {
            return new BaseRspMsg();
        }
        // CTP_CMD_EXITAPP is sent with an empty parameter map, and the same 0x1018 check as logon
        // applies.
        BaseRspMsg rs = JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest("CTP_CMD_EXITAPP", new ArrayMap<String, String>()));
        if (rs.faultNo == 0x1018) {
            loggedOn = false;
        }
        return rs;
    }

    @Override
    public BaseRspMsg setAutoPowerOffDuration(Device device, int duration) {
        int val = device.params.autoPowerOffDuration;
        device.params.autoPowerOffDuration = duration;
        ArrayMap<String, String> params = new ArrayMap();
        // duration is an index into autoPowerOffDurationOptions. The label is sent as aff.
        params.put("aff", device.params.autoPowerOffDurationOptions[device.params.autoPowerOffDuration]);
        BaseRspMsg rs = JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest("AUTO_SHUTDOWN", params));
        if (!rs.isSuccess()) {
            device.params.autoPowerOffDuration = val;
        }
        return rs;
    }

    @Override
    public BaseRspMsg setPowerSave(Device device, boolean enabled) {
        // Sends nothing and returns an empty reply, as do the other one-line overrides that
        // follow.
        return new BaseRspMsg();
    }

    @Override
    public BaseRspMsg setFormatType(Device device, int formatType) {
        return new BaseRspMsg();
    }

    @Override
    public BaseRspMsg setMicRecordSentivity(Device device, int level) {
        return new BaseRspMsg();
    }

    @Override
    public BaseRspMsg setScreenLight(Device device, int level) {
        return new BaseRspMsg();
    }

    @Override
    public BaseRspMsg setTiltSnapshoot(Device device, boolean enabled) {
        return new BaseRspMsg();
    }

    @Override
    public BaseRspMsg setVideoAutoRecord(Device device, boolean enabled) {
        return new BaseRspMsg();
    }

    @Override
    public BaseRspMsg setVideoDistortedCorrection(Device device, boolean enabled) {
        return new BaseRspMsg();
    }

    @Override
    public BaseRspMsg setVideoWatermark(Device device, boolean enabled) {
        // Writes VIDEO_DATE with dat set to "1" or "0". setVideoWaterOsdItem writes the same
        // command and key with an option label instead. This method keeps no local field and never
        // rolls anything back.
        ArrayMap<String, String> params = new ArrayMap();
        params.put("dat", enabled ? "1" : "0");
        return JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest("VIDEO_DATE", params));

    }

    @Override
    public BaseRspMsg setTvMode(Device device, int tvMode) {
        int prev = device.params.displayMode;
        device.params.displayMode = tvMode;
        ArrayMap<String, String> params = new ArrayMap();
        // tvMode is an index into displayModeOptions. The label is sent as tvm.
        params.put("tvm", device.params.displayModeOptions[device.params.displayMode]);
        BaseRspMsg rs = JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest("TV_MODE", params));
        if (!rs.isSuccess()) {
            device.params.displayMode = prev;
        }
        return rs;
    }

    @Override
    public BaseRspMsg setVideoEncode(Device device, int vc) {
        return new BaseRspMsg();
    }

    @Override
    public BaseRspMsg setVideoMotionCheck(Device device, boolean enabled) {
        int prev = device.params.motionCheck;
        device.params.motionCheck = enabled ? 1 : 0;
        ArrayMap<String, String> params = new ArrayMap();
        // The motion check flag is stored as 1 or 0 and sent as mot.
        params.put("mot", enabled ? "1" : "0");
        BaseRspMsg rs = JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest("MOVE_CHECK", params));
        if (!rs.isSuccess()) {
            device.params.motionCheck = prev;
        }
        return rs;
    }

    @Override
    public BaseRspMsg setParkProtect(Device device, boolean parkVideoRecPro) {
        int prev = device.params.parkProtect;
        device.params.parkProtect = parkVideoRecPro ? 1 : 0;
        ArrayMap<String, String> params = new ArrayMap();
        // Park protection goes out as VIDEO_PAR_CAR with key par, sending "1" or "0".
        params.put("par", parkVideoRecPro ? "1" : "0");
        BaseRspMsg rs = JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest("VIDEO_PAR_CAR", params));
        if (!rs.isSuccess()) {
            device.params.parkProtect = prev;
        }
        return rs;
    }

    @Override
    public BaseRspMsg setParkingModel(Device device, int model) {
        int prev = device.params.parkMode;
        device.params.parkMode = model;
        ArrayMap<String, String> params = new ArrayMap();
        // model is an index into parkModeOptions. The label is sent under key mode with
        // MONITOR_MODE.
        params.put("mode", device.params.parkModeOptions[device.params.parkMode]);
        BaseRspMsg rs = JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest("MONITOR_MODE", params));
        if (!rs.isSuccess()) {
            device.params.parkMode = prev;
        }
        return rs;
    }

    @Override
    public BaseRspMsg setParkingVoltageLevelSaving(Device device, int voltageLv) {
        int prev = device.params.voltageIndex;
        device.params.voltageIndex = voltageLv;
        ArrayMap<String, String> params = new ArrayMap();
        // voltageLv is an index into voltageOptions, and the label is sent as vpr. The float
        // overload below sends nothing.
        params.put("vpr", device.params.voltageOptions[device.params.voltageIndex]);
        BaseRspMsg rs = JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest("VOLTAGE_PRO", params));
        if (!rs.isSuccess()) {
            device.params.voltageIndex = prev;
        }
        return rs;
    }

    @Override
    public BaseRspMsg setParkingVoltageLevelSaving(Device device, float voltageSv) {
        return new BaseRspMsg();
    }

    @Override
    public BaseRspMsg setMediaRecordBitrate(Device device, int val) {
        return new BaseRspMsg();
    }

    @Override
    public BaseRspMsg setMediaWorkMode(Device device, int resolution) {
        return new BaseRspMsg();
    }

    @Override
    public BaseRspMsg setTimelapseRecFrameRate(Device device, int frameRate) {
        int prev = device.params.timelapseRecFrameRate;
        device.params.timelapseRecFrameRate = frameRate;
        ArrayMap<String, String> params = new ArrayMap();
        // frameRate is an index into timelapseRecFrameRateOptions. The label is sent as gap with
        // VIDEO_INV.
        params.put("gap", device.params.timelapseRecFrameRateOptions[device.params.timelapseRecFrameRate]);
        BaseRspMsg rs = JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest("VIDEO_INV", params));
        if (!rs.isSuccess()) {
            device.params.timelapseRecFrameRate = prev;
        }
        return rs;
    }

    @Override
    public BaseRspMsg setTimelapseRecDuration(Device device, int duration) {
        int prev = device.params.timelapseRecDuration;
        device.params.timelapseRecDuration = duration;
        ArrayMap<String, String> params = new ArrayMap();
        // duration is an index into timelapseRecDurationOption. The label is sent as gaplen with
        // MONITOR_TIME.
        params.put("gaplen", device.params.timelapseRecDurationOption[device.params.timelapseRecDuration]);
        BaseRspMsg rs = JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest("MONITOR_TIME", params));
        if (!rs.isSuccess()) {
            device.params.timelapseRecDuration = prev;
        }
        return rs;
    }

    @Override
    public BaseRspMsg setTimelapseRecMode(Device device, boolean enabled) {
        return new BaseRspMsg();
    }

    @Override
    public BaseRspMsg setVideoWaterOsdItem(Device device, int waterOsdItem) {
        int prev = device.params.videoOsdItem;
        device.params.videoOsdItem = waterOsdItem;
        ArrayMap<String, String> params = new ArrayMap();
        // waterOsdItem is an index into videoOsdItemOptions. The label is sent as dat on
        // VIDEO_DATE, the same command that setVideoWatermark uses.
        params.put("dat", device.params.videoOsdItemOptions[waterOsdItem]);
        BaseRspMsg rs = JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest("VIDEO_DATE", params));
        if (!rs.isSuccess()) {
            device.params.videoOsdItem = prev;
        }
        return rs;
    }

    @Override
    public BaseRspMsg setVideoWideDynamic(Device device, boolean wideDynamic) {
        int prev = device.params.wdrSwitch;
        device.params.wdrSwitch = wideDynamic ? 1 : 0;
        ArrayMap<String, String> params = new ArrayMap();
        // The stored switch value is sent as text, so true goes out as "1" and false as "0".
        params.put("wdr", String.valueOf(device.params.wdrSwitch));
        BaseRspMsg rs = JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest("VIDEO_WDR", params));
        if (!rs.isSuccess()) {
            device.params.wdrSwitch = prev;
        }
        return rs;
    }

    @Override
    public BaseRspMsg setVoiceMicrophone(Device device, boolean enabled) {
        int prev = device.params.voiceMicrophone;
        device.params.voiceMicrophone = enabled ? 1 : 0;
        ArrayMap<String, String> params = new ArrayMap();
        params.put("mic", enabled ? "1" : "0");
        BaseRspMsg rs = JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest("VIDEO_MIC", params));
        if (!rs.isSuccess()) {
            device.params.voiceMicrophone = prev;
        }
        return rs;
    }

    @Override
    public BaseRspMsg setVoiceSpeakerLevel(Device device, int speakerLv) {
        int prev = device.params.voiceSpeaker;
        device.params.voiceSpeaker = speakerLv;
        ArrayMap<String, String> params = new ArrayMap();
        // speakerLv is an index into voiceSpeakerOptions. The label is sent as volume.
        params.put("volume", device.params.voiceSpeakerOptions[device.params.voiceSpeaker]);
        BaseRspMsg rs = JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest("SPEAKER_VOLUME", params));
        if (!rs.isSuccess()) {
            device.params.voiceSpeaker = prev;
        }
        return rs;
    }

    @Override
    public BaseRspMsg setVideoVerFlip(Device device, boolean enabled) {
        int prev = device.params.verticalMirrorMode;
        device.params.verticalMirrorMode = enabled ? 1 : 0;
        ArrayMap<String, String> params = new ArrayMap();
        // The vertical flip and the horizontal mirror below both use key status, but each has its
        // own command and its own field.
        params.put("status", enabled ? "1" : "0");
        BaseRspMsg rs = JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest("FLIP_VER", params));
        if (!rs.isSuccess()) {
            device.params.verticalMirrorMode = prev;
        }
        return rs;
    }

    @Override
    public BaseRspMsg setVideoHorMirror(Device device, boolean enabled) {
        int prev = device.params.horizontalMirrorMode;
        device.params.horizontalMirrorMode = enabled ? 1 : 0;
        ArrayMap<String, String> params = new ArrayMap();
        params.put("status", enabled ? "1" : "0");
        BaseRspMsg rs = JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest("MIRROR_HOR", params));
        if (!rs.isSuccess()) {
            device.params.horizontalMirrorMode = prev;
        }
        return rs;
    }

    @Override
    public BaseRspMsg setVideoAllMirror(Device device, boolean enabled) {
        return new BaseRspMsg();
    }

    @Override
    public BaseRspMsg setSimpleItemAction(int id, Device device, int val) {
        SettingItem item = DalterexSDK.settingTable.items.get(id);
        ArrayMap<String, String> params = new ArrayMap();
        // type 1 is an on/off switch; other types send the selected option label
        if (item.getType() == 1) {
            // For a type 1 item, only val 1 sends "1"; any other val, such as 0 or 2, sends "0".
            // For other types val indexes item.labels, so val 2 sends labels[2].
            params.put(item.caption, val == 1 ? "1" : "0");
        } else {
            params.put(item.caption, item.labels[val]);
        }
        BaseRspMsg rs = JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest(item.key, params));
        if (rs.hasValidData()) {
            item.selectedIndex = val;
        }
        return rs;
    }

    @Override
    public BaseRspMsg setAntiProtect(Device device, boolean enabled) {
        int prev = device.params.antiProtect;
        device.params.antiProtect = enabled ? 1 : 0;
        ArrayMap<String, String> params = new ArrayMap();
        // The anti-shake switch is stored as 1 or 0 and sent as sok with ANTI_TREMOR.
        params.put("sok", enabled ? "1" : "0");
        BaseRspMsg rs = JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest("ANTI_TREMOR", params));
        if (!rs.isSuccess()) {
            device.params.antiProtect = prev;
        }
        return rs;
    }

    @Override
    public BaseRspMsg setAntiFlicker(Device device, int freq) {
        int prev = device.params.antiFlicker;
        device.params.antiFlicker = freq;
        ArrayMap<String, String> params = new ArrayMap();
        // freq is an index into antiFlickerOptions, not a frequency. The label at that index is
        // sent as fre.
        params.put("fre", device.params.antiFlickerOptions[device.params.antiFlicker]);
        BaseRspMsg rs = JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest("LIGHT_FRE", params));
        if (!rs.isSuccess()) {
            device.params.antiFlicker = prev;
        }
        return rs;
    }

    @Override
    public BaseRspMsg setVideoQuality(Device device, int item) {
        DeviceParamInfo.RecordResolutionInfo prev = device.params.videoGraphicQC;
        device.params.videoGraphicQC = device.params.videoGraphicQCOptions.get(item);
        BaseRspMsg rs;
        // An entry without a name is described by its fields: width, height, format, audio sample
        // rate and fps go out in VIDEO_PARAM.
        if (StringUtils.isEmpty(device.params.videoGraphicQC.name)) {
            ArrayMap<String, String> params = new ArrayMap();
            params.put("w", String.valueOf(device.params.videoGraphicQC.width));
            params.put("h", String.valueOf(device.params.videoGraphicQC.height));
            params.put("format", device.params.videoGraphicQC.format);
            params.put("rate", device.params.videoGraphicQC.audioSample);
            params.put("fps", device.params.videoGraphicQC.fps);
            rs = JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest("VIDEO_PARAM", params));
        } else {
            // A named entry is sent as VIDEO_SIZE, with the name in str and the entry's own index
            // field in val. The list position item is not what gets sent.
            ArrayMap<String, String> params = new ArrayMap();
            params.put("str", device.params.videoGraphicQC.name);
            params.put("val", String.valueOf(device.params.videoGraphicQC.index));
            rs = JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest("VIDEO_SIZE", params));
        }

        if (!rs.isSuccess()) {
            device.params.videoGraphicQC = prev;
        }
        return rs;
    }

    @Override
    public BaseRspMsg setAudioRecord(Device device, boolean enabled) {
        int prev = device.params.audioRecord;
        device.params.audioRecord = enabled ? 1 : 0;
        ArrayMap<String, String> params = new ArrayMap();
        // The audio recording switch is sent as status on AUDIO_REC, the same command that
        // queryAudioRecordStatus reads with a GET.
        params.put("status", enabled ? "1" : "0");
        BaseRspMsg rs = JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest("AUDIO_REC", params));
        if (!rs.isSuccess()) {
            device.params.audioRecord = prev;
        }
        return rs;
    }

    @Override
    public BaseRspMsg setSnapshotImageQuality(Device device, int quality) {
        int prev = device.params.captureQuality;
        device.params.captureQuality = quality;
        ArrayMap<String, String> params = new ArrayMap();
        // quality is an index into captureQualityOptions. The label is sent as qua.
        params.put("qua", device.params.captureQualityOptions[device.params.captureQuality]);
        BaseRspMsg rs = JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest("PHOTO_QUALITY", params));
        if (!rs.isSuccess()) {
            device.params.captureQuality = prev;
        }
        return rs;
    }

    @Override
    public BaseRspMsg setVideoRecordFileDuration(Device device, int duration) {
        int prev = device.params.recordFileDuration;
        device.params.recordFileDuration = duration;
        ArrayMap<String, String> params = new ArrayMap();
        // duration is an index into recordFileDurationOptions. The label is sent as cyc with
        // VIDEO_LOOP.
        params.put("cyc", device.params.recordFileDurationOptions[device.params.recordFileDuration]);
        BaseRspMsg rs = JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest("VIDEO_LOOP", params));
        if (!rs.isSuccess()) {
            device.params.recordFileDuration = prev;
        }
        return rs;
    }

    @Override
    public BaseRspMsg setSnapshotImageRes(Device device, int resolution) {
        int prev = device.params.captureResolution;
        device.params.captureResolution = resolution;
        ArrayMap<String, String> params = new ArrayMap();
        // resolution is an index into captureResolutionOptions. The label is sent as res.
        params.put("res", device.params.captureResolutionOptions[device.params.captureResolution]);
        BaseRspMsg rs = JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest("PHOTO_RESO", params));
        if (!rs.isSuccess()) {
            device.params.captureResolution = prev;
        }
        return rs;
    }

    @Override
    public BaseRspMsg setSnapshotSensor(Device device, int sensitivity) {
        int prev = device.params.gSensor;
        device.params.gSensor = sensitivity;
        ArrayMap<String, String> params = new ArrayMap();
        // sensitivity is an index into gSensorOptions. The label is sent as gra with GRA_SEN.
        params.put("gra", device.params.gSensorOptions[device.params.gSensor]);
        BaseRspMsg rs = JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest("GRA_SEN", params));
        if (!rs.isSuccess()) {
            device.params.gSensor = prev;
        }
        return rs;
    }

    @Override
    public BaseRspMsg setStartUpVoice(Device device, boolean enabled) {
        int prev = device.params.startupVoiceSwitch;
        device.params.startupVoiceSwitch = enabled ? 1 : 0;
        ArrayMap<String, String> params = new ArrayMap();
        // The startup voice is sent as bvo with BOARD_VOICE, and the key tone below as kvo with
        // KEY_VOICE. Both store 1 or 0.
        params.put("bvo", enabled ? "1" : "0");
        BaseRspMsg rs = JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest("BOARD_VOICE", params));
        if (!rs.isSuccess()) {
            device.params.startupVoiceSwitch = prev;
        }
        return rs;
    }

    @Override
    public BaseRspMsg setVTone(Device device, boolean enabled) {
        int prev = device.params.toneSwitch;
        device.params.toneSwitch = enabled ? 1 : 0;
        ArrayMap<String, String> params = new ArrayMap();
        params.put("kvo", enabled ? "1" : "0");
        BaseRspMsg rs = JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest("KEY_VOICE", params));
        if (!rs.isSuccess()) {
            device.params.toneSwitch = prev;
        }
        return rs;
    }

    @Override
    public BaseRspMsg setDevTimeZone(Device device, int timeZone) {
        int currVal = device.params.timeZone;
        device.params.timeZone = timeZone;
        ArrayMap<String, String> params = new ArrayMap();
        // timeZone is an index into timeZoneOptions, not an offset. The label at that index is
        // sent as zone.
        params.put("zone", device.params.timeZoneOptions[device.params.timeZone]);
        BaseRspMsg rs = JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest("TIME_ZONE", params));

        if (!rs.isSuccess()) {
            device.params.timeZone = currVal;
        }
        return rs;
    }


    @Override
    public BaseRspMsg setDevWorkMode(Device device, int workMode) {
        // Sends nothing and returns an empty reply.
        return new BaseRspMsg();
    }
}
