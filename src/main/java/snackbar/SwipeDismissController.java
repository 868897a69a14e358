/*
 * Sets up a SwipeDismissBehavior for start-to-end swipes and pauses the shared SnackbarManager
 * timeout while a touch that began on the snackbar is held, restoring it when the touch ends.
 * dismissListener must be set for this to work, since SnackbarManager acts only when the listener
 * matches its current record.
 */
package snackbar;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.snackbar.BaseTransientBottomBar;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class SwipeDismissController {
    public SnackbarManager.DismissListener dismissListener;

    public SwipeDismissController(@NonNull SwipeDismissBehavior<?> behavior) {
        // The view starts fading 0.1 of the way into a swipe and is fully faded by 0.6.
        behavior.setStartAlphaSwipeDistance(0.1F);
        behavior.setEndAlphaSwipeDistance(0.6F);
        behavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END);
    }

    public void onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull View child,
                      @NonNull MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press inside the child pauses the timeout; up or cancel restores it
                // wherever it lands, and restoreTimeout does nothing unless the current record is
                // paused.
                if (parent.isPointInChildBounds(child, (int) event.getX(), (int) event.getY())) {
                    SnackbarManager.getInstance().pauseTimeout(dismissListener);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                SnackbarManager.getInstance().restoreTimeout(dismissListener);
                break;
            default:
                break;
        }
    }

    public boolean isSnackbarLayout(View view) {
        // Uses instanceof, so it is false for null and for any view that merely contains a
        // snackbar layout.
        return view instanceof BaseTransientBottomBar.SnackbarBaseLayout;
    }
}
