/*
 * Hosts the home screen: a tab strip over a view pager whose tab list is picked by app mode, with
 * swiping turned off in some modes and the strip hidden when there is at most one tab. A
 * page-change listener tracks the visible tab fragment, sending it disappear and appear callbacks
 * and adjusting the status bar and header, and back presses go to that fragment before a two-press
 * exit. When SocUtils reports its service off, a broadcast receiver answers a fixed request action
 * with a reply broadcast describing the camera, and onDestroy unregisters it. onCreate also
 * publishes this instance through ServiceLocator.
 */
package com.dalterex.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.util.FileLogger;
import app.share.StringUtils;
import app.util.ViewHelper;
import app.camera.capability.OemUtils;
import app.camera.device.SocUtils;
import app.share.ShareVipGuard;
import app.exit.AppExitManager;
import app.login.PermissionChecker;
import nav.tabs.TabNavigator;
import pager.TabPagerAdapter;
import tabs.TabFactory;
import locator.ServiceLocator;
import org.greenrobot.eventbus.EventBus;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.FragmentCommonTab;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.msger.service.MsgerService;
import com.dalterex.app.ui.activity.fragment.CameraTabFragment;
import com.dalterex.app.ui.widget.buttomTab.HomePagerSlidingTabStrip;
import com.dalterex.app.ui.widget.viewpager.MyViewPager;
import com.dalterex.base.ui.MyApplication;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.base.ui.fragment.AbsFragment;
import com.dalterex.base.ui.fragment.BaseTabFragment;
import com.xiaojinzi.component.anno.RouterAnno;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@RouterAnno(host = "app", path = "main")
public class MainActivity extends AbsActionbarActivity {

    /**
     * Static, so it outlives this instance; set when the app goes to the background and not
     * cleared anywhere in this class.
     */
    public static boolean isHasSwitchToBg = false;

    /**
     * Request code for the add-device page; an OK result flags CameraTabFragment to go to
     * discovery.
     */
    public static final int KEY_ADD_DEV_PAGE = 2001;
    public HomePagerSlidingTabStrip tabStrip;
    public TabPagerAdapter tabPagerAdapter;

