/*
 * Holds the transfer state of one cloud file keyed by cfid: a STATUS_* value plus loaded and total
 * amounts.
 */
package com.dalterex.app.core.modules.netdev.fw;

public class FileProgress {

    /**
     * 未进行
     */
    public static final int STATUS_NONE = -1;

    /**
     * 准备中
     */
    public static final int STATUS_PRE = 0;

    /**
     * 加载中
     */
    public static final int STATUS_LOAD = 1;

    /**
     * 完成
     */
    public static final int STATUS_FINISH = 2;

    /**
     * 失败
     */
    public static final int STATUS_FAIL = 3;

    public long cfid;

    /**
     * One of the STATUS_* constants, from STATUS_NONE (-1) through STATUS_FAIL (3).
     */
    public int status;

    /**
     * 读取
     */
    public int load;

    /**
     * 总计
     */
    public int total;

}
