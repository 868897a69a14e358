/*
 * Pairs an image path with a Bitmap field that starts out null.
 */
package app.recycler;

import android.graphics.Bitmap;

public class ImageItem {
    public String path;
    public Bitmap bitmap;

    public ImageItem(String path) {
        this.path = path;
    }
}
