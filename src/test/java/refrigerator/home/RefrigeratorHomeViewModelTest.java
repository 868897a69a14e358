package refrigerator.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.dalterex.app.ui.activity.GatewayFlow.onScreen;
import static com.dalterex.app.ui.activity.GatewayFlow.tap;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ble.BleCommands;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.clj.fastble.BleManager;
import com.dalterex.app.LayoutsInflateTest;
import com.dalterex.app.ui.activity.GatewayFlow;
import com.dalterex.idev.sdk.refrigerator.R;
import com.dalterex.idev.sdk.refrigerator.RefrigeratorHomeActivity;
import com.dalterex.idev.sdk.refrigerator.dialog.CommonDialog;
import com.dalterex.idev.sdk.refrigerator.dialog.RenameDialog;
import com.dalterex.idev.sdk.refrigerator.dialog.SelectTempUnitDialog;
import com.dalterex.idev.sdk.refrigerator.fragment.RefrigeratorHomeFragment;
import com.dalterex.idev.sdk.refrigerator.fragment.RefrigeratorSearchFragment;
import com.dalterex.idev.sdk.refrigerator.fragment.RefrigertatorSettingFragment;
import com.dalterex.idev.sdk.refrigerator.model.RefrigeratorState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.time.Duration;
import java.util.Arrays;
import java.util.UUID;

/**
 * The home screen's job: find the refrigerator, connect it over FastBle (the stand-in in stubs/,
 * on Robolectric's Bluetooth), ask for its state and show the state frame it answers with.
 */
@RunWith(RobolectricTestRunner.class)
public class RefrigeratorHomeViewModelTest {

    private static final String MAC = "00:11:22:33:44:55";
    private static final UUID SERVICE = UUID.fromString("00001234-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("00001235-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("00001236-0000-1000-8000-00805f9b34fb");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void stateFrameAnsweringTheQueryReachesTheStateLiveData() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice fridge = adapter.getRemoteDevice(MAC);
        RefrigeratorHomeViewModel vm = new RefrigeratorHomeViewModel();
        vm.getRefStateSource().setValue(null);

        // The refrigerator shows up in the scan for its address.
        vm.scanAndConnect(false, MAC);
        idle();
        for (ScanCallback scan : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(fridge, null, -40, 0));
        }
        idle();

        // It accepts the GATT connection and offers its serial service.
        ShadowBluetoothDevice shadowFridge = shadowOf(fridge);
        BluetoothGatt gatt = shadowFridge.getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(notify);
        shadowFridge.simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        idle();
        assertEquals(MAC, vm.getCurrentDevice().getMac());

        vm.requestQuerySetting(true);
        idle();
        assertArrayEquals(BleCommands.QuerySettingCommand.INSTANCE.build().toDetailCommand(),
                shadowGatt.getLatestWrittenBytes());

        // It answers with its state (left box set to -4) under the query's command byte, split
        // over two notifications.
        byte command = BleCommands.QuerySettingCommand.INSTANCE.build().getCommand();
        byte[] head = {(byte) 0xFE, (byte) 0xFE, 22, command, 0, 1, 1, 2, 3, 0, -4, 7, 8, 9};
        byte[] rest = {-3, 5, 10, 11, 12, (byte) 0x80, 1, 12, 5, 0x02, 0x00};
        shadowGatt.getGattCallback().onCharacteristicChanged(gatt, notify, head);
        shadowGatt.getGattCallback().onCharacteristicChanged(gatt, notify, rest);
        idle();

