/*
 * Wraps the cloud message endpoints: listing, detail, delete, WeChat push status, and push-token
 * registration. Each call first checks isAllowAccessCloud, fills placeholders in an endpoint
 * template, sends the request with the session cookie, logs the exchange, and parses the reply
 * through ApiResult. Failures, exceptions and denied access return null instead of throwing;
 * updateToken returns nothing.
 */
package com.dalterex.app.core.modules.msger.db;

import app.api.ApiEndpoints;
import app.api.ApiResult;
import app.model.StringPair;
import app.transport2.RequestInfo;
import app.util.FileLogger;

import com.dalterex.app.core.fw.db.BaseService;
import com.dalterex.app.core.modules.account.model.IpAddress;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.model.UserMessage;
import com.dalterex.app.core.modules.account.model.WechatPushStatus;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;

import java.util.List;

import org.json.JSONObject;

public class MessageNao extends BaseService {

    /**
     * Always asks for the first page of up to 100 messages, starting from startId in the given
     * category. It returns null when access is denied, the server reports failure, or an exception
     * occurs.
     */
    public List<UserMessage> getList(int category, int startId) {
        if (!isAllowAccessCloud())
            return null;

        // Each {name} placeholder is replaced textually. For example, category 2 and startId 50
        // give category=2, startId=50, pageNum=1, pageSize=100 in the template.
        String url = ApiEndpoints.MESSAGE_LIST
                .replace("{category}", "" + category)
                .replace("{startId}", "" + startId).replace("{pageNum}", "1")
                .replace("{pageSize}", "100");
        RequestInfo req = RequestInfo.createGet(url);
        req.setContentType("application/json");
        req.setHeader("Cookie", getCookie());
        try {
            int code = req.getResponseCode();
            String rbody = req.getResponseBody();
            ApiResult<List<UserMessage>> result = ApiResult.parseLenientList(code,
                    rbody, UserMessage.class);
            FileLogger.verbose(TAG, String.format(
                    "url:%s|param:%s|rsp:%s|rbody:%s", url, "", code, rbody));
            if(result.isSuccess()){
                return result.data;
            }
        } catch (Exception ex) {
            FileLogger.errorException(TAG, ex);
        }
        return null;
    }

    /**
     * Fetches one message by its id, returning the parsed message, or null when access is denied
     * or the request fails.
     */
    public UserMessage getByMsgid(long msgid) {
        if (!isAllowAccessCloud())
            return null;

        String url = ApiEndpoints.MESSAGE_DETAIL.replace("{msgid}",
                "" + msgid);
        RequestInfo req = RequestInfo.createGet(url);
        req.setContentType("application/json");
        req.setHeader("Cookie", getCookie());
        try {
            int code = req.getResponseCode();
            String rbody = req.getResponseBody();
            ApiResult<UserMessage> result = ApiResult.parseValue(code, rbody,
                    UserMessage.class);
            FileLogger.verbose(TAG, String.format(
                    "url:%s|param:%s|rsp:%s|rbody:%s", url, "", code, rbody));
            if(result.isSuccess()){
                return result.data;
            }
        } catch (Exception ex) {
            FileLogger.errorException(TAG, ex);
        }
        return null;
    }

    /**
     * Deletes the given messages in one GET request and returns the parsed reply body as a
     * UserMessage, or null on failure.
     */
    public UserMessage delete(List<Long> msgids) {
        if (!isAllowAccessCloud())
            return null;
        StringBuilder sb = null;
        // The ids are joined with commas and no trailing separator. For example, [5, 7, 9] becomes
        // "5,7,9".
        for (Long id : msgids) {
            if (sb == null) {
                sb = new StringBuilder();
                sb.append(id);
            } else {
                sb.append(",");
                sb.append(id);
            }
        }
        String url = ApiEndpoints.MESSAGE_DELETE.replace("{msgids}", ""
                + sb);
        RequestInfo req = RequestInfo.createGet(url);
        req.setContentType("application/json");
        req.setHeader("Cookie", getCookie());
        try {
            int code = req.getResponseCode();
            String rbody = req.getResponseBody();
            ApiResult<UserMessage> result = ApiResult.parseValue(code,
                    rbody, UserMessage.class);
            FileLogger.verbose(TAG, String.format(
                    "url:%s|param:%s|rsp:%s|rbody:%s", url, "", code, rbody));
            if(result.isSuccess()){
                return result.data;
            }
        } catch (Exception ex) {
            FileLogger.errorException(TAG, ex);
        }
        return null;
    }

    /**
     * Reads the WeChat push binding status for the session, or returns null when access is denied
     * or the request fails.
     */
    public WechatPushStatus getWechatPushStatus() {
        if (!isAllowAccessCloud())
            return null;

        String url = ApiEndpoints.MESSAGE_WECHAT_BIND_STATUS;
        RequestInfo req = RequestInfo.createGet(url);
        req.setContentType("application/json");
        req.setHeader("Cookie", getCookie());
        try {
            int code = req.getResponseCode();
            String rbody = req.getResponseBody();
            ApiResult<WechatPushStatus> result = ApiResult.parseValue(code,
                    rbody, WechatPushStatus.class);
            FileLogger.verbose(TAG, String.format(
                    "url:%s|param:%s|rsp:%s|rbody:%s", url, "", code, rbody));
            if(result.isSuccess()){
                return result.data;
            }
        } catch (Exception ex) {
            FileLogger.errorException(TAG, ex);
        }
        return null;
    }

    /**
     * Registers a push token for the user along with the locale and the IP-derived location. It
     * returns silently if any argument is null. The reply is only logged, never checked, so
     * callers cannot learn whether the server accepted the token.
     */
    public void updateToken(User user, IpAddress ip, StringPair token) {
        if (!isAllowAccessCloud())
            return;

        if (user == null || ip == null || token == null)
            return;
        String url = ApiEndpoints.MESSAGE_TOKEN;
        RequestInfo req = RequestInfo.createPost(url);
        req.setContentType("application/json");
        req.setHeader("Cookie", getCookie());
        try {
            JSONObject param = new JSONObject();
            param.put("userid", user.userid);
            param.put("username", user.username);
            param.put("appmodel", DalterexSDK.appMode.model);
            param.put("mfrs", token.getFirst());
            // The token's first value names the push vendor. For "google" the second value goes
            // under fcmkey; for any other vendor it goes under token.
            if (token.getFirst().equals("google"))
                param.put("fcmkey", token.getSecond());
            else
                param.put("token", token.getSecond());
            param.put("model", "android");
            param.put("language", ConfigMgr.appInfo.curLocale.toString());
            param.put("country", ip.countryCode);
            param.put("province", ip.provinceCode);
            param.put("city", ip.cityCode);

            req.sendBody(param.toString());
            int code = req.getResponseCode();
            String rbody = req.getResponseBody();
            FileLogger.verbose(TAG, String.format(
                    "url:%s|param:%s|rsp:%s|rbody:%s", url, param, code, rbody));
        } catch (Exception ex) {
            FileLogger.errorException(TAG, ex);
        }
    }

}
