/*
 * Sends commands to a camera through the CamWrapper singleton, and for most of them takes the
 * result packet from GoPlusManager.sendCommand, keyed by a mode name and two codes. The static
 * curMode mirrors the mode last sent by setMode. Each mode-specific command checks curMode and
 * logs a mismatch, but only capturePicture and setRecording refuse to send. Most public methods
 * are synchronized on the class, so calls run one at a time and setMode can call setRecording or
 * capturePicture re-entrantly. Setting reads decode a reply whose first four bytes echo the
 * setting ID in little-endian order, followed by the value, while indexList maps app file indices
 * to camera list positions for playback file operations.
 */
package app.camera.command;

import android.text.format.Time;

import app.gopro.protocol.CommandInfo;
import app.gopro.protocol.GoProCommand;
import app.util.FileLogger;
import app.util.ThreadUtils;

import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.model.Device;

import tortenia.com.GPCamLib.CamWrapper;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class GoPlusCommands {
    public static final String TAG = "GoPlusCmd";
    public static boolean isFileListQuerying;
    public static int previewMode;
    public static boolean supportSnapScreen;

    /**
     * Camera-list order of app-side file indices: an entry's position is what resolveFileIndex
     * sends as the camera index, and deleteFile removes the entry it resolves.
     */
    public static List<Integer> indexList = new LinkedList<>();
    /**
     * Mode last sent by setMode and read by every mode check here; it starts at 0, which modeName
     * reports as MODE_Record.
     */
    public static int curMode;
    /**
     * Cleared when a record command succeeds; nothing here sets it.
     */
    public static boolean isNoSdCard;
    /**
     * Read by setMode to finish a capture before it leaves capture mode; it is not written here.
     */
    public static boolean isCapturing;
    /**
     * Set by setMode to 1 or 0 only when switching between capture and record.
     */
    public static int curCaptureOrRecordMode;
    public static boolean isCheckRecStatus;

    /**
     * Refuses unless curMode is 1 and returns a -1 result without touching the camera, unlike most
     * commands here, which only log. Otherwise it sends first and then takes the result from
     * GoPlusManager.
     */
    public static synchronized GoProCommand capturePicture() {
        if (curMode != 1) {
            FileLogger.error(TAG, "capture: expect mode:" + "CamWrapper.GPSOCK_MODE_CapturePicture" + ",but is:" + modeName(curMode));
            return new GoProCommand(-1);
        }
        CamWrapper.getComWrapperInstance().GPCamSendCapturePicture();
        FileLogger.error(TAG, "[CMD]:GPCamSendCapturePicture");
        return GoPlusManager.getInstance().sendCommand(CommandInfo.of("GPSOCK_MODE_CapturePicture", 2, 0));
    }

    /**
     * Same send as capturePicture, but without the mode check, so it also sends when curMode is
     * not 1.
     */
    public static synchronized GoProCommand forceCapturePicture() {
        CamWrapper.getComWrapperInstance().GPCamSendCapturePicture();
        FileLogger.error(TAG, "[CMD]:GPCamSendCapturePicture");
        return GoPlusManager.getInstance().sendCommand(CommandInfo.of("GPSOCK_MODE_CapturePicture", 2, 0));
    }

    /**
     * A mode mismatch is only logged; the mic switch is sent anyway and the result is taken under
     * the record mode name.
     */
    public static synchronized GoProCommand setMicEnabled(boolean ctrlMic) {
        if (curMode != 0) {
            FileLogger.error(TAG, "ctrlMic: expect mode:" + "CamWrapper.GPSOCK_MODE_Record" + ",but is:" + modeName(curMode));
        }

        FileLogger.error(TAG, "ctrlMic: enable mic:" + ctrlMic);
        CamWrapper.getComWrapperInstance().GPCamSendAudioOnOff(ctrlMic);
        FileLogger.error(TAG, "[CMD]:GPCamSendAudioOnOff:" + ctrlMic);
        return GoPlusManager.getInstance().sendCommand(CommandInfo.of("GPSOCK_MODE_Record", 1, 1));
    }

    /**
     * The record call carries no on/off argument, so the comparison with
     * device.recordInfo.isStarted is what keeps a request from flipping the recording state the
     * wrong way.
     */
    public static synchronized GoProCommand setRecording(Device device, boolean rec) {
        GoProCommand commandPacket;
        // Recording is allowed in record mode, or in capture mode on devices without snap screen support
        if (curMode == 0 || (curMode == 1 && GoPlusUtils.isSnapScreenDisabled(device))) {
            // Already in the wanted state: returns a default packet and sends nothing.
            if (device.recordInfo.isStarted == rec) {
                FileLogger.error(TAG, "ctrlRec: cur status already :" + rec);
                return new GoProCommand();
            } else {
                FileLogger.error(TAG, "ctrlRec, rec:" + rec);
                CamWrapper.getComWrapperInstance().GPCamSendRecordCmd();
                FileLogger.error(TAG, "[CMD]:GPCamSendRecordCmd");
                commandPacket = GoPlusManager.getInstance().sendCommand(CommandInfo.of("GPSOCK_MODE_Record", 1, 0));
                if (commandPacket.isSuccess()) {
                    isNoSdCard = false;
                }
                // Waits 300 ms after every record command it sends, whether or not the command
                // succeeded.
                ThreadUtils.sleep(300L);
                return commandPacket;
            }

        } else {
            FileLogger.error(TAG, "ctrlRec: expect mode:" + "CamWrapper.GPSOCK_MODE_Record" + ",but is:" + modeName(curMode));
            return new GoProCommand();
        }
    }

    /**
     * Resolves the camera index and removes its entry from indexList in one step, so later entries
     * shift down one position for later lookups. A mode mismatch is only logged.
     */
    public static synchronized GoProCommand deleteFile(RemoteFile remoteFile) {
        if (curMode != 2) {
            FileLogger.error(TAG, "deleteFile: expect mode:" + "CamWrapper.GPSOCK_MODE_Playback" + ",but is:" + modeName(curMode));
        }
        int index = resolveFileIndex(remoteFile, true);
        CamWrapper.getComWrapperInstance().GPCamSendDeleteFile(index);
        FileLogger.error(TAG, "[CMD]:GPCamSendDeleteFile,index:" + index);
        return GoPlusManager.getInstance().sendCommand(CommandInfo.of("GPSOCK_MODE_Playback", 3, 8));
    }

    /**
     * Clears the camera's pending command queue before requesting the file. It returns a default
     * packet without calling sendCommand, so this result says nothing about the transfer.
     */
    public static synchronized GoProCommand getFileRawData(RemoteFile remoteFile) {
        if (curMode != 2) {
            FileLogger.error(TAG, "getFileRawData: expect mode:" + "CamWrapper.GPSOCK_MODE_Playback" + ",but is:" + modeName(curMode));
        }
        CamWrapper.getComWrapperInstance().GPCamClearCommandQueue();
        FileLogger.error(TAG, "[CMD]:GPCamClearCommandQueue");
        int index = getFileIndex(remoteFile);
        CamWrapper.getComWrapperInstance().GPCamSendGetFileRawdata(index);
        FileLogger.error(TAG, "[CMD]:GPCamSendGetFileRawdata" + ":" + index);
        return new GoProCommand();
    }

    public static synchronized String getCurSettingText(int settingID) {
        String res = null;
        if (settingID == -1) {
            FileLogger.warn(TAG, "settingID == -1");
            return null;
        }
        if (curMode != 3) {
            FileLogger.error(TAG, "getCurSettingText: expect mode:" + "CamWrapper.GPSOCK_MODE_Menu" + ",but is:" + modeName(curMode));
        }
        CamWrapper.getComWrapperInstance().GPCamSendGetParameter(settingID);

        GoProCommand commandPacket = GoPlusManager.getInstance().sendCommand(CommandInfo.of("GPSOCK_MODE_Menu", 4, 0));
        if (commandPacket.isSuccess()) {
            byte[] data = commandPacket.msgObj.pbyData;
            int length = commandPacket.msgObj.i32DataSize;

            // The reply starts with the setting ID in little-endian order: bytes 12 00 00 00 (hex)
            // give 18. A different ID is only logged and leaves the result null.
            int tmpSettingID = ((((0xff & data[0]) << 0) + ((0xff & data[1]) << 8)) + ((0xff & data[2]) << 16)) + ((0xff & data[3]) << 24);
            if (settingID == tmpSettingID) {
                // Replies of five bytes or fewer leave the result null.
                if (length > 5) {
                    // The text length is the payload after the four ID bytes, capped again by the
                    // ID's decimal digit count plus one. ID 18 has 2 digits, so a 10-byte reply
                    // gives min(6, 7) = 6 chars.
                    int retLen = Math.max(0, Math.min(length - 4, length - (int) (Math.log10(tmpSettingID) + 1) - 1));
                    char[] retBuffer = new char[retLen];
                    for (int i = 0; i < retLen; i++) {
                        // Each byte becomes the char of the same value 0-255, with no charset
                        // decoding.
                        retBuffer[i] = (char) (0xff & data[4 + i]);
                    }
                    res = String.valueOf(retBuffer);
                }
            } else {
                FileLogger.warn(TAG, "settting id is not match:" + settingID + "/" + tmpSettingID);
            }
        }
        FileLogger.warn(TAG, String.format("getCurSettingText: settingID is: 0x%02x value: %s", settingID, res));
        return res;
    }

    public static synchronized int getCurSettingValue(int settingID) {
        int res = -1;
        if (settingID == -1) {
            return -1;
        }
        FileLogger.error(TAG, String.format("getCurSettingText: settingID is: 0x%02x", settingID));
        if (curMode != 3) {
            FileLogger.error(TAG, "getCurSettingValue: expect mode:" + "CamWrapper.GPSOCK_MODE_Menu" + ",but is:" + modeName(curMode));
        }
        CamWrapper.getComWrapperInstance().GPCamSendGetParameter(settingID);
        GoProCommand commandPacket = GoPlusManager.getInstance().sendCommand(CommandInfo.of("GPSOCK_MODE_Menu", 4, 0));
        if (commandPacket.isSuccess()) {
            byte[] data = commandPacket.msgObj.pbyData;
            int length = commandPacket.msgObj.i32DataSize;

            int tmpSettingID = ((((0xff & data[0]) << 0) + ((0xff & data[1]) << 8)) + ((0xff & data[2]) << 16)) + ((0xff & data[3]) << 24);
            if (settingID == tmpSettingID) {
                // Only a reply of exactly five bytes (the ID plus one option byte) yields a value.
                // That byte is read unsigned, 0-255; any other reply returns -1.
                if (length == 5) {
                    res = 0xff & data[4];
                }
            } else {
                FileLogger.warn(TAG, String.format(Locale.ENGLISH, "getCurSettingText: settingID is: 0x%02x / %d", settingID, tmpSettingID));
            }
        }
        FileLogger.warn(TAG, String.format(Locale.ENGLISH, "getCurSettingText: settingID is: 0x%02x / value idnex: %d", settingID, res));
        return res;
    }

    /**
     * With isAsyn the request is only sent, and a fresh packet is returned at once; otherwise the
     * result comes from sendCommand under the general mode name.
     */
    public static synchronized GoProCommand getStatus(boolean isAsyn) {
        CamWrapper.getComWrapperInstance().GPCamSendGetStatus();
        FileLogger.error(TAG, "[CMD]:GPCamSendGetStatus, isAsyn:" + isAsyn);
        return isAsyn? new GoProCommand() : GoPlusManager.getInstance().sendCommand(CommandInfo.of("GPSOCK_MODE_General", 0, 1));
    }

    /**
     * Only sends the request; the returned packet is a fresh default, so the list is not part of
     * this result.
     */
    public static synchronized GoProCommand getFullFileList() {
        GoProCommand commandPacket = new GoProCommand();
        if (curMode != 2) {
            FileLogger.error(TAG, "getFileList cancel: expect mode:" + "CamWrapper.GPSOCK_MODE_Playback" + ",but is:" + modeName(curMode));
        }
        CamWrapper.getComWrapperInstance().GPCamSendGetFullFileList();
        FileLogger.error(TAG, "[CMD]:GPCamSendGetFullFileList");
        return commandPacket;
    }

    public static synchronized GoProCommand getFileThumb(RemoteFile remoteFile) {
        if (curMode != 2) {
            FileLogger.error(TAG, "getFileThumb: expect mode:" + "CamWrapper.GPSOCK_MODE_Playback" + ",but is:" + modeName(curMode));
        }
        // Uses the lookup that does not remove the entry, unlike deleteFile.
        int index = getFileIndex(remoteFile);
        CamWrapper.getComWrapperInstance().GPCamSendGetFileThumbnail(index);
        FileLogger.error(TAG, "[CMD]:GPCamSendGetFileThumbnail" + ":" + index);
        return GoPlusManager.getInstance().sendCommand(CommandInfo.of("GPSOCK_MODE_Playback", 3, 4));
    }

    /**
     * Calls setDeviceSource first, which sends only in legacy mode, then requests the camera's
     * parameter file and takes the result from sendCommand.
     */
    public static synchronized GoProCommand loadMenuParameters() {
        setDeviceSource();
        CamWrapper.getComWrapperInstance().SetGPCamSendGetParameterFile("Menu.xml");
        FileLogger.error(TAG, "[CMD]:SetGPCamSendGetParameterFile");
        GoProCommand commandPacket = GoPlusManager.getInstance().sendCommand(CommandInfo.of("GPSOCK_MODE_General", 0, 2));

        return commandPacket;
    }

    /**
     * Searches from the end, so the last matching entry wins. Its position becomes the camera
     * index and, for deletes, the entry is removed. With no match, the app index is used
     * unchanged: with indexList [5, 7, 9], 7 maps to 1 but 4 stays 4. deleteFile, getFileRawData,
     * getFileThumb and abortFileTransfer call it while holding the class lock.
     */
    public static int resolveFileIndex(RemoteFile remoteFile, boolean isDelete) {
        int appNameIndex = remoteFile.index;
        int index = appNameIndex;
        // Map the app-side file index to its position in the camera's list, searching from the end
        for (int i = indexList.size() - 1; i >= 0; i--) {
            int item = indexList.get(i);
            if (item == appNameIndex) {
                index = i;
                if (isDelete) {
                    indexList.remove(i);
                }
                break;
            }
        }
        // The camera-side name is fetched only for the log line that compares it with the app URL.
        String jniName = CamWrapper.getComWrapperInstance().GPCamGetFileName(index);
        FileLogger.warn(TAG, "app name:" + remoteFile.remoteUrl + ", jni:" + jniName);
        return index;
    }

    /**
     * Unlike getCurSettingText, this takes every byte after the four-byte ID, so a 9-byte reply
     * yields 5 chars.
     */
    public static synchronized String getSettingText(int settingID) {
        String res = null;
        if (settingID == -1) {
            FileLogger.warn(TAG, "settingID == -1");
            return null;
        }
        if (curMode != 3) {
            FileLogger.error(TAG, "getSettingText: expect mode:" + "CamWrapper.GPSOCK_MODE_Menu" + ",but is:" + modeName(curMode));
        }
        CamWrapper.getComWrapperInstance().GPCamSendGetParameter(settingID);
        GoProCommand commandPacket = GoPlusManager.getInstance().sendCommand(CommandInfo.of("GPSOCK_MODE_Menu", 4, 0));
        if (commandPacket.isSuccess()) {
            byte[] data = commandPacket.msgObj.pbyData;
            int length = commandPacket.msgObj.i32DataSize;

            int tmpSettingID = ((((0xff & data[0]) << 0) + ((0xff & data[1]) << 8)) + ((0xff & data[2]) << 16)) + ((0xff & data[3]) << 24);
            if (settingID == tmpSettingID) {
                if (length > 4) {
                    int retLen = length - 4;
                    char cStr[] = new char[retLen];
                    for (int i = 0; i < cStr.length; i++) {
                        if (4 + i >= length) {
                            break;
                        }
                        byte b = data[4 + i];
                        cStr[i] = (char) (0xff & b);
                    }
                    res = String.valueOf(cStr);
                }
            } else {
                FileLogger.warn(TAG, "getSettingText id is not match:" + settingID + "/" + tmpSettingID);
            }
        }
        FileLogger.warn(TAG, String.format("getSettingText: settingID is: 0x%02x value: %s", settingID, res));
        return res;
    }

    public static String queryVendorString() {
        // A block on the class object takes the same lock as the synchronized static methods.
        synchronized (GoPlusCommands.class) {
            String ret = null;
            byte VendorID[] = new byte[]{
                    'L', 'I', 'V', 'E', 'G', 'P', 'S', 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0
            };

            CamWrapper.getComWrapperInstance().GPCamSendVendorCmd(VendorID, VendorID.length);
            GoProCommand commandPacket = GoPlusManager.getInstance().sendCommand(CommandInfo.of("GPSOCK_MODE_Vendor", 255, 0));
            if (commandPacket.isSuccess()) {
                byte[] data = commandPacket.msgObj.pbyData;
                int length = commandPacket.msgObj.i32DataSize;
                // The reply must exceed 15 bytes. Text starts at offset 8 and drops the final
                // byte, so a 20-byte reply gives 11 bytes, decoded with the platform default
                // charset.
                if (length > (8 + 7)) {
                    ret = new String(data, 8, length - 8 - 1);
                }
            }
            return ret;
        }
    }

    /**
     * Does nothing for unsupported devices. It fills the vendor buffer from offset 10 with the
     * year, month, day, hour, minute and second in the phone's current time zone, and waits for no
     * reply.
     */
    public static synchronized void setDateTime(Device device) {
        if (!GoPlusUtils.isDeviceSupported(device)) {
            return;
        }
        FileLogger.warn(TAG, "set date time.");
        byte[] VendorID = new byte[]{
                'G', 'P', 'V', 'E', 'N', 'D', 'O', 'R', 0x0, 0x0,
                0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0
        };
        Time mTime = new Time(Time.getCurrentTimezone());
        mTime.setToNow(); // get current time
        // The year goes low byte first: a year value 0x0ABC is sent as 0xBC, then 0x0A.
        VendorID[10] = (byte) mTime.year;
        VendorID[11] = (byte) (mTime.year >>> 8);
        // Time.month counts from 0, so one is added for a 1-based month.
        VendorID[12] = (byte) (mTime.month + 1);
        VendorID[13] = (byte) (mTime.monthDay);

        VendorID[14] = (byte) (mTime.hour);
        VendorID[15] = (byte) (mTime.minute);
        VendorID[16] = (byte) (mTime.second);
        CamWrapper.getComWrapperInstance().GPCamSendVendorCmd(VendorID, VendorID.length);
    }

    public static synchronized GoProCommand setSettingAction(int settingID) {
        FileLogger.error(TAG, String.format("setSettingText: settingID is: 0x%02x", settingID));
        if (curMode != 3) {
            FileLogger.error(TAG, "setSettingAction: expect mode:" + "CamWrapper.GPSOCK_MODE_Menu" + ",but is:" + modeName(curMode));
        }
        // Sent with a declared length of 0, so the one-byte buffer carries no payload. Unlike the
        // other setters, settingID is passed as the token to CommandInfo.ofWithToken.
        final byte[] bArrWrite = new byte[]{0};
        CamWrapper.getComWrapperInstance().GPCamSendSetParameter(settingID, 0, bArrWrite);
        return GoPlusManager.getInstance().sendCommand(CommandInfo.ofWithToken("GPSOCK_MODE_Menu", 4, 1, settingID));
    }

    public static synchronized GoProCommand setSettingItem(int settingID, int itemID) {
        FileLogger.error(TAG, String.format(Locale.ENGLISH, "setSettingText: settingID is: 0x%02x, optionId:%d", settingID, itemID));
        if (curMode != 3) {
            FileLogger.error(TAG, "setSettingItem: expect mode:" + "CamWrapper.GPSOCK_MODE_Menu" + ",but is:" + modeName(curMode));
        }
        GoProCommand commandPacket = null;
        // An itemID of -1 returns a -1 result before anything is sent; the mode mismatch above is
        // still logged.
        if (-1 == itemID) {
            commandPacket = new GoProCommand(-1);
            return commandPacket;
        }

        byte value[] = new byte[1];
        // Only the low eight bits of itemID are sent: 300 becomes 44.
        value[0] = (byte) itemID;
        CamWrapper.getComWrapperInstance().GPCamSendSetParameter(settingID, value.length, value);
        commandPacket = GoPlusManager.getInstance().sendCommand(CommandInfo.of("GPSOCK_MODE_Menu", 4, 1));
        return commandPacket;
    }

    public static synchronized GoProCommand setSettingText(int settingID, String text) {
        FileLogger.error(TAG, String.format("setSettingText: settingID is: 0x%02x, text:%s", settingID, text));
        if (curMode != 3) {
            FileLogger.error(TAG, "setSettingText: expect mode:" + "CamWrapper.GPSOCK_MODE_Menu" + ",but is:" + modeName(curMode));
        }
        // The deprecated String.getBytes(int, int, byte[], int) keeps the low eight bits of each
        // char, one byte per char. A null text throws NullPointerException at text.length().
        byte[] bArrWrite = new byte[text.length()];
        text.getBytes(0, bArrWrite.length, bArrWrite, 0);
        CamWrapper.getComWrapperInstance().GPCamSendSetParameter(settingID, bArrWrite.length, bArrWrite);

        return GoPlusManager.getInstance().sendCommand(CommandInfo.of("GPSOCK_MODE_Menu", 4, 1));
    }

    /**
     * Winds down the current activity before switching: leaving record with recording on stops it,
     * and leaving capture while isCapturing calls capturePicture. These calls run while curMode
     * still holds the old mode, so their mode checks pass; curMode changes only after the switch
     * is sent.
     */
    public static synchronized GoProCommand setMode(Device device, int mode) {
        if (curMode == 0 && mode == 1) {
            if (device.recordInfo.isStarted) {
                setRecording(device, false);
            }
            curCaptureOrRecordMode = 1;
        } else if (curMode == 1 && mode == 0) {
            if (isCapturing) {
                capturePicture();
            }
            curCaptureOrRecordMode = 0;
        } else if (mode == 3 || mode == 2) {
            if (curMode == 0) {
                if (device.recordInfo.isStarted) {
                    setRecording(device, false);
                    // The extra 500 ms wait happens only on this path, after stopping a recording
                    // before menu or playback.
                    ThreadUtils.sleep(500L);
                }
            } else if (curMode == 1) {
                if (isCapturing) {
                    capturePicture();
                }
            }
        }

        CamWrapper.getComWrapperInstance().GPCamSendSetMode(mode);
        GoPlusCommands.curMode = mode;

        FileLogger.error(TAG, "set mode to " + modeName(curMode));
        // Waits 300 ms, then requests status and takes its result from sendCommand, but returns a
        // fresh packet regardless of that result.
        ThreadUtils.sleep(300L);
        CamWrapper.getComWrapperInstance().GPCamSendGetStatus();
        FileLogger.error(TAG, "[CMD]:GPCamSendGetStatus");
        GoPlusManager.getInstance().sendCommand(CommandInfo.of("GPSOCK_MODE_General", 0, 1));
        return new GoProCommand();
    }

    public static synchronized GoProCommand startPlayback(int startFrame) {
        if (curMode != 2) {
            FileLogger.error(TAG, "startPlayback: expect mode:" + "CamWrapper.GPSOCK_MODE_Playback" + ",but is:" + modeName(curMode));
        }
        // Stops any playback and restarts streaming before starting at startFrame. No reply is
        // awaited, and a fresh packet is returned.
        CamWrapper.getComWrapperInstance().GPCamSendStopPlayback();
        FileLogger.error(TAG, "[CMD]:GPCamSendStopPlayback");
        CamWrapper.getComWrapperInstance().GPCamSendRestartStreaming();
        FileLogger.error(TAG, "[CMD]:GPCamSendRestartStreaming");
        CamWrapper.getComWrapperInstance().GPCamSendStartPlayback(startFrame);
        FileLogger.error(TAG, "[CMD]:GPCamSendStartPlayback" + ":" + startFrame);
        return new GoProCommand();
    }

    public static synchronized GoProCommand abortFileTransfer(RemoteFile remoteFile) {
        if (curMode != 2) {
            FileLogger.error(TAG, "getFileRawData: expect mode:" + "CamWrapper.GPSOCK_MODE_Playback" + ",but is:" + modeName(curMode));
        }
        // Clears the queue, aborts the transfer at the file's camera index and requests status,
        // all without waiting on a reply.
        CamWrapper.getComWrapperInstance().GPCamClearCommandQueue();
        FileLogger.error(TAG, "[CMD]:GPCamClearCommandQueue");
        int index = getFileIndex(remoteFile);
        CamWrapper.getComWrapperInstance().GPCamAbort(index);
        FileLogger.error(TAG, "[CMD]:GPCamAbort" + ":" + index);
        CamWrapper.getComWrapperInstance().GPCamSendGetStatus();
        FileLogger.error(TAG, "[CMD]:GPCamSendGetStatus");
        return new GoProCommand();
    }

    public static synchronized GoProCommand stopPlayback() {
        if (curMode != 2) {
            FileLogger.error(TAG, "stopPlayback: expect mode:" + "CamWrapper.GPSOCK_MODE_Playback" + ",but is:" + modeName(curMode));
        }
        CamWrapper.getComWrapperInstance().GPCamSendStopPlayback();
        FileLogger.error(TAG, "[CMD]:GPCamSendStopPlayback");
        // Unlike startPlayback, this takes its result from sendCommand.
        return GoPlusManager.getInstance().sendCommand(CommandInfo.of("GPSOCK_MODE_Playback", 3, 6));
    }

    public static int getFileIndex(RemoteFile remoteFile) {
        return resolveFileIndex(remoteFile, false);
    }

    public static String modeName(int mode) {
        switch (mode) {
            case 0:
                return "MODE_Record";
            case 1:
                return "MODE_CapturePicture";
            case 2:
                return "MODE_Playback";
            case 3:
                return "MODE_Menu";
            case 4:
                return "MODE_USB";
        }
        // Unknown modes give an empty string, which the mismatch logs print as it is.
        return "";
    }

    public static synchronized void setDeviceSource() {
        // Returns at once unless GoPlusUtils.isLegacyMode(). Otherwise it sends a 16-byte vendor
        // buffer with only the first byte non-zero, and any exception is logged and swallowed.
        if (!GoPlusUtils.isLegacyMode()) return;
        FileLogger.warn(TAG, "setFrom 6zhentan");
        try {
            byte cmdBuf[] = new byte[16];
            cmdBuf[0] = 0xD;
            cmdBuf[1] = 0x0;
            CamWrapper.getComWrapperInstance().GPCamSendVendorCmd(cmdBuf, cmdBuf.length);
        } catch (Exception e) {
            FileLogger.errorWithThrowable(TAG, "setFrom 6zhentan", e);
        }
    }
}
