/*
 * Models a cloud-registered camera: identity, binding to a user, SIM and SDK details, reported
 * status and logo image paths. The status checks read the status code and userid, while the
 * binding and sharing checks ask the SDK's AccountService and NetdevService modules for the
 * current user and share records. The logo path helpers prefer bigDevLogoPath over devLogoPath and
 * map it to a file under StorageMgr.APP_SKIN_RES_PATH, cached in localPath, so makeLocalPath or
 * isLocalExist must run before makeCurPath can pick the local copy. The rest are plain getters and
 * setters.
 */
package com.dalterex.app.core.modules.camera.model;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.netdev.service.NetdevService;

import app.camera.capability.OemUtils;

import app.util.FileUtils2;
import app.share.StringUtils;

import java.io.File;

public class DeviceCloud {
    /**
     * Values of status; isOnline treats WORKING and PARKING as online, and SHUTDOWN and STANDBY as
     * offline.
     */
    public static final int STATUS_SHUTDOWN = 0;
    public static final int STATUS_4G_WORKING = 1;//4G已接入，上报数据
    public static final int STATUS_4G_PARKING = 2;//4G接入时间过长或会话断开
    public static final int STATUS_4G_STANDBY = 3;//已上报【待机】状态，待命中

    /**
     * 全局唯一UUID
     */
    public String uuid;
    public String model;
    public String brand;

    /**
     * 默认相机图片
     */
    public String devLogoPath;
    /**
     * 拍摄照片作为相机图片
     */
    public String bigDevLogoPath;

    /**
     * 绑定用户id
     */
    public long userid;

    public String certid;
    public long bindtime;

    public String iccid;
    public String imei;
    public String sdkver;

    public int status;//设备状态 0：关机/断电  1：4G设备已连接并正常工作 2：4G设备异常退出, 未做断电处理

    public long activateTime;
    public long lastStatusTime;

    /**
     * 定位信息
     */
    public String gpslast;

    public String basestatus;//设备基本状态 json

    /**
     * 扩展字段
     */
    public String extend;

    /**
     * 主键
     */
    public Long id;

   /**
    * certsk, host and token are set by neither constructor and stay null until assigned directly.
    */
   public String certsk;//设备绑定证书

    public String host;

    public String token;

    /**
     * 本地文件路径
     */
    public String localPath;

    /**
     * The text fields read by the display and path helpers start as empty strings rather than
     * null; every other field keeps its Java default, so userid is 0 and the device reads as
     * unbound.
     */
    public DeviceCloud() {
        super();

        this.uuid = "";
        this.model = "";
        this.brand = "";

        this.devLogoPath = "";
        this.bigDevLogoPath = "";
    }

    /**
     * Fills every persisted field in one call; localPath, certsk, host and token are not
     * parameters and remain null.
     */
    public DeviceCloud(Long id, String uuid, String model, String brand, String devLogoPath,
                       String bigDevLogoPath, String certid, long userid, long bindtime, String iccid,
                       String imei, String sdkver, int status, long activateTime, long lastStatusTime,
                       String gpslast, String basestatus, String extend) {
        super();

        this.id = id;
        this.uuid = uuid;

        this.model = model;
        this.brand = brand;
        this.devLogoPath = devLogoPath;
        this.bigDevLogoPath = bigDevLogoPath;

        this.certid = certid;

        this.userid = userid;
        this.bindtime = bindtime;

        this.iccid = iccid;
        this.imei = imei;
        this.sdkver = sdkver;
        this.status = status;

        this.activateTime = activateTime;
        this.lastStatusTime = lastStatusTime;

        this.gpslast = gpslast;
        this.basestatus = basestatus;

        this.extend = extend;
    }

    /**
     * 是否有绑定用户
     */
    public boolean isBinded(){
        // Any positive userid means bound; 0 (the default) or a negative value means no owner.
        return  userid > 0;
    }

    /**
     * 是否由我绑定
     */
    public boolean isBindMyslef() {
        boolean isMyDev = false;

        // Compares the owner id with the logged-in user held by AccountService; with no logged-in
        // user, or with an unbound device, the result stays false.
        if(isBinded()) {
            User user = DalterexSDK.getModule(AccountService.class).user;
            if(user != null && user.userid == this.userid) {
                isMyDev = true;
            }
        }

        return isMyDev;
    }

    /**
     * 当前是否共享用户
     */
    public boolean isShareUser(){
        // isBinded is tested first, so for an unbound device NetdevService is never queried;
        // otherwise a non-null share record for this uuid means the device was shared with the
        // current user.
        return isBinded() && DalterexSDK.getModule(NetdevService.class).getShareWhithMe(uuid) != null;
    }

