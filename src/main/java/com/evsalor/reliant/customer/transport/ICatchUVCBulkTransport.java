/*
 * Bulk-endpoint transport whose constructor pushes the open connection and then the full
 * descriptor tree to native code through UsbTransportBulkUtil; prepareTransport and
 * destroyTransport then start and release it natively.
 */
package com.evsalor.reliant.customer.transport;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import com.evsalor.reliant.core.UsbTransportBulkUtil;
import com.evsalor.reliant.core.jni.JUsbTransportCore;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;
import com.evsalor.reliant.customer.exception.IchTransportException;

/**
 * 
 * ICatchUVCBulkTransport.
 *
 */
public class ICatchUVCBulkTransport implements ICatchITransport {
	/**
	 * 
	 * @param usbDevice
	 * @param usbConnection
	 * @throws IchInvalidArgumentException
	 */
	public ICatchUVCBulkTransport(UsbDevice usbDevice,
			UsbDeviceConnection usbConnection)
			throws IchInvalidArgumentException {
	    
        // Both are needed: the connection feeds updateConnection and the device feeds the
        // descriptor walk, so a null in either would fail before any native call.
        if (usbDevice == null || usbConnection == null) {
            throw new IchInvalidArgumentException(
                    "The usb device and its connection should not be null.");
        }
        UsbTransportBulkUtil.updateConnection(usbConnection);
        // Uses the API 21 descriptor walk, so this constructor needs API 21 or later.
        UsbTransportBulkUtil.updateInformation(usbDevice);

	}

	@Override
	public boolean prepareTransport() throws IchTransportException {
	     return JUsbTransportCore.initUvc_Jni();
	}

	@Override
	public boolean destroyTransport() throws IchTransportException {
		return JUsbTransportCore.release_Jni();
	}
}
