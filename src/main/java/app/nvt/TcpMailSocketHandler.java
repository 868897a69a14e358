/*
 * Opens a TCP connection to a device's mail port on a background thread and passes every read to
 * an NvtMailDataPhraser. Reading continues until stopped, the peer closes or an error occurs.
 * shouldHandle sets up the socket and starts the thread. onDone, called from elsewhere, sets the
 * stop flag and closes the socket. The stop listener gets -1 when a connected session ended
 * without a stop request, and 0 otherwise.
 */
package app.nvt;

import app.camera.device.DeviceCheckCallback;
import app.transport.DataListener;
import app.util.FileLogger;
import app.io.IoUtils;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class TcpMailSocketHandler implements DeviceCheckCallback {
    /**
     * Size of each read; the send and receive buffers are set to eight times this.
     */
    public static final int SOCKET_BUFFER = 2048;
    public DataListener mailHandler;
    public Thread thread;
    public Socket socket;
    public Device device;
    public SocketStopListener stateListener;
    public boolean stopped = false;
    public boolean paused = false;
    public boolean running = false;

    @Override
    public boolean shouldHandle(final Device device, SocketStopListener listener) {
        this.device = device;
        mailHandler = new NvtMailDataPhraser(device);
        stateListener = listener;
        final Socket socket = new Socket();
        this.socket = socket;
        try {
            socket.setSendBufferSize(SOCKET_BUFFER << 3);//16384
            socket.setReceiveBufferSize(SOCKET_BUFFER << 3);
            socket.setSoTimeout(0);
            socket.setTcpNoDelay(false);
            socket.setKeepAlive(true);
        } catch (Exception e) {
            FileLogger.errorException("TcpSocketShakeHandler", e);
            listener.socketStopped(-1);
            return false;
        }

        thread = new Thread(new Runnable() {
            public InputStream inputStream;

            @Override
            public void run() {
                stopped = false;
                running = true;

                // stays true until the connection is established
                boolean error = true;
                byte[] data = new byte[SOCKET_BUFFER];
                try {
                    // Any value other than 1 becomes 0 before connecting, so a device not yet
                    // confirmed stays marked unsupported if the connect fails.
                    if (1 != device.supportMailSocket) {
                        device.supportMailSocket = 0;
                    }

                    InetSocketAddress pearSocketAddress = new InetSocketAddress(TcpMailSocketHandler.this.device.ipAddrStr, TcpMailSocketHandler.this.device.mailSocketPort);
                    // Waits up to 10 seconds; a timeout throws and leaves error true.
                    socket.connect(pearSocketAddress, 10000);
                    error = false;
                    inputStream = socket.getInputStream();

                    // remember that this device supports the mail socket
                    if (1 != device.supportMailSocket) {
                        // Saved only on the first successful connect; later connects see 1 and
                        // skip the save.
                        device.supportMailSocket = 1;
                        ((CameraService) DalterexSDK.getModule("module_camera")).devDao.save(device);
                    }
                    int len;
                    FileLogger.verbose("TcpSocketShakeHandler", "start nvt mail from:" + TcpMailSocketHandler.this.device.ipAddrStr);
                    while (!stopped) {
                        // A paused thread waits on the Runnable's monitor, which nothing notifies,
                        // so the wait ends after a second and paused is checked again.
                        if (paused) {
                            synchronized (this) {
                                this.wait(1000);
                                continue;
                            }
                        }
                        // Blocks until data arrives because the read timeout is 0. Closing the
                        // socket from onDone makes the read throw, which ends the loop through the
                        // catch block.
                        len = inputStream.read(data, 0, SOCKET_BUFFER);
                        if (-1 == len) {
                            FileLogger.verbose("TcpSocketShakeHandler", "pear socket closed exception.");
                            break;
                        }
                        // The buffer is reused on the next read, so the listener must finish with
                        // the data before returning.
                        mailHandler.onData(data, len);
                    }
                    FileLogger.verbose("TcpSocketShakeHandler", "nvt mail thread is stoped");

                } catch (Exception e) {
                    FileLogger.errorException("TcpSocketShakeHandler", e);


                } finally {
                    running = false;
                    IoUtils.closeQuietly(inputStream);
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e) {
                            FileLogger.errorException("TcpSocketShakeHandler", e);
                        }
                    }
                    // Example: the peer closing after connect with no stop request gives -1. A
                    // stop from onDone or a connect failure gives 0.
                    if (!stopped && !error) {
                        stateListener.socketStopped(-1);
                    } else {
                        stateListener.socketStopped(0);
                    }
                }
            }
        }, "mail_tcp_socket");
        thread.start();
        return true;
    }

    /**
     * Sets the stop flag, closes the socket and interrupts, so a thread blocked in read ends as
     * the socket closes.
     */
    @Override
    public void onDone() {
        // Also works before shouldHandle has run, since a null socket and thread are skipped.
        // Clearing thread means a second call only closes the socket again.
        stopped = true;
        Socket s = socket;
        if (null != s) {
            try {
                s.close();
            } catch (IOException e) {
                FileLogger.errorException("TcpSocketShakeHandler", e);
            }
        }
        if (null != thread) {
            thread.interrupt();
            thread = null;
        }
    }
}
