/*
 * Sends data to a named page function; JsDispatcher implements it.
 */
package com.dalterex.base.fw.web.jsbridge;

public interface JsSubmitCallback {

    void submitData(final String actionId, final String data);
}
