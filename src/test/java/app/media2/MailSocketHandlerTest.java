package app.media2;

import static org.junit.Assert.assertTrue;

import app.transport.DataListener;

import com.dalterex.app.core.modules.camera.model.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The mail link to a camera: a paused reader reads again once paused is cleared. */
@RunWith(RobolectricTestRunner.class)
public class MailSocketHandlerTest {

    @Test
    public void aPausedReaderReadsAgainOncePausedIsCleared() throws Exception {
        try (ServerSocket camera = new ServerSocket(0)) {
            Device device = new Device();
            device.ipAddrStr = "127.0.0.1";
            device.mailSocketPort = camera.getLocalPort();
            device.supportMailSocket = 1;
            MailSocketHandler mail = new MailSocketHandler();
            mail.paused = true;
            mail.shouldHandle(device, code -> { });
            CountDownLatch received = new CountDownLatch(1);
            mail.handler = new DataListener() {
                @Override
                public void onData(byte[] buffer, int size) {
                    received.countDown();
                }

                @Override
                public void onStatus(int status) {
                }
            };
            try (Socket link = camera.accept()) {
                Thread reader = mail.thread;
                for (int i = 0; i < 100 && reader.getState() == Thread.State.RUNNABLE; i++) {
                    Thread.sleep(20);
                }
                mail.paused = false;
                link.getOutputStream().write("{\"msgid\":1}".getBytes());
                boolean read = received.await(5, TimeUnit.SECONDS);
                mail.onDone();
                assertTrue(read);
            }
        }
    }
}
