/*
 * Holds one QR code and its binding details. Equality and hashing use content only. The key and
 * secret are parsed from content's query parameters on first use and then cached.
 */
package com.dalterex.app.core.modules.account.model.privacy;

import app.share.StringUtils;

import java.util.Map;
import java.util.Objects;

public class QrCode {
    public long id;
    public String content;
    private String qrkey;
    private String secret;
    public long bindTime;
    public String phone;
    public String label;
    public boolean isBinded;   //被用户扫绑定
    public boolean isBindMe; //扫码绑定我

    /**
     * Also copies the private qrkey and secret caches as they are, null included.
     */
    public void copy(QrCode qrCode) {
        id         = qrCode.id;
        content    = qrCode.content;
        qrkey      = qrCode.qrkey;
        secret     = qrCode.secret;
        bindTime   = qrCode.bindTime;
        phone      = qrCode.phone;
        label      = qrCode.label;
        isBinded   = qrCode.isBinded;
        isBindMe   = qrCode.isBindMe;
    }

    /** 返回是否是相同二维码 **/
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        QrCode qrCode = (QrCode) o;
        // Ids, phones and bind flags are ignored, and two codes whose content is null count as
        // equal.
        return Objects.equals(content, qrCode.content);
    }

    @Override
    public int hashCode() {
        return Objects.hash(content);
    }

    /** 获取二维码的标识 **/
    public String getQrkey() {
        // Parses content only while the cache is null, so a lookup that yields null is repeated on
        // the next call.
        if(this.qrkey == null) {
            Map<String, String> map = StringUtils.parseQueryParams(content);
            qrkey = map.get("");
        }
        return qrkey;
    }

    /** 获取密码 **/
    public String getSecret() {
        if(this.secret == null) {
            Map<String, String> map = StringUtils.parseQueryParams(content);
            secret = map.get("");
        }
        return secret;
    }
}
