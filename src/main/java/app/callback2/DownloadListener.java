/*
 * Callback contract for a download's lifecycle, from start through progress to finish, failure or
 * stop, plus a boolean interruption query.
 */
package app.callback2;

import app.error.ApiException;

public interface DownloadListener {
    void onFinish(String path);
    void onDownloadPercent(float percent);
    void onDownError(ApiException e, String path);
    void onStart(long downloadSize);
    boolean isInterrupt();
    void onStopped(String ip,String link);
    void onDownloadSize(long downloadSize);
}
