/*
 * Represents a user's account, with credentials, profile fields, login timestamps and session
 * timing kept as public fields behind plain getters and setters. Helpers derive status from these
 * fields. getShowname masks the username, isVIPMemberShip checks the shared VIP record in
 * ConfigMgr against this username, and isSessionTimeout compares the session refresh time with the
 * clock. simpleEquals compares only id, and equals and hashCode keep their identity defaults.
 */
package com.dalterex.app.core.modules.account.model;

import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.base.service.StorageMgr;

import app.share.StringUtils;

import java.util.Objects;

public class User {

    /**
     * Boxed and nullable, separate from the numeric userid; simpleEquals compares users by this
     * field alone.
     */
    public Long id;

    public long userid;
    public String username;
    public String password;
    public String accessToken;
    public String accessSource;
    public String pcode;
    public String tenant;
    public String roles;
    public String status;

    public String nickname;
    public String avatar;
    public String contact;
    public int sex;
    public String city;
    public String region;
    public String sign;
    public String cover;
    public String screenCode;

    public long loginServerTime;
    public long loginPhoneTime;
    public int subscribe;
    public String sessionId;
    public long sessionTimeout;
    public long sessionRefreshTime;

    /**
     * isManualLogout and isLogon start false; only isManualLogout has a constructor argument and
     * accessors here.
     */
    public boolean isManualLogout = false;
    public boolean isLogon = false;

    public User() {
    }

    /**
     * Sets every profile and login field except subscribe, sessionId, sessionTimeout,
     * sessionRefreshTime and isLogon, which keep their defaults.
     */
    public User(Long id, long userid, String username, String password, String accessToken, String accessSource, String pcode, String tenant, String roles, String status, String nickname,
                String avatar, String contact, int sex, String city, String region, String sign, boolean isManualLogout, long loginServerTime, long loginPhoneTime, String cover, String screenCode) {
        this.id = id;
        this.userid = userid;
        this.username = username;
        this.password = password;
        this.accessToken = accessToken;
        this.accessSource = accessSource;
        this.pcode = pcode;
        this.tenant = tenant;
        this.roles = roles;
        this.status = status;
        this.nickname = nickname;
        this.avatar = avatar;
        this.contact = contact;
        this.sex = sex;
        this.city = city;
        this.region = region;
        this.sign = sign;
        this.isManualLogout = isManualLogout;
        this.loginServerTime = loginServerTime;
        this.loginPhoneTime = loginPhoneTime;
        this.cover = cover;
        this.screenCode = screenCode;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    /**
     * When the nickname is blank or equals the username, the username is masked to its first and
     * last three characters, so 13812345678 becomes 138****678. This needs a non-null username of
     * at least three characters, or the call throws.
     */
    public String getShowname() {
        if (StringUtils.isBlank(nickname) || username.equals(nickname)) {
            return username.substring(0, 3) + "****" + username.substring(username.length() - 3);
        } else {
            return nickname;
        }
    }

    /**
     * The VIP record lives in shared configuration, not on the user. It counts only when its
     * username matches this one and it is still effective, and no record means not VIP.
     */
    public boolean isVIPMemberShip() {
        VIPPermissionInfo vipPermissionInfo = ConfigMgr.appInfo.vipPermissionInfo;
        if (null == vipPermissionInfo) {
            return false;
        }
        if (!Objects.equals(username, vipPermissionInfo.username)) {
            return false;
        }
        return vipPermissionInfo.isEffective();
    }

    /**
     * True for the same object, or for the same exact class with an equal id; two users whose ids
     * are both null also compare equal.
     */
    public boolean simpleEquals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        User user = (User) o;
        return Objects.equals(id, user.id);
    }

    public String getPassword() {
        return password;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAccessSource() {
        return accessSource;
    }

    public String getTenant() {
        return tenant;
    }

    public String getRoles() {
        return roles;
    }

    public String getStatus() {
        return status;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContact() {
        return contact;
    }

    public int getSex() {
        return sex;
    }

    public String getCity() {
        return city;
    }

    public String getRegion() {
        return region;
    }

    public String getSign() {
        return sign;
    }

    public String getCover() {
        return cover;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public String getPcode() {
        return pcode;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAccessSource(String accessSource) {
        this.accessSource = accessSource;
    }

    public void setTenant(String tenant) {
        this.tenant = tenant;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * Builds the thumbnail path from the username, so users with the same username share one file.
     */
    public String getLocalAvatar() {
        return StorageMgr.APP_IMG_THUMB_PATH + username + ".jpg";
    }

    public boolean getIsManualLogout() {
        return isManualLogout;
    }

    public void setIsManualLogout(boolean isManualLogout) {
        this.isManualLogout = isManualLogout;
    }

    public long getLoginServerTime() {
        return loginServerTime;
    }

    public long getLoginPhoneTime() {
        return loginPhoneTime;
    }

    public void setLoginServerTime(long loginServerTime) {
        this.loginServerTime = loginServerTime;
    }

    public void setLoginPhoneTime(long loginPhoneTime) {
        this.loginPhoneTime = loginPhoneTime;
    }

    public void setScreenCode(String screenCode) {
        this.screenCode = screenCode;
    }

    public String getScreenCode() {
        return screenCode;
    }

    /**
     * Treats the session as expired 15 seconds early. With sessionTimeout 600000 and a refresh
     * 590000 ms ago, 590000 > 585000 gives true. With both session fields left at zero the result
     * is always true.
     */
    public boolean isSessionTimeout() {
        return System.currentTimeMillis() - sessionRefreshTime > sessionTimeout - 15 * 1000;
    }
}
