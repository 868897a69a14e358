package typetoken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

/**
 * Represents a generic type {@code T}. Clients create a subclass of this
 * class so that the type information can be retrieved at runtime.
 *
 * <p>For example, to create a type literal for {@code List<String>}, you can
 * create an empty anonymous inner class:
 *
 * <pre>{@code
 * TypeToken<List<String>> list = new TypeToken<List<String>>() {};
 * }</pre>
 */
@SuppressWarnings("unchecked")
public class TypeToken<T> {

    public final Type type;
    public final Class<? super T> rawType;
    /**
     * Computed once from the canonical type, so the hash never changes after construction.
     */
    public final int hash;

    /**
     * Constructs a new type literal. Derives represented class from type
     * parameter of the subclass.
     */
    public TypeToken() {
        // getClass() is the anonymous subclass, whose generic superclass carries T. For example,
        // new TypeToken<List<String>>() {} yields List<String>.
        this.type = getSuperclassTypeArgument(getClass());
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(type);
        this.hash = type.hashCode();
    }

    public static Type getSuperclassTypeArgument(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        // A subclass written without a type argument has a plain Class as superclass, so T cannot
        // be recovered and construction fails.
        if (superclass instanceof Class<?>) {
            throw new RuntimeException("Missing type parameter.");
        }

        // Takes the first and only type argument. Canonicalizing lets tokens built from different
        // Type implementations compare equal.
        return $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
    }

    /**
     * Constructs a type literal manually.
     */
    @SuppressWarnings("unchecked")
    public TypeToken(Type type) {
        this.type = $Gson$Types.canonicalize($Gson$Preconditions.checkNotNull(type));
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
        this.hash = this.type.hashCode();
    }

    /**
     * Returns a type literal for {@code type}.
     */
    public static <T> TypeToken<T> of(Class<T> type) {
        // Covers raw classes only. Generic types need the Type constructor or an anonymous
        // subclass.
        return new TypeToken<T>(type);
    }

    /**
     * Verifies equality by checking a canonicalized view of the types.
     */
    @Override
    public final boolean equals(Object o) {
        // The subclass is ignored: an anonymous token and one from of() for the same type are
        // equal.
        return o instanceof TypeToken<?>
                && $Gson$Types.equals(type, ((TypeToken<?>) o).type);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(type);
    }
}
