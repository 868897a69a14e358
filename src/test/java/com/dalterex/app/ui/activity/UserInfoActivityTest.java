package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalterex.app.R;
import com.dalterex.app.ui.activity.fragment.MeTabFragment;
import com.dalterex.base.widget.dialogs.UserInputDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.gateway.GatewayServer;

/** A logged-in user opens the me tab's header: the profile that the gateway holds, and a nickname change. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @After
    public void tearDown() {
        SplashActivity.splashStarted = false;
    }

    @Test
    public void headerShowsTheGatewaysProfileAndSavesANewNickname() throws Exception {
        GatewayServer gateway = GatewayFlow.gateway();
        MainActivity main = GatewayFlow.startMain();
        GatewayFlow.logIn();

        GatewayFlow.tab(main, MeTabFragment.class).getView().findViewById(R.id.cl_user_info).performClick();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, GatewayFlow.awaitStarted(main)).setup().get();
        assertEquals("Driver", info.nicknameView.valueView.getText().toString());
        assertEquals("Lyon", info.cityView.valueView.getText().toString());
        assertEquals("Eyes on the road", info.<EditText>findViewById(R.id.et_user_sign).getText().toString());

        info.nicknameView.performClick();
        GatewayFlow.until(() -> dialog(info) != null && dialog(info).getView() != null);
        UserInputDialog dialog = dialog(info);
        dialog.getView().<EditText>findViewById(R.id.et_input).setText("Night Driver");
        dialog.getView().findViewById(R.id.btn_save_info).performClick();
        TextView nickname = info.nicknameView.valueView;
        GatewayFlow.until(() -> nickname.getText().toString().equals("Night Driver"));
        assertEquals("Night Driver", gateway.accounts.get(GatewayFlow.USER).getString("nickname"));
        gateway.accounts.get(GatewayFlow.USER).put("nickname", "Driver");
    }

    private static UserInputDialog dialog(UserInfoActivity info) {
        for (Fragment f : info.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserInputDialog) {
                return (UserInputDialog) f;
            }
        }
        return null;
    }
}
