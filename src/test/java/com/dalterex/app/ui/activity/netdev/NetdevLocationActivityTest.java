package com.dalterex.app.ui.activity.netdev;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import com.dalterex.app.AppLaunch;
import com.dalterex.app.ui.activity.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.ThreadPoolExecutor;

import app.util.ThreadPoolManager;

@RunWith(RobolectricTestRunner.class)
public class NetdevLocationActivityTest {

    @After
    public void tearDown() {
        SplashActivity.splashStarted = false;
    }

    /** Opened without a camera, the page closes, and nothing it started fails on the missing camera. */
    @Test
    public void openedWithoutACameraClosesQuietly() throws Exception {
        AppLaunch.startMain();
        NetdevLocationActivity page = Robolectric.buildActivity(NetdevLocationActivity.class).create().get();
        assertTrue(page.isFinishing());
        ThreadPoolExecutor pool = ThreadPoolManager.getInstance().executor;
        for (int i = 0; i < 300 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.tag + ": " + item.throwable, item.throwable instanceof NullPointerException
                    && Log.getStackTraceString(item.throwable).contains(NetdevLocationActivity.class.getName()));
        }
    }
}
