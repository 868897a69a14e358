package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.ui.activity.fragment.MeTabFragment;
import com.dalterex.app.ui.activity.message.MessageCrashAlarmDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A logged-in user of a 4G camera build (app mode Viidure) with a bound 4G camera opens the me tab's
 * messages: the two that the gateway stand-in holds, newest first, and the crash alarm opened.
 */
@RunWith(RobolectricTestRunner.class)
public class AppMessageActivityTest {
    private AppMode appMode;

    @After
    public void tearDown() {
        SplashActivity.splashStarted = false;
        DalterexSDK.appMode = appMode;
    }

    @Test
    public void listsTheGatewaysMessagesAndOpensTheCrashAlarm() throws Exception {
        GatewayFlow.gateway();
        MainActivity main = GatewayFlow.startMain();
        appMode = DalterexSDK.appMode;
        DalterexSDK.appMode = AppMode.Viidure;
        GatewayFlow.logIn();
        AccountService account = DalterexSDK.getModule(AccountService.class);
        // After the login the app pulls the bound devices, the 4G camera among them.
        GatewayFlow.until(account::is4GDevUser);

        ViewPager pager = main.findViewById(R.id.pager);
        MeTabFragment me = GatewayFlow.tab(main, MeTabFragment.class);
        pager.setCurrentItem(main.tabs.indexOf(main.tabs.stream().filter(t -> t.getFragment() == me).findFirst().get()));
        View messagesRow = me.getView().findViewById(R.id.rl_msg);
        GatewayFlow.until(() -> messagesRow.getVisibility() == View.VISIBLE);
        messagesRow.performClick();
        Intent toMessages = GatewayFlow.awaitStarted(main);
        AppMessageActivity messages = Robolectric.buildActivity(AppMessageActivity.class, toMessages).setup().get();
        RecyclerView list = messages.findViewById(R.id.app_msg_list);
        GatewayFlow.until(() -> list.getAdapter().getItemCount() == 2 && title(list, 0) != null);
        assertEquals("Fence alarm", title(list, 0));
        // A row shows its icon, its title above its text.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(GatewayFlow.onScreen(row.findViewById(R.id.iv_msg_icon)));
        assertTrue(row.findViewById(R.id.tv_msg_title).getBottom() <= row.findViewById(R.id.tv_msg_des).getTop());
        list.scrollToPosition(1);
        GatewayFlow.until(() -> title(list, 1) != null);
        assertEquals("Crash alarm", title(list, 1));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent toCrash = GatewayFlow.awaitStarted(messages);
        assertEquals(MessageCrashAlarmDetailActivity.class.getName(), toCrash.getComponent().getClassName());
        MessageCrashAlarmDetailActivity crash = Robolectric.buildActivity(MessageCrashAlarmDetailActivity.class, toCrash).setup().get();
        assertEquals("Quai Claude Bernard, Lyon", ((TextView) crash.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("Family car", ((TextView) crash.findViewById(R.id.tv_dev)).getText().toString());
        assertTrue(!crash.isFinishing());
        // Each value has its label word on screen beside it, and back in the title bar closes the page.
        int[][] labels = {{R.id.tv_dev, R.string.quality_device_name}, {R.id.tv_time, R.string.alarm_lable_time},
                {R.id.tv_address, R.string.feedback_hint_vip_addr}};
        for (int[] value : labels) {
            View label = ((ViewGroup) crash.findViewById(value[0]).getParent()).getChildAt(0);
            assertTrue(GatewayFlow.onScreen(label) && label.getRight() <= crash.findViewById(value[0]).getLeft());
            assertEquals(crash.getString(value[1]), ((TextView) label).getText().toString());
        }
        GatewayFlow.tap(crash.findViewById(R.id.iv_back));
        assertTrue(crash.isFinishing());
    }

    /** The title shown in the list's row at position, once that row is laid out. */
    private static String title(RecyclerView list, int position) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row == null ? null : ((TextView) row.itemView.findViewById(R.id.tv_msg_title)).getText().toString();
    }
}
