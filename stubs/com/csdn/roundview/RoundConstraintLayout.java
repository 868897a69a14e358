/* Stand-in for the RoundView widgets (com.csdn.roundview), which no registry serves. */
package com.csdn.roundview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/** A ConstraintLayout with rounded corners (see RoundCorners). */
public class RoundConstraintLayout extends ConstraintLayout {
    private final RoundCorners corners = RoundCorners.install(this);

    public RoundConstraintLayout(Context context) {
        super(context);
    }

    public RoundConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Corner radius in pixels; below zero, half the shorter side. */
    public void setCornerRadius(float radius) {
        corners.setRadius(this, radius);
    }
}
