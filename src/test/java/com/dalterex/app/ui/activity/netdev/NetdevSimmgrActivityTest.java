package com.dalterex.app.ui.activity.netdev;

import static com.dalterex.app.ui.activity.netdev.CloudUser.tap;
import static com.dalterex.app.ui.activity.netdev.CloudUser.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.base.widget.dialogs.BottomPaymentDialog;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import dialog.BaseDialog2;

/** The 4G camera's SIM: its data plan, its day line, and a data packet bought (the order stays unpaid). */
@RunWith(RobolectricTestRunner.class)
public class NetdevSimmgrActivityTest {

    @After
    public void tearDown() {
        CloudUser.stop();
    }

    @Test
    public void simPlanShowsDayLineIsSetAndPurchaseStaysUnpaid() throws Exception {
        CloudUser user = CloudUser.start();
        tap(user.cameraTab.findViewById(R.id.btn_camera_remote_simmgr));
        NetdevSimmgrActivity sim = Robolectric.buildActivity(NetdevSimmgrActivity.class,
                CloudUser.awaitStarted(user.main)).setup().get();
        waitFor(() -> sim.simInfo != null && "GB".contentEquals(sim.totalUnit.getText()));
        assertEquals("2.0", sim.totalFlow.getText().toString()); // the card's 2 GB plan

        // the day line: an empty value is refused, 15 is kept by the card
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

        // buy: the packets on sale, one chosen and paid by WeChat; the order is made and stays unpaid
        tap(sim.findViewById(R.id.rl_buy));
        ActivityController<NetdevSimPurchaseActivity> buying = Robolectric.buildActivity(
                NetdevSimPurchaseActivity.class, CloudUser.awaitStarted(sim)).setup();
        NetdevSimPurchaseActivity purchase = buying.get();
        waitFor(() -> purchase.packets != null && purchase.recyclerView.getChildCount() == 2);
        RecyclerView.ViewHolder first = purchase.recyclerView.findViewHolderForAdapterPosition(0);
        tap(first.itemView.findViewById(R.id.tv_buy));
        BottomPaymentDialog pay = null;
        for (Fragment f : purchase.getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomPaymentDialog) pay = (BottomPaymentDialog) f;
        }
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
