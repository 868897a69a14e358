package app.icatch;

import app.util.FileLogger;

import com.evsalor.control.customer.ICatchCameraSession;
import com.evsalor.reliant.customer.transport.ICatchITransport;

/** The camera (control) session of an iCatch connection, beside PanoramaSession. */
public class CameraSessionHolder {
    public static final String logTag = "CameraSession";
    public ICatchCameraSession session = null;

    public boolean prepare(ICatchITransport trans, boolean enableEvents) {
        this.session = ICatchCameraSession.createSession();
        boolean success = false;
        try {
            success = this.session.prepareSession(trans);
        } catch (Exception e) {
            FileLogger.errorException(logTag, e);
        }
        FileLogger.verbose(logTag, "ICatchCameraSession prepare ret=" + success);
        return success;
    }

    public boolean destroy() {
        boolean success = false;
        if (this.session != null) {
            success = this.session.destroySession();
            FileLogger.verbose(logTag, "ICatchCameraSession destroy ret=" + success);
        }
        return success;
    }

    public ICatchCameraSession getSession() {
        return session;
    }

    /** Whether the session still reaches the camera; false without a session or on an error. */
    public boolean isConnected() {
        try {
            return session != null && session.checkConnection();
        } catch (Exception e) {
            FileLogger.errorException(logTag, e);
            return false;
        }
    }
}
