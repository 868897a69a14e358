package com.evsalor.control.customer;

import android.content.Context;

import com.evsalor.control.core.jni.JCameraAssist;
import com.evsalor.control.core.util.event.CoreEventListener;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;
import com.evsalor.reliant.customer.exception.IchSocketException;
import com.evsalor.reliant.customer.exception.IchTimeOutException;

/**
 * Static listener registration, plus device operations that a transport-specific subclass
 * supplies.
 */
public abstract class ICatchCameraAssist {

	/**
	 * This Method is used to add the event listener.
	 * 
	 * @param sessionID
	 * 
	 * @param listener
	 * callback to be delivered
	 * 
	 * @return
	 * true if addEventListener succeeds; false if addEventListener fails;
	 * 
	 */
	public static boolean addEventListener(int sessionID, ICatchCameraListener listener) {
		// Native code receives a new CoreEventListener wrapper but keys it by the app listener's
		// hashCode. Removal passes only that hash, so pass the same listener instance to
		// delEventListener. Two listeners with equal hash codes share one key. This form always
		// passes false for useFileThread.
		return JCameraAssist.addEventListener_Jni(sessionID, new CoreEventListener(listener), listener.hashCode(), false);
	}

	/**
	 * This Method is used to delete the event listener.
	 * 
	 * @param sessionID
	 * 
	 * @param listener
	 * callback to be removed;
	 * 
	 * @return
	 * true if removeEventListener succeeds; false if removeEventListener fails;
	 * 
	 */
	public static boolean delEventListener(int sessionID, ICatchCameraListener listener) {
		// listener must not be null, because its hashCode is read before the native call. This
		// form always passes false for useFileThread.
		return JCameraAssist.removeEventListener_Jni(sessionID, listener.hashCode(), false);

	}
		
	/**
	 * This Method is used to remove the event listener 
	 *
	 * @param sessionID
	 *
	 * @param listener
	 * callback to be removed
	 *
	 * @param useFileThread
	 *
	 * @return
	 * true if removeEventListener succeeds; false if removeEventListener fails;
	 */
	public static boolean delEventListener(int sessionID, ICatchCameraListener listener, boolean useFileThread) {
		// useFileThread is forwarded to the native removal unchanged.
		return JCameraAssist.removeEventListener_Jni(sessionID, listener.hashCode(), useFileThread);
	}

	/**
	 * This Method is used to add the event listener
	 *
	 * @param sessionID
	 *
	 * @param listener
	 * callback to be delivered
	 *
	 * @param useFileThread
	 *
	 * @return
	 * true if addEventListener succeeds; false if addEventListener fails;
	 */
	public static boolean addEventListener(int sessionID, ICatchCameraListener listener, boolean useFileThread) {
		// Same keying as the two-argument form, with useFileThread forwarded unchanged.
		return JCameraAssist.addEventListener_Jni(sessionID, new CoreEventListener(listener), listener.hashCode(), useFileThread);
	}
	/**
	 * This Method is used to init device.
	 * 
	 * @param ip
	 * 
	 * @return
	 * true if deviceinit succeeds; false if deviceinit fails;
	 * 
	 */
	public abstract boolean deviceInit(String ip);

	/**
	 * 
	 * Load library.
	 * 
	 * @param context
	 * @param path
	 * Specifies the path to the library.
	 * 
	 * @param modname
	 * Specifies the library name.
	 *
	 */
	public abstract boolean loadLibrary(Context context, String path, String modname);

	public abstract boolean wakeUpCamera(String ip);

	public abstract boolean startDeviceScan();

	public abstract boolean stopDeviceScan();

	public abstract void notifyUpdateFw();

	public abstract String simpleConfig(Context context, String bssid, String ssid, String password, String mode) throws IchInvalidArgumentException, IchSocketException, IchTimeOutException;

	/**
	 * This interface is used to add wifi info to Device.
	 * @param context
	 * @param bssid
	 * @param ssid
	 * @param password
	 * @param mode
	 * @param timeoutseconds
	 */
	public abstract String simpleConfig(Context context, String bssid, String ssid, String password, String mode, int timeoutseconds) throws IchInvalidArgumentException, IchSocketException, IchTimeOutException;

	/**
	 * @param context              context
	 * @param bssid                bssid
	 * @param ssid                 ssid
	 * @param key                  the bytes of the ssid's password
	 * @param mode                 mode
	 * @param extra                extra
	 * @param timeoutSeconds       timeout in seconds
	 */
	public abstract String simpleConfig(Context context, String bssid, String ssid, byte[] key, String mode, String extra, int timeoutSeconds) throws IchInvalidArgumentException, IchSocketException, IchTimeOutException;

	public abstract boolean simpleConfigCancel();

	public abstract boolean updateFw(final ICatchCameraSession session, String path);

}
