package app.mail;

import app.request.CameraRequest;

import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.NormalJsonRspMsg;

import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * Parses the {"result": n, "info": ...} replies of the socket-mail cameras (devApiType 10) into a
 * NormalJsonRspMsg: result 0 is success and info the payload, else info is the error text.
 */
public class MailDataBuffer implements CameraRequest {

    @Override
    public BaseRspMsg parse(String result, int responseCode) {
        if (responseCode != HttpURLConnection.HTTP_OK) {
            return new BaseRspMsg(responseCode == -1 ? 4120 : 4114);
        }
        NormalJsonRspMsg rsp = new NormalJsonRspMsg();
        if (rsp.parseJson(result) == null) {
            rsp.faultNo = -1;
            rsp.data = result;
            return rsp;
        }
        try {
            rsp.json = new JSONObject(result);
        } catch (Exception ignored) {
            // parseJson has already read the same text
        }
        return rsp;
    }
}
