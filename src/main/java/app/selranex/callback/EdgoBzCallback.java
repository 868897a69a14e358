/*
 * Bridges a transport DataListener to one EdgoBzServices instance. Status codes go to
 * ProgressUtils.notifyProgress with this callback as the source. Received bytes and their length
 * go to EdgoBzServices.dispatchConnectNotify together with the held service.
 */
package app.selranex.callback;

import com.dalterex.app.core.modules.edog.service.EdgoBzServices;

import app.transport.DataListener;
import app.transport.ProgressUtils;

public final class EdgoBzCallback implements DataListener {
    public final EdgoBzServices edgoService;

    public EdgoBzCallback(EdgoBzServices edgoService) {
        this.edgoService = edgoService;
    }

    @Override
    public void onStatus(int status) {
        ProgressUtils.notifyProgress(this, status);
    }

    @Override
    public final void onData(byte[] data, int length) {
        EdgoBzServices.dispatchConnectNotify(edgoService, data, length);
    }
}
