/*
 * Applies media replies (record time, work mode, camera count and camera switch) to the device,
 * and renders value text for the record, work-mode and camera-switch commands from each message's
 * paramObj.
 */
package app.camera.handler;

import app.share.StringUtils;

import app.album.sync.WorkModeParser;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.JsonRspBase;
import com.dalterex.libs.transport.model.SendMsg;

import java.util.Map;

public class MediaHandler extends BaseHandler {

    /**
     * Parser that copies work-mode fields from reply extras into the device.
     */
    public WorkModeParser workModeHandler = new WorkModeParser();

    @Override
    public void handleResponse(AbsApi cmd, BaseRspMsg rspMsg) {
        if (!(rspMsg instanceof JsonRspBase)) return;
        if (rspMsg.faultNo != 0) return;
        Map<String, String> extras = ((JsonRspBase) rspMsg).extras;
        if (extras == null) return;
        Device device = (Device) rspMsg.device;
        switch (cmd) {
            case Media_Video_GetRecordDuration: {
                int rectime = Integer.parseInt(extras.get("rectime"));
                // Seconds become milliseconds, so rectime "12" gives 12000, and the 1000L literal
                // makes the product a long.
                device.recordInfo.times = rectime * 1000L;
                break;
            }
            case Media_Work_GetWorkModeState: {
                workModeHandler.applyWorkMode(device, extras);
                break;
            }
            case Media_Play_GetCameraNum: {
                int camNum = Integer.valueOf(extras.get("camnum"));
                // A count of 3 builds the options {"0","1","2"}. Zero or a negative count leaves
                // the previous options in place, and a non-numeric camnum throws.
                if (camNum > 0) {
                    device.params.camNumOptions = new String[camNum];
                    for (int i = 0; i < camNum; ++i) {
                        device.params.camNumOptions[i] = String.valueOf(i);
                    }
                }
                break;
            }
            case Media_Play_SwitchCamera: {
                String camid = extras.get("camchnl");
                if (!StringUtils.isBlank(camid)) {
                    // Same URL form as the stream-URL reply: device IP, port 554 and the channel
                    // id.
                    device.streamLiveUrl = "rtsp://" + device.ipAddrStr + ":554/livestream/" + camid;
                }
                break;
            }
        }
    }

    @Override
    public String getDisplayValue(AbsApi cmd, SendMsg msg) {
        switch (cmd) {

            case Media_Video_SetRecordStatus: {
                // paramObj must be a boxed Integer; 1 means start and any other value means stop.
                boolean recordMode = (int) msg.paramObj == 1;
                return recordMode ? "start" : "stop";
            }

            case Media_Work_SetWorkMode: {
                int workMode = (int) msg.paramObj;
                // 0 gives "PHOTO", 1 and 2 both give "NORM_REC", and any other mode gives an empty
                // string.
                switch (workMode) {
                    case 0:
                        return "PHOTO";
                    case 1:
                    case 2:
                        return "NORM_REC";
                    default:
                        return "";
                }
            }
            case Media_Play_SwitchCamera: {
                return (String) msg.paramObj;
            }
            default: {
                return "";
            }
        }
    }
}
