/*
 * Holds the payment for one order. It keeps the channel, the total and paid amounts in yuan, the
 * refund, the JSON sign data, the prepay id, the order and payment times, and a status from the
 * STATUS constants at the end.
 */
package com.dalterex.app.core.modules.netdev.model;

import org.json.JSONObject;

/**
 * 订单支付信息
 */
public class UserPayment {
    /**
     * Values for the channel field; the field stores these exact strings.
     */
    public static final String CHANNEL_WX = "wx";
    /**
     * 支付宝
     */
    public static final String CHANNEL_ALI = "ali";

    /**
     * google play在app上消费
     */
    public static final String CHANNEL_GOOGLE = "google";

    /**
     * 实付金额，单位:元
     */
    public double receipt;

    /**
     * 总金额，单位：元
     */
    public double amount;

    /**
     * 多渠道支付
     */
    public String channel;

    /**
     * 注意此对象小字段信息是js数据
     */
    public JSONObject paysign;

    /**
     * 微信统一下单号
     */
    public String prepayid;

    public String appmodel;


    public String orderid;

    /**
     * 后台发生消息给订单支付人
     */
    public String remark;

    /**
     * 用户下达的订单时间
     */
    public long time;

    /**
     * 支付时间
     */
    public long dotime;

    public double refund;
    /**
     * 订单状态
     */
    public int status;

    /**
     * Values for status: unpaid, paid, and then two refund states.
     */
    public static final int STATUS_UNPAID = 0;
    public static final int STATUS_PAID = 1;
    public static final int STATUS_REFUND_HALF = 2;
    public static final int STATUS_REFUND_FINISH = 3;
}
