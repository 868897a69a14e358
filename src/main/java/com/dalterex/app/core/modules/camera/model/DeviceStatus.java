/*
 * Keeps a device's live state: work mode and state strings, battery readings, TF and eMMC states,
 * GPS codes and factory-test results, all set from outside except the constructor's initial work
 * state. getBatteryStatus derives the level on read: it checks battery support through the
 * ServiceLocator, then prefers the capacity band over the stored status unless the device reports
 * charging. The storage predicates combine sdcardState, emmcState and hasNeedFormatAlterMessage,
 * and isTFUnPlugin also depends on the device type.
 */
package com.dalterex.app.core.modules.camera.model;

import android.util.Pair;

import locator.ServiceLocator;

import java.util.List;

import org.json.JSONObject;

public class DeviceStatus{

    public static final String WORK_STATE_IDLE = "WORK_STATE_IDLE";
    public static final String STATEMNG_STOP = "STATEMNG_STOP";
    public static final String STATEMNG_START = "STATEMNG_START";
    public static final String STATEMNG_EMR_BEGIN = "STATEMNG_EMR_BEGIN";
    public static final String PLAYBACK = "PLAYBACK";
    public static final String USB_STORAGE = "USB_STORAGE";
    public static final String NORM_REC = "NORM_REC";
    public static final String UVC = "UVC";

    public static final int BATTERY_FULL = 0;
    public static final int BATTERY_EXHAUSTED = 4;
    public static final int BATTERY_LOW = 2;
    public static final int BATTERY_EMPTY = 3;
    public static final int BATTERY_MED = 1;
    public static final int BATTERY_HIGH = 8;
    public static final int BATTERY_CHARGE = 5;

    public final static int SDCARD_INIT_OK = 0;
    public final static int SDCARD_NEED_FORMAT = 1;
    public final static int SDCARD_UNPLUGIN = 2;
    public final static int SDCARD_DAMAGE_NEEDFORMATE = 3;
    public final static int SDCARD_PLUGIN_MOUNTED_OK = 4;
    public final static int SDCARD_FORMATED_MOUNT_OK = 5;
    public final static int SDCARD_FORMATED_MOUNT_FAILED = 6;
    public final static int SDCARD_FORMATE_FAILED = 7;
    public final static int SDCARD_PLUGIN_MOUNT_FAILED = 8;
    public final static int SDCARD_EXPIRED_NEED_FORMAT = 9;
    public final static int SDCARD_EXP_LOCKED = 10;
    public final static int SDCARD_SLOW = 11;
    public final static int SDCARD_EXP_NEED_FORMAT = 12;
    public final static int SDCARD_FORMATING = 13;
    public final static int SDCARD_FULL_NO_REC = 14;

    public final static int SDCARD_UNKNOW_ERROR = 99;

    public String workMode;
    public String workState;
    public boolean isConnected = false;
    /**
     * Raw status as last set; getBatteryStatusForUpdate and isBatteryDev read it directly, while
     * getBatteryStatus maps it through the capacity.
     */
    private int batteryStatus = -1;
    public int batteryCapactiy = -1;
    /**
     * Starts at SDCARD_INIT_OK, so isStorageOk and isTFCanWork are true before any state arrives,
     * while emmcState starts as unplugged.
     */
    public int sdcardState = SDCARD_INIT_OK;
    public int emmcState = SDCARD_UNPLUGIN;
    public boolean hasNeedFormatAlterMessage = false;
    public String updateSourceUrl = "";
    public int gpsStatus = -99;
    public int gpsDataStatus = -98;
    public List<Pair<String,JSONObject>> factoryTestResult;
    private Device device;
    public boolean isCanDeleteFile = true;

    public String[] gpsSignalArray;

    public boolean hasTireInfo = false;
    public boolean hasLongConnectRecDurationInfo = false;

