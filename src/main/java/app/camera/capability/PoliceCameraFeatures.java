/*
 * Capability variant for a police body camera. Its connection state comes from a saved preference
 * flag, cloud upload and voice control are reported off, and local recording is reported on.
 */
package app.camera.capability;

import com.dalterex.app.core.fw.db.SharedPrefsUtil;

import policy.CapabilityBase;

public class PoliceCameraFeatures extends CapabilityBase {
    @Override
    public boolean isPoliceBodyCameraConnected() {
        // Defaults to false when the preference has never been written.
        return SharedPrefsUtil.get("connect_police_body_camera_tagboolean", Boolean.FALSE).booleanValue();
    }

    @Override
    public boolean supportsCloudUpload() {
        return false;
    }

    @Override
    public boolean supportsLocalRecording() {
        return true;
    }

    @Override
    public boolean supportsVoiceControl() {
        return false;
    }
}
