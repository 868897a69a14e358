/*
 * Holds one recorded sensor trace as six parallel float series plus four lists of detected events,
 * and converts it to and from a JSONObject. Series are stored as comma-separated strings. Event
 * lists are stored as JSON arrays under accEvent, turnEvent, turnAround and changeLane, and each
 * event uses GyroEvent's own fromJson and toJson. The constructor sizes every series to count, and
 * fromJson replaces only the series whose string holds at least two values. fromJson also rebuilds
 * allEvents, which findEvent scans, so findEvent needs allEvents filled first.
 */
package app.gyro;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GyroInfo {

    public long start;
    public float[] axisX;
    public float[] axisY;
    public float[] gX;
    public float[] gY;
    public float[] yaw; //水平横偏角
    public float[] velocity; //车辆速度
    /**
     * Sizes the arrays only in the constructor. fromJson overwrites it without resizing anything,
     * so a series can end up longer or shorter than count, and toJson writes each series by its
     * own length.
     */
    public int count;
    /**
     * Defaults to 50, but fromJson reads it with optInt, so a document without a rate key leaves
     * it at 0.
     */
    public int rate = GyroUtils.DATA_GATHER_FREQUENCY;

    public List<GyroEvent> accEvents;
    public List<GyroEvent> turnEvents;
    public List<GyroEvent> turnArounds;
    public List<GyroEvent> changeLanes;

    /**
     * In this class only fromJson fills it, in the order acceleration, turn, turn-around, lane
     * change, and findEvent relies on that order.
     */
    public List<GyroEvent> allEvents; //上面几个集合的所有实体

    /**
     * Allocates every series with the same length; a negative count throws
     * NegativeArraySizeException.
     */
    public GyroInfo(int count){
        this.count = count;
        axisX = new float[count];
        axisY = new float[count];
        gX = new float[count];
        gY = new float[count];
        yaw = new float[count];
        velocity = new float[count];
    }

    /**
     * Scans linearly with inclusive bounds, so an event covering 10..20 matches both index 10 and
     * index 20. When events overlap, the first one in allEvents wins, so an acceleration event
     * beats a turn at the same index. Returns null when no event covers the index. allEvents must
     * be non-null before this is called.
     */
    public GyroEvent findEvent(int index){
        for(GyroEvent event : allEvents){
            if(event.startIndex <= index && index <= event.endIndex){
                return event;
            }
        }

        return null;
    }

    public void fromJson(JSONObject json) throws JSONException {
        start = json.optLong("start");
        count = json.optInt("count");
        rate = json.optInt("rate");

        // optString yields an empty string for a missing key, which splits into one empty element,
        // so the length check keeps the constructor's array. The same check skips a single value:
        // "2.5" has length 1 and is ignored, while "1.0,2.0,3.0" becomes a new float[3]. A
        // non-numeric element makes parseFloat throw NumberFormatException out of this method.
        String[] axisXArray = json.optString("axisX").split(",");
        if(axisXArray.length > 1){
            axisX = new float[axisXArray.length];
            for(int i = 0; i < axisXArray.length; i++){
                axisX[i] = Float.parseFloat(axisXArray[i]);
            }
        }

        String[] axisYArray = json.optString("axisY").split(",");
        if(axisYArray.length > 1){
            axisY = new float[axisYArray.length];
            for(int i = 0; i < axisYArray.length; i++){
                axisY[i] = Float.parseFloat(axisYArray[i]);
            }
        }

        String[] gXArray = json.optString("gX").split(",");
        if(gXArray.length > 1){
            gX = new float[gXArray.length];
            for(int i = 0; i < gXArray.length; i++){
                gX[i] = Float.parseFloat(gXArray[i]);
            }
        }

        String[] gYArray = json.optString("gY").split(",");
        if(gYArray.length > 1){
            gY = new float[gYArray.length];
            for(int i = 0; i < gYArray.length; i++){
                gY[i] = Float.parseFloat(gYArray[i]);
            }
        }

        String[] yawArray = json.optString("yaw").split(",");
        if(yawArray.length > 1){
            yaw = new float[yawArray.length];
            for(int i = 0; i < yawArray.length; i++){
                yaw[i] = Float.parseFloat(yawArray[i]);
            }
        }

        String[] velocityArray = json.optString("velocity").split(",");
        if(velocityArray.length > 1){
            velocity = new float[velocityArray.length];
            for(int i = 0; i < velocityArray.length; i++){
                velocity[i] = Float.parseFloat(velocityArray[i]);
            }
        }

        // Recreated on every call, so reading twice does not duplicate events. A category absent
        // from the JSON is not added here, though its own list keeps whatever it held before.
        allEvents = new ArrayList<>();

        JSONArray jsonAccEvents = json.optJSONArray("accEvent");
        // A missing or empty array skips the category. An element that is not an object makes
        // getJSONObject throw JSONException.
        if(jsonAccEvents != null && jsonAccEvents.length() > 0){
            accEvents = new ArrayList<>(jsonAccEvents.length());
            for(int i = 0; i < jsonAccEvents.length(); i++){
                GyroEvent gyroEvent = new GyroEvent();
                gyroEvent.fromJson(jsonAccEvents.getJSONObject(i));
                accEvents.add(gyroEvent);
            }
            allEvents.addAll(accEvents);
        }

        JSONArray jsonTurnEvents = json.optJSONArray("turnEvent");
        if(jsonTurnEvents != null && jsonTurnEvents.length() > 0){
            turnEvents = new ArrayList<>(jsonTurnEvents.length());
            for(int i = 0; i < jsonTurnEvents.length(); i++){
                GyroEvent gyroEvent = new GyroEvent();
                gyroEvent.fromJson(jsonTurnEvents.getJSONObject(i));
                turnEvents.add(gyroEvent);
            }
            allEvents.addAll(turnEvents);
        }

        JSONArray jsonTurnArounds = json.optJSONArray("turnAround");
        if(jsonTurnArounds != null && jsonTurnArounds.length() > 0){
            turnArounds = new ArrayList<>(jsonTurnArounds.length());
            for(int i = 0; i < jsonTurnArounds.length(); i++){
                GyroEvent gyroEvent = new GyroEvent();
                gyroEvent.fromJson(jsonTurnArounds.getJSONObject(i));
                turnArounds.add(gyroEvent);
            }
            allEvents.addAll(turnArounds);
        }

        JSONArray jsonChangeLanes = json.optJSONArray("changeLane");
        if(jsonChangeLanes != null && jsonChangeLanes.length() > 0){
            changeLanes = new ArrayList<>(jsonChangeLanes.length());
            for(int i = 0; i < jsonChangeLanes.length(); i++){
                GyroEvent gyroEvent = new GyroEvent();
                gyroEvent.fromJson(jsonChangeLanes.getJSONObject(i));
                changeLanes.add(gyroEvent);
            }
            allEvents.addAll(changeLanes);
        }
    }

    /**
     * Writes count, start and rate as plain values, each series as a comma-joined string and each
     * non-empty event list as an array. allEvents is not written because fromJson rebuilds it.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("count", count);
        json.put("start", start);
        json.put("rate", rate);

        // Commas go only between elements, so {0.5f, -1.0f} becomes "0.5,-1.0". A one-element
        // series is written as a bare value, which fromJson skips on reading. Every series must be
        // non-null here.
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < axisX.length; i++ ){
            sb.append(axisX[i]);
            if(i < axisX.length -1){
                sb.append(",");
            }
        }
        json.put("axisX", sb.toString());

        sb = new StringBuilder();
        for(int i = 0; i < axisY.length; i++ ){
            sb.append(axisY[i]);
            if(i < axisY.length -1){
                sb.append(",");
            }
        }
        json.put("axisY", sb.toString());

        sb = new StringBuilder();
        for(int i = 0; i < gX.length; i++ ){
            sb.append(gX[i]);
            if(i < gX.length -1){
                sb.append(",");
            }
        }
        json.put("gX", sb.toString());

        sb = new StringBuilder();
        for(int i = 0; i < gY.length; i++ ){
            sb.append(gY[i]);
            if(i < gY.length -1){
                sb.append(",");
            }
        }
        json.put("gY", sb.toString());

        sb = new StringBuilder();
        for(int i = 0; i < yaw.length; i++ ){
            sb.append(yaw[i]);
            if(i < yaw.length -1){
                sb.append(",");
            }
        }
        json.put("yaw", sb.toString());

        sb = new StringBuilder();
        for(int i = 0; i < velocity.length; i++ ){
            sb.append(velocity[i]);
            if(i < velocity.length -1){
                sb.append(",");
            }
        }
        json.put("velocity", sb.toString());

        // Null or empty lists are left out, and fromJson reads a missing key back as a skipped
        // category.
        if(accEvents != null && accEvents.size() > 0){
            JSONArray jaccEvents = new JSONArray();
            for(int i = 0; i < accEvents.size(); i++){
                jaccEvents.put(accEvents.get(i).toJson());
            }
            json.put("accEvent", jaccEvents);
        }

        if(turnEvents != null && turnEvents.size() > 0){
            JSONArray jturnEvents = new JSONArray();
            for(int i = 0; i < turnEvents.size(); i++){
                jturnEvents.put(turnEvents.get(i).toJson());
            }
            json.put("turnEvent", jturnEvents);
        }

        if(turnArounds != null && turnArounds.size() > 0){
            JSONArray jturnArounds = new JSONArray();
            for(int i = 0; i < turnArounds.size(); i++){
                jturnArounds.put(turnArounds.get(i).toJson());
            }
            json.put("turnAround", jturnArounds);
        }

        if(changeLanes != null && changeLanes.size() > 0){
            JSONArray jchangeLanes = new JSONArray();
            for(int i = 0; i < changeLanes.size(); i++){
                jchangeLanes.put(changeLanes.get(i).toJson());
            }
            json.put("changeLane", jchangeLanes);
        }

        return json;
    }
}
