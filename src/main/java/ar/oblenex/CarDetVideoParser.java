/*
 * Decodes the video track of an MP4 file with MediaCodec, runs a car and lane-line detector on
 * every fourth decoded frame, and saves the gathered results to an output file. canAnalyze screens
 * a request and loadModel unpacks the model files and creates the detector once; loadModel has to
 * run before startAnalysis, because the decode loop calls the detector. startAnalysis resets the
 * per-run state, opens the extractor and decoder, and hands them to decodeFrames. decodeFrames
 * feeds samples in, pulls frames out, and passes the chosen ones to inferFrame, which adds copies
 * of the detector's output to two maps that share keys. When decoding ends, the maps are filtered
 * and written to outputPath, the temporary file is deleted, and the listener is told whether the
 * output file exists.
 */
package ar.oblenex;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Range;

import app.util.FileLogger;
import app.util.FileUtils2;
import app.util.MediaCodecUtils;
import app.util.ThreadUtils;

import com.dalterex.libs.ar.ObjDetLib;
import com.dalterex.libs.ar.model.CarInfoData;
import com.dalterex.libs.ar.model.LaneLineData;

import java.io.File;
import java.nio.ByteBuffer;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 主要是实现读取车道线和车的对应的信息。
 */
public class CarDetVideoParser {
    private static final String TAG = "CarDetVideoParser";
    /**
     * Number of CarInfoData slots copied from the detector for each frame, and the capacity passed
     * to loadArModel.
     */
    public static final int FRAME_MAX_DET_NUM = 10;
    /**
     * These four model file names are extracted from the archive file named by SRC_FILE_NAME under
     * resPath.
     */
    public static final String NETWORK_FILE_NAME = "data-8n.pat";
    public static final String WEIGHT_FILE_NAME = "data-8n.dat";
    public static final String NETWORK_FILE_PLATE_NAME = "data-p.pat";
    public static final String WEIGHT_FILE_PLATE_NAME = "data-p.dat";
    public static final String SRC_FILE_NAME = "donggan_today.m4a";
    /**
     * A path containing "_AR_" is rejected by isUnsupportedFormat.
     */
    public static final String FLAG_FILE_MAKETYPE_OVERLAY = "AR";
    public String outputPath;//车道线和车信息的图像存储地址
    /**
     * Deleted after the results are saved, and also when a run is dropped.
     */
    public String tempPath;//车道线和车信息原始信息存储地址
    public String outputDir;
    /**
     * Read from KEY_DURATION; while it is zero, progressPercent is not updated.
     */
    public long durationUs;
    /**
     * Replaced only when the track reports a rate from 1 to 239; it is not reset between runs.
     */
    public int frameRate = 30;//默认帧率
    /**
     * Also divides frameRate when the results are saved, so 30 fps gives 30 / 4 = 7 by integer
     * division.
     */
    public final int frameStride = 4;//取第4帧目标检测，相当于跳过3帧
    public final int batchSize = 4;
    /**
     * Set from the track format in decodeFrames and passed to the detector with every frame.
     */
    public int frameWidth, frameHeight;

