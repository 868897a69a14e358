/*
 * Describes one update entry, used both for the server's version reply and for stored rows. model
 * may have the form "brand@@model", which getRealModel and isSameBrand split apart. The desc and
 * warning getters pick text by the current locale and fall back to the default fields.
 * copyServerData moves server-side fields onto another instance and leaves its local id, path and
 * download state alone. The download folder depends on model and version.
 */
package com.dalterex.app.core.modules.update.model;

import app.util.FileUtils2;
import app.share.StringUtils;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;

import java.io.File;
import java.util.Locale;

/**
 * 版本信息
 */
public class Version {

    /**
     * Values used in suggest; a higher number means a more urgent update.
     */
    public static final int UPDATE_NORMAL = 0;
    public static final int UPDATE_SUGGEST = 5;
    public static final int UPDATE_FORCE = 10;  //必须先升级


    /**
     * Values stored in category; VersionDaoPlus.findVersionsByCategory queries by them.
     */
    public static final int CAT_FIRMWARE = 1;
    public static final int CAT_ANDROID = 2;
    public static final int CAT_IOS = 3;
    public static final int CAT_EDOG = 4;
    public static final int CAT_RADAR = 5;


    public Long id;

    public int category;

    public String model;

    public String  version;

    public String oldversion;  //最低可升版本

    /**
     * Defaults to 1 unless the server or a constructor sets it.
     */
    public int useType = 1;

    /**
     * 0.app更新到mobile，1.app更新显示外链，
     */
    public static final int  RESP_APP_MGR=0,RESP_OUT_LINK=1;
    public int resp = 0;   //接口返回，下载响应方式0.app更新到mobile，1.app更新显示外链，
    public int suggest = 0;    //0.普通，5.建议升级，10.强制升级

    public int installTime=0;    // 升级包安装时长秒
    public String desc;
    public String descEn;  //英文描述
    public String descTw;  //繁体描述
    public String descJp;  //日文描述
    public String warnDes; //升级提示语中英日文繁体
    public String warnDesEn;
    public String warnDesTw;
    public String warnDesJp;
    public String downloadPath;
    public String localPath;
    public String md5;
    public int size = 0;
    public String st;


    /**
     * Runtime download state only: neither the full constructor nor copyServerData sets these two
     * fields, so they start at DOWN_STATUS_WAIT and 0.
     */
    public int downStatus = DOWN_STATUS_WAIT;
    public long downedSize = 0;


    public Version() {

    }

    public Version(Long id, int category, String model, String version, String oldversion, int useType, int resp, int suggest, int installTime, String downloadPath, String localPath, String md5, int size, String desc, String descEn, String descTw, String descJp, String warnDes, String warnDesEn, String warnDesTw, String warnDesJp, String st) {
        this.id = id;
        this.category = category;
        this.model = model;
        this.version = version;
        this.oldversion = oldversion;
        this.useType = useType;
        this.resp = resp;
        this.suggest = suggest;
        this.installTime = installTime;
        this.downloadPath = downloadPath;
        this.localPath = localPath;
        this.md5 = md5;
        this.size = size;
        this.desc = desc;
        this.descEn = descEn;
        this.descTw = descTw;
        this.descJp = descJp;
        this.warnDes = warnDes;
        this.warnDesEn = warnDesEn;
        this.warnDesTw = warnDesTw;
        this.warnDesJp = warnDesJp;
        this.st = st;
    }

    /**
     * Copies from this object into sVersion, not the other way round. id, localPath, st,
     * downStatus and downedSize of the target are left unchanged.
     */
    public void copyServerData(Version sVersion) {
        sVersion.category = category;
        sVersion.model = model;
        sVersion.version = version;
        sVersion.oldversion = oldversion;
        sVersion.useType = useType;
        sVersion.resp = resp;
        sVersion.suggest = suggest;
        sVersion.downloadPath = downloadPath;
        sVersion.md5 = md5;
        sVersion.installTime = installTime;
        sVersion.size = size;
        sVersion.desc = desc;
        sVersion.descEn = descEn;
        sVersion.descTw = descTw;
        sVersion.descJp = descJp;
        sVersion.warnDes = warnDes;
        sVersion.warnDesEn = warnDesEn;
        sVersion.warnDesTw = warnDesTw;
        sVersion.warnDesJp = warnDesJp;
    }

    /**
     * Creates the folder on every call. For model "abc" and version "1.2" the result is
     * updateDir/abc_1.2/ with a trailing separator, so a file name can be appended directly.
     */
    public String getDownloadFolder() {
        String folder = DalterexSDK.baseStorage.getUpdateDir() + File.separator + model + "_" + version + File.separator;
        FileUtils2.createDirectory(folder);
        return folder;
    }

    /**
     * Takes the last name part of downloadPath and puts it inside getDownloadFolder().
     */
    public String getLocalPathByDownloadPath() {
        String name = FileUtils2.getFileName(downloadPath);
        return getDownloadFolder() + name;
    }

    public String getRealModel(){
        if (!StringUtils.isBlank(model)){
            String[] modelUm = model.split("@@");
            if (modelUm.length == 2){
               return modelUm[1];
            }
        }
        return "";
    }

