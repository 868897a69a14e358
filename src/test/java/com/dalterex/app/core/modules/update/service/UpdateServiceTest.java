package com.dalterex.app.core.modules.update.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.GreenDaoManager;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.update.db.UpdateNao;
import com.dalterex.app.core.modules.update.model.Version;

import app.api.ApiResult;
import app.callback2.UploadStateListener;
import app.storage.BaseStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    private UpdateService service;

    @Before
    public void setUp() {
        DalterexSDK.appMode = AppMode.Viidure;
        DalterexSDK.daoSession = new GreenDaoManager().initSession(RuntimeEnvironment.getApplication());
        service = new UpdateService(RuntimeEnvironment.getApplication());
        service.init();
    }

    /** Stores the server's query-version reply as checkVersion does, off the main thread. */
    @SuppressWarnings("unchecked")
    private void receive(String reply) throws Exception {
        final List<Version> served = (List<Version>) ApiResult.parseLenientList(200, reply, Version.class).data;
        service.updateNao = new UpdateNao() {
            @Override
            public List<Version> queryVersion() {
                return served;
            }
        };
        Thread worker = new Thread(() -> service.checkVersion(false));
        worker.start();
        worker.join();
    }

    @Test
    public void firmwareIsOfferedOnlyToADeviceOnTheServersUpgradableVersion() throws Exception {
        receive("{\"code\":0,\"result\":{\"data\":[{\"category\":1,\"model\":\"Dx@@K6\","
                + "\"version\":\"V2.0\",\"oldversion\":\"V1.0\",\"downloadPath\":\"http://fw.example/k6.bin\"}]}}");
        Device device = new Device();
        device.brand = "Dx";
        device.model = "K6";
        device.version = "V1.0";

        List<Version> offered = service.getNewDevVersion(Collections.singletonList(device));
        assertEquals(1, offered.size());
        assertEquals("V2.0", offered.get(0).version);

        device.version = "V2.0";
        assertTrue(service.getNewDevVersion(Collections.singletonList(device)).isEmpty());
    }

    @Test
    public void appVersionIsOfferedOnlyWhenNumericallyNewerThanTheInstalledOne() throws Exception {
        receive("{\"code\":0,\"result\":{\"data\":[{\"category\":2,\"model\":\""
                + DalterexSDK.appMode.getUpdateModel() + "\",\"version\":\"1.10.0\"}]}}");
        ConfigMgr.appInfo.curLocale = Locale.SIMPLIFIED_CHINESE;

        ConfigMgr.appInfo.appVersion = "1.9.3";
        assertEquals("1.10.0", service.getNewAppVersion().version);

        ConfigMgr.appInfo.appVersion = "1.11.0";
        assertNull(service.getNewAppVersion());
    }

    /** An e-dog that does not answer fails the upload; the user's second try runs again. */
    @Test
    public void aFailedEdogUploadCanBeTriedAgain() {
        DalterexSDK.context = RuntimeEnvironment.getApplication();
        DalterexSDK.baseStorage = new BaseStorage(DalterexSDK.context, 0, null);
        Version version = new Version();
        version.category = 4;
        version.model = "Dx@@BT_EDOG";
        version.version = "2";
        version.downloadPath = "http://fw.example/edog.bin";
        Device device = new Device();
        device.edogVersion = "1";
        final int[] starts = {0};
        UploadStateListener listener = new UploadStateListener() {
            @Override public void onStateChanged(boolean finish, boolean fullFinish) { }
            @Override public void onUploadSize(long uploadSize) { }
            @Override public void onFinish(String url, String thumbUrl) { }
            @Override public void onStart(long totalSize) { starts[0]++; }
            @Override public void onUploadCompleted(String url) { }
            @Override public void onUpError(Exception exception) { }
        };

        assertFalse(service.updateDev(device, version, listener));
        assertFalse(service.updateDev(device, version, listener));
        assertEquals(2, starts[0]);
    }
}
