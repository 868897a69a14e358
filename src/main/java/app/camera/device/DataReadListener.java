/*
 * Forwards each data packet from a UDP stream to the owning detector's broadcast-reply parser,
 * together with the stream, latch and result array it was built with, and passes status changes to
 * the shared progress notifier.
 */
package app.camera.device;

import app.socket.UdpSocketHandler;
import app.transport.DataListener;
import app.transport.ProgressUtils;

import java.util.concurrent.CountDownLatch;

public final class DataReadListener implements DataListener {
    public final SocCameraDetector owner;
    public final UdpSocketHandler stream;
    public final CountDownLatch latch;
    /**
     * Result slots shared with the owner; the parser receives this same array on every packet.
     */
    public final SocDetectInfo[] buffers;


    public DataReadListener(SocCameraDetector owner, UdpSocketHandler stream,CountDownLatch latch,SocDetectInfo[] buffers) {
        this.owner = owner;
        this.stream = stream;
        this.latch = latch;
        this.buffers = buffers;
    }

    @Override
    public void onStatus(int status) {
        ProgressUtils.notifyProgress(this, status);
    }


    @Override
    public final void onData(byte[] bytes, int size) {
        owner.parseBroadcastReply(stream,latch,buffers,bytes,size);
    }
}
