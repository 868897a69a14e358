/*
 * Detects which of several vendor GPS layouts a video file uses and reads indexed GPS points from
 * it through native methods. videoInfo must run first. It probes the formats in a fixed order and
 * records the matching format code and point count in a shared TrajectoryData. GpsInfoinvoke then
 * maps that code to one native reader and hands the result to a FutureCallback. A single
 * process-wide instance holds this state, so a new videoInfo call switches every later read to the
 * new file.
 */
package cn.com.privemex.gps;

import video.VideoSpeedEditor;
import video.TrajectoryData;

public class LDGPSInvoke {

    static {
        // Runs when the class initializes, so the library is loaded before getInstance or any
        // native method can be reached.
        System.loadLibrary("ldgps-invoke");
    }

    /**
     * Set only by videoInfo. GpsInfoinvoke dereferences it, so calling GpsInfoinvoke first throws
     * NullPointerException.
     */
    private TrajectoryData videoInfo;
    /**
     * Replaced with a new object by every *FilePath probe and passed as the first argument to each
     * native reader.
     */
    private GPSInfo gpsInfo;

    /**
     * Reads point index of the detected file and delivers it on the calling thread. callback must
     * be a FutureCallback because delivery casts to it.
     */
    public void GpsInfoinvoke(int index, GpsInfoCallback callback) {
        GPSInfo gpsInfo = null;
        // The stored format code goes through VideoSpeedEditor.resolveFormat, and that result, not
        // the raw code, picks the reader.
        switch (VideoSpeedEditor.resolveFormat(videoInfo.format)) {
            case 0:
                gpsInfo = HiGPSInfoJNI(this.gpsInfo, index);
                break;
            case 1:
                gpsInfo = NovaGPSInfoJNI(this.gpsInfo, index);
                break;
            case 2:
                gpsInfo = MstarGPSInfoJNI(this.gpsInfo, index);
                break;
            case 3:
                gpsInfo = JlGPSInfoJNI(this.gpsInfo, index);
                break;
            case 4://联特
                gpsInfo = LianTeGPSInfoJNI(this.gpsInfo, index);
                break;
            case 5://乐联
                gpsInfo = LeLianGPSInfoJNI(this.gpsInfo, index);
                break;
            default:
                // For any other result the method returns without calling the callback, so a
                // FutureCallback's future stays incomplete.
                return;
        }
        ((FutureCallback) callback).deliver(gpsInfo);
    }

    /**
     * Detects the GPS format of the video and returns its GPS point count.
     */
    public int videoInfo(String filePath) {
        // A new TrajectoryData on each call, so the format and count of an earlier file do not
        // carry over.
        videoInfo = new TrajectoryData();
        int gpsCount = 0;
        // The first probe to return a positive count wins, in the order Hi, Mstar, Nova, Jl,
        // LianTe, LeLian. The winning probe is then called again to take the count. Example: Hi
        // returns 0 and Mstar returns 120, so format becomes 3 and gpsCount 120, with
        // MstarGPSInitialize run twice.
        if (HiFilePath(filePath) > 0) {
            videoInfo.format = 1;
            gpsCount = HiFilePath(filePath);
        } else if (MstarFilePath(filePath) > 0) {
            videoInfo.format = 3;
            gpsCount = MstarFilePath(filePath);
        } else if (NovaFilePath(filePath) > 0) {
            videoInfo.format = 2;
            gpsCount = NovaFilePath(filePath);
        } else if (JlFilePath(filePath) > 0 || JlFilePath(filePath) > 0) {
            videoInfo.format = 4;
            gpsCount = JlFilePath(filePath);
        } else if (LianTeFilePath(filePath) > 0) {//联特
            videoInfo.format = 5;
            gpsCount = LianTeFilePath(filePath);
        } else if (LeLianFilePath(filePath) > 0) {//乐联
            videoInfo.format = 6;
            gpsCount = LeLianFilePath(filePath);
        } else {// no supported GPS format
            // No probe matched, so the format is 7 and the count stays 0, and GpsUtils reads no
            // points.
            videoInfo.format = 7;
        }

        videoInfo.gpsCount = gpsCount;
        return videoInfo.gpsCount;
    }

