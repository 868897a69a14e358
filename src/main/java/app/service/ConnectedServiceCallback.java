/*
 * Completes a bound connection for a TrajectoryData client. It checks that the received binder
 * reports the client's service descriptor, builds the service interface from it, and moves the
 * state to 4 from either 2 or 3. On success it clears the stored failure and passes the connection
 * hint to the registered connection callbacks. onFailure forwards failures to the failure
 * listener, if one is set, and then to the client.
 */
package app.service;
import app.share.StringUtils;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.BinderThread;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;

public final class ConnectedServiceCallback extends ServiceCallback {
    @Nullable
    public final IBinder binder;
    public final TrajectoryData client;

    @BinderThread
    public ConnectedServiceCallback(TrajectoryData client2, int serviceId, IBinder iBinder, Bundle bundle) {
        super(client2, serviceId, bundle);
        this.client = client2;
        this.binder = iBinder;
    }

    @Override
    public final void onFailure(ConnectionResult connectionResult) {
        if (TrajectoryData.getConnectionFailedListener(this.client) != null) {
            TrajectoryData.getConnectionFailedListener(this.client).onConnectionFailed(connectionResult);
        }
        this.client.onConnectionFailed(connectionResult);
    }

    @Override
    public final boolean completeConnection() {
        String descriptor;
        try {
            IBinder iBinder = this.binder;
            StringUtils.checkNotNull(iBinder);
            descriptor = iBinder.getInterfaceDescriptor();
        } catch (RemoteException e) {
            Log.w("GmsClient", "service probably died");
            return false;
        }
        // A binder for a different interface is refused here rather than turned into the wrong
        // service type.
        if (!this.client.getServiceDescriptor().equals(descriptor)) {
            Log.w("GmsClient", "service descriptor mismatch: " + this.client.getServiceDescriptor() + " vs. " + descriptor);
            return false;
        }
        IInterface service = this.client.createServiceInterface(this.binder);
        // A null service fails, and so does a state that is neither 2 nor 3. In either case no
        // connection callback runs.
        if (service == null || (!TrajectoryData.compareAndSetState(this.client, 2, 4, service) && !TrajectoryData.compareAndSetState(this.client, 3, 4, service))) {
            return false;
        }
        // With the stored failure cleared, a later failure message handled by ClientHandler
        // without a new stored failure reports code 8.
        TrajectoryData.setLastFailure(this.client, null);
        Bundle connectionHint = this.client.getConnectionHint();
        TrajectoryData trajectoryData = this.client;
        if (TrajectoryData.getConnectionCallbacks(trajectoryData) == null) {
            return true;
        }
        TrajectoryData.getConnectionCallbacks(trajectoryData).onConnected(connectionHint);
        return true;
    }
}
