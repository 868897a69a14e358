// Stand-in for the Jieli DV SDK's OnRecordListener (not served): hears a local recorder's state.
package com.jieli.lib.dv.control.player;

public interface OnRecordListener {
    void onError(int code, String msg);

    void onStateChanged(int state, String extra);
}
