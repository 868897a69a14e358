package app.share;

import app.toast.ToastUtil;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import app.util.FileLogger;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.base.ui.MyApplication;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.web.ui.WebActivity;

import app.ui2.DialogFactory;
import app.util2.SystemUtils;
import dialog.BaseDialog2;

import java.text.MessageFormat;
import java.util.List;

/**
 * Static launch helpers. Each method either catches launch failures or lets the startActivity
 * error reach the caller, as noted per method.
 */
public class ActivityUtils {

    /**
     * True if location services are on. From API 28 the single system switch decides. Earlier,
     * either the GPS or the network provider being enabled counts.
     */
    public static boolean isLocationEnabled() {
        LocationManager lm = (LocationManager) MyApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled;
        boolean networkEnabled;
        if (Build.VERSION.SDK_INT >= 28) {
            return lm.isLocationEnabled();
        } else {
            gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        return gpsEnabled || networkEnabled;
    }

    public static boolean checkLocationEnabled(boolean showMsg) {
        if (isLocationEnabled()) {
            return true;
        }

        if (showMsg) {
            ToastUtil.showLong(R.string.comm_msg_location_service);
        }
        return false;
    }

    /**
     * The dialog wins over the toast when both flags are set. The error is logged whenever
     * location is off, even if nothing is shown.
     */
    public static boolean checkLocationOrPrompt(BaseActivity context, boolean showDlg, boolean shotToast) {
        if (isLocationEnabled()) {
            return true;
        }
        if (showDlg) {
            BaseDialog2 dlg = DialogFactory.createTwoButtonDialog(context, context.getString(R.string.comm_msg_location_service), "Local_Service_Dlg");
            dlg.setFirstButtonText(context.getString(R.string.comm_btn_cancel));
            dlg.setSecondButtonText(context.getString(R.string.comm_btn_goto_setting));
            dlg.setSecondButtonListener(v -> openLocationSettings(dlg, context, v));
            dlg.showForActivity(context);
        } else if (shotToast) {
            ToastUtil.showLong(R.string.comm_msg_location_service);
        }
        FileLogger.error("SysViewUtil", "没有开启定位服务，将无法获取wifi相关、定位相关的信息");
        return false;
    }

    public static void openUrl(Context context, String url) {
        if (!url.startsWith("http") && !url.startsWith("tmall")) {
            url = "http://" + url;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        context.startActivity(intent);
    }

    /**
     * Shaped to serve as the dialog's second-button listener, and v is not used. The dialog is
     * dismissed before the settings screen opens.
     */
    public static void openLocationSettings(BaseDialog2 dlg, BaseActivity context, View v) {
        dlg.dismiss();
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * If no app can take the mailto intent, startActivity throws and the address is copied to the
     * clipboard instead.
     */
    public static void sendEmail(BaseActivity context, String email) {
        try {
            Uri uri = Uri.parse("mailto:" + email);
            context.startActivity(new Intent(Intent.ACTION_SENDTO, uri));
        } catch (Exception e) {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("text", email);
            cm.setPrimaryClip(mClipData);
            context.showError(context.getString(R.string.comm_msg_copy_success));
        }
    }

    /**
     * Only 1002 to 1005 get their own branch in openByType. Every other value, including 0, 1 and
     * 1001, opens the in-app WebActivity.
     */
    public static final int OPENAS_NONE = 0;
    public static final int OPENAS_APP_AUTO_BYTYPE = 1;
    public static final int OPENAS_BROWSER_INNER = 1001;
    public static final int OPENAS_BROWSER_SYSTEM = 1002;
    public static final int OPENAS_BROWSER_TAOBAO_APP = 1003;
    public static final int OPENAS_BROWSER_JD_APP = 1004;
    public static final int OPENAS_TMALL_WEBSITE = 1005;



    /** The check before a camera's Wi-Fi connect: location services on, else the dialog or toast (checkLocationOrPrompt). */
    public static boolean checkLogin(BaseActivity activity, boolean showDlg, boolean showToast) {
        return checkLocationOrPrompt(activity, showDlg, showToast);
    }

    public static void navigateToLogin(BaseActivity activity) {
        openWifiSettings(activity);
    }

    /** Opens url the way type says (one of the OPENAS_ values). */
    public static boolean openPage(Context context, String title, String url, int type) {
        return openByType(context, title, url, type);
    }

    /** Opens a link in the in-app browser with the link text as title. */
    public static boolean openWebLink(BaseActivity activity, String title, String url) {
        return openByType(activity, title, url, OPENAS_BROWSER_INNER);
    }

    /** Opens a PDF in a viewer app, else in the system browser. */
    public static void openPdf(Activity activity, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), "application/pdf");
            activity.startActivity(intent);
        } catch (Exception e) {
            openByType(activity, "", url, OPENAS_BROWSER_SYSTEM);
        }
    }