    /**
     * Keys are detectionCount values (0, 1, 2, ...) for successful detections only, not frame
     * indexes; carDataMap uses the same keys, so one key pairs a frame's lanes with its cars.
     * LinkedHashMap keeps insertion order.
     */
    public final Map<Integer, LaneLineData> laneDataMap = new LinkedHashMap<>();//车道线信息list
    public final Map<Integer, List<CarInfoData>> carDataMap = new LinkedHashMap<>();//车信息list
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built object.
     */
    public volatile static CarDetVideoParser instance;
    public int detectionCount = 0;
    public AnalysisListener listener;
    public ObjDetLib detector;
    /**
     * progressPercent is computed from the latest fed sample; lastProgress is the last value sent
     * to the listener. startAnalysis resets both to zero when a run ends.
     */
    public int lastProgress = 0, progressPercent = 0;
    /**
     * volatile because loadModel reads it before taking the lock.
     */
    public volatile boolean modelLoaded = false;
    public static String curAnalyzingVideoPath;
    /**
     * Holds the time of the latest sample queued to the decoder rather than of the frame being
     * inferred.
     */
    public int currentTimeMs = 0;//时间戳，，统计当前多少秒进行目标检测
    public boolean analyzing = false;
    /**
     * canAnalyze refuses every request while any path is present; startAnalysis removes its own
     * path in its finally block.
     */
    public static Set<String> queueAnalyzingPath = Collections.synchronizedSet(new HashSet<>());//解析过程中添加地址，防止重复调用
    /**
     * decodeFrames abandons the run only when both flags are true: it stops the detector, deletes
     * tempPath and returns without saving.
     */
    public boolean dropRequested = false;//丢弃车道线和车的标志位
    public boolean dropPending = false;
    public static class ArResult  {
        public LaneLineData laneLine;
        public List<CarInfoData> cars;
    }

    /**
     * onStart fires before decoding, onProgress whenever the percentage rises on an inferred
     * frame, and onEnd in the finally block of startAnalysis, with whether outputPath exists.
     */
    public interface AnalysisListener {
        void onStart(String srcVideoPath);
        void onEnd(String srcVideoPath, boolean isCopyArFileSuc);
        void onProgress(String srcVideoPath, int progress);
    }
    /**
     * Double-checked locking builds one shared instance; the public constructor still allows other
     * instances.
     */
    public static CarDetVideoParser getInstance() {
        if (instance == null) {
            synchronized (CarDetVideoParser.class) {
                if (instance == null) {
                    instance = new CarDetVideoParser();
                }
            }
        }
        return instance;
    }


    public CarDetVideoParser() {
    }

