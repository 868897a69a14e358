/*
 * Turns Wi-Fi and connectivity broadcasts into EventBus messages and asks WifiHandler to recheck
 * internet reachability. The constructor builds intentFilter with the three actions handled here,
 * and the owner registers the receiver with that filter. Scan-result broadcasts are only logged.
 * Network-state broadcasts post the connected SSID or a disconnect message. Connectivity
 * broadcasts log the mobile and Wi-Fi state and post a message when only mobile data is up.
 * curWifiState holds the detailed state from the latest network-state broadcast.
 */
package com.dalterex.app.core.modules.base.model;

import org.greenrobot.eventbus.EventBus;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.util.FileLogger;

import com.dalterex.app.core.fw.msg.PhoneEventBusMsg;
import com.dalterex.app.core.modules.base.handler.WifiHandler;

import app.share.StringUtils;


/**
 * 监听wifi状态
 */
public class WifiReceiver extends BroadcastReceiver {
	private static final String 			TAG = "WifiReceiver";
	private NetworkInfo.DetailedState 		curWifiState;
	private ConnectivityManager 			netConnMgr;
	private WifiManager 					wifiMgr;								// WiFi管理
	private WifiHandler 					wifiHandler;
	/** The actions this receiver handles; its owner registers it with this filter. */
	public final IntentFilter				intentFilter;
	
	public WifiReceiver(ConnectivityManager netConnMgr, WifiManager wifiMgr,
						WifiHandler wifiHandler) {
		this.netConnMgr = netConnMgr;
		this.wifiMgr = wifiMgr;
		this.wifiHandler = wifiHandler;

		intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);	// 用来判断热点列表是否扫描完成并可以获取最新的热点列表
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);	// 用来判断WIFI连接状态的变换
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		FileLogger.debug(TAG, "BroadcastReceiver intent.getAction():"+intent.getAction());
		// 有新的设备列表出来
		if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {

			FileLogger.verbose(TAG, "BroadcastReceiver wifiStateRecv action:SCAN_RESULTS_AVAILABLE_ACTION");

		} else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) { // wifi连接状态改变响应
			// A broadcast without network info returns here, so neither the reachability recheck
			// nor any message happens for it.
			NetworkInfo netInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			if (netInfo == null) {
				return;
			}
			curWifiState = netInfo.getDetailedState();
			FileLogger.info(TAG, "BroadcastReceiver wifiStateRecv action:NETWORK_STATE_CHANGED_ACTION: " + curWifiState
					+ " isConnected():" + netInfo.isConnected() + " name:"
					+ netInfo.getExtraInfo());

            // Only CONNECTED and DISCONNECTED act; other detailed states, such as connecting or
            // authenticating, are only logged.
            switch (curWifiState) {
                case CONNECTED:
                    // 检测网络是否可联网
                    wifiHandler.checkInteretNetwork();
                    // The SSID comes from WifiManager's current connection, not from the broadcast
                    // extras.
                    WifiInfo connectionInfo = wifiMgr.getConnectionInfo();
                    if (connectionInfo != null) {
                        String connected_ssid = StringUtils.trimQuotes(connectionInfo.getSSID());
                        // The platform reports a placeholder containing "unknown" when the SSID
                        // can't be read, so a blank SSID or that placeholder posts nothing.
                        if (!StringUtils.isBlank(connected_ssid) && !connected_ssid.contains("unknown")) {
                            PhoneEventBusMsg<String> curSsidMsg = new PhoneEventBusMsg<String>(PhoneEventBusMsg.PHONE_WIFI_CONNECTED, connected_ssid);
                            EventBus.getDefault().post(curSsidMsg);
                        }
                    }

                    break;
                case DISCONNECTED:
                    // 检测网络是否可联网
                    wifiHandler.checkInteretNetwork();
                    // Posts FALSE under code PHONE_NETWORK_DISCONNECT on every Wi-Fi disconnect.
                    PhoneEventBusMsg<Boolean> axisMsg = new PhoneEventBusMsg<Boolean>(PhoneEventBusMsg.PHONE_NETWORK_DISCONNECT, Boolean.FALSE);
                    EventBus.getDefault().post(axisMsg);
                    break;
			}

		} else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) { // wifi连接状态改变响应
			// getNetworkInfo returns null for a network type the device lacks, which is why each
			// info is checked before it is logged.
			NetworkInfo info1 = netConnMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo info2 = netConnMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			// Builds a multi-line dump for the verbose log only; nothing else reads it.
			StringBuilder sb  = new StringBuilder();
			sb.append("\n");
			sb.append("REASON:"+intent.getStringExtra(ConnectivityManager.EXTRA_REASON)).append(
					" INFO:"+intent.getStringExtra(ConnectivityManager.EXTRA_EXTRA_INFO));
			sb.append("\n");
			if (info1 != null) {
				sb.append("gprs-Network: isConnected:"+info1.isConnected()+" isAvailable:"+info1.isAvailable()+" getExtraInfo:"
						+ info1.getExtraInfo()+ " getDetailedState:"+info1.getDetailedState());
				sb.append("\n");
			}
			if (info2 != null) {
				sb.append("wifi-Network: isConnected:"+info2.isConnected()+" isAvailable:"+info2.isAvailable()+" getExtraInfo:"
						+ info2.getExtraInfo()+ " getDetailedState:"+info2.getDetailedState());
				sb.append("\n");
			}

			FileLogger.verbose(TAG, "BroadcastReceiver wifiStateRecv action:CONNECTIVITY_ACTION "+sb);
			// Posts code PHONE_MOBILE_CONNECTED only when mobile data is connected and Wi-Fi is not; both infos
			// must be present.
			if (info2 != null && info1 != null && info1.isConnected() && !info2.isConnected()) {
				// The payload is always FALSE, so subscribers can tell this case only by the
				// message code.
				PhoneEventBusMsg<Boolean> axisMsg = new PhoneEventBusMsg<Boolean>(PhoneEventBusMsg.PHONE_MOBILE_CONNECTED, Boolean.FALSE);
				EventBus.getDefault().post(axisMsg);
			}
		}
	}
}
