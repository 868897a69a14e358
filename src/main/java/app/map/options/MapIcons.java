package app.map.options;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/** Draws a marker's icon view into a bitmap, for the map SDKs that take images. */
final class MapIcons {
    private MapIcons() {
    }

    static Bitmap fromView(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        int w = Math.max(1, view.getMeasuredWidth());
        int h = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
