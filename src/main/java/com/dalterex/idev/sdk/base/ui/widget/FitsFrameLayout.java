/*
 * Frame layout that applies system window insets as padding but zeroes the top inset, so its
 * content extends under the status bar while still clearing the side and bottom bars. Both inset
 * hooks make the same change: fitSystemWindows edits the Rect in place, and onApplyWindowInsets,
 * on API 20 and later, rebuilds the insets with a zero top.
 */
package com.dalterex.idev.sdk.base.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class FitsFrameLayout extends FrameLayout {

    public FitsFrameLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public FitsFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FitsFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        // Turns on the platform's inset-as-padding handling that the two overrides below feed.
        setFitsSystemWindows(true);
    }

    // Ignore the top inset so content can draw under the status bar
    @Override
    public boolean fitSystemWindows(Rect insets) {
        insets.top = 0;
        return super.fitSystemWindows(insets);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT_WATCH)
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Left, right and bottom are kept, so a 48 px navigation bar still yields 48 px of bottom
        // inset while any status bar inset becomes 0.
        WindowInsets newInsets = insets.replaceSystemWindowInsets(
                insets.getSystemWindowInsetLeft(),
                0,
                insets.getSystemWindowInsetRight(),
                insets.getSystemWindowInsetBottom());

        return super.onApplyWindowInsets(newInsets);
    }
}
