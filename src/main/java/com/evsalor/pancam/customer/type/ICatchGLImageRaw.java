package com.evsalor.pancam.customer.type;

import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;

public class ICatchGLImageRaw {
	/**
	 * The buffer is used to store the image data.
	 */
	private byte[] buffer;
	/**
	 * The pixel format of the image.
	 */
	private int format;
	/**
	 * The height of the image.
	 */
	private int imageH;
	/**
	 * The width of the image.
	 */
	private int imageW;
	
	public ICatchGLImageRaw(int format, int imageW, int imageH) throws IchInvalidArgumentException {
		init(format, imageW, imageH);
	}
	
	private void init(int format, int imageW, int imageH) throws IchInvalidArgumentException {
		if (imageW <= 0 || imageH <= 0) {
			throw new IchInvalidArgumentException("This imageW or imageH should be less or equal than zero.");
		}
		// Four bytes per pixel regardless of format, e.g. 640x480 gives 1,228,800 bytes; a very
		// large width times height can overflow int.
		this.buffer = new byte[imageW * imageH * 4];
		this.format = format;
		this.imageW = imageW;
		this.imageH = imageH;
	}
	
	/**
	 * @throws IchInvalidArgumentException 
	 * if the imageW or imageH <= 0. or if the length of buffer < imageW * imageH * 4.
	 */
	public ICatchGLImageRaw(int format, int imageW, int imageH, byte[] buffer) throws IchInvalidArgumentException {
		init(format, imageW, imageH);
		if (buffer.length < imageW * imageH * 4) {
			throw new IchInvalidArgumentException("This buffer does not contains enough data.");
		}
		// Copies exactly imageW*imageH*4 bytes; a longer source buffer has its tail ignored and
		// the caller's array is not kept.
		System.arraycopy(buffer, 0, this.buffer, 0, this.buffer.length);
	}

	public byte[] getBuffer() {
		return buffer;
	}

	public int getFormat() {
		return format;
	}

	public int getImageH() {
		return imageH;
	}

	public int getImageW() {
		return imageW;
	}
}
