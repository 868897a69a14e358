/*
 * ServiceConnection for a TrajectoryData client. On connect it stores a service broker for the
 * bound binder under the client's broker lock, then notifies the client. On disconnect it clears
 * the broker and posts message 6 to the client's handler.
 */
package app.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;

public final class ServiceConnectionImpl implements ServiceConnection {
    public final TrajectoryData client;
    public final int serviceId;

    public ServiceConnectionImpl(TrajectoryData client2, int serviceId2) {
        this.client = client2;
        this.serviceId = serviceId2;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        ServiceBroker broker;
        // A null binder is reported as unavailable with code 16, and no broker is stored.
        if (iBinder == null) {
            TrajectoryData.reportUnavailable(this.client, 16);
            return;
        }
        synchronized (TrajectoryData.getServiceBrokerLock(this.client)) {
            TrajectoryData trajectoryData = this.client;
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
            // A local object that implements ServiceBroker is used directly; any other binder is
            // wrapped in ServiceBrokerProxy for remote calls.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ServiceBroker)) {
                broker = new ServiceBrokerProxy(iBinder);
            } else {
                broker = (ServiceBroker) queryLocalInterface;
            }
            TrajectoryData.setServiceBroker(trajectoryData, broker);
        }
        // onServiceBound runs outside the lock, after the broker is already in place.
        this.client.onServiceBound(0, null, this.serviceId);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        synchronized (TrajectoryData.getServiceBrokerLock(this.client)) {
            TrajectoryData.setServiceBroker(this.client, null);
        }
        Handler handler = this.client.handler;
        // Message 6 carries the service id in arg1 and 1 in arg2. ClientHandler compares arg1 with
        // its connection counter and uses arg2 as the suspension cause.
        handler.sendMessage(handler.obtainMessage(6, this.serviceId, 1));
    }
}
