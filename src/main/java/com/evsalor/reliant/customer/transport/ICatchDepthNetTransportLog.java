/*
 * Singleton whose setters each forward straight to the static native logging switches of
 * JDepthNetTransportLogger; it keeps no state of its own. The eagerly created instance means the
 * synchronized getter returns the same object on every call.
 */
package com.evsalor.reliant.customer.transport;

import com.evsalor.reliant.core.jni.JDepthNetTransportLogger;

public class ICatchDepthNetTransportLog {
	private static ICatchDepthNetTransportLog instance = new ICatchDepthNetTransportLog();

	public static synchronized ICatchDepthNetTransportLog getInstance() {
		return instance;
	}

	private ICatchDepthNetTransportLog() {

	}

	public void setDebugMode(boolean debugOn) {
		JDepthNetTransportLogger.setDebugMode(debugOn);
	}

	public void setFileLogOutput(boolean isSave) {
		JDepthNetTransportLogger.setFileLogOutput(isSave);
	}

	public void setFileLogPath(String filePath) {
		JDepthNetTransportLogger.setFileLogPath(filePath);
	}

	public void setSystemLogOutput(boolean isOuputSystem) {
		JDepthNetTransportLogger.setSystemLogOutput(isOuputSystem);
	}
}
