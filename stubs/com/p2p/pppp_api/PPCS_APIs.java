// Stand-in for the PPCS P2P library's PPCS_APIs (vendor SDK, not served; its native library is not
// part of this build). No P2P session exists here, so each channel call fails with -1.
package com.p2p.pppp_api;

public class PPCS_APIs {
    public static int PPCS_Read(int handle, byte channel, byte[] buffer, int[] size, int timeoutMs) { return -1; }
    public static int PPCS_PktRecv(int handle, byte channel, byte[] buffer, int[] size, int timeoutMs) { return -1; }
    public static int PPCS_Write(int handle, byte channel, byte[] data, int size) { return -1; }
    public static int PPCS_PktSend(int handle, byte channel, byte[] data, int size) { return -1; }
}
