/*
 * Talks to the account server over HTTP across a user's lifecycle: verification codes,
 * registration, login and logout, profile reads and writes, account deletion, VIP feature
 * activation and queries, IP location, QR scan uploads, and a two-step WeChat OAuth exchange. Each
 * request is built with RequestInfo and its status and body are parsed by ApiResult, except the
 * WeChat calls, which parse the body themselves. Shared state changes only when a result succeeds,
 * with the exceptions noted on logout and funcQuerySubmit. That state is the local user store in
 * userDao, accountService.user and ipAddress, the VIP state through AccountService.updateVipFunc,
 * and UserEBusMsg events on the default EventBus. Registration and password reset finish by
 * calling login, which then fetches the profile, queries VIP features and may push the profile
 * back. Exceptions are mostly caught and logged, so callers see -1, false or null instead of a
 * throw.
 */
package com.dalterex.app.core.modules.account.db;

import org.greenrobot.eventbus.EventBus;
import android.text.TextUtils;

import app.util.FileLogger;
import app.share.StringUtils;

import com.dalterex.app.core.fw.db.BaseService;
import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.fw.msg.UserEBusMsg;
import com.dalterex.app.core.modules.account.model.ActivateCodeInfo;
import com.dalterex.app.core.modules.account.model.IpAddress;
import com.dalterex.app.core.modules.account.model.OAuthInfo;
import com.dalterex.app.core.modules.account.model.ThridAuthInfo;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;

import app.api.ApiEndpoints;
import app.api.ApiResult;
import app.camera.capability.OemUtils;
import app.transport2.RequestInfo;
import app.util2.CollectionUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;


/**
 * TAG, getCookie and isAllowAccessCloud are not declared here and come from the BaseService
 * hierarchy. Calls such as getUserinfo, delete, logout and updateUserinfo send getCookie() as the
 * Cookie header, while the verification, registration and login requests send none.
 */
public class UserNao extends BaseService {
    /**
     * Shared with the rest of the app. login, delete and getIpAddress write its user and ipAddress
     * fields directly, so other holders of this AccountService see the new values.
     */
    AccountService accountService;
    /**
     * Local user store. Rows are saved after login, logout, profile updates and third-party sync,
     * and removed on delete by user.id.
     */
    UserDaoPlus userDao;

    public UserNao(AccountService accountService,UserDaoPlus userDao) {
        this.accountService=accountService;
        this.userDao = userDao;
    }

