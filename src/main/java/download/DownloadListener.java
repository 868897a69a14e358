package download;

/**
 * Progress of one file download: the size when it starts, the bytes received so far (returning
 * true asks to stop), then exactly one of finish, error, failure or cancel.
 */
public interface DownloadListener {
    void onStart(long totalSize);

    boolean onDownloadSize(long size);

    void onFinish(String localPath);

    void onError(Exception e);

    default void onFailed(String message) {
    }

    default void onCancel(String localPath) {
    }
}
