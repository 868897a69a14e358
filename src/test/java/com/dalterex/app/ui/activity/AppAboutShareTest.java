package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

import locator.ServiceLocator;

/** About -> "Share the app" (Viidure mode): the receiving app reads the QR image (a JVM of its own: the share folder is set once). */
@RunWith(RobolectricTestRunner.class)
public class AppAboutShareTest {

    @After
    public void tearDown() {
        ServiceLocator.testToolSelectAppMode = null;
        DalterexSDK.appMode = null;
        SplashActivity.splashStarted = false;
    }

    @Test
    public void shareTheAppSendsItsQrImage() throws Exception {
        AppAboutActivity about = AppAboutLinksTapTest.openAbout(AppAboutLinksTapTest.openMeTab());
        GatewayFlow.tap(about.findViewById(R.id.app_about_share));
        Intent send = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        byte[] head = new byte[4];
        try (InputStream png = about.getContentResolver().openInputStream(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertEquals(4, png.read(head));
        }
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);
    }
}
