/*
 * Opens another installed app for a page's ACTIVATE_THIRD_APP request, chosen by the params appid,
 * type and url, and always returns null so no answer goes back.
 */
package com.dalterex.base.fw.web.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.toast.ToastUtil;

import com.dalterex.base.R;

import java.io.File;

public class ThirdAppHandler {
    public final String jdPackageName = "com.jingdong.app.mall";

    public String handleThirdApp(final Context context, final JsRequestData requestData){
        final int thirdAppId = requestData.params.optInt("appid");
        final int type = requestData.params.optInt("type");
        final String url = requestData.params.optString("url");

        Intent intent = null;
        // Only appid 1 is handled; any other id, or a missing one read as 0, leaves intent null
        // and starts nothing.
        switch (thirdAppId){
            case 1: // jingdong
                if(isAppInstalled(jdPackageName)) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    // For other types the view intent is started with no data.
                    if (type == 3) {
                        String value = "{\"category\":\"jump\",\"des\":\"getCoupon\",\"url\":'" + url + "'}";
                        Uri uri = Uri.parse("openapp.jdmobile://virtual?params=" + value);
                        intent.setData(uri);
                    }
                }else{
                    ToastUtil.showLong(R.string.comm_msg_uninstalled);
                }
        }

        if(intent != null) {
            if (!(context instanceof Activity)) {
                // Calling startActivity() from outside of an Activity context requires the FLAG_ACTIVITY_NEW_TASK flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // With no app handling the intent, startActivity throws, which the calling bridge
            // catches and logs.
            context.startActivity(intent);
        }

        return null;
    }

    public final boolean isAppInstalled(final String packageName) {
        // Installation is judged by whether the package's data directory exists.
        return new File("/data/data/" + packageName).exists();
    }
}