    public DeviceStatus(Device dev){
        this.device = dev;
        // useType 0 starts idle and 1 starts stopped; any other value leaves workState null. dev
        // is dereferenced here, so it must not be null.
        switch (device.useType) {
            case 0:
                this.workState = WORK_STATE_IDLE;
                break;
            case 1:
                workState = STATEMNG_STOP;
                break;
        }
    }

    public int getBatteryStatus() {
        int batteryLevel = batteryStatus;
        if(!ServiceLocator.getInstance().services.deviceAbility.isBatterySupported(this.device)) return -1;
        // A charging status is returned unchanged; otherwise a capacity set through
        // setBatteryCapactiy wins, e.g. capacity 50 gives BATTERY_MED even if the stored status
        // says low.
        if(batteryStatus != BATTERY_CHARGE && batteryCapactiy != -1){
            batteryLevel = getBatteryStatusByCapacity(batteryCapactiy);
        }
        return batteryLevel;
    }

    public void setBatteryStatus(int batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public int getBatteryStatusByCapacity(int capacity){
        int re = this.batteryStatus;
        // Bands: 95-100 full, 70-94 high, 20-69 medium (two bands map to the same value), 5-19
        // low, 1-4 empty. 0, negatives and values above 100 return the stored status, and no
        // capacity is ever mapped to BATTERY_EXHAUSTED.
        if (capacity <= 100 && capacity >= 95) {
            re = BATTERY_FULL;
        }else if (capacity < 95 && capacity >= 70) {
            re = BATTERY_HIGH;
        }else if (capacity < 70 && capacity >= 35) {
            re = BATTERY_MED;
        }else if (capacity < 35 && capacity >= 20) {
            re = BATTERY_MED;
        }else if (capacity < 20 && capacity >= 5) {
            re = BATTERY_LOW;
        }else if(capacity < 5 && capacity > 0){
            re = BATTERY_EMPTY;
        }
        return re;
    }

    public int getBatteryStatusForUpdate() {
        return batteryStatus;
    }

    public boolean setBatteryCapactiy(int batteryCapacity){
        // Accepts only 1 to 100; 0 or out-of-range values return false and keep the previous
        // capacity, so batteryCapactiy stays -1 until a valid value arrives.
        if(batteryCapacity <= 100 && batteryCapacity > 0) {
            this.batteryCapactiy = batteryCapacity;
            return true;
        }else{
            return false;
        }
    }

    public boolean isStorageCanWork(){
        // Either store being ready is enough, as is a TF card that is slow, expired or flagged for
        // format.
        return isStorageOk() || isTFSlowNeedFormat();
    }

    public boolean isTFCanWork() {
        return sdcardState == SDCARD_INIT_OK || isTFSlowNeedFormat();
    }

    public boolean isTFSlowNeedFormat(){
        // Covers SDCARD_SLOW and SDCARD_EXPIRED_NEED_FORMAT but not SDCARD_EXP_NEED_FORMAT, which
        // isTFExpNeedFormat checks on its own.
        return sdcardState == SDCARD_SLOW || sdcardState == SDCARD_EXPIRED_NEED_FORMAT || hasNeedFormatAlterMessage;
    }

    public boolean isTFUnPlugin(){
        // An unplugged TF state counts only for device types 7, 10 and 4; for other types this is
        // false whatever sdcardState holds.
        return (sdcardState == SDCARD_UNPLUGIN && (device.devType == 7 || device.devType == 10 || device.devType == 4));
    }

    public boolean isStorageOk() {
        return sdcardState == SDCARD_INIT_OK || emmcState == SDCARD_INIT_OK;
    }

    public boolean isBatteryDev() {
        // Both fields start at -1, so a device counts as battery-powered only after a status or
        // capacity of 0 or more has been set.
        return batteryStatus >= 0 || batteryCapactiy >= 0;
    }

    public boolean isTFCardFullNoRec(){
        return sdcardState == SDCARD_FULL_NO_REC;
    }

    public boolean isTFExpNeedFormat(){
        return sdcardState == SDCARD_EXP_NEED_FORMAT;
    }
}
