/* Stand-in for the FastBle Bluetooth LE library (com.clj.fastble), which no registry serves. */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

/** Outcome of an MTU request. */
public abstract class BleMtuChangedCallback {
    public abstract void onSetMTUFailure(BleException exception);

    public abstract void onMtuChanged(int mtu);
}
