package app.jieli;

import static org.junit.Assert.assertEquals;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseRspMsg;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Formatting a recording Jieli camera's SD card. */
@RunWith(RobolectricTestRunner.class)
public class JieLiDevApiSenderTest {

    @Test
    public void recordingStartsAgainWhenTheFormatCannotBeSent() {
        // the camera is not connected, so the FORMAT command fails in the transport
        JieliManager.getInstance().connectState = 1;
        Device device = new Device();
        device.recordInfo.isStarted = true;
        List<Boolean> recordSwitches = new ArrayList<>();
        JieLiDevApiSender sender = new JieLiDevApiSender() {
            @Override
            public BaseRspMsg getMediaRecordStatus(Device d) {
                return new BaseRspMsg();
            }

            @Override
            public BaseRspMsg setMediaRecordStatus(Device d, boolean recording) {
                recordSwitches.add(recording);
                return new BaseRspMsg();
            }
        };

        BaseRspMsg rsp = sender.setDeviceSdcardFormat(device, 0);

        assertEquals(-1, rsp.faultNo);
        assertEquals("[false, true]", recordSwitches.toString());
    }
}
