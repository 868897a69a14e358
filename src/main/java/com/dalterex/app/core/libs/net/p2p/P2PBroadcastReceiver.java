/*
 * Turns Wi-Fi Direct and Wi-Fi network broadcasts into calls on the P2PListener held in
 * p2pListener. Peer and connection details are fetched asynchronously through the WifiP2pManager
 * and Channel fields, whose callbacks then reach the same listener. All three public fields must
 * be assigned before the receiver is registered, because the branches use them without null
 * checks.
 */
package com.dalterex.app.core.libs.net.p2p;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.net.wifi.p2p.WifiP2pManager.Channel;
import android.net.wifi.p2p.WifiP2pManager.PeerListListener;

import androidx.core.content.ContextCompat;

import app.util.FileLogger;

import p2p.P2PListener;

public class P2PBroadcastReceiver extends BroadcastReceiver {

	public static final String TAG = "WiFiDirectBroadcastReceiver";
	/**
	 * Last detailed state seen in a Wi-Fi network state broadcast; only DISCONNECTED triggers the
	 * listener.
	 */
	public NetworkInfo.DetailedState detailedState;
	public WifiP2pManager manager;
	public Channel channel;
	public P2PListener p2pListener;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		FileLogger.debug(TAG, action);
		if (WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals(action)) {
			intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, -1);
		        p2pListener.onWiFiInit();    
		} else if (WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION.equals(action)) {
			// Call WifiP2pManager.requestPeers() to get a PeerListListener that is
			// called back when peers are changed
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				manager.requestPeers(channel, new PeerListListener() {
			        public void onPeersAvailable(WifiP2pDeviceList peers) {
			        	getPeerList(P2PBroadcastReceiver.this).onWiFiPeersAvailable(peers.getDeviceList());
			        }
			    });
			}
		} else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(action)) {
			// Respond to new connection or disconnections
			NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);
			// Disconnections are only logged here; the listener is told of them through the Wi-Fi
			// network state branch.
			if(networkInfo.isConnected()){
				FileLogger.info(TAG, "p2p connected.");
				// The connection info arrives later on the channel's callback and is passed to the
				// listener by onConnectionInfo.
				manager.requestConnectionInfo(channel, P2PBroadcastReceiver.this::onConnectionInfo);
			} else {
				FileLogger.info(TAG, "p2p disconnected.");
			}
		} else if (WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION.equals(action)) {
			// Respond to this device's wifi state changing
			WifiP2pDevice device = intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE);
			FileLogger.info(TAG, device.toString());
			p2pListener.onThisDeviceChanged(device);
		} else if(intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)){
			NetworkInfo netInfo = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			// A broadcast without network info leaves detailedState unchanged.
			if(netInfo != null){
				detailedState = netInfo.getDetailedState();
				if (detailedState == NetworkInfo.DetailedState.DISCONNECTED) {
					FileLogger.info(TAG, "network disconnected." + netInfo);
					p2pListener.onDisconnected();
				}
			}
		}
	}

	/**
	 * Static accessor that lets the anonymous peer listener reach the receiver's listener.
	 */
	public static P2PListener getPeerList(P2PBroadcastReceiver receiver) {
		return receiver.p2pListener;
	}
	
	private void onConnectionInfo(WifiP2pInfo info) {
        p2pListener.onConnectionInfo(info);    		
	}
}
