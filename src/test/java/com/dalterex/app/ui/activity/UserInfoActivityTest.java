package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.ui.activity.fragment.MeTabFragment;
import com.dalterex.base.widget.dialogs.BottomSelectDialog;
import com.dalterex.base.widget.dialogs.UserInputDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.gateway.GatewayServer;

/** A logged-in user opens the me tab's header: the profile that the gateway holds, a nickname and a city change, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @After
    public void tearDown() {
        SplashActivity.splashStarted = false;
    }

    @Test
    public void headerShowsTheGatewaysProfileSavesANewNicknameAndLogsOut() throws Exception {
        GatewayServer gateway = GatewayFlow.gateway();
        MainActivity main = GatewayFlow.startMain();
        GatewayFlow.logIn();

        GatewayFlow.tap(GatewayFlow.tab(main, MeTabFragment.class).getView().findViewById(R.id.cl_user_info));
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, GatewayFlow.awaitStarted(main)).setup().get();
        assertEquals("Driver", info.nicknameView.valueView.getText().toString());
        assertEquals("Lyon", info.cityView.valueView.getText().toString());
        assertEquals("Eyes on the road", info.<EditText>findViewById(R.id.et_user_sign).getText().toString());

        GatewayFlow.tap(info.nicknameView);
        GatewayFlow.until(() -> GatewayFlow.fragment(info, UserInputDialog.class) != null && GatewayFlow.fragment(info, UserInputDialog.class).getView() != null);
        UserInputDialog dialog = GatewayFlow.fragment(info, UserInputDialog.class);
        // A user types once the caret is in the field (the dialog focuses it 500 ms after it opens).
        GatewayFlow.until(() -> dialog.getView().findViewById(R.id.et_input).hasFocus());
        // The input page covers the profile beneath it with its own fill.
        assertTrue(dialog.getView().getBackground() instanceof ColorDrawable && ((ColorDrawable) dialog.getView().getBackground()).getAlpha() == 255);
        // Its title and Save read dark on that light fill (the dialog's theme gives light text).
        for (int id : new int[]{R.id.tv_title, R.id.btn_save_info}) {
            assertTrue(Color.luminance(dialog.getView().<TextView>findViewById(id).getCurrentTextColor()) < 0.2f);
        }
        dialog.getView().<EditText>findViewById(R.id.et_input).setText("Night Driver");
        GatewayFlow.tap(dialog.getView().findViewById(R.id.btn_save_info));
        TextView nickname = info.nicknameView.valueView;
        GatewayFlow.until(() -> nickname.getText().toString().equals("Night Driver"));
        assertEquals("Night Driver", gateway.accounts.get(GatewayFlow.USER).getString("nickname"));
        gateway.accounts.get(GatewayFlow.USER).put("nickname", "Driver");

        // City -> Not set clears it; City -> Locate automatically takes the city that the gateway
        // places this phone's address in (127.0.0.1: Lyon).
        TextView city = info.cityView.valueView;
        GatewayFlow.tap(info.cityView);
        GatewayFlow.tap(GatewayFlow.fragment(info, BottomSelectDialog.class).recyclerView.findViewHolderForAdapterPosition(0).itemView);
        GatewayFlow.until(() -> city.getText().toString().equals("Not set"));
        assertEquals("", gateway.accounts.get(GatewayFlow.USER).getString("city"));
        GatewayFlow.tap(info.cityView);
        View locate = GatewayFlow.fragment(info, BottomSelectDialog.class).recyclerView.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Locate automatically", locate.<TextView>findViewById(R.id.tv_name).getText().toString());
        GatewayFlow.tap(locate);
        GatewayFlow.until(() -> city.getText().toString().equals("Lyon"));
        assertEquals("Lyon", gateway.accounts.get(GatewayFlow.USER).getString("city"));

        // More -> Log out, confirmed in a dialog whose buttons show their words.
        GatewayFlow.tap(info.findViewById(R.id.tv_user_more));
        RecyclerView rows = GatewayFlow.fragment(info, BottomSelectDialog.class).recyclerView;
        GatewayFlow.tap(rows.findViewHolderForAdapterPosition(0).itemView);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(info.getString(R.string.comm_btn_cancel), confirm.<TextView>findViewById(R.id.first_btn).getText().toString());
        GatewayFlow.tap(confirm.findViewById(R.id.second_btn));
        AccountService account = DalterexSDK.getModule(AccountService.class);
        GatewayFlow.until(() -> !account.isLogon());
    }
}
