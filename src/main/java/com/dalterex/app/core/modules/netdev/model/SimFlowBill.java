/*
 * Holds one SIM billing record for a given year and month, with the real, planned and reduced flow
 * in megabytes, the create and delete times, and a status from the STATUS constants.
 */
package com.dalterex.app.core.modules.netdev.model;

/**
 * 计费账单数据
 */
public class SimFlowBill {

    public static final int STATUS_NODATA = -1;
    public static final int STATUS_USING = 0;
    /**
     * 已结帐账单未生成帐单
     */
    public static final int STATUS_SETTLEMENT = 1;
    /**
     * 帐单已生成
     */
    public static final int STATUS_FINISH = 2;

    public long id;
    public String iccid;
    /**
     * A new bill starts as in use until it is settled.
     */
    public int status = STATUS_USING;
    public int year;
    public int month;
    /**
     * 流量实际使用情况(M)
     */
    public long flowUser;
    /**
     * 流量计费计划
     */
    public long flowProspect;
    /**
     * 流量折减(M)
     */
    public long flowDerate;
    /**
     * 计费生成时间
     */
    public long time;
    /**
     * 计费删除时间
     */
    public long deltime;
}
