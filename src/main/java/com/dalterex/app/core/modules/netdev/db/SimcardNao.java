/*
 * Wraps the SIM card endpoints. Each public method fills a URL template or JSON body, sends it
 * with the session cookie, logs the raw exchange and parses an ApiResult. Card info returned by
 * getCardInfo or setFlowPacket is cached in SharedPrefsUtil under a key built from the first 19
 * characters of the iccid, and getCardInfo falls back to that cache when the server does not
 * report success. Every method catches all exceptions, logs them and returns null, so callers get
 * null for network, parse and server errors alike.
 */
package com.dalterex.app.core.modules.netdev.db;

import app.util.JsonUtils;
import app.util.FileLogger;

import com.dalterex.app.core.fw.db.BaseService;
import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.modules.netdev.model.SimFlowBill;
import com.dalterex.app.core.modules.netdev.model.SimFlowDetail;
import com.dalterex.app.core.modules.netdev.model.SimInfo;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiResult;
import app.api.ApiEndpoints;
import app.transport2.RequestInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class SimcardNao extends BaseService {
    /**
     * Fetches card info for iccid and certid. On success the raw response body is cached; on a
     * non-success result the cached body is parsed instead; null comes back if neither yields
     * data.
     */
    public SimInfo getCardInfo(String iccid, String certid) {
        try {
            String url = ApiEndpoints.SIM_CARD_INFO
                    .replace("{iccid}", iccid)
                    .replace("{certid}", certid);
            RequestInfo requestInfo = RequestInfo.get(url);
            requestInfo.contentType("application/json");
            requestInfo.header("Cookie", getCookie());

            // The status code and body are both kept so the verbose log records them whatever the
            // outcome.
            int code = requestInfo.code();
            String sret = requestInfo.body();
            ApiResult<SimInfo> result = ApiResult.parseValue(code, sret, SimInfo.class);
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, "", code, sret));

            if (result.isSuccess()) {
                // The whole response text is stored, not just data, so the fallback can run it
                // back through parseValue. For iccid 8986001234567890123456 the key is
                // siminfo_8986001234567890123_tagstring; an iccid under 19 characters makes
                // substring throw, and the catch returns null.
                SharedPrefsUtil.put("siminfo_{iccid}_tagstring".replace("{iccid}", iccid.substring(0,19)), sret);
                return result.data;
            } else {
                // fall back to the last cached card info
                String scache = SharedPrefsUtil.get("siminfo_{iccid}_tagstring".replace("{iccid}", iccid.substring(0,19)), null);
                if (scache != null) {
                    // The code is given as 200 because only bodies that succeeded earlier are
                    // written to this key; only data is returned, without checking isSuccess.
                    ApiResult<SimInfo> scacheResult = ApiResult.parseValue(200, scache, SimInfo.class);
                    return scacheResult.data;
                }
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        return null;
    }

    /**
     * Returns the billing list from the data array inside the result object; if that array is
     * missing, optJSONArray gives null, toString throws and the catch returns null.
     */
    public List<SimFlowBill> getFlowBill(String iccid) {
        try {
            String url = ApiEndpoints.SIM_FLOW_BILL
                    .replace("{iccid}", iccid);
            RequestInfo requestInfo = RequestInfo.get(url);
            requestInfo.contentType("application/json");
            requestInfo.header("Cookie", getCookie());

            int code = requestInfo.code();
            String sret = requestInfo.body();
            ApiResult<JSONObject> result = ApiResult.parseJsonObject(code, sret);
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, "", code, sret));

            if (result.isSuccess()) {
                JSONObject revData = result.data;
                JSONArray array = revData.optJSONArray("data");
                // The array is turned back into text so the shared mapper can bind it to an
                // ArrayList of SimFlowBill.
                return JsonUtils.parseJsonListWith(omapper, array.toString(), ArrayList.class, SimFlowBill.class);
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        return null;
    }

    /**
     * Same flow as getFlowBill against the detail endpoint, binding each element to SimFlowDetail;
     * nothing here is cached.
     */
    public List<SimFlowDetail> getFlowDetail(String iccid) {
        try {
            String url = ApiEndpoints.SIM_FLOW_DETAIL
                    .replace("{iccid}", iccid);
            RequestInfo requestInfo = RequestInfo.get(url);
            requestInfo.contentType("application/json");
            requestInfo.header("Cookie", getCookie());

            int code = requestInfo.code();
            String sret = requestInfo.body();
            ApiResult<JSONObject> result = ApiResult.parseJsonObject(code, sret);
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, "", code, sret));

            if (result.isSuccess()) {
                JSONObject revData = result.data;
                JSONArray array = revData.optJSONArray("data");
                return JsonUtils.parseJsonListWith(omapper, array.toString(), ArrayList.class, SimFlowDetail.class);
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        return null;
    }

    /**
     * Posts the package settings for a card and, on success, overwrites the same cache entry
     * getCardInfo reads, so a later failed fetch falls back to these updated values.
     */
    public SimInfo setFlowPacket(String iccid, int dayline, long flowTotal, long flowUsage) {
        try {
            String url = ApiEndpoints.SIM_FLOW_PACKET;
            RequestInfo requestInfo = RequestInfo.post(url);
            requestInfo.contentType("application/json");
            requestInfo.header("Cookie", getCookie());

            // dayline is sent as an int and flowTotal and flowUsage as longs, under the field
            // names the endpoint reads.
            JSONObject params = new JSONObject();
            params.put("iccid", iccid);
            params.put("dayline", dayline);
            params.put("flowTotal", flowTotal);
            params.put("flowUsage", flowUsage);

            requestInfo.send(params.toString());

            int code = requestInfo.code();
            String sret = requestInfo.body();
            ApiResult<SimInfo> result = ApiResult.parseValue(code, sret, SimInfo.class);
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, params, code, sret));

            if (result.isSuccess()) {
                SharedPrefsUtil.put("siminfo_{iccid}_tagstring".replace("{iccid}", iccid.substring(0,19)), sret);
                return result.data;
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        return null;
    }
}
