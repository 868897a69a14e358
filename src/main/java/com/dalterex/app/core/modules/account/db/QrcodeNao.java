/*
 * Talks to the cloud QR-code service: each method builds a JSON request carrying the session
 * cookie, sends it through RequestInfo, parses the reply into an ApiResult and logs the exchange.
 * The user's codes are cached in lastQrcodeList; list() replaces it, a successful unbind removes
 * from it, binding refreshes it, and get() searches it without any network call. Int-returning
 * methods give the server result code, or -1 when cloud access is not allowed or an exception
 * occurs; unbind, list, binding and update check cloud access first, while the others do not.
 */
package com.dalterex.app.core.modules.account.db;

import app.api.ApiEndpoints;
import app.api.ApiResult;
import app.transport2.RequestInfo;
import app.util.FileLogger;
import app.share.StringUtils;

import com.dalterex.app.core.fw.db.BaseService;
import com.dalterex.app.core.modules.account.model.privacy.QrCode;
import com.dalterex.app.core.modules.account.model.privacy.QrRecord;
import com.dalterex.app.core.modules.account.model.privacy.QrRecordList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 二维码管理
 */
public class QrcodeNao extends BaseService {
	/**
	 * Shared cache; list() hands back this same instance, so callers see later changes made by
	 * other methods.
	 */
	private ArrayList<QrCode> lastQrcodeList = new ArrayList<>();

	/**
	 * 解绑二维码
	 * @param qrCode
	 * @return
	 */
	public int unbind(QrCode qrCode) {
		if(!isAllowAccessCloud()) {
			return -1;
		}
		try {
			String urlApi = ApiEndpoints.QRCODE_UNBIND;
			RequestInfo req = RequestInfo.post(urlApi);
			req.contentType("application/json");
			req.header("Cookie", getCookie());

			JSONObject param = new JSONObject();
			param.put("qrCodeId", qrCode.id);
			req.send(param.toString());

			int res = req.code();
			String str = req.body();
			ApiResult<QrCode> rst = ApiResult.parseValue(res, str, QrCode.class);
			FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", urlApi, param, res, str));
			if(rst.isSuccess()) {
				// Keeps the cache in step with the server so get() stops finding the unbound code
				// without a fresh list().
				lastQrcodeList.remove(qrCode);
			}
			return rst.resultCode;
		} catch (Exception e) {
			FileLogger.errorException(TAG, e);
		}
		return -1;
	}

	/**
	 * 获取用户的二维码
	 * @return
	 */
	public ArrayList<QrCode> list() {
		if(!isAllowAccessCloud()) {
			// With cloud access off, the last cached list is returned as it stands, possibly
			// empty.
			return lastQrcodeList;
		}

		try {
			String urlApi = ApiEndpoints.QRCODE_LIST;
			RequestInfo req = RequestInfo.get(urlApi);
			req.contentType("application/json");
			req.header("Cookie", getCookie());

			int res = req.code();
			String str = req.body();
			ApiResult<JSONObject> rst = ApiResult.parseJsonObject(res, str);
			FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", urlApi, "", res, str));
			if(rst.isSuccess()) {
				ArrayList<QrCode> qList = new ArrayList<>();
				// optJSONArray yields null when the key is missing, which throws inside the loop;
				// the catch then leaves the cache untouched.
				JSONArray qCodeArr = rst.data.optJSONArray("datas");
				for(int i=0; i<qCodeArr.length(); i++) {
					JSONObject objJson = qCodeArr.getJSONObject(i);
					QrCode qc = new QrCode();
					qList.add(qc);
					qc.id = objJson.optLong("id");
					qc.content = objJson.optString("content");
					qc.isBinded = objJson.optBoolean("isBinded");
					qc.isBindMe = objJson.optBoolean("isBindMe");
					qc.bindTime = objJson.optLong("bindTime");
					qc.phone = objJson.optString("phone");
					qc.label = objJson.optString("label");
				}
				// The cache is swapped only after every entry parsed, so a failure midway keeps
				// the previous list.
				lastQrcodeList.clear();
				lastQrcodeList.addAll(qList);
			}
		} catch (Exception e) {
			FileLogger.errorException(TAG, e);
		}
		// Returned even after a failed request, so an error looks the same as an unchanged list.
		return lastQrcodeList;
	}

