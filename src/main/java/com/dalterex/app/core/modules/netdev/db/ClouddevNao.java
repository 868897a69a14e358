/*
 * Wraps the device-cloud HTTP API: cloud event files and upload signatures, live push streams,
 * bind, unbind and status, sharing, tracks, geofences and MQTT connection settings. Each method
 * builds a URL or JSON body, sends it with the session cookie from getCookie, logs the exchange
 * through FileLogger and parses the reply with ApiResult. Methods that touch binding read and
 * write DeviceCloud records through the lazily fetched DAO, so they share that stored state. Some
 * also report outcomes to NetdevService or post a CameraEBusMsg on the default EventBus.
 * getBindStatus creates and saves the local DeviceCloud record that doBindDevice later loads, so
 * it must run first.
 */
package com.dalterex.app.core.modules.netdev.db;

import org.greenrobot.eventbus.EventBus;
import android.text.TextUtils;

import app.api.ApiEndpoints;
import app.api.ApiResult;
import app.api.CodedValue;
import app.transport2.RequestInfo;
import app.util.FileLogger;
import app.util.JsonUtils;
import app.share.StringUtils;

import com.dalterex.app.core.fw.db.BaseService;
import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.db.DeviceCloudDaoPlus;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.msger.model.TerminalDevice;
import com.dalterex.app.core.modules.msger.service.MsgerService;
import com.dalterex.app.core.modules.netdev.fw.DeviceLens;
import com.dalterex.app.core.modules.netdev.fw.EventType;
import com.dalterex.app.core.modules.netdev.fw.FileType;
import com.dalterex.app.core.modules.netdev.model.CloudFile;
import com.dalterex.app.core.modules.netdev.model.CloudSignature;
import com.dalterex.app.core.modules.netdev.model.DevEvent;
import com.dalterex.app.core.modules.netdev.model.DevFence;
import com.dalterex.app.core.modules.netdev.model.DevShare;
import com.dalterex.app.core.modules.netdev.model.DevTrack;
import com.dalterex.app.core.modules.netdev.model.PushStreamCam;
import com.dalterex.app.core.modules.netdev.model.PushStreamInfo;
import com.dalterex.app.core.modules.netdev.service.NetdevService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import mqtt.ConnectConfig;

import org.json.JSONArray;
import org.json.JSONObject;


/**
 * 设备云nao
 */
public class ClouddevNao extends BaseService {

    /**
     * Receives share-list results and unbind notices, so the module can react after this class
     * finishes a server call.
     */
    NetdevService netdevService;

    /**
     * Cached DeviceCloud DAO; it starts null and is filled on first use by cloudDao.
     */
    DeviceCloudDaoPlus devCloudDao;

    /**
     * Only the service is injected; the DAO is fetched later because CameraService may not be
     * ready when this object is built.
     */
    public ClouddevNao(NetdevService netdevService) {
        this.netdevService = netdevService;
    }

    /**
     * Lazy getter: the first call reads CameraService's devCloudDao and stores it in the field,
     * and later calls reuse that instance. Every method here that reads or writes DeviceCloud
     * records goes through this getter.
     */
    private DeviceCloudDaoPlus cloudDao() {
        if (devCloudDao != null)
            return devCloudDao;

        return (devCloudDao = DalterexSDK.getModule(CameraService.class).devCloudDao);
    }

    /**
     * 设备事件列表(用户事件)
     */
    public List<CloudFile> getFiles(long fromId, List<EventType> events, int pageSize, String certid) {

        // Every failure, whether a bad status, a server error or an exception, ends in a new empty
        // list. Callers therefore never get null from this overload.
        try {
            // Any fromId of zero or below becomes -1, which sends startId=-1 as the first-page
            // marker. For example, fromId 0 gives startId=-1, while fromId 42 is sent as 42.
            long startId = fromId > 0? fromId: -1;

            StringBuilder str = null;
            // Joins the event codes with commas. Event values 3 and 5 give "events=3,5". A null or
            // empty list gives "events=-1" instead.
            if (events != null && !events.isEmpty()) {
                for (EventType e : events) {
                    if (str == null) {
                        str = new StringBuilder();
                        str.append(e.event);
                    } else {
                        str.append(",").append(e.event);
                    }
                }
            } else {
                str = new StringBuilder();
                str.append(-1);
            }
            StringBuilder url = new StringBuilder(ApiEndpoints.CLOUD_FILE_LIST);
            url.append("?events=").append(str);
            url.append("&startId=").append(startId);
            // Paging always asks for page 1. Callers move forward by passing the last seen id as
            // fromId, not a page number.
            url.append("&pageNum=").append(1);
            url.append("&pageSize=").append(pageSize);
            // An empty or null certid is sent as an empty value, so the parameter is always
            // present.
            url.append("&certid=").append(StringUtils.isEmpty(certid)? "": certid);

            String params = "";
            RequestInfo req = RequestInfo.get(url);
            req.contentType("application/json");
            req.header("Cookie", getCookie());
            int status = req.code();
            String resp = req.body();
            ApiResult<List<CloudFile>> result = ApiResult.parseLenientList(status, resp, CloudFile.class);
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, params, status, resp));
            if (result.isSuccess()) {
                return result.data;
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        return new ArrayList<>();
    }

