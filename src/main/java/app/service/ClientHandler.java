/*
 * Handler on the client's looper that applies connection messages to a TrajectoryData client.
 * Failure, suspension and delivery messages each update state or call listeners. arg1 of every
 * message carries the connection counter it was sent under. Stale messages, and messages that
 * arrive when the client's state does not fit them, only release their callback proxies.
 */
package app.service;

import android.app.PendingIntent;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import messaging.BaseHandler;

public final class ClientHandler extends BaseHandler {
    public final TrajectoryData client;

    /**
     * Casts obj to CallbackProxy, tells the proxy that the service is unavailable through
     * onUnavailable, and then removes it from the client.
     */
    public static final void finishCallback(Message message) {
        CallbackProxy proxy = (CallbackProxy) message.obj;
        proxy.onUnavailable();
        proxy.unregister();
    }

    /**
     * Messages with what 1, 2 and 7 are the ones whose obj is delivered as a CallbackProxy.
     */
    public static final boolean isCallbackMessage(Message message) {
        int i = message.what;
        return i == 2 || i == 1 || i == 7;
    }

    @Override
    public final void handleMessage(Message message) {
        PendingIntent pendingIntent = null;
        // Messages from an earlier connection only release their callbacks
        if (this.client.connectionCounter.get() != message.arg1) {
            if (isCallbackMessage(message)) {
                finishCallback(message);
            }
        } else if ((message.what != 1 && message.what != 7 && ((message.what != 4 || this.client.usesLocalFallback()) && message.what != 5)) || this.client.isConnecting()) {
            int i = message.what;
            if (i == 4) {
                // The failure code from arg2 is stored first. If a fallback is allowed and not yet
                // in use, the state moves to 3 and nothing is reported yet.
                TrajectoryData.setLastFailure(this.client, new ConnectionResult(message.arg2));
                if (TrajectoryData.shouldTryFallback(this.client)) {
                    TrajectoryData current = this.client;
                    if (!TrajectoryData.isUsingFallback(current)) {
                        TrajectoryData.setState(current, 3, null);
                        return;
                    }
                }
                TrajectoryData current = this.client;
                // When no failure is stored, a ConnectionResult with code 8 is reported instead,
                // both to reportCallbacks and to the client.
                ConnectionResult result = TrajectoryData.getLastFailure(current) != null ? TrajectoryData.getLastFailure(current) : new ConnectionResult(8);
                this.client.reportCallbacks.onReport(result);
                this.client.onConnectionFailed(result);
            } else if (i == 5) {
                TrajectoryData current = this.client;
                ConnectionResult result = TrajectoryData.getLastFailure(current) != null ? TrajectoryData.getLastFailure(current) : new ConnectionResult(8);
                this.client.reportCallbacks.onReport(result);
                this.client.onConnectionFailed(result);
            } else if (i == 3) {
                Object obj = message.obj;
                if (obj instanceof PendingIntent) {
                    pendingIntent = (PendingIntent) obj;
                }
                ConnectionResult result = new ConnectionResult(message.arg2, pendingIntent);
                this.client.reportCallbacks.onReport(result);
                this.client.onConnectionFailed(result);
            } else if (i == 6) {
                // During suspension the state is set to 5 while listeners run with arg2 as the
                // cause. Afterwards it returns to 1 only if it is still 5, so a state change made
                // by a listener is kept.
                TrajectoryData.setState(this.client, 5, null);
                TrajectoryData current = this.client;
                if (TrajectoryData.getConnectionCallbacks(current) != null) {
                    TrajectoryData.getConnectionCallbacks(current).onConnectionSuspended(message.arg2);
                }
                this.client.onConnectionSuspended(message.arg2);
                TrajectoryData.compareAndSetState(this.client, 5, 1, null);
            } else if (i == 2 && !this.client.isConnected()) {
                finishCallback(message);
            } else if (isCallbackMessage(message)) {
                ((CallbackProxy) message.obj).deliver();
            } else {
                Log.wtf("GmsClient", "Don't know how to handle message: " + message.what, new Exception());
            }
        } else {
            finishCallback(message);
        }
    }

    public ClientHandler(TrajectoryData client2, Looper looper) {
        super(looper);
        this.client = client2;
    }
}
