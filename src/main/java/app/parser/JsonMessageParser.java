package app.parser;

import app.request.CameraRequest;

import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.JsonRspBase;

import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * Parses a camera's JSON reply into a JsonRspBase holding the object. A reply that isn't a JSON
 * object gives faultNo -1 and no json; a failed HTTP status gives a plain error message.
 */
public class JsonMessageParser implements CameraRequest {

    @Override
    public BaseRspMsg parse(String result, int responseCode) {
        if (responseCode != HttpURLConnection.HTTP_OK) {
            return new BaseRspMsg(responseCode == -1 ? 4120 : 4114);
        }
        JsonRspBase rsp = new JsonRspBase();
        rsp.data = result;
        try {
            rsp.json = new JSONObject(result == null ? "" : result.trim());
            rsp.faultNo = 0;
        } catch (Exception e) {
            rsp.faultNo = -1;
        }
        return rsp;
    }
}
