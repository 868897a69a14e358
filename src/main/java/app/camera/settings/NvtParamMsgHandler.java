/*
 * Builds command strings for recording, preview, audio, camera-switch and live-stream actions, and
 * applies XML replies about recording and camera count to the Device. buildParams writes its
 * result into sendMsg.sendCmdStr and returns an empty string. onResponse skips replies with a
 * nonzero faultNo or no document. Otherwise it updates dev.recordInfo or dev.params, or copies a
 * nonzero reply status into faultNo.
 */
package app.camera.settings;

import app.album.remote.RemoteImageCreator;
import app.nvt.NvtUtils;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.SendMsg;
import com.dalterex.libs.transport.model.XmlRspMsg;

public class NvtParamMsgHandler extends BaseCommandHandler {

    public RemoteImageCreator deviceHandler = null;

    public NvtParamMsgHandler() {
        deviceHandler = new RemoteImageCreator();
    }

    @Override
    public void prepare(Device dev, Object items, Object param) {
    }

    /**
     * With no paramObj the method returns before setting sendCmdStr. Otherwise, for the six listed
     * actions, the base command from buildCommand gets paramObj's string form appended; every
     * other action sends the base command alone.
     */
    @Override
    public String buildParams(AbsApi actCode, SendMsg sendMsg) {
        Device dev = (Device)sendMsg.device;
        DeviceParamInfo params = dev.params;
        if(sendMsg.paramObj == null) {
            return "";
        }
        String cmd = this.buildCommand(actCode, dev);
        switch (actCode){
            case Media_Work_SetWorkMode:
            case Media_Video_SetPreviewAction:
            case Media_Video_SetRecordStatus:
            case Media_Audio_SetRecordStatus:
            case Media_Play_SwitchCamera:
            case Media_Start_Live:
            {
                cmd += sendMsg.paramObj;
                break;
            }
        }
        sendMsg.sendCmdStr = cmd;
        return "";
    }

    @Override
    public void onResponse(AbsApi actCode, BaseRspMsg rspMsg) {
        if (rspMsg instanceof XmlRspMsg) {
            if (rspMsg.faultNo != 0) {
                return;
            }
            XmlRspMsg xmlMsg = (XmlRspMsg) rspMsg;
            if(xmlMsg.document == null) {
                return;
            }
            Device dev = (Device)rspMsg.device;
            DeviceParamInfo params = dev.params;
            switch (actCode) {
                case Media_Video_GetRecordDuration: {
                    // The device reports whole seconds and times holds milliseconds, so 12 becomes
                    // 12000.
                    long second = NvtUtils.getValue(xmlMsg);
                    dev.recordInfo.times = second * 1000;
                    break;
                }
                case Media_Video_GetRecordStatus: {
                    long status = NvtUtils.getStatus(xmlMsg);
                    long value = NvtUtils.getValue(xmlMsg);
                    // Recording counts as on when status is 1, or when status is 0 with a positive
                    // value. Status 0 with value 0, or any other status, marks it stopped.
                    boolean isRecording = ((status == 0 && value > 0) || status == 1);
                    if(isRecording) {
                        dev.recordInfo.started();
                    }else {
                        dev.recordInfo.stoped();
                    }
                    break;
                }
                case Media_Video_SetRecordStatus: {
                    // A nonzero device status is copied into faultNo, so the caller sees the
                    // request as failed even though the reply arrived without a fault.
                    if(0 != NvtUtils.getStatus(xmlMsg)) {
                        rspMsg.faultNo = (int)NvtUtils.getStatus(xmlMsg);
                    }
                    break;
                }
                case Media_Snapshot_TakePhotoByLiveSimple: {
                    if(0 != NvtUtils.getStatus(xmlMsg)) {
                        rspMsg.faultNo = (int)NvtUtils.getStatus(xmlMsg);
                    }
                    break;
                }
                case Media_Play_GetCameraNum: {
                    // More than one camera fills the three options only when none are set, and
                    // moves camNumIndex from -1 to 0. Exactly one camera clears the options, and 0
                    // or less leaves them as they were.
                    long value = NvtUtils.getValue(xmlMsg);
                    if(value > 1) {
                        if(params.camNumOptions == null || params.camNumOptions.length == 0) {
                            params.camNumOptions = new String[]{"0", "1", "2"};
                            if(params.camNumIndex == -1) {
                                params.camNumIndex = 0;
                            }
                        }
                    }
                    if(value == 1) {
                        params.camNumOptions = null;
                    }
                    break;
                }
            }
        }
    }
}
