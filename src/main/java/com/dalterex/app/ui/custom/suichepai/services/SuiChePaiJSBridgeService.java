package com.dalterex.app.ui.custom.suichepai.services;

import android.app.Activity;

import com.dalterex.base.fw.web.jsbridge.JSBridge;
import com.dalterex.base.fw.web.jsbridge.JsSubmitCallback;
import com.xiaojinzi.component.anno.ServiceAnno;

import app.jsbridge.JsBridgeFactory;
import app.report.SuiChePaiJsBridge;

/**
 * Registered as the JsBridgeFactory implementation; JsDispatcher asks it for the suichepai
 * bridge of a web page.
 */
@ServiceAnno(JsBridgeFactory.class)
public class SuiChePaiJSBridgeService implements JsBridgeFactory {

    @Override
    public JSBridge getSuiChePaiJSBridge(Activity activity, JsSubmitCallback jsBridgeResult) {
        return new SuiChePaiJsBridge(activity, jsBridgeResult);
    }
}
