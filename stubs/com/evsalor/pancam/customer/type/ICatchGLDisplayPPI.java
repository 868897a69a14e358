// Stand-in for the camera SDK's ICatchGLDisplayPPI (vendor SDK, not served): a type holding the
// screen's pixels per inch.
package com.evsalor.pancam.customer.type;

public class ICatchGLDisplayPPI {
    private final float xdpi;
    private final float ydpi;

    public ICatchGLDisplayPPI(float xdpi, float ydpi) {
        this.xdpi = xdpi;
        this.ydpi = ydpi;
    }
}
