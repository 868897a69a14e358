/*
 * Loads and holds the app's configuration, its package details and its active locale. init must
 * run after construction: it creates the DAO, fills the static appInfo from the package manager
 * and shared preferences, adopts the first stored ConfigInfo, resolves the locale and then applies
 * the time format. setTimeFormat picks a VTimeFormat and saves config both through the DAO and to
 * shared-preference keys. initLanguageForSplash reads those keys statically, before any instance
 * exists. setCurLocal applies a new locale, reruns setTimeFormat and posts LANGUAGE_CHANGE.
 * appInfo, timeFormat and sysDftLocal are static and shared by every instance.
 */
package com.dalterex.app.core.modules.base.service;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;

import app.util.JsonUtils;
import app.util.FileLogger;

import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.fw.msg.PhoneEventBusMsg;
import com.dalterex.app.core.modules.account.model.VIPPermissionInfo;
import com.dalterex.app.core.modules.base.AbsService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.db.ConfigDaoPlus;
import com.dalterex.app.core.modules.base.model.AppInfo;
import com.dalterex.app.core.modules.base.model.ConfigInfo;
import com.dalterex.app.core.modules.base.model.VTimeFormat;

import app.util2.LanguageUtils;
import app.share.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;


public class ConfigMgr extends AbsService {
    public static AppInfo 		appInfo = new AppInfo();
    public ConfigInfo 			config 	= new ConfigInfo();
    public ConfigDaoPlus 		configDao;
    private Context 			mContext;
    public static VTimeFormat 	timeFormat ;
    private static final String TAG = "ConfigMgr";
    /**
     * Records the system locale before the app replaces the default. It is set at the first
     * construction or by initLanguageForSplash, ahead of its Locale.setDefault call.
     */
    private static Locale 		sysDftLocal;

    /**
     * Last-resort entry in supportLanguages, so that array must not be empty.
     */
    private static final int DFT_LANGUAGE_INDEX = 0;

    public ConfigMgr(Context context) {
        super(context);
        this.mContext = context;
        // The null check keeps a later construction from overwriting the captured system locale
        // with a default the app may already have changed.
        if (sysDftLocal == null) {
            sysDftLocal = Locale.getDefault();
        }
    }

    private void initAppFunc() {
        // The VIP permission JSON is parsed only when present; otherwise vipPermissionInfo keeps
        // its existing value.
        String vip_tagstring = SharedPrefsUtil.get("vip__tagstring", "");
        FileLogger.info(TAG, "the app func:"+vip_tagstring);
        if (!StringUtils.isBlank(vip_tagstring)) {
            appInfo.vipPermissionInfo = JsonUtils.parseJson(VIPPermissionInfo.class, vip_tagstring);
        }
    }

    private void initAppInfo() {
        try {
            String pkName = mContext.getPackageName();
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(pkName, 0);
            appInfo.appPackage = pkName;
            appInfo.appVersion = pi.versionName;
            appInfo.appVersionCode = pi.versionCode;
        } catch (Exception e) {
            FileLogger.errorWithThrowable(TAG, "init sdk error, please check app right.", e);
        }
    }

    /*
     * 初始化app配置信息
     */
    private void initConfigInfo() {
        // Only the first stored row is used. With none, the default ConfigInfo from the field
        // initializer remains and is saved later by setTimeFormat.
        List<ConfigInfo> list = configDao.findAll();
        if (list.size() > 0) {
            config = list.get(0);
        }
    }

    /*
     * 初始化语言设置
     */
    private void initLanguageAndLocale() {
        // Must come before getFollowSystemLanguage, which iterates supportLanguages.
        appInfo.supportLanguages = DalterexSDK.appMode.supportLanguages;
        Locale locale = null;
        // With no saved language, or the follow-system flag set to 1, the locale is derived from
        // the system and written into config, so the next setTimeFormat persists it.
        if (StringUtils.isBlank(config.language) || config.isLanguageFollowSystem == 1) {
            locale = getFollowSystemLanguage();
            config.language = locale.getLanguage();
            config.country 	= locale.getCountry();
        } else {
            locale = new Locale(config.language, config.country);
        }

        // If the locale already equals appInfo.curLocale, setCurLocal returns at once; init still
        // calls setTimeFormat afterwards.
        setCurLocal(locale);
    }

