package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.dialog2.PrivacyDialog;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.modules.base.model.FragmentCommonTab;
import com.dalterex.app.ui.widget.dialogs.PermissionRequestDialog;
import com.dalterex.base.ui.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The app's start as a user meets it: the splash screen, its consent gate, then the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void tearDown() {
        SplashActivity.splashStarted = false;
    }

    private static ActivityController<SplashActivity> launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(SplashActivity.class, launcher).create().start().resume().visible();
    }

    /** Runs the splash's background steps and timer until it starts the next screen. */
    private static Intent awaitNextActivity(SplashActivity splash) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void firstLaunchAsksForConsentAndGoesNoFurther() throws Exception {
        SharedPrefsUtil.put(SharedPrefsUtil.APP_POLICY_AGREE, false);
        SplashActivity splash = launch().get();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog);
        assertTrue(dialog.isShowing());
        // No start step runs before consent.
        assertFalse(MyApplication.getInstance().initialized);
        assertFalse(splash.navigated);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // No ad is shown: its skip button and countdown ring, which belong to the ad's area, stay hidden.
        View adArea = splash.findViewById(R.id.ad_area_ly);
        View skip = splash.findViewById(R.id.ad_skip_btn);
        assertTrue(adArea.getVisibility() != View.VISIBLE && skip.getVisibility() != View.VISIBLE);
        assertTrue(adArea == skip.getParent() && adArea == splash.findViewById(R.id.ad_img).getParent());
        assertEquals(skip, splash.findViewById(R.id.ad_step_pro).getParent());
        // With no ad the splash shows the app's logo, not a blank screen.
        View mark = ((ViewGroup) splash.findViewById(R.id.logo)).getChildAt(0);
        assertTrue(mark instanceof ImageView && ((ImageView) mark).getDrawable() != null && GatewayFlow.onScreen(mark));
        // The dialog is a card with its own fill under its title, its text and both answers.
        View card = (View) dialog.findViewById(R.id.privacy_content).getParent();
        assertTrue(card.getBackground() instanceof ColorDrawable && ((ColorDrawable) card.getBackground()).getAlpha() == 255);
        assertEquals(splash.getString(R.string.app_treaty_text), dialog.<TextView>findViewById(R.id.privacy_title).getText().toString());
        assertTrue(GatewayFlow.onScreen(dialog.findViewById(R.id.tv_cancel)) && GatewayFlow.onScreen(dialog.findViewById(R.id.tv_confirm)));

        // Its privacy link opens the policy page in the app (the app names no privacy address).
        TextView content = dialog.findViewById(R.id.privacy_content);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.getText().length(), ClickableSpan.class);
        links[links.length - 1].onClick(content);
        Intent policy = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppPolicyActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals(1, policy.getIntExtra("from_where", -1));
    }

    @Test
    public void agreedLaunchRunsStartStepsAndOpensMainTabs() throws Exception {
        // Stored the way the consent dialog stores it when the user agrees.
        SharedPrefsUtil.put(SharedPrefsUtil.APP_POLICY_AGREE, true);
        SplashActivity splash = launch().get();

        Intent next = awaitNextActivity(splash);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.tabs.isEmpty());
        // Every tab's page is up and the strip that switches them shows.
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals(main.tabs.size(), pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.tabStrip.getVisibility());
        // The strip is the bottom bar: on screen, below the pages.
        assertTrue(GatewayFlow.onScreen(main.tabStrip));
        assertTrue(pager.getBottom() <= main.tabStrip.getTop());
        for (FragmentCommonTab tab : main.tabs) {
            assertTrue(tab.getFragment().isAdded());
        }
        // With Album open, its tab's words read apart from Camera's.
        TextView camera = (TextView) main.tabStrip.getChildAt(0);
        TextView album = (TextView) main.tabStrip.getChildAt(1);
        assertEquals(main.getString(R.string.main_tab_album), album.getText().toString());
        GatewayFlow.tap(album);
        assertEquals(1, pager.getCurrentItem());
        assertNotEquals(camera.getCurrentTextColor(), album.getCurrentTextColor());
    }

    /** From the launcher to the main tabs, the splash closed behind them. */
    private static MainActivity startToMainTabs() throws InterruptedException {
        ActivityController<SplashActivity> splash = launch();
        Intent next = awaitNextActivity(splash.get());
        assertNotNull(next);
        splash.pause().stop().destroy();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static PermissionRequestDialog permissionDialog(MainActivity main) {
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PermissionRequestDialog) {
                return (PermissionRequestDialog) f;
            }
        }
        return null;
    }

    @Test
    public void permissionsDeniedAtOneStartAreNotAskedAgainAtTheNext() throws Exception {
        SharedPrefsUtil.put(SharedPrefsUtil.APP_POLICY_AGREE, true);
        MainActivity main = startToMainTabs();
        PermissionRequestDialog ask = permissionDialog(main);
        assertNotNull(ask);
        GatewayFlow.tap(ask.agreeButton);
        // The system asks; the user denies all.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertNotNull(request);
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(permissionDialog(main));

        // Started again, the app waits before asking for the storage and location it was refused.
        MainActivity again = startToMainTabs();
        assertNull(permissionDialog(again));
    }
}
