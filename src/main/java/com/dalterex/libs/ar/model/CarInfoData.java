/*
 * Holds one detected vehicle's box, distance, speeds and tags, and converts it to and from JSON
 * objects and arrays. Coordinates, distance and probe are written as strings and parsed back with
 * Float.valueOf, while ids, times and types stay numeric. Records of DET_OTHER_TYPE and records
 * that fail to parse are dropped on input, and toCarJsonArray writes only valid records. Speeds,
 * collision times, press state and status are not serialized, so a JSON round trip leaves them at
 * zero.
 */
package com.dalterex.libs.ar.model;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class CarInfoData implements Cloneable {
    /**
     * Read with optInt on input, so a missing id becomes 0.
     */
    public long id;
    public int timeMs;           // ms
    private int frameIndex;       // 第几帧
    private int pressState;        // 压线状态
    private int status;

    // 坐标
    private float leftTopX;      // 选框坐标
    private float leftTopY;
    private float rightBottomX;
    private float rightBottomY;

    private float relativeSpeed;
    private float absoluteSpeed;
    private float distanceM;            // m
    private float relativeCollisionTime;
    private float absoluteCollisionTime;
    private float probe;

    private int type;             // 类型 DET_CAR_TYPE / DET_OTHER_TYPE
    private int subType;          // 子类型
    private String plate = "";            // 车牌
    /**
     * False until set; toCarJsonArray skips records whose flag is false, and clear resets it.
     */
    private boolean valid = false;

    /**
     * fromJson drops DET_OTHER_TYPE records, and clear resets type to DET_CAR_TYPE.
     */
    public static final int DET_CAR_TYPE = 0;
    public static final int DET_OTHER_TYPE = 1;

    /**
     * Not read by the methods here, not serialized, and not copied by cloneFrom.
     */
    public long lastValidTime = 0;

    /**
     * Returns null for null input, for a type of DET_OTHER_TYPE, or when any required key is
     * missing or badly typed; only id and plate have defaults.
     */
    @Nullable
    public static CarInfoData fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                int type = jsonObject.getInt("type");
                // Checked first so other-type records are dropped before any other key is read.
                if(type == DET_OTHER_TYPE) {
                    return null;
                }
                CarInfoData info = new CarInfoData();
                info.id = jsonObject.optInt("id", 0);
                info.timeMs = jsonObject.getInt("t");
                info.frameIndex = jsonObject.getInt("num");
                // toJson stores coordinates as strings; Float.valueOf parses them, and non-numeric
                // text throws NumberFormatException, caught below.
                info.leftTopX = Float.valueOf(jsonObject.getString("LTX"));
                info.leftTopY = Float.valueOf(jsonObject.getString("LTY"));
                info.rightBottomX = Float.valueOf(jsonObject.getString("RBX"));
                info.rightBottomY = Float.valueOf(jsonObject.getString("RBY"));
                info.distanceM = Float.valueOf(jsonObject.getString("distance"));
                info.probe = Float.valueOf(jsonObject.getString("probe"));
                info.type = jsonObject.getInt("type");
                info.subType = jsonObject.getInt("subType");
                // plate defaults to an empty string, so it is never null after parsing.
                info.plate = jsonObject.optString("plate", "");
                // The cast needs a JSON boolean; a string such as "true" throws
                // ClassCastException, caught below, and the record is dropped.
                info.valid = (boolean) jsonObject.get("valid");
                return info;
            } catch (Exception e) {
                // Any failure is printed and falls through to return null.
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Empty or all-invalid input gives an empty array; a null entry in the list throws on isValid.
     */
    public static JSONArray toCarJsonArray(List<CarInfoData> carInfoDataList) {
        JSONArray jsonArray = new JSONArray();
        for (CarInfoData data : carInfoDataList) {
            if(data.isValid()) {
                jsonArray.put(data.toJson());
            }
        }
        return jsonArray;
    }

    /**
     * Resets only plate, type and valid; coordinates, speeds and the other fields keep the
     * previous frame's values until overwritten.
     */
    public void clear() {
        plate = "";
        type = DET_CAR_TYPE;
        valid = false;
    }

    /**
     * Copies every field except lastValidTime; plate shares the same String instance, and null
     * data throws.
     */
    public void cloneFrom(CarInfoData data) {
        this.id = data.id;
        this.timeMs = data.timeMs;
        this.frameIndex = data.frameIndex;
        this.pressState = data.pressState;
        this.status = data.status;

        this.leftTopX = data.leftTopX;
        this.leftTopY = data.leftTopY;
        this.rightBottomX = data.rightBottomX;
        this.rightBottomY = data.rightBottomY;

        this.relativeSpeed = data.relativeSpeed;
        this.absoluteSpeed = data.absoluteSpeed;
        this.distanceM = data.distanceM;
        this.relativeCollisionTime = data.relativeCollisionTime;
        this.absoluteCollisionTime = data.absoluteCollisionTime;
        this.probe = data.probe;

        this.type = data.type;
        this.subType = data.subType;
        this.plate = data.plate;
        this.valid = data.valid;
    }

    /**
     * Any exception from put is swallowed, so a partly filled object can come back; the keys match
     * those fromJson reads.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("t", timeMs);
            jsonObject.put("num", frameIndex);
            jsonObject.put("LTX", String.valueOf(leftTopX));
            jsonObject.put("LTY", String.valueOf(leftTopY));
            jsonObject.put("RBX", String.valueOf(rightBottomX));
            jsonObject.put("RBY", String.valueOf(rightBottomY));
            jsonObject.put("distance", String.valueOf(distanceM));
            jsonObject.put("probe", String.valueOf(probe));
            jsonObject.put("type", type);
            jsonObject.put("subType", subType);
            jsonObject.put("plate", plate);
            // Written as a JSON boolean so the cast in fromJson accepts it.
            jsonObject.put("valid", valid);
        } catch (Exception e) {
        }
        return jsonObject;
    }

    /**
     * Entries that are not objects come back from optJSONObject as null and, like other-type or
     * unparsable entries, are skipped, so the list can be shorter than the array.
     */
    public static List<CarInfoData> fromJson(JSONArray array) {
        List<CarInfoData> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); ++i) {
            CarInfoData info = CarInfoData.fromJson(array.optJSONObject(i));
            if (info != null) {
                list.add(info);
            }
        }
        return list;
    }

    public float getAbsoluteCollisionTime() {
        return absoluteCollisionTime;
    }

    public float getAbsoluteSpeed() {
        return absoluteSpeed;
    }

    public float getDistanceM() {
        return distanceM;
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    public long getId() {
        return id;
    }

    public float getLeftTopX() {
        return leftTopX;
    }

    public float getLeftTopY() {
        return leftTopY;
    }

    public String getPlate() {
        return plate;
    }

    public int getPressState() {
        return pressState;
    }

    public float getProbe() {
        return probe;
    }

    public float getRelativeCollisionTime() {
        return relativeCollisionTime;
    }

    public float getRelativeSpeed() {
        return relativeSpeed;
    }

    public float getRightBottomX() {
        return rightBottomX;
    }

    public float getRightBottomY() {
        return rightBottomY;
    }

    public int getStatus() {
        return status;
    }

    public int getSubType() {
        return subType;
    }

    public int getTimeMs() {
        return timeMs;
    }

    public int getType() {
        return type;
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * Collision times and speeds have no JSON keys; they change only through these setters or
     * cloneFrom.
     */
    public void setAbsoluteCollisionTime(float absoluteCollisionTime) {
        this.absoluteCollisionTime = absoluteCollisionTime;
    }

    public void setAbsoluteSpeed(float absoluteSpeed) {
        this.absoluteSpeed = absoluteSpeed;
    }

    public void setDistanceM(float distanceM) {
        this.distanceM = distanceM;
    }

    public void setFrameIndex(int frameIndex) {
        this.frameIndex = frameIndex;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLeftTopX(float leftTopX) {
        this.leftTopX = leftTopX;
    }

    public void setLeftTopY(float leftTopY) {
        this.leftTopY = leftTopY;
    }

    /**
     * Accepts null, unlike fromJson and clear, which always leave a string; toJson would then put
     * null, which removes the "plate" key, and fromJson reads it back as "".
     */
    public void setPlate(String plate) {
        this.plate = plate;
    }

    public void setPressState(int pressState) {
        this.pressState = pressState;
    }

    public void setProbe(float probe) {
        this.probe = probe;
    }

    public void setRelativeCollisionTime(float relativeCollisionTime) {
        this.relativeCollisionTime = relativeCollisionTime;
    }

    public void setRelativeSpeed(float relativeSpeed) {
        this.relativeSpeed = relativeSpeed;
    }

    public void setRightBottomX(float rightBottomX) {
        this.rightBottomX = rightBottomX;
    }

    public void setRightBottomY(float rightBottomY) {
        this.rightBottomY = rightBottomY;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setTimeMs(int timeMs) {
        this.timeMs = timeMs;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * Lists every field except lastValidTime, for logging.
     */
    @Override
    public String toString() {
        return "CarInfoData{" +
                "id=" + id +
                "timeMs=" + timeMs +
                ", frameIndex=" + frameIndex +
                ", pressState=" + pressState +
                ", status=" + status +
                ", leftTopX=" + leftTopX +
                ", leftTopY=" + leftTopY +
                ", rightBottomX=" + rightBottomX +
                ", rightBottomY=" + rightBottomY +
                ", relativeSpeed=" + relativeSpeed +
                ", absoluteSpeed=" + absoluteSpeed +
                ", distanceM=" + distanceM +
                ", relativeCollisionTime=" + relativeCollisionTime +
                ", absoluteCollisionTime=" + absoluteCollisionTime +
                ", probe=" + probe +
                ", type=" + type +
                ", subType=" + subType +
                ", plate=" + plate +
                ", valid=" + valid +
                '}';
    }
}
