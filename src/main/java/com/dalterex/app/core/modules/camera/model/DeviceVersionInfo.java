/*
 * Public-field holder for one version entry, including its upgrade URL path and version number.
 */
package com.dalterex.app.core.modules.camera.model;

public class DeviceVersionInfo {
    public String Index;
    public String Name; // 版本的简称
    public String Model;
    public String Path; // 版本升级url路径
    public String Version; // 版本号

}
