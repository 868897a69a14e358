/*
 * Callback that receives one broadcast, passed as a String, through onMsg.
 */
package com.dalterex.app.core.fw.msg;

public interface IBroadcastListener {
    public void onMsg(String intent);
}
