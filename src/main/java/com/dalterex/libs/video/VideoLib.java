/*
 * Wraps a native media library behind command-line style operations: each public edit method fills
 * one of the string templates with paths passed through arg, the output format taken from the
 * output file's extension, and numbers converted to strings, then hands the text to
 * optVideo(String). optVideo first stops any conversion still running, splits the text into an
 * argument array, re-joins one quoted argument, and calls the native optVideo with the shared
 * isShowLog flag, returning its error code. Audio-track and probe-duration queries go through
 * libJ, codec and duration queries through native methods, and a separate group of native methods
 * handles frame decoding. Native libraries are loaded once per process under the class lock, and
 * the temp directory and log flag are static and shared by all instances.
 */
package com.dalterex.libs.video;

import android.os.Environment;
import android.util.Log;

import app.util.FileLogger;
import app.util.FileUtils2;
import video.Mp4Probe;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VideoLib {
    private static final String TAG = "VideoLib";
    /**
     * Created lazily by getInstance; the constructor is public, so further instances can exist,
     * and they all share the static fields here.
     */
    private static VideoLib sInstance;
    /**
     * Probe used by isContainAudio and getDuraion; it stays null when the constructor's setup
     * throws.
     */
    private Mp4Probe libJ;
    // read and written by the native library
    private int cdata;
    private long cdata64;
    /**
     * Directory for delVideo's intermediate files. File names are appended to it with no
     * separator, so it must end in a slash, as this default does.
     */
    private static String CACHE_PATH_TEMP = Environment.getExternalStorageDirectory().getAbsolutePath() +
            "/Android/data/com.dalterex.app/tmp/";
    private static final String ZIP_VIDEO_SAME_RD = "vv -i {0} -s 960x540 -sws_flags gauss -c:v libx264 -bf 0 -g 120 -b:v 2000k -c:a copy -strict -2 -movflags faststart -f {1} -y {2}";
    /**
     * {3} is an extra option string placed before the audio options; an empty filter leaves only a
     * double space, which the whitespace split in optVideo discards.
     */
    private static final String ZIP_VIDEO = "vv -i {0} -r 15 -b:v 1024k -sws_flags neighbor -c:v libx264 -g 15 -bf 0 -s 960x540 {3} -c:a copy -strict -2 -movflags faststart -f {1} -y {2}";
    private static final String AUDIO_REMOVE = "vv -i {0} -an -c:v copy {3} -strict -2 -movflags faststart -y -f {1} {2}";
    /**
     * Takes video from the first input and audio from the second, and cuts the output at {4}
     * seconds.
     */
    private static final String AUDIO_REPLACE = "vv -i {0} -i {1} -t {4} -map 0:v -c:v copy -map 1:a -strict -2 -movflags faststart -f {2} -y {3}";
    private static final String AUDIO_REPLACE_WITH_ZIP = "vv -i {0} -i {1} -t {4} -map 0:v -r 15 -b:v 1024k -s 960x540 -sws_flags neighbor -c:v libx264 -map 1:a -strict -2 -movflags faststart -f {2} -y {3}";
    private static final String AUDIO_REMOVE_WITH_ZIP = "vv -i {0} -an -r 15 -b:v 1024k -sws_flags neighbor -c:v libx264 -s 960x540 {3} -strict -2 -movflags faststart -y -f {1} {2}";
    /**
     * amix with duration=shortest ends the mixed audio with the shorter input, and -t {4} also
     * caps the output length.
     */
    private static final String VIDEO_AUDIO_MIX = "vv -i {0} -i {1} -t {4} -filter_complex amix=inputs=2:duration=shortest:dropout_transition=2 -strict -2 -movflags faststart -f {2} -y {3}";
    private static final String VIDEO_AUDIO_MIX_ZIP = "vv -i {0} -i {1} -t {4} -filter_complex amix=inputs=2:duration=shortest:dropout_transition=2 -r 15 -b:v 1024k -sws_flags neighbor -c:v libx264 -vf scale=960x540 -strict -2 -movflags faststart -f {2}  -y {3}";

    private static final String VIDEO_SPLIT = "vv -ss {0} -i {2} -c copy -t {1} -movflags faststart -f {3} -y {4}";
    /**
     * MessageFormat treats single quotes in a pattern as quoting and removes them, so after
     * formatting the filter graph is wrapped only in double quotes and the -map values become [v]
     * and [a]; optVideo then sees one quoted span and passes the graph as one argument.
     */
    private static final String VIDEO_CONCAT = "vv -i {0} -i {1} -filter_complex \"'[0:0] [0:1] [1:0] [1:1] concat=n=2:v=1:a=1 [v] [a]'\" -map '[v]' -map '[a]' -strict -2 -movflags faststart -f {2} -y {3}";
    /**
     * {0} is a list file in the concat format, one file '<path>' line per part, as delVideo writes
     * it; -c copy joins the parts without re-encoding.
     */
    private static final String VIDEO_CONCAT_SAME_TYPE = "vv -f concat -i {0} -c copy -strict -2 -movflags faststart -f {1} -y {2}";

    /**
     * crop takes width:height:x:y from {2} to {5}, and {7} gets a literal k appended, so a bitrate
     * of "2000" becomes -b:v 2000k.
     */
    private static final String VIDEO_CROP = "vv -threads 8 -y -i {0} -vf crop={2}:{3}:{4}:{5} -preset ultrafast -tune zerolatency -r {6} -b:v {7}k -vcodec libx264 -acodec copy {1}";
    private static final String VIDEO_DEL = "vv -i {2} -filter_complex \"[0]trim=duration={0},setpts=PTS-STARTPTS[a]; [0]trim=start={1}:10,setpts=PTS-STARTPTS[b];[a][b]concat[c]\" -map [c] -strict -2 -movflags faststart -f mp4 -y {3}";

    /**
     * {3} is the seek position placed before -i and {2} the output size such as 96x54; only one
     * frame is written.
     */
    private static final String VIDEO_IMG = "vv -ss {3} -i {0} -vframes 1 -sws_flags neighbor -s {2} -f image2 -y {1}";
    /**
     * {0} is the frame rate and {2} the output prefix to which a three-digit counter is added, so
     * a prefix of /a/b/ gives /a/b/001.jpeg, /a/b/002.jpeg and so on.
     */
    private static final String VIDEO_IMGS = "vv -i {1} -r {0} -sws_flags neighbor -s 96x54 -f image2 {2}%03d.jpeg";

    /**
     * These four use %s slots for String.format, so MessageFormat's quote and brace rules do not
     * apply to them; toMp4Video picks one by codec.
     */
    private static final String VIDEO_TO_MP4_H264    = "vv -i %s -sn -c:a aac -c:v h264 -vf scale=1920:1080 -r 25 -movflags faststart -f mp4 -y %s";
    private static final String VIDEO_H264_TO_MP4_ACC = "vv -i %s -sn -c:a aac -c:v copy -movflags faststart -f mp4 -y %s";
    private static final String VIDEO_HEVC_TO_MP4_ACC = "vv -i %s -sn -c:a aac -c:v copy -tag:v hvc1 -movflags faststart -f mp4 -y %s";
    private static final String VIDEO_TO_MP4_AND_MUTE = "vv -i %s -an -c copy -movflags faststart -f mp4 -y %s";


    /**
     * Return codes of the native optVideo, also returned by delVideo; the Java code in this class
     * itself only assigns ERR_JNI_SUCCESS and ERR_JNI_NO_OUTPUT.
     */
    public static final int ERR_JNI_SUCCESS = 0;
    public static final int ERR_JNI_NO_INPUT = -1;
    public static final int ERR_JNI_NO_OUTPUT = -2;
    public static final int ERR_JNI_ERR_PARAM = -3;
    public static final int ERR_JNI_ERR_CONVERT = -4;
    public static final int ERR_JNI_STOP_CONVERT = -5;
    public static final int ERR_JNI_UNSUPPORT = -6;


    /**
     * Compared against getVideoCodecId results by isSupportConvertCodeCWhenDown and toMp4Video.
     */
    public static int AV_CODEC_ID_UNKNOW = -1;
    public static int AV_CODEC_ID_H264 = 28;
    public static int AV_CODEC_ID_HEVC = 174;
    public static int AV_CODEC_ID_MJPEG = 8;


    /**
     * Replaces the temp directory for all instances, taking effect on the next getTemPath call;
     * the path must end in a separator for the same reason as the default.
     */
    public static void updateTemPath(String path) {
        CACHE_PATH_TEMP = path;
    }

    /**
     * True only while the native optVideo call inside optVideo(String) runs.
     */
    public boolean isOprating = false;

    /**
     * Runs one command given as an argument array and returns an ERR_JNI_* code; the String
     * overload builds the array.
     */
    public native int optVideo(String[] path, boolean isShowLog);

    public native void stopConvert();

    public native boolean isStoppedConvert();

    /**
     * 视频文件的解码器信息
     */
    public native int getVideoCodecId(String videoPath, boolean isDealContainer);
    public int getVideoCodecId(String videoPath){
        int codec = getVideoCodecId(videoPath,false);
        FileLogger.w(TAG,"codec is "+codec);
        return codec;
    }
    public native int getVideoDuration(String path, boolean isDealContainer);
    public int getVideoDuration(String path) {
        int len = getVideoDuration(path, false);
        FileLogger.w(TAG,path  + " duration is:" + len);
        return len;
    }

    /**
     * True only for the two codecs whose video stream toMp4Video copies into MP4 without
     * re-encoding.
     */
    public boolean isSupportConvertCodeCWhenDown(String path){
        int codec = getVideoCodecId(path);
        return codec == AV_CODEC_ID_H264 || codec == AV_CODEC_ID_HEVC ;
    }

    public int zipVideoPlusFilterSameRd(String videoPath, String outPath, String filter) {
        return optVideo(MessageFormat.format(ZIP_VIDEO_SAME_RD, arg(videoPath), FileUtils2.getExtension(outPath).toLowerCase(), arg(outPath), filter));
    }

    /**
     * With an empty filter this is zipVideo; the filter text is split on whitespace in optVideo,
     * so each option in it becomes its own argument.
     */
    public int zipVideoPlusFilter(String videoPath, String outPath, String filter) {
        return optVideo(MessageFormat.format(ZIP_VIDEO, arg(videoPath), FileUtils2.getExtension(outPath).toLowerCase(), arg(outPath), filter));
    }

    public int zipVideo(String videoPath, String outPath) {
        return zipVideoPlusFilter(videoPath, outPath, "");
    }

    public int zipAndMuteVideoPlusFilter(String videoPath, String outPath, String filter) {
        return optVideo(MessageFormat.format(AUDIO_REMOVE_WITH_ZIP, arg(videoPath), FileUtils2.getExtension(outPath).toLowerCase(), arg(outPath), filter));
    }

    /**
     * Builds the same command as zipAndMuteVideoPlusFilter.
     */
    public int muteAndZipVideoPlusFilter(String videoPath, String outPath, String filter) {
        return optVideo(MessageFormat.format(AUDIO_REMOVE_WITH_ZIP, arg(videoPath), FileUtils2.getExtension(outPath).toLowerCase(), arg(outPath), filter));
    }

    public int zipAndMuteVideo(String videoPath, String outPath) {
        return zipAndMuteVideoPlusFilter(videoPath, outPath, "");
    }

    /**
     * Drops the audio and copies the video stream unchanged.
     */
    public int muteVideoPlusFilter(String videoPath, String outPath, String filter) {
        return optVideo(MessageFormat.format(AUDIO_REMOVE, arg(videoPath), FileUtils2.getExtension(outPath).toLowerCase(), arg(outPath), filter));
    }

    public int muteVideo(String videoPath, String outPath) {
        return muteVideoPlusFilter(videoPath, outPath, "");
    }

    public native int phraseSocVideoGpsInfoMStar(String videoPath, boolean isDealContainer);
    public interface  GpsDataListener{
         void onRevDataBlock(int decodeError,byte[] gpsBlock);
    }
    /**
     * Sets the static listener only for the duration of the native parse and clears it afterwards,
     * so blocks passed to onSocGpsInfoMStarDataBlock outside that call are dropped. Being static,
     * the listener is shared by all instances, and a second parse started meanwhile replaces it.
     */
    public int phraseSocVideoGpsInfoMStar(String videoPath, GpsDataListener gpsVideoListener) {
        this.gpsVideoListener = gpsVideoListener;
        int ret = phraseSocVideoGpsInfoMStar(videoPath, true);
        FileLogger.w(TAG,"phraseSocVideoGpsInfoMStar ret:" +ret);
        this.gpsVideoListener   = null;
        return ret;
    }
    private static  GpsDataListener gpsVideoListener;
    /**
     * Forwards each block to the current listener when one is set and returns decodeError
     * unchanged.
     */
    public static int onSocGpsInfoMStarDataBlock( int decodeError , byte[] gpsBlock){
        if(gpsVideoListener !=null){
            gpsVideoListener.onRevDataBlock(decodeError,gpsBlock);
        }
        return decodeError;
    }
    /**
     * 注意： zipVideo 是尽可能压到短边540，长边960，目标宽高比16：9
     * zipAudio 为该Video 加入新的音频，并考虑输出后的目标大小（压到短边540，长边960，目标宽高比16：9）
     *
     * @param durationSeconds 截取视频的时长；
     */
    public int zipAndReplaceAudio(String videoPath, String audioPath, String outPath, float durationSeconds) {
        // Re-encodes the video to 960x540 at 15 fps and takes audio only from audioPath; the
        // output is cut at durationSeconds, so 12.5f gives -t 12.5.
        String formatter = FileUtils2.getExtension(outPath);
        MessageFormat format = new MessageFormat(AUDIO_REPLACE_WITH_ZIP, Locale.ENGLISH);
        String commond = format.format(new Object[]{arg(videoPath), arg(audioPath), formatter.toLowerCase(), arg(outPath), durationSeconds + ""});
        return optVideo(commond);
    }

    public int zipAndMixAudio(String videoPath, String audioPath, String outPath, float durationSeconds) {
        // Mixing needs an audio track in the video; without one the audio is replaced instead,
        // with the same size reduction.
        if (isContainAudio(videoPath)) {
            //ContainVideo Audio &MixAudio
            String formatter = FileUtils2.getExtension(outPath);
            MessageFormat format = new MessageFormat(VIDEO_AUDIO_MIX_ZIP, Locale.ENGLISH);
            String commond = format.format(new Object[]{arg(videoPath), arg(audioPath), formatter.toLowerCase(), arg(outPath), "" + durationSeconds});
            return optVideo(commond);

        } else {
            return zipAndReplaceAudio(videoPath, audioPath, outPath, durationSeconds);
        }
    }

    public int replaceAudio(String videoPath, String audioPath, String outPath, float durationSeconds) {
        String formatter = FileUtils2.getExtension(outPath);
        MessageFormat format = new MessageFormat(AUDIO_REPLACE, Locale.ENGLISH);
        String commond = format.format(new Object[]{arg(videoPath), arg(audioPath), formatter.toLowerCase(), arg(outPath), durationSeconds + ""});
        return optVideo(commond);
    }

    public int mixAudio(String videoPath, String audioPath, String outPath, float durationSeconds) {
        String formatter = FileUtils2.getExtension(outPath);
        String preFormat;
        // Without an audio track in the video there is nothing to mix, so the plain replace
        // command is used.
        if (isContainAudio(videoPath)) {
            //ContainVideo Audio &MixAudio
            preFormat = VIDEO_AUDIO_MIX;
        } else {
            preFormat = AUDIO_REPLACE;
        }
        // durationSeconds is passed pre-converted to a String so MessageFormat applies no number
        // grouping and the decimal separator stays a dot.
        MessageFormat format = new MessageFormat(preFormat, Locale.ENGLISH);
        String commond = format.format(new Object[]{arg(videoPath), arg(audioPath), formatter.toLowerCase(), arg(outPath), durationSeconds + ""});
        return optVideo(commond);
    }

    /**
     * Set only after both libraries load; volatile so the read in the return of loadLibrariesOnce,
     * outside the lock, sees the latest value.
     */
    private volatile static boolean mIsLibLoaded;


    /**
     * The second null check runs under the class lock, so concurrent first calls construct only
     * one instance.
     */
    public static VideoLib getInstance() {
        if (sInstance == null) {
            synchronized (VideoLib.class) {
                if (sInstance == null)
                    sInstance = new VideoLib();
            }
        }
        return sInstance;
    }

    /**
     * Loads the native libraries before creating the probe; any throwable is logged and swallowed,
     * leaving libJ null.
     */
    public VideoLib() {
        try {
            loadLibrariesOnce();
            libJ = new Mp4Probe();
        } catch (Throwable e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Loads both libraries in this order under the class lock. If either load throws, the flag
     * stays false and the next call tries both again; the return value tells whether both are
     * loaded.
     */
    public static boolean loadLibrariesOnce() {
        synchronized (VideoLib.class) {
            if (!mIsLibLoaded) {
                try {
                    System.loadLibrary("ijkffmpeg");
                    System.loadLibrary("vvi");
                    mIsLibLoaded = true;
                } catch (Throwable e) {
                    Log.e(TAG, e.getMessage());

                }
            }
        }
        return mIsLibLoaded;
    }

    /**
     * The rate is the reciprocal of the interval: durationSeconds 2 gives "0.5", one image every
     * two seconds, each scaled to 96x54.
     */
    public int extractImgsFromVideo(float durationSeconds, String videoPath, String outDir) {
        MessageFormat format = new MessageFormat(VIDEO_IMGS);
        String commond = format.format(new Object[]{1f / durationSeconds + "", arg(videoPath), arg(outDir)});
        return optVideo(commond);
    }

    /**
     * size goes straight to -s and startSeconds 1.5f becomes -ss 1.5; the time spent in the native
     * call is logged.
     */
    public int extractImgFromVideo(String videoPath, String outDir, String size, float startSeconds) {
        FileLogger.w(TAG, "extractImgFromVideo begin");
        long start = System.currentTimeMillis();
        MessageFormat format = new MessageFormat(VIDEO_IMG, Locale.ENGLISH);
        // startSeconds is passed pre-converted to a String so no locale number rules apply.
        String commond = format.format(new Object[]{arg(videoPath), arg(outDir), size, startSeconds + ""});
        int errCode = optVideo(commond);
        long cost = System.currentTimeMillis() - start;
        FileLogger.w(TAG, "extractImgFromVideo end :cost=" + cost);
        return errCode;
    }

    /**
     * All numeric values arrive as strings and are inserted unchanged, so they must already be in
     * the form the command expects.
     */
    public int cropVideo(String videoPath, String outPath, String width, String height, String offsetX, String offsetY, String fps, String bitrate) {
        MessageFormat format = new MessageFormat(VIDEO_CROP);
        String commond = format.format(new Object[]{arg(videoPath), arg(outPath), width, height, offsetX, offsetY, fps, bitrate});
        return optVideo(commond);
    }

    /**
     * The filter graph joins stream 0 and stream 1 of the first input, then the same two of the
     * second, into one video and one audio output.
     */
    public int concatVideo(String inputFiltePath, String inputFiltePath2, String outPath) {
        return optVideo(MessageFormat.format(VIDEO_CONCAT, arg(inputFiltePath), arg(inputFiltePath2), FileUtils2.getExtension(outPath).toLowerCase(), arg(outPath)));
    }

    /**
     * Removes the span between durationSeconds and startCut: 0 to durationSeconds and startCut to
     * the end are copied into two temp files, listed in tmp_conf.txt and joined into dstPath. For
     * example, 5 and 12 on a 30 s video keep 0 to 5 s and 12 to 30 s. The temp files have fixed
     * names in getTemPath and are deleted before the work and again in finally, whether or not a
     * step fails.
     */
    public int delVideo(float durationSeconds, float startCut, String sourcePath, String dstPath) {
        int ret = ERR_JNI_SUCCESS;
        String filtePrefix = FileUtils2.getExtension(dstPath).toLowerCase();
        String inputFilteName = getTemPath() + "231233231S.mp4";
        String inputFilteName2 = getTemPath() + "234234234E.mp4";
        String listFile = getTemPath() + "tmp_conf.txt";
        // Creates the temp directory in case it does not exist yet.
        new File(getTemPath()).mkdirs();
        //防止因文件存在，导致失败
        FileUtils2.deleteFile(inputFilteName);
        FileUtils2.deleteFile(inputFilteName2);
        FileUtils2.deleteFile(listFile);
        FileWriter writer = null;
        try {
            //前截取部分
            ret = optVideo(MessageFormat.format("vv -ss 0 -i {0} -c copy -t {1} -f {2} -y {3}", arg(sourcePath), durationSeconds + "", filtePrefix, arg(inputFilteName)));
            // A failed split keeps its native code in ret, which the catch leaves as it is.
            if (ret != ERR_JNI_SUCCESS) {
                throw new Exception("split start failed.");
            }
            //后截取部分
            ret = optVideo(MessageFormat.format("vv -ss {0} -i {1} -c copy -f {2} -y {3}", startCut + "", arg(sourcePath), filtePrefix, arg(inputFilteName2)));
            if (ret != ERR_JNI_SUCCESS) {
                throw new Exception("split end failed.");
            }
            File fileconf = new File(listFile);
            if (fileconf.exists()) {
                fileconf.delete();
            }
            fileconf.createNewFile();
            writer = new FileWriter(listFile);
            // Paths are written raw, not through arg, because the concat step reads them from the
            // file rather than from the split command line.
            String catFile = "file '" + inputFilteName + "'\n";
            writer.write(catFile);
            catFile = "file '" + inputFilteName2 + "'\n";
            writer.write(catFile);
            writer.flush();
            // Closed here so the list is complete before the native concat reads it.
            writer.close();
            ret = optVideo(MessageFormat.format(VIDEO_CONCAT_SAME_TYPE, arg(listFile), filtePrefix, arg(dstPath)));
        } catch (Exception ignored) {
            // Only errors outside the native calls, such as failing to write the list file, arrive
            // here with ret still 0; they are reported as ERR_JNI_NO_OUTPUT.
            if (ret == ERR_JNI_SUCCESS) {
                ret = ERR_JNI_NO_OUTPUT;
            }
        } finally {
            FileUtils2.deleteFile(inputFilteName);
            FileUtils2.deleteFile(inputFilteName2);
            FileUtils2.deleteFile(listFile);
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * -ss before -i seeks the input, -t bounds the length and -c copy avoids re-encoding. A whole
     * float converts with a trailing .0, so a duration of 4 gives -t 4.0.
     */
    public int splitVideo(float startSecond, float duration, String sourceFile, String dstFile) {
        FileLogger.w(TAG, "start:" + startSecond + " duration:" + duration);
        String formatter = FileUtils2.getExtension(dstFile);
        return optVideo(new MessageFormat(VIDEO_SPLIT, Locale.ENGLISH).format(new Object[]{startSecond + "", duration + "", arg(sourceFile), formatter.toLowerCase(), arg(dstFile)}));
    }

    /**
     * Uses the Java-side probe, not the native library.
     */
    public boolean isContainAudio(String videoPath) {
        return libJ.hasAudioTrack(videoPath);
    }

    public long getDuraion(String videoPath) {
        return libJ.getDuration(videoPath);
    }

    /**
     * Formats a path for a command template so that optVideo keeps it one argument: its spaces
     * become NUL, which no path holds. A null path gives "null", as the templates did before.
     */
    public static String arg(String path) {
        return String.valueOf(path).replace(' ', '\0');
    }

    public int optVideo(String cmd) {
        // Asks any running conversion to stop and waits up to two seconds for it, so a new command
        // does not start while an earlier one is still stopping, unless that wait runs out.
        stopSync(2);
        FileLogger.print(TAG, "start convert...(isShowLog:)" + isShowLog);
        long start = System.currentTimeMillis();
        List<String> list = new ArrayList<String>();
        // The command is split on runs of whitespace, so an argument wrapped in single or double
        // quotes arrives in pieces; the loop below re-joins it. Only one quoted span per command
        // is handled, because a single index pair and one builder are kept. A path passed through
        // arg carries NUL for its spaces, so it stays one piece and gets its spaces back here.
        String[] cmds = cmd.split("\\s{1,}");

        // re-join a quoted argument that the whitespace split broke into pieces
        int quotationTagIndx = 0;
        int qoutationEnd = 0;
        boolean quotationTagFind = false;
        int i = 0;
        StringBuilder stringBuilder = new StringBuilder();
        final String EMPTY_SPACE = " ";
        // Example: vv -vf "a b" -y out splits into vv, -vf, "a, b", -y, out. The piece "a sets
        // quotationTagIndx to 2 and goes to the builder, b" completes it and sets qoutationEnd to
        // 3, and -y and out are added as usual, so the list is vv, -vf, -y, out.
        for (String s : cmds) {
            s = s.replace('\0', ' ');
            if (s.startsWith("\"") || s.startsWith("'")) {
                // In every template index 0 holds vv, so an index of 0 can stand for no quote seen
                // yet.
                quotationTagIndx = i;
            }
            // A closing piece is added to the builder here and, through quotationTagFind, kept out
            // of the list below.
            if (s.endsWith("\"") || s.endsWith("'")) {
                stringBuilder.append(s).append(EMPTY_SPACE);
                qoutationEnd = i;
                quotationTagFind = true;
            }

            // Pieces before any quote, and every piece of an unquoted command, go straight to the
            // list.
            if (quotationTagIndx == 0) {
                list.add(s);
            } else {
                if (qoutationEnd != 0) {
                    if (!quotationTagFind)
                        list.add(s);
                    else
                        quotationTagFind = false;
                } else {
                    // Between the opening piece and the closing one, pieces build up in the order
                    // read, each followed by one space.
                    stringBuilder.append(s).append(EMPTY_SPACE);
                }
            }
            i++;
        }
        if (stringBuilder.length() >= 2) {
            int length = stringBuilder.length();
            // Drops the first character and the last two, the closing quote and the trailing
            // space: a builder holding "a b" plus a space yields a b, inserted at index 2 to give
            // vv, -vf, a b, -y, out.
            list.add(quotationTagIndx, stringBuilder.substring(1, length - 2).toString());
        }
        isOprating = true;
        int ret = optVideo(list.toArray(new String[list.size()]), isShowLog);
        isOprating = false;
        FileLogger.print(TAG, "end convert,cost:" + (System.currentTimeMillis() - start) + ", errcode:" + ret);
        return ret;
    }

    /**
     * Returns right after the stop request; stopSync also waits for the stop.
     */
    public void stopAsync() {
        Log.v("", "stopAsync");
        stopConvert();
    }

    /**
     * Polls isStoppedConvert every 100 ms for up to outSeconds seconds: 2 gives 2000 ms, at most
     * 20 sleeps. An interrupted sleep is only logged and still counts as 100 ms.
     */
    public void stopSync(int outSeconds) {
        int seconds = outSeconds * 1000;
        int outTime = 100;
        Log.v("", "stopSync");
        stopConvert();
        while (seconds > 0 && !isStoppedConvert()) {
            FileLogger.w(TAG, "isStoppedConvert=" + isStoppedConvert());
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            seconds = seconds - outTime;
        }
    }

    /**
     * Static, so setPrintJniLog on any instance changes logging for all; it is passed to every
     * native optVideo call.
     */
    public static boolean isShowLog;

    public void setPrintJniLog(boolean isPrinJniLog) {
        isShowLog = isPrinJniLog;
    }

    /**
     * With isMute the streams are copied and audio dropped without a codec check. Otherwise HEVC
     * and H.264 video is copied, HEVC tagged hvc1, and any other result, including -1, is
     * re-encoded to h264 at 1920:1080 and 25 fps; audio becomes AAC in all three.
     */
    public int toMp4Video(String inputfile, String outputPath,boolean isMute) {
        String cmd;
        if(isMute){
            cmd = VIDEO_TO_MP4_AND_MUTE;
        }else {
            int vodeocid = getVideoCodecId(inputfile);
            FileLogger.w(TAG,inputfile +" 's video codec id :" + vodeocid);
            if(vodeocid ==AV_CODEC_ID_HEVC){
                cmd =VIDEO_HEVC_TO_MP4_ACC;
            }else if (vodeocid ==AV_CODEC_ID_H264) {
                cmd =VIDEO_H264_TO_MP4_ACC;
            }else {
                cmd = VIDEO_TO_MP4_H264;
            }
        }


        return optVideo(String.format(cmd, arg(inputfile), arg(outputPath)));
    }

    /**
     * Read by delVideo on each call, so a change through updateTemPath applies to the next edit.
     */
    public static String getTemPath() {
        return CACHE_PATH_TEMP;
    }


    /***********************soft decoder frame to yuv *********************************************************************/
    public native void nativeDecoderInit(int videoCodecId, boolean tryHardwareDecode);
    /**
     * Shorthand that does not try hardware decoding.
     */
    public void nativeDecoderInit(int videoCodecId){
        nativeDecoderInit(videoCodecId,false);
    }

    public native void nativeDecoderDestroy();

    public native void nalUnitsFromDirectBuffer(ByteBuffer buffer, int offset, long nalUnits, int naluType, int frameNumber);

    /**
     * Shorthand passing -1 as naluType and frameNumber.
     */
    public void nalUnitsFromDirectBuffer(ByteBuffer buffer, int offset, long nalUnits) {
        nalUnitsFromDirectBuffer(buffer, offset, nalUnits, -1, -1);
    }

    public native boolean isFrameReady();

    public native int getOutputByteSize();

    public native int getFrameWidth();

    public native int getFrameHeight();

    public native long decodeFrameToDirectBuffer(ByteBuffer byteBuffer);

    //////for mediacodec
    public  int  zipByMediacodec(){
        return 1;
    }


}
