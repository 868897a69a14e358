/*
 * Describes one SIM card. The fields from the backend come first: status, card type, partner,
 * label, internet switch, real-name state, and the purchase badge and text. The local flow data
 * comes after: total, remaining, used, expiry, billing model and billing day. The constant groups
 * give the values for status, type, lable, internet, realname and flowModel. The other int fields
 * have no constants here.
 */
package com.dalterex.app.core.modules.netdev.model;

/**
 * sim卡数据详情
 */
public class SimInfo {

    /**
     * 状态： 切勿更改值
     */
    public static final int STATUS_NEW = 0;
    /**
     * The card moves from new to active to stopped, and then through three death steps: mark,
     * doing, finish.
     */
    public static final int STATUS_ACTIVATE = 1;
    public static final int STATUS_STOP = 2;
    public static final int STATUS_DEATH_MARK = 3;
    public static final int STATUS_DEATH_DOING = 4;
    public static final int STATUS_DEATH_FINISH = 5;

    /**
     * 套餐模式
     */
    public static final int FLOW_MODEL_INFINITE = 1;

    /**
     * 卡类型,切勿更改值
     */
    public static final int TYPE_IN_OUT = 0;

    /**
     * 卡类型，实体卡
     */
    public static final int TYPE_EMBED = 1;

    /**
     * 卡类型，虚拟卡
     */
    public static final int TYPE_VIRTUAL = 2;


    /**
     * Values for the lable field.
     */
    public static final int LABLE_USER = 0;
    public static final int LABLE_TESTING = 1;
    public static final int LABLE_DEVELOP = 2;
    public static final int LABLE_BETA = 3;


    /**
     * Values for the internet field.
     */
    public static final int INTERNET_DISABLE = 0;
    public static final int INTERNET_ENABLE = 1;

    /**
     * RealName status
     */
    public static final int REALNAME_NONE = 0;
    /**
     * Values for the realname field: none, needed, finished.
     */
    public static final int REALNAME_NEED = 1;
    public static final int REALNAME_FINISH = 2;


    /**
     * 后台数据字段,不要修改
     */
    public String iccid;

    /**
     * Takes one of the STATUS constants.
     */
    public int status;

    /**
     * Takes one of the TYPE constants.
     */
    public int type;

    /**
     * 合作方
     */
    public int partner;

    /**
     * 套餐标签，A测，B测，正式
     */
    public int lable;

    /**
     * 卡推送事件提示
     */
    public String cardPrompt;

    /**
     * 卡告警提示，余量不足/套餐过期
     */
    public String cardWarn;

    /**
     * 是否开启net服务
     */
    public int internet;

    /**
     * 认证类型,个人与企业
     */
    public String certid;

    /**
     * 是否需要实名,未实名的卡，不能定义任何套餐
     */
    public int realname;

    /**
     * 支持SP功能
     */
    public String funcInfo;

    /**
     * 购买套餐类型
     */
    public int buyPlan;

    /**
     * 购套餐角标
     */
    public String buyBadge;

    /**
     * 购买套餐文本
     */
    public String buyText;


    /**
     * 本地数据信息,sim当前套餐总流量
     */
    public long flowTotal;

    /**
     * 剩余流量(M)
     */
    public long flowRemain;

    /**
     * 使用的流量(M)
     */
    public long flowUsage;

    /**
     * 到期时间
     */
    public long flowExpire;

    /**
     * 套餐计费模式
     */
    public int flowModel;

    /**
     * 计费日
     */
    public int dayline;
}
