package app.socket;

import com.dalterex.libs.transport.model.SendMsg;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import app.transport.DataListener;
import app.util.FileLogger;
import app.util.NamedThread;

/**
 * A UDP socket bound to a local port: a reader thread hands each datagram to the listener, and
 * send() writes one message to its destination. Used for the cameras' broadcast discovery and
 * their status datagrams.
 */
public class UdpSocketHandler {
    private static final String TAG = "UdpSocketHandler";

    /** Receives the datagrams of one handler. */
    public abstract static class DataReadListener {
        public final UdpSocketHandler handler;

        public DataReadListener(UdpSocketHandler handler) {
            this.handler = handler;
        }

        protected abstract void onAfterReceivePacket(byte[] data, int dataLen, InetAddress addr, int port);
    }

    private DatagramSocket socket;
    private int port;
    private DataReadListener listener;

    /** Binds the port (broadcast allowed) and starts reading; false when the port can't be bound. */
    public synchronized boolean open(int port, DataReadListener listener) {
        close();
        this.port = port;
        this.listener = listener;
        try {
            DatagramSocket s = new DatagramSocket(null);
            s.setReuseAddress(true);
            s.setBroadcast(true);
            s.bind(new InetSocketAddress(port));
            socket = s;
        } catch (IOException e) {
            FileLogger.errorException(TAG, e);
            return false;
        }
        final DatagramSocket s = socket;
        new NamedThread("udp-read-" + port) {
            @Override
            public void vrun() {
                byte[] buf = new byte[64 * 1024];
                while (!s.isClosed()) {
                    DatagramPacket packet = new DatagramPacket(buf, buf.length);
                    try {
                        s.receive(packet);
                    } catch (IOException e) {
                        break;
                    }
                    byte[] data = new byte[packet.getLength()];
                    System.arraycopy(packet.getData(), packet.getOffset(), data, 0, data.length);
                    listener.onAfterReceivePacket(data, data.length, packet.getAddress(), packet.getPort());
                }
            }
        }.start();
        return true;
    }

    /** Listens on the port and passes each datagram's bytes to the data listener. */
    public boolean startServer(int port, final DataListener dataListener) {
        return open(port, new DataReadListener(this) {
            @Override
            protected void onAfterReceivePacket(byte[] data, int dataLen, InetAddress addr, int p) {
                dataListener.onData(data, dataLen);
            }
        });
    }

    /** Sends the message's payload to its destination address and port. */
    public boolean send(SendMsg msg) {
        DatagramSocket s = socket;
        if (s == null || msg == null || msg.dstAddr == null) return false;
        byte[] payload = msg.getPayloadBytes();
        try {
            s.send(new DatagramPacket(payload, payload.length, msg.dstAddr, msg.dstPort));
            return true;
        } catch (IOException e) {
            FileLogger.errorException(TAG, e);
            return false;
        }
    }

    /** Binds the same port and listener again, dropping anything pending on the old socket. */
    public synchronized void reset() {
        if (listener != null) {
            open(port, listener);
        }
    }

    public synchronized void close() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }
}
