/*
 * An exception that carries an int error code next to the usual message and cause, so callers can
 * branch on errCode instead of parsing text. UPDATE_ERR_UNKNOWN is -1, and the specific causes are
 * numbered from 1 to 6.
 */
package com.dalterex.app.core.modules.update.model;

public class UpdateException extends Exception {
    public static final int UPDATE_ERR_UNKNOWN = -1;

    /**
     * 指定更新文件不存在
     */
    public static final int UPDATE_ERR_FILE_NOEXIST = 1;

    /**
     * 有设备的另一个固件正在更新
     */
    public static final int UPDATE_ERR_ANOTHER_UPDATING = 2;


    /**
     * 服务器没有返回更新包下载地址
     */
    public static final int UPDATE_ERR_UPLOAD_URL_EMPTY = 3;

    /**
     * 推送更新指令到设备失败
     */
    public static final int UPDATE_ERR_SEND_CMD = 4;

    /**
     * 该设备更新需要插入TF卡
     */
    public static final int UPDATE_ERR_NEED_TFCARD = 5;


    /**
     * 本地更新包文件下载不完整
     */
    public static final int UPDATE_ERR_FILE_INVALID = 6;

    /**
     * Every constructor sets this, and there is no constructor without a code.
     */
    public int errCode;

    public UpdateException(int errCode) {
        this.errCode = errCode;
    }

    public UpdateException(int errCode, String message) {
        super(message);
        this.errCode = errCode;
    }

    public UpdateException(int errCode, String message, Throwable cause) {
        super(message, cause);
        this.errCode = errCode;
    }

    public UpdateException(int errCode, Throwable cause) {
        super(cause);
        this.errCode = errCode;
    }


}
