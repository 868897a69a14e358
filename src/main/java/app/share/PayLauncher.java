package app.share;

import app.toast.ToastUtil;
import app.util.FileLogger;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dalterex.app.R;
import com.dalterex.app.core.modules.account.model.OAuthInfo;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.base.ui.MyApplication;

import org.json.JSONObject;

public class PayLauncher {
    /**
     * Replaced from string resources by the first ensureRegistered call. Read it through getAppId
     * rather than directly.
     */
    public static String appId = "121212";
    public static String secret = "121212";

    public static IWXAPI api;

    public interface AuthCallback {
        void onResult(OAuthInfo info);
    }

    public static AuthCallback callback;

    /**
     * Built during class initialisation, so DalterexSDK.appMode must be set before this class is
     * first used.
     */
    public static final String REQUEST_CODE_LOGON = DalterexSDK.appMode.name() + "_weichat_logon";
    public static final String REQUEST_CODE_BIND = DalterexSDK.appMode.name() + "_weichat_bind";

    public static String getAppId() {
        ensureRegistered();
        return appId;
    }

    /**
     * The result arrives later through onAuthResponse via the static callback. A second login
     * before then replaces the first callback. A failure to send reports null at once.
     */
    public static void login(AuthCallback callback) {
        if (callback == null) {
            return;
        }
        PayLauncher.callback = callback;
        ensureRegistered();
        boolean wxInstalled = isWxInstalled();
        if (wxInstalled) {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = REQUEST_CODE_LOGON;
            boolean sent = api.sendReq(req);
            if (!sent) {
                FileLogger.error("WechatUtil", "getCode api.sendReq(req) = false");
                callback.onResult(null);
            }
        } else {
            FileLogger.error("WechatUtil", "getCode isWxInstalled = false");
            ToastUtil.showLong(R.string.third_auth_wx_no_install);
            callback.onResult(null);
        }
    }

    /**
     * Registers the API once, lazily. Every entry point calls this before touching api.
     */
    public static void ensureRegistered() {
        if (api == null) {
            appId = DalterexSDK.getContext().getString(R.string.wechat_appid);
            secret = DalterexSDK.getContext().getString(R.string.wechat_secre);
            api = WXAPIFactory.createWXAPI(MyApplication.getAppContext(), appId, true);
            api.registerApp(appId);
        }
    }

    public static boolean isWxInstalled() {
        ensureRegistered();
        return api.isWXAppInstalled();
    }

    /**
     * Uses the callback stored by login, so login must run first. A null response is reported as
     * null.
     */
    public static void onAuthResponse(SendAuth.Resp resp) {
        if (resp != null){
            OAuthInfo oAuthInfo = new OAuthInfo();
            oAuthInfo.appid = appId;
            oAuthInfo.secret = secret;
            oAuthInfo.source = "wechat";
            oAuthInfo.accessCode = resp.code;
            callback.onResult(oAuthInfo);
        } else {
            callback.onResult(null);
        }
    }

    /**
     * Missing keys become empty strings. The send result is not checked and nothing reports back
     * here.
     */
    public static void pay(JSONObject json) {
        ensureRegistered();
        PayReq req = new PayReq();
        req.appId = json.optString("appId");
        req.partnerId = json.optString("partnerId");
        req.prepayId = json.optString("prepayId");
        req.packageValue = json.optString("packageValue");
        req.nonceStr = json.optString("nonceStr");
        req.timeStamp = json.optString("timeStamp");
        req.sign = json.optString("sign");
        api.sendReq(req);
    }
}
