/* Stand-in for the JSON classes of the Alipay SDK (org.json.alipay), which no registry serves; they hand on to Android's org.json. */
package org.json.alipay;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Collection;

/** A JSON array. Text that is not a JSON array throws IllegalArgumentException. */
public class a extends JSONArray {
    public a(String json) {
        super();
        try {
            JSONArray parsed = new JSONArray(json);
            for (int i = 0; i < parsed.length(); i++) {
                put(parsed.get(i));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public a(Collection<?> values) {
        super(values);
    }
}
