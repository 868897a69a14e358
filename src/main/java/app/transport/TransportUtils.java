/*
 * Static hook that AbstractTransport.setRunning forwards its running flag to.
 */
package app.transport;

public final class TransportUtils {

    public static void setRunningFlag(Transport transport, boolean running) {
    }
}
