/*
 * Collects the versions the app knows about: the app itself first, then for each supported device
 * its firmware, extra module versions, edog and radar versions. It posts them as one JSON request
 * to the QUERY_VERSION endpoint and parses the reply into Version objects. queryVersion returns an
 * empty list on HTTP 200 with no data. It returns null on any other status or on an exception, so
 * callers must check for null.
 */
package com.dalterex.app.core.modules.update.db;

import android.text.TextUtils;

import app.api.ApiEndpoints;
import app.api.ApiResult;
import app.camera.capability.OemUtils;
import app.camera.device.SocUtils;
import app.transport2.RequestInfo;
import app.util.FileLogger;
import app.share.StringUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.AppInfo;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceVersionInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.app.core.modules.update.service.UpdateService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateNao {

    private static final String TAG = "UpdateNao";

    /**
     * The app entry is always first. When the device list is null or empty, the result holds only
     * that entry.
     */
    private List<Version> getVersionInfos() {
        List<Version> vList = new ArrayList<>();

        //-移动app版本
        Version appVer = new Version();
        appVer.setModel(DalterexSDK.appMode.getModel());
        appVer.setVersion(ConfigMgr.appInfo.appVersion);
        vList.add(appVer);

        List<Device> deviceList = DalterexSDK.getModule(CameraService.class).getDeviceList();
        if (deviceList == null || deviceList.isEmpty()) {
            return vList;
        }
        for (Device device : deviceList) {
            if (!isSupportDevBrand(device)) {
                continue;
            }

            // This branch needs only a non-empty model. The other branch also needs a non-empty
            // device.getVersion(), yet both send getOtaVersion() as the version.
            if (OemUtils.usesInnerModel(device)) {
                String u = UpdateService.makeUpdateDeviceInnerUmodel(device);
                if (!StringUtils.isEmpty(u)) {
                    Version ver = new Version();
                    ver.setModel(u);
                    ver.setVersion(device.getOtaVersion());
                    vList.add(ver);
                }
            } else {
                //-固件版本
                String u = UpdateService.makeUpdateDeviceUmodel(device);
                if (!StringUtils.isEmpty(u) && !StringUtils.isEmpty(device.getVersion())) {

                    Version ver = new Version();
                    ver.setModel(u);
                    ver.setVersion(device.getOtaVersion());
                    vList.add(ver);
                }
            }
            // Each extra module is reported under a model built from the device brand and its own
            // Model; entries with an empty model or Version are skipped.
            List<DeviceVersionInfo> mvList = device.getMultipleVersionList();
            if (mvList != null && !mvList.isEmpty()) {
                for (DeviceVersionInfo info : mvList) {
                    String mu = UpdateService.makeUpdateModel(device.getBrand(), info.Model);
                    if (!TextUtils.isEmpty(mu) && !TextUtils.isEmpty(info.Version)) {
                        Version mver = new Version();
                        mver.setModel(mu);
                        mver.setVersion(info.Version);
                        vList.add(mver);
                    }
                }
            }

            //-edog版本
            String eu = UpdateService.makeUpdateEdogUmodel(device);
            if (!StringUtils.isEmpty(eu) && !StringUtils.isEmpty(device.getOtaEdogVersion())) {
                Version edogVer = new Version();
                edogVer.setModel(eu);
                edogVer.setVersion(device.getOtaEdogVersion());
                vList.add(edogVer);
            }

            //-雷达版本
            String ru = UpdateService.makeUpdateRadarUmodel(device);
            if (!StringUtils.isEmpty(ru) && !StringUtils.isEmpty(device.getRadarVersion())) {
                Version rVer = new Version();
                rVer.setModel(ru);
                rVer.setVersion(device.getRadarVersion());
                vList.add(rVer);
            }
        }
        return vList;
    }

    /**
     * In Viidure mode, useType 5 is always accepted. Version-gated devices pass only when their
     * version equals one of the two listed strings, ignoring case; all others depend on
     * AppInfo.isNotReleaseVersion(). In looking mode, the brand must match that mode's appModel,
     * ignoring case. Every other mode accepts all devices.
     */
    private boolean isSupportDevBrand(Device device) {
        switch (DalterexSDK.appMode) {
            case Viidure:
                if (device.getUseType() == 5) {
                    return true;
                }
                if (SocUtils.isVersionGatedDevice(device)) {
                    return "FC_V1.240903.17_K6002110100-OVAMAN".equalsIgnoreCase(device.version)
                            || "FC_V1.240827.15_K6002110100-OVAMAN".equalsIgnoreCase(device.version)
                            ;
                }
                return AppInfo.isNotReleaseVersion();
            case looking:
                return AppMode.looking.appModel.equalsIgnoreCase(device.brand);
            default:
                return true;
        }
    }

    public List<Version> queryVersion() {
        return queryVersion(getVersionInfos());
    }

    /**
     * The body has the form {"data":[{"model","region","version","useType"}, ...]}, with one
     * object per entry. region and useType come from UpdateService and are the same for every
     * entry.
     */
    public List<Version> queryVersion(List<Version> vList) {
        RequestInfo info = RequestInfo.create(ApiEndpoints.QUERY_VERSION);

        info.setContentType("application/json");

        try {
            JSONArray dataA = new JSONArray();
            for (Version v : vList) {
                JSONObject dataPo = new JSONObject();
                dataPo.put("model", v.getModel());
                dataPo.put("region", UpdateService.getUpdateRegion());
                dataPo.put("version", v.getVersion());
                dataPo.put("useType", UpdateService.getUpdateType());
                dataA.put(dataPo);
            }
            JSONObject param = new JSONObject();
            param.put("data", dataA);

            String b = param.toString();
            info.setBody(b);

            // The status code and reply body are read back from the same RequestInfo and logged
            // together with the request body.
            int rank = info.getStatusCode();
            String content = info.getBody();
            ApiResult ar = ApiResult.parseLenientList(rank, content, Version.class);
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ApiEndpoints.QUERY_VERSION, b, rank, content));
            if (ar.httpStatus == 200) {
                // The unchecked cast relies on parseLenientList having built the list with
                // Version.class.
                return ar.data == null ? Collections.<Version>emptyList() : (List<Version>) ar.data;
            } else {
                return null;
            }
        } catch (Exception ex) {
            FileLogger.errorException(TAG, ex);
            return null;
        }
    }
}
