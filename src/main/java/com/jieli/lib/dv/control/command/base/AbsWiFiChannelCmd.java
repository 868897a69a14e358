/*
 * Base for Wi-Fi channel commands; it passes topic and operation to BaseCmd and defines band codes
 * 0 (2.4 GHz) and 1 (5 GHz).
 */
package com.jieli.lib.dv.control.command.base;

/**
 * 获取/设置wiFi信道
 *
 */
public abstract class AbsWiFiChannelCmd extends BaseCmd {
    public static final int WIFI_CHANNEL_2_4G = 0;
    public static final int WIFI_CHANNEL_5G = 1;

    public AbsWiFiChannelCmd(String topic, String operation) {
        super(topic, operation);
    }
}
