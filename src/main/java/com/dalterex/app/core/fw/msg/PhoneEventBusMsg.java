/*
 * Event-bus message for phone-side events, generic in its payload: battery, screen lock,
 * foreground or background switches, network changes and language change, each named by an int ID
 * placed in msgId. Both constructors forward to EventBusMsg.
 */
package com.dalterex.app.core.fw.msg;

public class PhoneEventBusMsg<T> extends EventBusMsg<T>{

    public PhoneEventBusMsg(int msgId, T param) {
        super(msgId, param);
    }

    public PhoneEventBusMsg(int msgId, String des, T param) {
        super(msgId, des, param);
    }

    public static final int  PHONE_PATTERY_CHANGE    = 0X20001;     /* 手机电池电量发生改变  */
    public static final int PHONE_SCRREN_LOCK_CHANGE = 0X20002;  /* 锁屏状态发生变化 */
    public static final int PHONE_APP_RUN_SCENE_CHANGE = 0X20003; /* 应用 场景改变，切回前台或者切换到后台 */
    public static final int PHONE_NETWORK_CHANGED   = 0X20300;   /**  手机网络状态发生变化 */
    public static final int PHONE_NETWORK_CONNECTED = 0X20301;   /**  手机网络连接*/
    public static final int PHONE_NETWORK_DISCONNECT = 0X20302;   /**  手机网络断开*/
    public static final int PHONE_MOBILE_CONNECTED = 0X20402;   /**  手机移动网络连接*/
    public static final int PHONE_WIFI_CONNECTED = 0X20401;      /**  手机WIFI网络连接*/
    public static final int PHONE_INTERNET_CONNECTED = 0X20403;      /**  手机互联网连接*/
    /**
     * Unlike the others it uses 0x10001, outside the 0x2xxxx phone range.
     */
    public static final int LANGUAGE_CHANGE = 0X10001;           /* 语言切换*/
}