        RefrigeratorState state = vm.getRefStateLive().getValue();
        assertNotNull(state);
        assertEquals(-4, state.getLeftSetTemp());
    }

    /** The page of that class that the panel's navigation shows now (dialogs included). */
    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> page) {
        for (Fragment host : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                if (page.isInstance(f) && f.isResumed()) {
                    return page.cast(f);
                }
            }
        }
        return null;
    }

    @Test
    public void panelKeepsTheNameGivenOnItsSettingsPage() {
        renames();
    }

    @Test
    @Config(qualifiers = "+w393dp-h851dp-xxhdpi")
    public void panelKeepsTheNameGivenOnItsSettingsPageOnAPhone() {
        renames();
    }

    /** The word and the icon of a control both show, the word beside the icon rather than under it. */
    private static void showsWithItsWord(View icon, TextView word) {
        assertTrue(onScreen(word));
        assertTrue(word.getText().length() > 0);
        assertTrue(onScreen(icon));
        Rect iconBounds = new Rect();
        Rect wordBounds = new Rect();
        icon.getGlobalVisibleRect(iconBounds);
        word.getGlobalVisibleRect(wordBounds);
        assertFalse(word.getText() + " lies under its icon", Rect.intersects(iconBounds, wordBounds));
    }

    /** A picture button shows its picture. */
    private static void showsItsPicture(ImageView icon) {
        assertNotNull(icon.getDrawable());
        assertTrue(onScreen(icon));
    }

    private static void allowBluetooth() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @Test
    public void searchPageGoesBack() {
        goesBackFromTheSearch();
    }

    @Test
    @Config(qualifiers = "+w393dp-h851dp-xxhdpi")
    public void searchPageGoesBackOnAPhone() {
        goesBackFromTheSearch();
    }

    @Test
    public void searchOnAFirstStartAsksForBluetooth() {
        // Nothing granted yet: the search page shows and asks for what the scan needs.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RefrigeratorHomeActivity.class)
                .putExtra("ref_is_add", true);
        RefrigeratorHomeActivity activity = Robolectric.buildActivity(RefrigeratorHomeActivity.class, open).setup().get();
        idle();
        assertTrue(onScreen(shown(activity, RefrigeratorSearchFragment.class).mViewBinding.addButton));
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.BLUETOOTH_SCAN));
    }

    private static void goesBackFromTheSearch() {
        allowBluetooth();
        // As the camera tab's "add device" opens it.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RefrigeratorHomeActivity.class)
                .putExtra("ref_is_add", true);
        RefrigeratorHomeActivity activity = Robolectric.buildActivity(RefrigeratorHomeActivity.class, open).setup().get();
        idle();
        RefrigeratorSearchFragment search = shown(activity, RefrigeratorSearchFragment.class);
        showsItsPicture(search.mViewBinding.refBackIcon);
        showsItsPicture(search.mViewBinding.refTipIcon);
        for (TextView word : new TextView[] {search.mViewBinding.refSearchTitleText, search.mViewBinding.refTipText,
                search.mViewBinding.addButton}) {
            assertTrue(onScreen(word) && word.getText().length() > 0);
        }
        tap(search.mViewBinding.refBackIcon);
        assertTrue(activity.isFinishing());
    }

    private static void renames() {
        allowBluetooth();
        // As the camera tab opens a refrigerator from the device list.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RefrigeratorHomeActivity.class)
                .putExtra("ref_is_add", false).putExtra("bssid", MAC).putExtra("dev_name", "Cooler");
        RefrigeratorHomeActivity activity = Robolectric.buildActivity(RefrigeratorHomeActivity.class, open).setup().get();
        idle();
        RefrigeratorHomeFragment panel = shown(activity, RefrigeratorHomeFragment.class);
        // The panel fills the page (its host was 160 dp, the rest of the window blank).
        assertEquals(activity.findViewById(android.R.id.content).getHeight(), panel.requireView().getHeight());
        assertEquals("Cooler", panel.mViewBinding.titleText.getText().toString());
        assertTrue(onScreen(panel.mViewBinding.titleText));
        assertTrue(onScreen(panel.mViewBinding.tempSeekBar));
        showsItsPicture(panel.mViewBinding.leftIcon);
        showsItsPicture(panel.mViewBinding.rightIcon);

        // The refrigerator's state comes (on, unlocked, two boxes, 12.5 V): each control shows its
        // word with its icon, the temperature and the voltage their labels.
        panel.mViewModel.getRefStateSource().setValue(
                new RefrigeratorState(0, false, true, 1, 0, 0, -4, 0, 0, 0, -3, 4, 0, 0, 0, 5, 0, "12.5"));
        idle();
        showsWithItsWord(panel.mViewBinding.powerIcon, panel.mViewBinding.powerText);
        showsWithItsWord(panel.mViewBinding.saveIcon, panel.mViewBinding.saveText);
        showsWithItsWord(panel.mViewBinding.lockIcon, panel.mViewBinding.lockText);
        showsWithItsWord(panel.mViewBinding.disconnectIcon, panel.mViewBinding.disconnectText);
        TextView tempLabel = panel.requireView().findViewById(R.id.tv_ref_temp_label);
        TextView voltageLabel = panel.requireView().findViewById(R.id.tv_ref_voltage_label);
        showsWithItsWord(tempLabel, panel.mViewBinding.tempText);
        showsWithItsWord(voltageLabel, panel.mViewBinding.voltageText);
        assertEquals(activity.getString(R.string.ref_label_temp), tempLabel.getText().toString());
        assertEquals("-3 \u2103", panel.mViewBinding.tempText.getText().toString());
        assertEquals(activity.getString(R.string.ref_label_voltage), voltageLabel.getText().toString());
        assertEquals("12.5 V", panel.mViewBinding.voltageText.getText().toString());

        tap(panel.mViewBinding.rightIcon);
        RefrigertatorSettingFragment settings = shown(activity, RefrigertatorSettingFragment.class);
        tap(settings.mViewBinding.llRename);
        RenameDialog rename = shown(activity, RenameDialog.class);
        // the title on top, the field with the name as its hint, then the answers
        LayoutsInflateTest.inOrder(rename.mViewBinding.tvTitle, rename.mViewBinding.etDes, rename.mViewBinding.tvCancel,
                rename.mViewBinding.tvConfirm);
        rename.mViewBinding.etDes.setText("Camp fridge");
        tap(rename.mViewBinding.tvConfirm);
        assertEquals("Camp fridge", settings.mViewBinding.tvDeviceName.getText().toString());
        // the name shows in its row, the page its title
        assertSame(settings.mViewBinding.llRename, settings.mViewBinding.tvDeviceName.getParent());
        assertTrue(onScreen(settings.mViewBinding.tvDeviceName) && onScreen(settings.mViewBinding.tvRefSettingTitle));
        // "Reset" asks first: the title, the question, the answers; Cancel closes it
        tap(settings.mViewBinding.llReset);
        CommonDialog reset = shown(activity, CommonDialog.class);
        LayoutsInflateTest.inOrder(reset.mViewBinding.tvTitle, reset.mViewBinding.tvDes, reset.mViewBinding.tvCancel,
                reset.mViewBinding.tvConfirm);
        tap(reset.mViewBinding.tvCancel);
        assertNull(shown(activity, CommonDialog.class));

        // the unit sheet's window is transparent: its fill covers the page and its words read on it
        tap(settings.mViewBinding.llTempUnitChange);
        SelectTempUnitDialog unit = shown(activity, SelectTempUnitDialog.class);
        GatewayFlow.readsOnFill(unit.mViewBinding.getRoot(), unit.mViewBinding.tvTempUnitC);
        tap(unit.mViewBinding.tvTempUnitC);

        showsItsPicture(settings.mViewBinding.ivRefBack);
        tap(settings.mViewBinding.ivRefBack);
        panel = shown(activity, RefrigeratorHomeFragment.class);
        assertEquals("Camp fridge", panel.mViewBinding.titleText.getText().toString());

        tap(panel.mViewBinding.leftIcon);
        assertTrue(activity.isFinishing());
    }

    /** The fridge found and connected, its serial service offered; the link as the phone sees it. */
    private static ShadowBluetoothGatt connected(RefrigeratorHomeViewModel vm) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice fridge = adapter.getRemoteDevice(MAC);
        // no scan or link left by an earlier test
        BleManager.getInstance().destroy();
        vm.getConnectStateSource().setValue(null);
        idle();
        vm.scanAndConnect(false, MAC);
        idle();
        for (ScanCallback scan : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(fridge, null, -40, 0));
        }
        idle();
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        ShadowBluetoothGatt gatt = shadowOf(shadowOf(fridge).getBluetoothGatts().get(0));
        gatt.addDiscoverableService(service);
        gatt.allowCharacteristicNotification(notify);
        shadowOf(fridge).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        idle();
        return gatt;
    }

    /** Lets the requests waiting for an answer time out and disconnects, leaving no link for the next test. */
    private static void disconnect(RefrigeratorHomeViewModel vm) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        vm.disconnectDevice();
        idle();
    }

    /** On, unlocked, Celsius, left box set to -4 and right to 4. */
    private static final RefrigeratorState CELSIUS = new RefrigeratorState(0, false, true, 1, 0, 0, -4, 0, 0, 0, -3, 4, 0, 0, 0, 5, 0, "12.5");

    /** Changing to Fahrenheit sends each set temperature as its nearest degree: -4 C is 24.8 F, sent as 25. */
    @Test
    public void unitChangeSendsTheNearestDegree() {
        RefrigeratorHomeViewModel vm = new RefrigeratorHomeViewModel();
        ShadowBluetoothGatt gatt = connected(vm);
        vm.getRefStateSource().setValue(CELSIUS);
        new RefrigeratorSettingViewModel().updateTempUnit(1);
        idle();
        byte[] sent = gatt.getLatestWrittenBytes();
        disconnect(vm);
        // FE FE, size, command, then the set parameters: unit at 9, left set temperature at 10
        assertEquals(1, sent[9]);
        assertEquals(25, sent[10]);
    }

    /** A setting tapped while the state query still waits for its answer stays loading until it ends. */
    @Test
    public void replacedSettingKeepsTheNewOneLoading() {
        RefrigeratorHomeViewModel vm = new RefrigeratorHomeViewModel();
        connected(vm);
        vm.getRefStateSource().setValue(CELSIUS);
        vm.requestQuerySetting(true);
        idle();
        vm.switchLockState();
        idle();
        Boolean loading = vm.loadingState().getValue();
        disconnect(vm);
        assertEquals(Boolean.TRUE, loading);
    }
}
