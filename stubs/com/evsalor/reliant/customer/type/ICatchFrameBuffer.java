// Stand-in for the camera SDK's ICatchFrameBuffer (vendor SDK, not served): a byte-array wrapper that
// holds one frame, its filled size and its presentation time.
package com.evsalor.reliant.customer.type;

public class ICatchFrameBuffer {
    private final byte[] buffer;
    private int frameSize;
    private double presentationTime;

    public ICatchFrameBuffer(int bufferSize) {
        this.buffer = new byte[bufferSize];
    }

    public byte[] getBuffer() { return buffer; }
    public int getFrameSize() { return frameSize; }
    public void setFrameSize(int frameSize) { this.frameSize = frameSize; }
    public double getPresentationTime() { return presentationTime; }
    public void setPresentationTime(double presentationTime) { this.presentationTime = presentationTime; }
}
