/*
 * Re-encodes a video file to a new path through one of two encoders: a ShareManager transcoder, or
 * a BitmapTranscoder that can also take frames pushed in by the caller. Both paths delete any old
 * output first. They then read width, height, bit rate, duration and frame rate from the source,
 * fill defaults for non-positive values, and cap bit rate, size and frame rate. Afterwards they
 * configure and run the encoder. Results are 0 on success, -1 for an empty source path, -5 when
 * the encoder reports it was stopped, and -2 for other failures. A lazily created shared instance
 * holds the current encoder objects between calls.
 */
package video;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import app.util.FileLogger;
import app.share.StringUtils;

import media.BitmapTranscoder;
import media.ConvertSource;
import media.MediaInfo2;
import media.ShareManager;

import java.io.File;
import java.util.Map;

public class VideoConverter {
    /**
     * Log tag passed to every FileLogger call in this class.
     */
    public static String TAG = "VideoMcLib";
    /**
     * Shared instance created by getInstance on first use.
     */
    public static VideoConverter instance;
    /**
     * Transcoder for the current convertWithTranscoder job; released and set to null when that job
     * ends.
     */
    public ShareManager encoder;
    
    /**
     * Bitmap encoder of the latest bitmap job. It is not released when convertWithBitmapEncoder
     * returns, so pushBitmap keeps feeding it until the next bitmap job replaces it.
     */
    public BitmapTranscoder bitmapEncoder;
    /**
     * Keyframe interval passed to the bitmap encoder. The transcoder path only logs it.
     */
    public int iFrameInterval = 1;
    
    /**
     * Double-checked creation under the class lock, so concurrent first calls build one instance.
     */
    public static VideoConverter getInstance() {
        if (instance == null) {
            synchronized (VideoConverter.class) {
                if (instance == null) {
                    instance = new VideoConverter();
                }
            }
        }

        return instance;
    }

    /**
     * 根据分辨率计算目标码率
     * 
     * @param width
     * @param height
     * @param checkSize
     * @return
     */
    public static int targetBitRate(int width, int height, boolean checkSize) {
        int retBit = 2 * 1024 * 1024; // 默认是2M码率
        if (Math.max(width, height) >= 2560 && Math.min(width, height) >= 1600) {
            retBit = 8 * 1024 * 1024;
        } else if (Math.max(width, height) >= 2560 && Math.min(width, height) >= 1440) {
            retBit = 8 * 1024 * 1024;
        } else if (Math.max(width, height) >= 1920 && Math.min(width, height) >= 1080) { // 1080
            retBit = checkSize ? 12 * 1024 * 1024 : 8 * 1024 * 1024;
        } else if (Math.max(width, height) >= 1280 && Math.min(width, height) >= 720) { // 720
            retBit = checkSize ? 6 * 1024 * 1024 : 4 * 1024 * 1024;
        }
        return retBit;
    }


    /**
     * 向位图编码器推送一帧
     */
    public void pushBitmap(Bitmap bitmap) {
    	// Frames pushed before any bitmap job exists are dropped.
    	if (bitmapEncoder != null) {
    		bitmapEncoder.pushFrame(bitmap);
		}
    }
    
    /**
     * Both paths run without background music and with audio type 0.
     */
    public int convert(String videoPath, String fileNameNew, boolean checkSize, boolean needBitmap, ShareManager.ProgressListener callBack) {
    	int ret;
    	if (needBitmap) {
    		ret = convertWithBitmapEncoder(videoPath, fileNameNew, null, 0, checkSize, callBack);
    	}
    	else {
    		ret = convertWithTranscoder(videoPath, fileNameNew, null, 0, checkSize, callBack);
    	}
		return ret;
	}
    
