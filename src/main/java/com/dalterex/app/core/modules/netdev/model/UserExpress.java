package com.dalterex.app.core.modules.netdev.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where a physical order is shipped to.
 */
public class UserExpress {
    public String name;
    public String phone;
    public String address;

    /** The shipping details as the store's order request carries them. */
    public JSONObject toExpressJsonInfo() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", name);
        json.put("phone", phone);
        json.put("address", address);
        return json;
    }
}
