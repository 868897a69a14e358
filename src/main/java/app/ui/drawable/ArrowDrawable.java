/*
 * Draws an arrow pointing down, scaled to the drawable's bounds and painted with the inherited
 * paint. The outline Path is cached and rebuilt only when the bounds change size.
 */
package app.ui.drawable;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import app.ui.spinner.BasePaintDrawable;

public class ArrowDrawable extends BasePaintDrawable {


    /**
     * Both start at 0, so an empty 0×0 bounds never builds the path and nothing visible is drawn.
     */
    public int cachedWidth = 0;
    public int cachedHeight = 0;
    public final Path path = new Path();

    public
    ArrowDrawable() {
        super();
    }

    @Override
    public void
    draw(@NonNull Canvas canvas) {
        final Rect bounds = this.getBounds();
        final int width = bounds.width();
        final int height = bounds.height();
        // The path is rebuilt only when the bounds change size.
        if (this.cachedWidth != width || this.cachedHeight != height) {
            // The shaft is 30/225 of the width, with integer division; e.g. a width of 225 gives
            // 30 px.
            final int lineThickness = (30 * width) / 225;

            this.path.reset();

            // 0.70710677 is cos 45°. lineStick is the thickness's offset along a 45° barb, and
            // lineLength is the thickness times √2.
            final float lineStick = lineThickness * 0.70710677f;
            final float lineLength = lineThickness / 0.70710677f;

            // The outline starts at the bottom-centre tip, goes out to the left barb, up the shaft
            // to the top, then down the mirrored right side.
            this.path.moveTo(width / 2.0f, height);
            this.path.lineTo(0, (height / 2.0f));
            this.path.lineTo(lineStick,(height / 2.0f) - lineStick);

            this.path.lineTo((width / 2.0f) - (lineThickness / 2.0f), (height - lineLength) - (lineThickness / 2.0f));
            this.path.lineTo((width / 2.0f) - (lineThickness / 2.0f), 0);

            this.path.lineTo((width / 2.0f) + (lineThickness / 2.0f), 0);
            this.path.lineTo((width / 2.0f) + (lineThickness / 2.0f), (height - lineLength) - (lineThickness / 2.0f));
            this.path.lineTo(width - lineStick, (height / 2.0f) - lineStick);

            this.path.lineTo(width, (height / 2.0f));
            this.path.close();

            this.cachedWidth = width;
            this.cachedHeight = height;
        }
        canvas.drawPath(this.path, this.paint);
    }
}
