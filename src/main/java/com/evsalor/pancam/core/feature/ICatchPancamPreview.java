/*
 * Controls live preview streaming for one session. It starts and stops the native stream and
 * chooses among surface rendering, GL rendering, or handing frames out through a stream provider.
 * It also exposes control, publish and stabilization helpers. The constructor asks native code for
 * those three helpers once, and any helper that cannot be obtained stays null, so its getter
 * throws. start builds a stream parameter string whose prefix depends on the transport kind, and
 * releaseResource frees every helper currently held.
 */
package com.evsalor.pancam.core.feature;

import com.evsalor.pancam.core.feature.gles.ICatchPancamGL;
import com.evsalor.pancam.core.feature.stream.ICatchStreamControl;
import com.evsalor.pancam.core.feature.stream.ICatchStreamProvider;
import com.evsalor.pancam.core.feature.stream.ICatchStreamPublish;
import com.evsalor.pancam.core.feature.stream.ICatchStreamStablization;
import com.evsalor.pancam.core.feature.utils.AppFeatureUtils;
import com.evsalor.pancam.core.jni.JPancamPreview;
import com.evsalor.pancam.core.jni.extractor.DataTypeUtil;
import com.evsalor.pancam.core.jni.extractor.PartialFrameInfo;
import com.evsalor.pancam.customer.ICatchIPancamPreview;
import com.evsalor.pancam.customer.gl.ICatchIPancamGL;
import com.evsalor.pancam.customer.stream.ICatchIStreamControl;
import com.evsalor.pancam.customer.stream.ICatchIStreamProvider;
import com.evsalor.pancam.customer.stream.ICatchIStreamPublish;
import com.evsalor.pancam.customer.stream.ICatchIStreamStablization;
import com.evsalor.pancam.customer.surface.ICatchISurfaceContext;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;
import com.evsalor.reliant.customer.exception.IchStreamNotRunningException;
import com.evsalor.reliant.customer.exception.IchStreamNotSupportException;
import com.evsalor.reliant.customer.exception.IchTransportException;
import com.evsalor.reliant.customer.transport.ICatchINETTransport;
import com.evsalor.reliant.customer.transport.ICatchITransport;
import com.evsalor.reliant.customer.transport.ICatchUVCBulkTransport;
import com.evsalor.reliant.customer.transport.ICatchUVCIsoTransport;
import com.evsalor.reliant.customer.transport.ICatchUsbScsiTransport;
import com.evsalor.reliant.customer.type.ICatchFrameBuffer;
import com.evsalor.reliant.customer.type.ICatchStreamParam;

