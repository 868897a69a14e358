/*
 * Holds one device's identity, firmware versions, network details and live session state, and
 * derives connection, preview, upgrade and folder decisions from those fields. Identity fields are
 * filled by the long constructor or the setters. Session fields (network, stream URLs, status,
 * record and parameter objects) are wiped together by clearStatus. Per-part version data is kept
 * as a JSON string and parsed again on each lookup, so edits must be written back through
 * updateMultipleVersion. Command and data transports are created lazily by getTransportLayer and
 * cached per type in transports, and the cached command transport follows later changes of
 * ipAddrStr.
 */
package com.dalterex.app.core.modules.camera.model;

import android.net.Network;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import app.util.FileLogger;
import app.util.JsonUtils;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.netdev.fw.Func;
import com.dalterex.libs.transport.model.DeviceInfo2;
import com.dalterex.libs.transport.model.HttpHostInfo;
import com.dalterex.libs.video.VideoLib;

import app.command.CommandRouter;

import app.camera.capability.OemUtils;

import app.share.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.transport.Transport;
import app.transport.TransportFactory;

import app.camera.device.SettingPage;
import app.camera.device.SocUtils;

import app.error.ServiceException;

import app.transport2.HttpTransportLayer;

import app.net.config.NetConfig;

/**
 * Extends the transport-level device info with app-side state. equals lets devices with
 * conflicting ids differ, and otherwise matches them by devUuid, or by deviceName when devUuid is
 * blank.
 */
public class Device extends DeviceInfo2 {
    private static final String TAG = "Device";
    public static final int LOGIN_LEVEL_BYUSER = 0;
    public static final int FOLDER_TYPE_DFT = 0;
    public static final int FOLDER_TYPE_COMBO_DEV = 1;
    //设备类型
    public static final int DRIVING_RECORD = 0;        //行车记录仪
    public static final int SPORT_CAMERA = 1;          //运动相机
    public static final int CAR_REFRIGERATOR = 2;      //车载冰箱
    public static final int POLICE_BODY_CAMERA = 3;      //执法记录仪
    public static final int CHARGING_ADAPTER = 4;      //充电器
    public static final int E_DOG = 5;                 //电子狗
    public static final int PART_GPS = 1;         //GPS

    /**
     * Keys for the transports cache and the type handed to TransportFactory.create in
     * getTransportLayer. FILE_TP has the same value as CMD_TP, so a lookup with it lands on the
     * command transport.
     */
    public static int CMD_TP = 1;
    public static int FILE_TP = 1;
    public static int DATA_TP = 3;
    /**
     * Compared with the device-type constants above in isConnected, where E_DOG and
     * CAR_REFRIGERATOR bypass the network check.
     */
    public int useType = 0;
    public int partType = 0;
    public int loginLevel = 0;
    public String devUuid = "";
    public String model = "";
    public String emmc = "";
    public String deviceName = "";
    /**
     * Host written into the command transport by getTransportLayer. A later change reaches the
     * cached transport on the next getTransportLayer(CMD_TP) call.
     */
    public String ipAddrStr = null;
    public String appIp = null;
    public String version = "";
    public String hardversion = "";
    public Long id;
    public int devType;
    public String appModel;
    public int encodec = VideoLib.AV_CODEC_ID_UNKNOW;
    public String brand;
    public String sp;
    public int uCode = 0;
    public int weight = 0;
    public String orderNum;
    public String soc;
    public String innerModel;
    public String innerVersion;
    /**
     * JSON array of DeviceVersionInfo entries, read by getMultipleVersionList and rewritten by
     * updateMultipleVersion. Null or empty means there are no entries.
     */
    public String multipleVersion;

    public String trackerBTName;
    public int mailSocketPort;
    public String streamType;
    public long sdCapacity = 0;
    public String bleInfo;
    public String token = "";
    public String timeStamp = "";
    public int camCount = 1;

    public String extendInfo;

    public String edogModel;
    public String edogVersion;

    public String radarModel;
    public String radarVersion;

