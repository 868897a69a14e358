package app.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.request.CameraRequest;
import app.transport2.HttpTransportLayer;

import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.XmlRspMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XmlResponseHandlerTest {
    /** Novatek cameras are devApiType 1: the parser the transport hands their replies to. */
    private final CameraRequest parser = new HttpTransportLayer().getParser(1);

    @Test
    public void commandReplyKeepsDocumentAndText() {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><Function><Cmd>3016</Cmd><Status>0</Status></Function>";
        BaseRspMsg rsp = parser.parse(xml, 200);
        assertTrue(rsp.hasValidData());
        assertEquals("3016", ((XmlRspMsg) rsp).document.getElementsByTagName("Cmd").item(0).getTextContent());
    }

    @Test
    public void replyThatIsNoXmlIsAFault() {
        assertEquals(-1, parser.parse("not xml", 200).faultNo);
    }
}