    /**
     * Copies nine profile fields from a response into user, overwriting each one. Fields absent
     * from the JSON become empty strings, or 0 for sex, since optString and optInt fall back to
     * those defaults. Nothing is persisted here: syncThirdUserInfo saves afterwards, and login
     * saves after getUserinfo.
     */
    private void conversionUserInfo(User user,ApiResult<JSONObject> apiResult) {
        user.status=apiResult.data.optString("status");
        user.nickname=apiResult.data.optString("nickname");
        user.avatar=apiResult.data.optString("avatar");
        user.contact=apiResult.data.optString("contact");
        user.sex=apiResult.data.optInt("sex");
        user.city=apiResult.data.optString("city");
        user.region=apiResult.data.optString("region");
        user.sign=apiResult.data.optString("sign");
        user.cover=apiResult.data.optString("cover");
    }
    /**
     * Fetches the profile with a GET whose URL is the USER_GET_INFO pattern formatted with
     * user.username, and fills user in place on success. On a failed result or any exception it
     * returns false and leaves user untouched. login ignores this return value, so a failed fetch
     * there keeps whatever profile fields the user already had.
     */
    private boolean getUserinfo(User user) {
        try {
            String url = ApiEndpoints.USER_GET_INFO;
            String urlParams = user.username;
            RequestInfo requestInfo = RequestInfo.get(String.format(url, urlParams));
            requestInfo.setContentType("application/json");
            requestInfo.addHeader("Cookie", getCookie());

            int rsp = requestInfo.getResponseCode();
            String rbody = requestInfo.getResponseBody();
            ApiResult<JSONObject> apiResult = ApiResult.parseJsonObject(rsp, rbody);
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, urlParams, rsp, rbody));
            if (apiResult.isSuccess()) {
                conversionUserInfo(user, apiResult);
                return true;
            }
        }catch (Exception e){
            FileLogger.errorException(TAG, e);
        }

        return false;
    }

    /**
     * Asks the server whether vcode is valid for account. The account goes under the phone key
     * when StringUtils.isPhoneNumber accepts it and under email otherwise, so any non-phone string
     * is sent as an email. Returns false on a failed result or an exception, and no local state
     * changes either way.
     */
    public boolean checkVcode(final String account,String vcode) {
        boolean isok=false;
        try {
            String url = ApiEndpoints.USER_VCODE_CHECK;
            RequestInfo requestInfo = RequestInfo.post(url);
            requestInfo.setContentType("application/json");
            JSONObject params=new JSONObject();
            if(StringUtils.isPhoneNumber(account)){
                params.put("phone", account);
            }else{
                params.put("email", account);
            }
            params.put("verifyCode",vcode);
            requestInfo.setBody(params.toString());
            int rsp = requestInfo.getResponseCode();
            String rbody = requestInfo.getResponseBody();
            ApiResult<JSONObject> apiResult = ApiResult.parseJsonObject(rsp, rbody);
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, params, rsp, rbody));
            isok = apiResult.isSuccess();
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        return isok;
    }

    /**
     * Deletes the account on the server. On success it removes the local row by user.id, clears
     * accountService.user and posts USER_DELETE carrying the passed user. Local cleanup only
     * follows a successful response, so a network failure leaves the signed-in state intact.
     */
    public boolean delete(final User user) {
        // When cloud access is not allowed, this returns false before any request is made.
        if(!isAllowAccessCloud())return false;

        boolean isSuccess = false;
        try{
            String url = ApiEndpoints.USER_DELETE;
            String urlParams = user.username;
            RequestInfo requestInfo =RequestInfo.delete(String.format(url,urlParams));
            requestInfo.setContentType("application/json");
            requestInfo.addHeader("Cookie", getCookie());
            int rsp = requestInfo.getResponseCode();
            String rbody = requestInfo.getResponseBody();
            ApiResult<JSONObject> result = ApiResult.parseJsonObject(rsp, rbody);
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, urlParams, rsp, rbody));
            // The assignment inside the condition records the outcome for the return value and
            // gates the cleanup in one step.
            if (isSuccess = result.isSuccess()) {
                userDao.delete(user.id);
                accountService.user = null;
                // user deleted event
                EventBus.getDefault().post(new UserEBusMsg<User>(UserEBusMsg.USER_DELETE, user));
            }
        }catch (Exception e){
            FileLogger.errorException(TAG, e);
        }
        return isSuccess;
    }

    /**
     * Submits a VIP activation code together with the username, app model, verification code,
     * former user and device IMEI. On success the response data goes to
     * AccountService.updateVipFunc. Returns the server's resultCode, or -1 if anything throws.
     */
    public int funcActivateCodeSubmit(final ActivateCodeInfo activateCodeInfo) {
        int code = -1;
        try{
            PhoneService phone=DalterexSDK.getModule(PhoneService.class);
            // PhoneService may be absent from DalterexSDK. The IMEI is then sent as an empty
            // string rather than failing the request.
            String imei=phone!=null?phone.getImei():"";

            String url = ApiEndpoints.VIP_FUNC_ACTIVE_CODE;
            RequestInfo requestInfo =RequestInfo.post(url);
            requestInfo.setContentType("application/json");
            JSONObject params=new JSONObject();
            params.put("username",activateCodeInfo.username);
            params.put("appmodel",DalterexSDK.appMode.appModel);
            params.put("code",activateCodeInfo.activeCode);
            params.put("verifyCode",activateCodeInfo.verifyCode);
            params.put("formerUser",activateCodeInfo.formerUser);
            params.put("imei",imei);
            requestInfo.setBody(params.toString());

            int rsp = requestInfo.getResponseCode();
            String rbody = requestInfo.getResponseBody();
            ApiResult<JSONObject> result = ApiResult.parseJsonObject(rsp, rbody);
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, params, rsp, rbody));
            if (result.isSuccess()) {
                AccountService account=DalterexSDK.getModule(AccountService.class);
                // Throws NullPointerException when the module is missing. The catch below logs it,
                // and code stays -1 even though the server already answered.
                Objects.requireNonNull(account);
                account.updateVipFunc(result.data);
            }
            code = result.resultCode;
        }catch (Exception e){
            FileLogger.errorException(TAG, e);
        }
        return code;
    }

    /**
     * Same flow as funcActivateCodeSubmit, but against VIP_FUNC_FIND_BACK and with no activation
     * code in the body: only username, app model, verification code, former user and IMEI. A
     * success likewise feeds the response data to updateVipFunc, and the return is resultCode or
     * -1.
     */
    public int funcFindBackSubmit(final ActivateCodeInfo activateCodeInfo) {
        int code = -1;
        try{
            PhoneService phone=DalterexSDK.getModule(PhoneService.class);
            String imei=phone!=null?phone.getImei():"";

            String url = ApiEndpoints.VIP_FUNC_FIND_BACK;
            RequestInfo requestInfo =RequestInfo.post(url);
            requestInfo.setContentType("application/json");
            JSONObject params=new JSONObject();
            params.put("username",activateCodeInfo.username);
            params.put("appmodel",DalterexSDK.appMode.appModel);
            params.put("verifyCode",activateCodeInfo.verifyCode);
            params.put("formerUser",activateCodeInfo.formerUser);
            params.put("imei",imei);
            requestInfo.setBody(params.toString());

            int rsp = requestInfo.getResponseCode();
            String rbody = requestInfo.getResponseBody();
            ApiResult<JSONObject> result = ApiResult.parseJsonObject(rsp, rbody);
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, params, rsp, rbody));
            if (result.isSuccess()) {
                AccountService account=DalterexSDK.getModule(AccountService.class);
                Objects.requireNonNull(account);
                account.updateVipFunc(result.data);
            }
            code = result.resultCode;
        }catch (Exception e){
            FileLogger.errorException(TAG, e);
        }
        return code;
    }
    /**
     * Queries the VIP features for username, attaching the UUIDs of eligible cameras, and hands
     * the outcome to AccountService.updateVipFunc. Unlike the submit methods it calls
     * updateVipFunc on a failed result too, passing null, the same value logout uses. login calls
     * this right after the profile fetch and ignores the returned code.
     */
    public int funcQuerySubmit(String username) {
        int code = -1;
        try{
            final JSONArray uuids=new JSONArray();
            CameraService camera = DalterexSDK.getModule(CameraService.class);
            // The device list is read twice, once for the emptiness check and once for the filter.
            // With no CameraService or no devices, uuids stays empty.
            if(camera!=null && !CollectionUtils.isEmpty(camera.getDeviceList())){
                CollectionUtils.forEach(CollectionUtils.filter(camera.getDeviceList(), new CollectionUtils.FilterPredicate<Device>() {
                    @Override
                    public boolean invoke(Device device) {
                        // Keeps a device only when OemUtils supports it, its devUuid is non-empty
                        // and its uCode is exactly 0. Both uCode branches below log and reject, so
                        // uCode 131332 and, say, uCode 5 are dropped alike.
                        if(!OemUtils.isArkAkSupported(device) || TextUtils.isEmpty(device.devUuid)) return false;
                        // password error
                        if(device.uCode == 131332){
                            FileLogger.error(TAG, "设备认证失败1 "+device.devUuid);
                            return false;
                        } else if(device.uCode != 0){
                            FileLogger.error(TAG, "设备认证失败1 "+device.devUuid);
                            return false;
                        }
                        return true;
                    }
                }), new CollectionUtils.ItemConsumer<Device>() {
                    @Override
                    public void invoke(Device device) {
                        // Runs only for devices that passed the filter, appending each devUuid in
                        // list order. JSONArray.put appends without deduplicating.
                        uuids.put(device.devUuid);
                    }
                });
            }

            PhoneService phone=DalterexSDK.getModule(PhoneService.class);
            String imei=phone!=null?phone.getImei():"";


            String url = ApiEndpoints.VIP_FUNC_QUERY;
            RequestInfo requestInfo =RequestInfo.post(url);
            requestInfo.setContentType("application/json");
            JSONObject params=new JSONObject();
            params.put("imei",imei);
            params.put("username",username);
            params.put("appmodel",DalterexSDK.appMode.appModel);
            // The uuids key is left out entirely when no device qualified, rather than sent as an
            // empty array.
            if(uuids.length()>0) {
                params.put("uuids", uuids);
            }
            requestInfo.setBody(params.toString());

            int rsp = requestInfo.getResponseCode();
            String rbody = requestInfo.getResponseBody();
            ApiResult<JSONObject> result = ApiResult.parseJsonObject(rsp, rbody);
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, params, rsp, rbody));
            AccountService account=DalterexSDK.getModule(AccountService.class);
            Objects.requireNonNull(account);
            // On a failed result updateVipFunc receives null instead of response data. An
            // exception before this line skips the call altogether.
            account.updateVipFunc(result.isSuccess()?result.data:null);
            code = result.resultCode;
        }catch (Exception e){
            FileLogger.errorException(TAG, e);
        }
        return code;
    }

    /**
     * Looks up the IP-based location and caches it in accountService.ipAddress and in shared
     * preferences under app_last_ip_address_tagstring, stamped with the current time and flagged
     * as not cached data. The method returns accountService.ipAddress in every normal exit, so a
     * failed request yields the previous value, which may be null.
     */
    public IpAddress getIpAddress() {
        try {
            String url = ApiEndpoints.QUERY_IP_LOCATION;
            // urlParams is used only in the log line; the request itself carries no parameters.
            String urlParams = "";
            RequestInfo requestInfo = RequestInfo.get(url);
            requestInfo.setContentType("application/json");
            requestInfo.addHeader("Cookie", getCookie());

            int rsp = requestInfo.getResponseCode();
            String rbody = requestInfo.getResponseBody();
            ApiResult<IpAddress> result = ApiResult.parseValue(rsp, rbody, IpAddress.class);

            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, urlParams, rsp, rbody));
            if (result.isSuccess()) {
                accountService.ipAddress = result.data;
                // The stamp and flag are set on the shared object before toCache runs, so the
                // stored preference string reflects them.
                accountService.ipAddress.loctime=System.currentTimeMillis();
                accountService.ipAddress.isCacheData=false;

                SharedPrefsUtil.put("app_last_ip_address_tagstring", accountService.ipAddress.toCache());
            }
        }catch (Exception e){
            FileLogger.errorException(TAG, e);
        }
        return accountService.ipAddress;
    }

    /**
     * Asks the server to send a verification code to account, choosing the phone or email key as
     * checkVcode does and adding the configured language and app model. Returns whether the server
     * reported success; nothing is stored locally.
     */
    public boolean getVcode(final String account) {
        boolean isok=false;
        try {
            String url = ApiEndpoints.USER_VCODE;
            RequestInfo requestInfo = RequestInfo.post(url);
            requestInfo.setContentType("application/json");
            JSONObject params=new JSONObject();
            if(StringUtils.isPhoneNumber(account)){
                params.put("phone", account);
            }else{
                params.put("email", account);
            }
            params.put("language",DalterexSDK.configMgr.config.language);
            params.put("appmodel",DalterexSDK.appMode.appModel);
            requestInfo.setBody(params.toString());

            int rsp = requestInfo.getResponseCode();
            String rbody = requestInfo.getResponseBody();
            ApiResult<JSONObject> apiResult = ApiResult.parseJsonObject(rsp, rbody);
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, params, rsp, rbody));
            isok = apiResult.isSuccess();
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        return isok;
    }

    /**
     * First step of the WeChat OAuth exchange. It trades oAuthInfo.accessCode, with appid and
     * secret, for an access token through a GET whose query is built by RequestInfo.buildUrl.
     * Success is judged by a 2xx status and a non-empty body, and the body is parsed directly as a
     * JSONObject rather than through ApiResult. access_token and openid are written into oAuthInfo
     * and become empty strings if absent. It catches Throwable, so even errors are logged and
     * turned into false.
     */
    public boolean getWechatAccessToken(OAuthInfo oAuthInfo) {
        try {
            String url = "https://api.weixin.qq.com/sns/oauth2/access_token";
            Map<String, String> params = new HashMap();
            params.put("appid", oAuthInfo.appid);
            params.put("secret", oAuthInfo.secret);
            params.put("code", oAuthInfo.accessCode);
            params.put("grant_type", "authorization_code");
            url = RequestInfo.buildUrl(url, params);

            RequestInfo requestInfo = RequestInfo.get(url);
            int rsp = requestInfo.getResponseCode();
            String rbody = requestInfo.getResponseBody();
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ApiEndpoints.USER_GET_INFO, "", rsp, rbody));
            if(rsp>=200 && rsp<300 && !StringUtils.isEmpty(rbody)){
                JSONObject json = new JSONObject(rbody);
                oAuthInfo.accessToken=json.optString("access_token");
                oAuthInfo.openid=json.optString("openid");
                return true;
            }
        }catch (Throwable e){
            FileLogger.errorWithThrowable(TAG, "getWechatAccessToken...", e);
        }

        return false;
    }
    /**
     * Second OAuth step. It needs the accessToken and openid that getWechatAccessToken stored in
     * oAuthInfo, so it must run after that call succeeds. On a 2xx non-empty response it builds a
     * ThridAuthInfo that keeps a reference to oAuthInfo and maps nickname, sex, headimgurl to
     * avatar and unionid to uid. Any other outcome returns null.
     */
    public ThridAuthInfo getWechatUserInfo(OAuthInfo oAuthInfo) {
        try {
            String url = "https://api.weixin.qq.com/sns/userinfo";
            Map<String, String> params = new HashMap();
            params.put("access_token", oAuthInfo.accessToken);
            params.put("openid", oAuthInfo.openid);
            url = RequestInfo.buildUrl(url, params);

            RequestInfo requestInfo = RequestInfo.get(url);
            int rsp = requestInfo.getResponseCode();
            String rbody = requestInfo.getResponseBody();
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ApiEndpoints.USER_GET_INFO, "", rsp, rbody));
            if(rsp>=200 && rsp<300 && !StringUtils.isEmpty(rbody)){
                JSONObject json = new JSONObject(rbody);
                ThridAuthInfo thridAuthInfo=new ThridAuthInfo();
                thridAuthInfo.oAuthInfo=oAuthInfo;
                thridAuthInfo.nickname=json.optString("nickname");
                thridAuthInfo.sex=json.optInt("sex");
                thridAuthInfo.avatar=json.optString("headimgurl");
                thridAuthInfo.uid=json.optString("unionid");
                return thridAuthInfo;
            }
        }catch (Throwable e){
            FileLogger.errorWithThrowable(TAG, "getWechatUserInfo...", e);
        }

        return null;
    }

    /**
     * Signs in and, on success, makes the resulting user the current one. Credentials are chosen
     * in priority order: oAuthInfo's source and access code when oAuthInfo is given, then a stored
     * third-party source and token on user, then username and password. The return value is the
     * server's resultCode, or -1 on an exception.
     */
    public int login(User user,OAuthInfo oAuthInfo) {
        int code = -1;
        try {
            String url = ApiEndpoints.USER_LOGIN;
            RequestInfo requestInfo = RequestInfo.post(url);
            // Login posts form-encoded parameters instead of a JSON body.
            requestInfo.setContentType("application/x-www-form-urlencoded");
            {
                Map<String, String> params = new HashMap();
                params.put("client", "app");
                params.put("appmodel",DalterexSDK.appMode.appModel);

                if(oAuthInfo!=null){
                    params.put("source", oAuthInfo.source);
                    params.put("access_code", oAuthInfo.accessCode);
                }else if(!StringUtils.isEmpty(user.accessSource) &&  !StringUtils.isEmpty(user.accessToken)) {
                    params.put("username", user.username);
                    params.put("source", user.accessSource);
                    params.put("access_token", user.accessToken);
                }else if(!StringUtils.isEmpty( user.password)) {
                    params.put("username", user.username);
                    params.put("password", user.password);
                }else{
                    //缺少密码无法登录
                    return 3;
                }
                requestInfo.setFormParams(params);
            }
            int rsp = requestInfo.getResponseCode();
            String rbody = requestInfo.getResponseBody();

            ApiResult<JSONObject> loginResult = ApiResult.parseJsonObject(rsp, rbody);
            // Logs only the username and result code, not the parameters that carry the password
            // or token.
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|code:%s", url, user.username, rsp, loginResult.resultCode));

            if (loginResult.isSuccess()) {
                // The server's username is used both to find an existing local row and to
                // overwrite user.username below.
                String username=loginResult.data.optString("username");
                User dbuser = userDao.queryByUsername(username);
                // When a local row exists it replaces user, keeping its stored fields, and only
                // password and subscribe are carried over from the caller's object. The caller's
                // own User instance is then not the one that gets updated and saved.
                if(dbuser!=null){
                    dbuser.password = user.password;
                    dbuser.subscribe=user.subscribe;
                    user = dbuser;
                }
                user.loginPhoneTime = System.currentTimeMillis();
                user.loginServerTime = loginResult.data.optLong("system_time");
                user.userid = loginResult.data.optLong("user_id");
                user.username = username;
                if(oAuthInfo!=null) {
                    // For OAuth sign-ins the server-issued token and the source are stored, so a
                    // later login(user, null) can take the stored-token branch above.
                    user.accessToken = loginResult.data.optString("access_token");
                    user.accessSource = oAuthInfo.source;
                }
                user.sessionRefreshTime = System.currentTimeMillis();
                user.sessionId = loginResult.data.optString("session");
                //server 返回的是秒的单位
                user.sessionTimeout = loginResult.data.optLong("session_timeout", 30*60) * 1000;
                user.roles = loginResult.data.optString("roles");
                user.tenant = loginResult.data.optString("tenant");
                user.isManualLogout=false;
                user.isLogon = true;
                // From here on accountService.user is the logged-in user, even if the profile
                // fetch, VIP query or profile push below fail, since their results are not
                // checked.
                accountService.user = user;

                getUserinfo(user);

                funcQuerySubmit(username);

                // A profile push happens when the region is empty or subscribe is positive. An
                // empty region is first filled from the device locale, so en_US gives US. A failed
                // push is ignored, and the user is still saved below.
                if(StringUtils.isEmpty(user.getRegion()) || user.subscribe>0){
                    if(StringUtils.isEmpty(user.getRegion())){
                        user.setRegion(Locale.getDefault().getCountry());
                    }
                    updateUserinfo(user);
                }
                // Saved after all follow-up calls so the stored row includes the fetched profile
                // and session data. The USER_LOGIN event is posted after the save.
                userDao.save(user);
                // user logged in event
                EventBus.getDefault().post(new UserEBusMsg<>(UserEBusMsg.USER_LOGIN, user));
            }else{
                //认证失败，清除登录状态
                if(loginResult.resultCode==3
                        || loginResult.resultCode==5
                        || loginResult.resultCode==6
                        || loginResult.resultCode==7){
                    // Only result codes 3, 5, 6 and 7 reset the stored login state, and they act
                    // on the caller's user object. Any other failure code leaves user and the
                    // store unchanged.
                    user.isManualLogout=true;
                    user.isLogon = false;
                    user.accessToken=null;
                    user.accessSource=null;
                    userDao.save(user);
                }
            }
            code = loginResult.resultCode;
        }catch (Exception e){
            FileLogger.errorException(TAG, e);
        }
        return code;
    }

    /**
     * Sends the logout request but ignores its outcome. Whatever the server says, and even if the
     * request throws, the VIP state is reset with null, the user is marked manually logged out and
     * saved, and USER_LOGOUT is posted. Returns true whenever it returns normally. The
     * requireNonNull sits outside the try, so a missing AccountService throws NullPointerException
     * to the caller before the user is changed.
     */
    public boolean logout(User user) {
        try{
            String url = ApiEndpoints.USER_LOGOUT;
            RequestInfo requestInfo =RequestInfo.get(url);
            requestInfo.setContentType("application/json");
            requestInfo.addHeader("Cookie", getCookie());
            int rsp = requestInfo.getResponseCode();
            String rbody = requestInfo.getResponseBody();
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, "", rsp, rbody));
        }catch (Exception e){
            FileLogger.errorException(TAG, e);
        }
        AccountService account=DalterexSDK.getModule(AccountService.class);
        Objects.requireNonNull(account);
        account.updateVipFunc(null);
        user.isManualLogout=true;
        user.isLogon = false;
        userDao.save(user);
        // user logged out event
        EventBus.getDefault().post(new UserEBusMsg<>(UserEBusMsg.USER_LOGOUT, user));
        return true;
    }

    /**
     * Registers a new account bound to a third-party login, sending the chosen username,
     * verification code, OAuth source and access code, with the device locale country as region.
     * On success it builds a fresh User from the returned username and token, posts USER_REGISTER,
     * then logs in through login's stored-token branch. The login result is not checked; the
     * returned code is the registration's.
     */
    public int registerThird(final String account,final String vcode,final OAuthInfo oAuthInfo) {
        int resultCode = -1;
        try {
            String url = ApiEndpoints.USER_REGISTER_THIRD;
            RequestInfo requestInfo = RequestInfo.post(url);
            requestInfo.setContentType("application/json");
            JSONObject params=new JSONObject();
            params.put("username",account);
            params.put("appmodel",DalterexSDK.appMode.appModel);
            params.put("verifyCode",vcode);
            // oAuthInfo must be non-null. A null here throws inside the try and the method returns
            // -1.
            params.put("source",oAuthInfo.source);
            params.put("access_code",oAuthInfo.accessCode);
            params.put("region",Locale.getDefault().getCountry());
            requestInfo.setBody(params.toString());

            int rsp = requestInfo.getResponseCode();
            String rbody = requestInfo.getResponseBody();
            ApiResult<JSONObject> result = ApiResult.parseJsonObject(rsp, rbody);
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, params, rsp, rbody));
            if (result.isSuccess()) {
                User user=new User();
                user.username=result.data.optString("username");
                user.accessSource=oAuthInfo.source;
                user.accessToken=result.data.optString("access_token");
                // user registered event
                EventBus.getDefault().post(new UserEBusMsg<>(UserEBusMsg.USER_REGISTER,user));
                login(user,null);
            }
            resultCode = result.resultCode;
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        return resultCode;
    }

    /**
     * Registers with a phone or email username, picking the endpoint with
     * StringUtils.isPhoneNumber. On success it posts USER_REGISTER with the caller's user and logs
     * in with its password. If user.password is empty, login returns 3 without a request, and the
     * registration code is still what this method returns.
     */
    public int registerUser(final User user,String vcode) {
        int resultCode = -1;
        try {
            String account=user.username;
            String password=user.password;
            String url;
            if (StringUtils.isPhoneNumber(account)) {
                url = ApiEndpoints.USER_REGISTER_PHONE;
            }else{
                url = ApiEndpoints.USER_REGISTER_EMAIL;
            }

            RequestInfo requestInfo = RequestInfo.post(url);
            requestInfo.setContentType("application/json");
            JSONObject params=new JSONObject();
            params.put("username",account);
            params.put("password",password);
            params.put("verifyCode",vcode);
            params.put("region",Locale.getDefault().getCountry());
            params.put("appmodel",DalterexSDK.appMode.appModel);
            requestInfo.setBody(params.toString());

            int rsp = requestInfo.getResponseCode();
            String rbody = requestInfo.getResponseBody();
            ApiResult<JSONObject> result = ApiResult.parseJsonObject(rsp, rbody);
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, account, rsp, rbody));
            if (result.isSuccess()) {
                // user registered event
                EventBus.getDefault().post(new UserEBusMsg<>(UserEBusMsg.USER_REGISTER,user));
                login(user,null);
            }
            resultCode = result.resultCode;
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        return resultCode;
    }

    /**
     * Resets the password through USER_RESET_PHONE, then on success signs in with a new User
     * holding account and the new password. login's outcome is not reported; the return value is
     * the reset's resultCode, or -1 on an exception.
     */
    public int resetPassword(String account,String password,String verifyCode) {
        int resultCode = -1;
        try {
            String url = ApiEndpoints.USER_RESET_PHONE;
            RequestInfo requestInfo = RequestInfo.post(url);
            requestInfo.setContentType("application/json");
            requestInfo.addHeader("Cookie", getCookie());
            JSONObject params=new JSONObject();
            params.put("username",account);
            params.put("password",password);
            params.put("appmodel",DalterexSDK.appMode.appModel);
            params.put("region",Locale.getDefault().getCountry());
            params.put("verifyCode",verifyCode);
            params.put("appmodel",DalterexSDK.appMode.appModel);
            requestInfo.setBody(params.toString());

            int rsp = requestInfo.getResponseCode();
            String rbody = requestInfo.getResponseBody();
            ApiResult<JSONObject> result = ApiResult.parseJsonObject(rsp, rbody);
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, account, rsp, rbody));
            if (result.isSuccess()) {
                User user=new User();
                user.username=account;
                user.password=password;
                login(user,null);
            }
            resultCode = result.resultCode;
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        return resultCode;
    }

    /**
     * Uploads readResult as the request body unchanged and returns the server's resultCode, or -1
     * if sending or parsing throws. Building the request and reading the cookie happen before the
     * try, so an exception there reaches the caller instead of being logged.
     */
    public int  saveQrscanResult(String readResult) {
        int code = -1;
        String url = ApiEndpoints.SAVE_QRSCAN_RESULT;
        RequestInfo requestInfo = RequestInfo.post(url);
        requestInfo.setContentType("application/json");
        requestInfo.addHeader("Cookie", getCookie());
        try {
            requestInfo.setBody(readResult);
            int rsp = requestInfo.getResponseCode();
            String rbody = requestInfo.getResponseBody();
            ApiResult apiResult = ApiResult.parseString(rsp, rbody);
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, readResult, rsp, rbody));
            code = apiResult.resultCode;
        }catch (Exception e){
            FileLogger.errorException(TAG, e);
        }
        return code;
    }

    /**
     * Links a third-party identity to an existing user. On success the OAuth source and the
     * server's access token are set on user, the profile fields from the same response are copied
     * in through conversionUserInfo, and the user is saved. On failure user is left unchanged.
     */
    public int syncThirdUserInfo(User user, OAuthInfo oAuthInfo) {
        int resultCode = -1;
        try {
            String url = ApiEndpoints.USER_SYNC_THIRD_INFO;
            RequestInfo requestInfo = RequestInfo.post(url);
            requestInfo.setContentType("application/json");
            requestInfo.addHeader("Cookie", getCookie());
            JSONObject params=new JSONObject();
            params.put("source",oAuthInfo.source);
            params.put("accessCode",oAuthInfo.accessCode);
            requestInfo.setBody(params.toString());

            int rsp = requestInfo.getResponseCode();
            String rbody = requestInfo.getResponseBody();
            ApiResult<JSONObject> result = ApiResult.parseJsonObject(rsp, rbody);
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, oAuthInfo.accessCode, rsp, rbody));
            if (result.isSuccess()) {
                user.accessSource=oAuthInfo.source;
                user.accessToken=result.data.optString("access_token");
                conversionUserInfo(user, result);
                userDao.save(user);
            }
            resultCode = result.resultCode;
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        return resultCode;
    }

    /**
     * Pushes user's profile to the server and saves user locally only if the server accepts it.
     * The region is sent from the device locale country rather than from user.region. subscribe is
     * included only when positive, so a value of 0 or below is not sent at all.
     */
    public boolean updateUserinfo(User user) {
        boolean isOk = false;
        try {
            String url = ApiEndpoints.USER_UPDATE_INFO;
            RequestInfo requestInfo = RequestInfo.post(url);
            requestInfo.setContentType("application/json");
            requestInfo.addHeader("Cookie", getCookie());
            JSONObject params=new JSONObject();
            params.put("username",user.username);
            params.put("nickname",user.nickname);
            params.put("avatar",user.avatar);
            params.put("cover",user.cover);
            params.put("contact",user.contact);
            params.put("sex",user.sex);
            params.put("city",user.city);
            params.put("region",Locale.getDefault().getCountry());
            params.put("sign",user.sign);
            if(user.subscribe>0){
                params.put("subscribe",user.subscribe);
            }
            requestInfo.setBody(params.toString());

            int rsp = requestInfo.getResponseCode();
            String rbody = requestInfo.getResponseBody();
            ApiResult<JSONObject> result = ApiResult.parseJsonObject(rsp, rbody);
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, params, rsp, rbody));
            // The assignment inside the condition sets the return value and gates the local save
            // together. An exception leaves isOk false and nothing saved.
            if (isOk = result.isSuccess()) {
                userDao.save(user);
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        return isOk;
    }

}
