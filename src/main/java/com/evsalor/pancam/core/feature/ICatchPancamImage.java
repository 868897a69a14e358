/*
 * Drives image rendering for one session through native calls. The caller picks either surface
 * rendering or GL rendering, then pushes images, either Android bitmaps or raw buffers, with an
 * optional time offset. At most one GL wrapper is held, and enabling either kind of render first
 * releases it. Every native call is keyed by the session ID given at construction.
 */
package com.evsalor.pancam.core.feature;

import android.graphics.Bitmap;

import com.evsalor.pancam.core.feature.gles.ICatchPancamGL;
import com.evsalor.pancam.core.jni.JPancamImage;
import com.evsalor.pancam.customer.ICatchIPancamImage;
import com.evsalor.pancam.customer.gl.ICatchIPancamGL;
import com.evsalor.pancam.customer.stream.ICatchIStreamProvider;
import com.evsalor.pancam.customer.surface.ICatchISurfaceContext;
import com.evsalor.pancam.customer.type.ICatchGLImage;
import com.evsalor.pancam.customer.type.ICatchGLImageRaw;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchPermissionDeniedException;

import java.nio.ByteBuffer;

final public class ICatchPancamImage implements ICatchIPancamImage {
	
	private int sessionID;
	/**
	 * Assigned only by enableGLRender, and only when the native call returns a non-negative
	 * handle.
	 */
	private ICatchPancamGL pancamGL;
	
	public ICatchPancamImage(int sessionID) {
		this.sessionID = sessionID;
	}
	
	@Override
	public ICatchIPancamGL enableGLRender() {
		return enableGLRender(1); // use default render.
	}

	@Override
	public ICatchIStreamProvider disableRender()
			throws IchPermissionDeniedException {
		throw new IchPermissionDeniedException("this operation not supported.");
	}

	@Override
	public boolean enableRender(ICatchISurfaceContext surfaceCtx) {
		try {
			if (pancamGL != null){
				// A failing release is only printed, so that releaseResource still runs and the
				// surface render is still requested.
				try {
					pancamGL.release();
				} catch (Exception e) {
					e.printStackTrace();
				} 
				pancamGL.releaseResource();
			}
			// Returns the native result; invalid session or argument errors are printed and turned
			// into false.
			return JPancamImage.enableRender_Jni(sessionID, surfaceCtx.getSurfaceID());
		} catch (IchInvalidSessionException e) {
			e.printStackTrace();
		} catch (IchInvalidArgumentException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Unlike the two render switches, release() is not called here and the reference is kept.
	 */
	public void releaseResource (){
		// only release local resource
		if (pancamGL != null) {
			pancamGL.releaseResource();
		}
	} 
	
	@Override
	public boolean update(ICatchGLImage image)
			throws IchInvalidArgumentException {
		return update(image, 0);
	}

	@Override
	public ICatchIPancamGL enableGLRender(int mode) {
		if (pancamGL != null){
			try {
				pancamGL.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			pancamGL.releaseResource();
			// Cleared before the native call, so a negative handle or a thrown error leaves no GL
			// wrapper and null is returned.
			pancamGL = null;
		}
		
		try {
			int handle = JPancamImage.enableGLRender_Jni(sessionID, mode);
			if (handle >= 0) {
				pancamGL = new ICatchPancamGL(handle);
			}
		} catch (IchInvalidSessionException e) {
			e.printStackTrace();
		} catch (IchInvalidArgumentException e) {
			e.printStackTrace();
		}
		return pancamGL;

	}

	
	@Override
	public boolean update(ICatchGLImage image, float timeOffset)
			throws IchInvalidArgumentException {
		if (image != null && image.getPicture() != null){
			Bitmap bitmap = image.getPicture();
			// The native update is always told format 149, so any other bitmap config is first
			// converted to ARGB_8888; the copy is immutable.
			if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
				bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
			}
			// getByteCount sizes the heap buffer to the whole pixel data, so array() returns
			// exactly those pixels; a 100 by 50 ARGB_8888 bitmap gives 20000 bytes.
			ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
			bitmap.copyPixelsToBuffer(buffer);
			byte[] data =  buffer.array();
			// The length assumes 4 bytes per pixel, which holds for the ARGB_8888 Bitmap used
			// here.
			int length = bitmap.getWidth() * bitmap.getHeight() * 4;
			return JPancamImage.update_Jni(sessionID, 149,
					bitmap.getWidth(), bitmap.getHeight(), data, length, timeOffset);
		} else {
			// A null image, or an image without a bitmap, is rejected before any native call.
			throw new IchInvalidArgumentException("The image should not null.");
		}
	}

	@Override 
	public boolean update(ICatchGLImageRaw image) throws IchInvalidArgumentException {
		return update(image, 0);
	}

	@Override
	public boolean update(ICatchGLImageRaw image, float timeOffset) 
			throws IchInvalidArgumentException {
		if (image != null){
			// The length is width times height times 4 whatever format the raw image reports; for
			// example, 640 by 480 gives 1228800.
			int length = image.getImageW() * image.getImageH() * 4;
			return JPancamImage.update_Jni(sessionID, image.getFormat(),
					image.getImageW(), image.getImageH(), image.getBuffer(), 
					length, timeOffset);
		} else {
			throw new IchInvalidArgumentException("The image should not null.");
		}
	}

	@Override
	public boolean clear() {
		return JPancamImage.clear_Jni(sessionID);
	}

}
