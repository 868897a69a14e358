/*
 * Describes an isochronous transport by vendor id, product id and an already-open USB file
 * descriptor, and can round-trip those three numbers through a JSON string with toString and
 * fromString. prepareTransport passes them to the native UVC init with an empty device path, and
 * destroyTransport releases natively with no arguments.
 */
package com.evsalor.reliant.customer.transport;

import com.evsalor.reliant.core.jni.JUsbTransportCore;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;
import com.evsalor.reliant.customer.exception.IchTransportException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * ICatchUVCIsoTransport.
 *
 */
public class ICatchUVCIsoTransport implements ICatchITransport {

	/**
	 * the vendor ID
	 */
	private int vendorID;
	
	/**
	 * the product ID
	 */
	private int productID;
	
	/**
	 * the USB file descriptor
	 */
	private int fileDescriptor;

	/**
	 * from json string
	 * 
	 * @param transportJSON
	 * @return
	 * @throws IchInvalidArgumentException 
	 */
	public static ICatchUVCIsoTransport fromString(String transportJSON) throws IchInvalidArgumentException {
		// Returns null rather than throwing for malformed JSON or a missing key; a negative id
		// that reaches the constructor still throws IchInvalidArgumentException.
		try {
			JSONObject jsonObject = new JSONObject(transportJSON);
			int vendorID = jsonObject.getInt("vendorID");
			int productID = jsonObject.getInt("productID");
			int fileDescriptor = jsonObject.getInt("fileDescriptor");
			return new ICatchUVCIsoTransport(vendorID, productID, fileDescriptor);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * json string
	 */
	@Override
	public String toString() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("vendorID", vendorID);
			jsonObject.put("productID", productID);
			jsonObject.put("fileDescriptor", fileDescriptor);
			return jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * 
	 * @param vendorID
	 * @param productID
	 * @param fileDescriptor
	 * @throws IchInvalidArgumentException
	 */
	public ICatchUVCIsoTransport(int vendorID, int productID, int fileDescriptor)
			throws IchInvalidArgumentException {
	    
        // Only the two ids are checked and any file descriptor is accepted; for example (5, -1, 3)
        // throws, while (5, 7, -1) is stored.
        if (vendorID < 0 || productID < 0) {
            throw new IchInvalidArgumentException(
                    "The usb device and its connection should not be null.");
        }
        this.vendorID = vendorID;
    	this.productID = productID;
    	this.fileDescriptor = fileDescriptor;

	}

	@Override
	public boolean prepareTransport() throws IchTransportException {
	     return JUsbTransportCore.initUvc_Jni(this.vendorID, this.productID, "", this.fileDescriptor);
	}

	@Override
	public boolean destroyTransport() throws IchTransportException {
		return JUsbTransportCore.release_Jni();
	}

	/**
	 * @return the vendorID
	 */
	public int getVendorID() {
		return vendorID;
	}

	/**
	 * @return the productID
	 */
	public int getProductID() {
		return productID;
	}

	/**
	 * @return the fileDescriptor
	 */
	public int getFileDescriptor() {
		return fileDescriptor;
	}

	/**
	 * @param fileDescriptor the fileDescriptor to set
	 */
	public void setFileDescriptor(int fileDescriptor) {
		// fileDescriptor is the one mutable field, so it can be replaced after construction, and
		// the next prepareTransport reads the new value.
		this.fileDescriptor = fileDescriptor;
	}
	
}
