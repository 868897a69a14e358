/*
 * Reads the camera's work mode from a parsed map into the shared camera service and, in normal
 * recording mode, updates the device's recording flags.
 */
package app.album.sync;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;

import app.share.StringUtils;

import java.util.Map;

public class WorkModeParser {

    public void applyWorkMode(Device device, Map<String, String> result) {
        String workMode = result.get("workmode");
        if (!StringUtils.isBlank(workMode)) {
            CameraService cameraService = DalterexSDK.getModule(CameraService.class);
            // Only "PHOTO" (0) and "NORM_REC" (1) are handled, case-sensitively; any other value
            // leaves curWorkMode as it was.
            if (workMode.equals("PHOTO")) {
                cameraService.curWorkMode = 0;
            } else if (workMode.equals("NORM_REC")) {
                cameraService.curWorkMode = 1;
                String isRunning = result.get("running");
                String emrRecord = result.get("emrrecord");
                // A missing running key counts as stopped; emrrecord must be exactly lowercase
                // "true".
                if ("true".equalsIgnoreCase(isRunning)) {
                    device.recordInfo.started();
                } else {
                    device.recordInfo.stoped();
                }

                device.recordInfo.isSensorRecOn = "true".equals(emrRecord);
            }
        }
    }
}
