/*
 * Holds a voltage reading and its level status; statusFromStr maps "H" to HIGH_STATUS, "L" to
 * LOW_STATUS and anything else to NORMAL_STATUS.
 */
package com.dalterex.app.core.modules.camera.model;

public class VoltInfo {
    public static final int HIGH_STATUS =1;
    public static final int LOW_STATUS = 2;
    public static final int NORMAL_STATUS = 0;
    public int status; // 电平的状态
    public float value; // 电压值
    public boolean isValid=true;
    public VoltInfo() {
        status = NORMAL_STATUS;
    }

    /**
     * A null argument throws NullPointerException from the String switch.
     */
    public int statusFromStr(String v){
        switch (v){
            case "H":return HIGH_STATUS;
            case "L":return LOW_STATUS;
            default:return NORMAL_STATUS;
        }
    }
}
