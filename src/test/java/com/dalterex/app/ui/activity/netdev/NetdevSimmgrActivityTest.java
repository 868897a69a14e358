package com.dalterex.app.ui.activity.netdev;

import static com.dalterex.app.ui.activity.netdev.CloudUser.swipeTo;
import static com.dalterex.app.ui.activity.netdev.CloudUser.tap;
import static com.dalterex.app.ui.activity.netdev.CloudUser.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.netdev.model.UserOrder;
import com.dalterex.app.ui.activity.GatewayFlow;
import com.dalterex.app.ui.handler.sim.SimHistoryBase;
import com.dalterex.base.widget.dialogs.BottomPaymentDialog;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import dialog.BaseDialog2;

/** The 4G camera's SIM: its data plan and usage, its day line, and a data packet bought (the order stays unpaid). */
@RunWith(RobolectricTestRunner.class)
public class NetdevSimmgrActivityTest {

    @After
    public void tearDown() {
        CloudUser.stop();
    }

    /**
     * The SIM page from the camera tab: the card's plan, ICCID and IMEI show; a swipe down the page
     * reaches "Data usage details", which lists the card's two days.
     */
    private static NetdevSimmgrActivity simPageShowsTheCardAndItsUsage(CloudUser user) throws Exception {
        tap(user.cameraTab.findViewById(R.id.btn_camera_remote_simmgr));
        NetdevSimmgrActivity sim = Robolectric.buildActivity(NetdevSimmgrActivity.class,
                CloudUser.awaitStarted(user.main)).setup().get();
        waitFor(() -> sim.simInfo != null && "GB".contentEquals(sim.totalUnit.getText()));
        for (View row : new View[] {sim.iccid, sim.totalFlow, sim.imei, sim.findViewById(R.id.tv_flow_detail)}) {
            swipeTo(row);
            assertTrue(CloudUser.onScreen(row));
        }
        assertEquals(CloudUser.ICCID, sim.iccid.getText().toString());
        // the page's title shows, and each amount shows its unit beside it; the plan and the use their labels
        assertTrue(((TextView) sim.findViewById(R.id.tv_title)).getText().length() > 0);
        assertTrue(CloudUser.onScreen(sim.findViewById(R.id.tv_title)));
        for (int[] pair : new int[][] {{R.id.tv_card_available_flow, R.id.tv_card_available_unit},
                {R.id.tv_card_total_flow, R.id.tv_card_total_unit}, {R.id.tv_card_used_flow, R.id.tv_card_used_unit}}) {
            View amount = sim.findViewById(pair[0]);
            View unit = sim.findViewById(pair[1]);
            assertTrue(amount.getParent() == unit.getParent() && unit.getLeft() >= amount.getRight() && unit.getTop() == amount.getTop());
        }
        for (View amount : new View[] {sim.totalFlow, sim.findViewById(R.id.tv_card_used_flow)}) {
            TextView label = (TextView) ((android.view.ViewGroup) amount.getParent()).getChildAt(0);
            assertTrue(label != amount && label.getText().length() > 0);
        }
        tap(sim.findViewById(R.id.tv_flow_detail));
        NetdevSimHistoryActivity usage = Robolectric.buildActivity(NetdevSimHistoryActivity.class,
                CloudUser.awaitStarted(sim)).setup().get();
        waitFor(() -> usage.flowDetailHistory.items != null && usage.flowDetailHistory.recyclerView.getChildCount() == 2);
        // the list takes the room of its tab's page, its rows inside the window
        RecyclerView days = usage.flowDetailHistory.recyclerView;
        assertEquals(usage.recordContainer.getHeight(), days.getHeight());
        assertTrue(CloudUser.onScreen(days.getChildAt(1)));
        // each day's row: its date, then the amount with its unit beside it
        View dayAmount = days.getChildAt(1).findViewById(R.id.tv_flow);
        View dayUnit = days.getChildAt(1).findViewById(R.id.tv_unit);
        assertTrue(CloudUser.onScreen(dayUnit) && dayUnit.getLeft() >= dayAmount.getRight() && dayUnit.getTop() == dayAmount.getTop());
        return sim;
    }

