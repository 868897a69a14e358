/*
 * Asks a camera for its product details over HTTP and copies them into a SocDetectInfo. The
 * reply's JSON "product", "sp" and "devid" fields set model, brand, sp and uuid. The uuid is
 * prefixed with the brand when both are known. newCommandSender ignores its device and returns a
 * new BaseCommandMap.
 */
package app.lorvivan;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.JsonRspBase;

import app.camera.device.SocCameraDetector;
import app.camera.device.SocDetectInfo;
import app.cmd.base.BaseCommandMap;
import app.request.CameraRequest;
import app.share.StringUtils;

import org.json.JSONObject;

public class LorviVanApiHelper {

    public static BaseCommandMap newCommandSender(Device camera) {
        return new BaseCommandMap();
    }

    public static SocDetectInfo parseProductInfo(String uri, SocDetectInfo ssi, CameraRequest cameraRequest) {
        String url1 = "http://" + uri + "/?cmd=9090";
        // The request goes to the host in uri with a fixed query string. If the reply is null or
        // unsuccessful, nothing is written and ssi comes back as it was passed in.
        BaseRspMsg rsp = SocCameraDetector.request(url1, cameraRequest);
        if (rsp != null && rsp.isSuccess()) {
            JsonRspBase json = (JsonRspBase) rsp;
            if (json.isSuccess()) {
                JSONObject obj = json.json;
                if (obj != null) {
                    String product = obj.optString("product");
                    if (!StringUtils.isEmpty(product)) {
                        // "product" must hold exactly two parts around "@". For example, "X1@Acme"
                        // gives model X1 and brand Acme. Any other part count leaves both fields
                        // as they were. A half equal to "NA" in any case is also skipped.
                        String[] arr = product.split("@");
                        if (arr.length == 2) {
                            if (!"NA".equalsIgnoreCase(arr[0])) { ssi.model = arr[0]; }
                            if (!"NA".equalsIgnoreCase(arr[1])) { ssi.brand = arr[1]; }
                        }
                    }
                    ssi.sp = json.json.optString("sp");
                    ssi.uuid = json.json.optString("devid");
                    // The brand may come from this reply or from an earlier value in ssi. With
                    // brand Acme and devid 42, uuid becomes "Acme_42".
                    if (!StringUtils.isEmpty(ssi.brand) && !StringUtils.isEmpty(ssi.uuid)) {
                        ssi.uuid = ssi.brand + "_" + ssi.uuid;
                    }
                }
            }
        }

        return ssi;
    }
}
