/*
 * Plain holder for whether Wi-Fi is switched on and for the current WifiInfo, which may stay null.
 */
package com.dalterex.app.core.modules.base.model;

import android.net.wifi.WifiInfo;

/**
 * WIFI相关数据
 */
public class NetworkWiFiInfo {
	
	/**
	 * WIFI是否打开
	 */
	public boolean isWifiEnable = false;
	
	/**
	 * WIFI信息
	 */
	public WifiInfo wifiInfo = null;

	@Override
	public String toString() {
		return "VNetworkInfo [isWifiEnable=" + isWifiEnable + ", wifiInfo="
				+ wifiInfo + "]";
	}
}
