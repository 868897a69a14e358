/*
 * Builds a device controller from a UI device session, picking the implementation by the session's
 * searcher device type, then forwards start and command messages to that controller.
 */
package control;

import app.protocol.Command;
import app.device2.Controller;
import app.device2.DeviceController;
import app.device2.DeviceController2;

/**
 * 控制管理类
 */
public class ControlManager {
    public final String tag = "XFCtrlMgr";

    public Controller controller;

    public ControlManager(app.ui3.DeviceController deviceSession) {
        // Only "V3" and "V316" are matched; for any other type controller stays null, so start and
        // send need one of these two.
        if (deviceSession.deviceSearcher.devType.equals("V3")) {
            controller = new DeviceController(deviceSession);
        } else if (deviceSession.deviceSearcher.devType.equals("V316")) {
            controller = new DeviceController2(deviceSession);
        }
    }

    public void start() {
        controller.start();
    }

    public void send(Command command) {
        controller.onMessage(command);
    }
}
