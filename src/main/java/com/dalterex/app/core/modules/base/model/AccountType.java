/*
 * Parses a slash-separated list of login-method names into four flags. Each getter then filters
 * its flag by the running app mode, so a method enabled in the input string can still be hidden
 * depending on region or UI language. Instances are immutable, but the getters read the static
 * DalterexSDK.appMode and, in some modes, ConfigMgr.appInfo or the current language on every call.
 * A result can therefore change after a language switch without a new instance. isSupportLogin
 * combines the filtered getters.
 */
package com.dalterex.app.core.modules.base.model;

import app.share.StringUtils;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;

import app.util2.LanguageUtils;

public class AccountType {

    private static final String TYPE_EMAIL = "email";
    private static final String TYPE_PHONE = "phone";
    private static final String TYPE_WECHAT = "wechat";
    private static final String TYPE_FACEBOOK = "facebook";

    private final boolean email;
    private final boolean phone;
    private final boolean wechat;
    private final boolean facebook;

    public AccountType(){
        email = false;
        phone = false;
        wechat = false;
        facebook = false;
    }

    /**
     * Matching is case-insensitive and by whole token; unknown tokens are ignored and repeats are
     * harmless. For example "Email/PHONE/qq" sets email and phone true and the other two false.
     * Empty input returns the all-false instance from the no-arg constructor.
     */
    public static AccountType parses(String typeStr) {
        if (StringUtils.isEmpty(typeStr)) {
            return new AccountType();
        }
        String[] split = typeStr.split("/");
        boolean email = false;
        boolean phone = false;
        boolean wechat = false;
        boolean facebook = false;
        for (String s : split) {
            if (TYPE_EMAIL.equalsIgnoreCase(s)) {
                email = true;
            }
            if (TYPE_PHONE.equalsIgnoreCase(s)) {
                phone = true;
            }
            if (TYPE_WECHAT.equalsIgnoreCase(s)) {
                wechat = true;
            }
            if (TYPE_FACEBOOK.equalsIgnoreCase(s)) {
                facebook = true;
            }
        }
        return new AccountType(email, phone, wechat, facebook);
    }

    public boolean isEmail() {
        // In the Viidure case email is offered only when isOverseas holds, meaning the UI language
        // is not Simplified Chinese. In the akeeyo case it is offered only when the language is
        // neither Simplified nor Traditional Chinese. Every other mode returns the raw flag.
        switch (DalterexSDK.appMode) {
            case Viidure:
                return ConfigMgr.appInfo.isOverseas() && email;
            case akeeyo:
                return !(LanguageUtils.isSimplifiedChinese() || LanguageUtils.isTraditionalChinese()) && email;
            default:
                return email;
        }
    }

    public boolean isFacebook() {
        switch (DalterexSDK.appMode) {
            case Viidure:
                return ConfigMgr.appInfo.isOverseas() && facebook;
            default:
                return facebook;
        }
    }

    /**
     * In the Viidure case phone is the opposite of email: it is shown only when not overseas, that
     * is with a Simplified Chinese UI. The akeeyo case uses the same non-Chinese test as email.
     */
    public boolean isPhone() {
        switch (DalterexSDK.appMode) {
            case Viidure:
                return !ConfigMgr.appInfo.isOverseas() && phone;
            case akeeyo:
                return !(LanguageUtils.isSimplifiedChinese() || LanguageUtils.isTraditionalChinese()) && phone;
            default:
                return phone;
        }
    }

    /**
     * Like phone in the Viidure case, wechat is hidden when overseas; every other mode returns the
     * raw flag.
     */
    public boolean isWechat() {
        switch (DalterexSDK.appMode) {
            case Viidure:
                return !ConfigMgr.appInfo.isOverseas() && wechat;
            default:
                return wechat;
        }
    }

    public AccountType(boolean email, boolean phone, boolean wechat, boolean facebook) {
        this.email = email;
        this.phone = phone;
        this.wechat = wechat;
        this.facebook = facebook;
    }

    /**
     * True when at least one method survives the mode filter. All-false flags, or a mode that
     * hides every enabled flag, give false.
     */
    public boolean isSupportLogin() {
        return isEmail() || isPhone() || isWechat() || isFacebook();
    }

    public boolean isSupportSwitchLoginMode() {
        if (isEmail()) {
            isPhone();
        }
        return false;
    }

}
