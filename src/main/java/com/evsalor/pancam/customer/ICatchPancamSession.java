/*
 * Wraps one native pancam session, identified by an integer id that the native layer issues when
 * the object is constructed. Callers get an instance from createSession, then call prepareSession
 * with a transport. Only a successful native prepare builds the info, control, image, preview and
 * video playback objects, which all share that id. destroySession releases those objects and the
 * native session, and finalize later deletes the native session record. Event listeners are
 * registered statically against a session id and keyed by the listener's hash code.
 */
package com.evsalor.pancam.customer;

import android.os.Build;

import com.evsalor.pancam.core.feature.ICatchPancamControl;
import com.evsalor.pancam.core.feature.ICatchPancamImage;
import com.evsalor.pancam.core.feature.ICatchPancamPreview;
import com.evsalor.pancam.core.feature.ICatchPancamVideoPlayback;
import com.evsalor.pancam.core.jni.JPancamSession;
import com.evsalor.pancam.core.util.VrLogger;
import com.evsalor.pancam.core.util.event.CoreEventListener;
import com.evsalor.pancam.customer.type.ICatchGLColor;
import com.evsalor.pancam.customer.type.ICatchGLDisplayPPI;
import com.evsalor.reliant.customer.exception.IchTransportException;
import com.evsalor.reliant.customer.transport.ICatchINETTransport;
import com.evsalor.reliant.customer.transport.ICatchITransport;
import com.evsalor.reliant.customer.transport.ICatchUVCBulkTransport;
import com.evsalor.reliant.customer.transport.ICatchUVCIsoTransport;
import com.evsalor.reliant.customer.transport.ICatchUsbScsiTransport;

/**
 * @ingroup pancam
 * A session object that helps manage the state of a connection to a iCatch Pancam.
 */
 
public final class ICatchPancamSession {

	/** sessionID */
	private int sessionID;
	
	/** <span class="key-word">private</span> info interface*/
	private ICatchPancamInfo info;
	
	/** <span class="key-word">private</span> control interface */
	private ICatchIPancamControl control;
	
	/** <span class="key-word">private</span> Image interface*/
	private ICatchPancamImage image;
	
	/** <span class="key-word">private</span> preview interface*/
    private ICatchPancamPreview preview;
    
    /** <span class="key-word">private</span> videoPlayback interface*/
    private ICatchPancamVideoPlayback videoPlayback;

    /**
     * Constructs a iCatchPancamSession object.
     */
	private ICatchPancamSession() {
		// Every later native call and feature object is keyed by the id returned here.
		this.sessionID = JPancamSession.createSession_Jni();
	}

	/**
	 * Gets a iCatchPancamSession object used to manage the state of the connection to the iCatch Pancam.
	 */
    public static ICatchPancamSession createSession() {
		return new ICatchPancamSession(); 
	}

