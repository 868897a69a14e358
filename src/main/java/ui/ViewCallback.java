/*
 * Callback that receives the View raising a UI event.
 */
package ui;

import android.view.View;

public interface ViewCallback {
    void onViewEvent(View source);
}
