/*
 * Lets shadow code ask whether a view shows a shadow, and set its background and padding.
 */
package app.shadow;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public interface ShadowView {

    boolean isShadowEnabled();

    void setBackgroundDrawable(@Nullable Drawable backgroundDrawable);

    void setShadowPadding(int left, int top, int right, int bottom);
}
