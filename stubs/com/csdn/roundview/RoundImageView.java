/* Stand-in for the RoundView widgets (com.csdn.roundview), which no registry serves. */
package com.csdn.roundview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** A AppCompatImageView with rounded corners (see RoundCorners). */
public class RoundImageView extends AppCompatImageView {
    private final RoundCorners corners = RoundCorners.install(this);

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Corner radius in pixels; below zero, half the shorter side. */
    public void setCornerRadius(float radius) {
        corners.setRadius(this, radius);
    }
}