    public boolean isOtherLogin = false;
    public String updateUrlAction = "";
    public String gpsid;
    public String mstarDeviceid;

    /**
     * clearStatus replaces these objects with fresh instances. A reference kept across that call
     * points at the old instance and no longer reflects the device.
     */
    public DeviceParamInfo params = new DeviceParamInfo();
    public EdogRadarParam edogRadarParam = new EdogRadarParam();
    public RecordInfo recordInfo = new RecordInfo();
    public DeviceCap capacity = new DeviceCap();
    /**
     * The status object receives this device at creation and again in clearStatus.
     */
    public DeviceStatus status = new DeviceStatus(this);
    /**
     * Transport cache keyed by CMD_TP or DATA_TP and filled only by getTransportLayer. clearStatus
     * leaves it in place.
     */
    public SparseArray<Transport> transports = new SparseArray<>();
    public DeviceCloud cloud = new DeviceCloud();
    public SettingPage cmdMap;     //当前设备的命令配置
    /**
     * isConnected requires a non-null network for most device types, and clearStatus sets it back
     * to null.
     */
    public Network network;
    public String streamLiveUrl;
    public String streamTransport;
    public String photoLiveUrl;
    public Map<String,Integer> fileFolderCountMap = new HashMap<>();
    /**
     * Starts at -1 for devices built with the no-argument constructor; the long constructor
     * overwrites it.
     */
    public int supportMailSocket = -1;

    public boolean isHisiAllowPhotoDirectly = false;

    /**
     * The SoC check comes first, so a device with camCount 3 still reports false when SocUtils
     * disallows multi-camera. Otherwise at least two cameras are needed.
     */
    public boolean isMultiCam(){
        if(!SocUtils.isMultiCamAllowed(this)){
            return false;
        }
        return camCount >=2;
    }
    /**
     * Brand and e-dog model are compared case-sensitively. For one specific brand, the first model
     * string always allows the update and the second only when the VIP e-dog upgrade function is
     * enabled. Every other combination returns false.
     */
    public boolean isAlwaysAllowUpdateEDogDataVersion() {
        if ("SUANDA".equals(brand) && "BT_EDOG".equals(edogModel)) {
            return true;
        }
        else if ("SUANDA".equals(brand) && "BT_EDOG_CN".equals(edogModel)) {
            return OemUtils.hasVipFunc(Func.VIP_EDOG_UPGRADE);
        }
        return false;
    }

    /**
     * App mode type 2 selects the combo-device folder layout; every other mode uses the default
     * layout.
     */
    public int getDeviceFolderNameType(){
        if(DalterexSDK.appMode.type == 2){
            return FOLDER_TYPE_COMBO_DEV;
        }
        return FOLDER_TYPE_DFT;
    }

    /**
     * Looks up the camera module on every call and asks its router for the preview URL. It returns
     * an empty string, not null, when no router is set.
     */
    public String getLiveUrl() {
        AbsDeviceRouter deviceRouter = ((CameraService) DalterexSDK.getModule("module_camera")).deviceRouter;
        if (deviceRouter != null) return deviceRouter.queryPreviewUrl(this);
        return "";
    }

    /**
     * E-dog and car-refrigerator devices rely on status.isConnected alone, and so does remote-only
     * mode below. Every other case also needs a bound network, so a device whose network was
     * cleared reads as disconnected even if status still says connected.
     */
    public boolean isConnected(){
        if(useType == E_DOG){
            return status.isConnected;
        }else if (useType == CAR_REFRIGERATOR){
            return status.isConnected;
        }

        FileLogger.verbose(TAG,network+" dev is connected:"+status.isConnected);
        //有些模式不依赖于wifi连接,单独处理
        if(OemUtils.isRemoteOnlyMode()){
            return status.isConnected;
        }
        return network != null && status.isConnected;
    }
    public boolean isNotConnected(){
        return !isConnected();
    }

