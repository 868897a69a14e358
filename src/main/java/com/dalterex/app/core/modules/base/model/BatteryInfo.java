/*
 * Snapshot of battery level, scale and status as reported by BatteryManager, with a derived
 * percentage and a low-battery rule. equals and hashCode cover all three fields, so two snapshots
 * are equal only when none of them differ.
 */
package com.dalterex.app.core.modules.base.model;

import android.os.BatteryManager;

public class BatteryInfo {
    /**
     * 电池剩余电量
     */
    public int level;
    /**
     * 电池总电量
     */
    public int scale;
    /**
     * {@link BatteryManager#BATTERY_STATUS_UNKNOWN} == 1
     * {@link BatteryManager#BATTERY_STATUS_CHARGING} == 2 ; -> TIPS:充电中
     * {@link BatteryManager#BATTERY_STATUS_DISCHARGING} == 3
     * {@link BatteryManager#BATTERY_STATUS_NOT_CHARGING} == 4
     * {@link BatteryManager#BATTERY_STATUS_FULL} == 5;-> TIPS:充电已完成
     */
    public int status = BatteryManager.BATTERY_STATUS_UNKNOWN;

    public BatteryInfo() {
    }

    public BatteryInfo(int level, int scale, int status) {
        this.level = level;
        this.scale = scale;
        this.status = status;
    }

    /**
     * Integer percentage, truncated: level 37 of scale 50 gives 3700 / 50 = 74. A zero scale, as
     * left by the no-arg constructor, returns 0 instead of dividing by zero.
     */
    public int getPercent(){
        if(scale == 0){
            return 0;
        }
        return (level * 100)/scale;
    }

    public boolean isCharging() {
        return status == BatteryManager.BATTERY_STATUS_CHARGING;
    }

    /**
     * Charging at 10% or more is never low; otherwise 15% or less is low. So 12% while charging
     * gives false, 12% discharging gives true, and 8% while charging gives true because it falls
     * through to the 15% test.
     */
    public boolean isBatteryLow() {
        if (isCharging() && getPercent() >= 10) {
            return false;
        }
        return getPercent() <= 15;
    }

    @Override
    public String toString() {
        return "BatteryInfo [level=" + level + ", scale=" + scale + ", status=" + status + "]";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj){
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        BatteryInfo that = (BatteryInfo) obj;
        if (level != that.level){
            return false;
        }
        if (scale != that.scale){
            return false;
        }
        return status == that.status;

    }

    @Override
    public int hashCode() {
        int result = level;
        result = 31 * result + scale;
        result = 31 * result + status;
        return result;
    }
}
