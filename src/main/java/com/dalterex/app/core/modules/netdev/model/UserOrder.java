/*
 * Holds one user order: its id, owner, time and status, the express and payment data when present,
 * the package sold, the product code and text, and lists of flow and function items. The two lists
 * start empty, not null.
 */
package com.dalterex.app.core.modules.netdev.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 用户订单数据
 */
public class UserOrder {

    /**
     * Log tag for order messages.
     */
    public static final String TAG = "SimUserOrder";

    /**
     * Status codes come in groups of ten. Codes 0 and 1 cover creation, 11 to 19 cover delivery
     * and 21 to 29 cover return. In each group the last digit 1 means waiting, 8 means timed out
     * and 9 means finished.
     */
    public static final int STATUS_CREATE = 0;
    public static final int STATUS_TIMEOUT = 1;
    public static final int STATUS_DELIVERY_WAIT = 11;
    public static final int STATUS_DELIVERY_TIMEOUT = 18;
    public static final int STATUS_DELIVERY_FINISI = 19;
    public static final int STATUS_RETURN_WAIT = 21;
    public static final int STATUS_RETURN_TIMEOUT = 28;
    public static final int STATUS_RETURN_FINISH = 29;

    /**
     * 当前订单使用的合作方
     */
    public String appmodel;

    /**
     * 订单ID
     */
    public String orderid;

    /**
     * 收货信息，注意，虚拟卡充值是为null
     */
    public String remark;

    /**
     * 注意，charge情况下，数据为null
     */
    public UserExpress userExpress;

    /**
     * 注意：此字段可能为NULL
     */
    public UserPayment userPayment;

    public SalePacket salePacket;

    /**
     * 产品model
     */
    public String spcode;

    /**
     * 产品简单描述
     */
    public String spinfo;

    /**
     *  流量配置
     */

    public List<FlowOrder> flowList = new ArrayList<>();
    /**
     * 功能配置
     */
    public List<FuncOrder> funcList =  new ArrayList<>();

    /**
     * 订单时间
     */
    public long time;

    /**
     * 用户id,标记订单所有者
     */
    public long userid;

    /**
     * 订单状态
     */
    public int status;

    /**
     * A free JSON object that stays null until something sets it.
     */
    public JSONObject extend;


}
