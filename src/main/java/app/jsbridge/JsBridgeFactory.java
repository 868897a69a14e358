/*
 * Declares one factory method that builds a JSBridge for an activity and reports submissions
 * through the given callback.
 */
package app.jsbridge;

import android.app.Activity;

import com.dalterex.base.fw.web.jsbridge.JSBridge;
import com.dalterex.base.fw.web.jsbridge.JsSubmitCallback;

public interface JsBridgeFactory {
    JSBridge getSuiChePaiJSBridge(Activity activity, JsSubmitCallback jsBridgeResult);
}
