/*
 * Static helpers that start tool test, edog setting, offline map and Bluetooth search screens,
 * each with an explicit intent and only the extras that screen reads. openOfflineMap is the one
 * with a choice: it picks the Google or Baidu offline map activity from the default map type and
 * adds a starting position only when one is given. None of them wait for a result.
 */
package app.navigation2;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import app.tool.ToolSettingBean;

import com.dalterex.app.core.libs.maps.VMapView;
import com.dalterex.app.core.libs.maps.modle.MapType;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.device.bt.search.BtSearchActivity;
import com.dalterex.app.ui.activity.OfflineBaiduMapActivity;
import com.dalterex.app.ui.activity.OfflineGoogleMapActivity;
import com.dalterex.app.ui.custom.edog.home.EdogSettingActivity;
import com.dalterex.app.ui.custom.tooltest.preview.ToolTestPreviewActivity;
import com.dalterex.app.ui.custom.tooltest.setting.ToolTestSettingActivity;

public class ScreenLauncher {

    public static void openToolTestPreview(Context context, ToolSettingBean bean) {
        Intent intent = new Intent(context, ToolTestPreviewActivity.class);
        // ToolSettingBean travels as a single extra, so it must be a type that Intent.putExtra can
        // carry, and the preview screen reads it under SETTING_ARGUMENT.
        intent.putExtra("SETTING_ARGUMENT", bean);
        context.startActivity(intent);
    }

    public static void openToolTestSetting(Context context) {
        Intent intent = new Intent(context, ToolTestSettingActivity.class);
        context.startActivity(intent);
    }

    public static void openEdogSetting(Context context, String uuid) {
        Intent intent = new Intent(context, EdogSettingActivity.class);
        // The uuid is passed exactly as given, including null.
        intent.putExtra("DEV_UUID", uuid);
        context.startActivity(intent);
    }

    public static void openOfflineMap(Context context, @Nullable VLatlng latlng) {
        Intent intent;
        // Any map type other than GOOGLE falls through to the Baidu activity.
        if (VMapView.getDefaultMapType() == MapType.GOOGLE) {
            intent = new Intent(context, OfflineGoogleMapActivity.class);
        } else {
            intent = new Intent(context, OfflineBaiduMapActivity.class);
        }
        // A null position leaves MAP_LATLNG absent, so the map screen gets no starting point
        // rather than a null value.
        if (latlng != null) {
            intent.putExtra("MAP_LATLNG", latlng);
        }
        context.startActivity(intent);
    }

    public static void openBtSearch(Context context) {
        Intent intent = new Intent(context, BtSearchActivity.class);
        context.startActivity(intent);
    }

}
