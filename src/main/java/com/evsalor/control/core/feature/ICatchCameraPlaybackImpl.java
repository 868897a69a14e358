/*
 * Wraps the native playback layer for one camera session: every method forwards the stored session
 * ID and its arguments to a static JCameraPlayback call. Camera files are turned into a JSON
 * string with NativeFile.toJson before crossing into native code. File lists come back from native
 * code and NativeFile.toIcatchFiles turns them into ICatchFile objects. Methods that return image
 * data allocate an ICatchFrameBuffer, let the native side fill its array, then record the returned
 * byte count as the frame size.
 */
package com.evsalor.control.core.feature;

import com.evsalor.control.core.jni.JCameraPlayback;
import com.evsalor.control.core.util.type.NativeFile;
import com.evsalor.control.customer.ICatchCameraPlayback;
import com.evsalor.reliant.customer.exception.IchBufferTooSmallException;
import com.evsalor.reliant.customer.type.ICatchFile;
import com.evsalor.reliant.customer.type.ICatchFrameBuffer;

import java.util.List;

public class ICatchCameraPlaybackImpl implements ICatchCameraPlayback {

	/**
	 * Session handle set only by the constructor; it selects which camera connection each native
	 * call acts on.
	 */
	private int sessionID;
	public ICatchCameraPlaybackImpl(int sessionID) {
		this.sessionID = sessionID;
	}


	@Override
	public boolean deleteFile(ICatchFile file) {
		String filePathJni = NativeFile.toJson(file);
		return JCameraPlayback.deleteFile_Jni(sessionID, filePathJni);
	}
	@Override
	public ICatchFrameBuffer downloadFile(ICatchFile file) {
		// Starting capacity in bytes; the loop below only ever raises it, e.g. one retry gives
		// 9980928 + 1048576 = 11029504.
		int MAX_SIZE = 9980928;
		ICatchFrameBuffer buffer = new ICatchFrameBuffer(MAX_SIZE);

		String filePathJni = NativeFile.toJson(file);
		// Grow the buffer by 1 MiB each time the native side reports it is too small.
		while (true){
			try{
				// The native call writes into the buffer's array and returns the bytes used; a
				// too-small array surfaces as IchBufferTooSmallException, so reaching the return
				// means the data fit.
				buffer.setFrameSize(JCameraPlayback.downloadImage_Jni(sessionID, filePathJni, buffer.getBuffer()));
				return buffer;
			}catch(IchBufferTooSmallException exp){
				MAX_SIZE += 0x100000;
				// A fresh, larger buffer is allocated, the old one is dropped, and the whole
				// download is requested again from the start on the next pass.
				buffer = new ICatchFrameBuffer(MAX_SIZE);
			}
		}
	}

	@Override
	public boolean downloadFileQuick(ICatchFile file, String localPathAndName) {
		String filePathJni = NativeFile.toJson(file);
		return JCameraPlayback.downloadFileQuick_Jni(sessionID, filePathJni, localPathAndName);
	}
	@Override
	public ICatchFrameBuffer getQuickview(ICatchFile file) {
		// Fixed 1843200-byte buffer with no retry, unlike downloadFile, so the native byte count
		// is used as the frame size as it stands.
		ICatchFrameBuffer buffer = new ICatchFrameBuffer(1024 * 1800);
		String filePathJni = NativeFile.toJson(file);
		int size = 0;
		size = JCameraPlayback.getQuickView_Jni(sessionID, filePathJni, buffer.getBuffer());
		buffer.setFrameSize(size);
		return buffer;
	}
	@Override
	public ICatchFrameBuffer getThumbnail(ICatchFile file) {
		// Fixed 10485760-byte (10 MiB) buffer, also without a retry loop.
		ICatchFrameBuffer buffer = new ICatchFrameBuffer(1024 * 1024 * 10);
		String filePathJni = NativeFile.toJson(file);

		int size = 0;
		size = JCameraPlayback.getThumbnail_Jni(sessionID, filePathJni, buffer.getBuffer());
		buffer.setFrameSize(size);
		return buffer;
	}
	@Override
	public List<ICatchFile> listFiles(int type) {
		String files = JCameraPlayback.listFiles_Jni(sessionID, type);
		return NativeFile.toIcatchFiles(files);
	}
	@Override
	public boolean setFileListAttribute(int type, int attr) {
		// Index defaults to 0 when the caller gives none.
		return setFileListAttribute(type, attr, 0);
	}
	@Override
	public boolean setFileListAttribute(int type, int attr, int idx) {
		return JCameraPlayback.setFileListAttribute_Jni(sessionID, type, attr, idx);
	}

	@Override
	public List<ICatchFile> listFiles(int type, int mediaType) {
		String files = JCameraPlayback.listFiles_Jni(sessionID, type, mediaType);
		return NativeFile.toIcatchFiles(files);
	}

	@Override
	public List<ICatchFile> listFiles(int type, int mediaType, int offset, int num) {
		String files = JCameraPlayback.listFiles_Jni(sessionID, type, mediaType, offset, num);
		return NativeFile.toIcatchFiles(files);
	}

	@Override
	public boolean downloadFile(ICatchFile src, String dest) {
		String filePathJni = NativeFile.toJson(src);
		return JCameraPlayback.downloadFile_Jni(sessionID, filePathJni, dest);
	}

	/**
	 * Paths go to native code as plain strings, skipping the JSON conversion that the ICatchFile
	 * overload uses, through a separate native entry point.
	 */
	@Override
	public boolean downloadFile(String src, String dest) {
		return JCameraPlayback.downloadFile1_Jni(sessionID, src, dest);
	}

	@Override
	public boolean cancelFileDownload() {
		return JCameraPlayback.cancelFileDownload_Jni(sessionID);
	}

	@Override
	public boolean closeFileTransChannel() {
		return JCameraPlayback.closeFileTransChannel_Jni(sessionID);
	}

	@Override
	public int getFileCount() {
		return JCameraPlayback.getFileCount_Jni(sessionID);
	}

	@Override
	public boolean openFileTransChannel() {
		return JCameraPlayback.openFileTransChannel_Jni(sessionID);
	}

	@Override
	public boolean uploadFile(String src, String dest) {
		return JCameraPlayback.uploadFile_Jni(sessionID, src, dest);
	}

	@Override
	public boolean uploadFileQuick(String src, String dest) {
		return JCameraPlayback.uploadFileQuick_Jni(sessionID, src, dest);
	}

}
