package com.dalterex.app.core.modules.edog.model;

/**
 * Settings to write to the e-dog; a field left null keeps the device's value.
 */
public class SADBtDeviceRequest {
    public Integer volume;
    public Integer light;
    public Integer speedCompensation;
    public Integer voiceMode;
    public Integer maxSpeedLimit;
}
