/* Stand-in for the RoundView widgets (com.csdn.roundview), which no registry serves. */
package com.csdn.roundview;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.LinearLayout;

/** A LinearLayout with rounded corners (see RoundCorners). */
public class RoundLinearLayout extends LinearLayout {
    private final RoundCorners corners = RoundCorners.install(this);

    public RoundLinearLayout(Context context) {
        super(context);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Corner radius in pixels; below zero, half the shorter side. */
    public void setCornerRadius(float radius) {
        corners.setRadius(this, radius);
    }
}
