/*
 * Tracks the Wi-Fi and cellular Network handles and whether Wi-Fi should carry internet traffic.
 */
package com.dalterex.app.core.modules.base.model;

import android.net.Network;

public class NetworkConfig {
    public boolean isInternetWifi = false;

    public Network wifi;
    public Network cellular;

    /**
     * 获取当前可用的internetNetwork
     */
    public Network getInternetNetwork() {
        // Wi-Fi is returned only when flagged for internet and present; otherwise cellular is
        // used, else null. An unflagged Wi-Fi is never returned.
        if(isInternetWifi && wifi != null) {
            return wifi;
        }

        if(cellular != null) {
            return cellular;
        }

        return null;
    }

    public void resetNetWork() {
        wifi = null;
        cellular = null;
        isInternetWifi = false;
    }
}
