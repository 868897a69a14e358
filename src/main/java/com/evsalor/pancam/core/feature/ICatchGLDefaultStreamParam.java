/*
 * Wraps a caller's stream parameter string in a transport prefix and reports fixed values for
 * every other stream property.
 */
package com.evsalor.pancam.core.feature;

import com.evsalor.reliant.customer.type.ICatchStreamParam;

public class ICatchGLDefaultStreamParam implements ICatchStreamParam {
	
	private String streamingParam = null;
	private int transportType = 0; /* 1: USB, 2: NET*/
	private int streamingPort = 0;
	
	public ICatchGLDefaultStreamParam(int transportType,
			String streamingParam, int streamingPort) {
		this.transportType = transportType;
		this.streamingParam = streamingParam;
		this.streamingPort =  streamingPort;
	}
	
	@Override
	public String toString(){
		StringBuilder param = new StringBuilder();
		// Any transport type other than 2 gets the USB prefix, including 0; for example, type 2
		// with the parameter "abc" gives "NET::abc".
		if (transportType == 2) { // NET
			param.append("NET::");
			param.append(streamingParam);
		} else { // USB
			param.append("USB::");
			param.append(streamingParam);
		}
		return param.toString();
	}
	
	/**
	 * The -1 answers for bit rate, frame rate, height and width, and 0xFF for the codec, are
	 * constants and do not depend on the constructor arguments.
	 */
	@Override
	public int getBitRate() {
		return -1;
	}

	@Override
	public String getCmdLineParam() {
		return toString();
	}

	@Override
	public int getCodec() {
		return 0xFF;
	}

	@Override
	public int getFrameRate() {
		return -1;
	}

	@Override
	public int getHeight() {
		return -1;
	}

	@Override
	public int getTransportType() {
		return transportType;
	}

	@Override
	public int getWidth() {
		return -1;
	}

}
