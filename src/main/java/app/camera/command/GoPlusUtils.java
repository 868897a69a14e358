/*
 * Static helpers for one camera family: picking the device address, parsing hex parameters,
 * remapping a mode index, reading a four-byte value tagged "TIME" from a thumbnail header, and
 * applying or testing a snapshot capability on a Device. The methods share no state and each
 * stands alone; most report failure with -1 or a default value rather than throwing.
 */
package app.camera.command;

import app.camera.capability.OemUtils;
import app.camera.device.CameraConstants;
import app.camera.device.SocUtils;
import locator.ServiceLocator;
import app.util.FileLogger;
import app.io.IoUtils;
import app.share.StringUtils;
import app.util2.SystemUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.camera.model.Device;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class GoPlusUtils {

    public static final String TAG = "GoPlusUtils";

    /**
     * Returns true for every input, null included.
     */
    public static boolean isDeviceSupported(Device dev) {
        return true;
    }

    /**
     * Uses the gateway address that SystemUtils reports for the app context, falling back to
     * DFT_IPADDR_GOPLUS when that address is blank or the lookup throws.
     */
    public static String getIpAddress() {
        try {
            String gwIp = SystemUtils.getGatewayAddress(ServiceLocator.getInstance().context);
            return StringUtils.isBlank(gwIp) ? CameraConstants.DFT_IPADDR_GOPLUS : gwIp;
        } catch (Exception ex) {
            // Exceptions are logged and swallowed, so callers always get an address.
            FileLogger.errorException(TAG, ex);
        }
        return CameraConstants.DFT_IPADDR_GOPLUS;
    }

    public static boolean isLegacyMode() {
        return false;
    }

    /**
     * Returns -1 when the index is past the end or the entry is blank; a negative index is not
     * guarded and throws.
     */
    public static int parseIndexedInt(String[] params, int index) {
        if (index < params.length && !StringUtils.isBlank(params[index])) {
            return parseHexValue(params[index]);
        }
        return -1;
    }

    public static int parseHexValue(String s) {
        // Strings of two characters or fewer give -1, and the first two characters are dropped
        // without being checked.
        if (!StringUtils.isBlank(s) && s.length() > 2) {
            // Example: "0x1A" gives 26. "0xFFFFFFFF" parses as a long and the cast turns it into
            // -1. A non-hex remainder throws NumberFormatException to the caller.
            return (int) Long.parseLong(s.substring(2), 16); // skip the two-character prefix
        }
        return -1;
    }

    /**
     * Whatever switchFlag is, 0 maps to 1 and 1 maps to 0; 2, 3 and any other value come back
     * unchanged.
     */
    public static int swapModeIndex(int current, boolean switchFlag) {
        if (switchFlag) {
            switch (current) {
                case 0:
                    return 1;
                case 1:
                    return 0;
                case 2:
                    return 2;
                case 3:
                    return 3;
            }
        } else {
            switch (current) {
                case 1:
                    return 0;
                case 0:
                    return 1;
                case 2:
                    return 2;
                case 3:
                    return 3;
            }
        }
        return current;
    }

    public static long readThumbTime(String thumbPath) {
        if (StringUtils.isBlank(thumbPath)) {
            return -1;
        }
        InputStream in = null;
        try {
            File thumbFile = new File(thumbPath);
            // The file must be longer than the 33-byte header, or -1 is returned.
            if (!thumbFile.exists() || !thumbFile.isFile() || (int) thumbFile.length() <= 33) {
                return -1;
            }
            byte[] thumbBuffer = new byte[33];
            in = new BufferedInputStream(new FileInputStream(thumbFile));
            // Only the first 33 bytes are needed: a tag at offsets 25–28 and the value at 29–32.
            in.read(thumbBuffer, 0, 33);
            in.close();
            if (thumbBuffer[25] == 'T' && thumbBuffer[26] == 'I' && thumbBuffer[27] == 'M'
                    && thumbBuffer[28] == 'E') {
                // little-endian value stored right after the "TIME" tag
                long res = 0;
                // Example: bytes 29..32 = 0x10 0x00 0x00 0x00 give 16, and bytes 29..32 = 0x00
                // 0x01 0x00 0x00 give 256.
                res |= thumbBuffer[32] & 0xff;
                res <<= 8;
                res |= thumbBuffer[31] & 0xff;
                res <<= 8;
                res |= thumbBuffer[30] & 0xff;
                res <<= 8;
                res |= thumbBuffer[29] & 0xff;
                FileLogger.verbose(TAG, "thumbPath Time = " + res);
                return res;
            }
        } catch (Exception ex) {
            FileLogger.errorException(TAG, ex);
        } finally {
            IoUtils.closeQuietly(in);
        }
        // Reached when the tag is absent or an exception occurred.
        return -1;
    }

    /**
     * A null device or a blank value leaves the device untouched.
     */
    public static void applySnapScreen(Device dev, String value) {
        if (dev == null || StringUtils.isBlank(value)) return;
        // A one-character value sets snapScreen to 1 only for '1', so "0" or any other character
        // gives 0; longer values go to SocUtils.parseCapability.
        if (value.length() == 1) {
            dev.capacity.snapScreen = value.charAt(0) == '1' ? 1 : 0;
        } else {
            SocUtils.parseCapability(dev, value);
        }
    }

    public static boolean isHuaxinDevice(final Device dev) {
        if (dev.devType != 7) return false;
        return "HUAXIN".equalsIgnoreCase(dev.sp);
    }
    /**
     * True only for devType 7 whose snapScreen is anything but 1; other device types always give
     * false.
     */
    public static boolean isSnapScreenDisabled(final Device dev) {
        return dev.devType == 7 && dev.capacity.snapScreen != 1;
    }
    /**
     * Returns 0 when OemUtils reports the nicedvr app mode, otherwise 1.
     */
    public static int getAppModeType() {
        return OemUtils.isAppMode(AppMode.nicedvr) ? 0 : 1;
    }
}
