/*
 * Holds default addresses, query and update URL templates, URL prefixes, RTSP suffixes, ports and
 * storage path fragments for several camera platforms. Templates containing %s must be filled by
 * the caller with String.format, while a few URLs are formatted once at class load. Several fields
 * are non-final, namely DFT_IPADDR_ALLWIN, the two NPD addresses, dft_ipaddr_mstar and the path
 * fragments, so code can change them at runtime. The two URL getters read dft_ipaddr_mstar on
 * every call, so they follow any change to it.
 */
package app.camera.device;

import tortenia.com.GPCamLib.CamWrapper;

/**
 * 本类保存一些设备的公共参数（分别为IP地址，检测HTTP协议地址，查询信息协议参数地址
 */
public class CameraConstants {

    public static final String DEFAULT_DEV_IP = "192.168.1.1";

    //NVT 平台参数查询传递的参数
    public final static String HTTP_URL_PRE_NVT = "";
    public final static String DFT_IPADDR_NVT = "192.168.1.254";
    /**
     * Built once at class load with DFT_IPADDR_NVT baked in, so it needs no formatting by callers.
     */
    public final static String DETECTOR_URL_NVT_LOGINOUT = String.format("http://%s/?custom=1&cmd=3035", DFT_IPADDR_NVT);
    public final static String DETECTOR_URL_NVT = String.format("http://%s/?custom=1&cmd=3029", DFT_IPADDR_NVT);
    /**
     * The %s takes the device address at the call site.
     */
    public final static String UPDATE_URI_NVT = "http://%s/FW96655A.bin";
    public final static String DFT_WIFI_PWD_NVT = "1234567890";

    /**
     * allwin 平台参数设置
     */
    public final static String DETECTOR_URL_ALLWIN = "http://%s:%s/api/getdeviceinfo/?custom=1&cmd=2001";
    /**
     * Non-final, so it can be reassigned at runtime; DETECTOR_URL_ALLWIN takes an address and a
     * port through its two %s.
     */
    public static String DFT_IPADDR_ALLWIN = "192.168.10.1";
    public final static String HTTP_URL_PRE_ALLWIN = "/api/";
    public final static int DFT_HTTP_PORT_ALLWIN = 8082;
    public final static int MAIL_SOCKET_PORT_ALLWIN = 9999;

    /**
     * 海思平台参数查询传递的参数
     */
    public final static String DETECTOR_URL_HISILICON = "http://%s/cgi-bin/hisnet/getwifi.cgi?";
    public final static String DFT_IPADDR_Hisilicon = "192.168.0.1";
    public final static String HTTP_URL_PRE_HISILICON = "/cgi-bin/hisnet/";
    public final static int MAIL_SOCKET_SERVER_PORT_SPORT_CAMERA_HISILICON = 9000;  //运动相机socket端口
    public final static int MAIL_SOCKET_SERVER_PORT_DRIVING_RECORD_HISILICON = 9002;  //网络行车记录仪socket端口

    /**
     * mstar 平台参数查询传递的参数
     */
    public static String DFT_IPADDR_NPD_1 = "192.72.1.1";
    public static String DFT_IPADDR_NPD_2 = "192.168.1.1";
    /**
     * Starts as DFT_IPADDR_NPD_1; assigning DFT_IPADDR_NPD_2 switches the host used by both
     * getters below on their next call.
     */
    public static String dft_ipaddr_mstar = DFT_IPADDR_NPD_1;
    public static String getCameraValuesUrl() {
        return "http://" + dft_ipaddr_mstar + "/cgi-bin/Config.cgi?action=get&property=getcameravalues";
    }
    public static String getWifiSsidUrl() {
        return "http://" + dft_ipaddr_mstar + "/cgi-bin/Config.cgi?action=get&property=Net.WIFI_AP.SSID";
    }
    public static final String HTTP_URL_PRE_MSTAR = "/cgi-bin/Config.cgi?action=";
    public static final String RTSP_URL_SUFFIX_MSTAR_V1 = "/liveRTSP/v1";
    public static final String RTSP_URL_SUFFIX_MSTAR_HP_V3 = "/liveRTSP/v3";
    public static final String RTSP_URL_SUFFIX_MSTAR = "/liveRTSP/av4";
    public static final String UPDATE_URI_NPD = "http://%s/cgi-bin/FWupload.cgi";
    /**
     * Taken from the camera library's CamWrapper class rather than written as a literal here.
     */
    public static final String DFT_IPADDR_GOPLUS = CamWrapper.COMMAND_URL;
    public static final String DFT_IPADDR_GOPLUS2 = "192.168.100.1";
    public static final String DFT_IPADDR_LORVIVAN = "192.168.201.1";
    /**
     * Fixed at class load from DFT_IPADDR_LORVIVAN.
     */
    public static final String DETECTOR_URL_LORVIVAN = String.format("http://%s/?cmd=302&param=network_ap", DFT_IPADDR_LORVIVAN);
    /**
     * Goplus 平台参数查询传递的参数
     */
    public final static int CTP_TCP_PORT = 3333;
    /**
     * eeasy 平台参数查询传递的参数
     */
    public final static int MAIL_SOCKET_CONN_TIME_OUT = 10 * 1000, MAIL_SOCKET_READ_TIME_OUT = 5 * 1000;
    /**
     * Shares the value 3333 with CTP_TCP_PORT and CMD_SOCKET_PORT_JIELI, but each platform keeps
     * its own constant.
     */
    public final static int MAIL_SOCKET_PORT_NVT = 3333;
    public final static String DETECTOR_URL_EEASY = "http://%s/app/getdeviceattr";
    public final static String DFT_IPADDR_EEASY = "192.168.169.1";
    public final static String HTTP_URL_PRE_EEASY = "/app/";
    /**
     * A port appended after the host rather than a path.
     */
    public final static String RTSP_URL_SUFFIX_EEASY = ":554";
    /**
     * 捷里设备参数查询传递的参数
     */
    public final static String RTSP_URL_SUFFIX_JIELI = "/264_pcm_rt/XXX.sd";
    public static final String DFT_IPADDR_JIELI = "192.168.1.1";
    public final static int CMD_SOCKET_PORT_JIELI = 3333;
    /**
     * Held as a String, unlike the int ports of the other platforms.
     */
    public final static String DFT_HTTP_PORT_JIELI = "8080";
    /**
     * nello 平台参数查询传递的参数
     */
    public final static String RTSP_URL_SUFFIX_NELLO = "/livesubstream.h264";
    public static final String DFT_IPADDR_NELLO = "192.168.1.1";
    public final static String HTTP_URL_PRE_NELLO = "/ini.htm?cmd=";
    /*
     * 徽影 平台参数查询传递的参数
     */
    public final static String RTSP_URL_SUFFIX_LORVIVAN = "/live/ch00_";
    public final static String HTTP_URL_PRE_LORVIVAN = "/?cmd=";
    /* iCatch 平台参数查询传递的参数 */
    public static final String DFT_IPADDR_ICATCH = "192.168.1.1";

    /*
     * 路径片段
     */
    public static String NVT_IMG_PATH_FRAGMENT = "/CARDV/PHOTO/";
    /**
     * Non-final like NVT_IMG_PATH_FRAGMENT, so the path fragments can be changed at runtime.
     */
    public static String NVT_VIDEO_PATH_FRAGMENT = "/CARDV/MOVIE/";
    public static String VII_TRACK_TXT_PATH_FRAGMENT = "/GPSdata/";

}
