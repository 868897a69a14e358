/*
 * Callback that reports a boolean state and whether that state just changed.
 */
package listener;

public interface ToggleListener {
    void onStateChanged(boolean state, boolean changed);
}
