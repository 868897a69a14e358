package app.permission.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import androidx.annotation.NonNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The base screens' permission requests: the work behind them runs only when all are granted. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String SCAN = Manifest.permission.BLUETOOTH_SCAN;

    private Application app;
    private List<String> granted;
    private List<String> denied;

    private final PermissionCallback callback = new PermissionCallback() {
        @Override
        public void onPermissionGranted(@NonNull List<String> permissions, boolean allGranted) {
            granted = permissions;
        }

        @Override
        public void onPermissionDenied(@NonNull List<String> permissions, boolean neverAsk) {
            denied = permissions;
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void allGrantedRunsTheGrantedWork() {
        shadowOf(app).grantPermissions(FINE, SCAN);

        assertTrue(PermissionRequester.isGrantedGroups(app, new String[][]{{FINE}, {SCAN}}));
        PermissionRequester.with(app).permissionList(Arrays.asList(FINE, SCAN)).request(callback);

        assertEquals(Arrays.asList(FINE, SCAN), granted);
        assertNull(denied);
    }

    @Test
    public void partlyGrantedRunsOnlyTheDeniedPath() {
        shadowOf(app).grantPermissions(FINE);

        assertFalse(PermissionRequester.isGrantedList(app, Arrays.asList(FINE, SCAN)));
        PermissionRequester.with(app).permissionGroups(new String[][]{{FINE, SCAN}}).request(callback);

        assertNull(granted);
        assertEquals(Collections.singletonList(SCAN), denied);
    }
}
