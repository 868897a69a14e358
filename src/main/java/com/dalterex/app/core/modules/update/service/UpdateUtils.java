/*
 * Holds device checks for update code: DB-1 units whose version isLower ranks below "DB-1 V1.46",
 * blank versions included, and devices whose sp is APICAL, case ignored.
 */
package com.dalterex.app.core.modules.update.service;

import com.dalterex.app.core.modules.camera.model.Device;

import app.share.StringUtils;

public class UpdateUtils {
    public static boolean isDb1OldVersion(Device d) {
        return !StringUtils.isBlank(d.getModel()) && d.getModel().equals("DB-1") && UpdateService.isLower(d.getVersion(), "DB-1 V1.46");
    }

    public static boolean isUserRebootDevManual(Device d){
        boolean ret = false;
        if (d != null) {
            ret = "APICAL".equalsIgnoreCase(d.sp);
        }
        return ret;
    }
}
