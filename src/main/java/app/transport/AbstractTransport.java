/*
 * Base transport holding running, connected, receiving and initialized flags; setRunning forwards
 * to TransportUtils.setRunningFlag.
 */
package app.transport;

public abstract class AbstractTransport implements Transport {
    public boolean running = false;
    public boolean connected = false;
    public boolean receiving = false;

    public boolean initialized = false;

    @Override
    public void setRunning(boolean running) {
        TransportUtils.setRunningFlag(this, running);
    }
}
