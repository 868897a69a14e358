/*
 * Models the four sides of a crop window, each constant holding one mutable position that every
 * caller shares because enum constants are single instances. The static limit methods take a
 * proposed coordinate and snap it to the matching side of a bounding RectF when it is within a
 * touch threshold. Otherwise they keep it at least MIN_CROP_LENGTH_PX away from the opposite edge,
 * and clampAgainst routes an x or y to the right one. updateFromRatio rebuilds one edge from the
 * other three through CropMath, collidesWith tests a trial rectangle with isOutOfBounds, and
 * snapToEdge, offset and setPosition move an edge directly.
 */
package app.crop;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import app.geometry.CropMath;

public enum CropEdge {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM;

    /**
     * Minimum crop length in pixels; the limit methods also combine it with the scale argument,
     * dividing by scale for top and bottom and multiplying by it for left and right.
     */
    public static final int MIN_CROP_LENGTH_PX = 40;
    /**
     * Current coordinate of this edge; getWidth, getHeight and the limit methods read the other
     * constants' positions, so all four edges need to be set before those are used.
     */
    public float position;
    
    CropEdge() {
    }
    
    /**
     * Clamps a proposed top y. Within min of limit.top it snaps to limit.top; otherwise it returns
     * the smallest of y, BOTTOM minus 40 (once y reaches that line) and BOTTOM minus 40/scale
     * (once the scaled gap to BOTTOM is at most 40).
     */
    public static float limitTop(float y, @NonNull RectF limit, float min, float scale) {
        float newY = limit.top;
        if (y - limit.top < min) {
            return newY;
        }
        
        float scaledMin = MIN_CROP_LENGTH_PX / scale;
        float containerLowerLimit = BOTTOM.getPosition() - MIN_CROP_LENGTH_PX;
        float heightLimit = Float.POSITIVE_INFINITY;
        float ratioLimit = Float.POSITIVE_INFINITY;
        
        if (y >= containerLowerLimit) {
            heightLimit = BOTTOM.getPosition() - MIN_CROP_LENGTH_PX;
        }
        
        if ((BOTTOM.getPosition() - y) * scale <= MIN_CROP_LENGTH_PX) {
            ratioLimit = BOTTOM.getPosition() - scaledMin;
        }
        
        // Example: BOTTOM 500, scale 2, y 490 gives heightLimit 460 and ratioLimit 480 (a gap of
        // 10 times 2 is 20), so 460 is returned; a bound left at positive infinity never wins the
        // min.
        return Math.min(y, Math.min(heightLimit, ratioLimit));
    }
    
    /**
     * Mirror of limitTop for the bottom edge: snaps to limit.bottom when the proposed value is
     * within min of it, otherwise raises it to at least TOP plus 40 or TOP plus 40/scale when each
     * condition holds.
     */
    public static float limitBottom(float maxBottom, @NonNull RectF limit, float min, float scale) {
        float newBottom = limit.bottom;
        if (newBottom - maxBottom < min) {
            return newBottom;
        }
        
        float scaledMin = MIN_CROP_LENGTH_PX / scale;
        float top = TOP.getPosition();
        
        float heightLimit = Float.NEGATIVE_INFINITY;
        if (maxBottom <= top + MIN_CROP_LENGTH_PX) {
            heightLimit = top + MIN_CROP_LENGTH_PX;
        }
        
        // Example: TOP 100, scale 2, maxBottom 120 gives heightLimit 140 and ratioLimit 120 (a gap
        // of 20 times 2 is 40), so 140 is returned; negative infinity marks a bound that does not
        // apply.
        float ratioLimit = Float.NEGATIVE_INFINITY;
        if ((maxBottom - top) * scale <= MIN_CROP_LENGTH_PX) {
            ratioLimit = top + scaledMin;
        }
        
        // Use smallest possible bottom
        return Math.max(maxBottom, Math.max(ratioLimit, heightLimit));
    }
    
