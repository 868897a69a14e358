package com.evsalor.control.customer;

import com.evsalor.control.core.feature.ICatchCameraControlImpl;
import com.evsalor.control.core.feature.ICatchCameraInfoImpl;
import com.evsalor.control.core.feature.ICatchCameraPlaybackImpl;
import com.evsalor.control.core.feature.ICatchCameraPropertyImpl;
import com.evsalor.control.core.feature.ICatchCameraStateImpl;
import com.evsalor.control.core.feature.ICatchSingletonFactory;
import com.evsalor.control.core.jni.JCameraSession;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchTransportException;
import com.evsalor.reliant.customer.transport.ICatchINETTransport;
import com.evsalor.reliant.customer.transport.ICatchITransport;
import com.evsalor.reliant.customer.transport.ICatchUVCBulkTransport;
import com.evsalor.reliant.customer.transport.ICatchUVCIsoTransport;
import com.evsalor.reliant.customer.transport.ICatchUsbScsiTransport;

/**
 * 
 * A camera session: holds the native session and, once prepared,
 * the control, info, playback, property and state clients.
 * 
 */
public class ICatchCameraSession {

    /**
     * A negative ID means native session creation failed. checkSession and destroySession test for
     * this.
     */
    private int sessionID;
    /**
     * All five clients stay null until prepareSession succeeds. The getters then return null
     * rather than throwing.
     */
    private ICatchCameraControl controlClient;
    private ICatchCameraInfo infoClient;
    private ICatchCameraPlayback playbackClient;
    private ICatchCameraProperty propertyClient;
    private ICatchCameraState stateClient;

    public ICatchCameraSession() {
        // The native session exists from construction, before any transport is known.
        // prepareSession binds it to a transport later.
        sessionID = JCameraSession.createJniSession_Jni();
    }

    /**
     * Only a negative ID is rejected. destroySession leaves the ID unchanged, so this check still
     * passes after a destroy.
     */
    private void checkSession() throws IchInvalidSessionException {
        if (sessionID < 0) {
            throw new IchInvalidSessionException();
        }
    }

    /**
     * This Method is used to check whether the connection is valid.
     *
     * @return
     * true if the connection is valid; false if the connection is invalid;
     */
    public boolean checkConnection() throws IchInvalidSessionException {
        checkSession();
        return JCameraSession.checkConnection_Jni(sessionID);
    }

    /**
     * This Method is used to destroy the Session
     */
    public boolean destroySession() {
        // Nothing native was created for a negative ID, so destroying it counts as success.
        if (sessionID < 0) {
            return true;
        }
        boolean res = JCameraSession.destroySession_Jni(sessionID);
        return res;
    }
    /**
     * This Method is used to get the CameraControl.
     *
     * @return
     * null if can not get the CameraControl; CameraControl if can get the CameraControl;
     */
    public ICatchCameraControl getControlClient() throws IchInvalidSessionException {
        checkSession();
        return controlClient;
    }
    /**
     * This Method is used to get the CameraInfo.
     *
     * @return
     * null if can not get the CameraInfo; CameraInfo if can get the CameraInfo;
     */

    public ICatchCameraInfo getInfoClient() throws IchInvalidSessionException {
        checkSession();
        return infoClient;
    }
    /**
     * This Method is used to get the CameraPlayback.
     *
     * @return
     * null if can not get the CameraPlayback; CameraPlayback if can get the CameraPlayback;
     */

    public ICatchCameraPlayback getPlaybackClient() throws IchInvalidSessionException {
        checkSession();
        return playbackClient;
    }
    /**
     * This Method is used to get the CameraProperty.
     *
     * @return
     * null if can not get the CameraProperty; CameraProperty if can get the CameraProperty;
     */

    public ICatchCameraProperty getPropertyClient() throws IchInvalidSessionException {
        checkSession();
        return propertyClient;
    }

    public ICatchCameraState getStateClient() throws IchInvalidSessionException {
        checkSession();
        return stateClient;
    }

    /**
     * This Method is used to prepare the session; if it succeeds, the clients can be got through the functions;
     *
     * @param transport the connection to use
     * @return
     * true if prepare succeed; false if prepare failed
     */
	public boolean prepareSession(ICatchITransport transport) throws IchTransportException {
    	// Each transport type uses a different native prepare call. The network transport sends
    	// its IP plus two empty strings. USB bulk and SCSI both send true with -1 for vendor,
    	// product and descriptor. Isochronous USB sends false with the device's real IDs and file
    	// descriptor.
    	if (transport instanceof ICatchINETTransport) {
    		String addr = ((ICatchINETTransport)transport).getIpAddress();
			// On a negative native result no client is created or replaced. Clients from an
			// earlier successful prepare remain in place.
			if (JCameraSession.prepareSession_Jni(sessionID, addr, "", "") < 0) {
				return false;
			}
		} else if (transport instanceof ICatchUVCBulkTransport) {
			if (JCameraSession.prepareSession_Jni(sessionID, true, -1, -1, -1) < 0) {
				return false;
			}
		} else if (transport instanceof ICatchUVCIsoTransport) {
			ICatchUVCIsoTransport isoTransport = (ICatchUVCIsoTransport)transport;
			if (JCameraSession.prepareSession_Jni(sessionID, false, isoTransport.getVendorID(), isoTransport.getProductID(), isoTransport.getFileDescriptor()) < 0) {
				return false;
			}
		}else if (transport instanceof ICatchUsbScsiTransport)  {
			if (JCameraSession.prepareSession_Jni(sessionID, true, -1, -1, -1) < 0) {
				return false;
			}
		} else {
			// A null transport fails every instanceof test and lands here, so the message reads
			// "[null]".
			throw new IchTransportException("Transport not supported [" + transport + "]");
		}
		// Clients are built only after the native prepare succeeded, and all share this sessionID.
		// Every successful prepare replaces all five.
		infoClient = new ICatchCameraInfoImpl(sessionID);
		stateClient = new ICatchCameraStateImpl(sessionID);
		controlClient = new ICatchCameraControlImpl(sessionID, transport);
		propertyClient = new ICatchCameraPropertyImpl(sessionID);
		playbackClient = new ICatchCameraPlaybackImpl(sessionID);

    	return true;
    }
	
    /**
     * Each call creates a new native session, which the caller owns and should destroy.
     */
    public static ICatchCameraSession createSession() {
        return new ICatchCameraSession();
    }
    public static ICatchCameraAssist getCameraAssist(ICatchITransport transport) throws IchInvalidArgumentException {
    	return ICatchSingletonFactory.getInstance().getCameraAssist(transport);
    }

    @Deprecated
    /**
     * This Method is used to get the ID of the session.
     *
     * @return
     * the ID of the Session
     */
    public int getSessionID() {
        // Returns the raw ID, which may be negative if native creation failed.
        return sessionID;
    }

    public static ICatchCameraConfig getCameraConfig(ICatchITransport transport) throws IchInvalidArgumentException {
		return ICatchSingletonFactory.getInstance().getCameraConfig(transport);
	}
}
