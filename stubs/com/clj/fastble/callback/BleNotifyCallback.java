/* Stand-in for the FastBle Bluetooth LE library (com.clj.fastble), which no registry serves. */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

/** Notifications of one characteristic. */
public abstract class BleNotifyCallback {
    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
