/*
 * Base for bridges whose page messages are JSON objects: postMessage parses the text and passes it
 * to handleMessage, and subclasses read its "action" and "body" fields.
 */
package com.dalterex.base.fw.web.jsbridge;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import app.util.FileLogger;

import org.json.JSONObject;

public abstract class CommonJsBridge extends JSBridge {
    public CommonJsBridge(final Activity activity, final JsSubmitCallback submitDataCallback) {
        super(activity, submitDataCallback);
    }

    @JavascriptInterface
    @Override
    public void postMessage(String msg) {
        // Null or empty messages are dropped before logging or parsing.
        if(TextUtils.isEmpty(msg)){
            return;
        }

        // Malformed JSON and anything handleMessage throws are logged here and never reach the
        // page.
        try {
            FileLogger.debug("CommonJSBridge", msg);
            handleMessage(new JSONObject(msg));
        } catch (Exception e) {
            FileLogger.errorException("CommonJSBridge", e);
        }
    }

    public String getAction(@NonNull JSONObject jsonObject) {
        return jsonObject.optString("action");
    }

    public String getBody(@NonNull JSONObject jsonObject){
        return jsonObject.optString("body");
    }

    public abstract void handleMessage(JSONObject jsonObject);
}