final public class ICatchPancamPreview extends AppFeatureUtils implements
		ICatchIPancamPreview {

	private int sessionID;
	private ICatchStreamControl streamControl;
	private ICatchStreamPublish streamPublish;
	private ICatchStreamStablization streamStablization;
	
	private ICatchITransport transport;
	public ICatchPancamPreview(int sessionID, ICatchITransport transport) {
		this.sessionID = sessionID;
		this.transport = transport;

		// Each helper is fetched in its own try block, so an exception or a negative handle for
		// one leaves only that helper null; exceptions are printed, never thrown.
		try {
			int handle = JPancamPreview.getStreamControl_Jni(sessionID);
			if (handle >= 0){
				streamControl = new ICatchStreamControl(handle);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			int handle = JPancamPreview.getStreamPublish_Jni(sessionID);
			if (handle >= 0){
				streamPublish = new ICatchStreamPublish(handle);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			int handle = JPancamPreview.getStreamStablization_Jni(sessionID);
			if (handle >= 0){
				streamStablization = new ICatchStreamStablization(handle);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public ICatchIStreamProvider disableRender() {
		// A negative handle returns null and leaves the GL wrapper and the current provider
		// untouched.
		int handle = JPancamPreview.disableRender_Jni(sessionID);
		if (handle < 0)
			return null;
		
		// The GL feature is reset before a new provider replaces the field inherited from
		// AppFeatureUtils.
		__reset_gl_feature();
		streamProvider = new ICatchStreamProvider(handle);
		return streamProvider;
	}

	@Override
	public ICatchIPancamGL enableGLRender() {
		return enableGLRender(1); // use default render.
	}

	@Override
	public boolean enableRender(ICatchISurfaceContext context) {
		// Both the GL and provider features are reset before the native call, so they are gone
		// even if switching to the surface fails.
		__reset_gl_feature();
		__reset_provider_feature();
		return JPancamPreview.enableRender_Jni(sessionID, context.getSurfaceID());
	}

	@Override
	public ICatchIStreamControl getStreamControl()
			throws IchStreamNotRunningException {
		// Null means the constructor got no handle; the helper is never fetched again, so this
		// exception repeats for the life of the object.
		if (streamControl == null) {
			throw new IchStreamNotRunningException("Streaming not running.");
		}
		return streamControl;
	}

	@Override
	public ICatchIStreamPublish getStreamPublish()
			throws IchStreamNotRunningException {
		if (streamPublish == null) {
			throw new IchStreamNotRunningException("Streaming not running.");
		}
		return streamPublish;
	}

	@Override
	public ICatchIStreamStablization getStreamStablization()
			throws IchStreamNotRunningException {
		if (streamStablization == null) {
			throw new IchStreamNotRunningException("Streaming not running.");
		}
		return streamStablization;
	}

	@Override
	public boolean getThumbnail(ICatchFrameBuffer buffer, int bufSize) {
		// Uses channel 0.
		return getThumbnail(0, buffer, bufSize);
	}
	
	/**
	 * Frees local resources of each helper that is not null; the references are kept and no native
	 * stop is issued.
	 */
	public void releaseResource(){
		if (pancamGL != null) {
			pancamGL.releaseResource();
		}
		if (streamControl != null){
			streamControl.releaseResource();
		}
		if (streamPublish != null){
			streamPublish.releaseResource();
		}
		if (streamProvider != null) {
			streamProvider.releaseResource();
		}
		if (streamStablization != null){
			streamStablization.releaseResource();
		}
	}

	@Override
	public boolean start(ICatchStreamParam sp)
			throws IchInvalidArgumentException, IchStreamNotSupportException {
		return start(sp, false);
	}

	@Override
	public boolean stop() {
		return JPancamPreview.stop_Jni(sessionID);
	}

	@Override
	public ICatchIPancamGL enableGLRender(int mode) {
		// On a negative handle, null is returned and any current GL wrapper is kept; on success,
		// the provider is reset and pancamGL is replaced.
		int handle = JPancamPreview.enableGLRender_Jni(sessionID, mode);
		if (handle < 0) {
			return null;
		} else {
			__reset_provider_feature();
			pancamGL = new ICatchPancamGL(handle);
			return pancamGL;
		}
	}

	@Override
	public boolean getThumbnail(int channel, ICatchFrameBuffer buffer, int bufSize) {
		// Native code fills the caller's buffer and returns frame info that DataTypeUtil converts;
		// a null result or a frame size of zero or less returns false and leaves the buffer's size
		// and time unchanged.
		PartialFrameInfo partialInfo = DataTypeUtil
				.toPartialFrameInfo(JPancamPreview.getThumbnail_Jni(sessionID, channel, 
						buffer.getBuffer(), bufSize));
		if (partialInfo != null && partialInfo.getFrameSize() > 0) {
			buffer.setFrameSize(partialInfo.getFrameSize());
			buffer.setPresentationTime(partialInfo.getPresentationTime());
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean start(ICatchStreamParam sp, boolean enableAudio)
			throws IchInvalidArgumentException, IchStreamNotSupportException {
		// Defaults to channel 0.
		return start(sp, enableAudio, 0);
	}

	@Override
	public boolean stop(int channel) throws IchTransportException {
		// Per-channel stop works only over a USB SCSI transport; any other transport, including
		// null, throws.
		if ((transport instanceof ICatchUsbScsiTransport)) {
			return JPancamPreview.stop_Jni(sessionID, channel);
		}
		
		throw new IchTransportException("Operation not supported, the next Ops only available in usb scsi mode");
	}
	

	@Override
	public boolean start(ICatchStreamParam sp, boolean enableAudio, int channel)
			throws IchInvalidArgumentException, IchStreamNotSupportException {
		// Both primary and secondary default to true.
		return start(sp, enableAudio, channel, true, true);
	}

	@Override
	public boolean start(ICatchStreamParam sp, boolean enableAudio, int channel, 
			boolean primary, boolean secondary) 
			throws IchInvalidArgumentException, IchStreamNotSupportException {
		if (sp == null) {
			throw new IchInvalidArgumentException("streamParam should not be null");
		}
		
		ICatchStreamParam streamParam = null;
		
		// A network transport gets type 2, so if sp.toString() is "abc", native code receives
		// "NET::abc"; the three USB transport kinds below get type 1 and the "USB::" prefix.
		if (transport instanceof ICatchINETTransport) {
			streamParam = new ICatchGLDefaultStreamParam(2,
					sp.toString(),554);
		}

		if (transport instanceof ICatchUVCIsoTransport
						|| transport instanceof ICatchUVCBulkTransport
						|| transport instanceof ICatchUsbScsiTransport
				){
			streamParam = new ICatchGLDefaultStreamParam(1,
					sp.toString(),0);
		}
		// Any other transport, or a null one, leaves streamParam null and is refused before native
		// code is reached.
		if (streamParam == null) {
			throw new IchStreamNotSupportException(
					"The SDK does not accept transport: " + transport);
		}

		// streamParam.toString() is the prefixed string built above, not the caller's raw
		// parameter.
		return JPancamPreview.start_Jni(sessionID, streamParam.toString(), enableAudio, channel, primary, secondary);
	}

	@Override
	public boolean isStreamingOn() {
		return JPancamPreview.isStreamingOn_Jni(sessionID);
	}

}
