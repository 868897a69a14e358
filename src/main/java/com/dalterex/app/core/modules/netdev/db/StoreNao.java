/*
 * Client for the store endpoints: sale package lists, order creation, order status and history,
 * and payment receipts. Every request carries the session cookie and a JSON content type, logs the
 * raw exchange, then parses an ApiResult. Order responses all pass through parseUserOrder, which
 * reads plain fields by hand and uses Jackson binding for the nested express, payment and package
 * objects. The two createOrder overloads share one path: the typed one builds the JSON body and
 * delegates. Errors of any kind are logged and come back as null, or as false for putPaymentToken.
 */
package com.dalterex.app.core.modules.netdev.db;

import androidx.annotation.Nullable;

import app.util.JsonUtils;
import app.util.FileLogger;

import com.dalterex.app.core.fw.db.BaseService;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.dalterex.app.core.modules.netdev.model.FlowOrder;
import com.dalterex.app.core.modules.netdev.model.FuncOrder;
import com.dalterex.app.core.modules.netdev.model.PayTokenParams;
import com.dalterex.app.core.modules.netdev.model.SalePacket;
import com.dalterex.app.core.modules.netdev.model.SalePacketResponse;
import com.dalterex.app.core.modules.netdev.model.UserExpress;
import com.dalterex.app.core.modules.netdev.model.UserOrder;
import com.dalterex.app.core.modules.netdev.model.UserPayment;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiResult;
import app.api.ApiEndpoints;
import app.transport2.RequestInfo;
import app.util2.CollectionUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreNao extends BaseService {

    /**
     * Builds a UserOrder from one order object. Scalar fields use opt getters, so missing keys
     * become 0 or empty strings instead of throwing. userPayment must be present: if it is absent,
     * optJSONObject gives null, the toString call throws, and the caller's catch turns that into a
     * null result.
     */
    private UserOrder parseUserOrder(JSONObject orderInfo) throws JsonProcessingException {
        UserOrder order = new UserOrder();
        order.userid = orderInfo.optLong("userid");
        order.orderid = orderInfo.optString("orderid");
        order.time = orderInfo.optLong("time");
        order.status = orderInfo.optInt("status");
        order.spcode = orderInfo.optString("spcode");
        order.spinfo = orderInfo.optString("spinfo");
        order.extend = orderInfo.optJSONObject("extend");
        order.remark = orderInfo.optString("remark");
        // isNull is true both for a missing key and for an explicit JSON null, so the express
        // object is bound only when real data is there.
        if (!orderInfo.isNull("userExpress")) {
            order.userExpress = omapper.readValue(orderInfo.optString("userExpress"), UserExpress.class);
        }
        JSONObject userPayment = orderInfo.optJSONObject("userPayment");
        order.userPayment = omapper.readValue(userPayment.toString(), UserPayment.class);
        // paysign is set afterwards straight from the raw JSON, so it keeps its JSONObject form on
        // top of the bound UserPayment.
        order.userPayment.paysign = userPayment.optJSONObject("paysign");
        // optString returns "" rather than null for a missing key, so an empty spinfo is skipped
        // too, as readValue would throw on it.
        if (order.spinfo != null && !order.spinfo.isEmpty()) {
            order.salePacket = omapper.readValue(order.spinfo, SalePacket.class);
        }
        return order;
    }

    /**
     * Looks up one order by id; the result object is parsed as a single order.
     */
    public UserOrder checkOrderStatus(String orderid) {
        try {
            String url = ApiEndpoints.STORE_ORDER_CHECK
                    .replace("{orderid}", orderid);
            RequestInfo requestInfo = RequestInfo.get(url);
            requestInfo.contentType("application/json");
            requestInfo.header("Cookie", getCookie());

            int code = requestInfo.code();
            String sret = requestInfo.body();
            ApiResult<JSONObject> result = ApiResult.parseJsonObject(code, sret);
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, "", code, sret));

            if (result.isSuccess()) {
                JSONObject userOrder = result.data;
                return parseUserOrder(userOrder);
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        return null;
    }

    /**
     * Posts a caller-built order body; the success payload is the created order, parsed the same
     * way as a status check.
     */
    public UserOrder createOrder(JSONObject params) {
        try {
            String url = ApiEndpoints.STORE_ORDER_CREATE;
            RequestInfo requestInfo = RequestInfo.post(url);
            requestInfo.contentType("application/json");
            requestInfo.header("Cookie", getCookie());

            requestInfo.send(params.toString());

            int code = requestInfo.code();
            String sret = requestInfo.body();
            ApiResult<JSONObject> result = ApiResult.parseJsonObject(code, sret);
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, params, code, sret));

            if (result.isSuccess()) {
                JSONObject userOrder = result.data;
                return parseUserOrder(userOrder);
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        return null;
    }

    /**
     * Fetches order history. The response carries orderList plus flowList and funcList, whose
     * items point back to their orders by orderid.
     */
    public List<UserOrder> getOrderRecord(String iccid, String certid) {
        try {
            String url = ApiEndpoints.STORE_ORDER_RECORD
                    .replace("{iccid}", iccid)
                    .replace("{certid}", certid);
            RequestInfo requestInfo = RequestInfo.get(url);
            requestInfo.contentType("application/json");
            requestInfo.header("Cookie", getCookie());

            int code = requestInfo.code();
            String sret = requestInfo.body();
            ApiResult<JSONObject> result = ApiResult.parseJsonObject(code, sret);
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, "", code, sret));

            if (result.isSuccess()) {
                // Both side lists are parsed before the loop so each order can scan them.
                List<FlowOrder> flows = JsonUtils.parseJsonListWith(omapper, result.data.optString("flowList"), ArrayList.class, FlowOrder.class);
                List<FuncOrder> funcs = JsonUtils.parseJsonListWith(omapper, result.data.optString("funcList"), ArrayList.class, FuncOrder.class);
                List<UserOrder> userOrders = new ArrayList<>();
                // If orderList is missing, optJSONArray gives null and the length call throws, so
                // the method returns null.
                JSONArray orderArray = result.data.optJSONArray("orderList");
                // Each order gets the matching flow and func items attached by a case-insensitive
                // orderid comparison. An item whose orderid matches no order is dropped, and one
                // matching two orders goes to both. For example, orders A1 and b2 with flows a1,
                // A1 and B2 give A1 two flows and b2 one.
                for (int i = 0; i < orderArray.length(); i++) {
                    UserOrder order = parseUserOrder(orderArray.optJSONObject(i));
                    userOrders.add(order);
                    for (FlowOrder flowOrder : flows) {
                        if (order.orderid.equalsIgnoreCase(flowOrder.orderid))
                            order.flowList.add(flowOrder);
                    }
                    for (FuncOrder funcOrder : funcs) {
                        if (order.orderid.equalsIgnoreCase(funcOrder.orderid))
                            order.funcList.add(funcOrder);
                    }
                }
                return userOrders;
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        return null;
    }

    /**
     * Requests the sale packages for a product, with extend passed through unchanged in the body.
     */
    public List<SalePacket> getPackageList(int product, JSONObject extend) {
        try {
            JSONObject pdata = new JSONObject();
            pdata.put("product", product);
            pdata.put("extend", extend);
            String url = ApiEndpoints.STORE_SALE_PACKET;
            RequestInfo requestInfo = RequestInfo.post(url);
            requestInfo.contentType("application/json");
            requestInfo.header("Cookie", getCookie());

            requestInfo.send(pdata.toString());

            int code = requestInfo.code();
            String sret = requestInfo.body();
            ApiResult<SalePacketResponse> result = ApiResult.parseValue(code, sret, SalePacketResponse.class);
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, pdata, code, sret));

            // A null data object is treated as failure; otherwise the response-level promo is set
            // on each package so every item carries it on its own.
            if (result.isSuccess() && result.data != null) {
                CollectionUtils.forEach(result.data.getData(), e -> e.setPromo(result.data.getPromo()));
                return result.data.getData();
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        return null;
    }

    /**
     * Reports a completed store purchase; it returns true only when the server result is success,
     * and false on failure or on any exception.
     */
    public boolean putPaymentToken(PayTokenParams params) {
        try {
            String url = ApiEndpoints.STORE_PAY_RECEIPT;
            RequestInfo requestInfo = RequestInfo.post(url);
            requestInfo.contentType("application/json");
            requestInfo.header("Cookie", getCookie());

            JSONObject pdata = new JSONObject();
            // The body renames PayTokenParams fields: serviceOrderId becomes orderid, tradeId
            // becomes tradeid and purchaseToken becomes content.
            pdata.put("orderid", params.serviceOrderId);
            pdata.put("channel", params.channel);
            pdata.put("tradeid", params.tradeId);
            pdata.put("content", params.purchaseToken);
            requestInfo.send(pdata.toString());

            int code = requestInfo.code();
            String sret = requestInfo.body();
            ApiResult<JSONObject> result = ApiResult.parseJsonObject(code, sret);
            FileLogger.verbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, pdata, code, sret));

            return result.isSuccess();
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        return false;
    }

    /**
     * Typed form of createOrder: express and extend are added only when non-null, so those keys
     * are simply absent otherwise. Exceptions caught here come from building the body; request
     * errors are caught inside the delegate.
     */
    public UserOrder createOrder(int product, String pkcode, String channel, @Nullable UserExpress express, @Nullable JSONObject extend) {
        try {
            JSONObject params = new JSONObject();
            params.put("product", product);
            params.put("pkcode", pkcode);
            params.put("channel", channel);
            if (express != null)
                params.put("express", express.toExpressJsonInfo());
            if (extend != null)
                params.put("extend", extend);
            return createOrder(params);
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        return null;
    }
}
