/*
 * Two message codes, 1 and 21, both in group 1, with public mutable fields and no lookup method.
 */
package com.dalterex.app.core.custom.impl.soc.goplus.model;

public enum GoPlusMailMsg {


    SD_UNPLUGIN(1, 1),
    SENSOR_REC_STOPPED(21, 1),

    ;


    public int code;
    public int group;
    GoPlusMailMsg(int code, int group) {
        this.code = code;
        this.group = group;
    }
}
