/*
 * Holds a byte array together with a separate data size; the size is stored exactly as given and
 * is never checked against the array's length.
 */
package com.evsalor.control.customer.type;

public class ICatchCamByteArray {
	private byte[] value;
	private int dataSize;
	
	public ICatchCamByteArray(){		
	}
	
	
	public ICatchCamByteArray(byte[] value, int dataSize) {
		this.value = value;
		this.dataSize = dataSize;
	}
	
	public void setValue(byte[] value, int dataSize){
		this.value = value;
		this.dataSize = dataSize;
	}
	
	public byte[] getValue() {
		return value;
	}
	
	
	public int getDataSize() {
		return dataSize;
	}
	
	
	

}
