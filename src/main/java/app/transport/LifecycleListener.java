/*
 * Callback pair signalled when something starts and when it stops.
 */
package app.transport;

public interface LifecycleListener {
    void onStart();
    void onStop();
}
