package app.gyro;

import org.json.JSONException;
import org.json.JSONObject;

/** Simple representation of a gyro or accel event (e.g., a turn or
 brake). */
public class GyroEvent  {

  public static final int Gyro_Event_Unknown = 0;
  public static final int Gyro_Event_Accelerate = 1;
  public static final int Gyro_Event_Decelerate = 2;
  public static final int Gyro_Event_Turn_Right = 3;
  public static final int Gyro_Event_Turn_Left = 4;
  public static final int Gyro_Event_Change_Lane_Right = 5;
  public static final int Gyro_Event_Change_Lane_Left = 6;
  public static final int Gyro_Event_Turnaround_Right = 7;
  public static final int Gyro_Event_Turnaround_Left = 8;

  public long startTime; // timestamp this event started
  public int startIndex = -1; // index this event started
  public int endIndex = -1; // index this event ended
  public int type; // (Gyro_Event_XXX classification)
  public float total; // total magnitude of event
  public float max; // peak magnitude of event
  public float average; //average magnitude of event


  public float rate; // sampling rate of this event
  public String label;

  /**
   * Missing keys give opt defaults: 0 for ints and longs, NaN for the doubles.
   */
  public void fromJson(JSONObject event) {
    type = event.optInt("type");
    startTime = event.optLong("start");
    startIndex = event.optInt("sIndex");
    endIndex = event.optInt("eIndex");
    total = (float) event.optDouble("total");
    average = (float) event.optDouble("avg");
    max = (float) event.optDouble("max");
    rate = (float) event.optDouble("rate");
  };

  /** Returns the encoded (JSON) form of this event. */
  public JSONObject toJson() throws JSONException {
    JSONObject obj = new JSONObject();
    obj.put("type", type);
    obj.put("start", startTime);
    obj.put("sIndex", startIndex);
    obj.put("eIndex", endIndex);
    obj.put("total", total);
    obj.put("avg", average);
    obj.put("max", max);
    obj.put("rate", rate);
    return obj;
  }

}
