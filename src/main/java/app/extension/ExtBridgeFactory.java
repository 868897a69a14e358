package app.extension;

import android.app.Activity;

import com.dalterex.base.fw.web.jsbridge.JSBridge;
import com.dalterex.base.fw.web.jsbridge.JsSubmitCallback;

/**
 * A service that supplies a brand's own JSBridge for the web pages; when none is registered the
 * pages use the common JavaScriptHandler.
 */
public interface ExtBridgeFactory {
    JSBridge createBridge(Activity activity, JsSubmitCallback callback);
}
