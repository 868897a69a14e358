package com.evsalor.pancam.customer;

import com.evsalor.pancam.core.jni.JPancamLog;

/**
 * @ingroup pancam
 * log manager to control log feature
 */

public final class ICatchPancamLog {

	/** instance */
	private static ICatchPancamLog instance = new ICatchPancamLog();

	/**
	 * Gets the default ICatchPancamLog object used to control Icatch Pancam log.
	 */
	public synchronized static ICatchPancamLog getInstance() {
		// The instance is created eagerly at class load, so this lock only guards the read and
		// every caller gets the same object.
		return instance;
	}

	/**
	 * Constructs a ICatchPancamLog object
	 */
	private ICatchPancamLog() {
	}

	/**
	 * Enable or disable a log type
	 * @param inLog
	 * @param enable
	 */
	public void setLog(int inLog, boolean enable) {
		JPancamLog.setLog(inLog, enable);
	}

	/**
	 * Set the level of a log type
	 * @param inLog
	 * @param level
	 */
	public void setLogLevel(int inLog, int level) {
		JPancamLog.setLogLevel(inLog, level);
	}

	/**
	 * enable or disable system log output
	 * @param enable
	 */
	public void setSystemLogOutput(boolean enable) {
		JPancamLog.setSystemLogOutput(enable);
	}

	/**
	 * enable or disable file log output
	 * @param enable
	 */
	public void setFileLogOutput(boolean enable) {
		JPancamLog.setFileLogOutput(enable);
	}

	/**
	 * enable or disable debug mode
	 * @param enable
	 */
	public void setDebugMode(boolean enable) {
		JPancamLog.setDebugMode(enable);
	}

	/**
	 * set Log File Path
	 * @param filePath - path to save log 
	 */
	public void setFileLogPath(String filePath) {
		JPancamLog.setFileLogPath(filePath);
	}

	/**
	 * output an info log
	 */
	public void logI(String tag, String value) {
		// Info, warning and error are written as levels 1, 3 and 5; every logX helper shares one
		// native writer and differs only in this number.
		JPancamLog.writeLog(1, tag, value);
	}

	/**
	 * output an error log
	 */
	public void logE(String tag, String value) {
		JPancamLog.writeLog(5, tag, value);
	}

	/**
	 * output a warning log
	 */
	public void logW(String tag, String value) {
		JPancamLog.writeLog(3, tag, value);
	}
}
