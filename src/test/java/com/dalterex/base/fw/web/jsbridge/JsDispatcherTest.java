package com.dalterex.base.fw.web.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.nav.WebRouter;
import app.report.SuiChePaiJsBridge;

import com.dalterex.app.AppLaunch;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.app.ui.activity.SplashActivity;
import com.dalterex.web.ui.WebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;

/** A web page's call to window.android.postMessage reaches the app's bridge and its reply comes back into the page. */
@RunWith(RobolectricTestRunner.class)
public class JsDispatcherTest {
    private final AppMode savedMode = DalterexSDK.appMode;

    @After
    public void tearDown() {
        DalterexSDK.appMode = savedMode;
        SplashActivity.splashStarted = false;
    }

    @Test
    public void pageAsksForAppDataAndGetsTheSignedInUserBack() throws Exception {
        MainActivity main = AppLaunch.startMain();
        // Signed in, as a login leaves the account.
        User user = new User();
        user.username = "driver@example.com";
        user.nickname = "Driver";
        user.city = "Lyon";
        user.isLogon = true;
        DalterexSDK.getModule(AccountService.class).user = user;

        WebRouter.openCommonWeb(main, "about:blank", "Help");
        WebActivity page = Robolectric.buildActivity(WebActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Object bridge = shadowOf(page.webView).getJavascriptInterface("android");
        assertTrue(bridge instanceof JavaScriptHandler);

        ((JSBridge) bridge).postMessage("{\"head\":{\"msgID\":\"GET_APP_DATA\",\"transID\":7},\"params\":{\"type\":1}}");
        shadowOf(Looper.getMainLooper()).idle();

        String js = shadowOf(page.webView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:TVAppHandleH5Message('"));
        JSONObject answer = new JSONObject(js.substring(js.indexOf('\'') + 1, js.lastIndexOf('\'')));
        assertEquals(7, answer.getJSONObject("head").getInt("transID"));
        assertTrue(answer.getJSONObject("head").getBoolean("isAck"));
        assertEquals("Driver", answer.getJSONObject("params").getString("nickname"));
        assertEquals("Lyon", answer.getJSONObject("params").getString("location"));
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
