/*
 * Holds one tire's pressure and temperature readings with their units and a front or rear flag;
 * statusFromStr maps "H" and "L" codes to the high and low constants.
 */
package com.dalterex.app.core.modules.camera.model;

public class TiredInfo {

    public static final int HIGH_STATUS =1;
    public static final int LOW_STATUS = 2;
    public static final int NORMAL_STATUS = 0;

    public int tireStatus; // 轮胎的状态
    public int tempStatus; // 温度状态
    public float temperature; // 轮胎温度
    public String tiredStr;
    public String tempUnit; // 温度单位
    public String tireUnit; // 胎压单位
    public boolean isFront;
    public boolean isValid=true;

    public TiredInfo() {
        tireStatus = NORMAL_STATUS;
        tempStatus = NORMAL_STATUS;

    }

    /**
     * Any other string maps to NORMAL_STATUS; a null argument throws NullPointerException from the
     * String switch.
     */
    public int statusFromStr(String v){
        switch (v){
            case "H":return HIGH_STATUS;
            case "L":return LOW_STATUS;
            default:return NORMAL_STATUS;
        }
    }
}
