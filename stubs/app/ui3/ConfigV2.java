package app.ui3;

/**
 * Stand-in for the W18 camera SDK's parser of a camera reply (the SDK's binary classes and their
 * byte layout are not available). It reads nothing: every value stays zero or empty.
 */
public class ConfigV2 {

    public int videoResolution;
    public int recordSound;
    public int recordLapseTime;
    public int recordLoopTime;
    public int slowResolution;
    public int photoResolution;
    public int captureTimerTime;
    public int captureAutoTime;
    public int captureMotionTime;
    public int exposure;
    public int whiteBalance;
    public int imageRotation;
    public int lightFreq;
    public int indicatedLight;
    public int screenSaver;
    public int timeWaterMark;
    public int sensorMode;

    public ConfigV2(byte[] payload) {
    }
}
