/*
 * Tracks the recording state of a camera and posts changes on the default EventBus. started and
 * stoped change state and post DEVICE_RECORD_STATUS_CHANGE only on a real transition, so repeated
 * calls post nothing. getTimes derives elapsed time from startTime while recording, and
 * getShowTime formats that value.
 */
package com.dalterex.app.core.modules.camera.model;

import org.greenrobot.eventbus.EventBus;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;

import app.util2.TimeUtils;


public class RecordInfo {

    public boolean isStarted;       // 是否已经开始录像了
    public long times;     // 当前录像时长ms
    public long startTime;   // 开始时间ms
    public boolean isOperating;     // opt 用于手动开启或者结束

    public boolean isSensorRecOn; // 是否是重力感应
    public int uiHistoryStatus = REC_UI_HISTORY_STATUS_INIT;      // 记录当前的UI状态
    public boolean previewResumeRecord;                       // 是否需要在预览的时候每次Resume恢复录像
    public static final int REC_OFF = 0;
    public static final int REC_UI_HISTORY_STATUS_INIT = -1;
    public static final int REC_ON = 1;

    public RecordInfo() {
        isStarted = false;
        times = 0;
        startTime = 0;
        isOperating = false;
        isSensorRecOn = false;
        uiHistoryStatus = REC_UI_HISTORY_STATUS_INIT;
        previewResumeRecord = false;
    }

    /**
     * While recording, elapsed time is recomputed from the wall clock and cached; after stoped the
     * frozen value is returned, e.g. stopping 90 s after start leaves 90000 ms. A startTime of 0
     * skips the refresh.
     */
    public long getTimes() {
        if (isStarted && startTime > 0) {
            times = System.currentTimeMillis() - startTime;
        }
        return times;
    }

    /**
     * 开始录像时调用
     */
    public void started() {
        if (!isStarted) {
            // 设置状态和开始时间
            isStarted = true;
            times = 0;
            startTime = System.currentTimeMillis();
            // 发送状态
            EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_RECORD_STATUS_CHANGE, true));
        }
    }

    /**
     * 结束录像时调用
     */
    public void stoped() {
        if (isStarted) {
            isStarted = false;
            // The final duration is frozen before startTime is cleared, because getTimes stops
            // recomputing once isStarted is false.
            times = System.currentTimeMillis() - startTime;
            startTime = 0;
            isSensorRecOn = false;
            EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_RECORD_STATUS_CHANGE, false));
        }
    }

    // 按已录时长(秒)开始计时
    public void started(long sensorDuration) {
        if (!isStarted) {
            isStarted = true;
            // startTime is back-dated so getTimes continues from the seconds already recorded:
            // sensorDuration 30 gives times 30000 and startTime 30000 ms before now.
            times = sensorDuration * 1000;
            startTime = System.currentTimeMillis() - times;
            EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_RECORD_STATUS_CHANGE, true));
        }
    }

    public String getShowTime() {
        return TimeUtils.formatElapsedDays(getTimes());
    }

    // 如果是操作中，则忽略此次操作。
    public boolean isIgnoreWhenOperating(Device device) {
        // Requests are ignored only while isOperating is set, and then for every device except one
        // whose devType is 4; a null device is ignored too.
        if (isOperating) {
            if (device == null || device.devType != 4) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "RecordInfo{" +
                "isStarted=" + isStarted +
                ", isSensorRecOn=" + isSensorRecOn +
                ", uiHistoryStatus=" + uiHistoryStatus +
                '}';
    }
}
