package app.ui3;

/**
 * Stand-in for the W18 camera SDK's state record of a V3 camera (the SDK's binary classes are
 * not available): the values its controller (app.device2.DeviceController) sets and reads.
 */
public class DeviceState extends DeviceInfo2 {

    public int channel;
    public int battery;
    public int curMode;
    public int curModeRecord;
    public int curModeCapture;
    public boolean recording;
    public boolean capturing;
    public int recordingTime;
    public int loopMaxTime;
    public int captureTime;
    public int captureTimerTime;
    public int captureAutoTime;
    public int captureMotionTime;
    public int recordLapseTime;
    public int recordLoopTime;
    public long tfCardTotal;
    public long tfCardLeft;
    public int videoResolution;
    public int recordSound;
    public int slowResolution;
    public int photoResolution;
    public int exposure;
    public int whiteBalance;
    public int imageRotation;
    public int lightFreq;
    public int indicatedLight;
    public int screenSaver;
    public int timeWaterMark;
    public int sensorMode;
}
