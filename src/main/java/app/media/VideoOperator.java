/*
 * Runs video conversion, trimming, thumbnail extraction, picture-in-picture merging and
 * transcoding through VideoLib, VideoConverter, PipVideoMerger and MediaRetimer, behind one shared
 * VideoOperator instance. The static helpers are synchronous and report 0 for success and a
 * negative value for failure. extractThumbsAsync, mergeVideo and zipVideo queue a NamedThread on
 * ThreadPoolManager and return at once. Each job records its state in statuses under its key path:
 * the video for thumbnails, the result file for merge and zip. The task, or the callback adapters
 * MergeCallback and ZipListener, move that entry from 0 to 1 and then to 2 or 3, and forward
 * events to the caller's TranscodeListener.
 */
package app.media;

import android.graphics.Bitmap;
import android.net.Uri;

import app.pip.ComposeListener;
import app.pip.PipVideoMerger;
import app.util.FileLogger;
import app.util.FileUtils2;
import app.util.NamedThread;
import app.util.ThreadPoolManager;
import app.util.ThreadUtils;
import app.share.StringUtils;
import app.util2.TimeUtils;

import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.libs.video.VideoLib;

import media.ShareManager;

import video.VideoConverter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * video manager
 */
public class VideoOperator {

    /**
     * Set both by getInstance and by the public constructor, so building another VideoOperator
     * replaces the shared instance that extractImgs reads listeners from.
     */
    public static VideoOperator        instance;
    public static String               TAG                      = "VideoOperateService";
    public static final String         RESOLUTION_SD            = "1920x1080";
    public static final String         RESOLUTION_1080P         = "1920x1080";
    public static final String         RESOLUTION_720P          = "1920x1080";

    /**
     * COVER_SUF marks cover images, which extractImgs leaves out of its result. CROP_SUF ends the
     * name of each per-video cache directory, and clearCropTemp cuts paths at it. CROP_PRE starts
     * the name of each extracted thumbnail.
     */
    public static final String         COVER_SUF                = "_temp_cover.jpeg";
    public static final String         CROP_SUF                 = "_mycrop_temp";
    public static final String         CROP_PRE                 = "crop_";

    /** mp4 split(jpeg)文件名 */
    public static final String         COVER_SUF0               = "0" + COVER_SUF;
    /**
     * These give names such as "0_temp_cover.jpeg", so they all contain COVER_SUF and extractImgs
     * skips them.
     */
    public static final String         COVER_SUF1               = "1" + COVER_SUF;
    public static final String         COVER_SUF2               = "2" + COVER_SUF;
    public static String[]             huaweiModels             = { "HUAWEI NXT-DL00", "HUAWEI NXT-AL10",
            "HUAWEI NXT-CL00", "HUAWEI NXT-TL00" };
    /**
     * Static flags shared by every caller: extractImgs sets isExtracting while its frame loop
     * runs. When isForceStopExtracting is seen set inside the loop, the loop clears both flags and
     * aborts.
     */
    public static boolean              isExtracting             = false;
    public static boolean              isForceStopExtracting    = false;
    public static final int            UNUSUAL_VIDEO            = 1118481;
    /**
     * One field on the operator, shared by every ZipTask and its ZipProgressTask. While it is
     * false the fallback path's simulated progress keeps ticking, and setting it true ends that
     * loop.
     */
    public boolean                     isZipping                = false;

    /**
     * Replaced by a new synchronized map every time a VideoOperator is constructed.
     */
    public static Map<String, List<Bitmap>> bitmapCache;

    /** 按视频路径登记的监听器 */
    public Map<String, TranscodeListener> listeners                = Collections
                                                                        .synchronizedMap(new HashMap<String, TranscodeListener>());
    /** 任务状态：0 等待，1 执行中，2 成功，3 失败 */
    public Map<String, Integer>           statuses                 = Collections
                                                                        .synchronizedMap(new HashMap<String, Integer>());

    public static boolean              isMclicGetThumbParaFaild;

    /**
     * Cache for isSupportMcLib: once isMcLibChecked is true, later calls return isMcLibSupported
     * without setting it again.
     */
    public static boolean              isMcLibSupported;
    public static boolean              isMcLibChecked;

