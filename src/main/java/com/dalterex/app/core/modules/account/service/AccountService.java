/*
 * Keeps the signed-in user and the last known IP location, and adds signing headers to HTTP
 * requests. init builds the DAO helpers, decodes the signing key and installs the request
 * listener. initDelay then loads the last user and the cached IP address, falling back to a fixed
 * default, and initInnerDelay tries auto login and refreshes the IP address. initInnerDelay relies
 * on initDelay having loaded user, because checkAutoLogin returns early when user is null. The
 * listener re-logs in on session timeout and marks the session fresh when an OK response carries
 * its cookie.
 */
package com.dalterex.app.core.modules.account.service;

import org.greenrobot.eventbus.Subscribe;
import android.content.Context;

import androidx.annotation.Nullable;

import app.util.CryptoUtils;
import app.util.FileLogger;
import app.util.JsonUtils;
import app.util.NamedThread;
import app.share.StringUtils;

import app.transport2.RequestInfo;
import app.callback2.HostMatcher;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.fw.msg.PhoneEventBusMsg;
import com.dalterex.app.core.modules.account.db.UserDaoPlus;
import com.dalterex.app.core.modules.account.db.UserNao;
import com.dalterex.app.core.modules.account.model.IpAddress;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.model.VIPPermissionInfo;
import com.dalterex.app.core.modules.base.AbsService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.AppInfo;
import com.dalterex.app.core.modules.base.model.NetworkConfig;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.netdev.service.NetdevService;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.api.ApiEndpoints;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;


public class AccountService extends AbsService {

    public static final String SK_VERSION = "1";

    /**
     * Set in initDelay; getServerTime uses its systime and loctime offset when no user is logged
     * on.
     */
    public IpAddress ipAddress;
    /**
     * Null until initDelay runs or when no user was stored; each reader in this class checks for
     * null before use.
     */
    public User user;
    public UserNao userNao;
    public UserDaoPlus userDao;

    /**
     * init overwrites this with CryptoUtils.xorDecrypt of its current value, and every signed
     * request reads it to build srapi_sign.
     */
    public static String SK = "";

    public AccountService(Context context) {
        super(context);
    }

    @Override
    public void init() {
        // UserNao takes both this service and the DAO, so the DAO is created first.
        userDao = new UserDaoPlus();
        userNao = new UserNao(this, userDao);
        SK = CryptoUtils.xorDecrypt(SK, AppMode.Viidure.key);

        initHttpRequestCreateListener();
    }

    @Override
    public void initDelay() {
        user = userDao.queryLastUser();

        // A malformed stored string is only logged, which leaves ipAddress null so the default
        // below is used.
        try {
            String ipAddrStr = SharedPrefsUtil.get("app_last_ip_address_tagstring", null);
            if(ipAddrStr != null) {
                ipAddress = new IpAddress(ipAddrStr);
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e); //解析失败,忽略
        }

        // Fallback for a missing or unparsable stored value, so ipAddress is never null after
        // initDelay.
        if(ipAddress == null) {
            ipAddress = new IpAddress();
            ipAddress.country = "";
            ipAddress.countryCode = "";
            ipAddress.province = "";
            ipAddress.provinceCode = "131";
            ipAddress.city = "";
            ipAddress.cityCode = "131";
            ipAddress.latitude = 3992484;
            ipAddress.longitude = 11640481;
        }
    }

    @Override
    public void initInnerDelay() {
        // 启动时候, 检测自动登录
        checkAutoLogin();
        // check IP address
        userNao.getIpAddress();
    }

    @Override
    public void onDestroy() {
    }

    public boolean isLogon() { return user != null && user.isLogon; }

