/*
 * Callbacks reporting a compose run's start, progress, finished output path or error.
 */
package app.pip;

public interface ComposeListener {
    void onError(String error);

    void onFinish(String filePath);

    void onProgress(int progress, long currentDurationMs, long totalDurationMs);

    void onStart();
}
