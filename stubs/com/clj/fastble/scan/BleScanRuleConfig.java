/* Stand-in for the FastBle Bluetooth LE library (com.clj.fastble), which no registry serves. */
package com.clj.fastble.scan;

import java.util.UUID;

/** Which devices a scan reports, and how long it runs. */
public class BleScanRuleConfig {
    private final String[] deviceNames;
    private final boolean fuzzy;
    private final long scanTimeOut;
    private final UUID[] serviceUuids;
    private final String deviceMac;

    private BleScanRuleConfig(Builder builder) {
        this.deviceNames = builder.deviceNames;
        this.fuzzy = builder.fuzzy;
        this.scanTimeOut = builder.scanTimeOut;
        this.serviceUuids = builder.serviceUuids;
        this.deviceMac = builder.deviceMac;
    }

    public UUID[] getServiceUuids() {
        return serviceUuids;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public String[] getDeviceNames() {
        return deviceNames;
    }

    public boolean isFuzzy() {
        return fuzzy;
    }

    public long getScanTimeOut() {
        return scanTimeOut;
    }

    public static class Builder {
        private String[] deviceNames;
        private boolean fuzzy;
        private long scanTimeOut = 10000;
        private UUID[] serviceUuids;
        private String deviceMac;

        public Builder setServiceUuids(UUID[] uuids) {
            this.serviceUuids = uuids;
            return this;
        }

        public Builder setDeviceMac(String mac) {
            this.deviceMac = mac;
            return this;
        }

        public Builder setDeviceName(boolean fuzzy, String... names) {
            this.fuzzy = fuzzy;
            this.deviceNames = names;
            return this;
        }

        public Builder setScanTimeOut(long timeOut) {
            this.scanTimeOut = timeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            return new BleScanRuleConfig(this);
        }
    }
}
