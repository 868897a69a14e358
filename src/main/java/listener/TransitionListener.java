/*
 * Callback told each time a LayoutHost moves from one RefreshState to another, with both states
 * passed.
 */
package listener;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import app.ui.gesture.LayoutHost;

public interface TransitionListener {
    /**
     * Only library, library-group and subclass code may use this, and both states are non-null.
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onTransition(@NonNull LayoutHost layout, @NonNull RefreshState oldState, @NonNull RefreshState newState);
}
