/*
 * Converts between the camera Device model and a flat device record made of string fields. The
 * Device constructor copies identity fields and maps the numeric API type to a soc name. toDevice
 * reverses that: it parses a numeric soc, translates modelInfObj.type into a use type and wraps
 * the config JSON into extend info. shareList and config hold JSON text that is parsed only when
 * read.
 */
package com.dalterex.app.core.modules.msger.model;

import app.util.JsonUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.DevExtendInfo;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.netdev.model.DevCloud;
import com.dalterex.app.core.modules.netdev.model.DevConfig;
import com.dalterex.app.core.modules.netdev.model.DevShare;
import com.dalterex.app.core.modules.netdev.model.ModelInfObj;

import app.share.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备信息
 */
public class TerminalDevice {
    public String uuid;
    public String logoPath;
    public String logoPathBig;
    public String config;
    public String name;
    public String model;
    public String brand;
    public DevCloud devCloud;
    public String shareList;
    public String fwversion;
    public String soc;
    public String appModel;
    public String cm;
    public int partType;
    public ModelInfObj modelInfObj;

    public TerminalDevice() {

    }

    public TerminalDevice(Device device) {
        // Only in honourrobot mode with a model of exactly f730x; the blank check runs first, so a
        // null model never reaches equals.
        if (DalterexSDK.appMode == AppMode.honourrobot && !StringUtils.isBlank(device.model) && device.model.equals("f730x")) {
            this.model = "camera";
            this.brand = "default";
        } else {
            this.model = device.model;
            this.brand = device.brand;
        }
        this.name = device.deviceName;
        this.fwversion = device.version;
        this.uuid = device.devUuid;
        this.appModel = device.appModel;
        this.partType = device.partType;
        // cm is set to "1" only for a LORVIVAN / GK device whose API type is 3 or 10; otherwise it
        // stays null.
        if ("LORVIVAN".equalsIgnoreCase(device.sp) && "GK".equalsIgnoreCase(device.soc)) {
            if (device.devApiType == 10 || device.devApiType == 3) {
                this.cm = "1";
            }
        }

        // 将设备接口类型映射为芯片方案名称
        if (device.devApiType == 1) {
            this.soc = "nvt";
        } else if (device.devApiType == 2) {
            this.soc = "mstar";
        } else if (device.devApiType == 3) {
            this.soc = "hisilicon";
        } else if (device.devApiType == 4) {
            this.soc = "jieli";
        } else if (device.devApiType == 5) {
            this.soc = "nello-hisilicon";
        } else if (device.devApiType == 10) {
            // Type 10 keeps the device's own soc when it is not blank, and toDevice maps it back
            // to 10 only when that soc is vvi.
            if (!StringUtils.isBlank(device.soc)) {
                this.soc = device.soc;
            } else {
                this.soc = "vvi";
            }
        } else if (device.devApiType == 6) {
            this.soc = "allwin";
        } else if (device.devApiType == 7) {
            this.soc = "tortenia";
        } else if (device.devApiType == 8) {
            this.soc = "icatch";
        } else if (device.devApiType == 9) {
            this.soc = "lorvivan";
        } else {
            // Unknown types are stored as decimal text, so 12 becomes "12", which toDevice parses
            // back into 12.
            this.soc = String.valueOf(device.devApiType);
        }
    }

    /**
     * 获取当前授权码列表
     */
    public List<DevShare> getShareList() {
        // A null shareList gives null rather than an empty list; otherwise the JSON text is parsed
        // into a list of DevShare.
        if (shareList != null) {
            return JsonUtils.parseJsonListWith(JsonUtils.createMapper(),
                shareList, ArrayList.class, DevShare.class);
        }
        return null;
    }

    /**
     * Copies back model, brand, name, version, uuid, appModel and soc; cm, partType, the logo
     * paths, devCloud and shareList are not carried over.
     */
    public Device toDevice() {
        Device device = new Device();
        device.model = this.model;
        device.brand = this.brand;
        device.deviceName = this.name;
        device.version = this.fwversion;
        device.devUuid = this.uuid;
        device.appModel = this.appModel;
        device.soc = this.soc;
        // Numeric soc text such as "12" sets devApiType to 12, and known names are then matched
        // case-insensitively. Any other text leaves devApiType as Device initialises it.
        if (StringUtils.isSignedNumber(device.soc)) {
            device.devApiType = Integer.parseInt(this.soc);
        }
        if ("nvt".equalsIgnoreCase(this.soc)) {
            device.devApiType = 1;
        } else if ("mstar".equalsIgnoreCase(this.soc)) {
            device.devApiType = 2;
        } else if ("hisilicon".equalsIgnoreCase(this.soc)) {
            device.devApiType = 3;
        } else if ("jieli".equalsIgnoreCase(this.soc)) {
            device.devApiType = 4;
        } else if ("nello-hisilicon".equalsIgnoreCase(this.soc)) {
            device.devApiType = 5;
        } else if ("allwin".equalsIgnoreCase(this.soc)) {
            device.devApiType = 6;
        } else if ("tortenia".equalsIgnoreCase(this.soc)) {
            device.devApiType = 7;
        } else if ("icatch".equalsIgnoreCase(this.soc)) {
            device.devApiType = 8;
        } else if ("lorvivan".equalsIgnoreCase(this.soc)) {
            device.devApiType = 9;
        } else if ("vvi".equalsIgnoreCase(this.soc)) {
            device.devApiType = 10;
        }

        if (this.modelInfObj != null) {
            // Only type 1 (use type 0) and type 15 (use type 4) set a use type; every other type
            // leaves it unchanged.
            switch (this.modelInfObj.type) {
                case 1:
                    device.setUseType(0);
                    break;
                case 15:
                    device.setUseType(4);
                    break;
            }
        }

        if (this.config != null) {
            // The config JSON is parsed into DevConfig, wrapped in a new DevExtendInfo and
            // serialised back to JSON, so only the config part of the extend info is set.
            DevExtendInfo extendInfo = new DevExtendInfo();
            extendInfo.config = JsonUtils.parseJson(DevConfig.class, this.config);
            device.setExtendInfo(JsonUtils.toJson(extendInfo));
        }
        return device;
    }
}