    /**
     * Two overloads: the primitive one boxes into the Long field, while the boxed one can also
     * store null.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean isOnline() {
        // Example: status 2 (parking) returns true, while status 3 (standby) and 0 (shutdown)
        // return false.
        return status == STATUS_4G_WORKING || status == STATUS_4G_PARKING;
    }

    /**
     * 是否网盘设备
     * 当前应用模式支持网盘设备，且imei、iccid、sdkver均不为空
     */
    public boolean isNetdev() {
        // Outside the Viidure and hfkeyr app modes, a device is never a network-disk device,
        // whatever its SIM fields hold.
        if (!OemUtils.isAppMode(AppMode.Viidure, AppMode.hfkeyr)) {
            return false;
        }

        // All three of imei, iccid and sdkver must be non-blank; a single blank value is enough to
        // return false.
        if(StringUtils.isBlank(imei) || StringUtils.isBlank(iccid) || StringUtils.isBlank(sdkver)){
            return false;
        }

        return true;
    }

    /**
     * 获取当前用这的路径，优先本地路径，不存在返回远程路径
     */
    public String makeCurPath() {
        // localPath is only read here, not rebuilt, so it reflects the last makeLocalPath or
        // isLocalExist call; if it is blank or the file is absent, the remote path is returned,
        // and that may itself be null.
        if(!StringUtils.isBlank(localPath)) {
            if(new File(localPath).exists()) {
                return localPath;
            }
        }

        return makeRemotePath();
    }

    /**
     * 构造本地路径
     */
    public String makeLocalPath() {
        // Uses the same preference order as makeRemotePath and appends the name
        // FileUtils2.getFileName extracts from the chosen path to APP_SKIN_RES_PATH; when both
        // paths are blank, localPath keeps its earlier value, which is returned unchanged.
        if(!StringUtils.isBlank(bigDevLogoPath)) {
            localPath = StorageMgr.APP_SKIN_RES_PATH + FileUtils2.getFileName(bigDevLogoPath);
        }else if(!StringUtils.isBlank(devLogoPath)) {
            localPath = StorageMgr.APP_SKIN_RES_PATH + FileUtils2.getFileName(devLogoPath);
        }

        return localPath;
    }

    /**
     * 构造网络路径
     */
    public String makeRemotePath() {
        // The bigger photo logo wins over the default logo; null comes back when both are blank.
        if(!StringUtils.isBlank(bigDevLogoPath)) {
            return bigDevLogoPath;
        }else if(!StringUtils.isBlank(devLogoPath)) {
            return devLogoPath;
        }

        return null;
    }

    public File isLocalExist() {
        // Rebuilds localPath first so the check matches the current logo fields; as a side effect
        // this updates the localPath that later makeCurPath calls read.
        makeLocalPath();

        if (!StringUtils.isBlank(localPath)) {
            File file = new File(localPath);
            if (file.exists()) {
                return file;
            }
        }

        // Null for a blank path or for a file not present on disk.
        return null;
    }

    /**
     * Plain accessors and mutators for the persisted fields follow; none of them validate or
     * derive anything.
     */
    public long getActivateTime() {
        return activateTime;
    }

    public String getBasestatus() {
        return basestatus;
    }

    public String getBigDevLogoPath() {
        return bigDevLogoPath;
    }

    public long getBindtime() {
        return bindtime;
    }

    public String getBrand() {
        return brand;
    }

    public String getCertid() {
        return certid;
    }

    public String getDevLogoPath() {
        return devLogoPath;
    }

    public String getExtend() {
        return extend;
    }

    public String getGpslast() {
        return gpslast;
    }

    public String getIccid() {
        return iccid;
    }

    public Long getId() {
        return id;
    }

    public String getImei() {
        return imei;
    }

    public long getLastStatusTime() {
        return lastStatusTime;
    }

    public String getModel() {
        return model;
    }

    public String getSdkver() {
        return sdkver;
    }

    public int getStatus() {
        return status;
    }

    public long getUserid() {
        return userid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setActivateTime(long activateTime) {
        this.activateTime = activateTime;
    }

    public void setBasestatus(String basestatus) {
        this.basestatus = basestatus;
    }

    public void setBigDevLogoPath(String bigDevLogoPath) {
        this.bigDevLogoPath = bigDevLogoPath;
    }

    public void setBindtime(long bindtime) {
        this.bindtime = bindtime;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCertid(String certid) {
        this.certid = certid;
    }

    public void setDevLogoPath(String devLogoPath) {
        this.devLogoPath = devLogoPath;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setGpslast(String gpslast) {
        this.gpslast = gpslast;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setLastStatusTime(long lastStatusTime) {
        this.lastStatusTime = lastStatusTime;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSdkver(String sdkver) {
        this.sdkver = sdkver;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
