/*
 * Wraps Jackson and org.json for conversions between JSON text, beans and string lists. Jackson
 * parsing and writing go through the shared globalMap unless a caller passes its own mapper. The
 * wrappers catch parse and write errors and return null. The JSONArray helpers likewise return
 * null for a null or empty array rather than an empty result, so callers must handle null.
 */
package app.util;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * Shared by parseJson, parseJsonList and toJson. It is built once when the class loads and
     * ignores JSON properties the target class lacks.
     */
    public static final ObjectMapper globalMap = createMapper();

    public static JSONObject createNameValueJson(String name, String value) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("value", value);
        } catch (Exception e) {
            // Even when a put fails, the partly filled object is still returned.
            FileLogger.info("JSONException", "json put string in Json Object exception : " + e);
        }
        return json;
    }


    @Deprecated
    public static ObjectMapper createMapper() {
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return mapper;
    }

    public static List<String> toStringListByKey(JSONArray arr, String key) {
        if (arr != null && arr.length() > 0) {
            List<String> stringList = new ArrayList<String>();
            JSONObject jsonObject;
            for (int i = 0; i < arr.length(); i++) {
                // Entries that aren't objects, or that lack the key, are skipped, so the list can
                // be shorter than the array or even empty. For example, [{"k":"a"},5,{"x":1}] with
                // key "k" gives ["a"].
                jsonObject = arr.optJSONObject(i);
                if (jsonObject != null) {
                    if (jsonObject.has(key)) {
                        stringList.add(jsonObject.optString(key));
                    }
                }
            }
            return stringList;
        }
        return null;
    }

    public static List<String> toStringList(JSONArray arr, boolean isInt) {
        if (arr != null && arr.length() > 0) {
            List<String> stringList = new ArrayList<String>();
            for (int i = 0; i < arr.length(); i++) {
                if (isInt) {
                    // optInt yields 0 for a value it can't read as a number, so ["x", 3] with
                    // isInt true gives ["0","3"].
                    stringList.add(String.valueOf(arr.optInt(i)));
                } else {
                    stringList.add(String.valueOf(arr.optString(i)));
                }
            }
            return stringList;
        }
        return null;
    }

    public static String[] toIntStringArray(JSONArray arr) {
        if (arr != null && arr.length() > 0) {
            String[] intArray = new String[arr.length()];
            for (int i = 0; i < arr.length(); i++) {
                intArray[i] = String.valueOf(arr.optInt(i));
            }
            return intArray;
        }
        return null;
    }

    public static String[] toStringArray(JSONArray arr) {
        if (arr != null && arr.length() > 0) {
            String[] stringresArray = new String[arr.length()];
            for (int i = 0; i < arr.length(); i++) {
                stringresArray[i] = arr.optString(i);
            }
            return stringresArray;
        }
        return null;
    }

    public static <T> T parseJsonWith(ObjectMapper objectMapper, Class<T> clazz, String json) {
        T bean = null;
        try {
            // A parse error is printed and null returned, so null can mean either bad input or a
            // JSON null.
            bean = objectMapper.readValue(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    public static <T> T parseJson(Class<T> clazz, String json) {
        // Null or empty text returns null without touching the mapper.
        if (TextUtils.isEmpty(json)) return null;
        return parseJsonWith(globalMap, clazz, json);
    }

    public static <T> List<T> parseJsonListWith(ObjectMapper objectMapper, String json, Class<?> parentClazz, Class<T>... elementClasses) {
        if (TextUtils.isEmpty(json)) return null;
        // Builds the type parentClazz<elementClasses...>, such as ArrayList<User> from
        // parseJsonList, so Jackson creates typed elements rather than generic maps.
        JavaType javaType = objectMapper.getTypeFactory().constructParametrizedType(parentClazz, List.class, elementClasses);
        try {
            return objectMapper.readValue(json, javaType);
        } catch (Exception e) {
            FileLogger.errorException("toObjectList", e);
        }
        return null;
    }

    public static <T> List<T> parseJsonList(String json, Class<T>... elementClasses) {
        return parseJsonListWith(globalMap, json, ArrayList.class, elementClasses);
    }

    public static <T> String toJsonWith(ObjectMapper objectMapper, T object) {
        String json = null;
        try {
            // Serialization errors are swallowed, and null is returned in their place.
            json = objectMapper.writeValueAsString(object);
        } catch (JsonProcessingException e) {
        }
        return json;
    }

    public static <T> String toJson(T object) {
        return JsonUtils.toJsonWith(globalMap, object);
    }
}
