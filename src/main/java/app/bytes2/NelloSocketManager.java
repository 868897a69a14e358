/*
 * Holds one TCP connection to the camera as a process-wide singleton. A send thread drains a
 * command queue, and a receive thread rebuilds replies from the byte stream. sendCommand is
 * synchronized, so only one command waits at a time. It queues the command, then polls
 * lastResponse until the receive thread stores a reply whose id matches currentCmd, or a timeout
 * builds a fault reply. Each frame is a 12-byte big-endian header, with the command value at
 * offset 6 and payload length at offset 10, followed by the payload. Disconnect and the receive
 * loop's exit both call reset.
 */
package app.bytes2;
import app.bytes.ByteUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.camera.device.CameraConstants;
import app.command.CommandHandler;
import app.command.CommandRouter;
import app.nello.command.CmdCodes;
import app.nello.command.NelloCmdInfo;
import app.util.FileLogger;
import app.io.IoUtils;
import app.util.ThreadUtils;
import app.util.VideoUtils;

import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.NelloRspMsg;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;


/**
 * 通信端口 10080
 * socket通信连接，收发数据
 */
public class NelloSocketManager {
    public static final String TAG = "NelloMgr";
    public static NelloSocketManager instance;

    /**
     * Creates the instance lazily under the class lock; the outer check skips locking once it
     * exists.
     */
    public static NelloSocketManager getInstance() {
        if (null == instance) {
            synchronized (NelloSocketManager.class) {
                if (null == instance) {
                    instance = new NelloSocketManager();
                }
            }
        }
        return instance;
    }

    public String ipAddr = CameraConstants.DFT_IPADDR_NELLO;
    public int port = 10080;
    public Device device;
    public Socket socket;
    public Thread sendThread;
    /**
     * The sending and receiving flags are read by disconnect to wait until both loops have exited.
     */
    public boolean sending = false;
    public Thread receiveThread;
    public boolean receiving = false;

    /**
     * Filled by sendCommand, drained by sendLoop, and emptied by reset.
     */
    public LinkedBlockingQueue<NelloCmdInfo> cmdQueue = new LinkedBlockingQueue<>();
    public int seqNo = 0;
    /**
     * Set by disconnect to end both loops; reset clears it.
     */
    public boolean stopping = false;
    public boolean connected = false;

    /**
     * Reassembly buffer; the bytes from parseOffset up to bufferLength are received but not yet
     * parsed. It grows through ensureBufferCapacity.
     */
    public byte[] buffer = new byte[2048];
    public int parseOffset = 0;
    public int bufferLength = 0;
    /**
     * Written by the receive thread in dispatchResponse and read by sendCommand's polling on the
     * caller's thread.
     */
    public NelloRspMsg lastResponse;
    public NelloCmdInfo currentCmd;
    public CommandHandler handler;
    /**
     * Taken from the reply with command id 1; reset clears it.
     */
    public String sessionId;

    /**
     * Reads up to SOCKET_BUFFER bytes per call into a local array and hands each chunk to
     * parseBuffer. The socket has no read timeout, so read blocks until data arrives or the stream
     * ends. End of stream or any exception ends the loop. The finally block then closes the stream
     * and socket, clears connected, which also ends the send loop, and resets all state.
     */
    private void receiveLoop(InputStream is) {
        byte[] buff = new byte[SOCKET_BUFFER];
        int num;
        try {
            FileLogger.verbose(TAG, "start nello receive thread from: " + ipAddr);
            receiving = true;
            while (!stopping && connected) {
                num = is.read(buff, 0, SOCKET_BUFFER);
                if (-1 != num) {
                    if (num > 0) parseBuffer(buff, num);
                    else FileLogger.verbose(TAG, "num == 0");
                } else {
                    FileLogger.verbose(TAG, "num == -1");
                    break;
                }
            }
            FileLogger.verbose(TAG, "nello receive thread is stopped");
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        } finally {
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(socket);
            receiving = false;
            connected = false;
            reset();
        }
    }