    /**
     * English language or US country picks descEn, TW country picks descTw, and Japanese language
     * or JP country picks descJp, each only when that text is not blank. A blank match falls
     * through to the next test and finally to desc, and null becomes "".
     */
    public String getShowDesc() {
        String curDesc = desc;
        Locale locale=ConfigMgr.appInfo.curLocale;
        if (locale != null) {
            String lang = locale.getLanguage();
            String country = ConfigMgr.appInfo.curLocale.getCountry();
            if (("en".equalsIgnoreCase(lang) || "us".equalsIgnoreCase(country)) && !StringUtils.isBlank(descEn)) {
                curDesc = descEn;
            } else if ("tw".equalsIgnoreCase(country) && !StringUtils.isBlank(descTw)) {
                curDesc = descTw;
            } else if (("ja".equalsIgnoreCase(lang) || "jp".equalsIgnoreCase(country)) && !StringUtils.isBlank(descJp)) {
                curDesc = descJp;
            }
        }
        if (curDesc == null) {
            curDesc = "";
        }
        return curDesc;
    }

    /**
     * Unlike getShowDesc, only the country is tested. A matching country with a blank translation
     * keeps warnDes without trying the others, and a blank result is returned as "".
     */
    public String getShowUpgradeWarnDesc() {
        String curWarn = warnDes;
        Locale locale=ConfigMgr.appInfo.curLocale;
        if (locale != null) {
            String country = locale.getCountry();
            if ("us".equalsIgnoreCase(country)) {
                if (!StringUtils.isBlank(warnDesEn)) {
                    curWarn = warnDesEn;
                }
            } else if ("tw".equalsIgnoreCase(country)) {
                if (!StringUtils.isBlank(warnDesTw)) {
                    curWarn = warnDesTw;
                }
            } else if ("jp".equalsIgnoreCase(country)) {
                if (!StringUtils.isBlank(warnDesJp)) {
                    curWarn = warnDesJp;
                }
            }
        }
        if (StringUtils.isBlank(curWarn)) {
            curWarn = "";
        }
        return curWarn;
    }

    /**
     * True only when model splits into exactly two parts and the first equals brand, ignoring
     * case; a blank model or any other shape gives false.
     */
    public boolean isSameBrand(String brand) {
        if (!StringUtils.isBlank(model)) {
            String[] modelUm = model.split("@@");
            if (modelUm.length == 2) {
                if (modelUm[0].equalsIgnoreCase(brand)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Overloads setId(Long) for a primitive value; both assign the same field.
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * Converts seconds to milliseconds, so 90 gives 90000. Values above 2147483 seconds overflow
     * int.
     */
    public int computeInstallDuration() {
        return installTime * 1000;   //-毫秒
    }

    public int getCategory() {
        return category;
    }

    public String getDesc() {
        return desc;
    }

    public String getDescEn() {
        return descEn;
    }

    public String getDescJp() {
        return descJp;
    }

    public String getDescTw() {
        return descTw;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public Long getId() {
        return id;
    }

    public int getInstallTime() {
        return installTime;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getMd5() {
        return md5;
    }

    public String getModel() {
        return model;
    }

    public String getOldversion() {
        return oldversion;
    }

    public int getResp() {
        return resp;
    }

    public int getSize() {
        return size;
    }

    public String getSt() {
        return st;
    }

    public int getSuggest() {
        return suggest;
    }

    public int getUseType() {
        return useType;
    }

    public String getVersion() {
        return version;
    }

    public String getWarnDes() {
        return warnDes;
    }

    public String getWarnDesEn() {
        return warnDesEn;
    }

    public String getWarnDesJp() {
        return warnDesJp;
    }

    public String getWarnDesTw() {
        return warnDesTw;
    }

    /**
     * Checks only that localPath is not blank; it does not look at whether the file exists.
     */
    public boolean isDownloaded() {
        return !StringUtils.isBlank(localPath);
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDescEn(String descEn) {
        this.descEn = descEn;
    }

    public void setDescJp(String descJp) {
        this.descJp = descJp;
    }

    public void setDescTw(String descTw) {
        this.descTw = descTw;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public void setInstallTime(int installTime) {
        this.installTime = installTime;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOldversion(String oldversion) {
        this.oldversion = oldversion;
    }

    public void setResp(int resp) {
        this.resp = resp;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public void setSuggest(int suggest) {
        this.suggest = suggest;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWarnDes(String warnDes) {
        this.warnDes = warnDes;
    }

    public void setWarnDesEn(String warnDesEn) {
        this.warnDesEn = warnDesEn;
    }

    public void setWarnDesJp(String warnDesJp) {
        this.warnDesJp = warnDesJp;
    }

    public void setWarnDesTw(String warnDesTw) {
        this.warnDesTw = warnDesTw;
    }

    /**
     * 下载状态
     */
    public static final int DOWN_STATUS_WAIT = 1;
    public static final int DOWN_STATUS_DOWNING = 2;
    public static final int DOWN_STATUS_CANCEL = 3;
    public static final int DOWN_STATUS_DONE = 4;
    public static final int DOWN_STATUS_FAILED = 5;

    /**
     * Prints only a subset of the fields; ids, paths, texts and md5 are left out.
     */
    @Override
    public String toString() {
        return "Version{" +
                "category=" + category +
                ", model='" + model + '\'' +
                ", version='" + version + '\'' +
                ", oldversion='" + oldversion + '\'' +
                ", installTime=" + installTime +
                ", useType=" + useType +
                ", size=" + size +
                ", downStatus=" + downStatus +
                '}';
    }
}