    /**
     * Static so it can run before a ConfigMgr exists. It applies the saved language to the app
     * resources, the JVM default and the system resources. It changes nothing when no language was
     * saved or when follow-system is 1.
     */
    public static void initLanguageForSplash(Context context) {
        sysDftLocal = Locale.getDefault();
        String local_language_temp = SharedPrefsUtil.get("app_local_language_tagstring", "");
        String local_country_temp = SharedPrefsUtil.get("app_local_country_tagstring", "");
        int langaugeType = SharedPrefsUtil.get("app_local_follow_system_tagint", 0);
        if (!StringUtils.isBlank(local_language_temp) && langaugeType != 1) {
            Locale locale = new Locale(local_language_temp, local_country_temp);
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = locale;
            resources.updateConfiguration(configuration, null);
            Locale.setDefault(configuration.locale);
            Resources systemResources = Resources.getSystem();
            systemResources.updateConfiguration(configuration, null);
        }
    }

    /**
     * Tries three passes. The first needs an exact "language_country" match with the system
     * locale. The second takes the first supported entry with the same language, case-insensitive.
     * The third falls back to entry DFT_LANGUAGE_INDEX. With supportLanguages
     * {"en_US","zh_CN","fr"}, system fr_CA fails the first pass and gets Locale("fr") in the
     * second, while ja_JP ends with en_US.
     */
    public Locale getFollowSystemLanguage() {
        Locale locale = null;
        if (sysDftLocal != null) {
            String cuntry_temp = sysDftLocal.getLanguage() + "_" + sysDftLocal.getCountry();
            for (int i = 0; i < appInfo.supportLanguages.length; i ++) {
                if (appInfo.supportLanguages[i].equals(cuntry_temp)) {
                    locale = sysDftLocal;
                    break;
                }
            }
        }

        if (locale == null) {
            for (int i = 0; i < appInfo.supportLanguages.length; i ++) {
                String strLoc[] = appInfo.supportLanguages[i].split("_");
                String language = strLoc[0];
                if (sysDftLocal.getLanguage().equalsIgnoreCase(language)) {
                    if (strLoc.length == 2) {
                        locale = new Locale(strLoc[0], strLoc[1]);
                        break;
                    } else {
                        locale = new Locale(strLoc[0]);
                        break;
                    }
                }
            }
        }

        if (locale == null) {
            String strLoc[] = appInfo.supportLanguages[DFT_LANGUAGE_INDEX].split("_");
            if (strLoc.length == 2) {
                locale = new Locale(strLoc[0], strLoc[1]);
            } else {
                locale = new Locale(strLoc[0]);
            }
        }
        return locale;
    }

    /**
     * Returns the position of the stored format in the list from getTimeFormates, or -1 when the
     * stored string is blank or unknown. It matches the stored string against either
     * representation of a VTimeFormat, then looks up both, because that list holds fullRu strings
     * under ru_RU and full strings otherwise.
     */
    public int getTimeFormatIndex() {
        String timeFormatFull = config.timeFormat;
        if (StringUtils.isBlank(timeFormatFull)) {
            return -1;
        }
        List<String> list = getTimeFormates();
        for (VTimeFormat format : VTimeFormat.LIST) {
            if (timeFormatFull.equals(format.full)
                    || timeFormatFull.equals(format.fullRu)) {
                int indexOf = list.indexOf(format.full);
                if(indexOf == -1) {
                    indexOf = list.indexOf(format.fullRu);
                }
                return indexOf;
            }
        }
        return -1;
    }

    /**
     * Several VTimeFormat entries can share a display string, so duplicates are dropped and the
     * first occurrence in LIST decides the order. appInfo.curLocale must already be set.
     */
    public List<String> getTimeFormates() {
		boolean isRu = "ru_RU".equals(appInfo.curLocale.toString());
        List<String> list = new ArrayList<String>();
        for (VTimeFormat vTimeFormat : VTimeFormat.LIST) {
            String format = isRu?vTimeFormat.fullRu:vTimeFormat.full;
            if (!list.contains(format)) {
                list.add(format);
            }
        }
        return list;
    }

