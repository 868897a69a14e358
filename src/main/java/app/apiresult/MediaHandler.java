/*
 * Handles media replies and builds media request parameters for a device. Successful replies that
 * carry extras update preview and rear-camera state through the helper, set the recording duration
 * for LING_DU devices, and set the device's recording state from the reported status. buildParams
 * passes the camera-switch argument through unchanged, and turns an on/off index into the
 * configured command item for audio or video recording.
 */
package app.apiresult;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.SendMsg;

import app.camera.capability.OemUtils;

import app.share.StringUtils;

import app.cmd.LabeledItem;

import java.util.Map;

public class MediaHandler extends AbstractApiHandler {
    @Override
    public void onResponse(AbsApi msgFlag, BaseRspMsg msg) {
        if (msg.faultNo == 0) {
            Map<String, String> result = msg.extras;
            if (null == result) {
                return;
            }
            Device device = (Device) msg.device;
            switch (msgFlag) {
                case Media_Play_GetCameraNum:
                    getHelper(device).handleRtspPreview(device, result);
                    break;
                case Media_Play_GetCameraPresentInfo:
                    getHelper(device).handleRearStatus(device, result);
                    break;
                case Media_Video_GetRecordDuration:
                    // Only LING_DU devices read the duration; for all others this reply is
                    // ignored.
                    if (OemUtils.isSpIn(device, "LING_DU")) {
                        // the duration in seconds is on the last line of the reply
                        String[] durations = msg.data.trim().split("\n");
                        // For a reply ending in "\n42", this reads 42, and the next steps store
                        // 42000 milliseconds.
                        int duration = StringUtils.parseIntSafe(durations[durations.length - 1]);
                        // A negative value leaves the previous recording time unchanged.
                        if (duration >= 0) {
                            // The long literal makes the multiplication use long arithmetic, so
                            // large second counts do not overflow int.
                            device.recordInfo.times = duration * 1000L;
                        }
                    }
                    break;
                case Media_Video_GetRecordStatus:
                    // The key is lowercased before the lookup, so it matches only if the map
                    // stores this key in lowercase.
                    String key = "Camera.Preview.MJPEG.status.record".toLowerCase();
                    String recoder = result.get(key);
                    if (!StringUtils.isBlank(recoder)) {
                        boolean video = recoder.equalsIgnoreCase("Recording");
                        boolean audio = recoder.equalsIgnoreCase("EmrRecording");
                        // EmrRecording also sets isSensorRecOn; nothing here ever sets it back to
                        // false.
                        if (audio) device.recordInfo.isSensorRecOn = true;
                        // Either "Recording" or "EmrRecording" marks recording as started, and any
                        // other non-blank status marks it as stopped.
                        if (video || audio) {
                            device.recordInfo.started();
                        } else {
                            device.recordInfo.stoped();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public String buildParams(AbsApi flag, SendMsg msg) {
        String result = "";
        // cmdMap is used before the switch, so it must be non-null for every flag, including flags
        // that do not need it.
        Map<String, LabeledItem> items = ((Device) msg.device).cmdMap.getItems();
        switch (flag) {
            case Media_Play_SwitchCamera:
                // The caller must supply the camera selection as a String, which is sent as is.
                result = (String) msg.paramObj;
                break;
            case Media_Audio_SetRecordStatus:
            case Media_Video_SetRecordStatus:
                LabeledItem config = items.get(flag.name());
                if (config != null) {
                    // paramObj must be an Integer index into the item's values; for example, 1
                    // sends config.items[1].
                    int videoOn = (int) msg.paramObj;
                    result = config.items[videoOn];
                }
                break;
        }
        return result;
    }

    @Override
    public void prepare(Device device, Object info, Object res) {
    }
}
