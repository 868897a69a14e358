package app.ui3;

/**
 * Switch for the debug log (app.cache.DebugLog): off unless a debug setting turns it on.
 */
public class LogConfig {
    public static boolean enabled = false;
}
