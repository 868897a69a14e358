package com.jieli.lib.dv.control.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.jieli.lib.dv.control.command.base.BaseCmd;
import com.jieli.lib.dv.control.command.cmd.AntiTremorCmd;
import com.jieli.lib.dv.control.command.cmd.CustomCmd;
import com.jieli.lib.dv.control.json.bean.NotifyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The CTP command channel: frames out, frames in, replies to listeners. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CtpChannelTest {

    private static byte[] frame(String topic, String payload) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] t = topic.getBytes(StandardCharsets.UTF_8);
        byte[] p = payload.getBytes(StandardCharsets.UTF_8);
        out.write('C'); out.write('T'); out.write('P'); out.write(':');
        out.write(t.length & 0xff); out.write(t.length >> 8);
        out.write(t, 0, t.length);
        out.write(p.length & 0xff); out.write((p.length >> 8) & 0xff); out.write((p.length >> 16) & 0xff); out.write(p.length >>> 24);
        out.write(p, 0, p.length);
        return out.toByteArray();
    }

    @Test
    public void commandIsPackedAsCtpFrameWithLittleEndianLengths() {
        AntiTremorCmd cmd = new AntiTremorCmd();
        cmd.setOpen(true);
        assertArrayEquals(frame("ANTI_TREMOR", "{\"errno\":0,\"op\":\"PUT\",\"param\":{\"sok\":\"1\"}}"),
                BaseCmd.packCmdToBinary(cmd));
    }

    @Test
    public void payloadErrorsAndParamsAreRead() {
        CustomCmd reply = new CustomCmd("PHOTO_CTRL", "PUT");
        assertEquals(0, BaseCmd.parsePayload(reply, "{\"errno\":2,\"op\":\"NOTIFY\",\"param\":{\"msg\":\"busy\",\"n\":\"3\"}}"));
        assertEquals(2, reply.getErrorType());
        assertEquals("NOTIFY", reply.getOperation());
        assertEquals("busy", reply.getErrorMsg());
        assertEquals("3", reply.getParams().get("n"));
        assertEquals(-1, BaseCmd.parsePayload(new CustomCmd("A", "GET"), "not json"));
        assertEquals(-1000, BaseCmd.parsePayload(new CustomCmd("A", "GET"), "{\"op\":\"GET\",\"param\":5}"));
    }

    @Test
    public void tcpClientSendsCommandsAndDeliversTheCameraReply() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            TcpClientImpl client = new TcpClientImpl();
            List<NotifyInfo> received = new ArrayList<>();
            List<Integer> sendStates = new ArrayList<>();
            List<NotifyInfo> replies = new ArrayList<>();
            client.registerNotifyListener(received::add);
            assertTrue(client.create("127.0.0.1", server.getLocalPort()));
            try (Socket camera = server.accept()) {
                waitFor(client::isConnected);
                AntiTremorCmd cmd = new AntiTremorCmd();
                client.send(cmd, new CommandCallback() {
                    @Override
                    public void onResponse(Integer state) {
                        sendStates.add(state);
                    }

                    @Override
                    public void onDeviceRespond(NotifyInfo notifyInfo) {
                        replies.add(notifyInfo);
                    }
                });
                InputStream in = camera.getInputStream();
                byte[] expected = BaseCmd.packCmdToBinary(cmd);
                byte[] got = new byte[expected.length];
                int n = 0;
                while (n < got.length) {
                    n += in.read(got, n, got.length - n);
                }
                assertArrayEquals(expected, got);
                waitFor(() -> CommandCache.getInstance().getCommand("ANTI_TREMOR") != null);

                OutputStream out = camera.getOutputStream();
                byte[] reply = frame("ANTI_TREMOR", "{\"errno\":0,\"op\":\"NOTIFY\",\"param\":{\"sok\":\"1\"}}");
                out.write(reply);
                out.write(reply);
                out.flush();
                waitFor(() -> received.size() == 2);
            } finally {
                client.release();
            }
            assertEquals(Integer.valueOf(1), sendStates.get(0));
            assertTrue(received.get(0) instanceof AntiTremorCmd);
            assertTrue(((AntiTremorCmd) received.get(0)).isOpen());
            // The callback of a command hears the first reply to its topic only.
            assertEquals(1, replies.size());
            assertTrue(replies.get(0) == received.get(0));
        }
    }

    @Test
    public void disconnectWhileConnectingLeavesTheClientDisconnected() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            TcpClientImpl client = new TcpClientImpl();
            assertTrue(client.create("127.0.0.1", server.getLocalPort()));
            client.disconnect();
            Thread.sleep(500);
            assertFalse(client.isConnected());
            client.release();
        }
    }

    private interface Condition {
        boolean met();
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.met(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.met());
    }
}
