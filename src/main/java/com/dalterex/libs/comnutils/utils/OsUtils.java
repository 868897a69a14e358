/*
 * Version checks that each return true without consulting the device, so any caller branching on
 * them takes the newer-platform path.
 */
package com.dalterex.libs.comnutils.utils;

public class OsUtils {
    public static boolean isJellyBeanOrLater() {
        return true;
    }

    public static boolean isHoneycombOrLater() {
        return true;
    }

    public static boolean isICSOrLater() {
        return true;
    }

    public static boolean isJelly_Bean_Mr1OrLater() {
        return true;
    }
}
