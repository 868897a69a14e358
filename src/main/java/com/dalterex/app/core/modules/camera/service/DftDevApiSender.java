package com.dalterex.app.core.modules.camera.service;

/**
 * 默认接口实现，具体接口字段逻辑可以根据具体设备再单独自定义
 */
public class DftDevApiSender extends AbsDevApiSender {
}
