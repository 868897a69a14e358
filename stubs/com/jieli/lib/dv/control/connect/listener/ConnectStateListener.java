// Stand-in for the Jieli DV SDK's ConnectStateListener (not served): a connection state listener; the code calls nothing more on it.
package com.jieli.lib.dv.control.connect.listener;

public interface ConnectStateListener extends OnConnectStateListener {
}
