package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dalterex.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The camera settings' rows for what the camera says it can change (a JVM of its own). */
public class CameraSettingActivityTest extends CameraJobs {

    /**
     * The camera's capability (its ninth digit, 2) lets its Wi-Fi name change but not its password:
     * settings show the Wi-Fi name and the e-dog radar rows, and no Wi-Fi password row.
     */
    @Test
    public void cameraThatKeepsItsWifiPasswordShowsNoPasswordRow() throws Exception {
        camera.settings.put("Camera.Menu.DeviceCapability", "000000002");
        CameraPreviewActivity live = openLiveView(addCamera()).get();
        Intent open = opened(live, R.id.tv_preview_setting, CameraSettingActivity.class);
        CameraSettingActivity settings = Robolectric.buildActivity(CameraSettingActivity.class, open).setup().get();
        await(() -> settings.getWindow().getDecorView().findViewWithTag(8000) != null && !settings.pendingUpdate, 20);
        assertTrue(row(settings, 8000).isShown());
        assertTrue(row(settings, 301).isShown());
        assertFalse(row(settings, 8001).isShown());
    }
}
