package app.base;

/**
 * Receives player position and display mode changes, and the frame cache limits.
 */
public interface PlayerCallback {
    void onPositionChanged(int position);

    /** Upper and lower bound of the player's frame cache (or its high and low watermark). */
    void setCacheLimits(int max, int min);

    void onModeChanged(int mode);
}
