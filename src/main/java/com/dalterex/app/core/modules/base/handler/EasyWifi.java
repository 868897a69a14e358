/*
 * Connects the device to a chosen Wi-Fi network and reports the outcome through one pending
 * WifiConnectCallback. A single shared instance built by initialize holds the ConnectivityManager
 * and the NetworkMgr taken from the PhoneService module. connectWifi first reports success at once
 * if the current Wi-Fi already matches the target; otherwise, on Android Q or later, it files a
 * WifiNetworkSpecifier request whose NetworkCallback resolves the callback later, and below Q, or
 * when isOld is set, it asks the module's wifi handler to connect and blocks while polling.
 * Callers set the callback before calling connectWifi; every path clears it after firing, and
 * onRelease clears it and unregisters the network callback.
 */
package com.dalterex.app.core.modules.base.handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.MacAddress;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.NetworkSpecifier;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.util.FileLogger;
import app.util.ThreadUtils;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.VWifiInfo;
import com.dalterex.app.core.modules.base.service.NetworkMgr;
import com.dalterex.app.core.modules.base.service.PhoneService;

import java.util.Objects;

public class EasyWifi {

    private static final String TAG = "EasyWifi";

    /**
     * Volatile so the double-checked locking in initialize never hands another thread a partly
     * built instance.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile EasyWifi mInstance;


    private final ConnectivityManager connectivityManager;
    /**
     * Read once at construction and used by connectWifi and connectByOld to fetch the Wi-Fi the
     * device is on now.
     */
    private NetworkMgr networkMgr;

    public enum WifiCapability {
        WIFI_CIPHER_WEP,
        WIFI_CIPHER_WPA,
        WIFI_CIPHER_NO_PASS
    }

    /**
     * The module is dereferenced without a null check, unlike in connectByOld, so PhoneService
     * must be registered before the first initialize call.
     */
    @SuppressLint("WifiManagerPotentialLeak")
    private EasyWifi(Context context) {
        Context appContext = context.getApplicationContext();
        PhoneService module = DalterexSDK.getModule(PhoneService.class);
        networkMgr = module.netMgr;
        connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static EasyWifi initialize(Context context) {
        if (mInstance == null) {
            synchronized (EasyWifi.class) {
                if (mInstance == null) {
                    mInstance = new EasyWifi(context);
                }
            }
        }
        return mInstance;
    }


    /**
     * One callback object serves every connectByNew request, which is why connectByNew unregisters
     * it before requesting again.
     */
    @SuppressLint("NewApi")
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(@NonNull Network network) {
            super.onAvailable(network);
            FileLogger.info(TAG, "[NetworkCallback.onAvailable] wifi: " + network);
            // onAvailable can fire again for the same request, so the callback is nulled to report
            // success only once.
            if (wifiConnectCallback != null) {
                wifiConnectCallback.onSuccess(network);
                wifiConnectCallback = null;
            }
        }

        @Override
        public void onLost(@NonNull Network network) {
            super.onLost(network);
            // Unregistering a callback registered through requestNetwork also releases that
            // request, so after the network drops, a new connect call is needed.
            connectivityManager.unregisterNetworkCallback(this);
            FileLogger.info(TAG, "[NetworkCallback.onLost] wifi: " + network);
        }

        @Override
        public void onUnavailable() {
            super.onUnavailable();
            FileLogger.info(TAG, "onUnavailable");

            // Runs when the system cannot satisfy the request, turning it into a single onFailure.
            if (wifiConnectCallback != null) {
                wifiConnectCallback.onFailure();
                wifiConnectCallback = null;
            }
        }
    };

    public interface WifiConnectCallback {
        void onFailure();
        void onSuccess(@Nullable Network network);
    }

    /**
     * Holds one pending result listener; setting a new one replaces the old, and each completion
     * path nulls it after use.
     */
    private WifiConnectCallback wifiConnectCallback;

    public void setWifiConnectCallback(WifiConnectCallback callback) {
        this.wifiConnectCallback = callback;
    }


