package p2p;

import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pInfo;

import java.util.Collection;

/**
 * Wi-Fi Direct events as P2PBroadcastReceiver reports them.
 */
public interface P2PListener {
    void onWiFiInit();

    void onWiFiPeersAvailable(Collection<WifiP2pDevice> peers);

    void onThisDeviceChanged(WifiP2pDevice device);

    void onDisconnected();

    void onConnectionInfo(WifiP2pInfo info);
}
