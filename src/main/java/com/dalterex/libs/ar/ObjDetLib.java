/*
 * Runs a native detector over raw image frames, filling a reusable array of vehicle records and
 * one lane-line record that callers read from public fields. Calls must go in this order:
 * loadArModel once, then startDet, then detectImg for each frame, then stopDet; detectImg returns
 * false unless started. Result objects are cleared before each frame, and lane-line validity is
 * held for one second after the last valid frame.
 */
package com.dalterex.libs.ar;

import androidx.annotation.Keep;

import app.util.FileLogger;

import com.dalterex.libs.ar.model.CarInfoData;
import com.dalterex.libs.ar.model.LaneLineData;

import ar.oblenex.AdasParser;

@Keep
public class ObjDetLib {
    private static final String TAG = "ObjDetLib";

    static {
        // The native library loads when the class initialises, before any native method here can
        // run.
        System.loadLibrary("cardet");
    }

    public CarInfoData[] carInfoArray = null;
    public LaneLineData laneLineData = new LaneLineData();
    public boolean isLoadModel = false;
    public volatile boolean isStartDet = false;

    private long frameCount = 0;

    private native boolean loadModel(String modelDir, int maxCount);
    private native boolean start(int width, int height, boolean isMirror, int channel_Id, boolean isPrintOneFrameDetTime);
    private native boolean stop();
    public native boolean allDet(byte[] bytesImage,int  width, int height, CarInfoData[] carInfoArray, LaneLineData laneLineData);

    public boolean detectImg(byte[] bytesImage, int width, int height) {
        if(!isStartDet) {
            FileLogger.error(TAG, "not start det.");
            return false;
        }

        if (carInfoArray == null) {
            // Ten records are created once and reused on every frame, so this length bounds how
            // many vehicle records one frame can hold.
            carInfoArray = new CarInfoData[10];
            for (int i = 0; i < 10; ++i) {
                carInfoArray[i] = new CarInfoData();
            }
        }

        if (laneLineData == null) {
            laneLineData = new LaneLineData();
        }

        for (CarInfoData data : carInfoArray) {
            data.clear();
        }
        laneLineData.clear();

        long time0 = System.currentTimeMillis();
        boolean isValid = allDet(bytesImage,width,height,carInfoArray,laneLineData);

        ++frameCount;
        long time1 = System.currentTimeMillis();

        if(laneLineData.isValid()) {
            laneLineData.lastValidTime = time1;
        } else {
            // keep the last lane lines valid for up to 1s after the last valid detection
            if(time1 - laneLineData.lastValidTime < 1000) {
                // Example: lastValidTime 5000 and a frame at 5600 give 600 < 1000, so the frame is
                // reported valid; at 6000 it is not. Before any valid frame lastValidTime is 0, so
                // the hold never applies.
                isValid = true;
                laneLineData.setValid(true);
            }
        }

        if(AdasParser.isDebugArDet) {
            long time2 = System.currentTimeMillis();
            FileLogger.verbose(TAG, "frame det done frame count:" + frameCount + ", is valid:" + isValid + ",cost:" + (time2 - time0));
        }
        return isValid;
    }

    public synchronized void loadArModel(final String dir, int maxCount) {
        if (!isLoadModel) {
            // Strips one trailing slash: "models/" becomes "models", but "models//" becomes
            // "models/".
            if (dir.endsWith("/")) {
                loadModel(dir.substring(0, dir.length() - 1), maxCount);
            } else {
                loadModel(dir, maxCount);
            }
            FileLogger.verbose(TAG, "load model, max det obj:" + maxCount);
            // Set whatever loadModel returns, so later calls never load again.
            isLoadModel = true;
        }
    }

    public void startDet(int width, int height, boolean isMirror) {
        FileLogger.verbose( TAG, "start det.");
        start(width, height, isMirror, 0, AdasParser.isDebugArDet);
        isStartDet = true;
        frameCount = 0;
    }

    public void stopDet() {
        // Cleared before the native stop so detectImg rejects frames from this point on.
        isStartDet = false;
        stop();
        FileLogger.verbose( TAG, "det stopped");
    }
}
