/*
 * FrameLayout base that inflates a layout chosen by the subclass into itself during construction
 * and calls initViews once inflation finishes.
 */
package com.dalterex.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BaseCustomView extends FrameLayout
{
    public final Context context;

    public BaseCustomView(@NonNull Context context)
    {
        this(context, null);
    }

    public BaseCustomView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public BaseCustomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Runs from the superclass constructor, before subclass field initializers, so overrides
        // must not rely on subclass fields.
        initAttributes(attrs);
        int layoutId = getLayoutId();
        // A layout id of zero or less skips inflation, leaving an empty frame.
        if (layoutId > 0)
            LayoutInflater.from(context).inflate(layoutId, this);
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();
        // The framework calls this only after inflating the view from XML, so a view created in
        // code never reaches initViews unless the caller invokes it.
        initViews();
    }

    public void initAttributes(@Nullable AttributeSet attrs)
    {

    }

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initViews();
}
