/*
 * Wraps one PPCS session for P2PTransport. start connects by uid and passcode, then launches one
 * reader thread per channel 0 to 3: channels 0 and 1 use PPCS_Read and channels 2 and 3 use
 * PPCS_PktRecv. Each reader turns successful reads into Packets for
 * P2PTransport.handleChannelPacket. It keeps going through read timeouts and stops on any other
 * result or when stopped. sendQueue writes a PacketReader's packets to an open channel. start and
 * stop are synchronized with each other; stop closes channels and the handle before dropping the
 * session.
 */
package p2p;

import app.util.FileLogger;

import com.p2p.pppp_api.PPCS_APIs;

import java.util.HashSet;

import net.welrolor.PacketReader;
import net.welrolor.Packet;
import net.ppcs.PpcsConnector;
import net.ppcs.PpcsSession;

public class PpcsService {

    /**
     * Null while disconnected; its channelOpen flags gate every read and send.
     */
    public PpcsSession session;
    public HashSet<ReadTask> readTasks = new HashSet<>();

    public synchronized boolean start(String uid, String passcode) {
        if (session != null) {
            // A live session is reused. A dead one is stopped first, so its readers and handle are
            // released before reconnecting.
            if (isRunning()) {
                FileLogger.info("PPCSService", "===== start ====\n p2p already start no need restart." + session);
                return true;
            } else {
                stop();
            }
        }

        session = PpcsConnector.connect(uid, passcode);
        // A failed connect leaves no session and starts no readers.
        if (session == null) {
            return false;
        }
        FileLogger.info("PPCSService", "Connect Success!! session\n" + session);
        readTasks.add(new ReadTask((byte) 0, false));
        readTasks.add(new ReadTask((byte) 1, false));
        readTasks.add(new ReadTask((byte) 2, true));
        readTasks.add(new ReadTask((byte) 3, true));

        for (PpcsService.ReadTask readTask : readTasks) {
            readTask.startReading();
        }
        return true;
    }

    public synchronized void stop() {
        if (session == null) {
            return;
        }

        // Clearing the flags ends each reader after its current read returns, which takes at most
        // 5 or 10 seconds; a read started afterwards returns -1 at once.
        for (PpcsService.ReadTask readTask : readTasks) {
            readTask.stopReading();
        }
        PpcsConnector.close(session.handle, true);

        // Clearing before nulling session keeps readTasks empty whenever session is null, so a
        // later start never adds a second set.
        readTasks.clear();
        session = null;
    }

    public final int readData(byte channelIndex, boolean isUDP, byte[] buffer, int[] readSize, int waitTimeoutMs) {
        // A closed channel gives -1; ReadTask treats this as an error and exits its loop.
        if (!isChannelOpen(channelIndex)) {
            return -1;
        } else if (isUDP) {
            // readSize is in/out: the caller sets the buffer capacity and the call reports the
            // bytes actually read.
            return PPCS_APIs.PPCS_PktRecv(session.handle, channelIndex, buffer, readSize, waitTimeoutMs);
        } else {
            return PPCS_APIs.PPCS_Read(session.handle, channelIndex, buffer, readSize, waitTimeoutMs);
        }
    }

    public boolean isRunning() {
        if (session == null) {
            return false;
        }
        return PpcsConnector.isSessionAlive(session.handle, null);
    }

    public final boolean isChannelOpen(byte channelIndex) {
        // False when there is no session; otherwise the channel index reads channelOpen directly.
        return session != null && session.channelOpen[channelIndex];
    }

    public boolean sendQueue(byte channelIndex, boolean isUDP, PacketReader packetReader) {
        // Returns true only when every packet was written. It returns false if the channel is
        // closed, the session disappears, a write returns a negative code, or anything throws.
        try {
            if (!isChannelOpen(channelIndex)) {
                return false;
            }

            while (true) {
                Packet packet = packetReader.nextPacket();
                if (packet == null) {
                    return true;
                }
                // The session is re-checked for each packet because stop can null it while a send
                // is in progress.
                if (session == null) {
                    break;
                } else if (!isUDP) {
                    if (PPCS_APIs.PPCS_Write(session.handle, channelIndex, packet.data, packet.data.length) < 0) {
                        break;
                    }
                } else {
                    if (PPCS_APIs.PPCS_PktSend(session.handle, channelIndex, packet.data, packet.data.length) < 0) {
                        break;
                    }
                }
            }

        } catch (Throwable e) {
            FileLogger.error("PPCSService", "send... error. channel: " + channelIndex);
            // a failed send is reported as false
            return false;
        } finally {
            // The reader is closed on every path, including early returns.
            packetReader.close();
        }

        return false;
    }

    /**
     * Reader for one channel; it loops on its own thread while running is set.
     */
    public class ReadTask implements Runnable {
        public byte channel;
        public boolean isUDP;
        public boolean running;

        public ReadTask(byte channel, boolean isUDP) {
            this.channel = channel;
            this.isUDP = isUDP;
        }

        public void startReading() {
            running = true;
            // The channel is marked open before the thread starts, so the first readData does not
            // return -1.
            getSession(PpcsService.this).channelOpen[channel] = true;
            new Thread(this).start();
        }

        public void stopReading() {
            running = false;
            getSession(PpcsService.this).channelOpen[channel] = false;
        }

        @Override
        public void run() {
            FileLogger.info("PPCSService", "ReadTask.run channel=" + channel + " isUDP=" + isUDP);
            int[] readSize = new int[1];
            byte[] buffer = new byte[1240];
            // Packet-mode reads wait up to 5 seconds and stream reads up to 10 before timing out.
            int waitTimeoutMs = isUDP ? 5000 : 10000;

            while (running) {
                // Reset on every read because the previous read overwrote it with the bytes
                // received.
                readSize[0] = buffer.length;
                int result = readVia(PpcsService.this, channel, isUDP, buffer, readSize, waitTimeoutMs);
                // 0 is success and -3 is a timeout that keeps the loop going; any other code ends
                // this reader for good.
                if (result == 0) {
                    Packet packet = new Packet(buffer);
                    P2PTransport.handleChannelPacket(channel, packet);
                } else if (result == -3) {
                    // read timeout: keep looping
                    FileLogger.info("PPCSService", channel + "&" + isUDP + " channel&isUDP read timeout : " + PpcsConnector.errorText(result));
                } else {
                    FileLogger.error("PPCSService", channel + "&" + isUDP + " = channel&isUDP read error and exit loop: " + PpcsConnector.errorText(result));
                    break;
                }
            }
        }
    }

    /**
     * Static accessors that ReadTask uses to reach the outer service's session and read method.
     */
    public static PpcsSession getSession(PpcsService ppcsService) {
        return ppcsService.session;
    }

    public static int readVia(PpcsService ppcsService, byte channel, boolean isUDP, byte[] buffer, int[] readSize, int timeoutMs) {
        return ppcsService.readData(channel, isUDP, buffer, readSize, timeoutMs);
    }

}
