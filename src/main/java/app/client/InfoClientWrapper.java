package app.client;

import com.evsalor.control.customer.ICatchCameraInfo;

/** Camera information of an iCatch session, handed on to the SDK info client. */
public class InfoClientWrapper {
    public final ICatchCameraInfo info;

    public InfoClientWrapper(ICatchCameraInfo info) {
        this.info = info;
    }

    public String getFirmwareVersion() {
        return info != null ? info.getCameraFWVersion() : null;
    }

    public String getSsid() {
        return info != null ? info.getCameraSsid() : null;
    }
}
