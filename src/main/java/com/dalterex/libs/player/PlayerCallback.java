/*
 * Listener interface whose single method takes no arguments and returns nothing.
 */
package com.dalterex.libs.player;

public interface PlayerCallback {
    void onEvent();
}
