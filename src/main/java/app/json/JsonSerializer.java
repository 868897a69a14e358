/*
 * Turns a Java object into JSON text in two steps. serializeObject walks an ordered list of
 * Serializer instances and keeps the first non-null result. toJson then picks the output form by
 * that result's class: a string goes through b.c, a collection is wrapped in a, and a map in b.
 */
package app.json;
import app.share.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.alipay.a;
import org.json.alipay.b;

import app.reflect.TypeHelper;

public final class JsonSerializer {

    /**
     * Order matters because the first supporting serializer that returns non-null wins; the list
     * is public and mutable, so entries added later are tried after these.
     */
    public static List<Serializer> serializers = new ArrayList<Serializer>();

    static {
        serializers.add(new StringUtils());
        serializers.add(new GyroMath());
        serializers.add(new DateConverter());
        serializers.add(new CameraSession());
        serializers.add(new VideoSpeedEditor());
        serializers.add(new CollectionConverter());
        serializers.add(new SettingLoaderFactory());
    }

    /**
     * Returns the JSON (org.json alipay support) string of the provided
     * Java object.
     *
     * @param source the object to serialize
     * @return the JSON string
     * @throws IllegalArgumentException if the class is not supported
     */

    public static String toJson(Object source){
        if(null==source){
            return null;
        }
        // Throws IllegalArgumentException when no serializer produces a value, so obj is never
        // null on the checks below.
        Object obj = JsonSerializer.serializeObject(source);
        if (TypeHelper.isString(obj.getClass()) ) {
            return b.c(obj.toString());
        }
        if (Collection.class.isAssignableFrom(obj.getClass())) {
            return new a((List<?>) obj).toString();
        }
        if (Map.class.isAssignableFrom(obj.getClass())) {
            return new b((Map<?, ?>) obj).toString();
        }
        // Reached when the serialized value is neither string, collection nor map.
        throw new IllegalArgumentException("Unsupported Class : " + (obj == null ? obj : obj.getClass()));
    }

    public static Object serializeObject(Object source) {
        if (null == source) {
            return null;
        }
        // A serializer that supports the class but returns null lets the search go on to the next
        // one.
        for (Serializer ser : serializers) {
            if (ser.supports(source.getClass())) {
                Object rt = ser.serialize(source);
                if (null != rt) {
                    return rt;
                }
            }
        }
        // Should we throw an error?
        throw new IllegalArgumentException("Unsupported Class : " + (source == null ? source : source.getClass()));
    }
}
