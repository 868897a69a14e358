/*
 * Holds the lane lines found in one frame as left, right and middle segments, each given by top
 * and bottom points, plus per-side press state, status, distance and line type. It converts to and
 * from JSON objects and copies itself into another instance with cloneFrom. Only the frame time
 * and index, the twelve coordinates and the valid flag are serialized, with coordinates as
 * strings. Parsing never returns null: a failure yields a partly filled object whose valid flag
 * may stay false.
 */
package com.dalterex.libs.ar.model;

import androidx.annotation.Keep;

import org.json.JSONObject;

@Keep
public class LaneLineData {
    /**
     * Read from and written to the "t" key; public like lastValidTime, but also reachable through
     * its getter and setter.
     */
    public int timeMs;               // ms
    private int frameIndex;           // 第几帧
    private int pressStateLeft;            // 左压线状态
    private int pressStateRight;           // 右压线状态

    /**
     * Twelve coordinates, the top and bottom points of the left, right and middle lines; their
     * JSON keys combine L, R or M with T or B and X or Y, as in LTX for leftTopX.
     */
    private float leftTopX;           // 选框坐标
    private float leftTopY;
    private float leftBottomX;
    private float leftBottomY;
    private float rightTopX;
    private float rightTopY;
    private float rightBottomX;
    private float rightBottomY;
    private float middleTopX;
    private float middleTopY;
    private float middleBottomX;
    private float middleBottomY;

    /**
     * Status, distance and press state per side have no JSON keys; they change only through
     * setters or cloneFrom.
     */
    private int statusLeft;            // 左方检测情况
    private int statusRight;           // 右方检测情况
    private float distanceLeft;
    private float distanceRight;
    /**
     * Both line types start at 1 and are neither serialized nor reset by clear.
     */
    private int lineTypeLeft = 1;
    private int lineTypeRight = 1;
    /**
     * ObjDetLib clears this before each frame and may set it again through setValid during its
     * one-second hold.
     */
    private boolean valid = false;

    /**
     * Wall-clock time of the last valid frame, kept by ObjDetLib; it is 0 until then and is
     * neither serialized nor copied by cloneFrom.
     */
    public long lastValidTime = 0;

    /**
     * Always returns an object: null input yields a default instance with valid false.
     */
    public static LaneLineData fromJson(JSONObject jsonObject) {
        LaneLineData info = new LaneLineData();
        if (jsonObject != null) {
            try {
                // Keys are read in order; if one is missing or malformed the exception is
                // swallowed, so fields before it keep their parsed values and later ones,
                // including valid, stay at defaults.
                info.timeMs = jsonObject.getInt("t");
                info.frameIndex = jsonObject.getInt("num");
                // toJson writes coordinates as strings, and Float.valueOf parses them back.
                info.leftTopX = Float.valueOf(jsonObject.getString("LTX"));
                info.leftTopY = Float.valueOf(jsonObject.getString("LTY"));
                info.leftBottomX = Float.valueOf(jsonObject.getString("LBX"));
                info.leftBottomY = Float.valueOf(jsonObject.getString("LBY"));
                info.rightTopX = Float.valueOf(jsonObject.getString("RTX"));
                info.rightTopY = Float.valueOf(jsonObject.getString("RTY"));
                info.rightBottomX = Float.valueOf(jsonObject.getString("RBX"));
                info.rightBottomY = Float.valueOf(jsonObject.getString("RBY"));
                info.middleTopX = Float.valueOf(jsonObject.getString("MTX"));
                info.middleTopY = Float.valueOf(jsonObject.getString("MTY"));
                info.middleBottomX = Float.valueOf(jsonObject.getString("MBX"));
                info.middleBottomY = Float.valueOf(jsonObject.getString("MBY"));
                // valid must be a JSON boolean; a string value throws inside the try and leaves
                // valid false.
                info.valid = (boolean) jsonObject.get("valid");
            } catch (Exception e) {
            }
        }
        return info;
    }

