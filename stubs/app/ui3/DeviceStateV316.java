package app.ui3;

/**
 * Stand-in for the W18 camera SDK's state record of a V316 camera (the SDK's binary classes
 * are not available): the values its controller (app.device2.DeviceController2) sets and reads.
 */
public class DeviceStateV316 extends DeviceInfo2 {

    public int battery;
    public int curMode;
    public int curModeRecord;
    public int curModeCapture;
    public boolean recording;
    public boolean capturing;
    public int recordingTime;
    public float captureTime;
    public int maxRecordTime;
    public long tfCardSizeTotal;
    public long tfCardSizeLeft;
    public int[] modeValues = new int[0];
    public int[] sysConfigValues = new int[0];
}
