/*
 * Turns camera setting and control calls into commands on the shared NelloSocketManager and
 * returns each reply as the call's result. Most setters keep the old value from the device's
 * params and write the new value locally first. They then send the command and restore the old
 * value if the reply is not a success, so params keep only changes the device accepted. Every send
 * blocks inside sendCommand until a matching reply or a timeout. Formatting relies on this class's
 * own record-status and card-query methods.
 */
package app.bytes2;

import org.greenrobot.eventbus.EventBus;
import app.nello.command.NelloCmdInfo;
import app.util.ThreadUtils;

import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.AbsDevApiSender;
import com.dalterex.libs.transport.model.BaseRspMsg;

import java.util.Calendar;


public class NelloApiSender extends AbsDevApiSender {

    /**
     * Recording is stopped before the format command and started again afterwards whatever the
     * outcome, so a failed format still ends with a start command. On success it waits 3000 ms,
     * zeroes the used-space figure, queries the card again and posts DEVICE_SDCARD_FORMAT_SUCCESS
     * on EventBus. The socket manager allows a 15000 ms wait instead of 3000 ms for command code
     * 32783.
     */
    @Override
    public BaseRspMsg setDeviceSdcardFormat(Device d, int cardType) {
        setMediaRecordStatus(d, false);//停止录像
        BaseRspMsg v = NelloSocketManager.getInstance().sendCommand(NelloCmdInfo
                .ofIntValue(32783, 0x00008010));
        if (v.isSuccess()) {
            ThreadUtils.sleep(3000L);
            //卡空间清零
            d.params.sdUsed = 0;
            sdcardPresentQuery(d);
            CameraEBusMsg msg = new CameraEBusMsg(CameraEBusMsg.DEVICE_SDCARD_FORMAT_SUCCESS, d);
            EventBus.getDefault().post(msg);
        }
        setMediaRecordStatus(d, true);
        return v;
    }

    /**
     * True sends a start command and false a stop command carrying an int value. Only a successful
     * reply updates d.recordInfo, so a failed or timed-out call leaves the recorded state as it
     * was; takePhoto in the router reads that state.
     */
    @Override
    public BaseRspMsg setMediaRecordStatus(Device d, boolean status) {
        BaseRspMsg v;
        if (status) {
            v = NelloSocketManager.getInstance().sendCommand(NelloCmdInfo.ofCommand(16386));
        } else {
            v = NelloSocketManager.getInstance().sendCommand(NelloCmdInfo.ofIntValue(16385, 0x00003004));
        }
        if (v.isSuccess()) {
            if(status) {
                d.recordInfo.started();
            } else {
                d.recordInfo.stoped();
            }
        }
        return v;
    }

    /**
     * Packs the phone's current local time into seven bytes: the year as two big-endian bytes,
     * then month, day, hour, minute and second. The reply is not checked.
     */
    @Override
    public void setDeviceDatetime(Device d) {
        Calendar cal = Calendar.getInstance();
        byte[] buff = new byte[7];
        short year = (short)cal.get(Calendar.YEAR);
        buff[0] = (byte) ((year >> 8) & 0xff);
        buff[1] = (byte) (year & 0xff);
        // Calendar months start at zero, so January (0) is sent as 1.
        buff[2] = (byte) ((cal.get(Calendar.MONTH) + 1) & 0xff);
        buff[3] = (byte) (cal.get(Calendar.DAY_OF_MONTH) & 0xff);
        // HOUR_OF_DAY is the 24-hour clock, so 13:05:09 becomes the bytes 13, 5, 9.
        buff[4] = (byte) (cal.get(Calendar.HOUR_OF_DAY) & 0xff);
        buff[5] = (byte) (cal.get(Calendar.MINUTE) & 0xff);
        buff[6] = (byte) (cal.get(Calendar.SECOND) & 0xff);
        NelloSocketManager.getInstance().sendCommand(NelloCmdInfo.ofBytes(24579, buff));
    }

    /**
     * Only action id 23 is handled; any other id returns a new BaseRspMsg without sending a
     * command. For 23 it updates gpsReadyVoiceSwitch and rolls it back on failure.
     */
    @Override
    public BaseRspMsg setNormalSwitchAction(int actionId, Device d, boolean val) {
        if(23 != actionId) {
            return new BaseRspMsg();
        }
        DeviceParamInfo pi = d.params;
        int oldVal = pi.gpsReadyVoiceSwitch;
        pi.gpsReadyVoiceSwitch = val ? 1 : 0;
        BaseRspMsg v = NelloSocketManager.getInstance().sendCommand(NelloCmdInfo.ofTypedValue(
                28933,
                28934, val? "":"", 1));
        if (!v.isSuccess()) {
            d.params.gpsReadyVoiceSwitch = oldVal;
        }
        return v;
    }

