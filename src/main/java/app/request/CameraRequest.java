package app.request;

import com.dalterex.libs.transport.model.BaseRspMsg;

/** Turns a camera's HTTP reply (body and status code) into a response message. */
public interface CameraRequest {
    BaseRspMsg parse(String result, int responseCode);
}
