/*
 * Hands out one shared camera-assist object and one shared camera-config object per transport
 * family, creating each on first request. The three USB-style transports share the USB slot and
 * the network transport has its own; any other transport, or null, raises
 * IchInvalidArgumentException. The factory is one eagerly built instance reached through
 * getInstance, and its getters are synchronized on it so each slot is created once.
 */
package com.evsalor.control.core.feature;

import com.evsalor.control.customer.ICatchCameraAssist;
import com.evsalor.control.customer.ICatchCameraConfig;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;
import com.evsalor.reliant.customer.transport.ICatchINETTransport;
import com.evsalor.reliant.customer.transport.ICatchITransport;
import com.evsalor.reliant.customer.transport.ICatchUVCBulkTransport;
import com.evsalor.reliant.customer.transport.ICatchUVCIsoTransport;
import com.evsalor.reliant.customer.transport.ICatchUsbScsiTransport;

public class ICatchSingletonFactory {

	/**
	 * Built when the class is initialised, so getInstance needs no locking.
	 */
	private static ICatchSingletonFactory singletonFactory = new ICatchSingletonFactory();
	/**
	 * Cache slots start null and are filled once; nothing here clears them.
	 */
	private ICatchCameraConfig cameraConfigUsb;
	private ICatchCameraConfig cameraConfigNet;
	private ICatchCameraAssist cameraAssistUsb;
	private ICatchCameraAssist cameraAssistNet;


	/**
	 * The first transport seen for a family is kept inside the cached object; a later call with a
	 * different transport of the same family still gets the object built around the first one.
	 */
	public synchronized ICatchCameraAssist getCameraAssist(ICatchITransport transport) throws IchInvalidArgumentException {
		if (transport == null) {
			throw new IchInvalidArgumentException("Transport should not be null.");
		}
		if (transport instanceof ICatchUsbScsiTransport
				|| transport instanceof ICatchUVCBulkTransport
				|| transport instanceof ICatchUVCIsoTransport) {
			if (cameraAssistUsb == null) {
				cameraAssistUsb = new ICatchCameraAssistImpl(transport);
			}
			return cameraAssistUsb;
		} else if (transport instanceof ICatchINETTransport) {
			if (cameraAssistNet == null) {
				cameraAssistNet = new ICatchCameraAssistImpl(transport);
			}
			return cameraAssistNet;
		} else {
			throw new IchInvalidArgumentException("Transport Not supported.");
		}
	}

	/**
	 * Mirrors getCameraAssist with its own USB and network slots, so the assist and config objects
	 * for one family may hold different transport instances.
	 */
	public synchronized ICatchCameraConfig getCameraConfig(ICatchITransport transport) throws IchInvalidArgumentException {
		if (transport == null) {
			throw new IchInvalidArgumentException("Transport should not be null.");
		}
		if (transport instanceof ICatchUsbScsiTransport
				|| transport instanceof ICatchUVCBulkTransport
				|| transport instanceof ICatchUVCIsoTransport) {
			if (cameraConfigUsb == null) {
				cameraConfigUsb = new ICatchCameraConfigImpl(transport);
			}
			return cameraConfigUsb;
		} else if (transport instanceof ICatchINETTransport) {
			if (cameraConfigNet == null) {
				cameraConfigNet = new ICatchCameraConfigImpl(transport);
			}
			return cameraConfigNet;
		} else {
			throw new IchInvalidArgumentException("Transport Not supported.");
		}
	}

	/**
	 * Private so the static field stays the only instance.
	 */
	private ICatchSingletonFactory(){
		
	}
	
	public static ICatchSingletonFactory getInstance()  {
		return singletonFactory;
	}
	
}
