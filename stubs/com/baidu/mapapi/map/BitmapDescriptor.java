/* Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves. */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/** An icon for a marker. */
public final class BitmapDescriptor {
    final Bitmap bitmap;
    final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
