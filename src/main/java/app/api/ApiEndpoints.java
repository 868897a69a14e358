/*
 * Builds the full URL of each gateway endpoint once, during class initialisation. A host is chosen
 * first. Each service prefix appends its path to that host, and each endpoint appends its own path
 * to a prefix. Java runs static initialisers in textual order, so the host must be settled before
 * any prefix is computed, and each prefix before the endpoints that use it. Many endpoints still
 * hold placeholders that callers fill before sending.
 */
package app.api;

import com.dalterex.app.core.modules.base.model.AppInfo;

/**
 * URL constants for the app gateway. Every service base and endpoint is built from APPGW_HOST when
 * the class initialises; the Java system property APPGW_HOST, where set, names another gateway
 * (e.g. http://127.0.0.1:18444, the stand-in of the README).
 */
public class ApiEndpoints {

    /**
     * An explicit system property wins in every build. The field is public and not final, but
     * assigning it after initialisation changes no prefix or endpoint, because those were already
     * concatenated from the old value.
     */
    public static String APPGW_HOST = System.getProperty("APPGW_HOST", "https://app-api.gateway.example:8444");

    static {
        // This runs after APPGW_HOST is set and before API_RES below, so a develop build with no
        // property moves every URL to the test host. Moving this block beneath the prefixes would
        // leave them all on the release host.
        if (AppInfo.isDevelopVersion() && System.getProperty("APPGW_HOST") == null) {
            APPGW_HOST = "http://cloudtest.gateway.example:8081";
        }
    }

    /**
     * The prefixes are not final, but each endpoint below is final and computed from them once.
     * Example: in a release build without the property, QUERY_VERSION is the default host, then
     * /iot, then /api/v1/version/check.
     */
    public static String API_RES = APPGW_HOST + "/res";
    public static String API_IOT = APPGW_HOST + "/iot";
    public static String API_SIM = APPGW_HOST + "/sim";
    public static String API_STORE = APPGW_HOST + "/store";
    public static String API_USER = APPGW_HOST + "/account";
    public static String API_MSG = APPGW_HOST + "/msg";
    public static String API_QRCODE = APPGW_HOST + "/qrcode";
    public static String API_FEED = APPGW_HOST + "/feed";

    public static final String QUERY_AD_SUPPORT = API_RES + "/api/v1/resskin/check";
    public static final String QUERY_IP_LOCATION = API_RES + "/api/v1/location/ipself";
    public static final String SAVE_QRSCAN_RESULT = API_RES + "/api/v1/qrscan/result";

    public static final String QUERY_VERSION = API_IOT + "/api/v1/version/check";
    public static final String FEEDBACK_ADD = API_IOT + "/api/v2/feedback/add";
    /**
     * Indexed placeholders follow the java.text.MessageFormat form: catalog is argument 0 and
     * language is argument 1. DEVICE_LOGO uses the same form.
     */
    public static final String FEEDBACK_TYPES = API_IOT + "/api/v2/feedback/list/types?catalog={0}&language={1}";
    public static final String PUSH_TERMINAL_DEVICE = API_IOT + "/api/v1/dev/add";
    public static final String PUSH_TERMINAL_CLIENT = API_IOT + "/api/v1/client/mobile/add";
    public static final String DEVICE_LOGO = API_IOT + "/api/v1/dev/logo/{0}";
    public static final String APP_PERMIT = API_IOT + "/api/v1/client/app/permit";

    public static final String APP_RES_LINKS = API_RES + "/api/v1/appres/links";
    public static final String APP_RES_BANNER = API_RES + "/api/v1/resskin/app/banner";

    public static final String QUERY_DATA_STYLE_TPL = API_IOT + "/api/v2/datastyletpl/check";

    /**
     * Login and logout hang directly off the host, outside any service prefix, unlike the account
     * calls below.
     */
    public static final String USER_LOGIN = APPGW_HOST + "/login";
    public static final String USER_LOGOUT = APPGW_HOST + "/logout";

    public static final String USER_VCODE = API_USER + "/api/v1/user/vcode";
    public static final String USER_VCODE_CHECK = API_USER + "/api/v1/user/vcode/check";
    public static final String USER_REGISTER_PHONE = API_USER + "/api/v1/user/register/phone";
    public static final String USER_REGISTER_EMAIL = API_USER + "/api/v1/user/register/email";
    public static final String USER_REGISTER_THIRD = API_USER + "/api/v1/user/register/third";
    public static final String USER_SYNC_THIRD_INFO = API_USER + "/api/v1/user/userinfo/sync_third";
    public static final String USER_UPDATE_INFO = API_USER + "/api/v1/user/userinfo/update";
    /**
     * The %s placeholder is the String.format form. USER_DELETE and CLOUDDEV_FENCE_DELETE share
     * it, so these three need a different formatter from the brace forms.
     */
    public static final String USER_GET_INFO = API_USER + "/api/v1/user/userinfo/%s";
    public static final String USER_RESET_PHONE = API_USER + "/api/v1/user/pwd/reset";
    public static final String USER_DELETE = API_USER + "/api/v1/user/del/name/%s";

    public static final String MESSAGE_TOKEN = API_MSG + "/api/v1/message/token";
    /**
     * Named brace placeholders must each be replaced by name; an indexed {0} formatter leaves them
     * untouched. CLOUDDEV_TRACK_LIST pages with the same startId, pageNum and pageSize trio plus
     * certid.
     */
    public static final String MESSAGE_LIST = API_MSG + "/api/v1/message/list?category={category}&startId={startId}&pageNum={pageNum}&pageSize={pageSize}";
    public static final String MESSAGE_DETAIL = API_MSG + "/api/v1/message/msgid/{msgid}";
    public static final String MESSAGE_DELETE = API_MSG + "/api/v1/message/delete?msgids={msgids}";
    public static final String MESSAGE_WECHAT_BIND_STATUS = API_MSG + "/api/v1/message/wechat/bind/status";

