// Stand-in for the native bridge JUsbTransportBulk of the camera SDK (vendor SDK, not served; its native library
// is not part of this build). No camera is connected through it: a call answers as a camera that
// is not there would (no session, false, -1, no value); the log settings have nothing to set.
package com.evsalor.reliant.core.jni;

import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

public class JUsbTransportBulk {
    public static void setUsbEndpoint_Jni(int a0, int a1, int a2, int a3, UsbEndpoint a4) {}
    public static void setUSBInterfaceInfo_Jni(int a0, int a1, int a2, UsbInterface a3) {}
    public static void setUsbConfigurationInfo_Jni(int a0, UsbConfiguration a1) {}
    public static void setUsbDeviceConnection_Jni(UsbDeviceConnection a0) {}
}
