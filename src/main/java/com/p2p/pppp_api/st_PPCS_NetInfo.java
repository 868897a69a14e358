package com.p2p.pppp_api;

/**
 * Address fields are fixed 16-byte buffers holding NUL-terminated text. The byte fields are read
 * as unsigned values through the getters.
 */
public class st_PPCS_NetInfo {
	public byte type = 0;
	public byte mode = 0;
	public byte flags = 0;
	public byte state = 0;
	public byte[] peerAddress = new byte[16];
	public byte[] address = new byte[16];
	
	/**
	 * 
	 * @return String
	 */
	public String getPeerAddress(){
		return st_PPCS_Session.bytesToString(this.peerAddress);
	}
	
	/**
	 * 
	 * @return String
	 */
	public String getAddress(){
		return st_PPCS_Session.bytesToString(this.address);
	}
	
	/**
	 * 
	 * @return the current state
	 */
	public int getState(){
		// The mask reads the byte as unsigned. For example, (byte)0xC8 is stored as -56 and
		// returned as 200.
		return 0x000000FF & ((int)state);
	}
	
	/**
	 * 
	 * @return the mode
	 */
	public int getMode(){
		return 0x000000FF & ((int)mode);
	}
	
	/**
	 * 
	 * @return the type
	 */
	public int getType(){
		return 0x000000FF & ((int)type);
	}
	
	/**
	 * 
	 * @return the flags
	 */
	public int getFlags(){
		return 0x000000FF & ((int)flags);
	}
}