    /**
     * Clamps a proposed left x as limitTop does for y, but the scale enters the other way: the gap
     * to RIGHT is divided by scale and the backoff is 40 times scale.
     */
    public static float limitLeft(float x, @NonNull RectF limit, float min, float scale) {
        float newX = limit.left;
        if (x - limit.left < min) {
            return newX;
        }
        
        float right = RIGHT.getPosition() - MIN_CROP_LENGTH_PX;
        float scaledMin = MIN_CROP_LENGTH_PX * scale;
        
        float resultingRight = Float.POSITIVE_INFINITY;
        if (x >= right) {
            resultingRight = RIGHT.getPosition() - MIN_CROP_LENGTH_PX;
        }
        
        float ratioLimit = Float.POSITIVE_INFINITY;
        // Example: RIGHT 400, scale 0.5, x 390: 390 is past 360, so resultingRight is 360; 10/0.5
        // is 20, so ratioLimit is 400 minus 20, which is 380; the minimum, 360, is returned.
        if ((RIGHT.getPosition() - x) / scale <= MIN_CROP_LENGTH_PX) {
            ratioLimit = RIGHT.getPosition() - scaledMin;
        }
        
        return Math.min(x, Math.min(resultingRight, ratioLimit));
    }
    
    /**
     * Clamps a proposed right x: snaps to limit.right when within min of it, else returns at least
     * LEFT plus 40, or LEFT plus 40 times scale when the gap divided by scale is at most 40.
     */
    public static float limitRight(float x, @NonNull RectF limit, float min, float scale) {
        float newForthRight = limit.right;
        if (newForthRight - x < min)
            return newForthRight;
        
        float left = LEFT.getPosition();
        float newRight = Float.NEGATIVE_INFINITY;
        float newerRight = Float.NEGATIVE_INFINITY;
        
        if (x <= left + MIN_CROP_LENGTH_PX) {
            newRight = left + MIN_CROP_LENGTH_PX;
        }
        
        if ((x - left) / scale <= MIN_CROP_LENGTH_PX) {
            newerRight = left + MIN_CROP_LENGTH_PX * scale;
        }
        
        return Math.max(x, Math.max(newRight, newerRight));
    }
    
    /**
     * Width and height come from the shared constant positions, so they describe whatever
     * rectangle the four edges currently form.
     */
    public static float getWidth() {
        return RIGHT.getPosition() - LEFT.getPosition();
    }
    
    public static float getHeight() {
        return BOTTOM.getPosition() - TOP.getPosition();
    }
    
    public float getPosition() {
        return position;
    }
    
    public void setPosition(float newPosition) {
        position = newPosition;
    }
    
    /**
     * Reads all four current positions, then lets CropMath recompute only this edge from the other
     * three and the ratio; this edge's old position is not passed in.
     */
    public void updateFromRatio(float ratio) {
        float left = LEFT.getPosition();
        float top = TOP.getPosition();
        float right = RIGHT.getPosition();
        float bottom = BOTTOM.getPosition();
        
        switch (this) {
            case LEFT:
                position = CropMath.calculateLeft(top, right, bottom, ratio);
                break;
            case TOP:
                position = CropMath.calculateTop(left, right, bottom, ratio);
                break;
            case RIGHT:
                position = CropMath.calculateRight(left, top, bottom, ratio);
                break;
            case BOTTOM:
                position = CropMath.calculateBottom(left, top, right, ratio);
                break;
        }
    }
    
    /**
     * LEFT and RIGHT use x, and TOP and BOTTOM use y, ignoring the other coordinate;
     * minTouchDistancePx is the snap threshold and zoomScale is the scale passed to the limit
     * method.
     */
    public void clampAgainst(float x, float y, @NonNull RectF limit,
                             float minTouchDistancePx,
                             float zoomScale) {
        switch (this) {
            case LEFT:
                position = limitLeft(x, limit, minTouchDistancePx, zoomScale);
                break;
            case TOP:
                position = limitTop(y, limit, minTouchDistancePx, zoomScale);
                break;
            case RIGHT:
                position = limitRight(x, limit, minTouchDistancePx, zoomScale);
                break;
            case BOTTOM:
                position = limitBottom(y, limit, minTouchDistancePx, zoomScale);
        }
    }
    
