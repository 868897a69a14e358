/*
 * Holds a generic response: faultNo 0 marks success, data holds the raw reply text, and subclasses
 * add parsed forms such as JSON, XML or binary payloads.
 */
package com.dalterex.libs.transport.model;

import app.share.StringUtils;

import java.util.Map;

public class BaseRspMsg {

    public int faultNo = 0;

    public String data = "";

    public Map<String, String> extras;

    public String name;

    //用于存放用户想要保存在msg里的对象
    public Object attachment;

    /**
     * 预留对象 用于判断
     */
    public DeviceInfo2 device;


    public BaseRspMsg() {
    }

    public BaseRspMsg(int faultNo) {
        this.faultNo = faultNo;
    }

    /**
     * Requires both faultNo 0 and data that StringUtils.isEmpty rejects; any nonzero faultNo
     * yields false whatever data holds.
     */
    public Boolean hasValidData() {
        return !StringUtils.isEmpty(data) &&
                faultNo == 0;
    }


    /**
     * 返回值为0 才代表此次访问是正常的
     */
    public Boolean isSuccess() {
        return faultNo == 0;
    }

    @Override
    public String toString() {
        return "faultNo:" + faultNo +
                ",data:" + data;

    }
}
