package com.dalterex.app.core.modules.base.handler;

import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import org.greenrobot.eventbus.EventBus;

import app.util.FileLogger;
import app.util.NamedTask;

import com.dalterex.app.core.fw.msg.PhoneEventBusMsg;
import com.dalterex.app.core.modules.base.service.NetworkMgr;

import java.util.List;

/**
 * Wi-Fi actions of NetworkMgr: scanning, joining a network by the legacy WifiManager calls, and
 * re-checking whether the current Wi-Fi reaches the internet.
 */
public class WifiHandler {
    private static final String TAG = "WifiHandler";

    private final NetworkMgr networkMgr;
    private final WifiManager wifiMgr;

    public WifiHandler(NetworkMgr networkMgr, WifiManager wifiMgr, ConnectivityManager netConnMgr) {
        this.networkMgr = networkMgr;
        this.wifiMgr = wifiMgr;
    }

    public boolean checkWifiIsEnable() {
        return wifiMgr.isWifiEnabled();
    }

    /** Starts a scan, first switching Wi-Fi on when enableFirst is set and it is off. */
    public void scanWifi(boolean enableFirst) {
        if (enableFirst && !wifiMgr.isWifiEnabled()) {
            wifiMgr.setWifiEnabled(true);
        }
        wifiMgr.startScan();
    }

    /**
     * Checks off the calling thread whether the current Wi-Fi reaches the internet and posts the
     * updated network config, as NetworkMgr does when a network comes or goes.
     */
    public void checkInteretNetwork() {
        new NamedTask("check_internet_network") {
            @Override
            public void vrun() {
                boolean linked = networkMgr.checkInternetLink();
                networkMgr.getConfig().isInternetWifi = linked && networkMgr.isWifiConnected();
                FileLogger.info(TAG, "internet link:" + linked);
                EventBus.getDefault().post(new PhoneEventBusMsg(PhoneEventBusMsg.PHONE_NETWORK_CHANGED, networkMgr.getConfig()));
            }
        }.start();
    }

    /** Adds (or updates) the network and switches to it, away from the others. */
    public void connectToWifi(String ssid, String password) {
        WifiConfiguration config = findConfig(ssid);
        boolean isNew = config == null;
        if (isNew) {
            config = new WifiConfiguration();
            config.SSID = quote(ssid);
        }
        if (password == null || password.isEmpty()) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = quote(password);
        }
        int netId = isNew ? wifiMgr.addNetwork(config) : wifiMgr.updateNetwork(config);
        if (netId == -1 && !isNew) {
            netId = config.networkId;
        }
        FileLogger.info(TAG, "connect to " + ssid + " netId:" + netId);
        if (netId != -1) {
            wifiMgr.enableNetwork(netId, true);
            wifiMgr.reconnect();
        }
    }

    /** Nudges a join to an already configured network without disabling the others. */
    public void weakConnToWifi(String ssid) {
        WifiConfiguration config = findConfig(ssid);
        if (config != null) {
            wifiMgr.enableNetwork(config.networkId, false);
            wifiMgr.reconnect();
        }
    }

    private WifiConfiguration findConfig(String ssid) {
        List<WifiConfiguration> configs = wifiMgr.getConfiguredNetworks();
        if (configs == null) {
            return null;
        }
        String quoted = quote(ssid);
        for (WifiConfiguration c : configs) {
            if (quoted.equals(c.SSID)) {
                return c;
            }
        }
        return null;
    }

    private static String quote(String s) {
        return "\"" + s + "\"";
    }
}
