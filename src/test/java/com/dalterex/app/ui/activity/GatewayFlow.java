package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalterex.app.AppLaunch;
import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.gateway.GatewayServer;

/**
 * The way to the account jobs as a user takes it: the gateway stand-in up (on the port that the
 * build's APPGW_HOST names), the app started from its launcher intent with consent given, the main tabs.
 */
public final class GatewayFlow {
    /** The account that gateway-data.json seeds. */
    static final String USER = "driver@example.com";
    static final String PASSWORD = "Road2026";

    private GatewayFlow() {
    }

    static GatewayServer gateway() throws Exception {
        return GatewayServer.shared();
    }

    /** Splash with consent agreed, then MainActivity with its tabs; nobody is logged in. */
    static MainActivity startMain() throws Exception {
        AppLaunch.resumeMainThreadEvents();
        SharedPrefsUtil.put(SharedPrefsUtil.APP_POLICY_AGREE, true);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).create().start().resume().get();
        Intent next = awaitStarted(splash);
        // The SDK's modules live as long as the JVM: a user that another test logged in is let go.
        DalterexSDK.getModule(AccountService.class).user = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Logs the seeded account in off the main thread, as a returning user's auto-login does. */
    static void logIn() throws InterruptedException {
        AccountService account = DalterexSDK.getModule(AccountService.class);
        User user = new User();
        user.username = USER;
        user.password = PASSWORD;
        int[] code = {-1};
        Thread login = new Thread(() -> code[0] = account.userNao.login(user, null));
        login.start();
        login.join();
        assertEquals(0, code[0]);
    }

    /** The first fragment of that type that the page holds (a dialog or sheet it shows), or null. */
    static <T extends Fragment> T fragment(FragmentActivity page, Class<T> type) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The main screen's tab of that type, opened as a user opens it: by its entry in the tab strip (where there are two or more). */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        for (int i = 0; i < main.tabs.size(); i++) {
            if (type.isInstance(main.tabs.get(i).getFragment())) {
                if (main.tabStrip.getVisibility() == View.VISIBLE) {
                    tap(main.tabStrip.getChildAt(i));
                }
                return (T) main.tabs.get(i).getFragment();
            }
        }
        fail("no tab " + type.getSimpleName());
        return null;
    }

    /** Runs the main looper (and lets background tasks run) until the condition holds, at most 20 s. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    /** Scrolled into sight as a finger scrolls a page: shown, with a size, and inside its window. */
    public static boolean onScreen(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect());
    }

    /** Taps the view as a finger does, which needs it on screen. */
    public static void tap(View view) {
        assertTrue(view + " is not on screen", onScreen(view));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity that the given one starts. */
    static Intent awaitStarted(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        return next[0];
    }

    /**
     * A window made transparent is mended as a page: its root is an opaque fill, and the words given (else every
     * word that it shows) read on it.
     */
    public static void readsOnFill(View root, TextView... words) {
        assertTrue("no fill", root.getBackground() instanceof ColorDrawable);
        int fill = ((ColorDrawable) root.getBackground()).getColor();
        assertEquals("the fill is not opaque", 255, Color.alpha(fill));
        List<TextView> read = new ArrayList<>(Arrays.asList(words));
        ArrayDeque<View> views = new ArrayDeque<>(Collections.singleton(root));
        while (words.length == 0 && !views.isEmpty()) {
            View v = views.pop();
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                views.push(((ViewGroup) v).getChildAt(i));
            }
            if (v instanceof TextView && v.isShown() && ((TextView) v).length() > 0) {
                read.add((TextView) v);
            }
        }
        for (TextView v : read) {
            assertTrue(v.getText() + " does not read on the fill", ColorUtils.calculateContrast(v.getCurrentTextColor(), fill) >= 4.5);
        }
    }
}
