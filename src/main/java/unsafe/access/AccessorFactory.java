/*
 * Holds one shared accessor picked at class load: LegacyAccessor before Java 9, UnsafeAccessor on
 * Java 9 and later.
 */
package unsafe.access;

import com.google.gson.internal.JavaVersion;

public abstract class AccessorFactory {
    public static final AccessorFactory instance = JavaVersion.getMajorJavaVersion() < 9 ? new LegacyAccessor() : new UnsafeAccessor();

    public static AccessorFactory getInstance() {
        return instance;
    }
}
