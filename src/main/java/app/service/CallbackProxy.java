/*
 * Base for callbacks queued on a client. deliver hands the payload to onCallback, marks the proxy
 * as delivered and then unregisters it. Unregistering clears the payload and removes the proxy
 * from the client's shared proxy list.
 */
package app.service;

import android.util.Log;

import androidx.annotation.Nullable;

public abstract class CallbackProxy {
    public boolean delivered;
    @Nullable
    public Object payload;
    public final TrajectoryData client;

    public CallbackProxy(TrajectoryData client2, Object payload2) {
        this.client = client2;
        this.payload = payload2;
        this.delivered = false;
    }

    public abstract void onCallback(Object obj);

    public abstract void onUnavailable();

    /**
     * The payload is read under the lock, but onCallback runs outside it. A second deliver logs a
     * warning, and because unregister has already nulled the payload, onCallback is skipped that
     * time.
     */
    public final void deliver() {
        Object obj;
        synchronized (this) {
            obj = this.payload;
            if (this.delivered) {
                Log.w("GmsClient", "Callback proxy " + toString() + " being reused. This is not safe.");
            }
        }
        if (obj != null) {
            try {
                onCallback(obj);
            } catch (RuntimeException e) {
                throw e;
            }
        }
        synchronized (this) {
            this.delivered = true;
        }
        unregister();
    }

    public final void unregister() {
        clearPayload();
        // Removal is synchronized on the client's proxy list itself, because that list is shared
        // by all of the client's proxies.
        synchronized (TrajectoryData.getCallbackProxies(this.client)) {
            TrajectoryData.getCallbackProxies(this.client).remove(this);
        }
    }

    public final void clearPayload() {
        synchronized (this) {
            this.payload = null;
        }
    }
}
