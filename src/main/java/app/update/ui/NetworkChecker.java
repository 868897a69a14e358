/*
 * Reads the network state from PhoneService's network config through the SDK module lookup.
 * checkInternetOrShowError combines these checks, shows a one-button error dialog and returns
 * false when the device counts as offline. The three query methods each catch any Throwable, log
 * it and return false.
 */
package app.update.ui;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.NetworkConfig;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.base.R;
import com.dalterex.base.ui.activity.BaseActivity;

import app.ui2.DialogFactory;
import app.util.FileLogger;

public class NetworkChecker {
    public static boolean checkInternet(BaseActivity activity) {
        return checkInternet(activity, true);
    }

    /**
     * Uses the stock internet-error string as the dialog text.
     */
    public static boolean checkInternet(BaseActivity activity,
            boolean isCheckInternetWifi) {
        return checkInternetOrShowError(activity, isCheckInternetWifi,
                activity.getString(R.string.devnet_msg_internet_error));
    }

    public static boolean checkInternetOrShowError(BaseActivity activity,
            boolean isCheckInternetWifi, String errorStr) {
        try {
            // Fails when there is no network at all. When isCheckInternetWifi is false, it also
            // fails when Wi-Fi is connected but has no internet; for example, Wi-Fi up with
            // isInternetWifi false gives false plus the dialog. When isCheckInternetWifi is true,
            // only hasNetwork matters.
            if (!hasNetwork()
                    || (!isCheckInternetWifi
                        && hasWifi()
                        && !isWifiWithInternet())) {
                DialogFactory.createOneButtonDialog(
                        activity, errorStr, "devnet_msg_internet_error")
                        .showForActivity(activity);
                return false;
            }
        } catch (Throwable throwable) {
            FileLogger.errorWithThrowable("NetworkChecker", "checkInternet", throwable);
        }
        return true;
    }

    /**
     * True when the config reports any network with internet; any exception counts as no network.
     */
    public static boolean hasNetwork() {
        try {
            return DalterexSDK.getModule(PhoneService.class)
                    .netMgr.getConfig().getInternetNetwork() != null;
        } catch (Throwable throwable) {
            FileLogger.errorWithThrowable("NetworkChecker", "checkInternet", throwable);
            return false;
        }
    }

    /**
     * 即有WIFI,也有互联网
     */
    public static boolean isWifiWithInternet() {
        try {
            // Both conditions come from the same config snapshot: a Wi-Fi entry must exist and be
            // flagged as having internet.
            NetworkConfig config = DalterexSDK.getModule(PhoneService.class).netMgr.getConfig();
            return config.wifi != null && config.isInternetWifi;
        } catch (Throwable throwable) {
            FileLogger.errorWithThrowable("NetworkChecker", "checkInternet", throwable);
            return false;
        }
    }

    public static boolean hasWifi() {
        try {
            return DalterexSDK.getModule(PhoneService.class)
                    .netMgr.getConfig().wifi != null;
        } catch (Throwable throwable) {
            FileLogger.errorWithThrowable("NetworkChecker", "checkInternet", throwable);
            return false;
        }
    }
}
