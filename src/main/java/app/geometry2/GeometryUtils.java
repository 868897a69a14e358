/*
 * Static float helpers for plane geometry: Euclidean distance, the farthest rectangle corner from
 * a point, a reach-limit test, linear interpolation and a four-way maximum.
 */
package app.geometry2;

/**
 * 几何计算工具类
 */
public final class GeometryUtils {
    
    public static final float DEFAULT_EPSILON = 0.0001f;
    
    /** point(x,y) to rect(left,top,right,bottom) farthest corner distance */
    public static float maxEdgeDistance(float ptX, float ptY, float left, float top, float right, float bottom) {
        // All four corners are checked because the farthest one depends on where the point lies.
        // For example, point (0,0) and rect (1,1,4,5) give corner (4,5), at sqrt(41) or about 6.4.
        float d1 = distance(ptX, ptY, left, top);
        float d2 = distance(ptX, ptY, right, top);
        float d3 = distance(ptX, ptY, right, bottom);
        float d4 = distance(ptX, ptY, left, bottom);
        return maxOfFour(d1, d2, d3, d4);
    }
    
    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2-x1, y2-y1);
    }
    
    /** 是否达到限制值 */
    public static boolean isWithinLimit(float fromVal, float limitVal, float distance) {
        return fromVal + distance >= limitVal;
    }
    
    /**
     * 线性插值
     * @param current 起始值
     * @param end 结束值
     * @param t 插值系数 0<=t<=1
     */
    public static float lerp(float current, float end, float t) {
        return (1 - t) * current + t * end;
    }
    
    /**
     * 求四个数的最大值
     */
    public static float maxOfFour(float a, float b, float c, float d) {
        // Because the comparisons are strict, equal maxima resolve to the later argument; the
        // returned value is the same either way.
        if (a > b && a > c && a > d) {
            return a;
        }
        else if (b > c && b > d) {
            return b;
        }
        else if (c > d) {
            return c;
        }
        else {
            return d;
        }
    }
}
