/*
 * Callback that gets each non-empty message string that BroadcastHelper receives.
 */
package broadcast;

public interface MessageListener {
    void onMsg(String msg);
}
