package com.evsalor.pancam.customer;

import com.evsalor.pancam.core.jni.JPancamInfo;
import com.evsalor.pancam.core.util.VrLogger;

/**
 * @ingroup pancam
 * pancam information interface
 */

public final class ICatchPancamInfo {

	/** sessionID */
	private int sessionID;

	/**
	 * Constructs a ICatchPancamInfo object for the given session.
	 */
	public ICatchPancamInfo(int sessionID) {
		// Only stores the id and logs it; no native call is made here, so construction cannot fail
		// on a bad session id.
		this.sessionID = sessionID;
		VrLogger.logI("info", "sessionID: " + this.sessionID);
	}

	/**
	 * get sdk version string
	 */
	public static String getSDKVersion() {
		return JPancamInfo.getSDKVersion_Jni();
	}
}