    private LDGPSInvoke() {
    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile LDGPSInvoke instance;

    public static LDGPSInvoke getInstance() {
        if (null == instance) {
            synchronized (LDGPSInvoke.class) {
                if (null == instance) {
                    instance = new LDGPSInvoke();
                }
            }
        }
        return instance;
    }

    /**
     * 获取VideoInfo信息
     *
     * @return HiGPSInitialize
     */
    public int HiFilePath(String filepath) {

        // Resets the shared gpsInfo before native initialization, so the reader is later handed a
        // new object rather than one filled for an earlier file.
        gpsInfo = new GPSInfo();

        return HiGPSInitialize(filepath);
    }

    /**
     * @return 获取视频基本信息
     */
    public native int HiGPSInitialize(String filepath);
    /**
     * @return 获取GpsInfo信息
     */
    public native GPSInfo HiGPSInfoJNI(GPSInfo gpsInfoSea, int index);
    /**
     * Unlike GpsInfoinvoke, this always uses the Hi reader whatever format was detected. The
     * callback must be a FutureCallback.
     */
    public void HiGPSInfoinvoke(int index, GpsInfoCallback callback) {
        GPSInfo gpsInfo = HiGPSInfoJNI(this.gpsInfo, index);
        ((FutureCallback) callback).deliver(gpsInfo);
    }


    /**
     * 获取VideoInfo信息
     *
     * @return NovaGPSInitialize
     */
    public int NovaFilePath(String filepath) {

        gpsInfo = new GPSInfo();
        return NovaGPSInitialize(filepath);
    }

    /**
     * @return 获取视频基本信息
     */
    public native int NovaGPSInitialize(String filepath);

    /**
     * @return 获取GpsInfo信息
     */
    public native GPSInfo NovaGPSInfoJNI(GPSInfo gpsInfoNova, int index);

    public void NovaGPSInfoinvoke(int index, GpsInfoCallback callback) {
        GPSInfo gpsInfo = NovaGPSInfoJNI(this.gpsInfo, index);
        ((FutureCallback) callback).deliver(gpsInfo);

    }

    /**
     * 获取VideoInfo信息
     *
     * @return MstarGPSInitialize
     */
    public int MstarFilePath(String filepath) {

        gpsInfo = new GPSInfo();
        return MstarGPSInitialize(filepath);
    }

    /**
     * @return 获取视频基本信息
     */
    public native int MstarGPSInitialize(String filepath);

    /**
     * @return 获取GpsInfo信息
     */
    public native GPSInfo MstarGPSInfoJNI(GPSInfo getLongitudedirection, int index);

    public void MstarGPSInfoinvoke(int index, GpsInfoCallback callback) {
        GPSInfo gpsInfo = MstarGPSInfoJNI(this.gpsInfo, index);
        ((FutureCallback) callback).deliver(gpsInfo);

    }

    /**
     * 获取VideoInfo信息
     *
     * @return JlGPSInitialize
     */
    public int JlFilePath(String filepath) {

        gpsInfo = new GPSInfo();
        return JlGPSInitialize(filepath);
    }

    /**
     * @return 获取视频基本信息
     */
    public native int JlGPSInitialize(String filepath);

    /**
     * @return 获取GpsInfo信息
     */
    public native GPSInfo JlGPSInfoJNI(GPSInfo gpsInfo, int index);

    public void JlGPSInfoinvoke(int index, GpsInfoCallback callback) {
        GPSInfo gpsInfo = JlGPSInfoJNI(this.gpsInfo, index);
        ((FutureCallback) callback).deliver(gpsInfo);

    }

    /******************************************联特**********************************************/


    /**
     * 获取VideoInfo信息
     *
     * @return LianTeGPSInitialize
     */
    public int LianTeFilePath(String filepath) {
        gpsInfo = new GPSInfo();
        return LianTeGPSInitialize(filepath);
    }

    /**
     * @return 获取视频基本信息
     */
    public native int LianTeGPSInitialize(String filepath);

    /**
     * @return 获取GpsInfo信息
     */
    public native GPSInfo LianTeGPSInfoJNI(GPSInfo getLongitudedirection, int index);

    public void LianTeGPSInfoinvoke(int index, LDGPSInvoke.GpsInfoCallback callback) {
        GPSInfo gpsInfo = LianTeGPSInfoJNI(this.gpsInfo, index);
        ((FutureCallback) callback).deliver(gpsInfo);

    }



    /******************************************乐联**********************************************/


    public int LeLianFilePath(String filepath) {

        gpsInfo = new GPSInfo();

        return LeLianGPSInitialize(filepath);
    }

    /**
     * @return 获取视频基本信息
     */
    public native int LeLianGPSInitialize(String filepath);

    /**
     * @return 获取GpsInfo信息
     */
    public native GPSInfo LeLianGPSInfoJNI(GPSInfo gpsInfoLeLian, int index);

    public void LeLianGPSInfoinvoke(int index, LDGPSInvoke.GpsInfoCallback callback) {
        GPSInfo gpsInfo = LeLianGPSInfoJNI(this.gpsInfo, index);
        ((FutureCallback) callback).deliver(gpsInfo);

    }

    /**
     * 乐联文件格式兼容其它文件格式
     * line 是否使用原始的gps数据帧数量标识 1->使用原始方式 0->使用系统计算的结果
     */
    public native void LeLianSetNeedCompatible(int line);

    /**
     * 打印日志---需要的时候开启
     */
    public native void setDebug(boolean need);

    /**
     * Empty marker type. Delivery goes through FutureCallback.deliver, which is why every caller
     * here casts the callback.
     */
    public interface GpsInfoCallback {

    }
}
