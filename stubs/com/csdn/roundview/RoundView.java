/* Stand-in for the RoundView widgets (com.csdn.roundview), which no registry serves. */
package com.csdn.roundview;

import android.content.Context;
import android.util.AttributeSet;

import android.view.View;

/** A View with rounded corners (see RoundCorners). */
public class RoundView extends View {
    private final RoundCorners corners = RoundCorners.install(this);

    public RoundView(Context context) {
        super(context);
    }

    public RoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Corner radius in pixels; below zero, half the shorter side. */
    public void setCornerRadius(float radius) {
        corners.setRadius(this, radius);
    }
}
