package transport;

/**
 * Settings of the business transports, set once when the SDK starts. Only the debug switch is
 * known: DalterexSDK starts it off.
 */
public final class BizTransport {
    private static boolean debug;

    private BizTransport() {
    }

    public static void init(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }
}
