/*
 * Walks an Android USB device's descriptor tree and passes each configuration, interface and
 * endpoint object, with its identifying numbers, to native setters. A separate call passes the
 * open connection. updateInformation uses the configuration API and reports each endpoint before
 * its interface, and each interface before its configuration. updateInformationJellyBean reads
 * interfaces straight off the device and skips the configuration step.
 */
package com.evsalor.reliant.core;

import android.annotation.TargetApi;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import com.evsalor.reliant.core.jni.JUsbTransportBulk;

public class UsbTransportBulkUtil {

	/**
	 * TargetApi only silences lint, so callers must check the SDK level themselves, because
	 * getConfigurationCount and getConfiguration exist only from API 21.
	 */
	@TargetApi(21)
	public static void updateInformation(UsbDevice usbDevice){
		int numConfigurations = usbDevice.getConfigurationCount();
		for (int i = 0; i < numConfigurations; ++i) {
			UsbConfiguration config = usbDevice.getConfiguration(i);
			
			int configID = config.getId();
			
			int numInterfaces = config.getInterfaceCount();
			for (int j = 0; j < numInterfaces; ++j) {
				UsbInterface intf = config.getInterface(j);
				
				int intfID = intf.getId();
				int intfAlternateSetting = intf.getAlternateSetting();
				
				int numEndpoints = intf.getEndpointCount();
				for (int k = 0; k < numEndpoints; ++k) {
					UsbEndpoint endPoint = intf.getEndpoint(k);
					int idendPoint = endPoint.getAddress();
					// The endpoint address carries the USB direction bit, so an IN and an OUT
					// endpoint with the same number give different ids.
					JUsbTransportBulk.setUsbEndpoint_Jni(configID, intfID, intfAlternateSetting, idendPoint, endPoint);
				}
				JUsbTransportBulk.setUSBInterfaceInfo_Jni(configID, intfID, intfAlternateSetting, intf);
			}
			
			JUsbTransportBulk.setUsbConfigurationInfo_Jni(configID, config);
		}
		
	}
	public static void updateInformationJellyBean(UsbDevice usbDevice){

		// Without configuration objects, every interface is reported under configuration id 1 and
		// alternate setting 0.
		int DeviceID = 1;
		int AlternateSetting = 0;
		int interfaceCount = usbDevice.getInterfaceCount();
		
		for(int i = 0; i < interfaceCount; i++){
			UsbInterface intf = usbDevice.getInterface(i);
			
			int intfID = intf.getId();
			
			int numEndpoints = intf.getEndpointCount();
			for(int j = 0; j < numEndpoints; j++){
				UsbEndpoint endPoint = intf.getEndpoint(j);
				int idendPoint = endPoint.getAddress();
				JUsbTransportBulk.setUsbEndpoint_Jni(DeviceID, intfID, AlternateSetting, idendPoint, endPoint);
			}
			JUsbTransportBulk.setUSBInterfaceInfo_Jni(DeviceID, intfID, AlternateSetting, intf);
		}
	}
	public static void updateConnection(UsbDeviceConnection usbConnection){
		JUsbTransportBulk.setUsbDeviceConnection_Jni(usbConnection);
	}
}