    /**
     * Copies every field but lastValidTime, so the copy keeps its own hold timing; null data
     * throws.
     */
    public void cloneFrom(LaneLineData data) {
        this.timeMs = data.timeMs;
        this.frameIndex = data.frameIndex;
        this.pressStateLeft = data.pressStateLeft;
        this.pressStateRight = data.pressStateRight;

        this.leftTopX = data.leftTopX;
        this.leftTopY = data.leftTopY;
        this.leftBottomX = data.leftBottomX;
        this.leftBottomY = data.leftBottomY;
        this.rightTopX = data.rightTopX;
        this.rightTopY = data.rightTopY;
        this.rightBottomX = data.rightBottomX;
        this.rightBottomY = data.rightBottomY;
        this.middleTopX = data.middleTopX;
        this.middleTopY = data.middleTopY;
        this.middleBottomX = data.middleBottomX;
        this.middleBottomY = data.middleBottomY;

        this.statusLeft = data.statusLeft;
        this.statusRight = data.statusRight;
        this.distanceLeft = data.distanceLeft;
        this.distanceRight = data.distanceRight;
        this.lineTypeLeft = data.lineTypeLeft;
        this.lineTypeRight = data.lineTypeRight;
        this.valid = data.valid;
    }

    /**
     * Writes the same keys fromJson reads; press states, statuses, distances and line types are
     * left out, so a round trip resets them to defaults, with line types back at 1.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("t", timeMs);
            jsonObject.put("num", frameIndex);

            jsonObject.put("LTX", String.valueOf(leftTopX));
            jsonObject.put("LTY", String.valueOf(leftTopY));
            jsonObject.put("LBX", String.valueOf(leftBottomX));
            jsonObject.put("LBY", String.valueOf(leftBottomY));
            jsonObject.put("RTX", String.valueOf(rightTopX));
            jsonObject.put("RTY", String.valueOf(rightTopY));
            jsonObject.put("RBX", String.valueOf(rightBottomX));
            jsonObject.put("RBY", String.valueOf(rightBottomY));
            jsonObject.put("MTX", String.valueOf(middleTopX));
            jsonObject.put("MTY", String.valueOf(middleTopY));
            jsonObject.put("MBX", String.valueOf(middleBottomX));
            jsonObject.put("MBY", String.valueOf(middleBottomY));

            // Written as a JSON boolean so the cast in fromJson accepts it.
            jsonObject.put("valid", valid);
        } catch (Exception e) {
        }
        return jsonObject;
    }

    /**
     * Resets only valid; coordinates and the other fields keep their last values, so when
     * ObjDetLib re-marks a frame valid during its hold, the object still carries whatever it last
     * held.
     */
    public void clear() {
        valid = false;
    }

    public float getDistanceLeft() {
        return distanceLeft;
    }

