package listener;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import app.swipe.layout.LayoutState;
import app.ui.gesture.LayoutHost;

public interface TransitionListener {
    /**
     * Restricted to library, library group and subclass callers; all three arguments are non-null.
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onTransition(@NonNull LayoutHost layout, @NonNull LayoutState oldState, @NonNull LayoutState newState);
}
