/*
 * Parses a JSON reply holding a result code and an info field into faultNo and either info or
 * errorInfo.
 */
package com.dalterex.libs.transport.model;

import app.util.FileLogger;

import org.json.JSONObject;

/**
 * 普通回复
 *
 */
public class NormalJsonRspMsg extends JsonRspBase {

    public Object info;//result = 0 时
    public String errorInfo;//result = 另外值时

    public static final String TAG = "NormalJsonRspMsg";

    /**
     * Stores the raw text in data and copies result into faultNo (-1 when absent), then returns
     * this. Text that cannot be parsed sets faultNo -1, is logged, and returns null. E.g.
     * {"result":3,"info":"busy"} sets errorInfo to "busy" and faultNo to 3.
     */
    public BaseRspMsg parseJson(String json) {
        try {
            NormalJsonRspMsg recResult = this;
            data = json;// 恢复回复参数
            JSONObject recJson = new JSONObject(data);
            int result = recJson.optInt("result", -1);

            if (result == 0) {
                info = recJson.opt("info");
            } else {
                errorInfo = recJson.optString("info");//errorInfo
            }
            recResult.faultNo = result;//一定要设置值
            return recResult;
        } catch (Exception e) {
            faultNo = -1;
            FileLogger.error(TAG, e.getMessage());
        }
        return null;
    }

    @Override
    public String toString() {
        return "faultNo:" + faultNo +
                ",json:" + data;

    }
}
