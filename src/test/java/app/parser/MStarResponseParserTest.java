package app.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.request.CameraRequest;
import app.transport2.HttpTransportLayer;

import com.dalterex.libs.transport.model.BaseRspMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MStarResponseParserTest {
    /** MStar cameras are devApiType 2: the parser the transport hands their replies to. */
    private final CameraRequest parser = new HttpTransportLayer().getParser(2);

    @Test
    public void textReplyTakesStatusLineAndLowerCasedProperties() {
        BaseRspMsg ok = parser.parse("0\nOK\nNet.WIFI_AP.SSID=CARDV_01\r\n", 200);
        assertTrue(ok.isSuccess());
        assertEquals("CARDV_01", ok.extras.get("net.wifi_ap.ssid"));

        BaseRspMsg refused = parser.parse("709\n?\n", 200);
        assertEquals(709, refused.faultNo);
        assertFalse(refused.isSuccess());
    }

    @Test
    public void noAnswerIsAFault() {
        assertEquals(4120, parser.parse(null, -1).faultNo);
    }
}