    /**
     * Tests whether moving the given edge onto its side of limit pushes the box out. That edge is
     * placed on the bound, its opposite is shifted by subtracting the same distance, this edge is
     * recomputed by CropMath with minAspectRatio, and the fourth edge stays; the result goes to
     * isOutOfBounds.
     */
    public boolean collidesWith(@NonNull CropEdge edge,
                                @NonNull RectF limit,
                                float minAspectRatio) {
        // Signed gap from the given edge to its side of limit, as defined by distanceTo.
        float distance = edge.distanceTo(limit);
        
        float newTopOrLeftPosition, newRightOrBottomPosition;
        float otherFirstPosition, otherSecondPosition;
        
        switch (this) {
            case LEFT:
                // Example: limit.top 0 and TOP at 30 give a distance of -30, so the trial bottom
                // is BOTTOM plus 30 while the trial top is 0.
                if (edge.equals(TOP)) {
                    newTopOrLeftPosition = limit.top;
                    newRightOrBottomPosition = BOTTOM.getPosition() - distance;
                    otherFirstPosition = RIGHT.getPosition();
                    otherSecondPosition = CropMath.calculateLeft(
                            newTopOrLeftPosition,
                            otherFirstPosition,
                            newRightOrBottomPosition,
                            minAspectRatio);
                    return isOutOfBounds(
                            newTopOrLeftPosition,
                            otherSecondPosition,
                            newRightOrBottomPosition,
                            otherFirstPosition,
                            limit);
                } else if (edge.equals(BOTTOM)) {
                    newTopOrLeftPosition = TOP.getPosition() - distance;
                    newRightOrBottomPosition = limit.bottom;
                    otherFirstPosition = RIGHT.getPosition();
                    otherSecondPosition = CropMath.calculateLeft(
                            newTopOrLeftPosition,
                            otherFirstPosition,
                            newRightOrBottomPosition,
                            minAspectRatio);
                    return isOutOfBounds(
                            newTopOrLeftPosition,
                            otherSecondPosition,
                            newRightOrBottomPosition,
                            otherFirstPosition,
                            limit);
                }
                break;
            case TOP:
                if (edge.equals(LEFT)) {
                    newTopOrLeftPosition = RIGHT.getPosition() - distance;
                    newRightOrBottomPosition = BOTTOM.getPosition();
                    otherFirstPosition = limit.left;
                    otherSecondPosition = CropMath.calculateTop(
                            otherFirstPosition,
                            newTopOrLeftPosition,
                            newRightOrBottomPosition,
                            minAspectRatio);
                    return isOutOfBounds(
                            otherSecondPosition,
                            otherFirstPosition,
                            newRightOrBottomPosition,
                            newTopOrLeftPosition,
                            limit);
                } else if (edge.equals(RIGHT)) {
                    newTopOrLeftPosition = LEFT.getPosition() - distance;
                    newRightOrBottomPosition = BOTTOM.getPosition();
                    otherFirstPosition = limit.right;
                    otherSecondPosition = CropMath.calculateTop(
                            newTopOrLeftPosition,
                            otherFirstPosition,
                            newRightOrBottomPosition,
                            minAspectRatio);
                    return isOutOfBounds(
                            otherSecondPosition,
                            newTopOrLeftPosition,
                            newRightOrBottomPosition,
                            otherFirstPosition,
                            limit);
                }
                break;
            case RIGHT:
                if (edge.equals(TOP)) {
                    newTopOrLeftPosition = limit.top;
                    newRightOrBottomPosition = BOTTOM.getPosition() - distance;
                    otherFirstPosition = LEFT.getPosition();
                    otherSecondPosition = CropMath.calculateRight(
                            otherFirstPosition,
                            newTopOrLeftPosition,
                            newRightOrBottomPosition,
                            minAspectRatio);
                    return isOutOfBounds(
                            newTopOrLeftPosition,
                            otherFirstPosition,
                            newRightOrBottomPosition,
                            otherSecondPosition,
                            limit);
                } else if (edge.equals(BOTTOM)) {
                    newTopOrLeftPosition = TOP.getPosition() - distance;
                    newRightOrBottomPosition = limit.bottom;
                    otherFirstPosition = LEFT.getPosition();
                    otherSecondPosition = CropMath.calculateRight(
                            otherFirstPosition,
                            newTopOrLeftPosition,
                            newRightOrBottomPosition,
                            minAspectRatio);
                    return isOutOfBounds(
                            newTopOrLeftPosition,
                            otherFirstPosition,
                            newRightOrBottomPosition,
                            otherSecondPosition,
                            limit);
                }
                break;
            case BOTTOM:
                if (edge.equals(LEFT)) {
                    newTopOrLeftPosition = RIGHT.getPosition() - distance;
                    newRightOrBottomPosition = TOP.getPosition();
                    otherFirstPosition = limit.left;
                    otherSecondPosition = CropMath.calculateBottom(
                            otherFirstPosition,
                            newRightOrBottomPosition,
                            newTopOrLeftPosition,
                            minAspectRatio);
                    return isOutOfBounds(
                            newRightOrBottomPosition,
                            otherFirstPosition,
                            otherSecondPosition,
                            newTopOrLeftPosition,
                            limit);
                } else if (edge.equals(RIGHT)) {
                    newTopOrLeftPosition = LEFT.getPosition() - distance;
                    newRightOrBottomPosition = TOP.getPosition();
                    otherFirstPosition = limit.right;
                    otherSecondPosition = CropMath.calculateBottom(
                            newTopOrLeftPosition,
                            newRightOrBottomPosition,
                            otherFirstPosition,
                            minAspectRatio);
                    return isOutOfBounds(
                            newRightOrBottomPosition,
                            newTopOrLeftPosition,
                            otherSecondPosition,
                            otherFirstPosition,
                            limit);
                }
            default:
                // Do nothing for unrecognized edges
                break;
        }
        // Reached when edge is this edge itself or its opposite (for BOTTOM by falling through
        // into default), so such pairs always count as colliding.
        return true;
    }
    
