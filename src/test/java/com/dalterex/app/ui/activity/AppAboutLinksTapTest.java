package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.ui.activity.fragment.MeTabFragment;
import com.dalterex.base.ui.activity.CommonFragmentActivity;
import com.dalterex.web.core.webview.CommonWebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import locator.ServiceLocator;

/**
 * The me tab's help row opens the help page, whose floating Help button opens its address; the
 * online chat row opens its page; its About row opens About, whose rows open what their addresses
 * name: mail to the app's address, its two links in a browser, the privacy terms in the app,
 * "learn more" (through its android:onClick) the link list, whose rows open theirs. (In the
 * Viidure mode, which also shows "Share the app": AppAboutShareTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class AppAboutLinksTapTest {

    @After
    public void tearDown() {
        ServiceLocator.testToolSelectAppMode = null;
        DalterexSDK.appMode = null;
        SplashActivity.splashStarted = false;
    }

    /** From the start (in the Viidure mode) to the me tab. */
    static MeTabFragment openMeTab() throws Exception {
        ServiceLocator.testToolSelectAppMode = AppMode.Viidure.name();
        return GatewayFlow.tab(GatewayFlow.startMain(), MeTabFragment.class);
    }

    static AppAboutActivity openAbout(MeTabFragment me) throws Exception {
        GatewayFlow.tap(me.getView().findViewById(R.id.rl_about));
        return Robolectric.buildActivity(AppAboutActivity.class, GatewayFlow.awaitStarted(me.getActivity())).setup().get();
    }

    @Test
    public void aboutRowsOpenTheirAddresses() throws Exception {
        aboutRows();
    }

    @Test
    @Config(qualifiers = "+w393dp-h851dp-xxhdpi")
    public void aboutRowsOpenTheirAddressesOnAPhone() throws Exception {
        aboutRows();
    }

    /** A long press on the ICP code copies it and opens no browser when the finger lifts. */
    @Test
    public void longPressOnTheIcpCodeCopiesItOnly() throws Exception {
        AppAboutActivity about = openAbout(openMeTab());
        View icp = about.findViewById(R.id.tv_icp_code);
        icp.requestRectangleOnScreen(new Rect(0, 0, icp.getWidth(), icp.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GatewayFlow.onScreen(icp));
        long t = SystemClock.uptimeMillis();
        icp.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        icp.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = about.getSystemService(ClipboardManager.class);
        assertEquals(about.getString(R.string.tips_icp_code), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertNull(shadowOf(about).getNextStartedActivity());
    }

    /** About's "learn more" page, made again as when the phone turns, still holds its list once, under its title. */
    @Test
    public void learnMorePageTurnedHoldsItsListOnce() throws Exception {
        AppAboutActivity about = openAbout(openMeTab());
        GatewayFlow.tap(about.findViewById(R.id.app_about_learn_more));
        ActivityController<CommonFragmentActivity> page =
                Robolectric.buildActivity(CommonFragmentActivity.class, shadowOf(about).getNextStartedActivity()).setup();
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page.get().<ViewGroup>findViewById(R.id.fl_contain).getChildCount());
        assertEquals(about.getString(R.string.label_learn_more), page.get().titleView.getText().toString());
    }

    /** The help page, made again as when the phone turns, still shows its web area. */
    @Test
    public void helpPageTurnedStillShowsItsWebArea() throws Exception {
        MeTabFragment me = openMeTab();
        GatewayFlow.tap(me.getView().findViewById(R.id.rl_help));
        ActivityController<CommonWebActivity> page =
                Robolectric.buildActivity(CommonWebActivity.class, GatewayFlow.awaitStarted(me.getActivity())).setup();
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        View webArea = (View) page.get().findViewById(R.id.web_view).getParent();
        assertTrue(webArea.getWidth() > 0 && webArea.getHeight() > 0);
    }

    private static void aboutRows() throws Exception {
        MeTabFragment me = openMeTab();
        // The me tab's web rows: help and online chat open their pages; no comment page is named,
        // so that row is hidden.
        assertFalse(me.getView().findViewById(R.id.rl_comment).isShown());
        GatewayFlow.tap(me.getView().findViewById(R.id.rl_help));
        Intent help = GatewayFlow.awaitStarted(me.getActivity());
        assertEquals("https://help.example.com/", help.getStringExtra("web_url"));
        // The help page's floating Help button opens its address in the browser.
        CommonWebActivity helpPage = Robolectric.buildActivity(CommonWebActivity.class, help).setup().get();
        // The page's web area (the loading layout that holds the web view) fills the space under the title.
        View webArea = (View) helpPage.findViewById(R.id.web_view).getParent();
        assertTrue(webArea.getWidth() > 0 && webArea.getHeight() > 0);
        GatewayFlow.tap(helpPage.binding.llFloatButton);
        Intent helpLink = shadowOf(helpPage).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, helpLink.getAction());
        assertEquals("https://help.example.com/contact/", helpLink.getDataString());
        GatewayFlow.tap(me.getView().findViewById(R.id.rl_online_chat));
        assertEquals("https://chat.example.com/", GatewayFlow.awaitStarted(me.getActivity()).getStringExtra("web_url"));
        AppAboutActivity about = openAbout(me);

        // The app names no website: the row is hidden.
        assertFalse(about.findViewById(R.id.app_about_website).isShown());
        GatewayFlow.tap(about.findViewById(R.id.app_about_email));
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@example.com", mail.getDataString());
        GatewayFlow.tap(about.findViewById(R.id.app_about_extend_link_0));
        assertEquals("https://www.example.com/", shadowOf(about).getNextStartedActivity().getDataString());
        GatewayFlow.tap(about.findViewById(R.id.app_about_extend_link_1));
        assertEquals("https://support.example.com/", shadowOf(about).getNextStartedActivity().getDataString());
        GatewayFlow.tap(about.findViewById(R.id.app_treaty_text));
        assertEquals(AppPolicyActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        GatewayFlow.tap(about.findViewById(R.id.app_about_learn_more));
        Intent links = shadowOf(about).getNextStartedActivity();
        assertEquals(CommonFragmentActivity.class.getName(), links.getComponent().getClassName());
        assertEquals("fragment.common_config", links.getStringExtra("launch_fragment_tag"));
        assertEquals(about.getString(R.string.label_learn_more), links.getStringExtra("launch_title"));
        // The list takes the page: its last row shows and opens its address.
        CommonFragmentActivity linkPage = Robolectric.buildActivity(CommonFragmentActivity.class, links).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = linkPage.findViewById(R.id.rv_list);
        assertEquals(6, rows.getAdapter().getItemCount());
        GatewayFlow.tap(rows.findViewHolderForAdapterPosition(5).itemView);
        assertEquals("https://www.youtube.com/@examplebrand", shadowOf(linkPage).getNextStartedActivity().getDataString());
    }
}
