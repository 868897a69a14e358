/*
 * SCSI-over-USB transport. The constructor records the device name and pushes the connection, if
 * present, plus the interface and endpoint list to native code; prepareTransport then initializes
 * native MSDC SCSI by that name. executeScsiCommand checks the buffer against the command's data
 * length before the native call and turns the native code -200 into IchTryAgainException. The
 * mode-switch and mode-query methods forward directly to native code and return its int result.
 */
package com.evsalor.reliant.customer.transport;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import com.evsalor.reliant.core.UsbTransportBulkUtil;
import com.evsalor.reliant.core.jni.JUsbTransportCore;
import com.evsalor.reliant.core.jni.JUsbTransportMsdc;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;
import com.evsalor.reliant.customer.exception.IchTransportException;
import com.evsalor.reliant.customer.exception.IchTryAgainException;
import com.evsalor.reliant.customer.type.ICatchScsiCommandInfo;

public class ICatchUsbScsiTransport implements ICatchITransport {
    public final static int USB_TRANSPORT_ERROR_TRY_AGAIN = -200;
	private String deviceName;

    public ICatchUsbScsiTransport(UsbDevice usbDevice,
            UsbDeviceConnection usbConnection)
            throws IchInvalidArgumentException {

        // Only the device is required; a null connection just skips updateConnection.
        if (usbDevice == null) {
            throw new IchInvalidArgumentException(
                    "The usb device and its connection should not be null.");
        }
        deviceName = usbDevice.getDeviceName();
        if (usbConnection != null) {
            UsbTransportBulkUtil.updateConnection(usbConnection);
        }
        UsbTransportBulkUtil.updateInformationJellyBean(usbDevice);
    }

    public int executeScsiCommand(ICatchScsiCommandInfo scsiCommandInfo,
            byte[] data) throws IchInvalidArgumentException,
            IchTryAgainException {
        if (scsiCommandInfo == null) {
            throw new IchInvalidArgumentException(
                    "Invalid argument, the command info should not be null.");
        }
        int dataLengthToTransfer = scsiCommandInfo.getDataLength();
        // A zero or negative data length accepts a null or short buffer, but a positive length
        // needs a buffer at least that long; for example, length 512 with a 256-byte array throws.
        if ((dataLengthToTransfer > 0 && data == null)
                || (dataLengthToTransfer > 0 && dataLengthToTransfer > data.length)) {
            throw new IchInvalidArgumentException(
                    "Not enough buffer to hold transfer data.");
        }
        int ret = JUsbTransportMsdc.executeScsiCommand_Jni(scsiCommandInfo,
                data);
        // Any other return value, negative ones included, goes back to the caller unchanged.
        if (ret == USB_TRANSPORT_ERROR_TRY_AGAIN) {
            throw new IchTryAgainException("Wait resource timeout, please try again.");
        }
        return ret;
    }

    @Override
    public boolean prepareTransport() throws IchTransportException {
        return JUsbTransportCore.initMsdcScsi_Jni(deviceName);
    }

    public int switchToPreview() {
        return JUsbTransportMsdc.switchToPreview_Jni();
    }

    public int switchToPlayback() {
        return JUsbTransportMsdc.switchToPlayback_Jni();
    }

    public int getCurrentMode() {
        return JUsbTransportMsdc.getCurrentMode_Jni();
    }

    @Override
    public boolean destroyTransport() throws IchTransportException {
        return JUsbTransportCore.release_Jni();
    }
}