    public BroadcastReceiver autonaviReceiver;
    /**
     * Filled by loadTabs; its size drives the offscreen limit, strip visibility, the last-tab
     * checks and the index guards in the listeners.
     */
    public final List<FragmentCommonTab> tabs = new ArrayList<>();
    public PermissionChecker permissionHelper;
    public BaseTabFragment currentFragment;
    /**
     * Time of the first back press in the two-press exit window, in milliseconds.
     */
    public long lastBackPressTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_layout);
        boolean darkStatusBar =  !(StringUtils.isEmpty(getString(R.string.status_bar_black)));
        setStatusBar(0, darkStatusBar);

        // initViews must run before setupPageListener, which uses tabStrip and the tabs initViews
        // fills.
        initViews();
        registerAutonaviReceiver();
        setupPageListener();
        ServiceLocator.getInstance().mainActivity = this;
    }

    public final void registerAutonaviReceiver() {
        // The cloud promo dialog is shown here as well, before any receiver is created.
        if (ServiceLocator.getInstance().appConfig.cloudConfig.isEnabled()) {
            ShareVipGuard.showPromoDialog(this);
        }
        if (SocUtils.isLlServiceOff()) {
            // The receiver exists only when SocUtils.isLlServiceOff is true; onDestroy checks the
            // same condition before unregistering.
            autonaviReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Each SEND broadcast gets a RECV broadcast carrying fixed device and camera
                    // description extras plus this app's package name.
                    if ("AUTONAVI_STANDARD_BROADCAST_SEND".equals(intent.getAction())) {
                        FileLogger.verbose(tag, "onReceive:" + intent.getAction());
                        Intent intentBack = new Intent("AUTONAVI_STANDARD_BROADCAST_RECV");
                        intentBack.putExtra("KEY_TYPE", 12116);
                        intentBack.putExtra("productName", "fullk80bsp");
                        intentBack.putExtra("productModel", "k80bsp");
                        intentBack.putExtra("cameraName", "RJAhd2053720A");
                        intentBack.putExtra("cameraConnect", "AHD");
                        intentBack.putExtra("cameraDisplay", "1024" + "x" + "600");
                        intentBack.putExtra("imu", "");
                        intentBack.putExtra("apkName", getPackageName());
                        intentBack.putExtra("serviceAction", "com.autonavi.amapauto.gdarcameraservice");
                        sendBroadcast(intentBack);
                        FileLogger.verbose(tag, "send broadcast:AUTONAVI_STANDARD_BROADCAST_RECV,"
                                + "apkName:" + getPackageName() + ",serviceAction:com.autonavi.amapauto.gdarcameraservice");
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("AUTONAVI_STANDARD_BROADCAST_SEND");
            // Registered as exported so broadcasts sent by other apps reach it.
            ContextCompat.registerReceiver(this, autonaviReceiver, filter, ContextCompat.RECEIVER_EXPORTED);
        }
    }

    public final void loadTabs() {
        // Cleared first so repeated calls do not duplicate tabs; the first matching mode wins, and
        // the cloud-enabled set applies only when no listed mode matches.
        tabs.clear();
        if (OemUtils.isAppMode(AppMode.hfkeyr)) {
            tabs.addAll(TabFactory.tabsForHfkeyr(this));
        } else if (OemUtils.isAppMode(AppMode.honnmono)) {
            tabs.addAll(TabFactory.tabsForHonnmono(this));
        } else if (OemUtils.isAppMode(AppMode.vycol, AppMode.pelseedashcam)) {
            tabs.addAll(TabFactory.tabsForVycol(this));
        } else if (OemUtils.isAppMode(AppMode.yiqixing)) {
            tabs.addAll(TabFactory.tabsForYiqixing(this));
        } else if (ServiceLocator.getInstance().appConfig.cloudConfig.isEnabled()) {
            tabs.addAll(TabFactory.tabsForAltMode(this));
        } else {
            tabs.addAll(TabFactory.defaultTabs(this));
        }
    }

    public void initViews() {
        permissionHelper = new PermissionChecker(this);
        tabStrip = findViewById(R.id.main_tabs);
        MyViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), this));
        // Swiping is disabled for hfkeyr, honnmono and yiqixing.
        boolean hide = OemUtils.isAppMode(AppMode.hfkeyr, AppMode.honnmono, AppMode.yiqixing);
        pager.setScrollEnable(!hide);

        loadTabs();
        tabPagerAdapter.setTabs(pager, tabs);
        // An offscreen limit equal to the tab count keeps every tab fragment alive instead of
        // recreating it on swipe.
        pager.setOffscreenPageLimit(tabs.size());

        // With zero or one tab the strip is hidden and swiping disabled, and no click intercept is
        // installed.
        boolean isOneTabForGo = tabs.size() <= 1;
        if (isOneTabForGo) {
            pager.setScrollEnable(false);
            tabStrip.setVisibility(View.GONE);
        } else {
            tabStrip.setViewPager(pager);

            tabStrip.setOnPageClickIntercept(this::checkTabLogin);

            if (OemUtils.isAppMode(AppMode.honnmono)) {
                // honnmono starts on the second-to-last tab, e.g. index 2 of 4.
                pager.setCurrentItem(Math.max(tabs.size() - 2, 0));
            }
        }

    }

    /**
     * Click intercept for the strip, where true swallows the tab switch: only in hfkeyr mode and
     * only for the last tab, when an AccountService exists and is not logged on, it opens the
     * brand login instead.
     */
    private boolean checkTabLogin(int position) {
        if (position >= tabs.size()) {
            return false;
        }

        if (OemUtils.isAppMode(AppMode.hfkeyr)) {
            if (position == tabs.size() - 1) {
                AccountService accountService = DalterexSDK.getModule(AccountService.class);
                if (accountService != null && !accountService.isLogon()) {
                    TabNavigator.openBrandLogin(this);
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isStickDeviceMissing() {
        // Only mgdvrpro can report a missing stick device; a null CameraService also counts as not
        // missing.
        if (DalterexSDK.appMode != AppMode.mgdvrpro) {
            return false;
        }
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        return cameraService != null && cameraService.getStickDevice() == null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FileLogger.verbose(tag, "onActivityResult:" + KEY_ADD_DEV_PAGE);
        if (requestCode == KEY_ADD_DEV_PAGE) {
            // -1 is RESULT_OK.
            if (resultCode == -1) {
                CameraTabFragment.isGotoDiscover = true;
            }
        } else if (requestCode == 13666) {
            if (resultCode == -1) {
                EventBus.getDefault().post(new AlbumEBusMsg(AlbumEBusMsg.RESOURCE_LOCAL_FILE_DELETE_IN_SYSTEM, null));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The current tab fragment gets the press first; a true return consumes it.
        if (currentFragment != null && currentFragment.onBackPressed()) {
            FileLogger.info(tag, "onBackPressed... currFragment consumed = " + ((AbsFragment) currentFragment).TAG);
            return;
        }

        // Two presses within 2000 ms exit: a press at t shows a hint and stores t, a second press
        // at t+1500 exits, while one at t+2500 only restarts the window.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            showInfo("");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            FileLogger.info(tag, "onBackPressed... exit app");
            MyApplication.getInstance().exitApp();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same condition as registration plus a null check, so unregisterReceiver is called only
        // on a receiver that was created and registered.
        if (SocUtils.isLlServiceOff()) {
            if (autonaviReceiver != null) {
                unregisterReceiver(autonaviReceiver);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers with AppExitManager on each resume.
        AppExitManager.getInstance().addActivity(this);

        // Outside special app modes the full permission request runs; special modes only check the
        // mobile-data prompt.
        if (!SocUtils.isSpecialAppMode()) {
            permissionHelper.startRequest();
        } else {
            permissionHelper.checkMobileDataPrompt();
        }

        MsgerService msgerService = DalterexSDK.getModule(MsgerService.class);
        // requireNonNull throws if the MsgerService module is missing rather than skipping the
        // push.
        Objects.requireNonNull(msgerService).asyncPushTerminalInfos(false);
    }

    @Override
    public void onEnterBackground() {
        isHasSwitchToBg = true;
    }

    public void applyHeaderState(boolean hidden) {
        tabPagerAdapter.setHeaderHidden(hidden);
        tabStrip.setHeaderHidden(hidden);
        // The status bar flag is the inverse of hidden, and the divider call passes !hidden to
        // setInvisible.
        boolean darkStatusBar =  !hidden;
        setStatusBar(0, darkStatusBar);
        ViewHelper.setInvisible(!hidden, findViewById(R.id.iv_hor_divider));
    }

    public final void setupPageListener() {
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Ignores positions past the end of the tab list.
                if (position >= tabs.size()) {
                    return;
                }
                Fragment fragment = tabs.get(position).getFragment();
                // A fragment not yet attached gets no callbacks; the post at the end of
                // setupPageListener redelivers the initial page after layout.
                if (!fragment.isAdded()) return;
                if (currentFragment != null) {
                    currentFragment.onTabFragmentDisappear();
                }
                // A fragment that is not a BaseTabFragment leaves currentFragment on the previous
                // tab, which has already had its disappear call.
                if (fragment instanceof BaseTabFragment) {
                    currentFragment = (BaseTabFragment) fragment;
                    currentFragment.onTabFragmentAppear();
                }

                // The last tab's status bar follows its title color through Rec. 601 luma
                // 0.299R+0.587G+0.114B: gray (200,200,200) gives 200, above 192, so true;
                // (128,128,128) gives 128, so false.
                boolean isSelectedPosMe = position == (tabs.size() - 1);
                if (isSelectedPosMe) {
                    int color = getColor(R.color.color_me_tab_title);
                    int luminance = (int) (0.299 * android.graphics.Color.red(color)
                            + 0.587 * android.graphics.Color.green(color)
                            + 0.114 * android.graphics.Color.blue(color));
                    setStatusBar(0, luminance > 192);
                } else {
                    boolean darkStatusBar =  !(StringUtils.isEmpty(getString(R.string.status_bar_black)));
                    setStatusBar(0, darkStatusBar);
                }

                // When the stick device is missing, the header is hidden on the first tab and
                // shown on every other tab.
                if (isStickDeviceMissing()) {
                    boolean hidden = position == 0;
                    applyHeaderState(hidden);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        };
        tabStrip.setOnPageChangeListener(listener);
        // The initial page gets no selection event, so it is dispatched once after the first layout.
        MyViewPager pager = findViewById(R.id.pager);
        pager.post(() -> listener.onPageSelected(pager.getCurrentItem()));

    }

}
