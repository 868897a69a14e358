package com.dalterex.base.fw.web.jsbridge;

import android.content.Context;

import org.json.JSONObject;

public class AppDataProvider {

    public String getAppData(final Context context, final JsRequestData requestData){
        final int dataType = requestData.params.optInt("type");
        if(dataType == 1) {
            return getUserInfoJson();
        }

        return null;
    }

    public final String getUserInfoJson(){
        try{
            JSONObject userInfo = new JSONObject();
            userInfo.put("username", "demo-user");
            userInfo.put("nickname", "演示用户");
            userInfo.put("phoneNo", "13000000000");
            userInfo.put("sex", 1);
            userInfo.put("location", "广东.深圳");
        }catch (Exception e){
        }
        return "{}";
    }
}
