/*
 * Plain holder for the account name, activation code, verification code and former user sent in an
 * activation, plus fixed integer error codes that results can be compared with.
 */
package com.dalterex.app.core.modules.account.model;

public class ActivateCodeInfo {

    public static final int ERR_INVALID = 200001;
    public static final int ERR_DUPLICATE = 200002;
    public static final int ERR_EXPIRED = 200004;
    public static final int ERR_USED = 200007;
    public static final int ERR_NOT_FOR_APP = 100004;
    public static final int ERR_VERIFY_CODE = 0x10003;

    public String username;
    public String activeCode;
    public String verifyCode;
    public String formerUser;
}