    public float getDistanceRight() {
        return distanceRight;
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    public float getLeftBottomX() {
        return leftBottomX;
    }

    public float getLeftBottomY() {
        return leftBottomY;
    }

    public float getLeftTopX() {
        return leftTopX;
    }

    public float getLeftTopY() {
        return leftTopY;
    }

    public int getLineTypeLeft() {
        return lineTypeLeft;
    }

    public int getLineTypeRight() {
        return lineTypeRight;
    }

    public float getMiddleBottomX() {
        return middleBottomX;
    }

    public float getMiddleBottomY() {
        return middleBottomY;
    }

    public float getMiddleTopX() {
        return middleTopX;
    }

    public float getMiddleTopY() {
        return middleTopY;
    }

    public int getPressStateLeft() {
        return pressStateLeft;
    }

    public int getPressStateRight() {
        return pressStateRight;
    }

    public float getRightBottomX() {
        return rightBottomX;
    }

    public float getRightBottomY() {
        return rightBottomY;
    }

    public float getRightTopX() {
        return rightTopX;
    }

    public float getRightTopY() {
        return rightTopY;
    }

    public int getStatusLeft() {
        return statusLeft;
    }

    public int getStatusRight() {
        return statusRight;
    }

    public int getTimeMs() {
        return timeMs;
    }

    /**
     * Read by ObjDetLib after each native call to choose between recording lastValidTime and
     * applying the one-second hold.
     */
    public boolean isValid() {
        return valid;
    }

    public void setDistanceLeft(float distanceLeft) {
        this.distanceLeft = distanceLeft;
    }

    public void setDistanceRight(float distanceRight) {
        this.distanceRight = distanceRight;
    }

    public void setFrameIndex(int frameIndex) {
        this.frameIndex = frameIndex;
    }

    public void setLeftBottomX(float leftBottomX) {
        this.leftBottomX = leftBottomX;
    }

    public void setLeftBottomY(float leftBottomY) {
        this.leftBottomY = leftBottomY;
    }

    public void setLeftTopX(float leftTopX) {
        this.leftTopX = leftTopX;
    }

    public void setLeftTopY(float leftTopY) {
        this.leftTopY = leftTopY;
    }

    public void setLineTypeLeft(int lineTypeLeft) {
        this.lineTypeLeft = lineTypeLeft;
    }

    public void setLineTypeRight(int lineTypeRight) {
        this.lineTypeRight = lineTypeRight;
    }

    public void setMiddleBottomX(float middleBottomX) {
        this.middleBottomX = middleBottomX;
    }

    public void setMiddleBottomY(float middleBottomY) {
        this.middleBottomY = middleBottomY;
    }

    public void setMiddleTopX(float middleTopX) {
        this.middleTopX = middleTopX;
    }

    public void setMiddleTopY(float middleTopY) {
        this.middleTopY = middleTopY;
    }

    /**
     * Writes only pressStateLeft; the right state needs setPressStateRight.
     */
    public void setPressState(int pressState) {
        pressStateLeft = pressState;
    }

    public void setPressStateLeft(int pressStateLeft) {
        this.pressStateLeft = pressStateLeft;
    }

    public void setPressStateRight(int pressStateRight) {
        this.pressStateRight = pressStateRight;
    }

    public void setRightBottomX(float rightBottomX) {
        this.rightBottomX = rightBottomX;
    }

    public void setRightBottomY(float rightBottomY) {
        this.rightBottomY = rightBottomY;
    }

    public void setRightTopX(float rightTopX) {
        this.rightTopX = rightTopX;
    }

    public void setRightTopY(float rightTopY) {
        this.rightTopY = rightTopY;
    }

    public void setStatusLeft(int statusLeft) {
        this.statusLeft = statusLeft;
    }

    public void setStatusRight(int statusRight) {
        this.statusRight = statusRight;
    }

    public void setTimeMs(int timeMs) {
        this.timeMs = timeMs;
    }

    /**
     * ObjDetLib calls this to mark a frame valid within one second of the last valid detection.
     */
    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * Lists every field except lastValidTime.
     */
    @Override
    public String toString() {
        return "LaneLineData{" +
                "timeMs=" + timeMs +
                ", frameIndex=" + frameIndex +
                ", pressStateLeft=" + pressStateLeft +
                ", pressStateRight=" + pressStateRight +
                ", leftTopX=" + leftTopX +
                ", leftTopY=" + leftTopY +
                ", leftBottomX=" + leftBottomX +
                ", leftBottomY=" + leftBottomY +
                ", rightTopX=" + rightTopX +
                ", rightTopY=" + rightTopY +
                ", rightBottomX=" + rightBottomX +
                ", rightBottomY=" + rightBottomY +
                ", middleTopX=" + middleTopX +
                ", middleTopY=" + middleTopY +
                ", middleBottomX=" + middleBottomX +
                ", middleBottomY=" + middleBottomY +
                ", statusLeft=" + statusLeft +
                ", statusRight=" + statusRight +
                ", distanceLeft=" + distanceLeft +
                ", distanceRight=" + distanceRight +
                ", lineTypeLeft=" + lineTypeLeft +
                ", lineTypeRight=" + lineTypeRight +
                ", valid=" + valid +
                '}';
    }
}
