package com.dalterex.base.fw.web.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;


import app.report.SuiChePaiJsBridge;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.web.ui.WebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A web page's call to window.android.postMessage reaches the app's bridge and its reply comes back into the page. */
@RunWith(RobolectricTestRunner.class)
public class JsDispatcherTest {
    private final AppMode savedMode = DalterexSDK.appMode;

    @After
    public void tearDown() {
        DalterexSDK.appMode = savedMode;
    }

    @Test
    public void suiChePaiPageAsksForDeviceInfoAndGetsItBack() {
        DalterexSDK.appMode = AppMode.suichepai;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("web_url", "about:blank")
                .putExtra("setDeviceInfo", "{\"sn\":\"X1\"}");
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();

        // The bridge the router's JsBridgeFactory service hands the dispatcher, under the page's name.
        Object bridge = shadowOf(page.webView).getJavascriptInterface("android");
        assertTrue(bridge instanceof SuiChePaiJsBridge);

        ((JSBridge) bridge).postMessage("{\"action\":\"getDeviceInfo\"}");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("javascript:TVAppHandleH5Message('{\"action\":\"setDeviceInfo\",\"body\":{\"sn\":\"X1\"}}')",
                shadowOf(page.webView).getLastEvaluatedJavascript());
    }
}
