package app.util2;

import android.content.Context;
import android.content.res.Configuration;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.NetworkMgr;
import com.dalterex.app.core.modules.base.service.PhoneService;

import java.util.Locale;

/**
 * Phone and system facts (threads, display, network addresses, maker) and the device-network
 * binding, which hands on to the phone service's NetworkMgr.
 */
public class SystemUtils {

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isApi30OrAbove() {
        return Build.VERSION.SDK_INT >= 30;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** Maps of mainland China are needed when the phone's region is China. */
    public static boolean isChinaMapRequired() {
        return "CN".equalsIgnoreCase(Locale.getDefault().getCountry());
    }

    public static boolean isLgeDevice() {
        return "LGE".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isHonorDevice() {
        return "HONOR".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isNightMode(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isAutoRotateEnabled(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    /** The full display size, system bars included. */
    public static DisplayMetrics getDisplayMetrics2(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getRealMetrics(dm);
        } else {
            dm.setTo(context.getResources().getDisplayMetrics());
        }
        return dm;
    }

    /** The Wi-Fi gateway (the camera's address on its own hotspot), "" when unknown. */
    public static String getGatewayAddress(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm == null) return "";
        DhcpInfo info = wm.getDhcpInfo();
        return info == null || info.gateway == 0 ? "" : intToIp(info.gateway);
    }

    /** The phone's own Wi-Fi address, "" when unknown. */
    public static String getIpAddress(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm == null || wm.getConnectionInfo() == null) return "";
        int ip = wm.getConnectionInfo().getIpAddress();
        return ip == 0 ? "" : intToIp(ip);
    }

    private static String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    /** Asks the system again for the Wi-Fi and cellular networks. */
    public static void requestNetwork() {
        NetworkMgr mgr = netMgr();
        if (mgr != null) mgr.requestNetwork();
    }

    /** Binds the process to the device's Wi-Fi. */
    public static void bindDevNetwork() {
        NetworkMgr mgr = netMgr();
        if (mgr != null) mgr.switchToPriorityNetwork(true);
    }

    /** Releases the device Wi-Fi binding. */
    public static void unbindDevNetwork() {
        NetworkMgr mgr = netMgr();
        if (mgr != null) mgr.switchToPriorityNetwork(false);
    }

    private static NetworkMgr netMgr() {
        PhoneService phoneService = DalterexSDK.getModule(PhoneService.class);
        return phoneService == null ? null : phoneService.netMgr;
    }
}
