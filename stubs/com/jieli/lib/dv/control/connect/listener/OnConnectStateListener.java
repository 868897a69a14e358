// Stand-in for the Jieli DV SDK's OnConnectStateListener (not served): hears the command channel's connection state.
package com.jieli.lib.dv.control.connect.listener;

public interface OnConnectStateListener {
    void onStateChanged(Integer state);
}
