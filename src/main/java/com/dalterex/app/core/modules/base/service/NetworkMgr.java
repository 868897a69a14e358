/*
 * Tracks the phone's Wi-Fi and cellular networks and decides which one the whole process sends its
 * traffic through. init fetches the system services, registers the Wi-Fi receiver and calls
 * requestNetwork, so it must run before any other method that uses netConnMgr or wifiMgr. Two
 * MyNetworkCallback instances write the current Network handles into the shared networkConfig and
 * post PHONE_NETWORK_CHANGED on EventBus after each change. For Wi-Fi, a background task first
 * probes whether that network reaches the internet. switchToPriorityNetwork then uses
 * networkConfig to bind or unbind the process, turn the camera heartbeat on or off, and set
 * curBindNetwork, which isBindDevNetwork reads.
 */
package com.dalterex.app.core.modules.base.service;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import app.util.FileLogger;
import app.util.NamedTask;

import app.camera.device.SocUtils;

import com.dalterex.app.core.fw.msg.PhoneEventBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.handler.WifiHandler;
import com.dalterex.app.core.modules.base.model.NetworkConfig;
import com.dalterex.app.core.modules.base.model.VWifiInfo;
import com.dalterex.app.core.modules.base.model.WifiReceiver;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;

import app.share.StringUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;



public class NetworkMgr extends AbsMgr{
    private static final String TAG = "NetworkMgr";
    public Context context;
    private ConnectivityManager.NetworkCallback wifiNetWorkCallback;
    private ConnectivityManager.NetworkCallback cellularNetworkCallback;
    public ConnectivityManager netConnMgr;
    private WifiManager wifiMgr;
    public WifiHandler wifiHandler;
    public PhoneService phoneService;
    public final static int NETWORK_TYPE_UNKNOWN = -1;
    public final static int NETWORK_TYPE_CELLULAR = 1;//手机数据流量
    public final static int NETWORK_TYPE_WIFI = 2;//有网络的WIFI，不连接设备
    public final static int NETWORK_TYPE_DEV_WIFI = 3;//设备的WIFI
    public final static int NETWORK_TYPE_INTERNET_WIFI = 4;//有网络的wifi

    /**
     * Label for the current process binding. switchToPriorityNetwork sets it, and requestNetwork
     * resets it to UNKNOWN. onLost also resets it to UNKNOWN, but only when the label matches the
     * transport that was lost.
     */
    private int curBindNetwork = NETWORK_TYPE_UNKNOWN;
    /**
     * Single shared holder of the Wi-Fi and cellular handles and the internet flag. The callbacks,
     * including the Wi-Fi probe thread, write to it, and the same instance is posted in every
     * event and returned by getConfig.
     */
    private final NetworkConfig networkConfig = new NetworkConfig();
    public NetworkMgr(PhoneService phoneService, Context context) {
        this.phoneService = phoneService;
        this.context = context;
    }
    @Override
    public void init() {
        // The services must be fetched first because WifiHandler, WifiReceiver and requestNetwork
        // all use them.
        netConnMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiMgr = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        wifiHandler = new WifiHandler(this,wifiMgr,netConnMgr);
        // Wi-Fi connects and disconnects become the app's events through the receiver of this handler.
        WifiReceiver wifiReceiver = new WifiReceiver(netConnMgr, wifiMgr, wifiHandler);
        ContextCompat.registerReceiver(context, wifiReceiver, wifiReceiver.intentFilter, ContextCompat.RECEIVER_EXPORTED);
        requestNetwork();

    }
    @Override
    public void destroy() {

    }


