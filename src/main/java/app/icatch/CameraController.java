package app.icatch;

import com.evsalor.control.customer.ICatchCameraAssist;
import com.evsalor.control.customer.ICatchCameraControl;
import com.evsalor.control.customer.ICatchCameraListener;
import com.evsalor.reliant.customer.type.ICatchFile;

/**
 * Camera control of an iCatch connection: the SDK control client and camera assist, with the
 * current mode (2 video, 3 recording, 4 playback; 1 photo as setCameraMode takes it).
 */
public class CameraController {
    public final ICatchCameraControl control;
    public final ICatchCameraAssist assist;
    public int mode;

    public CameraController(ICatchCameraControl control, ICatchCameraAssist assist) {
        this.control = control;
        this.assist = assist;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Changes the camera's work mode; the mode is kept when the camera takes it. */
    public boolean setCameraMode(int mode) {
        boolean ok = control != null && control.changeCameraMode(mode);
        if (ok) {
            this.mode = mode;
        }
        return ok;
    }

    /** Switches only when the camera is not already in the mode. */
    public boolean switchMode(int mode) {
        return this.mode == mode || setCameraMode(mode);
    }

    public boolean capturePhoto() {
        return control != null && control.capturePhoto();
    }

    public boolean startRecord() {
        return control != null && control.startMovieRecord();
    }

    public boolean stopRecord() {
        return control != null && control.stopMovieRecord();
    }

    public boolean formatSdcard() {
        return control != null && control.formatStorage();
    }

    public boolean setFileProtection(ICatchFile file, int protect) {
        return control != null && control.setFileProtection(file, protect);
    }

    public boolean addEventListener(int eventId, ICatchCameraListener listener) {
        return control != null && control.addEventListener(eventId, listener);
    }

    public boolean removeEventListener(int eventId, ICatchCameraListener listener) {
        return control != null && control.removeEventListener(eventId, listener);
    }

    public boolean addPropertyListener(int propertyId, ICatchCameraListener listener) {
        return control != null && control.addCustomEventListener(propertyId, listener);
    }

    public boolean removePropertyListener(int propertyId, ICatchCameraListener listener) {
        return control != null && control.removeCustomEventListener(propertyId, listener);
    }

    /** Writes the firmware file at path to the camera of the given session. */
    public boolean updateFirmware(CameraSessionHolder sessionHolder, String path) {
        return assist != null && assist.updateFw(sessionHolder.getSession(), path);
    }
}
