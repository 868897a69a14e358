/*
 * Runs a TCP server on port 9003 that accepts device connections, answers heartbeat packets and
 * passes all other received bytes to a MailDataParser built for the device. shouldHandle stores
 * the device and listener, creates the parser and a five-thread client pool, then starts the
 * single server thread, whose accept loop hands each socket to a ClientHandler in that pool. The
 * stopped flag is shared by every thread: onDone sets it and then closes the timer, stream, server
 * socket and pool. Failures to bind or accept are counted, and too many in a row shut the whole
 * handler down.
 */
package app.camera.detect;

import app.camera.device.DeviceCheckCallback;
import app.transport.DataListener;
import app.util.FileLogger;
import app.io.IoUtils;
import app.util.NamedTask;

import com.dalterex.app.core.modules.camera.model.Device;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TcpSocketServerShakeHandler implements DeviceCheckCallback {
    public static final String TAG = "NorthwindMStarTcpSocketServerShakeHandler";
    public Device device;
    public OutputStream outputStream;
    /**
     * Volatile because the server thread and every client handler thread poll it to decide when to
     * exit.
     */
    public volatile boolean stopped = false;
    public boolean paused = false;
    public boolean running = false;
    public DataListener dataPhraser = null;
    public ServerSocket serverSocket = null;

    public SocketStopListener listener;
    public TimerTask timeoutTask;
    public Timer timer = new Timer();
    /**
     * Counts consecutive bind or accept failures; each accepted connection resets it to zero.
     */
    public int failureCount = 0;
    public ExecutorService clientPool;
    public TcpSocketServerShakeHandler() {
    }

    @Override
    public boolean shouldHandle(final Device dev, final SocketStopListener lis) {
        device = dev;
        listener = lis;
        dataPhraser = new MailDataParser(device);
        clientPool = Executors.newFixedThreadPool(5);
        startServerThread();
        return true;
    }

    @Override
    public void onDone() {
        stopped = true;
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
        if (outputStream != null) {
            IoUtils.closeQuietly(outputStream);
            outputStream = null;
        }
        // Interrupting does not unblock a thread waiting in ServerSocket.accept; closing the
        // server socket below makes accept throw, which ends the accept loop.
        if (serverThread.isAlive()) {
            serverThread.interrupt();
        }

        if (serverSocket != null && !serverSocket.isClosed()) {
            IoUtils.closeQuietly(serverSocket);
        }
        if (clientPool != null) {
            // shutdown lets running handlers finish; they leave their loops once they see stopped
            // or their read times out.
            clientPool.shutdown();
            clientPool = null;
        }
        failureCount = 0;
    }

    public final void startServerThread() {
        stopped = false;
        if (!serverThread.isAlive()) {
            serverThread.start();
        }
    }

    public final Thread serverThread = new Thread("messageServerThread") {
        @Override
        public void run() {
            while (true) {
                running = true;
                Socket socket = null;

                try {
                    // On a retry after a failure, the old socket is closed first so the port can
                    // be bound again.
                    if (serverSocket != null && !serverSocket.isClosed()) {
                        serverSocket.close();
                    }
                    FileLogger.debug(TAG, "Current DeviceType  is " + device.useType);
                    serverSocket = new ServerSocket(9003);
                    serverSocket.setReuseAddress(true);

                    do {
                        if (stopped) {
                            break;
                        }
                        socket = serverSocket.accept();
                        failureCount = 0;
                        FileLogger.debug(TAG, "new socket coming... " + socket.hashCode());
                        // A client that sends nothing for 6 seconds makes read throw, ending its
                        // handler and closing the socket, so heartbeats must come more often than
                        // that.
                        socket.setSoTimeout(6000);
                        if (clientPool != null) {
                            clientPool.submit(new ClientHandler(socket));
                        }
                    } while (!stopped);
                } catch (Exception ex) {
                    // Starting from zero, failures one to five raise the count to 5, and a sixth
                    // consecutive failure finds it at 5 and calls onDone on a separate named task
                    // thread.
                    if (failureCount >= 5) {
                        new NamedTask("exp_stop_socket") {
                            @Override
                            public void vrun() {
                                TcpSocketServerShakeHandler.this.onDone();
                            }
                        }.start();
                    } else {
                        failureCount++;
                        FileLogger.errorException(TAG, ex);
                        // Each counted failure is reported to the parser as status -1.
                        dataPhraser.onStatus(-1);
                    }
                }
                if (stopped) {
                    running = false;
                    break;
                }

            }

        }
    };

    public class ClientHandler implements Runnable {
        public final Socket socket;

        public ClientHandler(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            InputStream inputStream = null;
            // This local stream shadows the outer field, so onDone never closes client output
            // streams.
            OutputStream outputStream = null;
            byte[] data = new byte[2 * 1024];
            try {
                inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();
                while (!stopped) {
                    // While paused, the handler waits on its own monitor in one-second steps and
                    // does not read.
                    if (paused) {
                        synchronized (this) {
                            this.wait(1000);
                        }
                        continue;
                    }
                    int readLen = inputStream.read(data, 0, data.length);
                    if (-1 == readLen) {
                        FileLogger.verbose(TAG, "pear socket closed exception.");
                        return;
                    }
                    // Decoded with the platform default charset only for logging and the heartbeat
                    // check; the parser gets the raw bytes.
                    String info = new String(data, 0, readLen);
                    FileLogger.verbose(TAG, "------------mail---------------\n" + info);
                    // A chunk containing the heartbeat marker is answered and not passed to the
                    // parser, even if it holds other data.
                    if (info.contains("Sigmastar Heart Beat Packet")) {
                        outputStream.write("heartBeatResponse".getBytes(StandardCharsets.UTF_8));
                        outputStream.flush();
                        FileLogger.verbose(TAG, "write heartBeatResponse " + socket.hashCode());
                        continue;
                    }
                    // The shared buffer is overwritten by the next read, so only the first readLen
                    // bytes are valid and only until this call returns.
                    dataPhraser.onData(data, readLen);
                }
            } catch (Exception ex) {
                FileLogger.errorException(TAG, ex);
            } finally {
                IoUtils.closeQuietly(outputStream);
                IoUtils.closeQuietly(inputStream);
                IoUtils.closeQuietly(socket);
            }
        }
    }
}
