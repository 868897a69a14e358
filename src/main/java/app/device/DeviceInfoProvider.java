package app.device;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads this phone's id: the system's Android id, which may be missing.
 */
public class DeviceInfoProvider {
    public static DeviceInfo2 getDeviceInfo(Context context) {
        if (context == null) {
            return null;
        }
        return new DeviceInfo2(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }
}
