/*
 * Sends JSON requests to app resource endpoints and turns the replies into ad lists, banners,
 * permit settings or cached link data. Each query builds a JSONObject of parameters, sets it as
 * the body, reads the status code and body, logs all four, then parses. The banner, permit and
 * link queries catch every exception and only log it. queryBootScreen instead reports failure as a
 * CodedValue with code -1 and a null list. queryAppResLinks stores its reply in shared preferences
 * under the key that RspLinks reads back.
 */
package com.dalterex.app.core.modules.skin.db;

import app.util.FileLogger;

import locator.ServiceLocator;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.ConfigInfo;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.skin.model.AppBootScreen;
import com.dalterex.app.core.modules.skin.model.RspBanner;
import com.dalterex.app.core.modules.update.service.UpdateService;

import app.camera.capability.OemUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.api.ApiResult;
import app.api.ApiEndpoints;
import app.api.CodedValue;

import app.transport2.RequestInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppBootScreenNao {
	private static final String TAG = "AppBootScreenNao";
	
	public static final int ERR_SVR_NO_TIMES = 0x80002;

    /**
     * Parses a reply whose error_code is 0 into AppBootScreen items; any other error_code comes
     * back with an empty list and that code. Only entries whose resourceType is 5 are kept, the
     * same value queryBootScreen sends. Missing fields fall back to the org.json defaults of 0 or
     * an empty string.
     */
    private CodedValue<List<AppBootScreen>> handleRsp(String rspBody) throws JSONException {
		List<AppBootScreen> ads = new ArrayList<AppBootScreen>();
		JSONObject rspJo = new JSONObject(rspBody);
		int resCode = rspJo.getInt("error_code");
		if (resCode == 0) {
			JSONObject infoJo = rspJo.getJSONObject("error_info");
			JSONArray resJa = infoJo.getJSONArray("data");
			if (resJa == null || resJa.length() <= 0) {
				return new CodedValue<List<AppBootScreen>>(ads, 0);
			}
			JSONObject itemJo = null;
			AppBootScreen item = null;
			for (int i = 0; i < resJa.length(); i++) {
				itemJo = resJa.getJSONObject(i);
				int resType = itemJo.optInt("resourceType");
				if (resType == 5) {
					item = new AppBootScreen();
					item.setResType(resType);
					item.setRemoreId(itemJo.optLong("id"));
					item.setVerCode(itemJo.optInt("verCode"));
					item.setFormatType(itemJo.optInt("formatType"));
					item.setMd5(itemJo.optString("md5"));
					item.setAdResUrl(itemJo.optString("url"));
					item.setStartTime(itemJo.optLong("startTime"));
					item.setEndTime(itemJo.optLong("endTime"));
					item.setAdLink(itemJo.optString("webLink"));
					item.setShowTime(itemJo.optInt("duration")); 
					// An ad is marked in use only while its end time lies in the future. With an
					// endTime 1000 ms before now it is stored as AD_SCREEN_NOT_USE, so
					// findLastestValidOne skips it.
					boolean isUse = item.getEndTime() > System.currentTimeMillis();
					item.setIsUse(isUse ? AppBootScreen.AD_SCREEN_USE : AppBootScreen.AD_SCREEN_NOT_USE);
					ads.add(item);
				}
			}
			return new CodedValue<List<AppBootScreen>>(ads, 0);
		} else {
			return new CodedValue<List<AppBootScreen>>(ads,resCode);
		}
    }

	
	/**
	 * Returns the parsed banners when ApiResult reports success, otherwise
	 * Collections.emptyList(), including after any exception.
	 */
	public List<RspBanner> queryAppBanner() {
		try {
			String url = ApiEndpoints.APP_RES_BANNER;
			RequestInfo request = RequestInfo.create(url);
			request.setContentType("application/json");
			JSONObject params = new JSONObject();
			AppMode am = DalterexSDK.appMode;
			// The suffix is stripped, so an app mode named "abc_android" is sent as "abc";
			// queryBootScreen sends the name unchanged.
			params.put("appModel", am.getName().replace("_android", ""));
			request.setBody(params.toString());
			int code = request.getStatusCode();
			String rBody = request.getBody();
			FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", 
					url, params, code, rBody));
			ApiResult<List<RspBanner>> result = ApiResult.parseDataList(code, rBody, RspBanner.class);
			if (result.isSuccess()) {
				return result.data;
			}
		} catch (Exception e) {
			FileLogger.errorException(TAG, e);
		}
		return Collections.emptyList();
	}

	/**
	 * On success, passes the reply object to the ServiceLocator's permit handler; on failure
	 * nothing changes and nothing is returned.
	 */
	public void queryAppPermit() {
		try {
			String url = ApiEndpoints.APP_PERMIT;
			RequestInfo request = RequestInfo.create(url);
			request.setContentType("application/json");
			JSONObject params = new JSONObject();
			AppMode am = DalterexSDK.appMode;
			params.put("appModel", am.getName().replace("_android", ""));
			params.put("useType", UpdateService.getUpdateType());
			request.setBody(params.toString());
			int code = request.getStatusCode();
			String rBody = request.getBody();
			FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", 
					url, params, code, rBody));
			ApiResult<JSONObject> result = ApiResult.parseJsonObject(code, rBody);
			if (result.isSuccess()) {
				ServiceLocator sl = ServiceLocator.getInstance();
				sl.permitHandler.updateServerConfig(result.data);
			}
		} catch (Exception e) {
			FileLogger.errorException(TAG, e);
		}
	}

	/**
	 * Fetches resource links for the app, the language and, in one app mode, the last connected
	 * device. The reply JSON is cached under app_res_links_tagstring for RspLinks.getLinkByType
	 * and getLinksByType.
	 */
	public void queryAppResLinks() {
		try {
			String url = ApiEndpoints.APP_RES_LINKS;
			RequestInfo request = RequestInfo.create(url);
			request.setContentType("application/json");
			JSONObject params = new JSONObject();
			AppMode am = DalterexSDK.appMode;
			params.put("appModel", am.getName().replace("_android", ""));
			params.put("appType", 1);
			ConfigInfo ci = DalterexSDK.configMgr.config;
			// Language and country are joined by an underscore, so "en" and "US" give "en_US".
			params.put("language", ci.language + "_" + ci.country);
			// Device fields are added only in the veecar mode and only when a last connected
			// device exists; otherwise the request has no device fields.
			if (OemUtils.isAppMode(AppMode.veecar)) {
				CameraService cameraService = DalterexSDK.getModule(CameraService.class);
				if (cameraService != null && cameraService.getLastConnectedDev() != null) {
					String brand = cameraService.getLastConnectedDev().brand;
					String model = cameraService.getLastConnectedDev().model;
					params.put("devType", 1);
					params.put("devBrand", brand);
					params.put("devModel", model);
				}
			}
			request.setBody(params.toString());
			int code = request.getStatusCode();
			String rBody = request.getBody();
			FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", 
					url, params, code, rBody));
			ApiResult<JSONObject> result = ApiResult.parseJsonObject(code, rBody);
			if (result.isSuccess()) {
				// The whole data object is stored as its JSON string.
				SharedPrefsUtil.put("app_res_links_tagstring", result.data.toString());
			}
		} catch (Exception e) {
			FileLogger.errorException(TAG, e);
		}
	}

	/**
	 * 查询应用广告
	 */
	public CodedValue<List<AppBootScreen>> queryBootScreen(int screen) {
		// Result codes: 0 with a possibly empty list on success, or the server's error_code with
		// an empty list. It is -1 with a null list when the HTTP status isn't 200 or anything
		// throws, including a JSON error inside handleRsp.
		String url = ApiEndpoints.QUERY_AD_SUPPORT;
    	RequestInfo request = RequestInfo.create(url);
    	request.setContentType("application/json");
    	try {
    		JSONObject params = new JSONObject();
    		// Stays empty when the camera module or a last connected device is absent.
    		String devModel = "";
    		CameraService cameraService = DalterexSDK.getModule(CameraService.class);
			if (cameraService != null) {
    			Device device = cameraService.getLastConnectedDev();
    			if (device != null) {
    				devModel = device.model;
    			}
    		}
    		params.put("devModel", devModel);
    		params.put("appModel", DalterexSDK.appMode.getName());
    		params.put("screen", screen);
    		params.put("clientType", 2);
    		params.put("resourceType", 5);
			
			request.setBody(params.toString());
			String rBody;
			int resCode =  request.getStatusCode();
			rBody = request.getBody();
			FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", 
					url, params.toString(), resCode, rBody));
			
			if (resCode == 200) {
				return handleRsp(rBody);
			} else {
				return new CodedValue<List<AppBootScreen>>(null,-1);
			}
    	} catch (Exception e) {
    		FileLogger.errorException(TAG, e);
    		return new CodedValue<List<AppBootScreen>>(null,-1);
    	}
    	
	}
	

}
