package com.dalterex.app.ui.activity.netdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.AppLaunch;
import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.activity.CameraListActivity;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.app.ui.activity.SplashActivity;
import com.dalterex.app.ui.activity.UserLoginActivity;
import com.dalterex.app.ui.activity.fragment.CameraTabFragment;
import com.dalterex.app.ui.activity.fragment.MeTabFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import locator.ServiceLocator;
import standin.cloud.CloudEndpoints;

/**
 * The start that every 4G job shares: the gateway with its cloud, the broker and the bound 4G camera
 * up; the app started from its launcher in a 4G app mode (picked the way the test tool picks it);
 * the user logged in; the camera tab showing the bound camera.
 */
public final class CloudUser {
    public static final String USERNAME = "driver@example.com";
    public static final String PASSWORD = "Road2026";
    public static final String CERTID = "CERT-DC4G-0001";
    public static final String DEVICE = "DC4G-0001";
    public static final String ICCID = "89860000000000000011";

    public final CloudEndpoints cloud;
    public final MainActivity main;
    public final CameraTabFragment cameraTab;

    private CloudUser(CloudEndpoints cloud, MainActivity main, CameraTabFragment cameraTab) {
        this.cloud = cloud;
        this.main = main;
        this.cameraTab = cameraTab;
    }