    /**
     * Returns the index of the first track whose MIME type starts with "video/", or -1 when there
     * is none.
     */
    public static int findVideoTrack(MediaExtractor extractor) {
        int trackCount = extractor.getTrackCount();
        for (int i = 0; i < trackCount; i++) {
            MediaFormat mediaFormat = extractor.getTrackFormat(i);
            String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("video/")) {
                FileLogger.debug(TAG, " video track " + i + " ,mime:" + mime + ",format:" + mediaFormat);
                return i;
            }
        }
        return -1;
    }

    /**
     * 启动解码器并循环解码
     */
    public final void decodeFrames(MediaCodec mediaCodec, MediaExtractor mediaExtractor, MediaFormat mediaFormat) {
        // Runs the MediaCodec loop with a 10 ms timeout on each dequeue: every pass queues at most
        // one input sample and handles at most one output buffer until a buffer flagged end of
        // stream comes out.
        final int TIMEOUT_US = 10000;
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        boolean isInputEos = false, isOutputEos = false;
        int decodeFrameIndex = 0;
        int frameIndex = 0;
        // Width and height are read before startDet and reused by detectImage for every frame.
        frameWidth = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
        frameHeight = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
        FileLogger.verbose(TAG, "mediaFormat width：" + frameWidth + " height：" + frameHeight);
        long s = System.currentTimeMillis();

        // detector must already exist, so loadModel has to have succeeded.
        detector.startDet(frameWidth, frameHeight, detailEnable);

        // No output surface is given, so decoded frames come back as readable byte buffers.
        mediaCodec.configure(mediaFormat, null, null, 0);
        mediaCodec.start();
        while (!isOutputEos) {
            // Checked on every pass, so a drop takes effect within one loop iteration.
            if (dropPending) {
                if(dropRequested ){
                    detector.stopDet();
                    FileUtils2.deleteFileByPath(tempPath);
                    FileLogger.verbose(TAG, "drop current local file parser " +outputPath);
                    return;
                }
            }
            if (!isInputEos) {
                //获取一个可用的inputBuffer 的索引
                int inputBufIndex = mediaCodec.dequeueInputBuffer(TIMEOUT_US);
                if (inputBufIndex >= 0) {
                    //获取对应inputBuffer 索引的buffer
                    ByteBuffer inputBuffer = mediaCodec.getInputBuffer(inputBufIndex);

                    //读取数据
                    int sampleSize = mediaExtractor.readSampleData(inputBuffer, 0);
                    // A negative size means the extractor has no more samples; an empty buffer
                    // flagged end of stream tells the decoder to flush its remaining frames.
                    if (sampleSize < 0) {
                        mediaCodec.queueInputBuffer(inputBufIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        isInputEos = true;
                    } else {
                        long sampleTime = mediaExtractor.getSampleTime();
                        currentTimeMs = (int) (sampleTime / 1000);
                        if (sampleTime > 0 && durationUs > 0) {
                            // For example, a sample at 15,000,000 us in a 60,000,000 us video
                            // gives 25.
                            progressPercent = (int) (100 * sampleTime / durationUs);
                        }
                        mediaCodec.queueInputBuffer(inputBufIndex, 0, sampleSize, sampleTime, 0);
                        // Moves the extractor to the next sample only after the current one has
                        // been queued.
                        mediaExtractor.advance();
                    }
                }
            }
            // INFO_TRY_AGAIN_LATER and other negative results match neither branch, and the loop
            // simply tries again.
            int outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
            if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat outputMediaFormat = mediaCodec.getOutputFormat();
                int outFormat = outputMediaFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
                FileLogger.verbose(TAG, "the output format " + outFormat);
            } else if (outputBufferIndex >= 0) {
                //处理解码好的数据
                isOutputEos = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                if (bufferInfo.size > 0) {
                    // frameIndex counts every decoded frame; only 0, 4, 8, ... go to inference, so
                    // for example frame 5 (5 % 4 = 1) is released unused.
                    if (frameIndex % frameStride != 0) {//跳帧检测
                        mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                        frameIndex++;
                        continue;
                    }
                    if (AdasParser.isDebugArDet) {
                        FileLogger.verbose(TAG, "ai inference frame index：" + frameIndex);
                    }
                    ByteBuffer decodeOutputBuffer = mediaCodec.getOutputBuffer(outputBufferIndex);
                    // The bytes are copied out because the buffer returns to the codec when it is
                    // released.
                    byte[] decodeFrameData = new byte[decodeOutputBuffer.remaining()];
                    decodeOutputBuffer.get(decodeFrameData);
                    // decodeFrameIndex counts inferred frames only; inferFrame multiplies it by
                    // frameStride to get back the decoded-frame position.
                    inferFrame(decodeFrameData, decodeFrameIndex);
                    if (progressPercent > lastProgress) {//progress
                        // Debug dumps happen only when an inferred frame lands exactly on one of
                        // these percentages; they write the raw bytes and a JPEG under getLogDir.
                        if (AdasParser.isDebugArImg && (progressPercent == 10 || progressPercent == 30
                                || progressPercent == 50 || progressPercent == 70 || progressPercent == 90)) {
                            String imageFilePath = getLogDir() + FileUtils2.getBaseName(curAnalyzingVideoPath) + "ar_frame_" + frameIndex;
                            FileUtils2.writeBytesToFile(decodeFrameData, imageFilePath);
                            AdasParser.saveImage(imageFilePath + ".jpg", mediaCodec.getOutputImage(outputBufferIndex));
                        }
                        lastProgress = progressPercent;
                        listener.onProgress(curAnalyzingVideoPath, lastProgress);
                    }
                    decodeFrameIndex++;
                    mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                    frameIndex++;
                }
            }
        }
        // Reached only at normal end of stream; the saved rate is the rate of inferred frames,
        // frameRate / frameStride.
        detector.stopDet();
        long cost = System.currentTimeMillis() - s;
        FileLogger.verbose(TAG, "car ar stop, cost(ms):" + cost + " landDataMap.size = " + laneDataMap.size() + " carDataMap.size = " + carDataMap.size());
        AdasParser.filterCarData(carDataMap);
        AdasParser.saveArInfo(outputPath,  frameRate / frameStride, laneDataMap, carDataMap);
        FileUtils2.deleteFileByPath(tempPath);
        // Resets the debug image flag, so images are dumped for one run per setting.
        AdasParser.isDebugArImg = false;
    }

    /**
     * detect current frame, if detection succeeds, put it to cache
     */
    public final void inferFrame(byte[] data, int curFrameIndex) {
        // A successful detection stores copies of the detector's car slots and lane data under the
        // next detectionCount key. Both are stamped with the decoded-frame position and
        // currentTimeMs; for example, inferred frame 2 gets timestamp 8.
        long start = System.currentTimeMillis();
        final int timestamp = curFrameIndex * frameStride;
        boolean isDetOK = detectImage(data, frameWidth, frameHeight);

        if (AdasParser.isDebugArImg) {
            FileLogger.verbose(TAG, "inferenceFrame:end, cost:" + (System.currentTimeMillis() - start)
                    + "，det result:" + isDetOK);
        }
        if (isDetOK) {
            // Each slot is cloned into a new object, so the stored entries do not share the
            // detector's objects.
            CarInfoData[] srcCarInfoArray = new CarInfoData[FRAME_MAX_DET_NUM];
            for (int i = 0; i < srcCarInfoArray.length; i++) {
                srcCarInfoArray[i] = new CarInfoData();
                srcCarInfoArray[i].cloneFrom(detector.carInfoArray[i]);
            }
            List<CarInfoData> curFrameCarInfoDataList = new ArrayList<>();//当前帧目标检测的结果
            for (int i = 0; i < srcCarInfoArray.length; i++) {
                CarInfoData destCarInfoData = srcCarInfoArray[i];
                // Every slot was just allocated, so the list always holds FRAME_MAX_DET_NUM
                // entries.
                if (destCarInfoData != null) {
                    curFrameCarInfoDataList.add(destCarInfoData);
                    destCarInfoData.setFrameIndex(timestamp);
                    destCarInfoData.setTimeMs(currentTimeMs);
                }
            }
            // A failed detection adds nothing and does not advance the key.
            carDataMap.put(detectionCount, curFrameCarInfoDataList);
            LaneLineData curFrameLaneLineData = new LaneLineData();
            curFrameLaneLineData.cloneFrom(detector.laneLineData);
            curFrameLaneLineData.setFrameIndex(timestamp);
            curFrameLaneLineData.setTimeMs(currentTimeMs);
            laneDataMap.put(detectionCount, curFrameLaneLineData);
            detectionCount++;//存储key位置
        }
    }

    /**
     * Fixed directory under external storage for debug frame dumps; the trailing slash lets file
     * names be appended directly.
     */
    public static String getLogDir() {
        return "/storage/emulated/0/Android/data/com.example.dashcam/app/log/";
    }

    /**
     * True when the lowercased path does not end in "mp4" or the path contains "_AR_"
     * (case-sensitive); for example "clip.MP4" passes and "x_AR_1.mp4" is rejected.
     */
    public final boolean isUnsupportedFormat(String srcFilePath) {
        return !srcFilePath.toLowerCase().endsWith("mp4") || srcFilePath.contains("_" + FLAG_FILE_MAKETYPE_OVERLAY + "_");
    }

    /**
     * Checks in order: a busy queue, the file format, whether the file exists, and an existing
     * result file; any of these gives false. A missing model is logged at the start.
     */
    public boolean canAnalyze(String resPath, String srcFilePath) {
        if (!modelLoaded) {
            FileLogger.verbose(TAG, "model has not init, can't do detect, return.");
        }
        if (!queueAnalyzingPath.isEmpty()) {
            FileLogger.verbose(TAG, "isQueueAnalyzing:" + srcFilePath);
            return false;
        }
        if (isUnsupportedFormat(srcFilePath)) {
            FileLogger.verbose(TAG, "unSupport:" + srcFilePath);
            return false;
        }
        if (!FileUtils2.isPathExists(srcFilePath)){
            FileLogger.verbose(TAG,"no exists:"+srcFilePath);
            return false;
        }
        // Index 0 is the final result path and index 1 the temporary path, as startAnalysis
        // assigns them.
        String[] pathsInfo = AdasParser.getArInfoPaths(resPath, srcFilePath);
        File arInfoFile = new File(pathsInfo[0]);
        if (arInfoFile.exists()) {
            FileLogger.verbose(TAG, " exist, ar info from :" + pathsInfo[0] );
            return false;
        }
        return true;
    }

    /**
     * Fast path on the volatile flag, then a second check under the instance lock. The flag
     * becomes true only after extraction succeeds and a new detector loads its model from
     * outputDir.
     */
    public void loadModel(String resPath, String outputDir) {
        if (modelLoaded) {
            return;
        }
        synchronized (this) {
            if (!modelLoaded) {
                FileLogger.info(TAG, "start to load ar model.");
                String srcFilePath = resPath + SRC_FILE_NAME;
                boolean bRet =
                        AdasParser.extractModelFiles(srcFilePath, outputDir, NETWORK_FILE_NAME, WEIGHT_FILE_NAME, NETWORK_FILE_PLATE_NAME, WEIGHT_FILE_PLATE_NAME);
                if (bRet) {
                    FileLogger.info(TAG, "handle network File success.");
                    if (detector == null) {
                        detector = new ObjDetLib();
                        detector.loadArModel(outputDir, FRAME_MAX_DET_NUM);
                        modelLoaded = true;
                        String netPath = this.outputDir + NETWORK_FILE_NAME;
                        String weightPath = this.outputDir + WEIGHT_FILE_NAME;
                        FileUtils2.deleteFileByPath(netPath);
                        FileUtils2.deleteFileByPath(weightPath);
                        FileLogger.verbose(TAG, "load ar done.");
                    }
                } else {
                    FileLogger.error(TAG, "handle network File failed.");
                }
            }
        }
    }


    /**
     * Synchronized, so runs on one instance happen one at a time. Reading the format is
     * fault-tolerant: if it fails, durationUs stays 0 and frameRate keeps its current value. A
     * decode failure triggers one retry with a new decoder and a clamped format.
     */
    public synchronized void startAnalysis(
            String resPath, String inputDir, String outputDir, String srcVideoPath, AnalysisListener listener) {
        String[] pathsInfo = AdasParser.getArInfoPaths(resPath, srcVideoPath);
        outputPath = pathsInfo[0];
        tempPath = pathsInfo[1];
        this.outputDir = outputDir;
        analyzing = true;
        FileLogger.verbose(TAG, "start phrase ar info from :" + srcVideoPath );
        // The maps and counters carry over from the previous run, so they are cleared before
        // decoding.
        laneDataMap.clear();
        carDataMap.clear();
        detectionCount = 0;
        currentTimeMs = 0;
        durationUs=0;
        this.listener = listener;
        listener.onStart(srcVideoPath);
        curAnalyzingVideoPath = srcVideoPath;
        MediaCodec mediaCodec = null;
        MediaExtractor mediaExtractor = null;
        try {
            File sourceFile = new File(srcVideoPath);
            mediaExtractor = new MediaExtractor();
            mediaExtractor.setDataSource(sourceFile.getPath());
            int videoTrackIndex = findVideoTrack(mediaExtractor);
            if (videoTrackIndex < 0) {
                throw new InvalidParameterException("no video track found:" + srcVideoPath);
            }
            mediaExtractor.selectTrack(videoTrackIndex);
            MediaFormat mediaFormat = mediaExtractor.getTrackFormat(videoTrackIndex);
            mediaCodec = MediaCodecUtils.createDecoder(mediaFormat);
            try {
                if (Build.VERSION.SDK_INT >= 29 && mediaCodec != null) {
                    FileLogger.debug(TAG, "MediaJsonUtils:" + MediaJsonUtils.toJson(mediaCodec.getCodecInfo()));
                }
                durationUs = mediaFormat.getLong(MediaFormat.KEY_DURATION);
                int tmpFrameRate = mediaFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
                // A rate of 60 is kept; 0 or 240 leaves frameRate unchanged.
                if (tmpFrameRate > 0 && tmpFrameRate < 240) {
                    frameRate = tmpFrameRate;
                }
                FileLogger.verbose(TAG, "found durationUs:" + durationUs + ", fRate:" + tmpFrameRate + "/"+ "frameRate:"+frameRate);
            } catch (Exception e) {
                FileLogger.error(TAG, "get mediaFormat info failed.");
            }
            // The retry reuses the same extractor and format; fixCodecFormat changes the format
            // before the second decodeFrames call.
            try {
                decodeFrames(mediaCodec, mediaExtractor, mediaFormat);
            } catch (Exception e) {
                FileLogger.errorWithThrowable(TAG, "try fixMediaFormat", e);
                if (mediaCodec != null) {
                    mediaCodec.stop();
                    mediaCodec.release();
                }
                mediaCodec = MediaCodecUtils.createDecoder(mediaFormat);
                fixCodecFormat(mediaCodec, mediaFormat);
                decodeFrames(mediaCodec, mediaExtractor, mediaFormat);
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        } finally {
            //释放内存
            if (mediaCodec != null) {
                mediaCodec.stop();
                mediaCodec.release();
            }
            if (mediaExtractor != null) {
                mediaExtractor.release();
            }
            // Shared state is cleared before onEnd, so the listener sees the parser idle.
            curAnalyzingVideoPath = null;
            queueAnalyzingPath.remove(srcVideoPath);
            lastProgress = 0;
            progressPercent = 0;
            // Success is judged only by whether the result file exists.
            boolean isCopyArFileSuc = (new File(this.outputPath)).exists();
            this.listener.onEnd(srcVideoPath, isCopyArFileSuc);
            analyzing = false;
            ThreadUtils.sleep(200);
        }
    }

    /**
     * Lowers width and height to the codec's largest supported values for this MIME type (for
     * example, 3840 becomes 1920 when that is the upper bound) and sets the color format that
     * selectProfile picks from the codec's list.
     */
    public final void fixCodecFormat(MediaCodec mediaCodec, MediaFormat mediaFormat) {
        int width = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
        int height = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
        String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
        final MediaCodecInfo info = mediaCodec.getCodecInfo();
        final MediaCodecInfo.CodecCapabilities capabilities = info.getCapabilitiesForType(mime);
        final MediaCodecInfo.VideoCapabilities videoCapabilities = capabilities.getVideoCapabilities();
        final Range<Integer> widthRange = videoCapabilities.getSupportedWidths();
        final Range<Integer> heightRange = videoCapabilities.getSupportedHeights();
        int maxWidth = width, maxHeight = height;
        final int colorFormat = MediaCodecUtils.selectProfile(capabilities.colorFormats);
        if (width > widthRange.getUpper()) {
            maxWidth = widthRange.getUpper();
        }
        if (height > heightRange.getUpper()) {
            maxHeight = heightRange.getUpper();
        }
        mediaFormat.setInteger(MediaFormat.KEY_WIDTH, maxWidth);
        mediaFormat.setInteger(MediaFormat.KEY_HEIGHT, maxHeight);
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
    }


    /**
     * Both wrappers run under the instance lock and need a loaded detector.
     */
    public synchronized void startDetection(int width, int height, boolean detailEnable) {
        detector.startDet(width, height, detailEnable);
    }

    public synchronized void stopDetection() {
        detector.stopDet();
    }

    /**
     * Only logs; no resources are released here.
     */
    public synchronized void destroy() {
        FileLogger.verbose(TAG, "destroy.");
    }

    /**
     * Passed to startDet at the start of every decode.
     */
    public boolean detailEnable = false;

    /**
     * Sends the raw decoded frame to the detector; on success, inferFrame reads carInfoArray and
     * laneLineData from the detector.
     */
    public boolean detectImage(byte[] pYuv, int w, int h) {
        return detector.detectImg(pYuv, w, h);
    }
}
