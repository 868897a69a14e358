package app.bytes2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.base.ui.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import app.boot.AppInitializer;

/** Connecting a Nello camera: its socket goes to the camera's address, and a failed connect is told. */
@RunWith(RobolectricTestRunner.class)
public class NelloDeviceRouterTest {
    private NelloDeviceRouter router;
    private final Device device = new Device();

    @Before
    public void setUp() {
        // SplashActivity's first two start steps set up the SDK's modules that a router reads.
        AppInitializer startup = new AppInitializer(MyApplication.getInstance());
        startup.initFirstStep();
        startup.initSecondStep();
        DalterexSDK.getModule(CameraService.class).cmdSender = new NelloApiSender();
        router = new NelloDeviceRouter(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        NelloSocketManager.getInstance().disconnect();
        NelloSocketManager.instance = null;
    }

    @Test
    public void theSocketGoesToTheCamerasAddress() throws Exception {
        try (ServerSocket camera = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.2"))) {
            camera.setSoTimeout(2000);
            NelloSocketManager.getInstance().port = camera.getLocalPort();
            device.ipAddrStr = "127.0.0.2";
            assertEquals(0, router.connectDev(device, 0, true));
            assertEquals(0, device.uCode);
            try (Socket link = camera.accept()) {
                // the phone set the camera's clock: a command header 0xFFF0
                assertEquals(0xFF, link.getInputStream().read());
            }
        }
    }

    @Test
    public void aCameraThatDoesNotAnswerFailsTheConnect() throws Exception {
        int closed;
        try (ServerSocket gone = new ServerSocket(0)) {
            closed = gone.getLocalPort();
        }
        NelloSocketManager.getInstance().port = closed;
        device.ipAddrStr = "127.0.0.1";
        assertNotEquals(0, router.connectDev(device, 0, true));
        assertNotEquals(0, device.uCode);
    }
}
