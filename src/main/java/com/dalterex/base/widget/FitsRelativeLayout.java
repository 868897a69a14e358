/*
 * RelativeLayout that follows the same rules as the other Fits layouts: it always fits system
 * windows, never keeps a top inset, and keeps the bottom inset only when DeviceUtils reports no
 * navigation bar.
 */
package com.dalterex.base.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

import app.util.DeviceUtils;

/**
 * 填充toolBar到StatusBar; 填充底部到虚拟导航键下方所修改类
 */
public class FitsRelativeLayout extends RelativeLayout
{
    public FitsRelativeLayout(Context context)
    {
        super(context);
        applyFitsSystemWindows(context);
    }

    public FitsRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyFitsSystemWindows(context);
    }

    public FitsRelativeLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        applyFitsSystemWindows(context);
    }

    public final void applyFitsSystemWindows(Context context)
    {
        // Called from each of the three constructors.
        setFitsSystemWindows(true);
    }

    @Override
    public boolean fitSystemWindows(Rect insets)
    {
        // Drops the top inset on the legacy Rect path as well, so older framework callers get the
        // same result.
        insets.top = 0;
        return super.fitSystemWindows(insets);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets)
    {
        // Example without a navigation bar: 0, 72, 0, 126 becomes 0, 0, 0, 126.
        return super.onApplyWindowInsets(insets.replaceSystemWindowInsets(insets.getSystemWindowInsetLeft(),
                0, insets.getSystemWindowInsetRight(),
                DeviceUtils.hasNavigationBar(getContext()) ? 0 : insets.getSystemWindowInsetBottom()));
    }

}
