/*
 * Holds one flow package order for a SIM. It keeps the package type, code and name, the total and
 * remaining flow, a status from the STATUS constants, and the order, activation, expiry, delete
 * and settle times.
 */
package com.dalterex.app.core.modules.netdev.model;

/**
 * 套餐订单:流量
 */
public class SimFlowOrder {

    /**
     * 等待套餐订单资源，未生效
     */
    public static final int STATUS_PREORDER = 0;

    /**
     * The package is in effect and has flow left.
     */
    public static final int STATUS_USING = 1;

    /**
     * 已到期
     */
    public static final int STATUS_EXPIRE = 2;

    /**
     * 无流量，流量使用完
     */
    public static final int STATUS_NODATA = 3;

    public long id;
    public String iccid;
    public int status;

    public int pktype;
    public String pkcode;
    public String pkname;

    public long flowTotal;
    public long flowRemain;


    public long timeOrder;
    public long timeActived;
    public long timeExpire;

    public long deltime;

    /**
     * sim流量结算
     */
    public long timeFinish;

    public String orderid;
}
