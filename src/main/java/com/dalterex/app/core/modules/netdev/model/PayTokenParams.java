/*
 * Groups the trade id, service order id, purchase token, user name and channel of one payment.
 */
package com.dalterex.app.core.modules.netdev.model;

public class PayTokenParams {
    public String tradeId;
    public String serviceOrderId;
    public String purchaseToken;
    public String username;
    public String channel;
}