    public final int convertWithTranscoder(String srcPath, String filePath, String musicPath, int nAudioType,
    		boolean checkSize, ShareManager.ProgressListener callBack) {
		// The old output is deleted before the source check, so even a call returning -1 removes
		// an existing file at filePath.
		File checkFile = new File(filePath);
        if (checkFile.exists())
        {
            checkFile.delete();
        }
        if(srcPath ==null || srcPath.isEmpty())
        {
            return -1;
        }
        Uri sourceUri = Uri.parse("file://" + srcPath);
        Uri musicUri = null;
        int nRet = 0;
        if (musicPath != null && !musicPath.isEmpty()) 
        {
        	musicUri = Uri.parse("file://" + musicPath);
        }
       
        // Releases a transcoder left over from an earlier job before replacing it.
        if (encoder != null) {
        	encoder.release();
        }
        encoder = new ShareManager();
        encoder.setSource(new ConvertSource(sourceUri, musicUri), callBack);
        encoder.setOutput(Uri.parse("file://" + filePath));
        Map<Integer, String> newMd = MediaInfo2.getMetadata(sourceUri.getPath(),
                MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH,
                MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT,
                MediaMetadataRetriever.METADATA_KEY_BITRATE, MediaMetadataRetriever.METADATA_KEY_DURATION);
        int tempWidth = StringUtils.toInt(newMd.get(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int tempHeight = StringUtils.toInt(newMd.get(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        int tempBitRate = StringUtils.toInt(newMd.get(MediaMetadataRetriever.METADATA_KEY_BITRATE));
        int tempDuration = StringUtils.toInt(newMd.get(MediaMetadataRetriever.METADATA_KEY_DURATION));
        int tempFramRate = MediaInfo2.getFrameRate(sourceUri);
    
        FileLogger.verbose(TAG,  "orgin info{Width=" + tempWidth + ",Height=" + tempHeight
        		+ ",tempBitRate=" + tempBitRate +",tempFramRate=" + tempFramRate
        		+ ",tempDuration=" + tempDuration + "}");
        
        // Non-positive metadata values fall back to 1920x1080, 8 MiB/s, 25 fps and ShareManager's
        // default duration.
        if (tempWidth <= 0) {
            tempWidth = 1920;
        }
        if (tempHeight <= 0) {
            tempHeight = 1080;
        }
        if (tempBitRate <= 0) {
            tempBitRate = 1024 * 1024 * 8;
        }
        if (tempFramRate <= 0) {
            tempFramRate = 25;
        }
        if (tempDuration <= 0) {
            tempDuration = ShareManager.DEFAULT_DUTION;
        }

        // The source bit rate is only lowered, never raised. For example, a 1920x1080 source at
        // 20000000 without checkSize becomes min(20000000, 8388608) = 8388608.
        tempBitRate = Math.min(tempBitRate, targetBitRate(tempWidth, tempHeight, checkSize));
        // With checkSize the size is kept and the frame rate is forced to 25, even when the source
        // was slower. Otherwise only the width is capped and the height is scaled by the aspect
        // ratio. For example, 3840x2160 has ratio 1.777…, so width 1920 gives height 1080, and 60
        // fps becomes 25. A portrait 1080x1920 keeps its height.
        if(checkSize){
        	tempFramRate = 25;
        }
        else{//宽度限制在1920以内，帧率不超过25
       		float ratio=(float)tempWidth*1.0f/tempHeight;
       		tempWidth = Math.min(tempWidth, 1920);
       		tempHeight = (int)(tempWidth / ratio); 
    	    tempFramRate = Math.min(tempFramRate, 25);
        }
        
        FileLogger.verbose(TAG,  "target info{Width=" + tempWidth + ",Height=" + tempHeight
        		+ ",tempBitRate=" + tempBitRate +",tempFramRate=" + tempFramRate
        		+ ",audioType=" + nAudioType + ", outputIFrameInterval = " + iFrameInterval + "}");

        encoder.setSize(tempWidth, tempHeight);
        encoder.setBitRate(tempBitRate);
        encoder.setFrameRate(tempFramRate);
        // The transcoder runs on a single thread.
        encoder.setThreadCount(1);
        encoder.setAudioType(nAudioType);
        
        // The stop check tells a stopped job (-5) apart from a real encoding error (-2).
        try {
            encoder.convert();
           
        } catch (Throwable throwable) {
            FileLogger.errorException(TAG,throwable);
            if (encoder.isStopped())
            {
                nRet = -5;
                FileLogger.info(TAG, "return ERR_JNI_STOP_CONVERT when excetion!");
            } 
            else
                nRet = -2;

        } finally {
        	// Release comes before cleanup. Cleanup errors are only logged, so they never change
        	// nRet. Nulling the field stops the next job from releasing this encoder a second
        	// time.
        	if (encoder != null)
        	{
        		encoder.release();
                try {
                    encoder.cleanup();
                } catch (Exception e) {
                    FileLogger.errorException(TAG,e);
                }
        		encoder = null;
        	}
        	

        }
        // Encoder errors return at once, skipping the output check below.
        if (nRet != 0)
            return nRet;
        /*judge if result file exists*/
        try
        {
        	File checkResult = new File(filePath);
        	if (!checkResult.exists())
        	{
                nRet = -2;
        	}
        	else//通过码率确认输出文件是否损坏
        	{
        		long fileLength = checkResult.length();
        		// Bits per second of the output: bytes × 8 × 1000 / duration in ms. For example,
        		// 5000000 bytes over 10000 ms gives 4000000. Output below ShareManager.MINI_RATE
        		// counts as broken and is deleted with -2. Any exception during this check is
        		// ignored and nRet stays as it was.
        		long fileRate = fileLength * 8 * 1000/tempDuration;
        		if (fileRate < ShareManager.MINI_RATE)
        		{
        			 nRet = -2;
        			 FileLogger.info(TAG, "return ERR_JNI_NO_OUTPUT when < MINI_RATE!");
        			 checkResult.delete();
        		}
        	}
        }catch(Exception ex)
        {
        	
        }
        
        return nRet;
        
	}
    
    /**
     * Prepares parameters the same way as convertWithTranscoder. It also sets the keyframe
     * interval and retries once with reduced settings. It sets no thread count, does no
     * output-size check, and keeps the encoder afterwards.
     */
    public int convertWithBitmapEncoder(String sourcePath, String filePath, String musicPath, int byType, 
    		boolean checkSize, ShareManager.ProgressListener callBack) {
    	int nRet = 0;/*返回值*/
    	File checkFile = new File(filePath);
        if (checkFile.exists())
        {
            checkFile.delete();
        }
    	if (TextUtils.isEmpty(sourcePath))
    	{
    		return -1;
    	}
    	
    	Uri sourceUri = Uri.parse("file://" + sourcePath);
    	Uri musicUri = null;
    	if (!TextUtils.isEmpty(musicPath))
    	{
    		
    		musicUri = Uri.parse("file://" + musicPath);
    	}
    	if (bitmapEncoder != null)
    	{
    		bitmapEncoder.release();
    	}
    	
    	bitmapEncoder = new BitmapTranscoder();
    	bitmapEncoder.setSource(new ConvertSource(sourceUri, musicUri), callBack);
    	bitmapEncoder.setOutput(Uri.parse("file://" + filePath));
    	Map<Integer, String> newMd = MediaInfo2.getMetadata(sourceUri.getPath(),
                MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH,
                MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT,
                MediaMetadataRetriever.METADATA_KEY_BITRATE, MediaMetadataRetriever.METADATA_KEY_DURATION);
    	int tempWidth = StringUtils.toInt(newMd.get(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int tempHeight = StringUtils.toInt(newMd.get(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        int tempBitRate = StringUtils.toInt(newMd.get(MediaMetadataRetriever.METADATA_KEY_BITRATE));
        int tempDuration = StringUtils.toInt(newMd.get(MediaMetadataRetriever.METADATA_KEY_DURATION));
        int tempFramRate = MediaInfo2.getFrameRate(sourceUri);
        FileLogger.verbose(TAG, "1 orgin info{Width=" + tempWidth + ",Height=" + tempHeight
        		+ ",tempBitRate=" + tempBitRate +",tempFramRate=" + tempFramRate
        		+ ",tempDuration=" + tempDuration + "}");
        
        if (tempWidth <= 0) {
            tempWidth = 1920;
        }
        if (tempHeight <= 0) {
            tempHeight = 1080;
        }
        if (tempBitRate <= 0) {
            tempBitRate = 1024 * 1024 * 8;
        }
        if (tempFramRate <= 0) {
            tempFramRate = 25;
        }
        if (tempDuration <= 0) {
            tempDuration = ShareManager.DEFAULT_DUTION;
        }
        
        tempBitRate = Math.min(tempBitRate, targetBitRate(tempWidth, tempHeight, checkSize));
        
        if(checkSize){
        	tempFramRate = 25;
        }
        else{//宽度限制在1920以内，帧率不超过25
       		float ratio=(float)tempWidth*1.0f/tempHeight;
       		tempWidth = Math.min(tempWidth, 1920);
       		tempHeight = (int)(tempWidth / ratio); 
    	    tempFramRate = Math.min(tempFramRate, 25);
        }
        
        FileLogger.verbose(TAG, "2 target info{Width=" + tempWidth + ",Height=" + tempHeight
        		+ ",tempBitRate=" + tempBitRate +",tempFramRate=" + tempFramRate
        		+ ",audioType=" + byType + ", outputIFrameInterval = " + iFrameInterval+ "}");
        
        bitmapEncoder.setSize(tempWidth, tempHeight);
        bitmapEncoder.setBitRate(tempBitRate);
        bitmapEncoder.setFrameRate(tempFramRate);
        bitmapEncoder.setIFrameInterval(iFrameInterval);
        bitmapEncoder.setAudioType(byType);
        
        try {
        	bitmapEncoder.convert();
        } catch (Throwable throwable) {
            // 失败后降低编码参数再试一次
            float scale = Math.min(1f, Math.min(1920f / tempWidth, 1080f / tempHeight));
            int newWtHt = (int)(tempWidth * scale);
            int newHeHt = (int)(tempHeight * scale);
            int newFrame = Math.min(tempFramRate, 25);
            FileLogger.warn(TAG,"-------------------------------------------------");
            FileLogger.warn(TAG,"FAILED, change encode param and have a try!!!!!!");
            FileLogger.verbose(TAG, "3 target info{Width=" + newWtHt + ",Height=" + newHeHt
            		+ ",tempBitRate=" + tempBitRate +",tempFramRate=" + newFrame +
            		",audioType=" + byType + ", outputIFrameInterval = " + iFrameInterval+ "}");
            bitmapEncoder.setSize(newWtHt, newHeHt);
            // Only size and frame rate change on the retry; the bit rate stays as computed.
            bitmapEncoder.setBitRate(tempBitRate);
            bitmapEncoder.setFrameRate(newFrame);
            bitmapEncoder.setIFrameInterval(iFrameInterval);
        	bitmapEncoder.setAudioType(byType);
        	
            try {
            	// A failure here sets the result; a first failure followed by a successful retry
            	// leaves nRet at 0.
            	bitmapEncoder.convert();
            } catch (Throwable e) {
            	FileLogger.errorException(TAG, e);
                if (bitmapEncoder.isStopped()) {
                    nRet = -5;
                    FileLogger.info(TAG, "return ERR_JNI_STOP_CONVERT when exception!");
                }
                else
                {
                    nRet = -2;
                }
            }
        }
        
        // Returns 0 when either attempt completes, without checking whether the output file
        // exists.
        return nRet;
    }

}
