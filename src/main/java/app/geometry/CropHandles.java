/*
 * Hit-tests a touch point against an axis-aligned crop rectangle and measures that point's offset
 * from the part of the rectangle a handle controls. hitTestHandle returns the nearest corner
 * within the threshold, else an edge, else CENTER for a point inside, else null.
 * computeHandleDelta takes such a HandleType and writes the offset into a caller-supplied PointF
 * rather than returning a new one.
 */
package app.geometry;

import android.graphics.PointF;

import androidx.annotation.NonNull;

import app.crop.HandleType;
import app.geometry2.GeometryUtils;

public class CropHandles
{
    /**
     * Going by the arithmetic, xLeft and bottom are the point's x and y, top and left are the x
     * positions of the rectangle's left and right sides, and right and bottomLeft are the y
     * positions of its top and bottom. Edge handles leave the other axis at 0. Example for
     * TOP_LEFT: point (10, 20) with top = 12 and right = 25 gives delta (2, 5).
     */
    public static void computeHandleDelta(@NonNull HandleType handleType,
                                          float xLeft, float bottom,
                                          float top, float right,
                                          float left, float bottomLeft,
                                          @NonNull PointF delta)
    {
        float dx = 0f, dy = 0f;

        // A null handleType throws NullPointerException at this enum switch.
        switch (handleType)
        {
            case TOP_LEFT:
                dx = top - xLeft;
                dy = right - bottom;
                break;

            case TOP_RIGHT:
                dx = left - xLeft;
                dy = right - bottom;
                break;

            case BOTTOM_LEFT:
                dx = top - xLeft;
                dy = bottomLeft - bottom;
                break;

            case BOTTOM_RIGHT:
                dx = left - xLeft;
                dy = bottomLeft - bottom;
                break;

            case LEFT:
                dx = top - xLeft;
                break;

            case TOP:
                dy = right - bottom;
                break;

            case RIGHT:
                dx = left - xLeft;
                break;

            case BOTTOM:
                dy = bottomLeft - bottom;
                break;

            case CENTER:
                // offset from the point to the centre of the rect
                float cx = (left + top) / 2f;
                float cy = (right + bottomLeft) / 2f;
                // Example: top = 0, left = 100, right = 0 and bottomLeft = 50 put the centre at
                // (50, 25), so a point at (40, 30) gets delta (10, -5).
                dx = cx - xLeft;
                dy = cy - bottom;
                break;
        }

        delta.x = dx;
        delta.y = dy;
    }

    public static HandleType hitTestHandle(float fx, float fy,
                                           float left, float top,
                                           float right, float bottom,
                                           float threshold)
    {
        // Corners are compared with strict <, so on a tie the earlier corner in the order
        // top-left, top-right, bottom-left, bottom-right wins. The threshold check below is
        // inclusive.
        HandleType hit = null;
        float minDist = Float.POSITIVE_INFINITY;

        // 1) 四个角落的命中测试
        float d = GeometryUtils.distance(fx, fy, left, top);
        if (d < minDist) { minDist = d; hit = HandleType.TOP_LEFT; }
        d = GeometryUtils.distance(fx, fy, right, top);
        if (d < minDist) { minDist = d; hit = HandleType.TOP_RIGHT; }
        d = GeometryUtils.distance(fx, fy, left, bottom);
        if (d < minDist) { minDist = d; hit = HandleType.BOTTOM_LEFT; }
        d = GeometryUtils.distance(fx, fy, right, bottom);
        if (d < minDist) { minDist = d; hit = HandleType.BOTTOM_RIGHT; }

        if (minDist <= threshold) return hit;

        // 2) 边缘线段的命中测试
        if (isOnHorizontalEdge(fx, fy, left, right, top, threshold))
            return HandleType.TOP;
        if (isOnHorizontalEdge(fx, fy, left, right, bottom, threshold))
            return HandleType.BOTTOM;
        if (isOnVerticalEdge(fx, fy, left, top, bottom, threshold))
            return HandleType.LEFT;
        if (isOnVerticalEdge(fx, fy, right, top, bottom, threshold))
            return HandleType.RIGHT;

        // 3) 中心区域命中
        if (isInsideRect(fx, fy, left, top, right, bottom))
            return HandleType.CENTER;

        return null;
    }

    /**
     * The x range is open while the y tolerance is inclusive. Example: (50, 3) with left 0, right
     * 100, edgeY 0 and threshold 10 is on the edge, but (0, 3) is not. When left >= right, the
     * result is always false.
     */
    public static boolean isOnHorizontalEdge(float fx, float fy,
                                              float left, float right, float edgeY, float threshold)
    {
        return fx > left && fx < right && Math.abs(fy - edgeY) <= threshold;
    }

    /**
     * The mirror of isOnHorizontalEdge: an inclusive x tolerance and an open y range between top
     * and bottom.
     */
    public static boolean isOnVerticalEdge(float fx, float fy,
                                            float edgeX, float top, float bottom, float threshold)
    {
        return Math.abs(fx - edgeX) <= threshold && fy > top && fy < bottom;
    }

    /**
     * Inclusive on all four sides, so a point exactly on the border also counts as inside.
     */
    public static boolean isInsideRect(float fx, float fy,
                                        float left, float top, float right, float bottom)
    {
        return fx >= left && fx <= right && fy >= top && fy <= bottom;
    }
}