    /**
     * Same update-then-rollback pattern as the other switches, applied to powerOffVoiceSwitch.
     */
    @Override
    public BaseRspMsg setPowerOffVoice(Device d, boolean val) {
        DeviceParamInfo pi = d.params;
        int oldVal = pi.powerOffVoiceSwitch;
        pi.powerOffVoiceSwitch = val? 1:0;
        BaseRspMsg v = NelloSocketManager.getInstance().sendCommand(NelloCmdInfo.ofTypedValue(
                28931,
                28932, val? "":"", 1));
        if (!v.isSuccess()) {
            d.params.powerOffVoiceSwitch = oldVal;
        }
        return v;
    }

    @Override
    public BaseRspMsg setSnapshotAssociateVideo(Device d, boolean val) {
        DeviceParamInfo pi = d.params;
        int oldVal = pi.snapshotAssociateVideoSwitch;
        pi.snapshotAssociateVideoSwitch = val?1:0;
        BaseRspMsg v = NelloSocketManager.getInstance().sendCommand(NelloCmdInfo.ofTypedValue(
                28677,
                28678, val? "":"", 1));
        if (!v.isSuccess()) {
            d.params.snapshotAssociateVideoSwitch = oldVal;
        }
        return v;
    }

    /**
     * The index must lie within gSensorOptions, which NelloSettingRouter fills with four entries.
     * The option string at that index is sent; for example, index 2 sends "12".
     */
    @Override
    public BaseRspMsg setSnapshotSensor(Device d, int index) {
        DeviceParamInfo pi = d.params;
        int oldIndex = pi.gSensor;
        pi.gSensor = index;
        BaseRspMsg v = NelloSocketManager.getInstance().sendCommand(NelloCmdInfo.ofTypedValue(
                28681,
                28682, d.params.gSensorOptions[index], 1));
        if (!v.isSuccess()) {
            d.params.gSensor = oldIndex;
        }
        return v;
    }

    @Override
    public BaseRspMsg setStartUpVoice(Device d, boolean val) {
        DeviceParamInfo pi = d.params;
        int oldVal = pi.startupVoiceSwitch;
        pi.startupVoiceSwitch = val?1:0;
        BaseRspMsg v = NelloSocketManager.getInstance().sendCommand(NelloCmdInfo.ofTypedValue(
                28929,
                28930, val? "" : "", 1));
        if (!v.isSuccess()) {
            d.params.startupVoiceSwitch = oldVal;
        }
        return v;
    }

    @Override
    public BaseRspMsg setVoiceMicrophone(Device d, boolean val) {
        DeviceParamInfo pi = d.params;
        int oldVal = pi.voiceMicrophone;
        pi.voiceMicrophone = val?1:0;
        BaseRspMsg v = NelloSocketManager.getInstance().sendCommand(NelloCmdInfo.ofTypedValue(
                28679,
                28680, val? "" : "", 1));
        if (!v.isSuccess()) {
            d.params.voiceMicrophone = oldVal;
        }
        return v;
    }

    /**
     * Sends the string from voiceSpeakerOptions at the given index, so index 1 sends "5"; the
     * index must be within the four loaded options.
     */
    @Override
    public BaseRspMsg setVoiceSpeakerLevel(Device d, int index) {
        DeviceParamInfo pi = d.params;
        int oldIndex = pi.voiceSpeaker;
        pi.voiceSpeaker = index;
        BaseRspMsg v = NelloSocketManager.getInstance().sendCommand(NelloCmdInfo.ofTypedString(
                28675,
                d.params.voiceSpeakerOptions[index], 1));
        if (!v.isSuccess()) {
            d.params.voiceSpeaker = oldIndex;
        }
        return v;
    }

    /**
     * Uses the same command code that NelloSocketManager.disconnect sends before stopping its
     * threads.
     */
    @Override
    public BaseRspMsg logout(Device d) {
        return NelloSocketManager.getInstance().sendCommand(NelloCmdInfo.ofCommand(286331154));
    }

    /**
     * Called after a successful format and by the router once connected; the router retries it
     * once if the first reply fails.
     */
    @Override
    public BaseRspMsg sdcardPresentQuery(Device d) {
        return NelloSocketManager.getInstance().sendCommand(NelloCmdInfo.ofIntValue(32775, 32776));
    }


}
