/*
 * Keeps a TCP connection open to a device's mail port on a background reader thread, passing each
 * chunk it reads to a per-device parser, while a second thread writes a JSON heartbeat command
 * every 25 seconds. shouldHandle sets up a fresh socket and starts the reader. The reader
 * connects, records on the device that the mail socket works, starts the heartbeat and reads until
 * it is stopped, replaced, reaches end of stream or fails. onDone requests the stop and closes the
 * socket. The shared public flags and thread fields let each thread tell whether it still belongs
 * to the current session; on exit the reader stops its own heartbeat, closes its streams and
 * reports a status to the callback.
 */
package app.allwin;

import app.transport.DataListener;
import app.camera.device.DeviceCheckCallback;
import app.util.FileLogger;
import app.io.IoUtils;
import app.util.ThreadUtils;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Keeps a TCP "mail" socket open to an Allwinner device, feeds received data to a parser
 * and sends a 4016 heartbeat command periodically.
 */
public class AllwinTcpShakeHandler implements DeviceCheckCallback {
    private final static String TAG = "AllWinTcpSocketShakeHandler";
    public Thread thread;
    public boolean stopped = false;
    public boolean closed;
    /**
     * Checked by the reader loop; while true, the reader waits instead of reading.
     */
    public boolean paused;
    /**
     * Set by the reader once it starts, and cleared only by that same reader on exit; the
     * heartbeat loop runs while it is true.
     */
    public boolean running = false;
    public SocketStopListener callback;
    public Socket socket;
    public DataListener streamParser;
    public static final int SOCKET_BUFFER = 2048;
    public Device device;
    public Thread heartbeatThread;

    public AllwinTcpShakeHandler() {
        closed = false;
        paused = false;
    }

    /**
     * Writes the command, flushes, then sleeps 25,000 ms. An IOException is only logged, and the
     * loop goes on while its condition holds.
     */
    private void sendHeartbeat(OutputStream networkOutputStream) {
        // Comparing with heartbeatThread ends this loop once a newer session's startHeartbeat has
        // replaced the field or the reader has cleared it.
        while (running && heartbeatThread == Thread.currentThread()) {
            final String cmd4016 = "{\"cmd_id\":\"4016\"}";
            try {
                FileLogger.verbose(TAG, "send hartbeat 4016");
                networkOutputStream.write(cmd4016.getBytes());
                networkOutputStream.flush();
                FileLogger.verbose(TAG, "send hartbeat 4016 done");
                ThreadUtils.sleep(25 * 1000);
            } catch (IOException e) {
                FileLogger.errorException(TAG, e);
            }
        }
        FileLogger.verbose(TAG, "allwin socket hearbeat thread stopped");
    }

    @Override
    public boolean shouldHandle(Device device, SocketStopListener callback) {
        this.device = device;
        streamParser = new AllWinSocketMailDataPhraser(device);
        this.callback = callback;
        socket = new Socket();
        // Captured so this session's reader always uses and closes its own socket, even if a later
        // call replaces the socket field.
        final Socket sessionSocket = socket;

        try {
            // 2048 * 8 = 16384 bytes for both the send and receive buffers.
            socket.setSendBufferSize(SOCKET_BUFFER * 8);
            socket.setReceiveBufferSize(SOCKET_BUFFER * 8);
            // 0 means reads block with no timeout, so a read ends only on data, end of stream,
            // error or the socket being closed.
            socket.setSoTimeout(0);
            socket.setTcpNoDelay(false);
            socket.setKeepAlive(true);
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
            callback.socketStopped(-1);
            return false;
        }

        thread = new Thread(new Runnable() {

            public InputStream inputStream;
            public OutputStream outputStream;

            @Override
            public void run() {
                stopped = false;
                running = true;
                byte[] data = new byte[SOCKET_BUFFER];
                Thread sessionHeartbeat = null;
                try {
                    // Unless mail support is already recorded, it is marked 0 before connecting. A
                    // failed connect then leaves it at 0.
                    if (1 != device.supportMailSocket) {
                        device.supportMailSocket = 0;
                    }

                    FileLogger.verbose(TAG, "start allwin connect socket from:" + device.ipAddrStr);
                    // Connect waits at most 10,000 ms; a timeout throws, and the finally block
                    // reports -1.
                    sessionSocket.connect(new InetSocketAddress(device.ipAddrStr, device.mailSocketPort), 10 * 1000);

                    inputStream = sessionSocket.getInputStream();
                    outputStream = sessionSocket.getOutputStream();

                    // Reached only after a successful connect. The device is saved only when the
                    // flag changes to 1.
                    if (1 != device.supportMailSocket) {
                        device.supportMailSocket = 1;
                        ((CameraService) DalterexSDK.getModule("module_camera")).devDao.save(device);
                    }

                    FileLogger.verbose(TAG, "start allwin mail from:" + device.ipAddrStr);
                    startHeartbeat(outputStream);
                    sessionHeartbeat = heartbeatThread;

                    while (true) {
                        // thread differs from the current thread when a later shouldHandle call
                        // has started a newer reader, so this one exits quietly.
                        if (stopped || thread != Thread.currentThread()) {
                            FileLogger.verbose(TAG, "allwin mail thread is stoped");
                            break;
                        }
                        // while paused, block, looking again each second
                        if (paused) {
                            synchronized (this) {
                                this.wait(1000);
                            }
                            continue;
                        }
                        // Reads up to 2048 bytes into the same reused buffer, so the parser must
                        // use the bytes before the next read overwrites them.
                        int read = inputStream.read(data, 0, SOCKET_BUFFER);
                        if (-1 == read) {
                            FileLogger.verbose(TAG, "pear socket closed exception.");
                            break;
                        }
                        streamParser.onData(data, read);
                    }
                } catch (Exception e) {
                    FileLogger.errorException(TAG, e);
                } finally {
                    FileLogger.verbose(TAG, " allwin socket stopped.");
                    // Cleared before the heartbeat thread is interrupted, so its loop stops after
                    // the current sleep. Only this session's own heartbeat is touched.
                    if (thread == Thread.currentThread()) {
                        running = false;
                    }
                    if (sessionHeartbeat != null) {
                        sessionHeartbeat.interrupt();
                        if (heartbeatThread == sessionHeartbeat) {
                            heartbeatThread = null;
                        }
                    }

                    IoUtils.closeQuietly(inputStream);
                    IoUtils.closeQuietly(outputStream);
                    IoUtils.closeQuietly(sessionSocket);
                    // 0 means the stop was asked for or this reader was replaced. -1 covers
                    // connect failure, end of stream and read errors.
                    if (stopped || thread != Thread.currentThread()) {
                        callback.socketStopped(0);
                    } else {
                        callback.socketStopped(-1);
                    }
                }
            }

        }, "mail_tcp_socket");

        thread.start();
        return true;
    }

    @Override
    public void onDone() {
        // Interrupting does not unblock a socket read, so the socket is closed to end the read.
        stopped = true;
        IoUtils.closeQuietly(socket);
        if (thread != null) {
            thread.interrupt();
        }

    }

    /**
     * Replaces the heartbeatThread field; any older heartbeat loop sees the mismatch and ends.
     */
    public final void startHeartbeat(OutputStream networkOutputStream) {
        heartbeatThread = new Thread(() -> sendHeartbeat(networkOutputStream), "bt_send_4016");
        heartbeatThread.start();
    }


}
