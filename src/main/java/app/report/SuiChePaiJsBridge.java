/*
 * Bridge for web-page messages that stores and returns report, device, general and user data and
 * can close the hosting Activity. handleMessage dispatches on the action name; save actions write
 * the message body to preferences, and get actions read preferences or Intent extras and send the
 * answer back through submitDataCallback as a "TVAppHandleH5Message" built by buildResponse.
 * Actions not listed are ignored.
 */
package app.report;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import app.util.FileLogger;
import app.util.FileUtils2;

import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.base.fw.web.jsbridge.CommonJsBridge;
import com.dalterex.base.fw.web.jsbridge.JsSubmitCallback;
import com.dalterex.web.ui.WebActivity;

import java.util.ArrayList;

import app.web.FileChooserChromeClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuiChePaiJsBridge extends CommonJsBridge {
    public SuiChePaiJsBridge(Activity activity, JsSubmitCallback submitDataCallback) {
        super(activity, submitDataCallback);
    }

    @Override
    public void handleMessage(JSONObject params) {
        String action = getAction(params);
        String response = "";
        switch (action) {
            case "saveReportFileInfo":
                // The stored JSON is what ReportConfig.isCountAllowed reads for its file-count
                // limits.
                SharedPrefsUtil.put("reportFileInfo_tagstring", getBody(params));
                break;
            case "getReportFileInfo":
                ArrayList<Uri> uris = (ArrayList<Uri>) activity.getIntent().getSerializableExtra("setReportFileInfo");
                // With no file list in the Intent, no reply is sent at all.
                if (uris == null || uris.isEmpty()) {
                    return;
                }
                // A reply is built only when the Activity is a WebActivity with a file chooser;
                // otherwise nothing is sent.
                if (activity instanceof WebActivity) {
                    FileChooserChromeClient chooser = ((WebActivity) activity).fileChooserClient;
                    if (chooser == null) {
                        return;
                    }
                    try {
                        JSONObject data = new JSONObject();
                        JSONArray imageArray = new JSONArray();
                        for (Uri uri : uris) {
                            String path = uri.toString();
                            if (FileUtils2.isVideoFile(path)) {
                                // Only one video path is kept: a later video overwrites an earlier
                                // one, while every image is appended; files that are neither are
                                // left out of the reply.
                                data.put("videoPath", path);
                            } else if (FileUtils2.isImageFile(path)) {
                                imageArray.put(path);
                            }
                        }
                        data.put("imagePaths", imageArray);
                        // If building the JSON fails, response stays empty and the reply below
                        // still goes out with an empty body.
                        response = data.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 告知chooser真实路径
                    chooser.setPendingUris(uris.toArray(new Uri[0]));

                    // 返回上传文件列表
                    submitDataCallback.submitData("TVAppHandleH5Message", buildResponse("setReportFileInfo", response));
                }
                break;
            case "getDeviceInfo":
                String deviceInfo = activity.getIntent().getStringExtra("setDeviceInfo");
                if (!TextUtils.isEmpty(deviceInfo)) {
                    submitDataCallback.submitData("TVAppHandleH5Message", buildResponse("setDeviceInfo", deviceInfo));
                }
                break;
            case "saveGeneralInfo":
                SharedPrefsUtil.put("generalInfo_tagstring", getBody(params));
                break;
            case "getGeneralInfo":
                try {
                    String tagstring = SharedPrefsUtil.get("generalInfo_tagstring", "");
                    // The body names the key to look up; an empty or broken stored value makes
                    // JSONObject throw, which is logged and no reply is sent.
                    JSONObject json = new JSONObject(tagstring);
                    String value = json.optString(getBody(params));
                    // A missing key gives an empty string from optString, and then no reply is
                    // sent.
                    if (!TextUtils.isEmpty(value)) {
                        submitDataCallback.submitData("TVAppHandleH5Message", buildResponse("setGeneralInfo", value));
                    }
                } catch (Exception e) {
                    FileLogger.errorException("SuiChePaiJSBridge", e);
                }
                break;
            case "saveUserInfo":
                SharedPrefsUtil.put("userInfo_tagstring", getBody(params));
                break;
            case "getUserInfo":
                String userInfo = SharedPrefsUtil.get("userInfo_tagstring", "");
                if (!TextUtils.isEmpty(userInfo)) {
                    submitDataCallback.submitData("TVAppHandleH5Message", buildResponse("setUserInfo", userInfo));
                }
                break;
            case "exitH5Page":
                activity.finish();
                break;
        }
    }

    /**
     * Wraps params as the body of an action message: text shaped like an object or array is
     * embedded as parsed JSON, anything else as a plain string. For example "{\"a\":1}" becomes
     * {"action":...,"body":{"a":1}}. A parse failure, or null params, drops the whole message and
     * returns an empty string.
     */
    public final String buildResponse(String action, String params) {
        try {
            JSONObject ret = new JSONObject();
            ret.put("action", action);
            if (params.startsWith("{") && params.endsWith("}")) {
                ret.put("body", new JSONObject(params));
            } else if (params.startsWith("[") && params.endsWith("]")) {
                ret.put("body", new JSONArray(params));
            } else {
                ret.put("body", params);
            }
            return ret.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
