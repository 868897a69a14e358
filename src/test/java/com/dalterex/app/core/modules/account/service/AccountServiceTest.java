package com.dalterex.app.core.modules.account.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.model.UserMessage;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.msger.service.MsgerService;
import com.dalterex.app.ui.activity.SplashActivity;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.gateway.GatewayServer;

/** The account's session against the gateway stand-in: an expired one is renewed before the next call. */
@RunWith(RobolectricTestRunner.class)
public class AccountServiceTest {

    @After
    public void tearDown() {
        SplashActivity.splashStarted = false;
    }

    @Test
    public void anExpiredSessionLogsInAgainBeforeTheNextCall() throws Exception {
        GatewayServer gateway = GatewayServer.shared();
        // The app started as a user starts it, consent given, until its account module is up.
        SharedPrefsUtil.put(SharedPrefsUtil.APP_POLICY_AGREE, true);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        for (int i = 0; i < 200 && DalterexSDK.getModule(MsgerService.class) == null; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        AccountService account = DalterexSDK.getModule(AccountService.class);
        account.user = null;
        User user = new User();
        user.username = "driver@example.com";
        user.password = "Road2026";
        String[] session = new String[1];
        List<?>[] messages = new List<?>[1];
        Thread worker = new Thread(() -> {
            account.userNao.login(user, null);
            session[0] = account.user.sessionId;
            // The gateway forgot the session, and the app sees it has timed out.
            gateway.sessions.clear();
            account.user.sessionRefreshTime = System.currentTimeMillis() - account.user.sessionTimeout;
            List<UserMessage> list = DalterexSDK.getModule(MsgerService.class).messageNao.getList(-1, -1);
            messages[0] = list;
        });
        worker.start();
        worker.join();

        assertNotNull(messages[0]);
        assertEquals(2, messages[0].size());
        assertNotEquals(session[0], account.user.sessionId);
        assertEquals("driver@example.com", gateway.sessions.get(account.user.sessionId));
    }

    @Test
    public void serverTimeFollowsTheServerClockOfTheLogin() {
        AccountService account = new AccountService(null);
        account.user = new User();
        account.user.isLogon = true;
        // At login the server's clock was an hour ahead of the phone's.
        account.user.loginPhoneTime = System.currentTimeMillis();
        account.user.loginServerTime = account.user.loginPhoneTime + 3600_000L;
        long ahead = account.getServerTime() - System.currentTimeMillis();
        assertTrue(Math.abs(ahead - 3600_000L) < 60_000L);
    }
}
