/*
 * Callback for a device's message, given with its command type and JSON body.
 */
package app.callback2;

import net.welrolor.CommandType;

import org.json.JSONObject;

public interface DeviceMailboxListener {
    /**
     * 接收到设备发送的消息
     */
    void onDeviceMailbox(String deviceId, CommandType type, JSONObject object);
}
