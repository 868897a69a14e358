package app.json;
import app.share.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.alipay.a;
import org.json.alipay.b;

import app.reflect.TypeHelper;

public final class JsonParser {

    /**
     * List order is lookup order; the first supporting deserializer that returns non-null wins.
     */
    public static List<Deserializer> deserializers = new ArrayList<Deserializer>();

    static {
        deserializers.add(new StringUtils());
        deserializers.add(new GyroMath());
        deserializers.add(new DateConverter());
        deserializers.add(new CameraSession());
        deserializers.add(new ParamUtils());
        deserializers.add(new VideoSpeedEditor());
        deserializers.add(new CollectionConverter());
        deserializers.add(new SettingLoaderFactory());
    }

    /**
     * Deserializes the given JSON object to the specified Java object.
     *
     * @param jsonObject the JSON object
     * @param type       The type of the object that should be created
     * @return The deserialized object, or null if no deserializer produced one
     */
    @SuppressWarnings("unchecked")
    public static final <T> T deserializeObject(Object jsonObject, Type type) {
        // Should we throw an error if we can't find a serializer?
        for (Deserializer desz : deserializers) {
            // Matching uses the raw class, so generic parameters only reach deserialize through
            // the full type.
            if (desz.supports(TypeHelper.rawClass(type))) {
                Object rt = desz.deserialize(jsonObject, type);
                // A null result lets the next supporting deserializer try instead of ending the
                // search.
                if (rt != null) {
                    return (T) rt;
                }
            }
        }
        return null;
    }

    public static final Object fromJson(String json, Type type) {
        // Null or empty input returns null without consulting any deserializer.
        if (json == null || json.length() == 0) {
            return null;
        }

        json = json.trim();
        Object jsonObject;
        // Input is classified only by its outer brackets after trimming; "[1]" becomes an array,
        // "{}" an object.
        if (json.startsWith("[") && json.endsWith("]")) {
            jsonObject = new a(json);
        } else if (json.startsWith("{") && json.endsWith("}")) {
            jsonObject = new b(json);
        } else {
            // Text without matching brackets is passed as the raw string, so scalars reach the
            // deserializers unparsed.
            return JsonParser.deserializeObject(json, type);
        }
        return JsonParser.deserializeObject(jsonObject, type);
    }
}
