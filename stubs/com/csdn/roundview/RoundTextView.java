/* Stand-in for the RoundView widgets (com.csdn.roundview), which no registry serves. */
package com.csdn.roundview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A AppCompatTextView with rounded corners (see RoundCorners). */
public class RoundTextView extends AppCompatTextView {
    private final RoundCorners corners = RoundCorners.install(this);

    public RoundTextView(Context context) {
        super(context);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Corner radius in pixels; below zero, half the shorter side. */
    public void setCornerRadius(float radius) {
        corners.setRadius(this, radius);
    }
}
