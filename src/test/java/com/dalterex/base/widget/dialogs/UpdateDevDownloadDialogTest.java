package com.dalterex.base.widget.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.update.ui.UpdateDialogHelper;

import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.app.core.modules.update.service.UpdateService;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.app.ui.activity.SplashActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import standin.FileServer;

/** The firmware download that the update offer opens: the file comes from the download host, passes its MD5 and is kept. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDevDownloadDialogTest {
    @Rule
    public TemporaryFolder host = new TemporaryFolder();

    @After
    public void tearDown() {
        SplashActivity.splashStarted = false;
    }

    private static MainActivity startMain() throws InterruptedException {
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
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void downloadedFirmwarePassesItsMd5AndIsKept() throws Exception {
        byte[] firmware = new byte[10000];
        for (int i = 0; i < firmware.length; i++) {
            firmware[i] = (byte) (i * 31);
        }
        Files.write(new File(host.getRoot(), "k6_v2.bin").toPath(), firmware);
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(firmware)));

        MainActivity main = startMain();
        UpdateService updateService = DalterexSDK.getModule(UpdateService.class);
        try (FileServer server = new FileServer(host.getRoot())) {
            Version version = new Version();
            version.category = 1;
            version.model = "Dx@@K6";
            version.version = "V2.0";
            version.md5 = md5.toUpperCase();
            version.downloadPath = server.url("k6_v2.bin");

            new UpdateDialogHelper(main, updateService).showDownloadDialog(Collections.singletonList(version));
            Version saved = null;
            for (int i = 0; i < 250 && saved == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
                saved = updateService.versionDao.findVersion("Dx@@K6");
            }

            assertNotNull(saved);
            assertEquals(version.getLocalPathByDownloadPath(), saved.localPath);
            File kept = new File(saved.localPath);
            assertTrue(kept.exists());
            assertEquals(firmware.length, kept.length());
        }
    }
}
