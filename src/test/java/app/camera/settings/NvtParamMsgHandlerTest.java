package app.camera.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.camera.device.SettingItem;
import app.camera.device.SettingTable;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.XmlRspMsg;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Novatek handler reads a reply by its command's place in AbsApi: each reply lands in its own field. */
@RunWith(RobolectricTestRunner.class)
public class NvtParamMsgHandlerTest {

    private static XmlRspMsg reply(int cmd, int status, int value) throws Exception {
        XmlRspMsg msg = new XmlRspMsg(0);
        String xml = "<Function><Cmd>" + cmd + "</Cmd><Status>" + status + "</Status><Value>" + value + "</Value></Function>";
        msg.document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        return msg;
    }

    @Test
    public void recordStatusAndDurationRepliesReachTheRecordInfo() throws Exception {
        Device dev = new Device();
        NvtParamMsgHandler handler = new NvtParamMsgHandler();

        XmlRspMsg recording = reply(2016, 0, 1);
        recording.device = dev;
        handler.onResponse(AbsApi.Media_Video_GetRecordStatus, recording);
        assertTrue(dev.recordInfo.isStarted);

        XmlRspMsg duration = reply(2016, 0, 75);
        duration.device = dev;
        handler.onResponse(AbsApi.Media_Video_GetRecordDuration, duration);
        assertEquals(75000, dev.recordInfo.times);

        XmlRspMsg stopped = reply(2016, 0, 0);
        stopped.device = dev;
        handler.onResponse(AbsApi.Media_Video_GetRecordStatus, stopped);
        assertFalse(dev.recordInfo.isStarted);

        XmlRspMsg refused = reply(2001, 3, 0);
        refused.device = dev;
        handler.onResponse(AbsApi.Media_Video_SetRecordStatus, refused);
        assertEquals(3, refused.faultNo);
    }

    @Test
    public void plateReplyReachesItsSettingOnADeviceWithoutACommandMap() throws Exception {
        Device dev = new Device();
        SettingItem plate = new SettingItem("9166", 465, 5, 9000, -1);
        DalterexSDK.settingTable = new SettingTable(dev);
        DalterexSDK.settingTable.items.put(465, plate);
        XmlRspMsg msg = new XmlRspMsg(0);
        msg.document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(
                "<Function><Cmd>9166</Cmd><Status>0</Status><PLATE>A12345</PLATE></Function>".getBytes(StandardCharsets.UTF_8)));
        msg.device = dev;
        try {
            new CameraSettingHandler().onResponse(AbsApi.Plate_Num_Watermark, msg);
        } finally {
            DalterexSDK.settingTable = null;
        }
        assertEquals("A12345", plate.value);
    }
}