    /**
     * Polls the queue and sleeps 200 ms when it is empty instead of blocking, so it notices
     * stopping or a lost connection within that interval. Only the output stream is closed here;
     * the receive side closes the socket.
     */
    private void sendLoop(OutputStream os) {
        try {
            FileLogger.verbose(TAG, "start nello send thread from: " + ipAddr);
            sending = true;
            while (!stopping && connected) {
                NelloCmdInfo cmd = cmdQueue.poll();
                if (cmd != null) {
                    os.write(cmd.toBytes());
                    os.flush();
                    FileLogger.verbose(TAG, "[WRITE DATA]" + cmd.dataLength);
                } else {
                    ThreadUtils.sleep(200);
                }
            }
            FileLogger.verbose(TAG, "nello send thread is stopped");
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        } finally {
            IoUtils.closeQuietly(os);
            sending = false;
        }
    }

    public final void startReceiveThread(InputStream is) {
        receiveThread = new Thread(() -> NelloSocketManager.this.receiveLoop(is), "nell_tcp_socket_rev");
        receiveThread.start();
    }

    public final void startSendThread(OutputStream os) {
        sendThread = new Thread(() -> NelloSocketManager.this.sendLoop(os), "nell_tcp_socket_send");
        sendThread.start();
    }

    /**
     * Clears threads, queue, parse state, pending command, device and session, but not connected,
     * the socket or the handler. The handler is therefore kept across reconnects.
     */
    public final void reset() {
        receiveThread = null;
        receiving = false;
        sendThread = null;
        sending = false;
        cmdQueue.clear();
        stopping = false;
        parseOffset = 0;
        bufferLength = 0;
        lastResponse = null;
        this.currentCmd = null;

        seqNo = 0;
        device = null;
        sessionId = null;
    }

    /**
     * Always unregisters from EventBus; connect registers again. When connected, it sends the
     * logout command and waits up to 3000 ms for its reply. After a further 500 ms it sets
     * stopping and polls every 200 ms, up to 25 times, for both loops to exit, then resets.
     * connected itself is cleared only by the receive loop.
     */
    public synchronized void disconnect() {
        EventBus.getDefault().unregister(this);
        if (connected) {
            sendCommand(NelloCmdInfo.ofCommand(286331154));
            ThreadUtils.sleep(500);
            stopping = true;
            int timeout = 5000;
            while ((receiving || sending) && timeout > 0) {
                timeout -= 200;
                ThreadUtils.sleep(200);
            }
            reset();
            FileLogger.info(TAG, "destroy...");
        }
    }

    /**
     * The first call returns 1; after Integer.MAX_VALUE the next value is 0, and counting resumes
     * from there.
     */
    public final int nextSeq() {
        if (this.seqNo >= Integer.MAX_VALUE)
            this.seqNo = 0;
        else this.seqNo ++;
        return this.seqNo;
    }

