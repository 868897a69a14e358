/*
 * Holds one data-plan order for a SIM card, identified by iccid. It carries the package code, name
 * and kind, total and remaining flow, status and the order, activation, finish, expiry and
 * deletion times.
 */
package com.dalterex.app.core.modules.netdev.model;

public class FlowOrder {
    public long id;
    public String orderid;
    public String iccid;
    public String pkcode;
    public String pkname;
    /**
     * 0-永久卡，1-年月卡，2-定额卡
     */
    public int pktype;
    /**
     * 非定额卡为：iflow_total
     */
    public long flowTotal;
    /**
     * 用的是iflow_remainder
     */
    public long flowRemain;
    /////////////////////////////////////////////////////////////////////////////////////////////////////////
    public long deltime;
    /**
     * INFINITE is an int, while the flow fields it can be compared with are long.
     */
    public static final int INFINITE = 999999999;
    public static final int STATUS_PREORDER = 0;
    public static final int STATUS_USING = 1;
    public static final int STATUS_EXPIRE = 2;
    public static final int STATUS_NODATA = 3;
    public static final int STATUS_REFUND = 4;
    /**
     * Takes one of the STATUS_ constants, from 0 (pre-order) to 4 (refund).
     */
    public int status;
    public long timeOrder;
    /**
     * 为第一次激活流量卡的时候时间
     */
    public long timeActived;
    /**
     * 任何状态所代表的完成时间
     */
    public long timeFinish;
    /**
     * 流量卡的到期时间
     */
    public long timeExpire;
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
}
