package app.allelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.request.CameraRequest;
import app.transport2.HttpTransportLayer;

import com.dalterex.libs.transport.model.BaseRspMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HisiRawResponseHandlerTest {

    @Test
    public void varAssignmentsNeedTheirTerminator() {
        Map<String, String> map = new HashMap<>();
        int n = HisiRawResponseHandler.parseVarAssignments(
                "var wifissid=\"CAR_DV\";\r\nvar wifikey=\"12345678\";\r\nvar late=\"x\"", map);
        assertEquals(2, n);
        assertEquals("CAR_DV", map.get("wifissid"));
        assertEquals("12345678", map.get("wifikey"));
        assertTrue(!map.containsKey("late"));
    }

    @Test
    public void replyFillsExtrasAndHttpErrorsMapToFaults() {
        // Hisilicon cameras are devApiType 3: the parser the transport hands their replies to.
        CameraRequest parser = new HttpTransportLayer().getParser(3);
        BaseRspMsg rsp = parser.parse("var count=\"12\";\r\n", 200);
        assertTrue(rsp.isSuccess());
        assertEquals("12", rsp.extras.get("count"));

        assertEquals(4114, parser.parse("", 404).faultNo);
        assertEquals(4120, parser.parse(null, -1).faultNo);
    }
}
