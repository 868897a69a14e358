/*
 * Base LinearLayout for handler views. It keeps the constructing Context in a public field and
 * reads resources through it. Subclasses must implement initData, and they may override
 * refreshData, onShow and setContainer, which do nothing here. getString and getDrawable forward
 * to getString2 and getDrawable2, so overriding a numbered method changes both lookups.
 */
package com.dalterex.app.ui.handler;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.base.ui.fragment.AbsFragment;

public abstract class AbsHandlerViewLayout extends LinearLayout {

    public Context context;

    public AbsHandlerViewLayout(Context context) {
        super(context);
        this.context = context;
    }

    public AbsHandlerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        if (isInEditMode()) return;
    }

    public AbsHandlerViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public abstract void initData();

    public void refreshData() {
    }

    public void onShow() {
    }

    public Drawable getDrawable2(int resId) {
        // Uses the deprecated single-argument Resources.getDrawable, which resolves the drawable
        // without a theme.
        return context.getResources().getDrawable(resId);
    }

    public String getString2(int resId) {
        return context.getString(resId);
    }

    public String getString(int resId) {
        return getString2(resId);
    }

    public Drawable getDrawable(int resId) {
        return getDrawable2(resId);
    }

    public void setContainer(AbsActionbarActivity top, AbsFragment parent, Bundle savedInstanceState) {
    }
}
