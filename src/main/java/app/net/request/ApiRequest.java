/*
 * Holds request fields read from a JSON object with opt getters, so missing string keys become
 * empty strings and a missing header or formData becomes null.
 */
package app.net.request;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiRequest {
    public String cfId;
    public String url;
    public String method;
    public JSONObject header;
    public JSONArray formData;

    public ApiRequest(JSONObject jsonObject) {
        this.cfId = jsonObject.optString("cfid");
        this.url = jsonObject.optString("url");
        this.method = jsonObject.optString("method");
        this.header = jsonObject.optJSONObject("header");
        this.formData = jsonObject.optJSONArray("formData");
    }
}
