/*
 * Receives recorder lifecycle events: prepared, error message, stopped, and finished with the
 * output path.
 */
package recorder;

/**
 * <p>
 * 录像回调
 * </p>
 */
public interface RecordCallback {

    void onError(String msg);
    void onStopped();
    void onFinished(String path);
    void onPrepared();
}
