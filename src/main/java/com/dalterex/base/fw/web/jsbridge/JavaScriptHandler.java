package com.dalterex.base.fw.web.jsbridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.util.FileLogger;

@Deprecated
public class JavaScriptHandler extends JSBridge {
    public static final String TAG = "JavaScriptHandler";
    public final WebView webView;

    public JavaScriptHandler(Activity activity, WebView webView, JsSubmitCallback submitDataCallback) {
        super(activity, submitDataCallback);
        this.webView = webView;
    }

    @JavascriptInterface
    @Override
    public void postMessage(final String msg) {
        try {
            final JsRequestData requestData = new JsRequestData(msg);
            if(requestData.isRequest("ACTIVATE_THIRD_APP")){
                new ThirdAppHandler().handleThirdApp(activity, requestData);
            }else if(requestData.isRequest("ACTIVATE_INNER_VIEW")){
                new InnerViewHandler().handleInnerView(activity, requestData);
            }else if(requestData.isRequest("GET_APP_DATA")){
                new AppDataProvider().getAppData(activity, requestData);
            }
        }catch (Exception e){
            FileLogger.verbose(TAG, "commWebInvokeAppJavascriptInterface(): " + msg);
        }
    }
}
