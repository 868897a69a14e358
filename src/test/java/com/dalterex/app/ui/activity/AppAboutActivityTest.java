package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.app.core.modules.update.service.UpdateService;
import com.dalterex.app.ui.activity.fragment.MeTabFragment;

import dialog.UpdateVersionInfoDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;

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
        GatewayFlow.gateway();
        MainActivity main = GatewayFlow.startMain();
        GatewayFlow.logIn();
        // After the login the app pulls the bound cameras, the DC100 on V1.0.0 among them.
        CameraService cameras = DalterexSDK.getModule(CameraService.class);
        GatewayFlow.until(() -> cameras.devDao.getDevicesOrderByAccessDate().stream().anyMatch(d -> "DC100".equals(d.model)));

        GatewayFlow.tab(main, MeTabFragment.class).getView().findViewById(R.id.rl_about).performClick();
        AppAboutActivity about = Robolectric.buildActivity(AppAboutActivity.class, GatewayFlow.awaitStarted(main)).setup().get();
        about.findViewById(R.id.app_about_update).performClick();
        GatewayFlow.until(() -> about.loadingDialog instanceof UpdateVersionInfoDialog && about.loadingDialog.isShowing());
        about.loadingDialog.findViewById(R.id.tv_confirm).performClick();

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
}
