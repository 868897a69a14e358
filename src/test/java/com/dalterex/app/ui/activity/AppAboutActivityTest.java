package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.app.core.modules.update.service.UpdateService;
import com.dalterex.app.ui.activity.fragment.MeTabFragment;

import com.dalterex.base.widget.dialogs.UpdateAppDialog;

import dialog.BaseDialog2;
import dialog.ComcamUpdateVersionDialog;
import dialog.UpdateVersionInfoDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;

import locator.ServiceLocator;

/**
 * About → update: the gateway offers newer firmware for the user's bound DC100 (V1.0.0), and the
 * download passes its MD5 check.
 */
@RunWith(RobolectricTestRunner.class)
public class AppAboutActivityTest {

    @After
    public void tearDown() {
        SplashActivity.splashStarted = false;
    }

    @Test
    public void updateCheckOffersNewerFirmwareThatDownloadsAndPassesItsMd5() throws Exception {
        MainActivity main = loggedInWithTheDc100();
        JSONObject dc100 = GatewayFlow.gateway().section("versions").getJSONArray("published").getJSONObject(0);
        String notes = String.join("\n", java.util.Collections.nCopies(90, "Better night picture"));
        dc100.put("desc", notes).put("descEn", notes);
        try {
            UpdateVersionInfoDialog offer = offerStandsOnScreen(main);
            GatewayFlow.tap(offer.cancelButton);
            assertFalse("Later does not close the offer", offer.isShowing());
            org.robolectric.RuntimeEnvironment.setQualifiers("+w393dp-h851dp-xxhdpi");
            GatewayFlow.tap(offerStandsOnScreen(main).confirmButton);
        } finally {
            dc100.put("desc", "Better night picture").put("descEn", "Better night picture");
        }

        UpdateService updates = DalterexSDK.getModule(UpdateService.class);
        GatewayFlow.until(() -> {
            Version v = updates.versionDao.findVersion("dalterex@@DC100");
            return v != null && v.localPath != null;
        });
        Version firmware = updates.versionDao.findVersion("dalterex@@DC100");
        assertEquals("V2.0.0", firmware.version);
        byte[] downloaded = Files.readAllBytes(new File(firmware.localPath).toPath());
        assertEquals(firmware.size, downloaded.length);
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(downloaded)) {
            md5.append(String.format("%02x", b));
        }
        assertEquals(firmware.md5, md5.toString());
    }

    /**
     * The comcam app (the build's mode) offers a firmware whose version ends in "arc" in its own notice: on the default
     * screen and on a phone its title, message, link, "no reminders" box and Close stand on screen with their words,
     * reading on its fill, and Close (back is consumed, outside taps are off) closes it, so About is usable again.
     */
    @Test
    public void comcamNoticeReadsOnItsFill() throws Exception {
        MainActivity main = loggedInWithTheDc100();
        JSONObject dc100 = GatewayFlow.gateway().section("versions").getJSONArray("published").getJSONObject(0);
        dc100.put("version", "V2.0.0arc");
        try {
            comcamNoticeCloses(main);
            org.robolectric.RuntimeEnvironment.setQualifiers("+w393dp-h851dp-xxhdpi");
            comcamNoticeCloses(main);
        } finally {
            dc100.put("version", "V2.0.0");
        }
    }

    /** About → update shows the comcam notice, which reads, and a tap on Close closes it. */
    private static void comcamNoticeCloses(MainActivity main) throws Exception {
        AppAboutActivity about = aboutUpdateShows(main, ComcamUpdateVersionDialog.class);
        ComcamUpdateVersionDialog notice = (ComcamUpdateVersionDialog) about.loadingDialog;
        android.widget.TextView[] words = {notice.desTitle, notice.contentView2, notice.webLink, notice.noRemindersCheck, notice.closeButton};
        for (android.widget.TextView v : words) {
            assertTrue(v.getResources().getResourceEntryName(v.getId()) + " has no words, or no line's height on screen", v.length() > 0 && GatewayFlow.onScreen(v) && v.getHeight() >= v.getLineHeight());
        }
        offerReadsOnItsFill((View) notice.closeButton.getParent());
        GatewayFlow.readsOnFill((View) notice.closeButton.getParent(), words);
        GatewayFlow.tap(notice.closeButton);
        assertTrue("the notice still covers About", !notice.isShowing() && !about.loadingDialog.isShowing());
        about.finish();
    }

    /**
     * About → update on a Chinese phone (the app updates itself only there): the gateway offers a newer app with
     * 90 lines of notes; Update downloads it in its dialog, whose words read on its own fill and whose notes scroll
     * in their box. On the default screen the download fails (the file is missing): its line and Later stand on
     * screen and Later closes the dialog; on a phone it reaches 100%, read on screen.
     */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void appUpdateDownloadsInADialogThatReads() throws Exception {
        GatewayFlow.gateway();
        MainActivity main = GatewayFlow.startMain();
        JSONArray published = GatewayFlow.gateway().section("versions").getJSONArray("published");
        JSONObject app = new JSONObject().put("category", 2).put("model", DalterexSDK.appMode.getUpdateModel())
                .put("version", "99.0.0").put("useType", 1).put("resp", 0).put("suggest", 5)
                .put("desc", String.join("\n", java.util.Collections.nCopies(90, "Faster album")))
                .put("downloadPath", GatewayFlow.gateway().baseUrl() + "/download/firmware/missing.apk");
        published.put(app);
        try {
            UpdateAppDialog failed = downloadStandsOnScreen(main, main.getString(R.string.album_file_download_status_failed));
            GatewayFlow.tap(failed.cancelView);
            assertFalse("Later does not close the download", failed.isAdded());
            org.robolectric.RuntimeEnvironment.setQualifiers("+w393dp-h851dp-xxhdpi");
            app.remove("downloadPath");
            app.put("file", "DC100_V2.0.0.bin");
            GatewayFlow.readsOnFill(downloadStandsOnScreen(main, "100%").rootView);
        } finally {
            published.remove(published.length() - 1);
        }
    }

    /**
     * About → update → Update opens the download, which runs until its line ends as given; its title, notes and Later read on its fill,
     * its notes scroll in their box, and its bar stands on screen at its height, and its title, notes, line and (when shown) Later each at least a line tall.
     */
    private static UpdateAppDialog downloadStandsOnScreen(MainActivity main, String end) throws Exception {
        AppAboutActivity about = aboutUpdateShows(main, UpdateVersionInfoDialog.class);
        GatewayFlow.tap(about.loadingDialog.findViewById(R.id.tv_confirm));
        UpdateAppDialog[] download = new UpdateAppDialog[1];
        GatewayFlow.until(() -> (download[0] = GatewayFlow.fragment(about, UpdateAppDialog.class)) != null
                && download[0].progressTextView.getText().toString().endsWith(end));
        UpdateAppDialog d = download[0];
        GatewayFlow.readsOnFill(d.rootView, d.titleView, d.descView, d.cancelView);
        assertTrue("the notes do not scroll in their box", d.descView.canScrollVertically(1));
        assertTrue("the bar has not its height on screen", GatewayFlow.onScreen(d.progressBar) && d.progressBar.getHeight() >= d.progressBar.getMinHeight());
        for (TextView v : new TextView[] {d.titleView, d.descView, d.progressTextView, d.cancelView}) {
            assertTrue(v.getResources().getResourceEntryName(v.getId()) + " has no line's height on screen",
                    v.getVisibility() == View.GONE || GatewayFlow.onScreen(v) && v.getHeight() >= v.getLineHeight());
        }
        return d;
    }

    /** About → update shows the offer, reading on its fill; its title, long notes (scrolled in their box) and Update and Later stand on screen, each at least a line tall. */
    private static UpdateVersionInfoDialog offerStandsOnScreen(MainActivity main) throws Exception {
        AppAboutActivity about = aboutUpdateShows(main, UpdateVersionInfoDialog.class);
        UpdateVersionInfoDialog offer = (UpdateVersionInfoDialog) about.loadingDialog;
        offerReadsOnItsFill(offer.contentView3);
        for (TextView v : new TextView[] {offer.titleView, offer.descriptionView, offer.confirmButton, offer.cancelButton}) {
            assertTrue(v.getResources().getResourceEntryName(v.getId()) + " has no line's height on screen", GatewayFlow.onScreen(v) && v.getHeight() >= v.getLineHeight());
        }
        return offer;
    }

    /** Me tab -> About -> update, until About shows a dialog of the given kind. */
    private static AppAboutActivity aboutUpdateShows(MainActivity main, Class<?> kind) throws Exception {
        GatewayFlow.tap(GatewayFlow.tab(main, MeTabFragment.class).getView().findViewById(R.id.rl_about));
        AppAboutActivity about = Robolectric.buildActivity(AppAboutActivity.class, GatewayFlow.awaitStarted(main)).setup().get();
        GatewayFlow.tap(about.findViewById(R.id.app_about_update));
        GatewayFlow.until(() -> kind.isInstance(about.loadingDialog) && about.loadingDialog.isShowing());
        return about;
    }

    /** The update offer's window is transparent: its column is a fill, most of the screen wide (it wrapped its words), and its words read on it. */
    static void offerReadsOnItsFill(View offer) {
        GatewayFlow.readsOnFill(offer);
        assertTrue("the offer's column is narrow", offer.getWidth() >= 0.7 * offer.getResources().getDisplayMetrics().widthPixels);
    }

    /** Started and logged in: the app pulls the bound cameras, the DC100 on V1.0.0 among them. */
    private static MainActivity loggedInWithTheDc100() throws Exception {
        GatewayFlow.gateway();
        MainActivity main = GatewayFlow.startMain();
        GatewayFlow.logIn();
        CameraService cameras = DalterexSDK.getModule(CameraService.class);
        GatewayFlow.until(() -> cameras.devDao.getDevicesOrderByAccessDate().stream().anyMatch(d -> "DC100".equals(d.model)));
        return main;
    }

    /**
     * About in the Viidure app mode, its logo tapped three times: the code activation dialog has its title above
     * the fields, hints in them (readable too), and Cancel and Activate with words on its fill; Cancel closes it.
     */
    @Test
    @Config(qualifiers = "+w393dp-h851dp-xxhdpi")
    public void logoTappedThreeTimesOpensTheActivationDialogThatCancelCloses() throws Exception {
        try {
            AppAboutActivity about = AppAboutLinksTapTest.openAbout(AppAboutLinksTapTest.openMeTab());
            for (int i = 0; i < 3; i++) GatewayFlow.tap(about.findViewById(R.id.img_logo));
            BaseDialog2 dialog = BaseDialog2.findDialog("code_active_dialog");
            assertTrue(dialog != null && dialog.isShowing());
            TextView title = dialog.findViewById(R.id.tv_title), cancel = dialog.findViewById(R.id.tv_cancel), activate = dialog.findViewById(R.id.tv_confirm);
            int[] top = new int[2], field = new int[2];
            title.getLocationOnScreen(top);
            for (int id : new int[] {R.id.et_phone, R.id.et_code}) {
                EditText f = dialog.findViewById(id);
                assertTrue(GatewayFlow.onScreen(f));
                f.getLocationOnScreen(field);
                assertTrue("the title is not above the fields", top[1] + title.getHeight() <= field[1]);
                assertTrue("a field has no readable hint", f.length() == 0 && f.getHint() != null && f.getHint().length() > 0
                        && ColorUtils.calculateContrast(f.getCurrentHintTextColor(), Color.WHITE) >= 4.5);
            }
            assertEquals(about.getString(R.string.comm_btn_cancel), cancel.getText().toString());
            assertEquals(about.getString(R.string.label_activate), activate.getText().toString());
            GatewayFlow.readsOnFill((View) title.getParent(), title, cancel, activate);
            GatewayFlow.tap(cancel);
            assertFalse(dialog.isShowing());
        } finally {
            ServiceLocator.testToolSelectAppMode = null;
            DalterexSDK.appMode = null;
        }
    }
}
