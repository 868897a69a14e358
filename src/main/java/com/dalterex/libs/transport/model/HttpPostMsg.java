/*
 * Outgoing message addressed to a device's control address and port, whose method defaults to
 * NetConfig.HTTP_METHOD_POST.
 */
package com.dalterex.libs.transport.model;

import app.net.config.NetConfig;

public class HttpPostMsg extends SendMsg {

    public int method = NetConfig.HTTP_METHOD_POST;

    public HttpPostMsg(DeviceInfo2 deviceInfo) {
        super(deviceInfo);
    }
}