    /**
     * Logs in only when the stored user is not already logged on, was not logged out by hand, and
     * has a username plus either a password or an access token. For example, username set, empty
     * password and a stored token still logs in. The method lock keeps startup, network-change and
     * async callers from running it at the same time.
     */
    private synchronized void checkAutoLogin() {
        if (user == null) return;

        synchronized (user) {
            if (user != null && !user.isLogon && !user.isManualLogout) {
                if (!StringUtils.isEmpty(user.username)
                        && (!StringUtils.isEmpty(user.password) || !StringUtils.isEmpty(user.accessToken))) {
                    userNao.login(user, null);
                }
            }
        }
    }

    /**
     * Runs the same check on a new named thread so the caller is not blocked by the login.
     */
    public void asyncCheckAutoLogin() {
        new NamedThread("asyncCheckAutoLogin") {
            @Override
            public void vrun() {
                checkAutoLogin();
            }
        }.start();
    }

    /**
     * Does nothing when the camera module has no stick device; otherwise asks the netdev module to
     * check that device's status.
     */
    private void checkNetdevStatus() {
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        NetdevService netdevService = DalterexSDK.getModule(NetdevService.class);

        Device device = cameraService.getStickDevice();
        if(device == null) return;

        netdevService.checkStatus(device.devUuid, true);
    }

    /**
     * The HostMatcher is given a list holding only the APPGW host, and is then installed as
     * RequestInfo's listener.
     */
    private void initHttpRequestCreateListener() {
        List<String> hostHeadPathList = new ArrayList<>();
        hostHeadPathList.add(ApiEndpoints.APPGW_HOST);
        RequestInfo.setRequestListener(new HostMatcher(hostHeadPathList) {
            @Override
            public void onRequestCreate(RequestInfo requestInfo, int taskIndex,
                                        String action, String apiVersion) {
                // The IMEI falls back to an empty string when PhoneService is missing. The time is
                // read once, so the srapi_time header and the signature built from IMEI, time and
                // SK use the same value.
                if(requestInfo != null) {
                    // add srapi_imei, srapi_time, srapi_sver, srapi_sign
                    PhoneService phoneService = DalterexSDK.getModule(PhoneService.class);
                    String imei = (phoneService != null) ? phoneService.getImei() : "";
                    String time = String.valueOf(System.currentTimeMillis());
                    String sign = CryptoUtils.buildSignature(imei, time, SK);

                    requestInfo.setHeader("srapi_imei", imei);
                    requestInfo.setHeader("srapi_time", time);
                    requestInfo.setHeader("srapi_sver", SK_VERSION);
                    requestInfo.setHeader("srapi_sign", sign);
                }

                if(requestInfo != null && AppInfo.isDevelopVersion()) {
                    Map<String, List<String>> heads = requestInfo.getConnection().getRequestProperties();
                    for (Map.Entry<String, List<String>> entry : heads.entrySet()) {
                        FileLogger.debug("HTTP", "Request HeadName = " + entry.getKey()
                                + ", headValue = " + entry.getValue());
                    }
                }

                // 判断是否需要重新登录
                if(user != null && user.isLogon && user.isSessionTimeout()) {
                    // Login and logout actions never trigger this re-login.
                    if(!ApiEndpoints.USER_LOGIN.equals(action)
                            && !ApiEndpoints.USER_LOGOUT.equals(action)) {
                        synchronized (this) {
                            // Checked again after taking the lock, so a request that waited while
                            // another thread logged in skips the login if the session no longer
                            // counts as timed out.
                            if(user.isLogon && user.isSessionTimeout()) {
                                userNao.login(user, null);
                            }
                        }
                    }
                }
            }

            /** 返回HTTP状态码,主要检查session是否过期 **/
            @Override
            public void onResponseCode(RequestInfo requestInfo, int taskIndex,
                                       String action, String apiVersion,
                                       int responseCode, HttpURLConnection conn) {
                // Only an HTTP 200 while logged on, whose request Cookie contains the current
                // sessionId, moves sessionRefreshTime to now; any other response leaves it
                // unchanged.
                if(responseCode == HttpURLConnection.HTTP_OK && user != null && user.isLogon) {
                    // 在登录状态时，检测cookie
                    String cookie = conn.getRequestProperty("Cookie");
                    if(cookie != null && cookie.contains(user.sessionId)) {
                        user.sessionRefreshTime = System.currentTimeMillis(); // session是有效的,设置为最后检测有效时间为现在
                    }
                }
            }

            @Override
            public void onResponseBody(int taskIndex,
                                       String action, String apiVersion,
                                       String jsonBody) {}
        });
    }

