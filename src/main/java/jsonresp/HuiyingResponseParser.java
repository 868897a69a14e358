package jsonresp;

import app.request.CameraRequest;

import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.JsonRspBase;

import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * Reply parser for the cameras with the "/?cmd=" JSON interface (devApiType 9): the body is one
 * JSON object, kept in json; a body that is no JSON object gives faultNo -1.
 */
public class HuiyingResponseParser implements CameraRequest {

    @Override
    public BaseRspMsg parse(String result, int responseCode) {
        JsonRspBase rsp = new JsonRspBase();
        if (responseCode != HttpURLConnection.HTTP_OK) {
            // the same fault numbers as the other reply parsers: 4120 no answer, 4114 HTTP error
            rsp.faultNo = responseCode == -1 ? 4120 : 4114;
            return rsp;
        }
        rsp.data = result == null ? "" : result;
        try {
            rsp.json = new JSONObject(rsp.data);
        } catch (Exception e) {
            rsp.faultNo = -1;
        }
        return rsp;
    }
}
