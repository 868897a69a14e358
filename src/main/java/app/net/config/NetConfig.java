package app.net.config;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Mutable static network settings shared across the app.
 */
public class NetConfig {

    public static int multicastPort = 3702;
    public static String multicastStr = "hello|nvt";
    public static InetAddress multicastAddress;

    static {
        // A literal IPv4 address needs no DNS lookup. If parsing fails, multicastAddress is null
        // and senders must check for it.
        try {
            multicastAddress = InetAddress.getByName("238.238.238.238");
        } catch (UnknownHostException e) {
            e.printStackTrace();
            multicastAddress = null;
        }
    }

    public static int ctrlPort = 6100;
    public static int avDataPort = 6200;
    public static int udpAvDataPort = 3703;
    /**
     * Default device address used when no other is known.
     */
    public static final String XXX_DFT_IPADDR = "192.168.0.1";


    public static String HTTP_PROTROL = "http";
    public static String HTTPS_PROTROL = "https";
    public static int HTTP_PORT = 80;
    public static int HTTPS_PORT = 443;

    public static int HTTP_METHOD_POST = 1;
    public static int HTTP_METHOD_GET = 2;

    public static int COMM_DOWN_THREAD_NUM = 4;

}
