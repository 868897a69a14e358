package app.device;

import android.content.Context;

import android.text.TextUtils;

public class DeviceIdUtils {
    /**
     * Never returns null or empty: a null info or an empty id yields the fixed fallback.
     */
    public static String getDeviceId(Context context) {
        DeviceInfo2 info = DeviceInfoProvider.getDeviceInfo(context);
        // Fall back to a fixed id when no usable id is available
        if (info == null || TextUtils.isEmpty(info.getId())) {
            return "ffffffffffffffffffffffff";
        }
        return info.getId();
    }

    /**
     * @deprecated same as {@link #getDeviceId(Context)}.
     */
    @Deprecated
    public static String getLegacyDeviceId(Context context) {
        return getDeviceId(context);
    }
}
