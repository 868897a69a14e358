package com.evsalor.reliant.customer.transport;

import com.evsalor.reliant.core.jni.JUsbTransportLogger;

/**
 * ICatchUsbTransportLog.
 * shows various USB transport related log
 * 
 *
 */
public class ICatchUsbTransportLog {
	/**
	 * Created eagerly at class load; the synchronized getter always returns this single object.
	 */
	private static ICatchUsbTransportLog instance = new ICatchUsbTransportLog();

	/**
	 * get instance
	 * 
	 * @return the instance of ICatchUsbTransportLog
	 */
	public static synchronized ICatchUsbTransportLog getInstance() {
		return instance;
	}

	private ICatchUsbTransportLog() {

	}

	/**
	 * enable or disable debug mode
	 * 
	 * @param isDebugMode
	 */
	public void setDebugMode(boolean isDebugMode) {
		// Forwards straight to the native USB logger; no state is held in this class.
		JUsbTransportLogger.setDebugMode(isDebugMode);
	}

	/**
	 * enable or disable all the log output to file
	 * the log file path can be set by "setFileLogPath" function
	 * 
	 * @param isSave
	 */
	public void setFileLogOutput(boolean isSave) {
		JUsbTransportLogger.setFileLogOutput(isSave);
	}

	/**
	 * set the log file save path
	 * 
	 * @param filePath
	 */
	public void setFileLogPath(String filePath) {
		JUsbTransportLogger.setFileLogPath(filePath);
	}

	/**
	 * enable or disable output to the system log
	 * 
	 * @param isOuputSystem
	 */
	public void setSystemLogOutput(boolean isOuputSystem) {
		JUsbTransportLogger.setSystemLogOutput(isOuputSystem);
	}

}