    /**
     * 检查手机当前（蜂窝或wifi）网络是否可上网
     */
    public boolean checkCurNetworkLink() {
        // Tries the two probe URLs in order and returns true on the first HTTP 200. A non-200
        // reply or any exception moves on to the next URL, and the method returns false when both
        // fail. The connection follows the process binding, so its result depends on
        // switchToPriorityNetwork. With 1 s connect and 3 s read timeouts, one URL can take about
        // 4 s. On the main thread Android throws NetworkOnMainThreadException, which the catch
        // swallows, so the result there is false.
        ArrayList<String> chcekUrls = new ArrayList();
        chcekUrls.add("http://www.baidu.com");
        chcekUrls.add("http://www.google.com");
        for(String checkUrl : chcekUrls) {
            boolean isSuccess = false;
            try {
                URL url = new URL(checkUrl);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setConnectTimeout(1000);
                httpURLConnection.setReadTimeout(3000);
                int responsecode = httpURLConnection.getResponseCode();
                if (responsecode == HttpURLConnection.HTTP_OK) {
                    isSuccess = true;
                } else {
                    isSuccess = false;
                }
                if(isSuccess) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean retryNetworkLink(Network network) {
        if (network == null) {
            return false;
        }
        ArrayList<String> chcekUrls = new ArrayList();
        chcekUrls.add("http://www.baidu.com");
        chcekUrls.add("http://www.google.com");
        for(String checkUrl : chcekUrls) {
            boolean isSuccess = false;
            try {
                URL url = new URL(checkUrl);
                HttpURLConnection httpURLConnection = (HttpURLConnection) network.openConnection(url);
                httpURLConnection.setConnectTimeout(1000);
                httpURLConnection.setReadTimeout(3000);
                int responsecode = httpURLConnection.getResponseCode();
                if (responsecode == HttpURLConnection.HTTP_OK) {
                    isSuccess = true;
                } else {
                    isSuccess = false;
                }
                if(isSuccess) {
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }
    /**
     * 获取当前链接到的 wifi 信息
     */
    public VWifiInfo getCurrWifi() {
        // Returns null only when WifiManager itself returns no connection info. Otherwise it wraps
        // whatever info exists, even when no network is connected.
        WifiInfo conWifi = wifiMgr.getConnectionInfo();
        if (conWifi != null) {
            return new VWifiInfo(conWifi);
        } else {
            return null;
        }
    }
    public @androidx.annotation.NonNull String getValidConnectedSsid() {
        WifiInfo conWifi = wifiMgr.getConnectionInfo();
        if (conWifi != null) {
            // Strips the surrounding quotes Android puts on SSIDs, so "\"Cam01\"" becomes Cam01.
            String connSsid = StringUtils.trimQuotes(conWifi.getSSID());
            // Android reports "<unknown ssid>" when the SSID is unavailable. Such values fall
            // through to "", so callers can test for an empty string instead of null.
            if(!connSsid.contains("unknown")) {
                return connSsid;
            }
        }
        return "";
    }


    public void requestNetwork() {
        // Clears stale handles and the binding label before re-registering, because the callbacks
        // for the new requests will fill them in again.
        networkConfig.resetNetWork();
        curBindNetwork = NETWORK_TYPE_UNKNOWN;
        // The callbacks are created once and reused because unregistering needs the same
        // instances. On the first call they are not yet registered, so the unregister throws and
        // the catch only logs it.
        if(wifiNetWorkCallback==null) {
            wifiNetWorkCallback = new MyNetworkCallback(NETWORK_TYPE_WIFI);
            cellularNetworkCallback = new MyNetworkCallback(NETWORK_TYPE_CELLULAR);
        }
        try {
            netConnMgr.unregisterNetworkCallback(wifiNetWorkCallback);
            netConnMgr.unregisterNetworkCallback(cellularNetworkCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            NetworkRequest.Builder wifiNetWorkBuilder = new NetworkRequest.Builder();
            //wifi网路
            wifiNetWorkBuilder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            //去掉NET_CAPABILITY_INTERNET，不要求能访问公网
            wifiNetWorkBuilder.removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            wifiNetWorkBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED);
            wifiNetWorkBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED);
            // requestNetwork asks the system to bring up and keep a matching network. onAvailable
            // and onLost on wifiNetWorkCallback then report it, including Wi-Fi without internet
            // such as a camera's own access point.
            netConnMgr.requestNetwork(wifiNetWorkBuilder.build(), wifiNetWorkCallback);

            NetworkRequest.Builder phoneNetWorkBuilder = new NetworkRequest.Builder();
            //蜂窝网路
            phoneNetWorkBuilder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            phoneNetWorkBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);

            // Only cellular networks that report internet capability match, which is why the
            // cellular callback posts its event without probing.
            netConnMgr.requestNetwork(phoneNetWorkBuilder.build(), cellularNetworkCallback);
            FileLogger.verbose(TAG, "request Phone Network...");
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
    }
    /**
     * With heartbeat on and a known Wi-Fi, the process binds to that Wi-Fi. The label becomes
     * INTERNET_WIFI when the probe succeeded, or DEV_WIFI with the camera heartbeat enabled when
     * it did not. Example: Wi-Fi present and isInternetWifi false gives DEV_WIFI, and
     * isBindDevNetwork returns true. With heartbeat on and no Wi-Fi, the process is unbound and
     * the label is UNKNOWN.
     */
    public void switchToPriorityNetwork(boolean isOpenHearbeat) {
        if(isOpenHearbeat) {
            if (networkConfig.wifi != null) {
                netConnMgr.bindProcessToNetwork(networkConfig.wifi);
                FileLogger.info(TAG, "bind network wifi type: " + networkConfig.wifi);
                if (networkConfig.isInternetWifi) {
                    curBindNetwork = NETWORK_TYPE_INTERNET_WIFI;//有网络的wifi
                } else {
                    curBindNetwork = NETWORK_TYPE_DEV_WIFI;
                    CameraService cameraService = DalterexSDK.getModule(CameraService.class);
                    cameraService.setHearbeatEnable(true);
                }
            } else {
                netConnMgr.bindProcessToNetwork(null);
                curBindNetwork = NETWORK_TYPE_UNKNOWN;
                FileLogger.info(TAG, "bind network clear: " + curBindNetwork);
            }
        } else {
            // With heartbeat off, the heartbeat is disabled and the process is always unbound so
            // traffic follows the system default. Only the label differs, INTERNET_WIFI or
            // CELLULAR, depending on the last Wi-Fi probe.
            CameraService cameraService = DalterexSDK.getModule(CameraService.class);
            cameraService.setHearbeatEnable(false);
            if(networkConfig.isInternetWifi) {
                netConnMgr.bindProcessToNetwork(null);
                FileLogger.info(TAG, "bind network internet wifi type: " + networkConfig.wifi);
                curBindNetwork = NETWORK_TYPE_INTERNET_WIFI;//有网络的wifi
            } else {
                netConnMgr.bindProcessToNetwork(null);
                FileLogger.info(TAG, "bind network cellular type: " + networkConfig.cellular);
                curBindNetwork = NETWORK_TYPE_CELLULAR;
            }
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public class MyNetworkCallback extends ConnectivityManager.NetworkCallback {
        private final int type;

        public MyNetworkCallback(int type) {
            super();
            this.type = type;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onAvailable(@androidx.annotation.NonNull Network network) {
            super.onAvailable(network);
            // Only logged, to show which thread ConnectivityManager delivers the callback on.
            boolean isMainThread = (Looper.myLooper() == Looper.getMainLooper());
            String typeStr = (type == NETWORK_TYPE_CELLULAR?"cellular":"wifi");
            FileLogger.info(TAG, "[MyNetworkCallback.onAvailable] type: "+typeStr+",network "+ network+"  "+isMainThread);
            switch (type) {
                case NETWORK_TYPE_WIFI: {
                    networkConfig.wifi = network;
                    // The probe makes blocking HTTP calls, so it runs on a NamedTask thread. The
                    // event is posted after isInternetWifi is set, so listeners see the final
                    // flag. The null check gives false if onLost cleared wifi while the probe was
                    // running.
                    new NamedTask("retry_wifi_network_link") {
                        @Override
                        public void vrun() {
                            networkConfig.isInternetWifi = retryNetworkLink(networkConfig.wifi) && (networkConfig.wifi != null);
                            EventBus.getDefault().post(new PhoneEventBusMsg(PhoneEventBusMsg.PHONE_NETWORK_CHANGED, networkConfig));
                        }
                    }.start();
                    break;
                }
                case NETWORK_TYPE_CELLULAR: {
                    networkConfig.cellular = network;
                    EventBus.getDefault().post(new PhoneEventBusMsg(PhoneEventBusMsg.PHONE_NETWORK_CHANGED, networkConfig));
                    break;
                }
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onLost(Network network) {
            super.onLost(network);
            String typeStr = (type == NETWORK_TYPE_CELLULAR?"cellular":"wifi");
            FileLogger.info(TAG, "[MyNetworkCallback.onLost] type: "+typeStr +" "+ network);
            switch (type) {
                case NETWORK_TYPE_WIFI: {
                    networkConfig.wifi = null;
                    networkConfig.isInternetWifi = false;
                    // Any Wi-Fi label, whether plain, device or internet, loses its meaning once
                    // the Wi-Fi is gone.
                    if (curBindNetwork == NETWORK_TYPE_WIFI || curBindNetwork == NETWORK_TYPE_DEV_WIFI || curBindNetwork == NETWORK_TYPE_INTERNET_WIFI) {
                        curBindNetwork = NETWORK_TYPE_UNKNOWN;
                    }
                    // When SocUtils.isSpecialPhone is true, the lost Wi-Fi only updates state and
                    // posts the event. Otherwise the current camera device is also disconnected
                    // and the binding is switched.
                    boolean isSupportPhone = SocUtils.isSpecialPhone();
                    if(!isSupportPhone) {
                        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
                        if (cameraService != null) {
                            Device curDev = cameraService.curConnectedDevice;
                            if(curDev != null) {
                                cameraService.deviceDisconnect(curDev);
                            }
                        }
                        // isInternetWifi was just set to false, so this unbinds the process,
                        // disables the heartbeat and labels the binding CELLULAR.
                        switchToPriorityNetwork(false);
                    }
                    EventBus.getDefault().post(new PhoneEventBusMsg(PhoneEventBusMsg.PHONE_NETWORK_CHANGED, networkConfig));

                    break;
                }
                case NETWORK_TYPE_CELLULAR: {
                    networkConfig.cellular = null;
                    if (curBindNetwork == NETWORK_TYPE_CELLULAR) {
                        curBindNetwork = NETWORK_TYPE_UNKNOWN;
                    }
                    EventBus.getDefault().post(new PhoneEventBusMsg(PhoneEventBusMsg.PHONE_NETWORK_CHANGED, networkConfig));
                    break;
                }
            }
        }
    }
    public NetworkConfig getConfig() {
        return networkConfig;
    }

    /**
     * 是否已经绑定的设备的网络
     */
    public boolean isBindDevNetwork() {
        // True only between a switchToPriorityNetwork(true) call that found a non-internet Wi-Fi
        // and the next Wi-Fi loss, switch call or requestNetwork.
        return this.curBindNetwork==NETWORK_TYPE_DEV_WIFI;
    }

    /**
     * wifi是否已打开
     */
    public boolean isOpenWifi() {
        return (wifiMgr.getWifiState() == WifiManager.WIFI_STATE_ENABLED);
    }

    /**
     * wifi是否连上
     */
    public boolean isWifiConnected() {
        // Reflects the request callback's view, not WifiManager's, so it stays false until
        // onAvailable fires for the Wi-Fi request.
        return (networkConfig.wifi != null);
    }

    /**
     * 是否能够上网(走网络包)
     */
    public boolean checkInternetLink() {
        // Blocking probe over the process's current binding, with the same threading rules as
        // checkCurNetworkLink.
        return checkCurNetworkLink();
    }
}
