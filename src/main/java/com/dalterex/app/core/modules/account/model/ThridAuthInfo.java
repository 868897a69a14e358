/*
 * Profile data returned by a third-party login, where create fills only the four common fields.
 */
package com.dalterex.app.core.modules.account.model;

public class ThridAuthInfo {
    public String uid;
    public String nickname;
    public String avatar;
    /**
     * -1 marks an unset value; create leaves it at -1 and leaves oAuthInfo null.
     */
    public int sex = -1;
    public String des;
    public String location;
    public String email;
    public OAuthInfo oAuthInfo;

    public static ThridAuthInfo create(String uid, String nickname, String avatar, String email) {
        ThridAuthInfo info = new ThridAuthInfo();
        info.uid = uid;
        info.nickname = nickname;
        info.avatar = avatar;
        info.email = email;
        return info;
    }
}
