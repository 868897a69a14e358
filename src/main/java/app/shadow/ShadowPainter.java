/*
 * Paints soft shadows in one colour faded by alpha: corners as radial-gradient arcs and edges as
 * linear-gradient rectangles, from startColor through midColor to a transparent endColor. The
 * gradient colour and position arrays are static, so every instance shares them and each draw call
 * overwrites them before use. Both draw methods change the RectF they are given, so callers who
 * reuse a rectangle must pass a copy.
 */
package app.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.graphics.ColorUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ShadowPainter {

    public int startColor;

    public int midColor;

    public int endColor;

    public final Path path;

    @NonNull
    public final Paint paint;

    public Paint clearPaint;
    //圆角阴影画笔
    @NonNull
    public final Paint cornerPaint;

    //底部阴影画笔
    @NonNull
    public final Paint bottomPaint;

    public ShadowPainter() {
        this(Color.BLACK);
    }

    private static final int SHADOW_ALPHA_START = 68;

    private static final int SHADOW_ALPHA_MID = 20;

    private static final int SHADOW_ALPHA_END = 0;

    public static final float[] radialPositions = new float[]{0, 0, 0.5F, 1};

    public static final int[] radialColors = new int[4];

    public static final float[] linearPositions = new float[]{0, 0.5F, 1};

    public static final int[] linearColors = new int[3];

    /**
     * paint is created before setShadowColor because that method sets paint's colour.
     */
    public ShadowPainter(int shadowColor) {
        path = new Path();
        paint = new Paint();
        setShadowColor(shadowColor);
        clearPaint = new Paint();
        clearPaint.setColor(0);
        cornerPaint = new Paint(Paint.DITHER_FLAG);
        cornerPaint.setStyle(Paint.Style.FILL);
        // bottomPaint copies cornerPaint's dither flag and fill style.
        bottomPaint = new Paint(cornerPaint);

    }

    //圆角阴影
    public void drawCornerShadow(@NonNull Canvas canvas, @Nullable Matrix matrix, @NonNull RectF bounds, int cornerShadowEdge, float startAngle, float sweepAngle
    ) {
        // A negative sweep reverses the colour order, leaves the bounds at their size and clips
        // nothing.
        final boolean drawVerticalEdges = sweepAngle < 0;
        if (drawVerticalEdges) {
            radialColors[0] = 0;
            radialColors[1] = endColor;
            radialColors[2] = midColor;
            radialColors[3] = startColor;
        } else {
            path.rewind();
            path.moveTo(bounds.centerX(), bounds.centerY());
            path.arcTo(bounds, startAngle, sweepAngle);
            path.close();
            // Widens the bounds outward by the shadow size on every side, after the path has
            // captured the inner arc.
            bounds.inset(-cornerShadowEdge, -cornerShadowEdge);
            radialColors[0] = 0;
            radialColors[1] = startColor;
            radialColors[2] = midColor;
            radialColors[3] = endColor;
        }
        float radius = bounds.width() / 2f;
        if (radius <= 0f) {
            return;
        }

        // The inner part of the radius stays transparent. With radius 20 and edge 8, scaleRatio is
        // 0.6, so positions become {0, 0.6, 0.8, 1} and the fade spans the outer 8 pixels.
        final float scaleRatio = 1f - (cornerShadowEdge / radius);
        radialPositions[1] = scaleRatio;
        radialPositions[2] = ((1f - scaleRatio) / 2f) + scaleRatio;
        RadialGradient radialGradient =
                new RadialGradient(bounds.centerX(), bounds.centerY(),
                        radius,
                        radialColors,
                        radialPositions, Shader.TileMode.CLAMP);
        cornerPaint.setShader(radialGradient);
        canvas.save();
        canvas.concat(matrix);
        if (!drawVerticalEdges) {
            // Clipping out the inner wedge leaves only the ring outside the original arc painted.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawPath(path, clearPaint);
        }
        canvas.drawArc(bounds, startAngle, sweepAngle, true, cornerPaint);
        canvas.restore();
    }

    //底部阴影
    public void drawEdgeShadow(@NonNull Canvas canvas, @Nullable Matrix matrix, @NonNull RectF shortRect, int shadowSize) {
        // Moves the top up by shadowSize while the bottom stays put: top 10, bottom 30 and size 5
        // give top 5, bottom 30.
        shortRect.bottom += shadowSize;
        shortRect.offset(0, -shadowSize);

        // The rectangle's top is transparent and its bottom is darkest.
        linearColors[0] = endColor;
        linearColors[1] = midColor;
        linearColors[2] = startColor;

        bottomPaint.setShader(new LinearGradient(
                shortRect.left, shortRect.top, shortRect.left,
                shortRect.bottom, linearColors,
                linearPositions, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(shortRect, bottomPaint);
        canvas.restore();
    }


    public void setShadowColor(int shadowColor) {
        // Only alpha changes: black gives 0x44000000, 0x14000000 and fully transparent.
        this.startColor = ColorUtils.setAlphaComponent(shadowColor, SHADOW_ALPHA_START);
        this.midColor = ColorUtils.setAlphaComponent(shadowColor, SHADOW_ALPHA_MID);
        this.endColor = ColorUtils.setAlphaComponent(shadowColor, SHADOW_ALPHA_END);
        paint.setColor(startColor);
    }

    @NonNull
    public Paint getShadowPaint() {
        return paint;
    }
}
