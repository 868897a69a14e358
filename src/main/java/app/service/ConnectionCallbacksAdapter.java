/*
 * Adapts a ClientCallbacks object to TrajectoryData.ConnectionCallbacks by forwarding connected
 * and suspended calls unchanged, including a null hint bundle.
 */
package app.service;

import android.os.Bundle;

import androidx.annotation.Nullable;

import api.ClientCallbacks;

public final class ConnectionCallbacksAdapter implements TrajectoryData.ConnectionCallbacks {
    public final ClientCallbacks callbacks;

    public ConnectionCallbacksAdapter(ClientCallbacks callbacks2) {
        this.callbacks = callbacks2;
    }

    @Override
    public final void onConnected(@Nullable Bundle bundle) {
        this.callbacks.onConnected(bundle);
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        this.callbacks.onConnectionSuspended(cause);
    }
}
