/*
 * Key-typed wrapper over one shared SharedPreferences file. Each key's suffix decides which typed
 * getter or setter is used: _tagboolean, _tagint, _taglong, _tagstring, _tagfloat or _tagset. init
 * must run before get or put, since both dereference prefs.
 */
package com.dalterex.app.core.fw.db;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class SharedPrefsUtil {


    /**
     * Static and set only by init, so it stays null until then.
     */
    public static SharedPreferences prefs;

    //data type tag
    public static final String DATA_STRING = "_tagstring";
    public static final String DATA_INT = "_tagint";

    /*
     * 放这里的key要注意前缀,避免重复
     */
    public static final String ANDROID_ID = "my_android_id" + DATA_STRING;

    public static final String APP_LAST_VERSION = "app_last_version" + DATA_STRING;
    public static final String APP_LAST_IP_ADDRESS = "app_last_ip_address" + DATA_STRING;
    public static final String APP_LAST_TESTTOOL_MODEL = "app_last_testtool_model" + DATA_STRING;
    public static final String APP_LOCAL_FOLLOW_SYSTEM="app_local_follow_system"+DATA_INT;
    public static final String APP_LOCAL_LANGUAGE="app_local_language"+DATA_STRING;
    public static final String APP_LOCAL_COUNTRY="app_local_country"+DATA_STRING;
    public static final String APP_LAST_LOCATION="app_last_location"+DATA_STRING;
    public static final String APP_RES_LINKS = "app_res_links" + DATA_STRING;
    public static final String RES_HIT_FIRST = "res_hit_first_tagboolean";        //字串资源首次命中，提取自动调用
    public static final String APP_POLICY_AGREE = "APP_POLICY_AGREE_tagboolean";        //隐私协议同步
    public static final String APP_POLICY_HASNEW = "app_policy_hasnew_tagboolean";//新版政策调用
    public static final String NEED_GUIDE_ADD_CAMERA = "need_guide_add_camera_tagboolean";
    public final static String NEED_GUIDE_INTO_CAMERA_ALBUM = "need_guide_into_camera_album_tagboolean";

    public final static String NEED_GUIDE_RESET_ACCOUNT = "need_guide_reset_account_tagboolean";
    public final static String APP_FEEDBACK_ITME = "APP_FEEDBACK_ITME" + DATA_STRING;
    public static final String DATA_TPL_CONFIG = "data_tpl_config" + DATA_STRING;
    public static final String DATA_TPL_CUR_CODE = "data_tpl_cur_code" + DATA_STRING;
    /**
     * Concatenates to "vip__tagstring", with two underscores.
     */
    public final static String USER_VIP_INFO = "vip_" + DATA_STRING;

    public final static String APP_HARD_DECODE_SUPPORT = "app_hard_decode_support" + DATA_STRING; //保存硬解码能力检测结果

    //首次集成百度地图定位，搜索，公告，隐私提示
    public final static String BAIDU_MAP_AGREE_PRIVACY = "baidu_map_agreeprivacy_tagboolean";  //是否同意隐私


    //配置
    public final static String TOOL_TEST_SETTING = "tool_test_setting" + DATA_STRING;   //测试工具执行参数

    /**
     * 开发调试参数
     */
    public static final String TEST_DATA_PUT = "app_last_version_tagboolean";

    /**DVR提示*/
    public static final String TIPS_OFFLINE_MAP = "tips_offline_map_tagboolean";
    //更新
    public static final String IS_NO_REMINDERS_UPGRADE_DIALOG ="IS_NO_REMINDERS_UPGRADE_DIALOG_tagboolean";//不再提示
    public static final String SHOW_AUTO_DOWN_IMAGE_DIALOG="SHOW_AUTO_DOWN_IMAGE_DIALOG_tagboolean";//下载进行中，不喜欢提示
    //系统hit参数
    public final static String DARK_MODE_INDEX = "dark_mode_index" + DATA_INT;
    public static final String PERMISSION_SERVER_CONFIG = "permission_server_config" + DATA_STRING;    //保存服务器动态权限配置信息
    public static final String PERMISSION_DENY_LOCATION = "permission_deny_location_taglong";    //保存位置权限拒绝日期
    public static final String PERMISSION_DENY_STORAGE = "permission_deny_storage_taglong";    //保存存储权限拒绝日期

    //轨迹运动数据配置
    public static final String SPORT_DATA_MAP_SWITCH = "sport_data_map_switch_tagboolean";
    public static final String SPORT_DATA_OSD_SWITCH = "sport_data_osd_switch_tagboolean";

    //应用奇技淫巧许愿计数
    public static final String LOCAL_COUNTER_LIST = "local_counter_list" + DATA_STRING;
    //集成4G模组，对应分销用户标记
    public static final String IS_4GDEV_USER = "is_4gdev_user_tagboolean";

    public static final String CONNECT_POLICE_BODY_CAMERA = "connect_police_body_camera_tagboolean";

    public static final String ONLY_SUPPORT_SHOW_CAR_PLATE = "ONLY_SUPPORT_SHOW_CAR_PLATE_tagboolean";
    //上次缓存sim信息
    public final static String LAST_SIMINFO = "siminfo_{iccid}" + DATA_STRING;
    //上次缓存的身份证信息
    public final static String LAST_CERTINFO = "certid_{uuid}" + DATA_STRING;
    //上次最新的身份证
    public final static String LAST_CERTID = "last_certid" + DATA_STRING;
    /**
     * Checks suffixes in a fixed order and casts defaultValue to the matching type. For example,
     * get(DARK_MODE_INDEX, 0) ends in _tagint and calls getInt. A key with none of the suffixes
     * returns defaultValue without reading anything. For boolean, int, long and float keys, a null
     * default throws on unboxing. A mismatched T throws ClassCastException at the caller.
     */
    public static <T> T get(String key, T defaultValue) {
        T t = defaultValue;
        if (key.endsWith("_tagboolean")) {
            t = (T) (Boolean) prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (key.endsWith(DATA_INT)) {
            t = (T) (Integer) prefs.getInt(key, (Integer) defaultValue);
        } else if (key.endsWith("_taglong")) {
            t = (T) (Long) prefs.getLong(key, (Long) defaultValue);
        } else if (key.endsWith(DATA_STRING)) {
            t = (T) prefs.getString(key, (String) defaultValue);
        } else if (key.endsWith("_tagfloat")) {
            t = (T) (Float) prefs.getFloat(key, (Float) defaultValue);
        }else if (key.endsWith("_tagset")){
            t = (T) prefs.getStringSet(key, (Set<String>)defaultValue);
        }
        return t;
    }

    /**
     * Only the first call takes effect. Later calls with a different name are ignored, and the
     * first file stays in use.
     */
    public static void init(Context context, String name) {
        if (null == prefs) {
            // MODE_PRIVATE keeps the file readable only by this app.
            prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
    }

    /**
     * Uses the same suffix dispatch as get, so a value must match its key's type or the cast
     * throws before anything is written. A key without a known suffix writes nothing, but apply
     * still runs.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (key.endsWith("_tagboolean")) {
            editor.putBoolean(key, (Boolean) value);
        } else if (key.endsWith(DATA_INT)) {
            editor.putInt(key, (Integer) value);
        } else if (key.endsWith("_taglong")) {
            editor.putLong(key, (Long) value);
        } else if (key.endsWith(DATA_STRING)) {
            editor.putString(key, (String) value);
        } else if (key.endsWith("_tagfloat")) {
            editor.putFloat(key, (Float) value);
        }else if (key.endsWith("_tagset")){
            editor.putStringSet(key, (Set<String>)value);
        }
        // apply updates memory at once and writes to disk in the background, so a get straight
        // after this already sees the new value.
        editor.apply();
    }
}
