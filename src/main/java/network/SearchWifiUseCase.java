/*
 * Scans for nearby Wi-Fi networks and delivers one filtered list, strongest signal first, to a
 * one-shot callback. The constructor registers a receiver for scan-result broadcasts. scan stores
 * the callback and asks WifiManager to start a scan, and the receiver builds the list when results
 * arrive. Optional SSID filters narrow the list. cancel clears the callback and unregisters the
 * receiver.
 */
package network;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.util.FileLogger;
import app.util2.CollectionUtils;
import app.functional.ValueCallback2;
import app.media3.BaseTask;

import com.dalterex.app.core.modules.base.model.VWifiInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 搜索当前所有可用 Wifi
 */
public class SearchWifiUseCase extends BaseTask<List<VWifiInfo>> {

    private final Context context;
    private final WifiManager wifiManager;

    private ValueCallback2<List<VWifiInfo>> callback;
    private final List<String> ssidFilters = new ArrayList<>();

    public SearchWifiUseCase(Context context) {
        this.context = context;
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // The receiver is registered once here and removed only in cancel. The scanReceiver field
        // is already set here, because field initializers run before the constructor body.
        ContextCompat.registerReceiver(context, scanReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED);
    }

    @SuppressLint("MissingPermission")
    private final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (cancelled) {
                return;
            }

            boolean success = intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false);
            List<ScanResult> scanResults = wifiManager.getScanResults();
            FileLogger.error("SearchWifiUseCase", "onReceive: " + scanResults.size() + " " + success);
            // With no results the callback is left pending, so a later broadcast can still deliver
            // a list.
            if (CollectionUtils.isEmpty(scanResults)) {
                return;
            }

            // 对扫描结果按照信号强度由强到弱排列
            Collections.sort(scanResults, (o1, o2) -> o2.level - o1.level);
            List<VWifiInfo> wifiList = new ArrayList<>();
            // The order comes from the sort above. Levels -40 and -70 compare as -70 - (-40) =
            // -30, so the -40 network is added first.
            for (ScanResult scanResult : scanResults) {
                if (TextUtils.isEmpty(scanResult.SSID) || TextUtils.isEmpty(scanResult.BSSID)) {
                    continue;
                }
                // Both sides are lowercased, so filter "Cam" and SSID "CAM_01" are compared as
                // "cam" and "cam_01". An empty filter list keeps every network that has an SSID
                // and a BSSID.
                if (ssidFilters.isEmpty() || CollectionUtils.startsWithAny(ssidFilters, scanResult.SSID.toLowerCase())) {
                    wifiList.add(new VWifiInfo(scanResult));
                }
            }

            if (callback != null) {
                callback.invoke(wifiList);
                // Clearing the callback makes delivery one-shot: later broadcasts are ignored
                // until scan sets a new callback.
                callback = null;
            }
        }
    };

    @Override
    public void cancel() {
        super.cancel();
        callback = null;
        context.unregisterReceiver(scanReceiver);
    }

    public void scan(ValueCallback2<List<VWifiInfo>> callback) {
        if (cancelled) {
            return;
        }

        this.callback = callback;
        boolean success = wifiManager.startScan();
        // A refused scan is only logged. The callback stays set and is answered by the next
        // results broadcast, if one arrives.
        if (!success) {
            FileLogger.error("SearchWifiUseCase", "扫描失败");
        }
    }

    /**
     * 设置一些关键字用于搜索，不区分大小写
     */
    public void setSsidFilters(String ... ssidFilters) {
        // Each call replaces the earlier filters. A null array leaves the list empty, which turns
        // filtering off.
        this.ssidFilters.clear();
        if (ssidFilters != null) {
            for (String filter : ssidFilters) {
                this.ssidFilters.add(filter.toLowerCase());
            }
        }
    }
}
