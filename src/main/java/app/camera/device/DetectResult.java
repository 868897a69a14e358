/*
 * Carries one detection outcome: a completion flag, an integer type and the detected device info.
 */
package app.camera.device;

public class DetectResult {
    public boolean finished;
    public int type;
    public SocDetectInfo info;
}