    /**
     * Returns false only when launching throws, for example when nothing can handle the intent.
     * openProduct relies on this to try the next option.
     */
    public static boolean openByType(Context context, String title, String url, int type) {
        try {
            if (type == OPENAS_BROWSER_SYSTEM) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (type == OPENAS_BROWSER_TAOBAO_APP) {
                Intent intent = new Intent();
                intent.setAction("Android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                intent.setClassName("com.taobao.taobao",
                        "com.taobao.tao.detail.activity.DetailActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (type == OPENAS_BROWSER_JD_APP) {
                if (url.startsWith("https://")) {
                    url = "openapp.jdmobile://" + url.substring(8);
                }
                else if (url.startsWith("https//")) {
                    url = "openapp.jdmobile://" + url.substring(7);
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            else if (type == OPENAS_TMALL_WEBSITE) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            else {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("web_url", url);
                context.startActivity(intent);
            }
            return true;
        } catch (Exception e) {
            FileLogger.errorException("SysViewUtil", e);
            return false;
        }
    }


    /**
     * Tries in order: the OPENAS_BROWSER_TAOBAO_APP target (only when extra_url contains "taobao"
     * in any case), then extra_url in the system browser, then detail_url. The toast appears only
     * if all of them fail. extra_url must be non-null.
     */
    public static void openProduct(Activity activity, String extra_url, String detail_url) {
        boolean opened = false;
        if (extra_url.toLowerCase().contains("taobao")) {
            if (!opened)
                opened = openByType(activity, "", extra_url, OPENAS_BROWSER_TAOBAO_APP);
        }
        if (!opened)
            opened = openByType(activity, "", extra_url, OPENAS_BROWSER_SYSTEM);
        if (!opened) {
            opened = openByType(activity, "", detail_url, OPENAS_BROWSER_SYSTEM);
        }
        if (!opened) {
            ToastUtil.showShort(MessageFormat.format(activity.getString(R.string.comm_msg_uninstalled), ""));
        }
    }

    // 打开系统WLAN设置
    public static void openWifiSettings(Activity activity) {
        FileLogger.verbose("SysViewUtil", "into system wifi setting.");
        try {
            PhoneService phoneService = DalterexSDK.getModule(PhoneService.class);
            // Asks for a fresh scan before the settings screen opens.
            phoneService.netMgr.wifiHandler.scanWifi(false);
            Intent intent = new Intent();
            if (SystemUtils.isLgeDevice()) {
                intent.setAction(Settings.ACTION_WIFI_SETTINGS);
                PackageManager package_manager = MyApplication.getAppContext().getPackageManager();
                List<ResolveInfo> activities = package_manager.queryIntentActivities(intent, 0);
                // When nothing resolves the settings action, the explicit settings component is
                // used instead.
                if (activities == null || activities.isEmpty()) {
                    intent = new Intent();
                    intent.setClassName("com.android.settings", "com.android.settings.wifi.WifiSettings");
                }
                if (activity != null) {
                    activity.startActivityForResult(intent, 0);
                } else {
                    // Without an Activity the application context is used, and starting an
                    // activity from it needs FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.getAppContext().startActivity(intent);
                }

            } else {
                intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                if (activity != null) {
                    activity.startActivity(intent);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.getAppContext().startActivity(intent);
                }
            }
        } catch (Exception e) {
            // Errors, including a missing settings screen, are only logged, and the caller gets no
            // signal.
            FileLogger.errorException("SysViewUtil", e);
        }

    }
}
