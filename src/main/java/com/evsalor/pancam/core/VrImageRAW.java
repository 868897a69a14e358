package com.evsalor.pancam.core;

import com.evsalor.pancam.core.util.VrLogger;
import com.evsalor.pancam.customer.exception.IchGLFormatNotSupportedException;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;
import com.evsalor.reliant.customer.exception.IchNotSupportedException;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds raw pixel buffers keyed by plane; init must run before putData or getDataSize, since the
 * sizes come from the stored format, width and height.
 */
public class VrImageRAW {
	// buffer key for 4-byte-per-pixel image data, color format: A, RGB
	public static final int VR_RAW_IMAGE_KEY_A_RGB = 1;
	
	// buffer key for 4-byte-per-pixel image data, color format: RGB, A
	public static final int VR_RAW_IMAGE_KEY_RGB_A = 2;

	// buffer key for the Y plane of a planar yuv image
	public static final int VR_RAW_IMAGE_KEY_YUV_Y = 17; 

	// buffer key for the U plane of a planar yuv image
	public static final int VR_RAW_IMAGE_KEY_YUV_U = 18; 

	// buffer key for the V plane of a planar yuv image
	public static final int VR_RAW_IMAGE_KEY_YUV_V = 19; 
	
	// Image width: pixels
	private int imageW;
	
	// Image height: pixels
	private int imageH;

	private Map<Integer, byte []> imageData = new HashMap<Integer, byte []>();
	
	private int format ;
	
	public byte[] getData(int key) throws IchInvalidArgumentException {
		byte[] data = imageData.get(key);
		if (data == null){
			throw new IchInvalidArgumentException("Invalid key, not buffer bounded with image key: " + key);
		}
		return data;
	}

	
	/**
	 * Rejects non-positive sizes before any field is stored; an unknown format throws only after
	 * width, height and format have already been overwritten.
	 */
	public boolean init(int format, int w, int h) 
			throws IchGLFormatNotSupportedException, IchInvalidArgumentException {
		if (w <= 0 || h <= 0) {
			throw new IchInvalidArgumentException("The imageW and imageH must be less or equal than zero.");
		}
		
		this.imageW = w;
		this.imageH = h;
		this.format = format;
		
		VrLogger.logI("vrImage_init", "imageW: " + w +  ", imageH: " + h);
	
		// 148 and 149 hold one 4-byte-per-pixel buffer, 150 and 151 hold separate Y, U and V planes
		if (this.format == 148 
				|| this.format == 149) {
			byte[] data = new byte[calculateDataSize(format, 0, w, h)];
			int key = this.format == 148 ? VR_RAW_IMAGE_KEY_A_RGB : VR_RAW_IMAGE_KEY_RGB_A;
			// Clearing first drops any Y, U or V planes left from an earlier planar init, so only
			// the one packed buffer stays.
			imageData.clear();
			imageData.put(key, data);
			return true;
		} else if (this.format == 150	
				|| this.format == 151) {
			// For format 150 on a 4x4 image this gives Y 16 bytes and U and V 4 bytes each; for
			// 151 U and V are 8 bytes each.
			int yDataSize = calculateDataSize(this.format, VR_RAW_IMAGE_KEY_YUV_Y, w, h);
			int uvDataSize = calculateDataSize(this.format, VR_RAW_IMAGE_KEY_YUV_U, w, h);
			int vDataSize = calculateDataSize(this.format, VR_RAW_IMAGE_KEY_YUV_V, w, h);
			byte[] yData = new byte[yDataSize];
			byte[] uData = new byte[uvDataSize];
			byte[] vData = new byte[vDataSize];
			
			imageData.put(VR_RAW_IMAGE_KEY_YUV_Y, yData);
			imageData.put(VR_RAW_IMAGE_KEY_YUV_U, uData);
			imageData.put(VR_RAW_IMAGE_KEY_YUV_V, vData);
			return true;
		} else {
			throw new IchGLFormatNotSupportedException("This format not supported by VrImage, index: " + this.format);
		}
	}

	/**
	 * Reads from the buffer's current position, and each plane read advances it, so the planes are
	 * taken in Y, U, V order.
	 */
	public boolean putData(ByteBuffer buffer) throws IchInvalidArgumentException, IchNotSupportedException {
		int length = buffer.remaining();
		int offset = 0;
		if (this.format == 148) {
			return putData(VR_RAW_IMAGE_KEY_A_RGB, buffer, length);
		} else if (this.format == 149) {
			return putData(VR_RAW_IMAGE_KEY_RGB_A, buffer, length);
		} else if (this.format == 150	|| this.format == 151) {
			int YSize = calculateDataSize(this.format, VR_RAW_IMAGE_KEY_YUV_Y, imageW, imageH);
			int USize = calculateDataSize(this.format, VR_RAW_IMAGE_KEY_YUV_U, imageW, imageH);		
			
			
			offset = 0;
			if ( ! putData(VR_RAW_IMAGE_KEY_YUV_Y, buffer, length - offset)) {
				return false;
			}
			
			// The offset only shrinks the length passed on for each plane; the read position
			// itself is moved by the previous get.
			offset += YSize;
			if ( ! putData(VR_RAW_IMAGE_KEY_YUV_U,buffer, length - offset)) {
				return false;
			}
			
	
			// for format 151 the V plane is read again from the end of the Y plane
			if (this.format == 151) {
				buffer.position(YSize);
			} else {
				offset += USize;
			}
			return putData(VR_RAW_IMAGE_KEY_YUV_V, buffer, length - offset);
		} else {
			throw new IchNotSupportedException("The image format is not supported by evsalor VR SDK");
		}
	}

	public boolean putData(int key , ByteBuffer buffer, int length) 
			throws IchInvalidArgumentException {
		// needLength is 0 for a key that is not a known plane, so such a key reads nothing after
		// it passes the size check.
		int needLength = calculateDataSize(format, key, imageW, imageH);

		// A length exactly one less than needed is still accepted and read as is.
		if (needLength > length + 1) {
			throw new IchInvalidArgumentException("The buffer does not contains enough data.");
		}
		
		// a buffer one byte short is read as it is, otherwise exactly the needed size is read
		if (needLength != length + 1) {
			length = needLength;
		}
		
		byte[] data = imageData.get(key);
		if (data == null){
			throw new IchInvalidArgumentException("Invalid key, not buffer bounded with image key: " + key);
		}
		// Throws from ByteBuffer.get if fewer bytes remain than the length, or if the target array
		// is shorter.
		buffer.get(data, 0, length);	
		return true;
	}

	/**
	 * Packed formats use 4 bytes per pixel; planar Y uses 1, and U or V use a quarter of that for
	 * 150 and half for 151. Any other format is sized as planar.
	 */
	private int calculateDataSize(int format, int key, int imageW, int imageH) {
		if (format == 148 || format == 149) {
			return imageW * imageH * 4; // argb8888
		} else {
			if (key == VR_RAW_IMAGE_KEY_YUV_Y){
				return imageW * imageH; // Y
			}
			
			double uvBytePre = 0.5; 
			if (format == 150) {
				uvBytePre = 0.25;
			}
			
			if (key == VR_RAW_IMAGE_KEY_YUV_U 
					|| key == VR_RAW_IMAGE_KEY_YUV_V){
				// The cast truncates, so odd sizes lose a byte: a 3x3 image in format 150 gives 2
				// bytes per chroma plane, not 2.25.
				return (int)(imageW * imageH * uvBytePre); // U or V
			}
			
			return 0; // error
		}
	}

	public int getDataSize(int key) {
		return calculateDataSize(this.format, key, imageW, imageH);
	}

}
