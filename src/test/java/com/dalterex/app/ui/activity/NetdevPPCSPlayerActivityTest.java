package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dalterex.app.R;
import com.dalterex.app.ui.activity.netdev.NetdevPPCSPlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The PPCS test page (nothing in the app opens it): under the player, its title bar and nine buttons are on screen. */
@RunWith(RobolectricTestRunner.class)
public class NetdevPPCSPlayerActivityTest {
    private static final int[] CONTROLS = {R.id.tv_title_ver, R.id.btn_p2p_start, R.id.btn_p2p_stop, R.id.btn_cmd_preview_start,
            R.id.btn_cmd_preview_keep, R.id.btn_cmd_preview_stop, R.id.btn_video, R.id.btn_audio, R.id.btn_mic, R.id.btn_aac};

    @Test
    public void controlsAreOnScreen() throws Exception {
        controls();
    }

    @Test
    @Config(qualifiers = "+w393dp-h851dp-xxhdpi")
    public void controlsAreOnScreenOfAPhone() throws Exception {
        controls();
    }

    @After
    public void tearDown() {
        SplashActivity.splashStarted = false;
    }

    private static void controls() throws Exception {
        GatewayFlow.startMain();
        NetdevPPCSPlayerActivity page = Robolectric.buildActivity(NetdevPPCSPlayerActivity.class).setup().get();
        for (int id : CONTROLS) {
            View control = page.findViewById(id);
            assertTrue(control.getResources().getResourceEntryName(id), GatewayFlow.onScreen(control));
        }
        assertTrue(page.findViewById(R.id.ppcs_player).getHeight() > 0);
    }
}
