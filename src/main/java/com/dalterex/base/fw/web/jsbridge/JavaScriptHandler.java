/*
 * Default bridge: it reads each page message as a JsRequestData, sends it to a handler chosen by
 * its msgID, and returns any handler data to the page through the submit callback. Of the three
 * handlers only AppDataProvider can return data, so only GET_APP_DATA gets an answer.
 */
package com.dalterex.base.fw.web.jsbridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.util.FileLogger;

import org.json.JSONObject;

@Deprecated
public class JavaScriptHandler extends JSBridge {
    public static final String TAG = "JavaScriptHandler";
    /** The page's function that receives the app's answers, as the other bridge of these pages calls it. */
    public static final String ANSWER_FUNCTION = "TVAppHandleH5Message";
    public final WebView webView;

    public JavaScriptHandler(Activity activity, WebView webView, JsSubmitCallback submitDataCallback) {
        super(activity, submitDataCallback);
        this.webView = webView;
    }

    @JavascriptInterface
    @Override
    public void postMessage(final String msg) {
        try {
            // A message that is not JSON leaves head null, so every isRequest below returns false
            // and nothing happens.
            final JsRequestData requestData = new JsRequestData(msg);
            String data = null;
            if(requestData.isRequest("ACTIVATE_THIRD_APP")){
                data = new ThirdAppHandler().handleThirdApp(activity, requestData);
            }else if(requestData.isRequest("ACTIVATE_INNER_VIEW")){
                data = new InnerViewHandler().handleInnerView(activity, requestData);
            }else if(requestData.isRequest("GET_APP_DATA")){
                data = new AppDataProvider().getAppData(activity, requestData);
            }
            // A handler's data goes back to the page as the answer to its request: the same head
            // marked as an ack, with the data as its params.
            if (data != null) {
                // Example: head {"msgID":"GET_APP_DATA"} becomes
                // {"msgID":"GET_APP_DATA","isAck":true}, and params becomes the user object.
                requestData.head.put(requestData.isAckField, true);
                requestData.params = new JSONObject(data);
                submitDataCallback.submitData(ANSWER_FUNCTION, requestData.toString());
            }
        }catch (Exception e){
            // Handler failures, such as a request with no params, are logged with the raw message
            // and not answered.
            FileLogger.verbose(TAG, "commWebInvokeAppJavascriptInterface(): " + msg);
        }
    }
}
