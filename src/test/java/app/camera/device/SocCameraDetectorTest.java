package app.camera.device;

import static org.junit.Assert.assertTrue;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;

import org.junit.After;
import org.junit.Test;

import java.util.Arrays;

/** Which camera families a detection run tries. */
public class SocCameraDetectorTest {
    private final AppMode saved = DalterexSDK.appMode;

    @After
    public void restoreAppMode() {
        DalterexSDK.appMode = saved;
    }

    @Test
    public void appModeWithoutItsOwnListTriesTheDefaultFamilies() {
        DalterexSDK.appMode = AppMode.comcam;
        SocCameraDetector detector = new SocCameraDetector();
        detector.fillDetectTypes(false);
        // Novatek, HiSilicon, MStar, the default family, Jieli, iCatch, Lorvivan and AllWin.
        assertTrue(detector.detectTypes.containsAll(Arrays.asList(1, 2, 3, 4, 6, 8, 9, 10)));
    }
}