    /**
     * A chunk starting with 0xFF 0xF0 is taken as a new frame and replaces anything buffered. A
     * chunk without it is appended only while earlier bytes are pending. Frames are then cut from
     * the buffer as long as a full 12-byte header remains.
     */
    public final void parseBuffer(byte[] buff, int len) {
        FileLogger.verbose(TAG, ""+ByteUtils.bytesToString(buff, 0, len));
        if ((buff[0] & 0xFF) == 0xFF && (buff[1] & 0xFF) == 0xF0) {
            System.arraycopy(buff, 0, this.buffer, 0, len);
            this.parseOffset = 0;
            this.bufferLength = len;
        } else {
            //尝试拼包
            if (this.bufferLength > 0) {
                ensureBufferCapacity(this.bufferLength + len);
                System.arraycopy(buff, 0, this.buffer, this.bufferLength, len);
                this.bufferLength += len;
            } else {//丢弃数据，不认是正常数据包
                for (int this_i = 0; this_i < len; this_i++) {
                    if ((buff[0] & 0xFF) == 0xFF && (buff[1] & 0xFF) == 0xF0) {
                        System.arraycopy(buff, this_i, this.buffer, 0, len - this_i);
                    }
                }
            }
        }

        // For example, a length field of 20 needs 32 bytes, so a buffer holding 30 unparsed bytes
        // stops here and waits for the next chunk.
        while (this.bufferLength - this.parseOffset >= 12) {
            //curPacketLen
            int data_len = VideoUtils.readShortBE(this.buffer, this.parseOffset + 10);
            // A frame with a zero payload length is dispatched from its header alone.
            if (data_len > 0 && this.bufferLength - this.parseOffset < 12 + data_len) {
                //包不完整，等待拼包
                break;
            }
            VideoUtils.readShortBE(this.buffer, this.parseOffset + 2);
            VideoUtils.readShortBE(this.buffer, this.parseOffset + 4);
            long cmdValue = VideoUtils.readLongBE(this.buffer, this.parseOffset + 6);

            NelloRspMsg rsp = new NelloRspMsg();
            rsp.device = this.device;
            rsp.cmdId = cmdValue;
            rsp.payloadLength = data_len;
            if (data_len > 0) {
                rsp.payload = new byte[data_len];
                System.arraycopy(this.buffer, this.parseOffset + 12, rsp.payload, 0, data_len);
            }
            // The offset moves past the frame before dispatch, so a handler that throws does not
            // cause the same frame to be parsed again. The exception is logged and parsing
            // continues.
            this.parseOffset += 12 + data_len;
            try {
                dispatchResponse(rsp);
            } catch (Throwable e) {
                FileLogger.errorException(TAG, e);
            }
        }
        // Leftover bytes of a partial frame are moved to the start of buffer so the next chunk is
        // appended right after them.
        if (this.bufferLength - this.parseOffset > 0) {
            //write back
            System.arraycopy(this.buffer, this.parseOffset, this.buffer, 0,
                    this.bufferLength - this.parseOffset);
            this.bufferLength -= this.parseOffset;
            this.parseOffset = 0;
        } else {
            this.bufferLength = this.parseOffset = 0;
        }
    }

    /**
     * Grows to at least double the current size. For example, 1500 pending bytes in a 2048-byte
     * buffer plus a 1024-byte chunk require 2524 bytes, so the new buffer has 4096. Only the
     * bufferLength valid bytes are copied.
     */
    private void ensureBufferCapacity(int required) {
        if (required > this.buffer.length) {
            byte[] grown = new byte[Math.max(required, this.buffer.length * 2)];
            System.arraycopy(this.buffer, 0, grown, 0, this.bufferLength);
            this.buffer = grown;
        }
    }

    /**
     * Runs on the receive thread. With a device set, the reply matching currentCmd goes to
     * handler.onResponse and any other reply to handler.prepare. Storing the matching reply in
     * lastResponse is what ends sendCommand's wait; the receive thread then sleeps 50 ms.
     */
    public final void dispatchResponse(NelloRspMsg rsp) {
        String opName = CmdCodes.nameOf(rsp.cmdId);
        FileLogger.verbose(TAG, "[RSP Start] cmd:" + opName);

        if (rsp.cmdId == 1L) {
            // Six bytes starting at payload offset 8 become the session id.
            this.sessionId = ByteUtils.bytesToString(rsp.payload, 8, 6);
        }
        if (this.device != null) {
            if (this.currentCmd != null && this.currentCmd.value == rsp.cmdId) {
                this.handler.onResponse(null, rsp);
            } else this.handler.prepare(this.device, null, rsp);
        }
        FileLogger.verbose(TAG, "[RSP End] cmd:" + opName);

        if (this.currentCmd != null && this.currentCmd.value == rsp.cmdId) {
            this.lastResponse = rsp;
            ThreadUtils.sleep(50);
        }
    }

