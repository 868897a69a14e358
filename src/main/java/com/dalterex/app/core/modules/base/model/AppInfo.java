/*
 * Holds app identity and runtime settings as public mutable fields. The static build-type checks
 * are fixed: release is always true, and develop and beta are always false. isOverseas treats any
 * UI language other than Simplified Chinese as overseas, so Traditional Chinese also counts as
 * overseas.
 */
package com.dalterex.app.core.modules.base.model;

import androidx.annotation.Nullable;

import com.dalterex.app.core.modules.account.model.VIPPermissionInfo;

import app.util2.LanguageUtils;

import java.util.Arrays;
import java.util.Locale;

public class AppInfo {
    public final String sdkVersion = "v1.0.0.1";
    public final int sdkType = 0;
    public Locale curLocale;
    public String appVersion;
    public int appVersionCode;
    public String appPackage;
    public String appKey;
    public String appSecret;
    /**手机app可以支持的语言*/
    public String[] supportLanguages;

    /**
     * Annotated nullable, so callers must check it before use.
     */
    @Nullable
    public VIPPermissionInfo vipPermissionInfo;

    public static boolean isDevelopVersion() {
        return false;
    }

    public static boolean isReleaseVersion() {
        return true;
    }

    public static boolean isNotReleaseVersion() {
        return !isReleaseVersion();
    }

    public static boolean isBetaVersion(){
        return false;
    }

    @Override
    public String toString() {
        return "AppInfo{" +
               "', curLocale=" + curLocale +
               ", appPackage='" + appPackage + '\'' +
               ", appVersion='" + appVersion + '\'' +
               ", supportLanguages=" + Arrays.toString(supportLanguages) +
               '}';
    }

    public boolean isOverseas(){
        return !LanguageUtils.isSimplifiedChinese();
    }

    public AppInfo() {
    }

}
