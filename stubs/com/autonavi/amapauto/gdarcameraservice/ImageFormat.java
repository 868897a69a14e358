/* Stand-in for the AR camera service interface (com.autonavi.amapauto.gdarcameraservice) of a car navigation host program, which no registry serves. */
package com.autonavi.amapauto.gdarcameraservice;

/** Pixel layouts of the frames, with Android's ImageFormat numbers. */
public enum ImageFormat {
    NV21(android.graphics.ImageFormat.NV21),
    YV12(android.graphics.ImageFormat.YV12),
    YUV_420_888(android.graphics.ImageFormat.YUV_420_888);

    private final int format;

    ImageFormat(int format) {
        this.format = format;
    }

    public int getFormat() {
        return format;
    }
}
