package com.dalterex.base.fw.web.jsbridge;

import android.content.Context;

public class InnerViewHandler {

    public String handleInnerView(final Context context, final JsRequestData requestData){
        final int viewId = requestData.params.optInt("viewid");
        return null;
    }
}
