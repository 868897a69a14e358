/*
 * Carries an error code and message handed to error callbacks; instances come from the
 * two-argument constructor or from builder(), whose empty instance (code 0, msg null) is filled
 * through chained setters.
 */
package com.jieli.lib.dv.control.model;

import androidx.annotation.NonNull;

/**
 * 错误信息
 */
public class ErrorInfo {


    /**
     * Codes run 1 to 4, each one more than the previous; 0 stays the code of an unset builder
     * instance.
     */
    public static final int UNKNOWN = 1;
    public static final int EXCEPTION = UNKNOWN + 1;
    public static final int COMMAND = EXCEPTION + 1;
    public static final int PROTOCOL = COMMAND + 1;

    public int code;//错误码
    public String msg;//错误描述

    private ErrorInfo() {}
    public ErrorInfo(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public static ErrorInfo builder() {
        return new ErrorInfo();
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns this so calls can be chained, e.g. builder().setCode(PROTOCOL).setMsg(text).
     */
    public ErrorInfo setCode(int code) {
        this.code = code;
        return this;
    }

    public ErrorInfo setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    @NonNull
    @Override
    public String toString() {
        return "ErrorInfo{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