    /**
     * Registers itself as the shared instance and starts a fresh bitmapCache, dropping any entries
     * the previous map held.
     */
    public VideoOperator(){
        instance = this;
        bitmapCache = Collections.synchronizedMap(new HashMap<String, List<Bitmap>>());
    }

    /**
     * Synchronized so that concurrent first calls create only one instance through this method.
     */
    public static synchronized VideoOperator getInstance() {
        if(instance == null) {
            instance = new VideoOperator();
        }
        return instance;
    }

    /**
     * A missing path always returns false, before the cache is consulted. For an existing path,
     * the first call stores true in both flags, and every later call returns the cached value.
     */
    public static boolean isSupportMcLib(String path) {
        if(!FileUtils2.isPathExists(path)) {
            FileLogger.verbose(TAG, "isSuportMcLib url unexist:" + path);
            return false;
        }
        if(isMcLibChecked) {
            FileLogger.info(TAG, "isSuportMcLib:" + isMcLibSupported);
            return isMcLibSupported;
        }
       isMcLibSupported = true;
       isMcLibChecked = true;
        return isMcLibSupported;
    }

    /**
     * Catches Throwable, not only Exception, so errors raised by MediaRetimer are also logged and
     * turned into false.
     */
    public static boolean modifyPlaySpeed(String inputPath, String outPath, float speed) {
        boolean ret = false;
        try {
            MediaRetimer.retime(inputPath, outPath, speed);
            ret = true;
        } catch (Throwable e) {
            ret = false;
            FileLogger.infoWithThrowable(TAG, "modifyPlaySpeed", e);
        }
        return ret;
    }

