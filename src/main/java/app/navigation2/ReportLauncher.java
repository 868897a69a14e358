/*
 * Opens an in-app web page for filing a violation report, passing the given attachment paths as
 * file URIs. When CameraService reports a current device, its model and uuid are packed into a
 * one-element JSON array; any failure while building that leaves the device info as an empty
 * string, so the page still opens. A random four-digit id is appended to the page address.
 */
package app.navigation2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.web.ui.WebActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportLauncher {

    public static void openReport(Context context, List<String> attachments) {
        ArrayList<Uri> fileInfo = new ArrayList<>();
        for (String path : attachments) {
            // Each path becomes a file scheme Uri without checking that the file exists.
            fileInfo.add(Uri.fromFile(new File(path)));
        }
        // Stays empty when there is no device or the lookup throws.
        String deviceInfo = "";
        try {
            CameraService cameraService = DalterexSDK.getModule(CameraService.class);
            Device device = cameraService.getStickDevice();
            if (device != null) {
                JSONArray jsonArray = new JSONArray();
                JSONObject value = new JSONObject();
                value.put("model", device.model);
                String uuid = device.devUuid;
                if (!TextUtils.isEmpty(uuid)) {
                    String prefix = device.model + "_";
                    // Strips a leading model prefix from the uuid: model X1 with uuid X1_ABC sends
                    // ABC, while a uuid without that prefix is sent unchanged.
                    if (uuid.startsWith(prefix)) {
                        uuid = uuid.substring(prefix.length());
                    }
                }
                value.put("uuid", uuid);
                jsonArray.put(value);
                // Produces a single-element array such as [{"model":"X1","uuid":"ABC"}].
                deviceInfo = jsonArray.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // nextInt(8999) yields 0 to 8998, so the id ranges 1000 to 9998 and always has four
        // digits.
        int code = new Random().nextInt(8999) + 1000;
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", "违章举报");
        intent.putExtra("web_url", "http://report.example?id=" + code);
        intent.putExtra("hasRefeshBtn", false);
        // The extra keys here must match what WebActivity reads; hasRefeshBtn is kept with its
        // existing spelling.
        intent.putExtra("setReportFileInfo", fileInfo);
        intent.putExtra("setDeviceInfo", deviceInfo);
        context.startActivity(intent);
    }

}
