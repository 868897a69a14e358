/*
 * Gives blocking and future-based access to the LDGPSInvoke singleton. init probes a video file
 * and stores its point count, and points are then fetched by index.
 */
package cn.com.privemex.gps;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

public class GpsUtils {
    final static public String TAG = "GpsUtils";
    /**
     * -1 means init has not run. In that case the getters only log, and the list loop runs zero
     * times and returns an empty list.
     */
    private int gpsNum = -1;

    public GpsUtils() {
    }
    private void logError() {
        if (gpsNum == -1) Log.e(TAG, "Please initialize it first");
    }
    public int getGpsNum() {
        logError();
        return gpsNum;
    }


    /**
     * 获取VideoGpsInfo
     */
    public CompletableFuture<GPSInfo> getVideoGpsInfo(int index) {
        logError();
        CompletableFuture<GPSInfo> future = new CompletableFuture<>();
        LDGPSInvoke.getInstance().GpsInfoinvoke(index, new FutureCallback(future));
        return future;

    }


    /**
     * 获取VideoGps列表
     */
    public List<GPSInfo> getVideoGpsInfoList() {
        logError();
        List<GPSInfo> gpsInfoList = new ArrayList<>();
        try {
            // Waits on each future in turn. An interrupt or execution failure stops the loop, and
            // the points gathered so far are returned.
            for (int i = 0; i < gpsNum; i++) {
                gpsInfoList.add(getVideoGpsInfo(i).get());
            }
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return gpsInfoList;
    }

    /**
     * 初始化
     */
    public void init(String videoPath) {
        gpsNum = LDGPSInvoke.getInstance().videoInfo(videoPath);
    }
}
