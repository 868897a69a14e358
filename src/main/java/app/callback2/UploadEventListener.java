/*
 * Listener for upload events: start with total size, progress, completion with URLs, and errors.
 */
package app.callback2;

public interface UploadEventListener {
    void onUploadSize(long uploadSize);

    void onFinish(String url, String thumbUrl);

    void onStart(long totalSize);

    void onUploadCompleted(String url);

    void onUpError(Exception exception);
}
