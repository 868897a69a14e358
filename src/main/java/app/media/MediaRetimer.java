/*
 * Rewrites a video's timing by copying every track's encoded samples into a new MPEG-4 file
 * without re-encoding. Durations and sample timestamps are divided by timeScale, and the video
 * frame rate is multiplied by it. retime first sets up every muxer track, then starts the muxer
 * and copies each track in turn. In the finally block, the static helpers stop and release the
 * muxer and extractors and swallow their errors.
 */
package app.media;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import app.share.StringUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * 支持变速慢放或快播
 */
public class MediaRetimer {
	
	/**
	 * 调节为变速播放效果
	 * 
	 * @param sourceVideo
	 * @param destVideo
	 * @param timeScale
	 * @throws IOException 
	 */
	public static void retime(String sourceVideo, String destVideo, float timeScale) 
			throws IOException{
		// Extractors are kept in a list so the finally block can release whatever was created,
		// even if setup throws partway through.
		ArrayList<MediaExtractor> extArr = new ArrayList<MediaExtractor>();
		MediaMuxer muxer = null;
		MediaExtractor extractor;
		
		try {
			//初始化muxer
			muxer = new MediaMuxer(destVideo, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

			extractor = new MediaExtractor();
			extArr.add(extractor);
			extractor.setDataSource(sourceVideo);

			//设置所有轨
			for (int i = 0; i < extractor.getTrackCount(); i++) {
				MediaFormat format = extractor.getTrackFormat(i);
				//设置时长
				long duration = format.getLong(MediaFormat.KEY_DURATION);
				// Example: with timeScale 2, a 10,000,000 µs duration becomes 5,000,000. A
				// duration of 0 or less is left unchanged.
				if(duration > 0){
					duration  = (long) (duration / timeScale);
					format.setLong(MediaFormat.KEY_DURATION, duration);
				}
				String mime  = format.getString(MediaFormat.KEY_MIME);
				//设置帧数
				if(!StringUtils.isBlank(mime) && mime.toLowerCase().startsWith("video") && format.containsKey(MediaFormat.KEY_FRAME_RATE)){
					int frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
					// At timeScale 0.5, 30 fps becomes 15. The cast truncates, so 25 × 0.5 gives
					// 12.
					int newFrameRate  = (int) (frameRate*timeScale);
					format.setInteger(MediaFormat.KEY_FRAME_RATE, newFrameRate);
				}
				muxer.addTrack(format);
			}
			
			// Every addTrack call must come before start, which is why track setup is a separate
			// loop ahead of the copying loop.
			muxer.start();
		    
			//设置所有轨的数据
			ByteBuffer byteBuf = ByteBuffer.allocate(1024 * 1024*2);
			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
			// Tracks are written one after another; each pass rewinds to the start and unselects
			// its track afterwards, and the track index relies on addTrack
			// returning 0, 1, 2 in order.
			for (int i = 0; i < extractor.getTrackCount(); i++) {
				//选择每条轨
				int trackIndex = i;
				extractor.selectTrack(i);
				extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
				
				while (true) {
					// A negative size means the selected track has no more samples, which ends
					// this track's pass.
					int sampleSize = extractor.readSampleData(byteBuf, 0);
					if (sampleSize >= 0) {
						// At timeScale 2, a sample at 1,000,000 µs is written at 500,000, so
						// playback runs twice as fast. Offset 0 matches readSampleData filling the
						// buffer from position 0.
						info.set(0, sampleSize, (long) (extractor.getSampleTime()/timeScale),
								extractor.getSampleFlags());
						muxer.writeSampleData(trackIndex, byteBuf, info);
						extractor.advance();
					}else {
						break;
					}
				}
				extractor.unselectTrack(i);
			}
			muxer.stop();
		}finally {
			// This runs after success as well as failure. stopMuxer ignores errors from stop and
			// release, so a muxer already stopped above is still released.
			stopMuxer(muxer);
			releaseExtractors(extArr);
		}
	}
	
	/**
	 * 停止Muxer
	 * @param muxer
	 */
	public static void stopMuxer(MediaMuxer muxer) {
		if (muxer == null) {
			return;
		}
		
		// Stop and release sit in separate try blocks so that release still runs when stop throws.
		try {
			muxer.stop();
		} catch (Throwable t) {
		}
		try {
			muxer.release();
		} catch (Throwable t) {
		}
	}
	
	/**
	 * 释放所有MediaExtractor
	 * @param list
	 */
	public static void releaseExtractors(ArrayList<MediaExtractor> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		
		try {
			for (MediaExtractor ex : list) {
				releaseExtractor(ex);
			}
		} catch (Throwable t) {
		}
	}
	
	/**
	 * 释放一个MediaExtractor
	 * @param extractor
	 */
	public static void releaseExtractor(MediaExtractor extractor) {
		if (extractor == null) {
			return;
		}
		try {
			extractor.release();
		} catch (Throwable t) {
		}
	}

}
