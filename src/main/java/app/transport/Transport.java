/*
 * Common contract for the HTTP, UDP and TCP transports built by TransportFactory: host info
 * lookup, request and response exchange, command sending that may throw ServiceException, a
 * running switch, and remote file download reported to a DownloadListener.
 */
package app.transport;

import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.HostInfo;
import com.dalterex.libs.transport.model.SendMsg;

import app.callback2.DownloadListener;
import app.error.ServiceException;

import java.io.File;

public interface Transport {

    HostInfo getHostInfo();
    BaseRspMsg request(SendMsg req);
    void setRunning(boolean running);
    void sendCommand(HostInfo req) throws ServiceException;
    void download(String remoteFilePath, File localSavedPath, DownloadListener downloadListener, boolean isShell);
}
