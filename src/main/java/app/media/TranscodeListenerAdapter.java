/*
 * Gives every TranscodeListener callback a default, so subclasses override only what they need.
 * Lifecycle, progress, error and onEncodeEx callbacks log through FileLogger. isCancelled reports
 * false, getFrame returns null, and onEvent does nothing.
 */
package app.media;

import android.graphics.Bitmap;

import app.util.FileLogger;

public abstract class TranscodeListenerAdapter implements TranscodeListener{
	/**
	 * Taken from the runtime class, so log lines name the concrete subclass rather than the
	 * adapter.
	 */
	public String tag = getClass().getSimpleName();
	
	public TranscodeListenerAdapter() {
		
	}

	@Override
	public void onEvent(String videoFile, int eventType, long arg3, long arg4, Object obj) {
		
	}
	
	@Override
	public boolean isCancelled() {
		// Unless a subclass overrides this, callers that check it see no cancellation.
		return false;
	}

	@Override
	public void onProgressChanged(String videoFile, int percen, Object userData) {
		FileLogger.info(tag, "onProgressChanged " + percen);
	}

	@Override
	public void onStart(String srcFile) {
		FileLogger.info(tag, "onStart " + srcFile);
	}

	@Override
	public void onFinish(String outFile) {
		FileLogger.info(tag, "onFinish " + outFile);
	}

	@Override
	public void onInterrupt(String infoMsg) {
		FileLogger.info(tag, "onInterrupt " + infoMsg);
	}

	@Override
	public void onError(String errorMsg) {
		FileLogger.info(tag, "onError " + errorMsg);
	}
	
	@Override
	public Bitmap getFrame(String videoFile, int eventType, long arg3){
		return null;
	}

	@Override
	public void onEncodeEx(String videoFile, String srcTrackName, String postFix) {
		FileLogger.info(tag, "onEncodeEx=" + videoFile + 
				" sour=" + srcTrackName + " tag=" +postFix);
	}

}
