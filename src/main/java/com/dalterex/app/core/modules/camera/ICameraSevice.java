package com.dalterex.app.core.modules.camera;

import com.dalterex.app.core.modules.camera.model.Device;

import java.util.List;

/**
 * Device lifecycle operations: discovery, connect, disconnect, listing and deletion.
 */
public interface ICameraSevice {
    /**
     * 本地发现设备
     * @param device
     */
    public Device deviceDiscover(Device device);

    /**
     * 连接设备
     *
     * @param dev
     */
    public void deviceConnect(Device dev);

    /**
     * 断开设备
     * @param dev
     */
    public void deviceDisconnect(Device dev);

    /**
     * 系统检测到是否网络断开
     * @param networkIP
     * @return
     */
    public boolean isDeviceNetworkConnected(String networkIP);

    /**
     * 获取设备列表
     * @return
     */
    List<Device> getDeviceList();

    /**
     * 获取上次连接的设备
     *
     * @return
     */
    public Device getLastConnectedDev();

    /**
     * 删除设备
     * @param dev
     */
    public void deviceDelete(Device dev);

    /**
     * Overload without a device. Its scope relative to the per-device version below is defined by
     * the implementation.
     */
    public void setHearbeatEnable(boolean b);

    public void setHearbeatEnable(Device dev, boolean b);
}
