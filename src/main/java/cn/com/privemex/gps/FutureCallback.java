/*
 * Connects the callback-style GPS reader to a CompletableFuture, completing it with a separate
 * copy of each delivered GPSInfo.
 */
package cn.com.privemex.gps;

import java.util.concurrent.CompletableFuture;

public final class FutureCallback implements LDGPSInvoke.GpsInfoCallback {

    public final CompletableFuture future;

    public FutureCallback(CompletableFuture future) {
        this.future = future;
    }

    public final void deliver(GPSInfo gpsInfo) {
        future.complete(new GPSInfo (gpsInfo));
    }
}