    @Override
    public void init() {
        configDao = new ConfigDaoPlus();
        initAppInfo();
        initAppFunc();
        initConfigInfo();
        initLanguageAndLocale();
        setTimeFormat(config.timeFormat);
    }

    @Override
    public void initDelay() {
    }

    /*
     * 设置并保存当前的Locale
     */
    public void setCurLocal(Locale locale) {
        // Skipping an equal locale avoids reapplying it, saving again and posting a redundant
        // LANGUAGE_CHANGE.
        if (locale.equals(appInfo.curLocale)) {
            return;
        }

        LanguageUtils.setAppLocale(mContext, locale);
        appInfo.curLocale = locale;
        FileLogger.verbose(TAG, "set appInfo.curLocale:"+appInfo.curLocale);
        // Reruns the selection because a blank format string picks its VTimeFormat by locale.
        setTimeFormat(config.timeFormat);

        PhoneEventBusMsg<Locale> msg = new PhoneEventBusMsg<>(PhoneEventBusMsg.LANGUAGE_CHANGE, appInfo.curLocale);
        EventBus.getDefault().post(msg);
    }

    /**
     * Starts from the first entry of LIST. With a blank string, an exact langStr match for the
     * current locale, such as "en_US", wins and stops the loop. Otherwise each entry whose langStr
     * starts with the language, so "en" matches "en_GB", overwrites the choice, and the last one
     * wins. A non-blank string takes the first entry whose full or fullRu equals it, else keeps
     * the first entry. It returns false, saving nothing, only when LIST is empty.
     */
    public boolean setTimeFormat(String fullFormatStr) {
        VTimeFormat vTimeFormat = null;
        String lang = appInfo.curLocale.getLanguage().toLowerCase();
        String curLocal = appInfo.curLocale.toString();
        String timeFullStr = fullFormatStr!= null?fullFormatStr:"";
        List<VTimeFormat> vTimeFormats = VTimeFormat.LIST;
        if (vTimeFormats.isEmpty()) {
            return false;
        }
        vTimeFormat = vTimeFormats.get(0);
        do{
            for (VTimeFormat vFormat : vTimeFormats) {
                if (StringUtils.isBlank(timeFullStr)) {
                    if (!curLocal.equals(vFormat.langStr)) {
                        if (vFormat.langStr.toLowerCase().startsWith(lang)) {
                            vTimeFormat = vFormat;
                        }
                    } else {
                        vTimeFormat = vFormat;
                        break;
                    }
                } else {
                    if (timeFullStr.equals(vFormat.full)
                            || timeFullStr.equals(vFormat.fullRu)) {
                        vTimeFormat = vFormat;
                        break;
                    }
                }
            }
        }while(false);

        this.timeFormat = vTimeFormat;
        // Null is stored as "", so a blank format keeps following the locale on later calls.
        config.timeFormat = timeFullStr;


        // Mirrors the language settings for initLanguageForSplash and saves the whole config
        // through the DAO on every call, including calls made only because the locale changed.
        SharedPrefsUtil.put("app_local_language_tagstring", config.language);
        SharedPrefsUtil.put("app_local_country_tagstring", config.country);
        SharedPrefsUtil.put("app_local_follow_system_tagint", config.isLanguageFollowSystem);
        configDao.save(config);
        FileLogger.info(TAG, "setTimeFormat(), fullFormatStr: " + " " + timeFullStr
                + " timeFormat:"+timeFormat);

        return true;
    }

    @Override
    public void onDestroy() {
    }

    /**
     * 当前Locale与系统配置不一致时，重新设置app语言
     */
    public void updateAppLocale() {
        // Reapplies appInfo.curLocale when the resources report a different language or country,
        // for example after a system configuration change. It does nothing when curLocale is null.
        String language = mContext.getResources().getConfiguration().locale.getLanguage();
        String country = mContext.getResources().getConfiguration().locale.getCountry();
        if (null != appInfo.curLocale && (!appInfo.curLocale.getLanguage().equals(language) || !appInfo.curLocale.getCountry().equals(country))) {
            LanguageUtils.setAppLocale(mContext, appInfo.curLocale);
        }
    }
}
