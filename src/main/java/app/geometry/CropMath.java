/*
 * Float helpers for crop-window arithmetic: ratios, linear mappings and, in the calculate methods,
 * the one edge that keeps a given width/height ratio. None of them check for a zero divisor, so
 * one yields infinity or NaN under float rules.
 */
package app.geometry;

import android.graphics.RectF;

import androidx.annotation.NonNull;

public class CropMath
{
    public static float slope(float xLeft, float xRight, float left, float top)
    {
        // Example: (1, 2, 5, 6) gives (5 - 1) / (6 - 2) = 1.
        return (left - xLeft) / (top - xRight);
    }

    public static float aspectRatio(@NonNull RectF rectF)
    {
        return rectF.width() / rectF.height();
    }

    public static float mapToScale(float minWidth, float aspectRatio, float rectWidth, float rectHeight)
    {
        return ((rectWidth - minWidth) / rectHeight) + aspectRatio;
    }

    public static float ratio(float distance, float avgEventWindow)
    {
        return distance / avgEventWindow;
    }

    public static float inverseMap(float a, float b, float c, float d)
    {
        // Example: (a = 1, b = 10, c = 4, d = 2) gives 10 - 2 * 3 = 4.
        return b - d * (c - a);
    }

    public static float offsetByScale(float minThreshold, float maxThreshold, float viewWidth, float scale)
    {
        return ((viewWidth - maxThreshold) * scale) + minThreshold;
    }

    public static float inverseOffset(float a, float b, float finalScale, float currentScale)
    {
        return finalScale - ((b - a) / currentScale);
    }

    public static float product(float a, float b)
    {
        return b * a;
    }

    // Edge positions that keep a crop window at aspectRatio (width / height) given the other
    // three edges.
    public static float calculateLeft(float top, float right, float bottom, float aspectRatio)
    {
        return right - aspectRatio * (bottom - top);
    }

    /**
     * Example: left 0, right 100, bottom 50 and aspect 2 give top 50 - 100 / 2 = 0, which
     * calculateBottom reverses back to 50.
     */
    public static float calculateTop(float left, float right, float bottom, float aspectRatio)
    {
        return bottom - (right - left) / aspectRatio;
    }

    public static float calculateRight(float left, float top, float bottom, float aspectRatio)
    {
        // Example: left 0, top 0, bottom 50 and aspect 2 give right 0 + 2 * 50 = 100.
        return left + aspectRatio * (bottom - top);
    }

    public static float calculateBottom(float left, float top, float right, float aspectRatio)
    {
        return top + (right - left) / aspectRatio;
    }
}
