package app.xml;

import app.request.CameraRequest;
import app.util.FileLogger;

import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.XmlRspMsg;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.XMLConstants;

/**
 * Parses an XML reply (Novatek commands, a camera's menu.xml, MStar file lists) into an
 * XmlRspMsg holding the DOM document; a reply that is no XML gives faultNo -1.
 */
public class XmlResponseHandler implements CameraRequest {
    public static final String TAG = "XmlResponseHandler";

    @Override
    public BaseRspMsg parse(String result, int responseCode) {
        if (responseCode != HttpURLConnection.HTTP_OK) {
            // the same fault numbers as the other reply parsers: 4120 no answer, 4114 HTTP error
            return new XmlRspMsg(responseCode == -1 ? 4120 : 4114);
        }
        if (result == null) {
            return new XmlRspMsg(-1);
        }
        XmlRspMsg rsp = read(new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8)));
        rsp.data = result;
        return rsp;
    }

    public XmlRspMsg parseFile(File file) {
        try (InputStream in = new java.io.FileInputStream(file)) {
            return read(in);
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
            return new XmlRspMsg(-1);
        }
    }

    public XmlRspMsg read(InputStream in) {
        XmlRspMsg rsp = new XmlRspMsg();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            setFeature(factory, XMLConstants.FEATURE_SECURE_PROCESSING, true);
            setFeature(factory, "http://xml.org/sax/features/external-general-entities", false);
            setFeature(factory, "http://xml.org/sax/features/external-parameter-entities", false);
            setFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            factory.setExpandEntityReferences(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setEntityResolver((publicId, systemId) -> new org.xml.sax.InputSource(new java.io.StringReader("")));
            rsp.document = builder.parse(in);
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
            rsp.faultNo = -1;
        }
        return rsp;
    }

    private static void setFeature(DocumentBuilderFactory factory, String name, boolean value) {
        try {
            factory.setFeature(name, value);
        } catch (ParserConfigurationException e) {
            // this platform's parser does not know the feature; keep its default
        }
    }
}
