/*
 * Describes one device target: a session id, an API type taken from the DEV_API_TYPE_* constants,
 * an address, and control and stream ports that default to NetConfig values. SendMsg's device
 * constructor reads getInetAddress and cmdPort from it to address outgoing messages.
 */
package com.dalterex.libs.transport.model;

import app.net.config.NetConfig;

import java.net.InetAddress;

/**
 * device info
 */
public class DeviceInfo2 {


    /**
     * Plain int codes stored in devApiType; 0 is the default when none of the others applies.
     */
    public static final int DEV_API_TYPE_XX = 0;//都不是
    public static final int DEV_API_TYPE_NVT = 1;
    public static final int DEV_API_TYPE_MSTAR = 2;
    public static final int DEV_API_TYPE_HISILICON = 3;
    public static final int DEV_API_TYPE_JIELI = 4;
    public static final int DEV_API_TYPE_NELLO = 5;
    public static final int DEV_API_TYPE_ALLWIN = 6;
    public static final int DEV_API_TYPE_GOPLUS = 7;
    public static final int DEV_API_TYPE_ICATCH = 8;
    public static final int DEV_API_TYPE_LORVIVAN = 9;
    public static final int DEV_API_TYPE_VII = 10;
    public static final int DEV_API_TYPE_TUTK = 11;//TUTK

    /**
     * unique sessionId
     */
    public String session;

    /**
     * 设备接口类型，取值见 DEV_API_TYPE_* 常量，默认 DEV_API_TYPE_XX
     */
    public int devApiType = DEV_API_TYPE_XX;

    /**
     * device ip
     */
    protected InetAddress intetAddr= null;

    /**
     * control port
     */
    public int cmdPort = NetConfig.ctrlPort;

    /**
     * stream port
     */
    public int avDataPort = NetConfig.avDataPort;

    public DeviceInfo2() {
    }

    /**
     * intetAddr is protected and has no setter here, so it stays null unless a subclass or a class
     * in this package assigns it.
     */
    public InetAddress getInetAddress() {
        return intetAddr;
    }

}
