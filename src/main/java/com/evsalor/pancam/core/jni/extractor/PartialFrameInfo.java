/*
 * Holds one frame's metadata (a codec code, a frame size and a presentation time) as a mutable
 * bean whose fields stay zero until their setters are called.
 */
package com.evsalor.pancam.core.jni.extractor;

public class PartialFrameInfo {
	private int codec;
	private int frameSize;
	private double presentationTime;
	
	@Override
	public String toString(){
		// Each field is appended as "name: value;", for example "codec: 1;frameSize:
		// 0;presentationTime: 0.0;".
		String s = "";
		s += "codec: " + codec + ";";
		s += "frameSize: " + frameSize + ";";
		s += "presentationTime: " + presentationTime + ";";
		return s;
	}

	public int getCodec() {
		return codec;
	}
	public int getFrameSize() {
		return frameSize;
	}
	public double getPresentationTime() {
		return presentationTime;
	}
	public void setCodec(int codec) {
		this.codec = codec;
	}
	public void setFrameSize(int frameSize) {
		this.frameSize = frameSize;
	}
	public void setPresentationTime(double presentationTime) {
		this.presentationTime = presentationTime;
	}
}
