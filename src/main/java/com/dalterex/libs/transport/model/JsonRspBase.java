/*
 * Response carrying a parsed JSONObject; toString includes the JSON only when it is set, and
 * otherwise prints just faultNo.
 */
package com.dalterex.libs.transport.model;

import org.json.JSONObject;

public class JsonRspBase extends BaseRspMsg {

    public JSONObject json;

    @Override
    public String toString() {
        if (json != null){
            return "faultNo:" + faultNo +
                    ",json:" + json.toString();
        }
        return "faultNo:" + faultNo ;

    }
}
