/*
 * Contract for a device-protocol handler. For each request RemoteCommandExecutor calls
 * buildCommand, then buildParams with the filled message, and finally onResponse.
 */
package app.command;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.SendMsg;

public interface CommandHandler {

    void prepare(Device device ,Object one,Object two);
    void onResponse(AbsApi cmd , BaseRspMsg response)  ;

    String buildCommand(AbsApi cmd, Device dev);

    String buildParams(AbsApi cmd, SendMsg msg);
}
