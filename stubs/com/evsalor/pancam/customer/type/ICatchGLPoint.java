// Stand-in for the camera SDK's ICatchGLPoint (vendor SDK, not served): a type holding a point on
// the panorama view.
package com.evsalor.pancam.customer.type;

public class ICatchGLPoint {
    private final float x;
    private final float y;

    public ICatchGLPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() { return x; }
    public float getY() { return y; }
}
