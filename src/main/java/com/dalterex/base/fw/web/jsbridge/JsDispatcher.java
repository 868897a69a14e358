/*
 * Connects one WebView to the app: the constructor picks a bridge and registers it under the
 * interface name, and submitData sends answers back as a javascript: call of a page function with
 * the data as one string argument; release undoes both.
 */
package com.dalterex.base.fw.web.jsbridge;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import app.extension.ExtBridgeFactory;
import app.jsbridge.JsBridgeFactory;
import app.util.FileLogger;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.xiaojinzi.component.impl.service.ServiceManager;

public class JsDispatcher implements JsSubmitCallback {
    public final Activity activity;
    public final WebView  webView;
    public final String   interfaceName;
    public       Runnable pendingRunnable;

    public JsDispatcher(Activity activity, WebView webView, String currentUrl) {
        this.activity  = activity;
        this.webView       = webView;

        this.interfaceName = getInterfaceName(currentUrl);
        // activity and webView are assigned above because createJsBridge hands them, with this as
        // the callback, to the bridge.
        this.webView.addJavascriptInterface(createJsBridge(currentUrl), this.interfaceName);
    }

    private void submitDataToJs(String action, String data) {
        // Escape the payload so it stays inside the single-quoted JS string literal.
        String escapedData = data == null ? null : data.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // Backslashes are doubled first so the ones added for quotes and newlines are not doubled
        // again; for example it's becomes it\'s. Null data is formatted as the text null inside
        // the quotes.
        String javascriptStr = String.format("javascript:%s('%s')", action, escapedData);
        FileLogger.debug("JavaScripDispatcher", "submitDataToJS:" + javascriptStr);
        if (webView != null) {
            webView.evaluateJavascript(javascriptStr, null);
        }
    }

    @Override
    public void submitData(String action, String data) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        final String act  = action;
        final String body = data;
        // Bridge methods are called off the UI thread, so the call is posted to the WebView;
        // pendingRunnable keeps only the latest post for release to cancel.
        pendingRunnable = () -> submitDataToJs(act, body);
        if(webView != null) {
            webView.post(pendingRunnable);
        }
    }

    public final JSBridge createJsBridge(String currentUrl){
        // Lookup order: the appMode-specific factory, then the extension factory, then
        // JavaScriptHandler when neither service is found.
        if(DalterexSDK.appMode == AppMode.suichepai){
            final JsBridgeFactory factory = ServiceManager.get(JsBridgeFactory.class);
            if(factory != null){
                return factory.getSuiChePaiJSBridge(activity, this);
            }
        }

        final ExtBridgeFactory factory = ServiceManager.get(ExtBridgeFactory.class);
        if(factory != null){
            return factory.createBridge(activity, this);
        }

        return new JavaScriptHandler(activity, webView, this);
    }

    public void release(){
        webView.removeCallbacks(pendingRunnable);
        pendingRunnable = null;
        webView.removeJavascriptInterface(interfaceName);
    }

    public final String getInterfaceName(String url){
        return "android";
    }
}
