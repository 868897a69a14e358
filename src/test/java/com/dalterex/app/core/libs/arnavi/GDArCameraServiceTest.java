package com.dalterex.app.core.libs.arnavi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A car navigation host binds the AR camera service by the action that MainActivity's broadcast names. */
@RunWith(RobolectricTestRunner.class)
public class GDArCameraServiceTest {

    @Test
    public void hostBindsTheServiceByItsAction() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("com.autonavi.amapauto.gdarcameraservice").setPackage(app.getPackageName());

        ResolveInfo info = app.getPackageManager().resolveService(bind, 0);
        assertNotNull(info);
        assertEquals(GDArCameraService.class.getName(), info.serviceInfo.name);
        // Another app (the host) may bind it.
        assertTrue(info.serviceInfo.exported);
        GDArCameraService service = Robolectric.buildService(GDArCameraService.class, bind).create().get();
        assertNotNull(service.onBind(bind));
    }
}
