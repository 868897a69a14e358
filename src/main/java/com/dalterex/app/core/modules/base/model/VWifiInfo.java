/*
 * Wraps one Wi-Fi network built from a saved configuration, the live connection or a scan result,
 * with surrounding quotes trimmed from the SSID and BSSID. Equality and hash code depend only on
 * the BSSID, so two entries with the same BSSID but different SSIDs count as one in sets and maps.
 * Sorting with compareTo goes by SSID, ignoring case. Only the WifiInfo and ScanResult
 * constructors set rssi, which getRssiLevel turns into a bucket index.
 */
package com.dalterex.app.core.modules.base.model;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;

import androidx.annotation.Nullable;

import app.share.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class VWifiInfo implements Comparable<VWifiInfo>, Serializable {
    public String 			ssid = "";
    public String 			bssid = "";
    public String 			password = "1234567890";
    @Nullable
    public ScanResult 		scanResult;
    public ArrayList<String> repeatSsidList;
    private int 	   		rssi;

    public VWifiInfo(WifiConfiguration cfg) {
        this.ssid = StringUtils.trimQuotes(cfg.SSID);
        this.bssid = StringUtils.trimQuotes(cfg.BSSID);
    }

    public VWifiInfo(String ssid, String bssid) {
        this.ssid = ssid;
        this.bssid = bssid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VWifiInfo vWifiInfo = (VWifiInfo) o;
        return bssid != null ? bssid.equals(vWifiInfo.bssid) : vWifiInfo.bssid == null;
    }

    /**
     * Splits the range from -126 upward into levelNum buckets of width 326/levelNum and returns
     * the first bucket whose upper bound is above rssi. For levelNum 4, perRssi is 81 and the
     * bounds are -126, -45, 36 and 117, so rssi -60 gives 1 and -30 gives 2. levelNum must be
     * positive, because zero makes the division throw ArithmeticException.
     */
    public int getRssiLevel(int levelNum) {
        int perRssi = 326 / levelNum;
        for (int i = 0; i < levelNum; i++) {
            if (rssi < (-126 + i * perRssi)) {
                return i;
            }
        }
        return levelNum - 1;
    }

    @Override
    public int compareTo(VWifiInfo wifiInfo) {
        // An argument that is null or has a null BSSID sorts before this entry. A null SSID on
        // this entry sorts it first. Otherwise the case-insensitive SSID comparison is reduced to
        // -1, 0 or 1.
        if (wifiInfo == null || wifiInfo.bssid == null) {
            return 1;
        }
        if (ssid == null) {
            return -1;
        }
        int cmp = ssid.compareToIgnoreCase(wifiInfo.ssid);
        return cmp > 0 ? 1 : cmp < 0 ? -1	: cmp;
    }

    public VWifiInfo(WifiInfo info) {
        this.ssid = StringUtils.trimQuotes(info.getSSID());
        this.bssid = StringUtils.trimQuotes(info.getBSSID());
        rssi = info.getRssi();
    }

    public VWifiInfo(ScanResult scanResult) {
        this.scanResult = scanResult;
        this.ssid = StringUtils.trimQuotes(scanResult.SSID);
        bssid = StringUtils.trimQuotes(scanResult.BSSID);
        rssi = scanResult.level;
    }

    @Override
    public int hashCode() {
        return (bssid != null ? bssid.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "VWifiInfo{" +
                "ssid='" + ssid + '\'' +
                ", bssid='" + bssid + '\'' +
                ", password='" + password + '\'' +
                ", repeatSsidList=" + repeatSsidList +
                '}';
    }
}
