/*
 * Event-bus message for configuration events with an untyped Object payload; the only ID defined
 * asks for a web reload.
 */
package com.dalterex.app.core.fw.msg;

public class ConfigEBusMsg extends EventBusMsg<Object> {
    public ConfigEBusMsg(int msgId, Object param) {
        super(msgId, param);
    }

    public ConfigEBusMsg(int msgId, String des, Object param) {
        super(msgId, des, param);
    }

    public static final int WEB_RELOAD          = 0x01; /**web重新加载*/

}