    public static final String QRCODE_CHECKOUT = API_QRCODE + "/api/v1/qrcode/checkout";
    public static final String QRCODE_BINDING = API_QRCODE + "/api/v1/qrcode/binding";
    public static final String QRCODE_UNBIND = API_QRCODE + "/api/v1/qrcode/unbind";
    public static final String QRCODE_UPDATE = API_QRCODE + "/api/v1/qrcode/update";
    public static final String QRCODE_LIST = API_QRCODE + "/api/v1/qrcode/list";
    public static final String QRCODE_RECORDS = API_QRCODE + "/api/v1/qrcode/records";
    public static final String QRCODE_BLACKLIST_ADD = API_QRCODE + "/api/v1/qrcode/blacklist/add";
    public static final String QRCODE_BLACKLIST_CLEAN = API_QRCODE + "/api/v1/qrcode/blacklist/clean";
    public static final String QRCODE_BLACKLIST_REMOVE = API_QRCODE + "/api/v1/qrcode/blacklist/remove";

    public static final String CLOUDDEV_CHECK_STATUS = API_IOT + "/api/v1/clouddev/status/{certid}";
    public static final String CLOUDDEV_BIND_STATUS = API_IOT + "/api/v1/clouddev/bind/status";
    public static final String CLOUDDEV_BIND_DEVICE = API_IOT + "/api/v1/clouddev/bind/device";
    public static final String CLOUDDEV_BIND_TRANSFER = API_IOT + "/api/v1/clouddev/bind/transfer";
    public static final String CLOUDDEV_PUSHSTREAM_CREATE = API_IOT + "/api/v1/clouddev/pushstream/create";
    public static final String CLOUDDEV_FENCE_LIST = API_IOT + "/api/v1/clouddev/fence/list";
    public static final String CLOUDDEV_FENCE_SAVE = API_IOT + "/api/v1/clouddev/fence/save";
    public static final String CLOUDDEV_FENCE_DELETE = API_IOT + "/api/v1/clouddev/fence/delete/%s";
    public static final String CLOUDDEV_TRACK_LIST = API_IOT + "/api/v1/clouddev/track/list?startId={startId}&pageNum={pageNum}&pageSize={pageSize}&certid={certid}";
    public static final String CLOUDDEV_TRACK_DELETE = API_IOT + "/api/v1/clouddev/track/delete?ids={ids}";

    public static final String PREPARE_BIND_DEVICE_LIST = API_IOT + "/api/v1/clouddev/bind/prepare";
    public static final String QUERY_PREPARE_BIND_RESULT = API_IOT + "/api/v1/clouddev/bind/result?token={token}";

    public static final String QUERY_CLOUD_DEV_EVENT_LIST = API_IOT + "/api/v1/clouddev/event/list";

    public static final String CLOUD_FILE_LIST = API_RES + "/api/v1/cloud/album/list";
    public static final String CLOUD_FILE_ONE = API_RES + "/api/v1/cloud/album/file";
    /**
     * Batch deletes take all their ids as one query value ({cfids}, {msgids}, {ids}); the caller
     * decides how several ids are joined.
     */
    public static final String CLOUD_FILE_DELETE = API_RES + "/api/v1/cloud/album/delete?cfids={cfids}";
    public static final String CLOUD_FILE_SIGNATURE = API_RES + "/api/v1/cloud/storage/signature";

    /**
     * This mixes a path placeholder with a query placeholder, and both must be filled before the
     * call.
     */
    public static final String SIM_CARD_INFO = API_SIM + "/api/v1/siminfo/{iccid}?certid={certid}";
    public static final String SIM_FLOW_PACKET = API_SIM + "/api/v1/siminfo/flow/packet";
    public static final String SIM_FLOW_DETAIL = API_SIM + "/api/v1/siminfo/flow/detail?iccid={iccid}";
    public static final String SIM_FLOW_BILL = API_SIM + "/api/v1/siminfo/flow/bill?iccid={iccid}";

    public static final String STORE_SALE_PACKET = API_STORE + "/api/v1/store/sale/packet";
    public static final String STORE_ORDER_RECORD = API_STORE + "/api/v1/store/order/record?iccid={iccid}&certid={certid}";
    public static final String STORE_ORDER_CREATE = API_STORE + "/api/v1/store/order/create";
    public static final String STORE_ORDER_CHECK = API_STORE + "/api/v1/store/order/check?orderid={orderid}";
    public static final String STORE_PAY_RECEIPT = API_STORE + "/api/v1/store/webhook/receipt";

    public static final String BIND_DEVICE_LIST = API_IOT + "/api/v1/dev/bind/dlist";
    public static final String BIND_TRY = API_IOT + "/api/v1/dev/bind/try";
    public static final String BIND_UNBIND = API_IOT + "/api/v1/dev/bind/unbind";
    public static final String SHARE_LIST = API_IOT + "/api/v1/dev/bind/shareList";
    public static final String SHARE_USER = API_IOT + "/api/v1/dev/bind/share";
    public static final String SHARE_DELETE = API_IOT + "/api/v1/dev/bind/unshare";

    /**
     * VIP calls go under the store prefix, not the IoT one.
     */
    public static final String VIP_FUNC_ACTIVE_CODE = API_STORE + "/api/v1/vip/func/activate";
    public static final String VIP_FUNC_FIND_BACK = API_STORE + "/api/v1/vip/func/find";
    public static final String VIP_FUNC_QUERY = API_STORE + "/api/v1/vip/infos";
}
