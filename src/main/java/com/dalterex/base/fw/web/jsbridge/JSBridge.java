/*
 * Base of the objects added to the WebView as its JavaScript interface, holding the activity and
 * the callback that sends answers back to the page.
 */
package com.dalterex.base.fw.web.jsbridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

@Keep
public abstract class JSBridge {
    protected final Activity  activity;
    protected final JsSubmitCallback submitDataCallback;

    @JavascriptInterface
    public abstract void postMessage(final String msg);

    public JSBridge(final Activity activity, final JsSubmitCallback submitDataCallback) {
        this.activity = activity;
        this.submitDataCallback = submitDataCallback;
    }

}
