/*
 * Abstract element position and size that keeps original values and derives scaled ones;
 * subclasses read their content from JSON.
 */
package app.drawing;

import org.json.JSONObject;

public abstract class ScalableBounds implements Cloneable{
    public int originalX;
    public int originalY;
    public int originalSize;
    public int originalPadding;
    public int scaledX;
    public int scaledY;
    public int scaledSize;
    public int scaledPadding;
    public abstract void parse(JSONObject item);
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return this;
        }
    }
    public ScalableBounds(int[] bounds){
        // bounds needs at least four entries, in the order x, y, size, padding.
        scaledX = originalX = bounds[0];
        scaledY = originalY = bounds[1];
        scaledSize = originalSize = bounds[2];
        scaledPadding = originalPadding = bounds[3];
    }
    public void scale(float scale, float xBase, float yBase){
        // Position takes its own x and y factors, size and padding share one; results truncate,
        // e.g. x 15 with xBase 1.5 gives 22.
        scaledX = (int)(originalX*xBase);
        scaledY = (int)(originalY*yBase);
        scaledSize = (int)(originalSize*scale);
        scaledPadding = (int)(originalPadding*scale);
    }
}