    /**
     * Case-insensitive scheme test on streamLiveUrl; a null or blank URL gives false.
     */
    public boolean isRtspPreview(){
        return !StringUtils.isBlank(streamLiveUrl) && streamLiveUrl.toLowerCase().startsWith("rtsp");
    }
    public boolean isHttpPreview() {
        return !StringUtils.isBlank(streamLiveUrl) && streamLiveUrl.toLowerCase().startsWith("http");
    }

    //生成 brand@model@uuid 形式的设备标识,uuid为空时依次取备选值
    public String buildNewDevUUid(@Nullable String uuid, @Nullable String firstFallback, @Nullable String secondFallback, @Nullable String thirdFallback) {
        // When uuid is empty, the first non-empty fallback is taken in argument order. If all are
        // empty, the empty string comes back with no brand or model prefix.
        if (TextUtils.isEmpty(uuid)) {
            if (!TextUtils.isEmpty(firstFallback)) {
                uuid = firstFallback;
            } else if (!TextUtils.isEmpty(secondFallback)) {
                uuid = secondFallback;
            } else if (!TextUtils.isEmpty(thirdFallback)) {
                uuid = thirdFallback;
            } else {
                uuid = "";
            }
        }
        if (TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        // Example: brand "B", model "M" and uuid "M_42" gives "42" after the "M_" strip, then
        // "B@M@42". An input that is already "B@M@42" is returned unchanged, so repeated calls do
        // not stack prefixes.
        if (!TextUtils.isEmpty(brand) && !TextUtils.isEmpty(model)) {
            String modelPrefix = model + "_";
            if (uuid.startsWith(modelPrefix)) {
                uuid = uuid.substring(modelPrefix.length());
            }
            String brandModelPrefix = brand + "@" + model + "@";
            if (uuid.startsWith(brandModelPrefix)) {
                return uuid;
            }
            return brandModelPrefix + uuid;
        }
        // Without both brand and model, the chosen uuid is returned as-is, with no model strip and
        // no prefix.
        FileLogger.warn(TAG, "buildNewDevUUid brand or model is empty");
        return uuid;
    }

    /**
     * Sets Version on the first parsed entry whose Model exactly equals the argument, then writes
     * the whole list back as JSON. It returns false on empty arguments, no stored list or no
     * match, and then multipleVersion is unchanged. The parameters shadow the model and version
     * fields, which are not touched.
     */
    public boolean updateMultipleVersion(String model,String version)
    {
        if(TextUtils.isEmpty(model)||TextUtils.isEmpty(version)){
            return false;
        }
        List<DeviceVersionInfo> targetList = getMultipleVersionList();
        if(targetList!=null&&!targetList.isEmpty())
        {
            for(DeviceVersionInfo info:targetList)
            {
                if(Objects.equals(info.Model,model))
                {
                    info.Version = version;
                    // The list was parsed fresh, so the edit only persists once it is serialized
                    // back into multipleVersion here.
                    multipleVersion = JsonUtils.toJson(targetList);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 升级的时候使用
     */
    public String getOtaVersion() {
        // innerVersion wins whenever it is non-blank; otherwise the plain version is returned.
        if (StringUtils.isNotBlank(innerVersion))
            return innerVersion;
        else
            return version;
    }

    /**
     * 升级的时候使用
     */
    public String getOtaEdogVersion() {
        // innerVersion replaces edogVersion only when edogModel is one of the two e-dog model
        // strings (ignoring case) and innerVersion is non-blank.
        if (("BT_EDOG".equalsIgnoreCase(edogModel) || "BT_EDOG_CN".equalsIgnoreCase(edogModel)) && StringUtils.isNotBlank(innerVersion))
            return innerVersion;
        else
            return edogVersion;
    }

    /**
     * Parses multipleVersion on every call, so each call yields new objects and changing them does
     * not alter the stored string. Returns null when the string is empty.
     */
    @Nullable
    public List<DeviceVersionInfo> getMultipleVersionList() {
        if(TextUtils.isEmpty(multipleVersion))
        {
            return null;
        }
        return JsonUtils.parseJsonListWith(JsonUtils.createMapper(),multipleVersion,ArrayList.class,DeviceVersionInfo.class);
    }

    /**
     * Exact, case-sensitive match on Model. Returns the first hit, or null for an empty argument,
     * no stored list or no match.
     */
    @Nullable
    public DeviceVersionInfo getDeviceInfoByModel(String model)
    {
        if(TextUtils.isEmpty(model))
        {
            return null;
        }
        List<DeviceVersionInfo> targetList = getMultipleVersionList();
        if(targetList!=null&&!targetList.isEmpty())
        {
            for(DeviceVersionInfo info:targetList)
            {
                if(Objects.equals(info.Model,model))
                {
                    return info;
                }
            }
        }
        return null;
    }
    /**
     * Unlike getDeviceInfoByModel, this matches Name ignoring case; an entry whose Name is null
     * never matches.
     */
    @Nullable
    public DeviceVersionInfo getDeviceInfoByName(String name)
    {
        if(TextUtils.isEmpty(name))
        {
            return null;
        }
        List<DeviceVersionInfo> targetList = getMultipleVersionList();
        if(targetList!=null&&!targetList.isEmpty())
        {
            for(DeviceVersionInfo info:targetList)
            {
               if(name.equalsIgnoreCase(info.Name))
               {
                   return info;
               }
            }
        }
        return null;
    }

    /**
     * Clears per-session state only: network, stream and photo URLs, folder counts, and the
     * status, record, parameter and radar objects. Identity fields, versions and the transports
     * cache survive the call.
     */
    public void clearStatus() {
        network = null;
        streamLiveUrl = null;
        streamTransport = null;
        streamType = null;
        photoLiveUrl = null;

        fileFolderCountMap.clear();

        status = new DeviceStatus(this);
        recordInfo = new RecordInfo();
        params = new DeviceParamInfo();
        edogRadarParam = new EdogRadarParam();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Device device = (Device) o;
        //id为空不比较
        if (device.id != null && this.id != null)
        {
            if (!Objects.equals(device.id, this.id))
            {
                return false;
            }
        }
        // The key is chosen by this object's devUuid: when it is non-blank the other devUuid must
        // match, otherwise deviceName is compared.
        if (!StringUtils.isBlank(devUuid))
            return Objects.equals(devUuid, device.devUuid);
        return Objects.equals(deviceName, device.deviceName);
    }

    @Override
    public int hashCode() {
        // A null id hashes as 0. The second key follows the same devUuid-or-deviceName choice that
        // equals makes.
        long id = 0;
        if (this.id != null)
            id = this.id.longValue();
        if (!StringUtils.isBlank(devUuid))
            return Objects.hash(id, devUuid);
        return Objects.hash(id, deviceName);
    }


    public String getAk() {
        return ak;
    }

    public String getAppModel() {
        return appModel;
    }

    public String getBleInfo() {
        return bleInfo;
    }

    public String getBrand() {
        return brand;
    }

    public String getBssid() {
        return bssid;
    }

    public int getCamCount() {
        return camCount;
    }

    public int getDevType() {
        return devType;
    }

    public String getDevUuid() {
        return devUuid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getEdogModel() {
        return edogModel;
    }

    public String getEdogVersion() {
        return edogVersion;
    }

    public String getEmmc() {
        return emmc;
    }

    public int getEncodec() {
        return encodec;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public String getGpsid() {
        return gpsid;
    }

    public String getHardversion() {
        return hardversion;
    }

    public Long getId() {
        return id;
    }

    public String getInnerModel() {
        return innerModel;
    }

    public String getInnerVersion() {
        return innerVersion;
    }

    public String getIpAddrStr() {
        return ipAddrStr;
    }

    public long getLastAccessDate() {
        return lastAccessDate;
    }

    public int getLoginLevel() {
        return loginLevel;
    }

    public int getMailSocketPort() {
        return mailSocketPort;
    }

    public String getModel() {
        return model;
    }

    public String getMstarDeviceid() {
        return mstarDeviceid;
    }

    public String getMultipleVersion() {
        return multipleVersion;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public int getPartType() {
        return partType;
    }

    public String getPhotoLiveUrl() {
        return photoLiveUrl;
    }

    public String getRadarModel() {
        return radarModel;
    }

    public String getRadarVersion() {
        return radarVersion;
    }

    public long getSdCapacity() {
        return sdCapacity;
    }

    public String getSoc() {
        return soc;
    }

    public String getSp() {
        return sp;
    }

    public String getSsid() {
        return ssid;
    }

    public String getStreamLiveUrl() {
        return streamLiveUrl;
    }

    public int getSupportMailSocket() {
        return supportMailSocket;
    }

    public String getTrackerBTName() {
        return trackerBTName;
    }

    public int getUCode() {
        return uCode;
    }

    public String getUpdateUrlAction() {
        return updateUrlAction;
    }

    public int getUseType() {
        return useType;
    }

    public String getVersion() {
        return version;
    }

    public int getWeight() {
        return weight;
    }

    public String getWifiPwd() {
        return wifiPwd;
    }

    public boolean isOtherLogin() {
        return isOtherLogin;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }

    public void setAppModel(String appModel) {
        this.appModel = appModel;
    }

    public void setBleInfo(String bleInfo) {
        this.bleInfo = bleInfo;

    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setCamCount(int camCount) {
        this.camCount = camCount;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public void setDevUuid(String devUuid) {
        this.devUuid = devUuid;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setEdogModel(String edogModel) {
        this.edogModel = edogModel;
    }

    public void setEdogVersion(String edogVersion) {
        this.edogVersion = edogVersion;
    }

    public void setEmmc(String emmc) {
        this.emmc = emmc;
    }

    public void setEncodec(int encodec) {
        this.encodec = encodec;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public void setGpsid(String gpsid) {
        this.gpsid = gpsid;
    }

    public void setHardversion(String hardversion) {
        this.hardversion = hardversion;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * The primitive overload boxes the value into the Long id field.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setInnerModel(String innerModel) {
        this.innerModel = innerModel;
    }

    public void setInnerVersion(String innerVersion) {
        this.innerVersion = innerVersion;
    }

    public void setIpAddrStr(String ipAddrStr) {
        this.ipAddrStr = ipAddrStr;
    }

    public void setLastAccessDate(long lastAccessDate) {
        this.lastAccessDate = lastAccessDate;
    }

    public void setLoginLevel(int loginLevel) {
        this.loginLevel = loginLevel;
    }

    public void setMailSocketPort(int mailSocketPort) {
        this.mailSocketPort = mailSocketPort;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setMstarDeviceid(String mstarDeviceid) {
        this.mstarDeviceid = mstarDeviceid;
    }

    public void setMultipleVersion(String multipleVersion) {
        this.multipleVersion = multipleVersion;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setPartType(int partType) {
        this.partType = partType;
    }

    public void setPhotoLiveUrl(String photoLiveUrl) {
        this.photoLiveUrl = photoLiveUrl;
    }

    public void setRadarModel(String radarModel) {
        this.radarModel = radarModel;
    }

    public void setRadarVersion(String radarVersion) {
        this.radarVersion = radarVersion;
    }

    public void setSdCapacity(long sdCapacity) {
        this.sdCapacity = sdCapacity;
    }

    public void setSoc(String soc) {
        this.soc = soc;
    }

    public void setSp(String sp) {
        this.sp = sp;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setStreamLiveUrl(String streamLiveUrl) {
        this.streamLiveUrl = streamLiveUrl;
    }

    public void setSupportMailSocket(int supportMailSocket) {
        this.supportMailSocket = supportMailSocket;
    }

    public void setTrackerBTName(String trackerBTName) {
        this.trackerBTName = trackerBTName;
    }

    public void setUCode(int uCode) {
        this.uCode = uCode;
    }

    public void setUpdateUrlAction(String updateUrlAction) {
        this.updateUrlAction = updateUrlAction;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setWifiPwd(String wifiPwd) {
        this.wifiPwd = wifiPwd;
    }

    /**
     * Compact one-line hardware and firmware summary for log output.
     */
    public String toModelInfo() {
        return "soc:" + soc +
                ",sp:" + sp +
                ",brand:" + brand +
                ",model:" + model +
                ",ver:" + version +
                ",encodec:" + encodec;
    }

    /**
     * Compares ignoring case. Returns false when this device's model or sp is blank or when an
     * argument is null.
     */
    public boolean isSameModelAndSp(String model, String sp) {
        return !StringUtils.isBlank(this.model) && !StringUtils.isBlank(this.sp) && this.model.equalsIgnoreCase(model) && this.sp.equalsIgnoreCase(sp);
    }

    /**
     * Same rule as isSameModelAndSp, with brand in place of sp.
     */
    public boolean isSameModelAndBrand(String model, String brand) {
        return !StringUtils.isBlank(this.model) && !StringUtils.isBlank(this.brand) && this.model.equalsIgnoreCase(model) && this.brand.equalsIgnoreCase(brand);
    }

    public String ak;
    public long lastAccessDate;
    public String bssid;
    public String ssid;
    public String wifiPwd;

    /**
     * Returns the cached transport for the given type and creates it on first use. CMD_TP gets an
     * HTTP host description built from devApiType and ipAddrStr, and DATA_TP is created without
     * one. Any other type caches and returns null.
     */
    public Transport getTransportLayer(int type) throws ServiceException {
        Transport aTransport = transports.get(type);
        if (aTransport == null) {
            if (type == CMD_TP) {
                aTransport = TransportFactory.create(CMD_TP);
                HttpHostInfo transCmd = new HttpHostInfo();
                transCmd.baseUrl = CommandRouter.getInstance().getUrlPrefix(devApiType);
                transCmd.host = ipAddrStr;
                // Port follows devApiType: 4 gives 8080, 6 gives 8082, and anything else gives
                // NetConfig.HTTP_PORT.
                if (devApiType == 4) transCmd.port = 8080;
                else if (devApiType == 6) transCmd.port = 8082;
                else transCmd.port = NetConfig.HTTP_PORT;
                // Encryption is switched on only when sp matches one specific value (ignoring
                // case) and the factory returned the HTTP transport class.
                if(aTransport instanceof HttpTransportLayer)
                    ((HttpTransportLayer) aTransport).useEncryption = "LING_DU".equalsIgnoreCase(sp);
                // The host description is handed over before caching, so the first caller already
                // receives a configured transport.
                aTransport.sendCommand(transCmd);
            } else if (type == DATA_TP) aTransport = TransportFactory.create(DATA_TP);
            transports.put(type, aTransport);
        } else {
            // For a cached command transport, a changed non-blank ipAddrStr is written into its
            // host info and re-sent. A blank ipAddrStr keeps the old host.
            if (type == CMD_TP && !StringUtils.isBlank(ipAddrStr)) {
                if (aTransport.getHostInfo() != null && !ipAddrStr.equals(aTransport.getHostInfo().host)) {
                    aTransport.getHostInfo().host = ipAddrStr;
                    aTransport.sendCommand(aTransport.getHostInfo());
                }
            }
        }
        return aTransport;
    }

    /**
     * Restores a stored device. Fields that are not parameters, such as appIp, token, timeStamp,
     * the stream URLs, network and the session objects, keep their declared initial values.
     */
    public Device(Long id, int devType, int useType, int partType, int mailSocketPort, int loginLevel, String devUuid, String appModel, String model, String brand, String sp, String soc, String ak, String emmc, String orderNum, String deviceName, String ipAddrStr, String version, String innerModel, String innerVersion, String hardversion, int uCode, long lastAccessDate, int weight, String bssid, String ssid, String wifiPwd, String gpsid, String edogModel, String edogVersion,String radarModel,String radarVersion, String updateUrlAction, String multipleVersion, String bleInfo, String trackerBTName, String extendInfo, int supportMailSocket, long sdCapacity, int camCount,int encodec,String mstarDeviceid ) {
        this.id = id;
        this.devType = devType;
        this.useType = useType;
        this.partType = partType;
        this.mailSocketPort = mailSocketPort;
        this.loginLevel = loginLevel;
        this.devUuid = devUuid;
        this.appModel = appModel;
        this.model = model;
        this.brand = brand;
        this.sp = sp;
        this.soc = soc;
        this.ak = ak;
        this.emmc = emmc;
        this.orderNum = orderNum;
        this.deviceName = deviceName;
        this.ipAddrStr = ipAddrStr;
        this.version = version;
        this.innerModel = innerModel;
        this.innerVersion = innerVersion;
        this.hardversion = hardversion;
        this.uCode = uCode;
        this.lastAccessDate = lastAccessDate;
        this.weight = weight;
        this.bssid = bssid;
        this.ssid = ssid;
        this.wifiPwd = wifiPwd;
        this.gpsid = gpsid;
        this.edogModel = edogModel;
        this.edogVersion = edogVersion;

        this.radarModel = radarModel;
        this.radarVersion = radarVersion;


        this.updateUrlAction = updateUrlAction;
        this.multipleVersion = multipleVersion;
        this.bleInfo = bleInfo;
        this.trackerBTName = trackerBTName;
        this.extendInfo = extendInfo;
        this.supportMailSocket = supportMailSocket;
        this.sdCapacity = sdCapacity;
        this.camCount = camCount;
        this.encodec = encodec;
        this.mstarDeviceid = mstarDeviceid;
    }
    /**
     * Every field keeps its declared default, for example camCount 1, encodec
     * VideoLib.AV_CODEC_ID_UNKNOW and supportMailSocket -1.
     */
    public Device() {
    }

    /**
     * Dumps most fields, the nested session objects and the transports cache for logging.
     */
    @Override
    public String toString() {
        return "Device{" +
                "id=" + id +
                ", devType=" + devType +
                ", useType=" + useType +
                ", mailSocketPort=" + mailSocketPort +
                ", loginLevel=" + loginLevel +
                ", devUuid='" + devUuid + '\'' +
                ", model='" + model + '\'' +
                ", brand='" + brand + '\'' +
                ", sp='" + sp + '\'' +
                ", emmc='" + emmc + '\'' +
                ", orderNum='" + orderNum + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", ipAddrStr='" + ipAddrStr + '\'' +
                ", appIp='" + appIp + '\'' +
                ", version='" + version + '\'' +
                ", hardversion='" + hardversion + '\'' +
                ", uCode=" + uCode +
                ", lastAccessDate=" + lastAccessDate +
                ", weight=" + weight +
                ", bssid='" + bssid + '\'' +
                ", ssid='" + ssid + '\'' +
                ", wifiPwd='" + wifiPwd + '\'' +
                ", gpsid='" + gpsid + '\'' +
                 ", innerModel='" + innerModel + '\'' +
                ", innerVersion='" + innerVersion + '\'' +
                ", edogModel='" + edogModel + '\'' +
                ", edogVersion='" + edogVersion + '\'' +
                ", radarModel='" + radarModel + '\'' +
                ", radarVersion='" + radarVersion + '\'' +
                ", updateUrlAction='" + updateUrlAction + '\'' +
                ", params=" + params +
                ", recordInfo=" + recordInfo +
                ", capacity=" + capacity +
                ", status=" + status +
                ", transports=" + transports +
                ", network=" + network +
                ", fileFolderCountMap=" + fileFolderCountMap +
                ", streamLiveUrl='" + streamLiveUrl + '\'' +
                ", streamType='" + streamType + '\'' +
                ", photoLiveUrl='" + photoLiveUrl + '\'' +
                ", supportMailSocket=" + supportMailSocket +
                ", sdCapacity=" + sdCapacity +
                ", camCount=" + camCount +
                ", partType=" + partType +
                ", soc='" + soc+'\''+
                '}';
    }
}
