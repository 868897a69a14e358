// Stand-in for the PPCS P2P library's PpcsSession (vendor SDK, not served): a type holding a P2P
// session's handle and which of its channels are open.
package net.ppcs;

public class PpcsSession {
    public int handle = -1;
    public boolean[] channelOpen = new boolean[8];
}
