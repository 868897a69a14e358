/*
 * Callback for a device check: it is asked for each found device whether to handle it, then told
 * when checking is done.
 */
package app.camera.device;

import com.dalterex.app.core.modules.camera.model.Device;

public interface DeviceCheckCallback {

    public interface SocketStopListener {
        void socketStopped(int retCode);
    }

    /**
     * 是否在检测的过程要做处理的的信息
     */
    public boolean shouldHandle(Device device, SocketStopListener socketStopListener);


    public void onDone();
}