    /**
     * Builds a Wi-Fi request that drops the internet capability so a local-only network still
     * matches; the result arrives through networkCallback, not a return value.
     */
    @SuppressLint("NewApi")
    private void connectByNew(String ssid, String bssid, String wifiPsd) {
        String ssidName = ssid;
        String password = wifiPsd;
        NetworkSpecifier wifiNetworkSpecifier;
        // Assumes WPA2 when a password is given, otherwise an open network; WEP is not handled on this path.
        WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder().setSsid(ssidName);
        if (!TextUtils.isEmpty(password)) {
            builder.setWpa2Passphrase(password);
        }
        // A BSSID pins the request to one access point; MacAddress.fromString throws
        // IllegalArgumentException on a malformed value, which reaches connectWifi's caller.
        if (!TextUtils.isEmpty(bssid)) {
            builder.setBssid(MacAddress.fromString(bssid));
        }

        wifiNetworkSpecifier = builder.build();
        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(wifiNetworkSpecifier)
                .build();
        // The same callback cannot be registered twice, so any earlier registration is removed
        // first; the exception when none exists is only logged.
        try {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        connectivityManager.requestNetwork(networkRequest, networkCallback);
    }

    /**
     * Blocks the calling thread for up to about 20 seconds while polling.
     */
    private void connectByOld(VWifiInfo wifiInfo, String wifiPsd) {
        PhoneService module = DalterexSDK.getModule(PhoneService.class);
        if (module == null) {
            return;
        }
        module.netMgr.wifiHandler.connectToWifi(wifiInfo.ssid, wifiPsd);
        // testCount tracks elapsed milliseconds, not attempts: 500 ms steps up to 20_000 give at
        // most 40 polls.
        int interval = 500;
        int testCount = 0;
        int maxCount = 20_000;
        boolean isSuccess = false;
        // Poll the current Wi-Fi until it matches the target or the timeout elapses
        while (testCount < maxCount) {
            VWifiInfo wifiInfo1 =  networkMgr.getCurrWifi();
            if (wifiInfo1 != null
                    && !TextUtils.isEmpty(wifiInfo.bssid)
                    && Objects.equals(wifiInfo.bssid, wifiInfo1.bssid)) {
                FileLogger.verbose(TAG, "匹配成功1 = " + wifiInfo.bssid);
                isSuccess = true;
                break;
            }

            if (wifiInfo1 != null
                    && TextUtils.isEmpty(wifiInfo.bssid)
                    && Objects.equals(wifiInfo.ssid, wifiInfo1.ssid)) {
                FileLogger.verbose(TAG, "匹配成功2 = " + wifiInfo.ssid);
                isSuccess = true;
                break;
            }
            // Retries at 5000, 10000 and 15000 ms; 0 is excluded because connectToWifi was just
            // called.
            if (testCount > 0 && testCount % 5_000 == 0) {
                module.netMgr.wifiHandler.weakConnToWifi(wifiInfo.ssid);
            }
            ThreadUtils.sleep(interval);
            testCount += interval;
        }
        // Success passes a null Network because this path never obtains one.
        if (wifiConnectCallback != null) {
            if (isSuccess) {
                wifiConnectCallback.onSuccess(null);
            } else {
                wifiConnectCallback.onFailure();
            }
            wifiConnectCallback = null;
        }
    }



    /**
     * WEP is tested before PSK, so a string holding both yields WEP; for example
     * "[WPA2-PSK-CCMP][ESS]" maps to WPA, and WPS or anything else maps to no password.
     */
    private WifiCapability getCipherType(String capabilities) {
        if (capabilities.contains("WEP")) {
            return WifiCapability.WIFI_CIPHER_WEP;
        } else if (capabilities.contains("PSK")) {
            return WifiCapability.WIFI_CIPHER_WPA;
        } else if (capabilities.contains("WPS")) {
            return WifiCapability.WIFI_CIPHER_NO_PASS;
        } else {
            return WifiCapability.WIFI_CIPHER_NO_PASS;
        }
    }

    /**
     * True whenever a default network exists, whatever its transport or validation state.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean isNetConnected(ConnectivityManager cm) {
        boolean isConnect = false;
        Network activeNetwork = cm.getActiveNetwork();
        if (activeNetwork != null) {
            isConnect = true;
        }
        return isConnect;
    }
    /**
     * False when there is no active network or no capabilities for it; otherwise true only if that
     * network uses Wi-Fi transport.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean isWifi(ConnectivityManager cm) {
        boolean isWifi = false;
        Network activeNetwork = cm.getActiveNetwork();
        if (activeNetwork == null) {
            return isWifi;
        }
        NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (nc == null) {
            return isWifi;
        }
        if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            isWifi = true;
        } else {
            isWifi = false;
        }
        return isWifi;
    }

    /**
     * The already-connected shortcut runs only when a callback is set, comparing by BSSID when the
     * target has one and by SSID otherwise; for example, a target with an empty BSSID and SSID
     * "Lab" succeeds at once if the current SSID is "Lab".
     */
    public void connectWifi(VWifiInfo vWifiInfo, String wifiPsd, boolean isOld) {
        if (wifiConnectCallback != null) {
            VWifiInfo wifiInfo = networkMgr.getCurrWifi();
            if (wifiInfo != null) {
                if (!TextUtils.isEmpty(vWifiInfo.bssid)
                        && Objects.equals(vWifiInfo.bssid, wifiInfo.bssid)) {
                    wifiConnectCallback.onSuccess(null);
                    wifiConnectCallback = null;
                    return;
                }
                if (TextUtils.isEmpty(vWifiInfo.bssid)
                        && Objects.equals(vWifiInfo.ssid, wifiInfo.ssid)) {
                    wifiConnectCallback.onSuccess(null);
                    wifiConnectCallback = null;
                    return;
                }
            }
        }

        if (isOld) {
            connectByOld(vWifiInfo, wifiPsd);
        } else {
            // WifiNetworkSpecifier exists only from API 29 (Q), so older releases fall back to
            // polling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                connectByNew(vWifiInfo.ssid, vWifiInfo.bssid, wifiPsd);
            } else {
                connectByOld(vWifiInfo, wifiPsd);
            }
        }
    }
    /**
     * Dropping the callback first means a late onAvailable or onUnavailable reports nothing;
     * unregistering throws if nothing is registered, hence the catch.
     */
    public void onRelease() {
        wifiConnectCallback = null;
        try {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
    }

}
