package app.events;

import androidx.annotation.NonNull;

/**
 * Callback set for one file transfer; the start, success and failure calls carry the file path,
 * the finish call carries none.
 */
public interface FileEventListener {
    void onStart(@NonNull String filePath);
    void onSuccess(@NonNull String filePath);
    void onFailure(@NonNull String filePath);
    void onFinish();
}
