/*
 * Parses a page message into its head and params objects, tells requests from acks by the head's
 * msgID and isAck fields, and serialises both back into one JSON object for answers.
 */
package com.dalterex.base.fw.web.jsbridge;

import app.util.FileLogger;

import org.json.JSONObject;

public class JsRequestData {
    public static final String TAG = "JsData";

    public String transIdField = "transID";
    public String msgIdField = "msgID";
    public String isAckField = "isAck";
    public String needAckField = "needAck";

    public JSONObject head;
    public JSONObject params;

    /**
     * Invalid JSON or a missing part leaves head or params null rather than throwing.
     */
    public JsRequestData(final String requestStr) {
        try{
            JSONObject jsonObject = new JSONObject(requestStr);
            this.head = jsonObject.optJSONObject("head");
            this.params = jsonObject.optJSONObject("params");
        }catch (Exception e){}
    }

    public boolean isRequest(final String msgId){
        try {
            // Ack messages never count as requests, whatever their msgID.
            return !head.optBoolean(isAckField) && head.optString(msgIdField).equals(msgId);
        }catch (Exception e){
            FileLogger.verboseWithThrowable(TAG, "RequestData.isRequest() ",
                    e);
        }

        return false;
    }

    @Override
    public String toString(){
        try{
            JSONObject jsonObject = new JSONObject();
            // A null head or params is left out, since JSONObject.put removes the key for null.
            jsonObject.put("head", head);
            jsonObject.put("params", params);
            return jsonObject.toString();
        }catch (Exception e){
            FileLogger.verboseWithThrowable(TAG, "RequestData.toString() ",
                    e);
        }
        return "{}";
    }
}
