/*
 * ConstraintLayout that fits system windows but passes on a top inset of zero, so content runs
 * under the status bar. Both the legacy Rect path and the WindowInsets path drop the top inset,
 * and the newer path also drops the bottom inset when the device reports a navigation bar.
 */
package com.dalterex.base.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.DeviceUtils;

/**
 * 填充toolBar到StatusBar; 填充底部到虚拟导航键下方所修改类
 */
public class FitsConstraintLayout extends ConstraintLayout
{
    public FitsConstraintLayout(@NonNull Context context)
    {
        super(context);
        applyFitsSystemWindows(context);
    }

    public FitsConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        applyFitsSystemWindows(context);
    }

    public FitsConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        applyFitsSystemWindows(context);
    }

    public final void applyFitsSystemWindows(Context context)
    {
        setFitsSystemWindows(true);
    }

    @Override
    public boolean fitSystemWindows(Rect insets)
    {
        // Changes the caller's Rect in place before the default handling uses it.
        insets.top = 0;
        return super.fitSystemWindows(insets);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets)
    {
        // Example: left 0, top 72, right 0, bottom 126 becomes 0, 0, 0, 0 with a navigation bar
        // and 0, 0, 0, 126 without one.
        return super.onApplyWindowInsets(insets.replaceSystemWindowInsets(insets.getSystemWindowInsetLeft(),
                0, insets.getSystemWindowInsetRight(),
                DeviceUtils.hasNavigationBar(getContext()) ? 0 : insets.getSystemWindowInsetBottom()));
    }
}
