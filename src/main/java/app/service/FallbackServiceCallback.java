/*
 * Service callback that holds no binder. Completion always reports RESULT_SUCCESS and returns
 * true. On failure, when local fallback is still possible, it takes the unavailable path instead
 * of reporting the result.
 */
package app.service;

import android.os.Bundle;

import androidx.annotation.BinderThread;

import com.google.android.gms.common.ConnectionResult;

public final class FallbackServiceCallback extends ServiceCallback {
    public final TrajectoryData client;

    @BinderThread
    public FallbackServiceCallback(TrajectoryData client2, int serviceId, Bundle bundle) {
        super(client2, serviceId, null);
        this.client = client2;
    }

    @Override
    public final void onFailure(ConnectionResult connectionResult) {
        // When both conditions hold, reportUnavailable is called with 16 and the given result is
        // not passed to reportCallbacks or the client.
        if (this.client.usesLocalFallback() && TrajectoryData.shouldTryFallback(this.client)) {
            TrajectoryData.reportUnavailable(this.client, 16);
            return;
        }
        this.client.reportCallbacks.onReport(connectionResult);
        this.client.onConnectionFailed(connectionResult);
    }

    @Override
    public final boolean completeConnection() {
        this.client.reportCallbacks.onReport(ConnectionResult.RESULT_SUCCESS);
        return true;
    }
}
