/*
 * Callback that receives the LayoutHost once its data is ready.
 */
package listener;

import androidx.annotation.NonNull;

import app.ui.gesture.LayoutHost;

public interface DataListener {
    void onDataReady(@NonNull LayoutHost host);
}
