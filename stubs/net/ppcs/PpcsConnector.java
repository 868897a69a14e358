// Stand-in for the PPCS P2P library's PpcsConnector (vendor SDK, not served; its native library is
// not part of this build). No camera can be reached through it: connect gives no session, and no
// session is alive.
package net.ppcs;

import com.p2p.pppp_api.st_PPCS_Session;

public class PpcsConnector {
    public static PpcsSession connect(String uid, String passcode) { return null; }
    public static void close(int handle, boolean force) { }
    public static boolean isSessionAlive(int handle, st_PPCS_Session info) { return false; }
    public static String errorText(int code) { return "PPCS error " + code; }
}