    /**
     * Holds lists fetched by cfids, keyed "userid@cfids". Only successful replies are stored, and
     * nothing in this class removes entries, so a key is fetched from the server at most once per
     * instance.
     */
    HashMap<String, List<CloudFile>> userMessageFiles = new HashMap<String, List<CloudFile>>();
    /**
     * 设备事件列表(用户事件), 根据用户的cfids
     */
    public List<CloudFile> getFiles(long userid, String cfids) {

        // Returns null, not an empty list, for empty cfids and for any failed request. Callers
        // must null-check this overload, unlike the paged one.
        try {
            if (StringUtils.isEmpty(cfids))
                return null;

            // Builds the cache key from the user id and the raw cfids text. User 7 with "11,12"
            // gives "7@11,12". The same ids in a different order, such as "12,11", count as a
            // separate key.
            String key = "" + userid + "@" + cfids;
            if (userMessageFiles.containsKey(key))
                return userMessageFiles.get(key);

            StringBuilder url = new StringBuilder(ApiEndpoints.CLOUD_FILE_LIST);
            url.append("?userid=").append(userid);
            url.append("&cfids=").append(cfids);

            String params = "";
            RequestInfo req = RequestInfo.get(url);
            req.contentType("application/json");
            req.header("Cookie", getCookie());
            int status = req.code();
            String resp = req.body();
            ApiResult<List<CloudFile>> result = ApiResult.parseLenientList(status, resp, CloudFile.class);
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, params, status, resp));
            if (result.isSuccess()) {
                // The cache is filled only here, after success, so a failed lookup is retried on
                // the next call.
                userMessageFiles.put(key, result.data);
                return result.data;
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        return null;
    }

