package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dalterex.app.R;
import com.dalterex.app.ui.activity.netdev.NetdevPPCSPlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import p2p.P2PTransport;

/** The PPCS test page (nothing in the app opens it): under the player, its title bar and nine buttons are on screen; closed, it lets go of the mailbox. */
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

    /** Closing the page leaves no listener of it behind for the device's mailbox messages. */
    @Test
    public void closedPageHearsNoMailbox() throws Exception {
        GatewayFlow.startMain();
        ActivityController<NetdevPPCSPlayerActivity> page = Robolectric.buildActivity(NetdevPPCSPlayerActivity.class).setup();
        assertSame(page.get().mailboxListener, P2PTransport.deviceListener);
        page.pause().stop().destroy();
        assertNull(P2PTransport.deviceListener);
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
