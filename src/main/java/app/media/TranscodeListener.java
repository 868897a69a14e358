package app.media;

import android.graphics.Bitmap;

/**
 * 接收转码过程中的动作
 */
public interface TranscodeListener {
	/**
	 * Status codes for a transcode job, from idle through in-process to finished or failed.
	 */
	public static final int STATE_IDEL = 0;
	public static final int STATE_INPROCESS = 1;
	public static final int STATE_FINISH = 2;
	public static final int STATE_ERROR = 3;

	/**
	 * Returning null means the listener supplies no frame.
	 */
	public Bitmap getFrame(String videoFile, int time4key, long flag);
	
	void onEvent(String videoFile, int eventType, long arg3, long arg4, Object obj);
	
	void onEncodeEx(String videoFile, String srcTrackName, String postFix);
	
	/**
	 * Polled during processing; true asks the operation to stop.
	 */
	boolean isCancelled();
	
	/**
	 * 进度百分比变化
	 * @param srcFile
	 * @param percen
	 * @param userData
	 */
	void onProgressChanged(String srcFile, int percen, Object userData);
	
	/**
	 * 开始转码回调，srcFile原视频
	 * @param srcFile 视频
	 */
	void onStart(String srcFile);
	
	/**
	 * 转码完毕回调，outFile转码后的文件
	 * @param outFile 转码后的视频文件
	 */
	void onFinish(String outFile);
	
	/**
	 * 某文件操作被打断
	 * @param infoMsg
	 */
	void onInterrupt(String infoMsg);
	
	/**
	 * @param infoMsg 错误信息
	 */
	void onError(String infoMsg);

	
}
