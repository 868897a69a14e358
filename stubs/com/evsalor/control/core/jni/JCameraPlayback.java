// Stand-in for the native bridge JCameraPlayback of the camera SDK (vendor SDK, not served; its native library
// is not part of this build). No camera is connected through it: a call answers as a camera that
// is not there would (no session, false, -1, no value); the log settings have nothing to set.
package com.evsalor.control.core.jni;


import com.evsalor.reliant.customer.exception.IchBufferTooSmallException;

public class JCameraPlayback {
    public static int downloadImage_Jni(int a0, String a1, byte[] a2) throws IchBufferTooSmallException { return 0; }
    public static int getQuickView_Jni(int a0, String a1, byte[] a2) { return 0; }
    public static int getThumbnail_Jni(int a0, String a1, byte[] a2) { return 0; }
    public static boolean deleteFile_Jni(int a0, String a1) { return false; }
    public static boolean downloadFileQuick_Jni(int a0, String a1, String a2) { return false; }
    public static String listFiles_Jni(int a0, int a1) { return null; }
    public static boolean setFileListAttribute_Jni(int a0, int a1, int a2, int a3) { return false; }
    public static String listFiles_Jni(int a0, int a1, int a2) { return null; }
    public static String listFiles_Jni(int a0, int a1, int a2, int a3, int a4) { return null; }
    public static boolean downloadFile_Jni(int a0, String a1, String a2) { return false; }
    public static boolean downloadFile1_Jni(int a0, String a1, String a2) { return false; }
    public static boolean cancelFileDownload_Jni(int a0) { return false; }
    public static boolean closeFileTransChannel_Jni(int a0) { return false; }
    public static int getFileCount_Jni(int a0) { return -1; }
    public static boolean openFileTransChannel_Jni(int a0) { return false; }
    public static boolean uploadFile_Jni(int a0, String a1, String a2) { return false; }
    public static boolean uploadFileQuick_Jni(int a0, String a1, String a2) { return false; }
}
