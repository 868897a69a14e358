/*
 * Holds one flow-use sample for a SIM, keyed by iccid and certid, with the flow used and the time
 * of the sample.
 */
package com.dalterex.app.core.modules.netdev.model;

/**
 * SIM流量使用详情
 */
public class SimFlowDetail {


    /**
     * 强制授权数据块大小(M)
     */
    public static final long CREDIT_DATA = 100 * 1024;

    public String iccid;
    public String certid;
    /**
     * 是否为计费日
     */
    public int day;
    /**
     * 实际使用(M)
     */
    public long flow;
    /**
     * 统计数据的时间
     */
    public long time;

    public long id;
}
