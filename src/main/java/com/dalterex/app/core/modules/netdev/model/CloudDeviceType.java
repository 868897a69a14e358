/*
 * Runtime-retained annotation type whose int constants identify the cloud device kinds used by the
 * cloud fields.
 */
package com.dalterex.app.core.modules.netdev.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 云设备类型
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface CloudDeviceType {
    int DASH_CAM = 1;
    int CHARGING_ADAPTER = 15;
}