    // 使用服务器系统时间
    public long getServerTime() {
        // Adds the server-minus-phone clock offset captured at login, else the offset from the IP
        // lookup, else none. Example: loginServerTime 10,000 and loginPhoneTime 9,000 with the
        // phone now at 20,000 gives 21,000.
        if(user != null && user.isLogon) {
            return System.currentTimeMillis() + user.loginServerTime - user.loginPhoneTime;
        } else if(ipAddress != null) {
            return System.currentTimeMillis() + ipAddress.systime - ipAddress.loctime;
        } else {
            return System.currentTimeMillis();
        }
    }

    private void clearVipFunc() {
        ConfigMgr.appInfo.vipPermissionInfo = null;
        SharedPrefsUtil.put("vip__tagstring", "");
    }

    /**
     * 更新vip功能开关
     */
    public void updateVipFunc(@Nullable JSONObject vipInfo) {
        // Null input, a missing username or func array, or a vipend already passed all clear both
        // the stored and in-memory VIP info. Otherwise the JSON is stored as is and parsed into
        // VIPPermissionInfo.
        if(vipInfo == null) {
            clearVipFunc();
            return;
        }

        String username = vipInfo.optString("username");
        JSONArray func = vipInfo.optJSONArray("func");
        long vipend = vipInfo.optLong("vipend");
        if(StringUtils.isEmpty(username) || func == null) {
            clearVipFunc();
            return;
        }

        // vipend is compared against epoch milliseconds; a missing vipend reads as 0 and skips the
        // expiry check. Example: vipend 1,000 with the clock at 2,000 clears.
        if(vipend > 0 && System.currentTimeMillis() > vipend) {
            clearVipFunc();
            return;
        }

        String vipInfoStr = vipInfo.toString();
        SharedPrefsUtil.put("vip__tagstring", vipInfoStr);
        ConfigMgr.appInfo.vipPermissionInfo = JsonUtils.parseJson(VIPPermissionInfo.class, vipInfoStr);
    }


    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onPhoneMsgReceive(PhoneEventBusMsg msg) {
        // Runs on an EventBus background thread, and only network-change messages are handled.
        int msgId = msg.msgId;

        // 监听到网络恢复后，重新登录
        if(msgId == PhoneEventBusMsg.PHONE_NETWORK_CHANGED) {
            NetworkConfig info = (NetworkConfig) msg.param;
            // The request network is updated before the login retry and the device status check
            // run.
            RequestInfo.setNetwork(info.getInternetNetwork());

            checkAutoLogin();
            checkNetdevStatus();
        }
    }

    /**
     * A true result is saved to prefs once any cloud device reports isNetdev, and later calls
     * return it without reading the table. A false result is never saved, so each such call scans
     * all cloud devices again.
     */
    public boolean is4GDevUser() {
        boolean bRet = SharedPrefsUtil.get("is_4gdev_user_tagboolean", Boolean.FALSE);
        if(!bRet) {
            CameraService service = DalterexSDK.getModule(CameraService.class);
            List<DeviceCloud> devices = service.devCloudDao.findAll();
            for(DeviceCloud item : devices) {
                if(item.isNetdev()) {
                    bRet = true;
                    SharedPrefsUtil.put("is_4gdev_user_tagboolean", Boolean.TRUE);
                    break;
                }
            }
        }

        return bRet;
    }
}
