// Stand-in for the camera SDK's ICatchImageSize (vendor SDK, not served): a type holding an image's
// width and height.
package com.evsalor.reliant.customer.type;

public class ICatchImageSize {
    private final int imageW;
    private final int imageH;

    public ICatchImageSize(int imageW, int imageH) {
        this.imageW = imageW;
        this.imageH = imageH;
    }

    public int getImageW() { return imageW; }
    public int getImageH() { return imageH; }
}