    /**
     * When stopping or not connected, it returns faultNo -1 without queueing. Otherwise it stamps
     * the next sequence number into flags and records the command as currentCmd before queueing.
     * The record must come first so the reply can be matched. Both fields are cleared before
     * returning, so the next command starts without a stale reply.
     */
    public synchronized NelloRspMsg sendCommand(NelloCmdInfo cmd) {
        if (!this.stopping && this.connected) {
            //置序列号
            cmd.flags = nextSeq();
            this.currentCmd = cmd;
            FileLogger.verbose(TAG, "[START CMD]" + cmd.toString());
            cmdQueue.add(cmd);
            // A value of -1 means no reply is awaited; a success reply with faultNo 0 is built at
            // once.
            if (cmd.value != -1L) {
                int timeout = 3000;
                if(this.currentCmd.cmd == 32783) {
                    timeout = 15000;
                }
                // Polls every 20 ms while timeout is at least 0. With 3000 ms this makes 151
                // sleeps before timeout reaches -20 and the fault reply with faultNo 4120 is
                // built.
                while (timeout >= 0) {
                    NelloRspMsg rsp = this.lastResponse;
                    if (rsp != null && rsp.cmdId == this.currentCmd.value)
                        break;
                    ThreadUtils.sleep(20);
                    timeout -= 20;
                }
                if (timeout < 0) {
                    this.lastResponse = new NelloRspMsg();
                    this.lastResponse.device = this.device;
                    this.lastResponse.faultNo = 4120;
                    this.lastResponse.cmdId = cmd.cmd;
                    FileLogger.error(TAG, "[TIMEOUT] " + CmdCodes.nameOf(this.lastResponse.cmdId));
                }
            } else {
                this.lastResponse = new NelloRspMsg();
                this.lastResponse.device = this.device;
                this.lastResponse.faultNo = 0;
                this.lastResponse.cmdId = cmd.cmd;
            }
            NelloRspMsg rsp = this.lastResponse;
            String opName = CmdCodes.nameOf(rsp.cmdId);
            FileLogger.verbose(TAG, "[END CMD]errCode:" + rsp.faultNo + "," + opName);
            this.currentCmd = null;
            this.lastResponse = null;
            return rsp;
        }
        NelloRspMsg rsp = new NelloRspMsg();
        rsp.faultNo = -1;
        return rsp;
    }

    /**
     * Registered only between connect and disconnect; a DEVICE_DISCONNECTED message from EventBus
     * tears the connection down.
     */
    @Subscribe
    public void onCameraMsg(CameraEBusMsg msg) {
        if(msg.msgId == CameraEBusMsg.DEVICE_DISCONNECTED){
            this.disconnect();
        }
    }

    /**
     * Disconnects any previous session first, which also unregisters, then registers for EventBus
     * messages. A null device keeps the previous address. The socket uses 16 KiB buffers, no read
     * timeout, Nagle left on and keepalive, and the connect attempt times out after 10 s.
     * connected is set before the threads start because both loops exit at once while it is false.
     * Exceptions are logged, and the return value is false if the connect or stream setup throws.
     */
    public synchronized boolean connect(Device d){
        disconnect();
        EventBus.getDefault().register(this);
        ThreadUtils.sleep(500);
        FileLogger.info(TAG, "start...");
        if (d != null) {
            this.device = d;
            this.ipAddr = d.ipAddrStr;
        }
        socket = new Socket();
        try {
            socket.setSendBufferSize(16384);
            socket.setReceiveBufferSize(16384);
            socket.setSoTimeout(0);
            socket.setTcpNoDelay(false);
            socket.setKeepAlive(true);
            InetSocketAddress remote = new InetSocketAddress(this.ipAddr, this.port);
            socket.connect(remote, 10000);
            InputStream is = socket.getInputStream();
            OutputStream os = socket.getOutputStream();
            connected = true;
            startReceiveThread(is);
            startSendThread(os);
            if (this.handler == null)
                this.handler = CommandRouter.getInstance().getOrCreateHandler(CommandRouter.BASIC_MODULE, 5);
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        return connected;
    }

    /**
     * SOCKET_BUFFER sets the size of each read in receiveLoop; SOCKET_PORT has the same value as
     * the port field's default.
     */
    public static final int SOCKET_PORT = 10080;
    public static final int SOCKET_BUFFER = 1024;
}
