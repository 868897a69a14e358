/* Stand-in for the JSON classes of the Alipay SDK (org.json.alipay), which no registry serves; they hand on to Android's org.json. */
package org.json.alipay;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/** A JSON object. Text that is not a JSON object throws IllegalArgumentException. */
public class b extends JSONObject {
    public b(String json) {
        super();
        try {
            JSONObject parsed = new JSONObject(json);
            for (Iterator<String> keys = parsed.keys(); keys.hasNext(); ) {
                String key = keys.next();
                put(key, parsed.get(key));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public b(Map<?, ?> values) {
        super(values);
    }

    /** The text as a quoted, escaped JSON string literal. */
    public static String c(String text) {
        return JSONObject.quote(text);
    }
}
