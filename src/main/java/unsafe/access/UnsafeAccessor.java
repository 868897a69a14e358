/*
 * Looks up sun.misc.Unsafe and the override field of AccessibleObject once per instance, storing
 * null for either lookup that fails.
 */
package unsafe.access;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;

public final class UnsafeAccessor extends AccessorFactory {
    public static Class unsafeClass;
    public final Object unsafe = loadUnsafe();
    public final Field overrideField = loadOverrideField();

    public static Object loadUnsafe() {
        try {
            // unsafeClass is set before the field lookup, so it can be non-null even when
            // loadUnsafe returns null.
            unsafeClass = Class.forName("sun.misc.Unsafe");
            Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            return theUnsafe.get(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static Field loadOverrideField() {
        try {
            return AccessibleObject.class.getDeclaredField("override");
        } catch (NoSuchFieldException e) {
            return null;
        }
    }
}
