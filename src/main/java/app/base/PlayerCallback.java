package app.base;

/**
 * Receives player position, video size and display mode changes.
 */
public interface PlayerCallback {
    void onPositionChanged(int position);

    void onSizeChanged(int width, int height);

    void onModeChanged(int mode);
}