    /**
     * True when this edge lies less than toleranceDistancePx inside its side of limit; a position
     * beyond the bound gives a negative gap and so also counts as near.
     */
    public boolean isNearEdge(RectF limit, float toleranceDistancePx) {
        switch (this) {
            case LEFT:
                return position - limit.left < toleranceDistancePx;
            case TOP:
                return position - limit.top < toleranceDistancePx;
            case RIGHT:
                return limit.right - position < toleranceDistancePx;
            default:
                return limit.bottom - position < toleranceDistancePx;
        }
    }
    
    /**
     * Returns the limit side minus the position, so an edge inside the bound gives a negative
     * value for LEFT and TOP and a positive one for RIGHT and BOTTOM.
     */
    public float distanceTo(@NonNull RectF limit) {
        float thisPosition = this.position;
        switch (this) {
            case LEFT:
                return limit.left - thisPosition;
            case TOP:
                return limit.top - thisPosition;
            case RIGHT:
                return limit.right - thisPosition;
            default:
                return limit.bottom - thisPosition;
        }
    }
    
    /**
     * Snap the edge to the positon
     */
    public float snapToEdge(@NonNull RectF limit) {
        // The old position is kept so the return value is the signed shift applied: position 30
        // snapped to limit.left 10 returns -20.
        float offset = position;
        switch (this) {
            case LEFT:
                position = limit.left;
                break;
            case TOP:
                position = limit.top;
                break;
            case RIGHT:
                position = limit.right;
                break;
            case BOTTOM:
                position = limit.bottom;
                break;
        }
        return position - offset;
    }
    
    /**
     * @return true if the crop window would surpass the inner painting area.
     */
    public final boolean isOutOfBounds(float cropStartY,
                                       float cropStartX,
                                       float cropEndY,
                                       float cropEndX,
                                       @NonNull RectF limit) {
        // Parameters run top, left, bottom, right; values exactly on the bound count as inside.
        return cropStartY < limit.top ||
                cropStartX < limit.left ||
                cropEndY > limit.bottom ||
                cropEndX > limit.right;
    }
    
    /**
     * Shifts the edge by a signed amount with no clamping.
     */
    public void offset(float dp) {
        position += dp;
    }
}
