package app.parser;

import app.request.CameraRequest;
import app.xml.XmlResponseHandler;

import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.JsonRspBase;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Parses the replies of MStar cameras' Config.cgi. A text reply starts with a status line (0 is
 * OK) and then holds property=value lines, which go into extras under lower-case keys. File lists
 * come as XML and some models answer in JSON; those give an XmlRspMsg or a JsonRspBase.
 */
public class MStarResponseParser implements CameraRequest {

    public XmlResponseHandler xmlParser = new XmlResponseHandler();

    @Override
    public BaseRspMsg parse(String result, int responseCode) {
        if (responseCode != HttpURLConnection.HTTP_OK) {
            return new BaseRspMsg(responseCode == -1 ? 4120 : 4114);
        }
        String text = result == null ? "" : result.trim();
        if (text.startsWith("<")) {
            return xmlParser.parse(text, responseCode);
        }
        if (text.startsWith("{")) {
            JsonRspBase rsp = new JsonRspBase();
            rsp.data = text;
            try {
                rsp.json = new JSONObject(text);
            } catch (Exception e) {
                rsp.faultNo = -1;
            }
            return rsp;
        }
        BaseRspMsg rsp = new BaseRspMsg();
        rsp.data = text;
        Map<String, String> extras = new HashMap<>();
        String[] lines = text.split("\\r?\\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            int eq = line.indexOf('=');
            if (eq > 0) {
                extras.put(line.substring(0, eq).trim().toLowerCase(), line.substring(eq + 1).trim());
            } else if (i == 0 && line.matches("-?\\d+")) {
                rsp.faultNo = Integer.parseInt(line);
            }
        }
        rsp.extras = extras;
        return rsp;
    }
}
