/*
 * Holds peer-to-peer session details in public fields. The getters turn the fixed-size byte arrays
 * into strings through bytesToString, and widen the single-byte version fields to unsigned ints.
 */
package com.p2p.pppp_api;

public class st_PPCS_Session {
	public int sessionId = -1;
	public byte[] did = new byte[16];
	public int mode = 0;
	public byte[] token = new byte[16];
	public int channel = 0;
	public byte[] remoteAddress = new byte[16];
	public int timeout = 0;
	public int status = 0;
	public byte[] name = new byte[24];
	public byte version = 0;
	public byte subVersion = 0;
	
			
	/**
	 * Decodes bytes up to the first zero byte or the end of the array, using the platform default
	 * charset. For example, {'A','B',0,'C'} gives "AB". An array that is empty or starts with zero
	 * gives "".
	 */
	public static String bytesToString(byte[] srcBytes) {
	    int i = 0;
	    while((i < srcBytes.length) && (srcBytes[i] != 0x00)){
	        i++;
	    }
	    return (i == 0 ? "": new String(srcBytes, 0, i));
	}
	
	public int getSessionId(){
		return this.sessionId;
	}
	
	/**
	 * 
	 * @return String
	 */
	public String getDid(){
		return bytesToString(this.did);
	}
	
	public int getMode(){
		return this.mode;
	}
	
	/**
	 * 
	 * @return  String
	 */
	public String getToken(){		
		return bytesToString(this.token);
	}
	
	public int getChannel(){
		return this.channel;
	}
	
	public String getRemoteAddress(){
		return bytesToString(this.remoteAddress);
	}
	
	public int getTimeout(){
		return this.timeout;
	}
	
	public int getStatus() {
		return status;
	}
	
	/**
	 * 
	 * @return String
	 */
	public String getName() {
		return bytesToString(name);
	}
	public int getVersion(){
		// Masking reads the byte as unsigned, so a stored byte of -1 returns 255 instead of -1.
		return 0x000000FF & ((int)version);
	}
	public int getSubVersion(){
		return 0x000000FF & ((int) subVersion);
	}

	
}
