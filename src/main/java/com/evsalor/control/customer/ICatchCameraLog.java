package com.evsalor.control.customer;

import com.evsalor.control.core.CoreLogger;
import com.evsalor.control.core.jni.JCameraLog;

/** This Class is used for
 * <p>1. set the loglevel
 * <P>2. set whether output to system or file or both.
 * <p>3. set the path of the log file
 *
 */
public class ICatchCameraLog {
	//Singleton
	private static ICatchCameraLog instance = new ICatchCameraLog();
	/**
	 * The instance is created when the class loads, so every call returns the same object.
	 */
	public static synchronized ICatchCameraLog getInstance() {
		return instance;
	}

	/**
	 * Private so that getInstance is the only way to obtain a logger.
	 */
	private ICatchCameraLog(){

	}

	/**
	* This method is used to only output log to logcat.
	* @param tag
	* @param msg
	*/
	public void logI(String tag, String msg) {
        // Unlike the other methods here, this goes through CoreLogger and does not change any
        // native log setting.
        CoreLogger.logI(tag, msg);
    } 
	/**
	 * This method is used to set log control
	 * @param module
	 * @param isEnable
	 */
	public void setLog(int module, boolean isEnable) {
		JCameraLog.setLog(module, isEnable);
	}

	/**
	 * This method is used to set the loglevel of dynamic lib. 
	 * @param module
	 * @param logLevel
	 */
	public void setLogLevel(int module, int logLevel) {
		JCameraLog.setLogLevel(module, logLevel);
	}

	/**
	 * This method is used to set the system log output.
	 * @param bOutput
	 */
	public void setSystemLogOutput(boolean bOutput) {
		JCameraLog.setSystemLogOutput(bOutput);
	}
	/**
	 * This method is used to redirect the log to the file.
	 * use the Method {@link #setFileLogPath(String)} set the log path first
	 * @param bOutput
	 */
	public void setFileLogOutput(boolean bOutput) {
		JCameraLog.setFileLogOutput(bOutput);
	}

	/**
	 *  This method is used to set the log path.
	 * @param path
	 */
    public void setFileLogPath(String path) {
		JCameraLog.setFileLogPath(path);
	}

	/**
	 *  This method is used to switch the debug mode.
	 * @param enable
	 */
	public void setDebugMode(boolean enable) {
		JCameraLog.setDebugMode(enable);
	}
	
}
