/*
 * Answers a page's GET_APP_DATA request with app data as a JSON string, or null when the requested
 * type has none. The only type served is 1, the signed-in user's profile read from the account
 * module.
 */
package com.dalterex.base.fw.web.jsbridge;

import android.content.Context;

import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;

import org.json.JSONObject;

public class AppDataProvider {

    public String getAppData(final Context context, final JsRequestData requestData){
        // optInt gives 0 when "type" is missing, so such a request falls through to null and the
        // page gets no answer.
        final int dataType = requestData.params.optInt("type");
        if(dataType == 1) {
            return getUserInfoJson();
        }

        return null;
    }

    public final String getUserInfoJson(){
        // The signed-in user's profile; with no one signed in the page gets an empty object.
        JSONObject userInfo = new JSONObject();
        // Any exception is swallowed, so the page gets whatever fields were put before it; a null
        // field value leaves its key out, since JSONObject.put removes a mapping for null.
        try{
            AccountService accountService = DalterexSDK.getModule(AccountService.class);
            if (accountService.isLogon()) {
                User user = accountService.user;
                userInfo.put("username", user.username);
                userInfo.put("nickname", user.nickname);
                userInfo.put("phoneNo", user.contact);
                userInfo.put("sex", user.sex);
                userInfo.put("location", user.city);
            }
        }catch (Exception e){
        }
        return userInfo.toString();
    }
}
