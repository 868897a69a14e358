// Stand-in for the camera SDK's ICatchGLEvent (vendor SDK, not served): a type holding the values of one event
// that the SDK reports.
package com.evsalor.pancam.customer.type;

public class ICatchGLEvent {
    private int eventID;
    private int sessionID;
    private long longValue1;
    private long longValue2;
    private long longValue3;
    private double doubleValue1;
    private double doubleValue2;
    private double doubleValue3;
    private String stringValue1;
    private String stringValue2;
    private String stringValue3;

    public void setEventID(int eventID) { this.eventID = eventID; }
    public void setSessionID(int sessionID) { this.sessionID = sessionID; }
    public void setLongValue1(long longValue1) { this.longValue1 = longValue1; }
    public void setLongValue2(long longValue2) { this.longValue2 = longValue2; }
    public void setLongValue3(long longValue3) { this.longValue3 = longValue3; }
    public void setDoubleValue1(double doubleValue1) { this.doubleValue1 = doubleValue1; }
    public void setDoubleValue2(double doubleValue2) { this.doubleValue2 = doubleValue2; }
    public void setDoubleValue3(double doubleValue3) { this.doubleValue3 = doubleValue3; }
    public void setStringValue1(String stringValue1) { this.stringValue1 = stringValue1; }
    public void setStringValue2(String stringValue2) { this.stringValue2 = stringValue2; }
    public void setStringValue3(String stringValue3) { this.stringValue3 = stringValue3; }
    public int getEventID() { return eventID; }
    public long getLongValue1() { return longValue1; }
    public double getDoubleValue1() { return doubleValue1; }
}
