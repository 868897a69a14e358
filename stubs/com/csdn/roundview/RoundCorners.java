/* Stand-in for the RoundView widgets (com.csdn.roundview), which no registry serves. */
package com.csdn.roundview;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Clips a view to a rounded rectangle through its outline. A radius below zero means half the
 * shorter side, so the view becomes a pill or a circle; that is the default.
 */
public final class RoundCorners extends ViewOutlineProvider {
    private float radius = -1;

    static RoundCorners install(View view) {
        RoundCorners corners = new RoundCorners();
        view.setOutlineProvider(corners);
        view.setClipToOutline(true);
        return corners;
    }

    void setRadius(View view, float radius) {
        this.radius = radius;
        view.invalidateOutline();
    }

    float radiusFor(int width, int height) {
        return radius < 0 ? Math.min(width, height) / 2f : radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        int w = view.getWidth(), h = view.getHeight();
        outline.setRoundRect(0, 0, w, h, radiusFor(w, h));
    }
}
