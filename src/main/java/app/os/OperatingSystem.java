package app.os;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Detects the operating system the program runs on.
 *
 */
public final class OperatingSystem {

    /**
     * Cached result of detectOs; null until the first call.
     */
    public static OsType currentOs;

    /**
     * Detect the operating system from the os.name System property and cache
     * the result
     *
     * @return - the operating system detected
     */
    public static OsType detectOs() {
        if (currentOs != null) {
            return currentOs;
        }

        // Set before detection so a failure part way still leaves a non-null value cached.
        currentOs = OsType.DEFAULT;
        String osName = AccessController.doPrivileged(new PrivilegedAction<String>() {
            public String run() {
                return System.getProperty("os.name");
            }
        });
        if (osName != null) {
            // Lowercased so prefixes match regardless of case; the first enum constant with a
            // matching prefix wins, so constant order decides overlaps.
            String osNameLC = osName.toLowerCase();
            for (OsType osType: OsType.values()) {
                String[] identifiers = osType.getOsNamePrefixes();
                for (String id: identifiers) {
                    if (osNameLC.startsWith(id)) {
                        currentOs = osType;
                        return osType;
                    }
                }
            }
        }
        // Reached when os.name is null or matches no prefix.
        return currentOs = OsType.DEFAULT;
    }


}
