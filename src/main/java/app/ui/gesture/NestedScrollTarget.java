/*
 * A gesture target whose nested scrolling can be switched on or off, with a boolean result.
 */
package app.ui.gesture;

import androidx.annotation.RestrictTo;

public interface NestedScrollTarget extends GestureBase {
  @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
  boolean setNestedEnabled(boolean nestedEnabled);
}
