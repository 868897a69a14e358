package app.json;

import java.lang.reflect.Type;
import java.util.Date;

public final class DateConverter implements Deserializer, Serializer {

    /**
     * Returns the JSON value for the {@link Date} object to generate JSON.
     *
     * @param source the soruce Date object to convert
     */
    @Override
    public final Object serialize(Object source) {

        // Dates are written as epoch milliseconds, for example 1000 becomes 1000L.
        return ((Date) source).getTime();
    }

    /**
     * Returns the Date object from the JSON value to populate fields.
     *
     * @param object the JSON value Date object
     */
    @Override
    public final Object deserialize(Object object, Type type) {
        // Expects a Long; any other JSON number type makes this cast fail.
        return new java.util.Date(((Long) object).longValue());
    }

    /**
     * @see Deserializer#supports(Class)
     */
    @Override
    public final boolean supports(Class<?> type) {
        // Also accepts Date subclasses such as java.sql.Timestamp, though the result is always a
        // plain Date.
        return Date.class.isAssignableFrom(type);
    }
}
