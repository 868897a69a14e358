/*
 * Event-bus message for account events, generic in its payload, with int IDs for login, logout,
 * registration, account deletion, push token upload and user info refresh; both constructors
 * forward to EventBusMsg, only the first setting des.
 */
package com.dalterex.app.core.fw.msg;

public class UserEBusMsg<T> extends EventBusMsg<T>{

    public UserEBusMsg(int msgId, String des, T param) {
        super(msgId, des, param);
    }

    public UserEBusMsg(int msgId, T param) {
        super(msgId, param);
    }

    public static final int USER_LOGIN   = 0x50001;    /**用户登录*/
    public static final int USER_LOGOUT = 0x50002;     /**用户退出登录*/
    public static final int USER_REGISTER = 0X50101; /**注册账号成功*/
    public static final int USER_DELETE   = 0X50102; /**删除用户账号*/
    public static final int USER_PUSH_TOKEN = 0X50103; /**推送Token上传成功*/
    public static final int USER_INFO_REFRESH = 0X50104; /**用户信息刷新*/

}
