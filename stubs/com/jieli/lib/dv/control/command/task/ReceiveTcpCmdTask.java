// Stand-in for the Jieli DV SDK's ReceiveTcpCmdTask (not served): reads the camera's CTP frames from
// the TCP command socket - "CTP:", topic length (2 bytes, little endian), topic, payload length
// (4 bytes, little endian), payload JSON, as BaseCmd.packCmdToBinary writes them - and hands each
// command on, as ReceiveUdpCmdTask in the tree does for datagrams.
package com.jieli.lib.dv.control.command.task;

import com.jieli.lib.dv.control.command.CommandTransmissionImpl;
import com.jieli.lib.dv.control.command.base.BaseCmd;
import com.jieli.lib.dv.control.command.base.BaseThread;
import com.jieli.lib.dv.control.command.base.CommandFactory;
import com.jieli.lib.dv.control.model.ErrorInfo;
import com.jieli.lib.dv.control.utils.BufChangeHex;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;

public class ReceiveTcpCmdTask extends BaseThread {
    private final Socket socket;
    private final CommandTransmissionImpl commandTransmission;

    public ReceiveTcpCmdTask(Socket socket, CommandTransmissionImpl commandTransmission) {
        this.socket = socket;
        this.commandTransmission = commandTransmission;
    }

    @Override
    public void run() {
        DataInputStream in;
        try {
            in = new DataInputStream(socket.getInputStream());
        } catch (IOException e) {
            report(ErrorInfo.EXCEPTION, "Socket closed");
            return;
        }
        while (!isInterrupted()) {
            try {
                byte[] head = new byte[4];
                in.readFully(head);
                if (!"CTP:".equals(new String(head))) {
                    report(ErrorInfo.PROTOCOL, "CTP head is null");
                    continue;
                }
                byte[] lenBuf = new byte[2];
                in.readFully(lenBuf);
                int topicLen = BufChangeHex.byteArrayToInt(lenBuf);
                if (topicLen <= 0) {
                    report(ErrorInfo.PROTOCOL, "Topic is empty");
                    continue;
                }
                byte[] topicBuf = new byte[topicLen];
                in.readFully(topicBuf);
                String topic = new String(topicBuf);
                byte[] plen = new byte[4];
                in.readFully(plen);
                int payloadLen = BufChangeHex.byteArrayToInt(plen);
                BaseCmd cmd = CommandFactory.create(topic);
                cmd.setTopic(topic);
                if (payloadLen > 0) {
                    byte[] payload = new byte[payloadLen];
                    in.readFully(payload);
                    BaseCmd.parsePayload(cmd, new String(payload));
                }
                commandTransmission.onReceivedCommand(cmd);
            } catch (IOException e) {
                if (!isInterrupted()) {
                    report(ErrorInfo.EXCEPTION, "Socket closed");
                }
                break;
            }
        }
    }

    private void report(int code, String msg) {
        commandTransmission.onCommandError(ErrorInfo.builder().setCode(code).setMsg(msg));
    }

    @Override
    public void stopRunning() {
        interrupt();
    }
}