    /**
     * Returns 0 only when toMp4Video reports 0 and the output file exists afterwards. A non-zero
     * library result, a missing output or an exception all give -1.
     */
    public static int convertToMp4(String inputFile, String outPutFile) {
        FileLogger.verbose(TAG, "inputFile=" + inputFile + ",outPutFile=" + outPutFile);
        try {
            int rst = VideoLib.getInstance().toMp4Video(inputFile, outPutFile, false);
            if (rst == 0) {
                File file = new File(outPutFile);
                if (file.exists()) {
                    return 0;
                }
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        return -1;
    }

    /**
     * MP4 with the sound kept (AAC) before the edit steps. changeFps re-encodes the video to H.264
     * at 25 fps; otherwise it goes through convertToMp4 (stream copy where the codec allows).
     * Same result contract as convertToMp4.
     */
    public static int convertToMp4Muted(String inputFile, String outPutFile, boolean changeFps) {
        if (!changeFps) {
            return convertToMp4(inputFile, outPutFile, false);
        }
        try {
            // Arguments are passed through VideoLib.arg before being put into the ffmpeg-style
            // command. -sn drops subtitle streams, -y overwrites an existing output, and the
            // result is checked like convertToMp4: library code 0 plus an existing file.
            int rst = VideoLib.getInstance().optVideo(String.format(
                    "vv -i %s -sn -c:a aac -c:v h264 -r 25 -movflags faststart -f mp4 -y %s", VideoLib.arg(inputFile), VideoLib.arg(outPutFile)));
            if (rst == 0 && new File(outPutFile).exists()) {
                return 0;
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        return -1;
    }

    /**
     * Same contract as the two-argument overload. The isMuted flag is passed straight to
     * toMp4Video.
     */
    public static int convertToMp4(String inputFile, String outPutFile, boolean isMuted) {
        FileLogger.verbose(TAG, "inputFile=" + inputFile + ",outPutFile=" + outPutFile
                + ",mute:" + isMuted);
        try {
            int rst = VideoLib.getInstance().toMp4Video(inputFile, outPutFile, isMuted);
            if (rst == 0) {
                File file = new File(outPutFile);
                if (file.exists()) {
                    return 0;
                }
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        return -1;
    }

    /**
     * Points are divided by 1000f before being passed to VideoLib, and the library's return code
     * is passed back unchanged. Only an exception gives -1 from this method, so callers see
     * whatever codes splitVideo or delVideo produce.
     */
    public static int cutVideo(long inPoint, long outPoint, long durtion, String inputFile,
            String outPutFile, boolean isCutUp) {
        FileLogger.verbose(TAG, "inputFile=" + inputFile + ",outPutFile=" + outPutFile
                + ",isInclude=" + isCutUp);
        try {
            int rst = 0;
            if (isCutUp) {
                // Keeps only the span between the points: splitVideo takes a start and a length.
                // For example, inPoint 2000 and outPoint 5000 give start 2.0 and length 3.0.
                rst = VideoLib.getInstance().splitVideo(inPoint / 1000f, (outPoint - inPoint) / 1000f,
                        inputFile, outPutFile);
            } else {
                // Removing the span: when it begins at zero, only the tail after outPoint remains.
                // With durtion 10000 and outPoint 4000, that is start 4.0 and length 6.0.
                if (inPoint == 0) {
                    rst = VideoLib.getInstance().splitVideo(outPoint / 1000f, (durtion - outPoint) / 1000f,
                            inputFile, outPutFile);
                } else if (outPoint == durtion) {
                    rst = VideoLib.getInstance().splitVideo(0, inPoint / 1000f,
                            inputFile, outPutFile);
                } else {
                    // A cut in the middle leaves two pieces, so delVideo removes the span between
                    // the two points instead.
                    rst = VideoLib.getInstance().delVideo(inPoint / 1000f, outPoint / 1000f,
                            inputFile, outPutFile);
                }
            }
            return rst;
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        return -1;
    }

    /**
     * 清除视频编辑缓存
     */
    public void clearCropTemp(String input) {
        if (StringUtils.isBlank(input)) {
            return;
        }

        String suf = CROP_SUF;
        // For "/a/v_mycrop_temp/crop_01.jpeg" the path is cut just after the suffix, giving
        // "/a/v_mycrop_temp", and that directory path is passed to deleteExcept with a null second
        // argument. Paths without CROP_SUF are ignored.
        int sufIdx = input.indexOf(suf);
        if (sufIdx >= 0) {
            FileUtils2.deleteExcept(input.substring(0, sufIdx + suf.length()), null);
        }
    }

    /**
     * 提取视频封面（异步执行，多线程）
     */
    public void extractThumbsAsync(final float stepMs, final int thumbCount, final String video, final String outDir,
            final TranscodeListener l) {
        if (StringUtils.isBlank(video)) {
            return;
        }

        // Status 0 is stored before the task is queued, so callers can see the job as waiting. If
        // the listener is already cancelled when the thread starts, the task returns with the
        // status left at 0 and no callback.
        statuses.put(video, 0);
        ThreadPoolManager.execute(new NamedThread("getVideoThum:" + FileUtils2.getFileName(video)) {
            @Override
            public void vrun() {
                if ( l != null) {
                    if (l.isCancelled()) {
                        return;
                    } else {
                        l.onStart(video);
                    }
                }
                statuses.put(video, 1);

                // The returned paths are discarded here. A null result, for example for a path
                // that isn't a video, still ends in status 2 and onFinish. Only an exception from
                // extractImgs leads to status 3 and onError.
                try {
                    extractImgs(stepMs, thumbCount, video, outDir, l);
                } catch (Exception e) {
                    FileLogger.errorException(VideoOperator.TAG, e);
                    statuses.put(video, 3);
                    if (l != null) {
                        l.onError(video);
                    }

                    return;
                }

                statuses.put(video, 2);
                if (l != null) {
                    l.onFinish(video);
                }
            }
        });
    }

    /**
     * 从视频中提取缩略图到裁剪缓存目录，返回图片路径，失败返回 null
     */
    public static String[] extractImgs(float stepMs, int thumbCount, String video, String outDir,
            TranscodeListener l) throws Exception {
        // Blank, non-video and missing paths return null before isExtracting is touched.
        if (StringUtils.isBlank(video) || !FileUtils2.isVideoFile(video)) {
            return null;
        }

        File file = new File(video);
        if (!file.exists()) {
            return null;
        }

        isExtracting = true;

        long time = System.currentTimeMillis();
        FileLogger.verbose(TAG, "extractImgsFromVideo:" + video + ", l = "
                + l + ",thumbCount:" + thumbCount);
        FileLogger.verbose(TAG, "extractImgsFromVideo start: " + time);

        // With no outDir, the directory comes from createTempDir, which also adds the nomedia
        // file. Otherwise it is outDir plus the video's base name plus CROP_SUF, for example
        // "out/clip_mycrop_temp".
        String dirName;
        if (StringUtils.isBlank(outDir)) {
            dirName = createTempDir(video);
        } else {
            dirName = outDir + "/" + FileUtils2.getBaseName(video) + CROP_SUF;
        }
        FileUtils2.createDirectory(dirName);
        String imgBaseName = dirName + "/" + CROP_PRE;

        for (int i = 0; i < thumbCount; i++) {
            // When no listener was passed, the one registered in listeners under this video path
            // is looked up on each pass until one is found. A cancelled listener aborts the loop
            // by throwing.
            if (l == null) {
                l = instance.listeners.get(video);
            }
            if (l != null && l.isCancelled()) {
                throw new Exception("extractImgsFromVideo end failed.");
            }

            // A "0" is put before the index, giving "crop_03.jpeg" for i = 3 but "crop_012.jpeg"
            // for i = 12.
            String imgName = imgBaseName + "0" + i + ".jpeg";

            FileLogger.verbose(TAG, "VideoLib.getInstance().isOprating = "
                    + VideoLib.getInstance().isOprating + ", isForceStopExtractingImgs = "
                    + isForceStopExtracting);
            // A busy VideoLib or a force-stop request aborts before the frame is taken. Both flags
            // are cleared so the next extraction starts clean.
            if (VideoLib.getInstance().isOprating || isForceStopExtracting) {
                FileLogger.error(TAG, "VideoLib.getInstance().isOprating, stop.");
                isExtracting = false;
                isForceStopExtracting = false;
                throw new Exception("extractImgsFromVideo end failed.");
            }

            // Each frame is 96x54, taken at i * stepMs. With stepMs 1000, frames come from 0,
            // 1000, 2000 and so on.
            int rst = VideoLib.getInstance().extractImgFromVideo(video, imgName, "96x54",
                    i * stepMs);
            FileLogger.verbose(TAG, "l != null : " + (l != null));
            if (l != null) {
                // Progress is (i + 1) * 10, so it reads 10 after the first frame and reaches 100
                // only when thumbCount is 10.
                l.onProgressChanged(video, (i + 1) * 10, imgName);
            }
            TimeUtils.sleep(100);
            // Checked again after the 100 ms pause: a result of -5, or a busy or stop flag raised
            // meanwhile, ends the extraction with an exception.
            if (rst == -5 || VideoLib.getInstance().isOprating || isForceStopExtracting) {
                FileLogger.verbose(TAG, "rst = " + rst + ", isOprating = "
                        + VideoLib.getInstance().isOprating + ", isForceStopExtractingImgs = "
                        + isForceStopExtracting);
                isExtracting = false;
                isForceStopExtracting = false;
                throw new Exception("extractImgsFromVideo end failed.");
            }
        }

        isExtracting = false;
        isForceStopExtracting = false;

        FileLogger.verbose(TAG, "extractImgsFromVideo end:cost-" + (System.currentTimeMillis() - time));

        // Every .jpeg in the directory without COVER_SUF is returned, including files left there
        // by earlier runs. The order follows File.list, which Java does not guarantee. A directory
        // with no matching file gives null.
        file = new File(dirName);
        if (file.exists() && file.isDirectory()) {
            boolean rst = false;
            List<String> paths = new ArrayList<>();
            String[] fileNames = file.list();
            if (fileNames != null) {
                for (int i = 0; i < fileNames.length; i++) {
                    // Cover images share the directory and the .jpeg extension, so they are
                    // excluded by COVER_SUF. Only matching entries are returned, as full paths.
                    if (!fileNames[i].contains(COVER_SUF) && fileNames[i].endsWith(".jpeg")) {
                        paths.add(dirName + "/" + fileNames[i]);
                        rst = true;
                    }
                }
            }

            if (rst) {
                return paths.toArray(new String[0]);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /** 创建视频的裁剪缓存目录，并放入 nomedia 文件 */
    public static String createTempDir(String video) {
        // Videos already inside a crop directory get a sibling directory named after their path
        // without extension. Others get a directory under StorageMgr.TEMP_CACHE_FILE_PATH.
        if (video == null)
            return null;

        String dir = StorageMgr.TEMP_CACHE_FILE_PATH + FileUtils2.getBaseName(video) + CROP_SUF;
        if (video.contains(CROP_SUF)) {
            String baseName = FileUtils2.removeExtension(video);
            dir = baseName + CROP_SUF;
        }
        FileUtils2.createDirectory(dir);
        // An IOException while creating the nomedia file is only logged, and the directory path is
        // still returned.
        File file = new File(dir + StorageMgr.NOMEDIA_FOLDER_FILENAME);
        if (!file.exists()) {
            try {
                file = new File(dir, StorageMgr.NOMEDIA_FOLDER_FILENAME);
                file.createNewFile();
            } catch (IOException e) {
                FileLogger.errorException(TAG, e);
            }
        }
        return dir;
    }

    /**
     * A blank input or result path returns without queuing anything and without touching statuses.
     */
    public void mergeVideo(String video1,String video2, final String resultFile, final boolean hasBitmap,
            final TranscodeListener l){
        if (StringUtils.isBlank(video1) ||
                StringUtils.isBlank(resultFile) ||
                StringUtils.isBlank(video2))
        {
            return;
        }
        // Keyed by resultFile, not by either input, so callers poll the output path.
        statuses.put(resultFile, 0);
        NamedThread t = new MergeTask("mergeVideo:" + FileUtils2.getFileName(video1), resultFile, l, video1,video2,hasBitmap);
        ThreadPoolManager.execute(t);
    }

    /**
     * Moves the merge status to 1 before the cancel check. A cancelled listener ends at 3 with no
     * callback. Success and failure after that come through MergeCallback.
     */
    private class MergeTask extends NamedThread{
        private final String outPath;
        private final TranscodeListener l;
        private final String path2;
        private final String path1;
        private final boolean hasBitmap;

        public MergeTask(String name, final String outPath, final TranscodeListener l, final String path1, final String path2,final boolean hasBitmap){
            super(name);
            this.outPath = outPath;
            this.l = l;
            this.path1 = path1;
            this.path2 = path2;
            this.hasBitmap = hasBitmap;
        }

        @Override
        public void vrun() {
            statuses.put(outPath, 1);
            if(l != null) {
                if(l.isCancelled()) {
                    statuses.put(outPath, 3);
                    return;
                }
            }

            try {
                // MergeCallback reports start, progress, finish and error. Here the listener entry
                // is removed once composePip returns without throwing.
                PipVideoMerger.getInstance().composePip(path1, path2, outPath, hasBitmap,new MergeCallback());
            } catch(Exception e) {
                FileLogger.errorException(TAG, e);
                isZipping = true;

                statuses.put(outPath, 3);
                if(l != null) {
                    l.onError(outPath);
                    listeners.remove(outPath);
                }
                return;
            }
            listeners.remove(outPath);
        }
        private class MergeCallback implements ComposeListener{
            @Override
            public void onStart() {
                if(l != null) {
                    l.onStart(outPath);
                }
            }
            @Override
            public void onProgress(int progress,long presentationTimeUs,long totalTimeUs) {
                    if(l != null) {
                        l.onEvent(outPath, progress, presentationTimeUs, totalTimeUs, null);
                        // With hasBitmap, each progress event asks the listener for a frame for
                        // that position and hands it to PipVideoMerger as the overlay.
                        if(hasBitmap) {
                            PipVideoMerger.getInstance().setOverlay(l.getFrame(outPath, progress, presentationTimeUs));
                        }
                    }
            }
            @Override
            public void onFinish(String msg) {
                // Status 2 is stored even when there is no listener, so polling statuses works
                // without one.
                statuses.put(outPath, 2);
                if(l != null) {
                    l.onFinish(outPath);
                }
            }
            @Override
            public void onError(String msg) {
                statuses.put(outPath, 3);
                if(l != null) {
                    l.onError(outPath);
                }
            }
        }
    }
    /**
     * 视频转码（异步执行，多线程）
     *
     * @param resultFile 文件名 [不为null]
     * @param noIframe 不要I帧 [true/false]
     */
    public void zipVideo(final String video, final String resultFile, final boolean noIframe,
            final boolean addOverlay, final TranscodeListener l) {
        // A blank source or result path returns without queuing anything and without touching
        // statuses.
        if (StringUtils.isBlank(video) || StringUtils.isBlank(resultFile)) {
            return;
        }
        statuses.put(resultFile, 0);
        NamedThread t = new ZipTask("zipVideo:" + FileUtils2.getFileName(video), resultFile, l, video, noIframe,
                addOverlay);
        ThreadPoolManager.execute(t);
    }
    /**
     * Tries VideoConverter first, with ZipListener, when isSupportMcLib allows it. It falls back
     * to VideoLib.zipVideo only without an overlay, because an overlay job that VideoConverter did
     * not take fails at once.
     */
    private class ZipTask extends NamedThread{
        private final String video;
        private final String resultFile;
        private final TranscodeListener l;
        private final boolean noIFrame;
        private final boolean withTimeStamp;
        public ZipTask(String name, final String resultFile, final TranscodeListener l, final String video, final boolean noIframe,
                final boolean addOverlay){
            super(name);
            this.resultFile = resultFile;
            this.l = l;
            this.video = video;
            this.noIFrame = noIframe;
            this.withTimeStamp = addOverlay;
        }
        /**
         * Simulated progress for the VideoLib fallback, which gives no progress of its own. It
         * stops when isZipping turns true or progress reaches maxProgress.
         */
        private class ZipProgressTask extends NamedThread {
            private int progress = 0;
            private int maxProgress = 99;

            public ZipProgressTask(String name) {
                super(name);
            }

            @Override
            public void vrun() {
                while (!isZipping) {
                    if (progress >= maxProgress) {
                        break;
                    }

                    // Adds a random 0 to 6 each second up to 89, then 0 or 1 once above 89. For
                    // example, 88 may jump to 94, and the count then creeps toward 99.
                    if (progress > (maxProgress - 10)) {
                        progress += (int) (Math.random() * 2);
                    } else {
                        progress += (int) (Math.random() * 7);
                    }

                    if (l != null) {
                        // Clamped so the simulated value never reports more than 99. The 100 comes
                        // only from ZipTask after zipVideo returns.
                        l.onProgressChanged(resultFile, progress > maxProgress ? maxProgress : progress, null);
                    }

                    ThreadUtils.sleep(1000);
                }
            }
        }

        @Override
        public void vrun() {
            statuses.put(resultFile, 1);
            if(l != null) {
                if(l.isCancelled()) {
                    statuses.put(resultFile, 3);
                    return;
                }
                l.onStart(resultFile);
            }
            int rst = 0;
            boolean isMclib = false;
            try {
                if (VideoOperator.isSupportMcLib(video)) {
                    rst = VideoConverter.getInstance().convert(video, resultFile, noIFrame,
                            withTimeStamp, new ZipListener(resultFile,l, withTimeStamp));
                    FileLogger.verbose(TAG, "VideoMcLib.getInstance().zipVideo 111 rst = " + rst);
                    // Both 0 and -5 mark the job as handled by VideoConverter, so the fallback is
                    // skipped. A 0 leaves finish reporting to ZipListener, while -5 goes on to
                    // status 3 and onError below.
                    if (rst == 0 || rst == -5) {
                        isMclib = true;
                    }
                }

                if (!isMclib) {
                    if (withTimeStamp) {
                        statuses.put(resultFile, 3);
                        l.onError(resultFile);
                        return;
                    } else {
                        FileLogger.verbose(TAG, "VideoLib.getInstance().zipVideo 2222" + rst);
                        // Cleared before the progress thread starts so that its loop runs. It is
                        // set true again after zipVideo returns, which stops the ticking before
                        // 100 is reported.
                        isZipping = false;
                        ThreadPoolManager.execute(new ZipProgressTask("Update_zipvideo_prgs"));
                        rst = VideoLib.getInstance().zipVideo(video, resultFile);
                    }

                    isZipping = true;
                    if (l != null) {
                        l.onProgressChanged(resultFile, 100, null);
                    }
                }
            } catch(Exception e) {
                FileLogger.errorException(TAG, e);
                isZipping = true;

                statuses.put(resultFile, 3);
                if(l != null) {
                    l.onError(resultFile);
                    listeners.remove(resultFile);
                }
                return;
            }

            FileLogger.verbose(TAG, "zipVideo rst = " + rst + ", isMclib = " + isMclib + ", listener = " + l);
            if(rst == 0) {
                // A converter job returns here without touching statuses or removing the listener
                // entry, because ZipListener.onFinish stores status 2 and notifies the caller.
                if(isMclib){
                    return;
                }
                statuses.put(resultFile, 2);
                if(l != null) {
                    l.onFinish(resultFile);
                }
            }else {
                statuses.put(resultFile, 3);
                if(l != null) {
                    l.onError(resultFile);
                }
            }
            // Reached on fallback success and on any non-zero result, and drops the listener
            // registered for this output.
            listeners.remove(resultFile);
        }
    }

    /**
     * Adapts ShareManager progress callbacks to TranscodeListener events keyed by resultFile,
     * updating statuses on finish and on overlay errors.
     */
    public class ZipListener implements ShareManager.ProgressListener{
        public TranscodeListener l = null;
        /**
         * Starts at -1, so the first report passes, for example 0; later reports are forwarded
         * only when higher than the last.
         */
        public int lastProgress = -1;
        public long lastPresentationTime = -1;
        public String resultFile;
        public boolean withTimeStampe;

        public ZipListener(String resultFile, TranscodeListener l, boolean withTimeStampe) {
            super();
            this.l = l;
            this.resultFile = resultFile;
            this.withTimeStampe = withTimeStampe;
        }

        @Override
        public void onProgress(Uri uri, int percent) {
            FileLogger.debug(TAG, "uri:" + uri.getPath() + " progress:" + percent);
            if(l == null) {
                return;
            }
            if(lastProgress >= percent) {
                return;
            }
            lastProgress = percent;
            l.onProgressChanged(resultFile, percent, null);
        }

        @Override
        public void onTimeProgress(Uri uri, int percent, long presentationTimeUs,long totalTimeUs) {
            FileLogger.debug(TAG, "uri:" + uri.getPath() + " progress:" + percent
                    + ", presentationTime = " + presentationTimeUs + ", maxTime = " + totalTimeUs);
            if(l == null) {
                return;
            }
            // Times at or before the last forwarded presentation time are dropped, so onEvent
            // times only grow.
            if(lastPresentationTime >= presentationTimeUs) {
                return;
            }
            lastPresentationTime = presentationTimeUs;
            l.onEvent(resultFile, percent, presentationTimeUs, totalTimeUs, null);
        }

        @Override
        public void onFinish(Uri uri) {
            // Status 2 is stored even with no listener, before the null check.
            statuses.put(resultFile, 2);
            if(l == null) {
                return;
            }
            l.onFinish(resultFile);
        }

        @Override
        public void onStart(Uri uri) {
            FileLogger.debug(TAG, "onStart uri:" + uri.getPath());
            if(l == null) {
                return;
            }
            FileLogger.debug(TAG, "onStart uri:" + uri.getPath() + " vl != null");
            l.onStart(resultFile);
        }

         @Override
        public void onError(Uri uri) {
            // Without an overlay the error is only logged: the status and listener are left to
            // ZipTask, which judges by the converter's return code.
            if (!withTimeStampe) {
                FileLogger.error(TAG, "isAddOverlay = false, onError return.");
                return;
            }

            statuses.put(resultFile, 3);
            if (l == null) {
                return;
            }
            l.onError(resultFile);
        }

        /**
         * Interrupts and encoder messages are forwarded with resultFile in place of the uri,
         * without changing statuses.
         */
        @Override
        public void onInterrupt(Uri uri) {
            if(l == null) {
                return;
            }
            l.onInterrupt(resultFile);
        }

        @Override
        public void onEncodeEx(Uri uri,String fileName,String msg) {
            if(l == null) {
                return;
            }
            l.onEncodeEx(resultFile,fileName,msg);
        }
    }

    /**
     * Passes the bitmap to VideoConverter.pushBitmap, and nothing else on this operator changes.
     */
    public void releaseBitmap(Bitmap bitmap) {
            VideoConverter.getInstance().pushBitmap(bitmap);
    }

}