    /**
     * As start, in the 4G mode that the manifest's dalterex_appmode names: a test tool's pick keeps
     * the message service off the cloud (BaseService.isAllowAccessCloud), e.g. the WeChat push code.
     */
    public static CloudUser startInManifestMode() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) info.metaData = new Bundle();
        info.metaData.putString("dalterex_appmode", AppMode.Viidure.name());
        DalterexSDK.appMode = null; // the mode that the application's start read is read again
        return start(false);
    }

    public static CloudUser start() throws Exception {
        return start(true);
    }

    /** From the launcher to the logged-in camera tab, the 4G mode picked with the test tool where asked. */
    private static CloudUser start(boolean pickInTestTool) throws Exception {
        CloudEndpoints cloud = CloudEndpoints.shared();
        AppLaunch.resumeMainThreadEvents();
        if (pickInTestTool) ServiceLocator.testToolSelectAppMode = AppMode.Viidure.name();
        SharedPrefsUtil.put(SharedPrefsUtil.APP_POLICY_AGREE, true);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Intent next = awaitStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        // the phone has mobile data (a 4G camera is reached over the internet); Robolectric's
        // Network cannot open connections, so it is recorded without the system callback, whose
        // handler would bind every request to it
        DalterexSDK.getModule(PhoneService.class).netMgr.getConfig().cellular = ShadowNetwork.newInstance(1);

        // logged in as the login page logs in: the app's own login call with the typed account
        AccountService accounts = DalterexSDK.getModule(AccountService.class);
        User user = new User();
        user.username = USERNAME;
        user.password = PASSWORD;
        assertEquals(0, accounts.userNao.login(user, null));
        CameraTabFragment cameraTab = showsThe4gCamera(main);
        return new CloudUser(cloud, main, cameraTab);
    }

    /**
     * From the launcher intent in the 4G mode (the test tool's pick), consent given in the privacy
     * dialog, to the main tabs; nobody is logged in, and the phone has mobile data.
     */
    public static MainActivity launchLoggedOut() throws Exception {
        CloudEndpoints.shared();
        AppLaunch.resumeMainThreadEvents();
        ServiceLocator.testToolSelectAppMode = AppMode.Viidure.name();
        SharedPrefsUtil.put(SharedPrefsUtil.APP_POLICY_AGREE, false);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        idle();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        Intent next = awaitStarted(splash);
        // the SDK's modules live as long as the JVM: a user that another test logged in is let go
        DalterexSDK.getModule(AccountService.class).user = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        DalterexSDK.getModule(PhoneService.class).netMgr.getConfig().cellular = ShadowNetwork.newInstance(1);
        return main;
    }

    /** Taps the me tab, then its header: the page that the header's route opens (the login page for a logged-out user). */
    public static Intent tapMeHeader(MainActivity main) throws InterruptedException {
        MeTabFragment me = tab(main, MeTabFragment.class);
        tap(me.getView().findViewById(R.id.cl_user_info));
        return awaitStarted(main);
    }

    /** On the login page: agrees to the terms, types the account and the password, taps Log in. */
    public static void logInByTaps(UserLoginActivity login, String password) {
        if (!login.cbAgreePolicy.isChecked()) tap(login.cbAgreePolicy);
        tap(login.etUsername);
        login.etUsername.setText(USERNAME);
        tap(login.etPwd);
        login.etPwd.setText(password);
        tap(login.tvLogin);
    }

    /** The main screen's tab of that type, opened by its entry in the tab strip. */
    public static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        for (int i = 0; i < main.tabs.size(); i++) {
            Fragment f = main.tabs.get(i).getFragment();
            if (type.isInstance(f)) {
                if (main.tabStrip.isShown()) tap(main.tabStrip.getChildAt(i));
                return type.cast(f);
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /**
     * The camera tab, once the bound devices came down after login: where it shows another camera,
     * the user picks the 4G one from "my cameras", and the tab shows it with its state.
     */
    public static CameraTabFragment showsThe4gCamera(MainActivity main) throws InterruptedException {
        CameraTabFragment cameraTab = tab(main, CameraTabFragment.class);
        CameraService cameras = DalterexSDK.getModule(CameraService.class);
        waitFor(() -> cameraTab.device != null && cameras.getDeviceList().stream().anyMatch(d -> DEVICE.equals(d.devUuid)));
        if (!DEVICE.equals(cameraTab.device.devUuid)) {
            CameraListActivity list = myCameras(main, cameraTab);
            int row = 0;
            while (!DEVICE.equals(list.devices.get(row).devUuid)) row++;
            RecyclerView rows = list.binding.recyclerView;
            final int at = row;
            rows.scrollToPosition(at);
            waitFor(() -> rows.findViewHolderForAdapterPosition(at) != null);
            tap(rows.findViewHolderForAdapterPosition(at).itemView);
        }
        waitFor(() -> cameraTab.device != null && DEVICE.equals(cameraTab.device.devUuid)
                && cameraTab.infoBy4gLayout.getVisibility() == View.VISIBLE
                && cameraTab.cameraNameBy4gText.getText().length() > 0,
                () -> "device " + (cameraTab.device == null ? null : cameraTab.device.devUuid));
        return cameraTab;
    }

    /** Taps "my cameras" on the camera tab: the list of the cameras saved on this phone. */
    public static CameraListActivity myCameras(MainActivity main, CameraTabFragment cameraTab) throws InterruptedException {
        tap(cameraTab.findViewById(com.dalterex.app.R.id.bar_my_camera));
        return Robolectric.buildActivity(CameraListActivity.class, awaitStarted(main)).setup().get();
    }

    /** Undoes the app-mode pick, so that the next test starts in the manifest's mode. */
    public static void stop() {
        ServiceLocator.testToolSelectAppMode = null;
        DalterexSDK.appMode = null;
        SplashActivity.splashStarted = false;
    }

    public static void idle() {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper until condition holds (at most 20 s). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition, () -> "");
    }

    /** As waitFor, telling what was seen when the condition is not met. */
    public static void waitFor(BooleanSupplier condition, Supplier<String> seen) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(50);
        }
        assertTrue("condition not met in time " + seen.get(), condition.getAsBoolean());
    }

    public static Intent awaitStarted(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Whether view shows with a size inside its window, where a finger can reach it. */
    public static boolean onScreen(View view) {
        Rect seen = new Rect();
        return view.isShown() && view.getGlobalVisibleRect(seen) && seen.width() > 0 && seen.height() > 0;
    }

    /** Swipes the page that holds view until view is in sight. */
    public static void swipeTo(View view) {
        idle();
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        idle();
    }

    /** Clicks a view as a user taps it, after swiping its page to it: one that shows, with a size, inside its window. */
    public static void tap(View view) {
        swipeTo(view);
        assertTrue("no size on screen: " + view, onScreen(view));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
