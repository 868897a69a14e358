/*
 * Holds one feature order for a device, identified by certid and keyed by funckey, with package,
 * total and remaining amount, status and timestamps. Its status values and INFINITE repeat those
 * of FlowOrder.
 */
package com.dalterex.app.core.modules.netdev.model;

public class FuncOrder {
    public long id;
    public String certid;
    public String orderid;
    public String funckey;
    public String pkcode;
    public String pkname;
    public long total;
    public long remain;
    /////////////////////////////////////////////////////////////////////////////////////////////////////////
    public long deltime;
    public static final int INFINITE = 999999999;
    public static final int STATUS_PREORDER = 0;
    public static final int STATUS_USING = 1;
    public static final int STATUS_EXPIRE = 2;
    public static final int STATUS_NODATA = 3;
    public static final int STATUS_REFUND = 4;
    public int status;
    public long timeOrder;
    public long timeActived;
    /**
     * 任何状态所代表的完成时间
     */
    public long timeFinish;
    public long timeExpire;

}
