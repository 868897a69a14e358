/*
 * Hands simple tasks to the system. It copies text to the clipboard with a confirmation toast,
 * composes an email through a mailto intent and falls back to copying the address, and opens the
 * Wi-Fi settings or network picker, logging any failure. Apart from the OPENAS_ int codes, it
 * keeps no state.
 */
package app.ui2;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.base.R;
import com.dalterex.base.ui.MyApplication;
import com.dalterex.base.ui.activity.BaseActivity;

import app.toast.ToastUtil;

import app.util.FileLogger;

import java.util.List;

public class SystemViewUtils {

    public static final int OPENAS_NONE         = 0;

    public static final int OPENAS_APP_AUTO_BYTYPE   = 1;

    public static final int OPENAS_BROWSER_INNER     = 1001;
    public static final int OPENAS_BROWSER_SYSTEM    = 1002;
    public static final int OPENAS_BROWSER_TAOBAO_APP    = 1003;
    public static final int OPENAS_BROWSER_JD_APP        = 1004;
    public static final int OPENAS_TMALL_WEBSITE        = 1005;

    /**
     * The success toast is shown right after the clip is set. The label "text" only describes the
     * clip, while text is its content.
     */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboardManager =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", text);
        clipboardManager.setPrimaryClip(clipData);
        ToastUtil.showShort(context.getString(R.string.comm_msg_copy_success));
    }

    /**
     * If no app handles mailto, startActivity throws and the catch copies the address to the
     * clipboard instead. copyToClipboard's toast then tells the user it was copied.
     */
    public static void sendEmail(BaseActivity activity,String emailAddress) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + emailAddress));
            activity.startActivity(intent);
        }catch (Exception ignored){
            copyToClipboard(activity,emailAddress);
        }
    }

    public static void openWifiSettings(Activity activity){
        FileLogger.verbose("SysViewUtil","into system wifi setting.");
        try {
            // Starts a Wi-Fi scan through the phone service before the settings screen opens.
            DalterexSDK.getModule(PhoneService.class).netMgr.wifiHandler.scanWifi(false);
            Intent intent = new Intent();
            // For this manufacturer, the code first checks whether any activity resolves the
            // standard Wi-Fi settings action. If none does, it targets the settings app's
            // WifiSettings component directly.
            if (Build.MANUFACTURER.equalsIgnoreCase("LGE")) {
                intent.setAction(Settings.ACTION_WIFI_SETTINGS);
                List<ResolveInfo> list =
                        MyApplication.getAppContext().getPackageManager().queryIntentActivities(intent, 0);
                if ((list == null) || list.isEmpty()) {
                    intent = new Intent();
                    ComponentName comp = new ComponentName("com.android.settings",
                            "com.android.settings.wifi.WifiSettings");
                    intent.setClassName(comp.getPackageName(), comp.getClassName());
                }

                // With an activity, startActivityForResult with request code 0 lets that activity
                // see the return. Without one, the application context needs
                // FLAG_ACTIVITY_NEW_TASK because it has no task of its own to start into.
                if (activity != null) {
                    activity.startActivityForResult(intent,0);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.getAppContext().startActivity(intent);
                }
            } else {
                // Every other manufacturer gets the network-picker action, started the same two
                // ways depending on whether an activity is given.
                intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                if (activity != null) {
                    activity.startActivity(intent);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.getAppContext().startActivity(intent);
                }
            }
        }catch (Exception e){
            // Any failure, including no activity for the chosen intent, is only logged, and
            // nothing is opened.
            FileLogger.errorException("SysViewUtil", e);
        }
    }
}
