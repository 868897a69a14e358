package app.request;

import com.dalterex.libs.transport.model.BaseRspMsg;

import java.net.HttpURLConnection;

/**
 * Reply parser for cameras that answer in plain text: the body is kept as the reply's data.
 */
public class DefaultCameraRequest implements CameraRequest {

    @Override
    public BaseRspMsg parse(String result, int responseCode) {
        if (responseCode != HttpURLConnection.HTTP_OK) {
            // the same fault numbers as the other reply parsers: 4120 no answer, 4114 HTTP error
            return new BaseRspMsg(responseCode == -1 ? 4120 : 4114);
        }
        BaseRspMsg rsp = new BaseRspMsg();
        rsp.data = result == null ? "" : result;
        return rsp;
    }
}
