package com.dalterex.app;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.app.ui.activity.SplashActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/** The app's start as a user takes it in the tests: the launcher intent, consent given, the main tabs. */
public final class AppLaunch {

    private AppLaunch() {
    }

    /**
     * Robolectric empties the main looper after each test, but the app's EventBus lives as long as the
     * JVM: a main-thread event that the last test left queued keeps its poster waiting for a message
     * that is gone, and no later main-thread event arrives. A new message lets the poster go on.
     */
    public static void resumeMainThreadEvents() {
        try {
            Field poster = EventBus.class.getDeclaredField("mainThreadPoster");
            poster.setAccessible(true);
            Handler handler = (Handler) poster.get(EventBus.getDefault());
            handler.sendMessage(handler.obtainMessage());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static MainActivity startMain() throws InterruptedException {
        resumeMainThreadEvents();
        SharedPrefsUtil.put(SharedPrefsUtil.APP_POLICY_AGREE, true);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Intent next = null;
        for (int i = 0; i < 1000 && next == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            next = shadowOf(splash).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(next);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
