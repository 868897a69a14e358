/*
 * Picks a home-screen drawable for a device from its use type, and a user-facing storage error
 * message from its status flags. Both are static lookups with no shared state.
 */
package app.ui2;

import android.content.Context;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.base.R;

public class DeviceIcons {

    /**
     * A null device and any use type other than 2 or 5 both give the camera image. For example,
     * use type 2 gives the refrigerator drawable and use type 7 keeps the camera default.
     */
    public static int getDeviceIcon(Device device) {
        if (device == null) return R.drawable.home_img_camera;
        int icon = R.drawable.home_img_camera;
        switch (device.getUseType()) {
            case 2:
                icon = R.drawable.car_refrigerator;
                break;

            case 5:
                icon = R.drawable.home_img_edog;
                break;
        }
        return icon;
    }

    /**
     * A working card yields an empty string. The status checks then run in a fixed order, so a
     * card that both needs formatting and reports unplugged shows the format message. Any failure
     * not matched falls through to the generic error text.
     */
    public static String getStorageErrorText(Context context, Device device) {
        if (device.status.isStorageCanWork()) return "";
        if (device.status.isTFExpNeedFormat()) return context.getString(R.string.comm_lable_sdcard_exp);//存储卡异常
        if (device.status.isTFUnPlugin())
            return context.getString(R.string.storage_con_dev_sdcard_format_unplugin);
        if (device.status.isTFCardFullNoRec())
            return context.getString(R.string.tips_sdcard_storage_full);
        return context.getString(R.string.comm_lable_sdcard_error);
    }

    /**
     * Same ordered cascade as getStorageErrorText; only the final fallback string differs, taken
     * from the preview error resource.
     */
    public static String getPreviewStorageErrorText(Context context,Device device){
        if (device.status.isStorageCanWork()) return "";
        if (device.status.isTFExpNeedFormat()) return context.getString(R.string.comm_lable_sdcard_exp);//存储卡异常
        if (device.status.isTFUnPlugin())
            return context.getString(R.string.storage_con_dev_sdcard_format_unplugin);
        if (device.status.isTFCardFullNoRec()){
            return context.getString(R.string.tips_sdcard_storage_full);
        }else{
            return context.getString(R.string.preview_lable_sdcard_error);
        }
    }
}