    /** On a phone-sized screen (on the default one the input dialogs' buttons have no room yet). */
    @Test
    @Config(qualifiers = "+w393dp-h851dp-xxhdpi")
    public void simPlanShowsDayLineIsSetAndPurchaseStaysUnpaid() throws Exception {
        CloudUser user = CloudUser.start();
        NetdevSimmgrActivity sim = simPageShowsTheCardAndItsUsage(user);
        assertEquals("2.0", sim.totalFlow.getText().toString()); // the card's 2 GB plan

        // the day line: an empty value is refused, 15 is kept by the card
        swipeTo(sim.findViewById(R.id.iv_edit));
        tap(sim.findViewById(R.id.iv_edit));
        NetdevSimSettingActivity setting = Robolectric.buildActivity(NetdevSimSettingActivity.class,
                CloudUser.awaitStarted(sim)).setup().get();
        tap(setting.findViewById(R.id.ll_dayline));
        BaseDialog2 ask = (BaseDialog2) ShadowDialog.getLatestDialog();
        tap(ask.findViewById(R.id.second_btn));
        assertTrue(ask.isShowing());
        ask.getInputEdit().setText("15");
        tap(ask.findViewById(R.id.second_btn));
        waitFor(() -> setting.daylineText.getText().toString().equals("15" + setting.getString(R.string.unit_day_th)));
        assertEquals(15, user.cloud.store.simInfo(sim.simInfo.iccid, CloudUser.USERNAME).path("dayline").asInt());
        // the plan: 3 GB is kept, and so is the day line
        tap(setting.findViewById(R.id.ll_packet));
        ask = (BaseDialog2) ShadowDialog.getLatestDialog();
        ask.getInputEdit().setText("3");
        tap(ask.findViewById(R.id.second_btn));
        waitFor(() -> setting.packetText.getText().toString().equals("3GB"));
        assertEquals("15" + setting.getString(R.string.unit_day_th), setting.daylineText.getText().toString());
        assertEquals(15, user.cloud.store.simInfo(sim.simInfo.iccid, CloudUser.USERNAME).path("dayline").asInt());
        assertEquals(3 * 1024 * 1024, user.cloud.store.simInfo(sim.simInfo.iccid, CloudUser.USERNAME).path("flowTotal").asLong());

        // buy: the packets on sale, one chosen and paid by WeChat; the order is made and stays unpaid
        swipeTo(sim.findViewById(R.id.rl_buy));
        tap(sim.findViewById(R.id.rl_buy));
        ActivityController<NetdevSimPurchaseActivity> buying = Robolectric.buildActivity(
                NetdevSimPurchaseActivity.class, CloudUser.awaitStarted(sim)).setup();
        NetdevSimPurchaseActivity purchase = buying.get();
        waitFor(() -> purchase.packets != null && purchase.recyclerView.getChildCount() == 2);
        RecyclerView.ViewHolder first = purchase.recyclerView.findViewHolderForAdapterPosition(0);
        // each packet's row starts with its name, and its buy button closes the row, under its price
        View packetName = first.itemView.findViewById(R.id.tv_name);
        View buy = first.itemView.findViewById(R.id.tv_buy);
        assertTrue(((TextView) packetName).getText().length() > 0 && packetName.getTop() < first.itemView.findViewById(R.id.tv_price).getTop());
        assertTrue(CloudUser.onScreen(buy) && buy.getTop() >= first.itemView.findViewById(R.id.tv_price).getBottom());
        tap(first.itemView.findViewById(R.id.tv_buy));
        BottomPaymentDialog pay = null;
        for (Fragment f : purchase.getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomPaymentDialog) pay = (BottomPaymentDialog) f;
        }
        // the sheet lies on a transparent window: its opaque fill hides the page's prices, its price reads on it
        GatewayFlow.readsOnFill(pay.contentView, pay.<TextView>findViewById(R.id.tv_price));
        tap(pay.findViewById(R.id.rl_wxpay));
        waitFor(() -> purchase.userOrder != null);
        List<ObjectNode> orders = user.cloud.store.orders();
        ObjectNode order = orders.get(orders.size() - 1);
        assertEquals(purchase.userOrder.orderid, order.path("orderid").asText());
        assertEquals("4G-1G-30D", order.path("spcode").asText());

        // back from the payment app, the order is checked: it is not paid, so no success is shown
        Thread.sleep(2100);
        buying.pause().resume();
        waitFor(() -> purchase.waitingDialog != null && !purchase.waitingDialog.isShowing());
        assertEquals(0, user.cloud.store.checkOrder(order.path("orderid").asText(), CloudUser.USERNAME)
                .path("userPayment").path("status").asInt());
        assertNull(findPaySuccess(purchase));

        // My orders lists the order, unpaid
        tap(purchase.findViewById(R.id.tv_order_detail));
        NetdevSimHistoryActivity mine = Robolectric.buildActivity(NetdevSimHistoryActivity.class,
                CloudUser.awaitStarted(purchase)).setup().get();
        SimHistoryBase<UserOrder> orderList = mine.userOrderHistory;
        waitFor(() -> orderList.items != null && orderList.recyclerView.getChildCount() == 1);
        assertEquals(order.path("orderid").asText(), orderList.items.get(0).orderid);
        assertEquals(0, orderList.items.get(0).userPayment.status);
        TextView name = orderList.recyclerView.getChildAt(0).findViewById(R.id.tv_pkname);
        assertEquals("1 GB, 30 days", name.getText().toString());
        // the order's details follow its name and price
        View details = orderList.recyclerView.getChildAt(0).findViewById(R.id.ll_extend);
        assertTrue(details.getTop() >= orderList.recyclerView.getChildAt(0).findViewById(R.id.tv_pkprice).getBottom() && name.getTop() < details.getTop());
    }

    /** On the default screen. */
    @Test
    public void simPageOnTheDefaultScreen() throws Exception {
        simPageShowsTheCardAndItsUsage(CloudUser.start());
    }

    private static Dialog findPaySuccess(NetdevSimPurchaseActivity purchase) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof BaseDialog2 && d.findViewById(R.id.info_text) != null
                    && purchase.getString(R.string.devnet_pay_success).equals(
                    ((android.widget.TextView) d.findViewById(R.id.info_text)).getText().toString())) {
                return d;
            }
        }
        return null;
    }
}
