package app.events;

import androidx.annotation.NonNull;

/**
 * Callback set for a web view's page loads; the page started and page finished calls carry the
 * page URL, the title call carries the page title, the error call carries none.
 */
public interface FileEventListener {
    void onPageFinished(@NonNull String url);
    void onReceivedTitle(@NonNull String title);
    void onPageStarted(@NonNull String url);
    void onReceivedError();
}
