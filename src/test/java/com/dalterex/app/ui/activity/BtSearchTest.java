package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.device.bt.search.BtSearchActivity;
import com.dalterex.app.ui.custom.edog.home.EdogSettingActivity;
import com.dalterex.app.ui.activity.fragment.CameraTabFragment;
import com.dalterex.app.ui.widget.config.ConfigTableView;
import com.dalterex.app.ui.widget.dialogs.BottomSettingSelectDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import app.camera.device.SettingItem;
import app.util.ViewHelper;

import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

/**
 * The Bluetooth search as a user reaches it: an e-dog on the camera tab that is not connected,
 * its connect button, the search page, which lists the e-dog that answers the scan; after the
 * search's 10 seconds the page offers "Search again", which starts a new search.
 */
@RunWith(RobolectricTestRunner.class)
public class BtSearchTest {
    private final Locale saved = Locale.getDefault();

    @After
    public void tearDown() {
        Locale.setDefault(saved);
        DalterexSDK.getModule(CameraService.class).deviceDeleteAll();
        // The next test starts the app anew, so it takes the phone's language again.
        DalterexSDK.destroy();
        SplashActivity.splashStarted = false;
    }

    @Test
    public void searchListsTheEdogThatAnswers() throws Exception {
        search("Mute", "Standard");
    }

    /** On a Chinese phone the e-dog's options read in Chinese, not as their keys. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void edogOptionsReadInChineseOnAChinesePhone() throws Exception {
        search("静音", "标准");
    }

    @Test
    @Config(qualifiers = "+w393dp-h851dp-xxhdpi")
    public void searchListsTheEdogThatAnswersOnAPhone() throws Exception {
        search("Mute", "Standard");
    }

    private static void search(String mute, String standard) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        MainActivity main = GatewayFlow.startMain();
        CameraTabFragment tab = GatewayFlow.tab(main, CameraTabFragment.class);
        CameraService cameras = DalterexSDK.getModule(CameraService.class);
        Device saved = cameras.deviceEDogBleDiscover("00:11:22:33:44:66");
        cameras.saveDevice(saved, true);
        shadowOf(Looper.getMainLooper()).idle();

        // Its settings open under their title; while it is connected they list its radar settings.
        saved.status.isConnected = true;
        GatewayFlow.tap(tab.findViewById(R.id.btn_edog_setting));
        EdogSettingActivity settings = Robolectric.buildActivity(EdogSettingActivity.class, GatewayFlow.awaitStarted(main)).setup().get();
        TextView title = settings.findViewById(R.id.tv_common_title);
        assertTrue(GatewayFlow.onScreen(title));
        assertEquals(settings.getString(R.string.settings), title.getText().toString());
        // The voice row reads its option in words, dark on the row's fill; its sheet offers both words.
        ViewGroup rows = settings.findViewById(R.id.ctg_base_setting);
        GatewayFlow.until(() -> rows.getChildCount() > 2);
        ConfigTableView voice = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            Object item = rows.getChildAt(i).getTag();
            voice = item instanceof SettingItem && ((SettingItem) item).key.equals("voice_mode") ? (ConfigTableView) rows.getChildAt(i) : voice;
        }
        assertTrue(GatewayFlow.onScreen(voice.valueView));
        assertEquals(mute, voice.valueView.getText().toString());
        int fill = ((GradientDrawable) voice.getBackground().getCurrent()).getColor().getDefaultColor();
        assertTrue(ColorUtils.calculateContrast(voice.valueView.getCurrentTextColor(), fill) >= 4.5);
        // Its last row shows whole once scrolled to, on a small screen too.
        ViewGroup universal = settings.findViewById(R.id.ctg_universal_setting);
        GatewayFlow.until(() -> universal.getChildCount() > 0);
        View last = universal.getChildAt(universal.getChildCount() - 1);
        Rect seen = new Rect();
        assertTrue(GatewayFlow.onScreen(last) && last.getGlobalVisibleRect(seen) && seen.height() == last.getHeight());
        GatewayFlow.tap(voice);
        BottomSettingSelectDialog sheet = (BottomSettingSelectDialog) settings.getSupportFragmentManager().getFragments().get(0);
        assertEquals(Arrays.asList(mute, standard), sheet.items);
        // Its current option (highlighted) reads on the sheet's fill.
        GatewayFlow.readsOnFill(sheet.contentView, sheet.recyclerView.findViewHolderForAdapterPosition(sheet.selectedIndex).itemView.findViewById(R.id.tv_name));
        saved.status.isConnected = false;
        // (back on the camera tab; a tap there is taken later than 1.5 s after the last one)
        ViewHelper.lastClickTime = 0;

        GatewayFlow.tap(tab.findViewById(R.id.tv_center_btn_connect));
        ActivityController<BtSearchActivity> page = Robolectric.buildActivity(BtSearchActivity.class, GatewayFlow.awaitStarted(main)).setup();
        BtSearchActivity search = page.get();
        assertEquals(search.getString(R.string.bt_status_searching), search.binding.tvBtStatus.getText().toString());

        // An e-dog answers the scan, under the name the search looks for.
        BluetoothDevice edog = adapter.getRemoteDevice("00:11:22:33:44:77");
        shadowOf(edog).setName("BT_EDOG");
        for (ScanCallback scan : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(edog, null, -40, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(search.getString(R.string.bt_status_search_success), search.binding.tvBtStatus.getText().toString());
        BtSearchActivity.ResultHolder row = (BtSearchActivity.ResultHolder) search.binding.rvBtList.findViewHolderForAdapterPosition(0);
        assertEquals("00:11:22:33:44:77", row.item.mac.getText().toString());
        assertTrue(GatewayFlow.onScreen(row.item.connect));
        // The row: the e-dog's name with its address below it, Connect beside them.
        assertEquals("BT_EDOG", row.item.name.getText().toString());
        Rect name = new Rect(), mac = new Rect(), connect = new Rect();
        row.item.name.getGlobalVisibleRect(name);
        row.item.mac.getGlobalVisibleRect(mac);
        row.item.connect.getGlobalVisibleRect(connect);
        assertTrue(mac.top >= name.bottom && connect.left >= Math.max(name.right, mac.right));

        GatewayFlow.tap(search.binding.tvBtOperate);
        assertEquals(search.getString(R.string.bt_status_searching), search.binding.tvBtStatus.getText().toString());
        // Leaving the page stops its search.
        page.pause();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
