/*
 * Runs a background loop that reads reply datagrams from a UDP socket, parses each one as a CTP
 * frame and passes the resulting command to the CommandTransmissionImpl given at construction. A
 * frame is the ASCII marker "CTP:", a 2-byte topic length, the topic, a 4-byte payload length and
 * then the payload. The topic picks the command class through CommandFactory, and the payload text
 * is parsed into that command. Malformed frames raise PROTOCOL errors and socket loss raises
 * EXCEPTION errors through onCommandError; the loop ends when the thread is interrupted via
 * stopRunning or the socket is gone.
 */
package com.jieli.lib.dv.control.command.task;

import android.text.TextUtils;

import com.jieli.lib.dv.control.command.CommandTransmissionImpl;
import com.jieli.lib.dv.control.command.base.BaseCmd;
import com.jieli.lib.dv.control.command.base.BaseThread;
import com.jieli.lib.dv.control.command.base.CommandFactory;
import com.jieli.lib.dv.control.model.ErrorInfo;
import com.jieli.lib.dv.control.utils.BufChangeHex;
import com.jieli.lib.dv.control.utils.Dlog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

/**
 * UDP Socket 应答命令接收
 */
public class ReceiveUdpCmdTask extends BaseThread {
    /**
     * Held weakly, so this thread does not keep the socket reachable; once the reference is
     * cleared the loop reports an error and ends.
     */
    private final WeakReference<DatagramSocket> socket;
    private final CommandTransmissionImpl commandTransmission;

    public ReceiveUdpCmdTask(DatagramSocket socket, CommandTransmissionImpl commandTransmission) {
        this.socket = new WeakReference<>(socket);
        this.commandTransmission = commandTransmission;
    }

    @Override
    public void run() {
        // One 2 KB buffer is reused for every datagram; each frame is copied out of it before
        // parsing.
        byte[] buffer = new byte[2 * 1024];
        while (!isInterrupted()) {
            final DatagramSocket datagramSocket = socket.get();
            if (datagramSocket == null) {
                String msg = "Socket is null";
                Dlog.e(tag, msg);
                commandTransmission.onCommandError(ErrorInfo.builder().setCode(ErrorInfo.EXCEPTION).setMsg(msg));
                break;
            }
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                // Blocks until a datagram arrives; a failure here, such as the socket being
                // closed, is reported and restores the interrupt flag so the loop exits at its
                // next check.
                datagramSocket.receive(packet);
            } catch (IOException e) {
                e.printStackTrace();
                String msg = "Socket closed";
                commandTransmission.onCommandError(ErrorInfo.builder().setCode(ErrorInfo.EXCEPTION).setMsg(msg));
                Thread.currentThread().interrupt();
            }
            int lens = packet.getLength();
            if (lens <= 0) continue;
            buffer = packet.getData();
            byte[] cmdBuffer;
            // A datagram that fills the whole 2048-byte buffer may have been cut short by receive,
            // so it is skipped without an error report.
            if (buffer == null || buffer.length <= 0 || lens >= buffer.length) continue;

            cmdBuffer = new byte[lens];
            System.arraycopy(buffer, 0, cmdBuffer, 0, lens);
            // 11 bytes is the smallest frame with a non-empty topic: 4 for the marker, 2 for the
            // topic length, 1 topic byte and 4 for the payload length.
            if (cmdBuffer.length <= 10) {
                reportError("The data received not enough");
                continue;
            }
            byte[] head = new byte[4];
            System.arraycopy(cmdBuffer, 0, head, 0, head.length);
            String headStr = new String(head);
            if (!"CTP:".equals(headStr)) {
                reportError("CTP head is null");
                continue;
            }
            byte[] topicLenBuffer = new byte[2];
            System.arraycopy(cmdBuffer, head.length, topicLenBuffer, 0, topicLenBuffer.length);
            int temp = head.length + topicLenBuffer.length;
            int topicLen = BufChangeHex.byteArrayToInt(topicLenBuffer);
            // The topic must leave room for the 4-byte payload length; e.g. a 20-byte frame has 6
            // header bytes, so topicLen may be 1 to 10. Out-of-range values drop the frame
            // silently.
            if (topicLen <= 0 || topicLen > cmdBuffer.length - temp - 4) continue;

            byte[] topicBuffer = new byte[topicLen];
            System.arraycopy(cmdBuffer, temp, topicBuffer, 0, topicBuffer.length);
            String topic = new String(topicBuffer);
            if (TextUtils.isEmpty(topic)) {
                reportError("Topic is empty");
                continue;
            }
            temp += topicLen;
            final BaseCmd cmd = CommandFactory.create(topic);
            cmd.setTopic(topic);

            byte[] plen = new byte[4];
            // temp now points just past the topic, where the payload length field starts.
            System.arraycopy(cmdBuffer, temp, plen, 0, plen.length);
            int payloadLen = BufChangeHex.byteArrayToInt(plen);

            // With no payload the command is still delivered, carrying only its topic.
            if (payloadLen > 0) {
                temp += plen.length;
                // The payload must fit in the bytes left after the length field, or the frame is
                // dropped.
                if (payloadLen > cmdBuffer.length - temp) {
                    reportError("Payload length exceeds the data received");
                    continue;
                }
                byte[] payloadBuffer = new byte[payloadLen];
                System.arraycopy(cmdBuffer, temp, payloadBuffer, 0, payloadBuffer.length);
                String payload = new String(payloadBuffer);
                if (TextUtils.isEmpty(payload)) {
                    Dlog.w(tag, "payload is empty");
                }

                Dlog.i(tag, "receive: Topic=" + topic + ", Payload: " + payload);
                // A non-zero result from parsing is only logged; the command is delivered anyway.
                int errCode = BaseCmd.parsePayload(cmd, payload);
                if (errCode != 0) {
                    Dlog.w(tag, "handle response failure: " + errCode);
                }
            }
            commandTransmission.onReceivedCommand(cmd);
        }
    }

    /**
     * Faults in a frame's layout use the PROTOCOL code, unlike socket failures, which use
     * EXCEPTION.
     */
    private void reportError(String msg) {
        commandTransmission.onCommandError(ErrorInfo.builder().setCode(ErrorInfo.PROTOCOL).setMsg(msg));
    }

    @Override
    public void stopRunning() {
        // Only sets the interrupt flag that the loop checks before each receive.
        interrupt();
    }
}