	/**
	 * 检测二维码合法性
	 * @param qrCode
	 * @return
	 */
	public int checkout(QrCode qrCode) {
		try {
			String urlApi = ApiEndpoints.QRCODE_CHECKOUT;
			RequestInfo req = RequestInfo.post(urlApi);
			req.contentType("application/json");
			req.header("Cookie", getCookie());

			JSONObject param = new JSONObject();
		    // checkout sends the key and secret only; binding sends the same pair plus phone and
		    // label.
		    param.put("qrkey", qrCode.getQrkey());
		    param.put("secret", qrCode.getSecret());
			req.send(param.toString());

			int res = req.code();
			String str = req.body();
			ApiResult<QrCode> rst = ApiResult.parseValue(res, str, QrCode.class);
			// keep the secret out of the log
			JSONObject logParam = new JSONObject(param.toString());
			logParam.put("secret", "***");
			FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", urlApi, logParam, res, str));
			if(rst.isSuccess()) {
				// On success the server's QrCode fields are copied into the caller's object in
				// place, so the argument itself is the output.
				qrCode.copy(rst.data);
			}
			return rst.resultCode;
		} catch (Exception e) {
			FileLogger.errorException(TAG, e);
		}
		return -1;
	}

	/**
	 * 绑定二维码
	 * @param qrcode
	 * @return
	 */
	public int binding(QrCode qrcode) {
		if(!isAllowAccessCloud()) {
			return -1;
		}

		try {
			String urlApi = ApiEndpoints.QRCODE_BINDING;
			RequestInfo req = RequestInfo.post(urlApi);
			req.contentType("application/json");
			req.header("Cookie", getCookie());

			JSONObject param = new JSONObject();
			param.put("qrkey", qrcode.getQrkey());
			param.put("secret", qrcode.getSecret());
			param.put("phone", qrcode.phone);
			param.put("label", qrcode.label);
			req.send(param.toString());

			int res = req.code();
			String str = req.body();
			ApiResult<QrCode> rst = ApiResult.parseValue(res, str, QrCode.class);
			// keep the secret out of the log
			JSONObject logParam = new JSONObject(param.toString());
			logParam.put("secret", "***");
			FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", urlApi, logParam, res, str));
			if(rst.isSuccess()) {
				qrcode.copy(rst.data);
				// Reloads the cache so get() can find the newly bound code; list() logs its own
				// failures and does not change the result code returned here.
				list();
			}
			return rst.resultCode;
		} catch (Exception e) {
			FileLogger.errorException(TAG, e);
		}
		return -1;
	}

	/**
	 * 编辑二维码备注信息
	 * @param qrCode
	 * @return
	 */
	public int update(QrCode qrCode) {
		if (!isAllowAccessCloud()) {
			return -1;
		}

		try {
			String urlApi = ApiEndpoints.QRCODE_UPDATE;
			RequestInfo req = RequestInfo.post(urlApi);
			req.contentType("application/json");
			req.header("Cookie", getCookie());

			JSONObject param = new JSONObject();
			// update identifies the code by its id rather than the qrkey and secret pair used for
			// checking and binding.
			param.put("qrCodeId", qrCode.id);
			param.put("phone", qrCode.phone);
			param.put("label", qrCode.label);
			req.send(param.toString());

			int res = req.code();
			String str = req.body();
			ApiResult<QrCode> rst = ApiResult.parseValue(res, str, QrCode.class);
			FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", urlApi, param, res, str));
			if (rst.isSuccess()) {
				qrCode.copy(rst.data);
			}
			return rst.resultCode;
		} catch (Exception e) {
		    FileLogger.errorException(TAG, e);
		}
		return -1;
	}

	/**
	 * 获取二维码的通信记录
	 * @param qrCodeId
	 * @return
	 */
	public QrRecordList records(long qrCodeId) {
		// Created before the request so callers get an empty list object rather than null on any
		// failure.
		QrRecordList qrRecordList = new QrRecordList();
		try {
			String urlApi = ApiEndpoints.QRCODE_RECORDS;
			RequestInfo req = RequestInfo.post(urlApi);
			req.contentType("application/json");
			req.header("Cookie", getCookie());

			JSONObject param = new JSONObject();
			param.put("qrCodeId", qrCodeId);
			req.send(param.toString());

			int res = req.code();
			String str = req.body();
			ApiResult<JSONObject> rst = ApiResult.parseJsonObject(res, str);
			FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", urlApi, "", res, str));
			if(rst.isSuccess()) {
				// Paging counters come from the top-level data object, beside the record array.
				qrRecordList.backlistSize = rst.data.optInt("backlistSize");
				qrRecordList.page = rst.data.optInt("Page");
				qrRecordList.total = rst.data.optInt("total");
				JSONArray qCodeArr = rst.data.optJSONArray("data");
				for(int i=0; i<qCodeArr.length(); i++) {
					JSONObject objJson = qCodeArr.getJSONObject(i);
					QrRecord qr = new QrRecord();
					// Records already added stay in the returned list if a later element fails to
					// parse, since the catch still falls through to return qrRecordList.
					qrRecordList.list.add(qr);
					qr.id = objJson.optLong("id");
					qr.phoneA = objJson.optString("phoneA");
					qr.display = objJson.optString("display");
					qr.phoneB = objJson.optString("phoneB");
					qr.type = objJson.optInt("type");
					qr.releaseDir = objJson.optInt("releaseDir");
					qr.callTime = objJson.optLong("callTime");
					qr.startTime = objJson.optLong("startTime");
					qr.releaseTime = objJson.optLong("releaseTime");
					qr.isBlacklist = objJson.optBoolean("isBlacklist");
				}
			}
		} catch (Exception e) {
			FileLogger.errorException(TAG, e);
		}
		return qrRecordList;
	}

