package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.ui.activity.fragment.SettingDeviceAccountFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.MessageFormat;

import locator.ServiceLocator;

/**
 * The camera's Wi-Fi name page in the kycam2 app mode (a JVM of its own). It lies in the camera
 * jobs' package, whose steps reach it.
 */
public class SettingDeviceAccountFragmentTest extends CameraJobs {

    @After
    public void leaveMode() {
        ServiceLocator.testToolSelectAppMode = null;
        DalterexSDK.appMode = null;
    }

    /** The stand-in's name, CARDV-STANDIN, has the prefix CARDV-: the page tells the 8-character rule that OK enforces. */
    @Test
    public void namePageTellsTheEightCharacterRule() throws Exception {
        ServiceLocator.testToolSelectAppMode = AppMode.kycam2.name();
        CameraPreviewActivity live = openLiveView(addCamera()).get();
        Intent open = opened(live, R.id.tv_preview_setting, CameraSettingActivity.class);
        CameraSettingActivity settings = Robolectric.buildActivity(CameraSettingActivity.class, open).setup().get();
        await(() -> settings.getWindow().getDecorView().findViewWithTag(8000) != null, 20);
        SettingDeviceAccountFragment name = accountPage(settings, 8000, R.id.setting_device_name_layout,
                R.id.setting_device_password_layout, R.id.tv_name_hint, R.id.edit_name);
        assertEquals(MessageFormat.format(settings.getString(R.string.modify_device_wifi_name_8bit_tips), 8),
                ((TextView) name.getView().findViewById(R.id.tv_modify_tips)).getText().toString());
    }
}