    /**
     * 设备事件存储签名
     */
    public CodedValue<CloudSignature> getStorageSignature(DeviceCloud cloud, EventType event, DeviceLens lens,
                                                          String fileName, long duration) {

        // Asks the server for an upload target for one file. The file's name, duration, lens camid
        // and a type derived from the file name go into a one-element filelist.
        try {
            JSONObject fileJson = new JSONObject();
            fileJson.put("filename", fileName);
            fileJson.put("duration", duration);
            fileJson.put("camid", lens.camid);
            fileJson.put("type", FileType.get(fileName).type);

            JSONObject paramJson = new JSONObject();
            paramJson.put("userid", cloud.userid);
            paramJson.put("certid", cloud.certid);
            paramJson.put("event", event.event);
            // The request holds exactly one file, so only element 0 of the reply's filelist is
            // read below.
            paramJson.put("filelist", new JSONArray().put(fileJson));

            String url = ApiEndpoints.CLOUD_FILE_SIGNATURE;
            RequestInfo req = RequestInfo.post(url);
            req.contentType("application/json");
            req.header("Cookie", getCookie());
            req.send(paramJson.toString());
            int status = req.code();
            String resp = req.body();
            ApiResult<JSONObject> result = ApiResult.parseJsonObject(status, resp);
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, paramJson, status, resp));
            if (result.isSuccess()) {
                // If the reply has no filelist, the chained calls throw a NullPointerException.
                // The catch below turns that into code -1.
                JSONObject json = result.data.optJSONArray("filelist").optJSONObject(0);
                CloudSignature cloudSignature = new CloudSignature();
                cloudSignature.filename = json.optString("filename");
                cloudSignature.duration = json.optInt("duration");
                cloudSignature.camid = json.optInt("camid");
                cloudSignature.type = json.optInt("type");
                cloudSignature.url = json.optString("url");
                cloudSignature.cfid = json.optLong("cfid");
                cloudSignature.cloud = json.optInt("cloud");
                cloudSignature.cfinfo = json.optJSONObject("cfinfo");
                // Result codes: 0 means success with a signature, a server resultCode means the
                // server rejected the request, and -1 means an exception.
                return new CodedValue<>(cloudSignature, 0);
            }
            return new CodedValue<>(null, result.resultCode);
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        return new CodedValue<CloudSignature>(null, -1);
    }

    /**
     * 设备事件存储签名(用户事件)
     */
    public CodedValue<CloudSignature> getStorageSignature(long userid, EventType event,
                                                          String fileName, long duration) {

        // Same request as the DeviceCloud overload, but for a user event. The fixed camid 99
        // replaces a lens id, and no certid is sent, only the userid.
        try {
            JSONObject fileJson = new JSONObject();
            fileJson.put("filename", fileName);
            fileJson.put("duration", duration);
            fileJson.put("camid", 99);
            fileJson.put("type", FileType.get(fileName).type);

            JSONObject paramJson = new JSONObject();
            paramJson.put("userid", userid);
            paramJson.put("event", event.event);
            paramJson.put("filelist", new JSONArray().put(fileJson));

            String url = ApiEndpoints.CLOUD_FILE_SIGNATURE;
            RequestInfo req = RequestInfo.post(url);
            req.contentType("application/json");
            req.header("Cookie", getCookie());
            req.send(paramJson.toString());
            int status = req.code();
            String resp = req.body();
            ApiResult<JSONObject> result = ApiResult.parseJsonObject(status, resp);
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, paramJson, status, resp));
            if (result.isSuccess()) {
                JSONObject json = result.data.optJSONArray("filelist").optJSONObject(0);
                CloudSignature cloudSignature = new CloudSignature();
                cloudSignature.filename = json.optString("filename");
                cloudSignature.duration = json.optInt("duration");
                cloudSignature.camid = json.optInt("camid");
                cloudSignature.type = json.optInt("type");
                cloudSignature.url = json.optString("url");
                cloudSignature.cfid = json.optLong("cfid");
                cloudSignature.cloud = json.optInt("cloud");
                cloudSignature.cfinfo = json.optJSONObject("cfinfo");
                return new CodedValue<>(cloudSignature, 0);
            }
            return new CodedValue<>(null, result.resultCode);
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        return new CodedValue<CloudSignature>(null, -1);
    }

    /**
     * 获取设备云文件
     *
     * @param certid 设备云certid
     */
    public CodedValue<CloudFile> getFile(String certid, String name) {

        // Looks up a single cloud file by device certid and file name.
        try {
            StringBuilder str = new StringBuilder(ApiEndpoints.CLOUD_FILE_ONE);
            str.append("?certid=").append(certid);
            str.append("&name=").append(name);

            String params = "";
            RequestInfo req = RequestInfo.get(str);
            req.contentType("application/json");
            req.header("Cookie", getCookie());
            int status = req.code();
            String resp = req.body();
            ApiResult<CloudFile> result = ApiResult.parseValue(status, resp, CloudFile.class);
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", str, params, status, resp));
            if (result.isSuccess()) {
                CloudFile cf = result.data;
                // A successful reply whose cfid is not positive is treated as "no such file". It
                // returns a null value with code 0, unlike failures, which return -1.
                if (cf.cfid > 0)
                    return new CodedValue<>(result.data, 0);
                return new CodedValue<>(null, 0);
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        // Reached on a non-success reply as well as on an exception. Server error codes are not
        // passed through here.
        return new CodedValue<>(null, -1);
    }

    /**
     * 获取推流地址
     */
    public CodedValue<PushStreamInfo> createPushStream(String certid) {

        // Requests a stream for one camera entry with the fixed camid 99, placed under the device
        // certid.
        try {
            String url = ApiEndpoints.CLOUDDEV_PUSHSTREAM_CREATE;
            RequestInfo req = RequestInfo.post(url);
            req.contentType("application/json");
            req.header("Cookie", getCookie());

            JSONObject json = new JSONObject();
            json.put("camid", 99);
            JSONArray arr = new JSONArray();
            arr.put(json);

            json = new JSONObject();
            json.put("certid", certid);
            json.put("camlist", arr);

            String params = json.toString();
            req.send(params);
            int status = req.code();
            String resp = req.body();
            ApiResult<JSONObject> result = ApiResult.parseJsonObject(status, resp);
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, json, status, resp));
            if (result.isSuccess()) {

                PushStreamInfo psInfo = new PushStreamInfo();
                psInfo.camList = new ArrayList<PushStreamCam>();
                // Records the local time when the reply is parsed next to the server's svrtime, so
                // callers have both clocks from the same call.
                psInfo.apitime = System.currentTimeMillis();
                psInfo.svrtime = result.data.optLong("svrtime");
                JSONArray camarr = result.data.optJSONArray("camlist");
                // Builds one PushStreamCam per entry in the reply's camlist. It copies the publish
                // URL and the rtmp, hls, flv and webrtc play URLs from the nested playUrls object.
                for (int i = 0; i < camarr.length(); i++) {
                    PushStreamCam pscam = new PushStreamCam();
                    psInfo.camList.add(pscam);
                    JSONObject camjson = camarr.optJSONObject(i);
                    pscam.camid = camjson.optInt("camid");
                    JSONObject streamjson = camjson.optJSONObject("stream");
                    pscam.pushRtmp = streamjson.optString("publishUrl");
                    pscam.playRtmp = streamjson.optJSONObject("playUrls").optString("rtmp");
                    pscam.playHls = streamjson.optJSONObject("playUrls").optString("hls");
                    pscam.playFlv = streamjson.optJSONObject("playUrls").optString("flv");
                    pscam.playWebrtc = streamjson.optJSONObject("playUrls").optString("webrtc");
                }
                return new CodedValue<>(psInfo, 0);
            }
            // Non-success replies pass the server resultCode through. Any Throwable, including a
            // missing camlist or stream object, falls to -1 below without being logged.
            return new CodedValue<PushStreamInfo>(null, result.resultCode);
        } catch (Throwable e) {
        }
        return new CodedValue<PushStreamInfo>(null, -1);
    }

    /**
     * 查询云上绑定状态
     */
    public DeviceCloud checkStatus(DeviceCloud cloud, HashMap<String, Long> uuidProces) {

        // With no record or no certid, nothing is queried and the input object is returned
        // unchanged.
        try {
            if (cloud == null || StringUtils.isEmpty(cloud.certid))
                return cloud;

            String url = ApiEndpoints.CLOUDDEV_CHECK_STATUS.replace("{certid}", cloud.certid);
            RequestInfo req = RequestInfo.get(url);
            req.contentType("application/json");
            req.header("Cookie", getCookie());
            int status = req.code();
            String resp = req.body();
            ApiResult<JSONObject> result = ApiResult.parseJsonObject(status, resp);
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, "", status, resp));
            if (result.isSuccess()) {
                // Owner fields change only if the server's bindtime is not older than the local
                // one. For example, with a local bindtime of 1000, a reply of 900 keeps the local
                // userid, while 1000 or 1200 replaces it.
                if (result.data.optLong("bindtime") >= cloud.bindtime) {
                    cloud.userid = result.data.optLong("userid");
                    cloud.bindtime = result.data.optLong("bindtime");
                }
                // Unlike the owner fields, these device and status fields are overwritten on every
                // successful reply, even with empty defaults when a key is missing.
                cloud.iccid = result.data.optString("iccid");
                cloud.imei = result.data.optString("imei");
                cloud.sdkver = result.data.optString("sdkver");
                cloud.status = result.data.optInt("status");
                cloud.activateTime = result.data.optLong("activateTime");
                cloud.lastStatusTime = result.data.optLong("lastStatusTime");
                cloud.gpslast = result.data.optString("gpslast");
                cloud.basestatus = result.data.optString("basestatus");
                cloud.extend = result.data.optString("extend");
                // Saving happens before the timestamp and the event. If uuidProces is null, the
                // record is still saved, but the put throws, the Throwable is swallowed and no
                // event is posted.
                cloudDao().save(cloud);

                // Stamps the current time under the device uuid in the caller's map after each
                // successful check.
                uuidProces.put(cloud.uuid, System.currentTimeMillis());
                // Listeners receive the same mutated DeviceCloud instance that this method
                // returns.
                EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.NETDEV_BIND_STATUS_CHANGED, cloud));
            }
        } catch (Throwable e) {
        }
        return cloud;
    }

    /**
     * 分享用户
     */
    public CodedValue<DevShare> shareUser(DeviceCloud cloud, String username) {

        // Shares the device, by its uuid, with another account named by username.
        // checkUsernameExist 1 is sent along with it.
        try {
            String url = ApiEndpoints.SHARE_USER;
            RequestInfo req = RequestInfo.post(url);
            req.contentType("application/json");
            req.header("Cookie", getCookie());
            JSONObject json = new JSONObject();
            json.put("uuid", cloud.uuid);
            json.put("username", username);
            json.put("username", username);
            json.put("checkUsernameExist", 1);
            req.send(json.toString());
            int status = req.code();
            String resp = req.body();
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, json, status, resp));
            ApiResult<DevShare> result = ApiResult.parseValue(status, resp, DevShare.class);
            if (result.isSuccess()) {
                // On success the server's resultCode is passed through as-is, not forced to 0.
                return new CodedValue<>(result.data, result.resultCode);
            }
            return new CodedValue<DevShare>(null, result.resultCode);
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        return new CodedValue<DevShare>(null, -1);
    }

    /**
     * 取消分享
     */
    public boolean shareDelete(DevShare share) {

        // Sends the whole DevShare, serialized by the inherited omapper, as the request body.
        // Success is taken only from the parsed result.
        try {
            String url = ApiEndpoints.SHARE_DELETE;
            RequestInfo req = RequestInfo.post(url);
            req.contentType("application/json");
            req.header("Cookie", getCookie());
            String params = omapper.writeValueAsString(share);
            req.send(params);
            int status = req.code();
            String resp = req.body();
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ApiEndpoints.SHARE_USER, params, status, resp));
            ApiResult<String> result = ApiResult.parseString(status, resp);
            return result.isSuccess();
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        return false;
    }

    /**
     * 分享列表
     */
    public List<DevShare> shareList(DeviceCloud cloud) {

        // Asks for all shares of one device by uuid.
        try {
            String url = ApiEndpoints.SHARE_LIST;
            RequestInfo req = RequestInfo.post(url);
            req.contentType("application/json");
            req.header("Cookie", getCookie());
            JSONObject json = new JSONObject();
            json.put("uuid", cloud.uuid);
            String params = json.toString();
            req.send(params);
            int status = req.code();
            String resp = req.body();
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, params, status, resp));
            ApiResult<List<DevShare>> result = ApiResult.parseLenientList(status, resp, DevShare.class);
            if (result.isSuccess()) {
                // On success NetdevService receives the list before it is returned. On failure it
                // is not told, and null is returned.
                netdevService.onDevShare(cloud.uuid, result.data);
                return result.data;
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        return null;
    }

    /**
     * 获取电子轨迹列表
     */
    public List<DevTrack> getTracks(DeviceCloud cloud) {

        // Fills the endpoint's placeholders with page 1, up to 100 tracks and startId -1. There is
        // no paging beyond the first 100.
        try {
            String url = ApiEndpoints.CLOUDDEV_TRACK_LIST;
            url = url.replace("{pageNum}", "1");
            url = url.replace("{pageSize}", "100");
            url = url.replace("{startId}", "-1");
            // A null cloud sends an empty certid instead of failing before the request.
            url = url.replace("{certid}", cloud == null? "": cloud.certid);
            RequestInfo req = RequestInfo.get(url);
            req.contentType("application/json");
            req.header("Cookie", getCookie());
            int status = req.code();
            String resp = req.body();
            ApiResult<List<DevTrack>> result = ApiResult.parseLenientList(status, resp, DevTrack.class);
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, "", status, resp));
            if (result.isSuccess()) {
                return result.data;
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        return null;
    }

    /**
     * 删除电子轨迹
     */
    public boolean deleteTrack(long trackid) {

        try {
            String url = ApiEndpoints.CLOUDDEV_TRACK_DELETE;
            // Puts a single track id into the {ids} placeholder.
            url = url.replace("{ids}", "" + trackid);
            RequestInfo req = RequestInfo.get(url);
            req.contentType("application/json");
            req.header("Cookie", getCookie());
            int status = req.code();
            String resp = req.body();
            ApiResult<String> result = ApiResult.parseString(status, resp);
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, "", status, resp));
            return result.isSuccess();
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        return false;
    }

    /**
     * 获取围栏列表
     */
    public List<DevFence> getFenceList(String certid) {

        try {
            // Lists geofences by certid, sent as a JSON body in a POST.
            String url = ApiEndpoints.CLOUDDEV_FENCE_LIST;
            RequestInfo req = RequestInfo.post(url);
            req.contentType("application/json");
            req.header("Cookie", getCookie());
            JSONObject json = new JSONObject();
            json.put("certid", certid);
            String params = json.toString();
            req.send(params);
            int status = req.code();
            String resp = req.body();
            ApiResult<List<DevFence>> result = ApiResult.parseLenientList(status, resp, DevFence.class);
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, json, status, resp));
            if (result.isSuccess()) {
                return result.data;
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        return null;
    }

    /**
     * 保存围栏
     */
    public DevFence saveFence(DevFence devFence) {

        try {
            // Sends the fence serialized by omapper and returns the server's copy as parsed from
            // the reply. It returns null on failure, so callers should switch to the returned
            // object only when it is non-null.
            String url = ApiEndpoints.CLOUDDEV_FENCE_SAVE;
            RequestInfo req = RequestInfo.post(url);
            req.contentType("application/json");
            req.header("Cookie", getCookie());
            String params = omapper.writeValueAsString(devFence);
            req.send(params);
            int status = req.code();
            String resp = req.body();
            ApiResult<DevFence> result = ApiResult.parseValue(status, resp, DevFence.class);
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, params, status, resp));
            if (result.isSuccess()) {
                return result.data;
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        return null;
    }

    /**
     * 删除围栏
     */
    public boolean deleteFence(DevFence devFence) {

        try {
            // The delete endpoint is a format string, and the fence id fills its placeholder.
            String url = String.format(ApiEndpoints.CLOUDDEV_FENCE_DELETE, devFence.id);
            RequestInfo req = RequestInfo.get(url);
            req.contentType("application/json");
            req.header("Cookie", getCookie());
            int status = req.code();
            String resp = req.body();
            ApiResult<String> result = ApiResult.parseString(status, resp);
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, "", status, resp));
            return result.isSuccess();
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        return false;
    }

    /**
     * 删除设备事件相关文件
     *
     * @param files 文件
     * @return 是否成功
     */
    public boolean deleteFile(List<CloudFile> files) {

        // Joins the cfids of all given files with commas. Files with cfids 4 and 9 give "4,9" in
        // the {cfids} slot.
        try {
            StringBuilder stringBuilder = null;
            for (CloudFile file: files) {
                if (stringBuilder == null) {
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(file.cfid);
                } else {
                    stringBuilder.append(",").append(file.cfid);
                }
            }

            // With an empty list the builder stays null. String.replace then throws a
            // NullPointerException, which the catch turns into false, so no request is sent.
            String url = ApiEndpoints.CLOUD_FILE_DELETE.replace("{cfids}", stringBuilder);
            RequestInfo req = RequestInfo.get(url);
            req.contentType("application/json");
            req.header("Cookie", getCookie());
            int status = req.code();
            String resp = req.body();
            ApiResult<String> result = ApiResult.parseString(status, resp);
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, "", status, resp));
            return result.isSuccess();
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        return false;
    }

    /**
     * 设备事件列表
     */
    public List<DevEvent> getDevEvent(Device device, List<EventType> events, int pageNum, int pageSize) {

        // The device must have a stored cloud record. Without one, an empty immutable list is
        // returned and no request is made.
        DeviceCloud devCloud = cloudDao().getByDeviceCloudUuid(device.devUuid);
        if (devCloud == null)
            return Collections.emptyList();

        try {
            // Unlike getFiles, there is no -1 default for an empty events list, so callers are
            // expected to pass at least one event type.
            StringBuilder str = null;
            for (EventType event: events) {
                if (str == null) {
                    str = new StringBuilder();
                    str.append(event.event);
                } else {
                    str.append(",").append(event.event);
                }
            }
            StringBuilder url = new StringBuilder(ApiEndpoints.QUERY_CLOUD_DEV_EVENT_LIST);
            url.append("?events=").append(str);
            url.append("&startId=").append("-1");
            url.append("&pageNum=").append(pageNum);
            url.append("&pageSize=").append(pageSize);
            // Both userid and certid come from the stored cloud record, not from the Device.
            url.append("&userid=").append(devCloud.userid);
            url.append("&certid=").append(devCloud.certid);

            RequestInfo req = RequestInfo.get(url);
            req.contentType("application/json");
            req.header("Cookie", getCookie());
            int status = req.code();
            String resp = req.body();
            ApiResult<List<DevEvent>> result = ApiResult.parseLenientList(status, resp, DevEvent.class);
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, "", status, resp));
            if (result.isSuccess()) {
                return result.data;
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        // Failures and exceptions return an empty immutable list, so callers must not add to the
        // result.
        return Collections.emptyList();
    }

    /**
     * 云上绑定信息查询
     */
    public DeviceCloud getBindStatus(Device device) {

        // Loads the stored record, or starts a new one from the device's uuid, model and brand.
        DeviceCloud cloud = cloudDao().getByDeviceCloudUuid(device.devUuid);
        if (cloud == null) {
            cloud = new DeviceCloud();
            cloud.uuid = device.devUuid;
            cloud.model = device.model;
            cloud.brand = device.brand;
        }

        // 存储设备信息(iccid imei sdkver)
        cloud.iccid = device.cloud.iccid;
        // device.cloud is read outside the try, so it must be non-null or the exception reaches
        // the caller. These three fields are saved before the request, so they are stored even if
        // the network call fails.
        cloud.imei = device.cloud.imei;
        cloud.sdkver = device.cloud.sdkver;
        // This save creates the record that doBindDevice loads, so this method has to run before
        // binding.
        cloudDao().save(cloud);

        try {
            String url = ApiEndpoints.CLOUDDEV_BIND_STATUS;
            RequestInfo req = RequestInfo.post(url);
            req.contentType("application/json");
            req.header("Cookie", getCookie());
            JSONObject json = new JSONObject();
            json.put("uuid", device.devUuid);
            json.put("soc", device.sp);
            json.put("brand", device.brand);
            json.put("model", device.model);
            // type 1 is sent as a fixed value, and the same value is sent by doBindDevice and
            // getBindTransfer.
            json.put("type", 1);
            json.put("name", device.deviceName);
            json.put("fwversion", device.version);
            json.put("password", device.wifiPwd);
            json.put("imei", cloud.imei);
            json.put("iccid", cloud.iccid);
            json.put("sdkver", cloud.sdkver);
            String params = json.toString();
            req.send(params);
            int status = req.code();
            String resp = req.body();
            ApiResult<JSONObject> result = ApiResult.parseJsonObject(status, resp);
            // password and returned credentials are kept out of the log
            JSONObject logJson = new JSONObject(params);
            logJson.put("password", "***");
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, logJson, status, "***"));
            if (result.isSuccess()) {
                // Uses the same not-older bindtime rule as checkStatus before replacing userid and
                // bindtime.
                if (result.data.optLong("bindtime") >= cloud.bindtime) {
                    cloud.userid = result.data.optLong("userid");
                    cloud.bindtime = result.data.optLong("bindtime");
                }
                JSONObject jobj = result.data.optJSONObject("certinfo");
                if (jobj != null) {
                    cloud.certid = jobj.optString("certid");
                    cloud.certsk = jobj.optString("certsk");
                    cloud.host = jobj.optString("host");
                    // The raw certinfo JSON is also kept in shared preferences under
                    // "certid_<uuid>_tagstring". For uuid "abc" the key is "certid_abc_tagstring".
                    SharedPrefsUtil.put("certid_{uuid}_tagstring".replace("{uuid}", device.devUuid), jobj.toString());
                }
                cloudDao().save(cloud);
                return cloud;
            }
        } catch (Throwable e) {
        }
        // Returns the record in every case. After a failure it only carries the locally saved
        // device fields and whatever it held before.
        return cloud;
    }

    /**
     * 云上mqtt参数
     */
    public ConnectConfig getBindTransfer(String certid) {

        // The unique field is this phone's IMEI from PhoneService, sent with the device certid.
        try {
            String url = ApiEndpoints.CLOUDDEV_BIND_TRANSFER;
            RequestInfo req = RequestInfo.post(url);
            req.contentType("application/json");
            req.header("Cookie", getCookie());
            JSONObject json = new JSONObject();
            json.put("type", 1);
            json.put("unique", DalterexSDK.getModule(PhoneService.class).getImei());
            json.put("certid", certid);
            String params = json.toString();
            req.send(params);
            int status = req.code();
            String resp = req.body();
            ApiResult<JSONObject> result = ApiResult.parseJsonObject(status, resp);
            // response carries mqtt credentials, so it is not logged
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, json, status, "***"));
            if (result.isSuccess()) {
                // Returns null when the reply lacks mqttConfig, as well as on failure.
                JSONObject mqttConfig = result.data.optJSONObject("mqttConfig");
                if (mqttConfig != null) {
                    ConnectConfig config = new ConnectConfig();
                    config.host = mqttConfig.optString("host");
                    // Some server keys differ from the config names: tcpport fills port,
                    // subscribeQos fills qos and publishP2pTopic fills topicTemplate.
                    config.port = mqttConfig.optInt("tcpport");
                    config.wsPort = mqttConfig.optInt("wsport");
                    config.userName = mqttConfig.optString("username");
                    config.password = mqttConfig.optString("password");
                    config.clientId = mqttConfig.optString("clientid");
                    config.deviceId = mqttConfig.optString("devClientid");
                    config.expire = mqttConfig.optLong("expire");
                    config.cleanSession = mqttConfig.optInt("cleanSession");
                    config.keepAliveInterval = mqttConfig.optInt("keepAliveInterval");
                    config.subscribeTopic = mqttConfig.optString("subscribeTopic");
                    config.qos = mqttConfig.optInt("subscribeQos");
                    config.topicTemplate = mqttConfig.optString("publishP2pTopic");
                    config.publishP2pQos = mqttConfig.optInt("publishP2pQos");
                    config.publishIotTopic = mqttConfig.optString("publishIotTopic");
                    config.publishIotQos = mqttConfig.optInt("publishIotQos");
                    return config;
                }
            }
        } catch (Throwable e) {
            FileLogger.errorWithThrowable(TAG, "getBindTransfer", e);
        }
        return null;
    }

    /**
     * 云上解绑
     */
    public boolean doUnbindDevice(DeviceCloud cloud) {

        // Unbinds by uuid only.
        try {
            String url = ApiEndpoints.BIND_UNBIND;
            RequestInfo req = RequestInfo.post(url);
            req.contentType("application/json");
            req.header("Cookie", getCookie());
            JSONObject json = new JSONObject();
            json.put("uuid", cloud.uuid);
            String params = json.toString();
            req.send(params);
            int status = req.code();
            String resp = req.body();
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, params, status, resp));
            ApiResult<String> result = ApiResult.parseString(status, resp);
            if (result.isSuccess()) {
                // Clears the owner on the stored record and also on the caller's object, so that
                // both read userid 0 before NetdevService is notified.
                DeviceCloud savedCloud = cloudDao().getByDeviceCloudUuid(cloud.uuid);
                savedCloud.userid = 0;
                cloudDao().save(savedCloud);

                cloud.userid = 0;
                // NetdevService is called only after a successful unbind, and after the stored
                // record is saved.
                netdevService.onDevUnbind(cloud);
                return true;
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        return false;
    }

    /**
     * 绑定设备
     */
    public boolean doBindDevice(Device device) {

        // Expects a stored record, normally created by getBindStatus. If the record is null, the
        // lookup of cloud.imei below throws, the catch swallows it and the method returns false.
        DeviceCloud cloud = cloudDao().getByDeviceCloudUuid(device.devUuid);

        try {
            String url = ApiEndpoints.CLOUDDEV_BIND_DEVICE;
            RequestInfo req = RequestInfo.post(url);
            req.contentType("application/json");
            req.header("Cookie", getCookie());
            JSONObject json = new JSONObject();
            json.put("uuid", device.devUuid);
            json.put("soc", device.sp);
            json.put("brand", device.brand);
            json.put("model", device.model);
            json.put("type", 1);
            json.put("name", device.deviceName);
            json.put("fwversion", device.version);
            json.put("password", device.wifiPwd);

            json.put("imei", cloud.imei);
            json.put("iccid", cloud.iccid);
            json.put("sdkver", cloud.sdkver);
            String params = json.toString();
            req.send(params);
            int status = req.code();
            String resp = req.body();
            ApiResult<JSONObject> result = ApiResult.parseJsonObject(status, resp);
            // password and returned credentials are kept out of the log
            JSONObject logJson = new JSONObject(params);
            logJson.put("password", "***");
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, logJson, status, "***"));
            if (result.isSuccess()) {
                // Unlike getBindStatus, this path overwrites userid and bindtime without comparing
                // bindtimes.
                cloud.userid = result.data.optLong("userid");
                cloud.bindtime = result.data.optLong("bindtime");
                JSONObject jobj = result.data.optJSONObject("certinfo");
                if (jobj != null) {
                    // A new certificate clears the stored token, so the token is not reused with
                    // the new certid and certsk.
                    cloud.token = null;
                    cloud.certid = jobj.optString("certid");
                    cloud.certsk = jobj.optString("certsk");
                    cloud.host = jobj.optString("host");
                    // Uses the same preferences key format as getBindStatus, so a bind replaces
                    // the certinfo stored earlier.
                    SharedPrefsUtil.put("certid_{uuid}_tagstring".replace("{uuid}", device.devUuid), jobj.toString());
                }
                // Saving happens only on success. A failed bind leaves the stored record as it
                // was.
                cloudDao().save(cloud);
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * 预绑定设备
     */
    public JSONObject prepareBindDevice(String devid, String vin) {

        // Pre-registers a device id with one name/value profile entry for "vin".
        try {
            String url = ApiEndpoints.PREPARE_BIND_DEVICE_LIST;
            RequestInfo req = RequestInfo.post(url);
            req.contentType("application/json");
            req.header("Cookie", getCookie());

            JSONArray profiles = new JSONArray();
            profiles.put(JsonUtils.createNameValueJson("vin", vin));

            JSONObject json = new JSONObject();
            json.put("devid", devid);
            json.put("profiles", profiles);

            String params = json.toString();
            req.send(params);
            int status = req.code();
            String resp = req.body();
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, json, status, resp));
            // Returns the parsed data without checking isSuccess, so callers get whatever
            // parseJsonObject yields for failure replies.
            return ApiResult.parseJsonObject(status, resp).data;
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        return null;
    }

    /**
     * 解绑设备, 同时清除本地设备
     */
    public boolean doUnbindDeviceAndClearLocalDevice(Device device) {

        // The server unbind runs only when a stored record exists, and its result is ignored.
        DeviceCloud cloud = cloudDao().getByDeviceCloudUuid(device.devUuid);
        if (cloud != null) {
            doUnbindDevice(cloud);
        }

        // The local device is deleted whether or not the unbind succeeded.
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        if (cameraService != null) {
            cameraService.deviceDelete(device);
        }

        // Always reports true. The outcome of the server call does not reach the caller.
        return true;
    }

    /**
     * 查询预绑定结果
     *
     * @return 0 已保存设备, 1 无设备, -1 失败
     */
    public int getPrepareBindResult(String token) {

        // Polls the prepare-bind token. Both a failed reply and an exception give -1.
        try {
            String url = ApiEndpoints.QUERY_PREPARE_BIND_RESULT.replace("{token}", token);
            RequestInfo req = RequestInfo.get(url);
            req.contentType("application/json");
            req.header("Cookie", getCookie());
            int status = req.code();
            String resp = req.body();

            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, "", status, resp));
            ApiResult<JSONObject> result = ApiResult.parseJsonObject(status, resp);
            if (result.isSuccess()) {
                String deviceString = result.data.optString("device");
                // A successful reply with no device yet gives 1, so the caller can poll again.
                if (TextUtils.isEmpty(deviceString))
                    return 1;

                TerminalDevice terDev = JsonUtils.parseJson(TerminalDevice.class, deviceString);
                CameraService cameraService = DalterexSDK.getModule(CameraService.class);
                MsgerService msgerService = DalterexSDK.getModule(MsgerService.class);
                if (terDev != null && cameraService != null && msgerService != null) {
                    // The terminal device is first parsed into the cloud DAO through
                    // MsgerService's feedbackNao, and then saved as a Device through
                    // CameraService. Both services must be available, or the result is -1.
                    msgerService.feedbackNao.parseTerminalDevice(terDev, cameraService.devCloudDao);
                    cameraService.saveDeviceByCloud(Collections.singletonList(terDev.toDevice()));
                    return 0;
                }
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        return -1;
    }
}
