// Stand-in for the Jieli DV SDK's MediaInfo (not served): a type holding a received stream's frame
// and sample rate.
package com.jieli.lib.dv.control.model;

public class MediaInfo {
    private int frameRate;
    private int sampleRate;

    public int getFrameRate() { return frameRate; }
    public int getSampleRate() { return sampleRate; }
}
