package app.camera.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dalterex.app.core.modules.camera.model.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The MStar camera's UDP notices about its streams, while live view shows one of three cameras. */
@RunWith(RobolectricTestRunner.class)
public class MstarUdpDataHandlerTest {

    @Test
    public void thirdStreamOfflineKeepsTheSecondCameraShown() {
        Device device = new Device();
        device.params.camOnlineOptions = new boolean[]{true, true, true};
        device.params.camNumIndex = 1;
        byte[] packet = "set_stream=trd_out".getBytes();

        new MstarUdpDataHandler(device).onData(packet, packet.length);

        assertFalse(device.params.camOnlineOptions[2]);
        assertEquals(1, device.params.camNumIndex);
    }
}