    /**
     * Initializes the iCatchPancamSession object using the specified transport.
     */
    public boolean prepareSession(ICatchITransport transport, ICatchGLColor backgroungColor, ICatchGLDisplayPPI ppi) throws IchTransportException {
    	
    	VrLogger.logI("SystemInfo", "Model: " + Build.MODEL);
    	VrLogger.logI("SystemInfo", "API level: " + Build.VERSION.SDK_INT);
    	VrLogger.logI("SystemInfo", "Android version: " + Build.VERSION.RELEASE);

    	
    	// The transport's concrete class picks the native prepare overload. A network transport
    	// passes its remote and local IP addresses. The USB transports pass a boolean, then vendor
    	// id, product id and file descriptor.
    	if (transport instanceof ICatchINETTransport) {
			ICatchINETTransport ethernetTransport = (ICatchINETTransport) transport;
			String ipAddr = ethernetTransport.getIpAddress();
			String localIpAddr = ethernetTransport.getLocalIpAddress();
			if (!JPancamSession.prepareSession_Jni(this.sessionID, ipAddr, localIpAddr, backgroungColor, ppi)) {
				return false;
			}
			
		} else if (transport instanceof ICatchUVCBulkTransport) {
			// Bulk UVC passes true with -1 for vendor id, product id and descriptor; the USB SCSI
			// branch below passes exactly the same values, while only the isochronous branch
			// passes false with real values read from the transport.
			if (!JPancamSession.prepareSession_Jni(this.sessionID, true, -1, -1, -1, backgroungColor, ppi)) {
				return false;
			}
			
		} else if (transport instanceof ICatchUVCIsoTransport) {
			ICatchUVCIsoTransport UVCTransport = (ICatchUVCIsoTransport) transport;
			if (!JPancamSession.prepareSession_Jni(	this.sessionID,
					false,
					UVCTransport.getVendorID(),
					UVCTransport.getProductID(),
					UVCTransport.getFileDescriptor(), backgroungColor, ppi)) {
				return false;
			}
			
		} else if (transport instanceof ICatchUsbScsiTransport) {
			if (!JPancamSession.prepareSession_Jni(this.sessionID, true, -1, -1, -1, backgroungColor, ppi)) {
				return false;
			}
		} else {
			// A null transport also ends here, because instanceof is false for null; it is
			// reported by exception rather than by a false return.
			throw new IchTransportException("Transport not supported [" + transport + "]");
		}
    	
		// This point is reached only after the native prepare returned true. A false return leaves
		// these fields unchanged, so on a fresh session every getter still returns null.
		this.info = new ICatchPancamInfo(sessionID);
		this.control = new ICatchPancamControl(sessionID);
		this.image = new ICatchPancamImage(sessionID);
		this.preview = new ICatchPancamPreview(sessionID, transport);
		this.videoPlayback = new ICatchPancamVideoPlayback(sessionID, transport);
		return true;
	}
	
	/**
	 * Destroy the session and release relative resources
	 */
	public boolean destroySession() {
		// Info and control are dropped with no release call. Image and preview release their
		// resources and are then nulled, so a second destroySession skips them.
		this.info = null;
		this.control = null;
		if (this.image != null) {
			this.image.releaseResource();
			this.image = null;
		}
		
		if (this.preview != null) {
			this.preview.releaseResource();
			this.preview = null;
		}
		
		if (videoPlayback != null) {
			videoPlayback.releaseResource();
		}
		
		// The native session is destroyed after the Java-side objects have released their
		// resources, and true is returned whatever the native call does.
		JPancamSession.destroySession_Jni(this.sessionID);
		return true;
	}
	
	/**
	 * The session record is deleted natively when this object is collected, even if super.finalize
	 * throws, because that Throwable is caught and printed; this call is separate from
	 * destroySession_Jni.
	 */
	@Override
	public void finalize() {
		try {
			super.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		JPancamSession.deleteSession_Jni(this.sessionID);
	}

	/**
	 * Add iCatchIPancamListener to the session
	 */
	public static boolean addEventListener(int sessionID, ICatchIPancamListener listener, boolean fileterEnable) {
		// The listener's hashCode is its native key, and delEventListener removes by that same
		// key, so removal needs the same object or one with an equal hash code.
		CoreEventListener iCoreListener = new CoreEventListener(listener);
		return JPancamSession.addEventListener_Jni(sessionID, iCoreListener, listener.hashCode(), fileterEnable);
	}

	/**
	 * Remove iCatchIPancamListener from the session
	 */
	public static boolean delEventListener(int sessionID, ICatchIPancamListener listener, boolean fileterEnable) {
		// A null listener throws NullPointerException at hashCode().
		return JPancamSession.removeEventListener_Jni(sessionID, listener.hashCode(), fileterEnable);
	}

	/**
	 * Get ICatchPancamInfo Interface
	 */
	public ICatchPancamInfo getInfo() {
		return this.info;
	}

	/**
	 * Get ICatchIPancamControl Interface
	 */
	public ICatchIPancamControl getControl() {
		return this.control;
	}
	
	/**
	 * Get ICatchIPancamImage Interface
	 */	
	public ICatchIPancamImage getImage() {
		return this.image;
	}
	
	/**
	 * @deprecated
	 */
	@Deprecated
	public int getSessionID() {
		return this.sessionID;
	}
	
	/**
	 * get preview interface
	 */
	public ICatchIPancamPreview getPreview() {
		return preview;
	}

	/**
	 * get video playback interface
	 */
	public ICatchIPancamVideoPlayback getVideoPlayback() {
		return videoPlayback;
	}
}
