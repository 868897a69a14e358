package app.net.config;

public class HttpConfig {
    /**
     * 60 * 1000 ms is 60 seconds.
     */
    public static final int TCP_TIME_OUT = 60 * 1000;

    /**
     * 32 * 1024 is 32768 bytes.
     */
    public static int VIDEO_DIRECT_DATA_BUF_SIZE = 32 * 1024;

    public static boolean IS_SHOW_REC_LOG = false;

    public static String HTTP_URL_PRE = "/vcam/cmd.cgi?cmd=";


}
