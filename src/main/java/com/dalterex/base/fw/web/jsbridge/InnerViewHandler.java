/*
 * Opens a web page for the request through WebRouter with the request's url and title, and always
 * returns null, so the bridge sends the page no answer.
 */
package com.dalterex.base.fw.web.jsbridge;

import android.content.Context;

import app.nav.WebRouter;

public class InnerViewHandler {

    public String handleInnerView(final Context context, final JsRequestData requestData){
        final int viewId = requestData.params.optInt("viewid");
        // The inner view is the app's own web page, opened on the page's url under its title.
        WebRouter.openCommonWeb(context, requestData.params.optString("url"), requestData.params.optString("title"));
        return null;
    }
}
