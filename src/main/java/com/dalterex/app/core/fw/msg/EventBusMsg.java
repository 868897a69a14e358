/*
 * Base message object: msgId selects the event, param carries its typed payload, des an optional
 * text and param2 an untyped extra; each constructor fills a subset, leaving the rest null.
 */
package com.dalterex.app.core.fw.msg;

public class EventBusMsg<T> {
    public int msgId;
    public T param;
    public String des;
    public Object param2;

    public EventBusMsg(int msgId, T param) {
        this.msgId = msgId;
        this.param = param;
    }

    public EventBusMsg(int msgId, T param, Object param2) {
        this.msgId = msgId;
        this.param = param;
        this.param2 = param2;
    }

    public EventBusMsg(int msgId, String des, T param) {
        this.msgId = msgId;
        this.des = des;
        this.param = param;
    }
}
