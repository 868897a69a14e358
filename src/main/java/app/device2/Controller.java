package app.device2;

import app.protocol.Command;

/**
 * The control side of one camera generation (V3: DeviceController, V316: DeviceController2) that
 * ControlManager starts and hands the camera's messages to.
 */
public interface Controller {
    void start();

    void onMessage(Command msg);
}
