package app.ui3;

import com.lanterel.api.DVCtrlApi;

/**
 * Stand-in for the W18 camera SDK's device record (the SDK's binary classes are not
 * available): the found camera's session id (-1 while not connected), uid, name, type and
 * password, and the control interface its controller hands in.
 */
public class DeviceInfo2 {

    public int sid = -1;
    public String uid = "";
    public String devName = "";
    public short type = -1;
    public String password = "";
    public DVCtrlApi ctrl;

    public DVCtrlApi getCtrl() {
        return ctrl;
    }

    public void setCtrlApi(DVCtrlApi ctrl) {
        this.ctrl = ctrl;
    }

    public void setApi(DVCtrlApi ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public String toString() {
        return "DeviceInfo2{sid=" + sid + ", uid='" + uid + "', devName='" + devName + "', type=" + type + "}";
    }
}
