package com.dalterex.base.widget.dialogs;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalterex.app.AppLaunch;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.app.core.modules.update.service.UpdateService;
import com.dalterex.app.ui.activity.SplashActivity;
import com.dalterex.base.ui.activity.BaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UpdateDevDownloadDialogTest {

    @After
    public void tearDown() {
        SplashActivity.splashStarted = false;
    }

    /**
     * The phone turns while the firmware download shows: the screen comes back without it (its
     * firmware list and callback are gone) instead of stopping the app.
     */
    @Test
    public void downloadDialogClosesWhenTheScreenTurns() throws Exception {
        AppLaunch.startMain();
        ActivityController<BaseActivity> host = Robolectric.buildActivity(BaseActivity.class).setup();
        File firmware = File.createTempFile("DC100_V2.0.0", ".bin");
        Version version = new Version();
        version.model = "DC100";
        version.version = "V2.0.0";
        version.localPath = firmware.getAbsolutePath();
        new UpdateDevDownloadDialog(host.get(), DalterexSDK.getModule(UpdateService.class),
                Collections.singletonList(version), v -> null).showDialog();
        shadowOf(Looper.getMainLooper()).idle();
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        for (androidx.fragment.app.Fragment f : host.get().getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof UpdateDevDownloadDialog);
        }
    }
}