	/**
	 * 清理黑名单
	 * @param qrCodeId
	 * @return
	 */
	public boolean blacklistClean(long qrCodeId) {
		try {
			String urlApi = ApiEndpoints.QRCODE_BLACKLIST_CLEAN;
			RequestInfo req = RequestInfo.post(urlApi);
			req.contentType("application/json");
			req.header("Cookie", getCookie());
			JSONObject param = new JSONObject();
			param.put("qrCodeId", qrCodeId);
			req.send(param.toString());

			int res = req.code();
			String str = req.body();
			ApiResult<JSONObject> rst = ApiResult.parseJsonObject(res, str);
			FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", urlApi, param, res, str));
			// True only for a successful reply; exceptions yield false.
			return rst.isSuccess();
		} catch (Exception e) {
			FileLogger.errorException(TAG, e);
		}
		return false;
	}

	/**
	 * 将指定的通信记录加入二维码屏蔽黑名单
	 * @param qrCodeId
	 * @param rdObj
	 * @return
	 */
	public boolean blacklistAdd(long qrCodeId, QrRecord rdObj) {
		try {
			String urlApi = ApiEndpoints.QRCODE_BLACKLIST_ADD;
			RequestInfo req = RequestInfo.post(urlApi);
			req.contentType("application/json");
			req.header("Cookie", getCookie());
			JSONObject param = new JSONObject();
			param.put("qrCodeId", qrCodeId);
			// The record is named by its id; the QrRecord object itself is only updated locally.
			param.put("callRecordId", rdObj.id);
			req.send(param.toString());
			int res = req.code();
			String str = req.body();
			ApiResult<JSONObject> rst = ApiResult.parseJsonObject(res, str);
			FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", urlApi, param, res, str));
			if(rst.isSuccess()) {
				// The local flag changes only after the server confirms, so the record matches the
				// server state.
				rdObj.isBlacklist = true;
				return true;
			}
		} catch (Exception e) {
			FileLogger.errorException(TAG, e);
		}
		return false;
	}

	/**
	 * 将指定的通信记录从二维码屏蔽黑名单中移除
	 * @param qrCodeId
	 * @param rdObj
	 * @return
	 */
	public boolean blacklistRemove(long qrCodeId, QrRecord rdObj) {
		try {
			String urlApi = ApiEndpoints.QRCODE_BLACKLIST_REMOVE;
			RequestInfo req = RequestInfo.post(urlApi);
			req.contentType("application/json");
			req.header("Cookie", getCookie());
			JSONObject param = new JSONObject();
			param.put("qrCodeId", qrCodeId);
			param.put("callRecordId", rdObj.id);
			req.send(param.toString());
			int res = req.code();
			String str = req.body();
			ApiResult<JSONObject> rst = ApiResult.parseJsonObject(res, str);
			FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", urlApi, param, res, str));
			if(rst.isSuccess()) {
				// Mirror of blacklistAdd: the flag is cleared only on success.
				rdObj.isBlacklist = false;
				return true;
			}
		} catch (Exception e) {
			FileLogger.errorException(TAG, e);
		}
		return false;
	}

	/**
	 * 查询二维码
	 * @param qrContent
	 * @return
	 */
	public QrCode get(String qrContent) {
		// Null or empty content returns null without scanning.
		if(StringUtils.isEmpty(qrContent)) {
			return null;
		}
		// Linear scan of the cache from the last list(); the first code whose content matches
		// exactly wins.
		for(QrCode qr : lastQrcodeList) {
			if(qrContent.equals(qr.content)) {
				return qr;
			}
		}
		return null;
	}
}
