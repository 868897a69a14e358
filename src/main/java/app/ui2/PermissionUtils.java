/*
 * Wraps XXPermissions into named permission groups and dialog-driven request flows. A check method
 * tests its group first and runs the granted callback at once if everything is held; otherwise it
 * shows an explanatory two-button dialog. The dialog's confirm button dismisses it and calls
 * requestPermissions, whose callback routes the outcome to granted, denied or finished callbacks.
 * After a permanent denial, a second dialog offers to open the permission settings page. Every
 * dialog is shown through showForActivity with a cast, so the context passed in must be a
 * BaseActivity.
 */
package app.ui2;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;

import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.base.R;
import com.dalterex.base.ui.activity.BaseActivity;

import app.functional.VoidCallback;

import app.util.FileLogger;

import dialog.BaseDialog2;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

public class PermissionUtils {

    /**
     * Pairs a string resource for the group's display name with the permissions requested
     * together. A labelRes of 0 means the group has no name, and requestPermissions turns that
     * into an empty string.
     */
    public static class PermissionGroup {
        public int labelRes;
        public List<String> permissions;

        public PermissionGroup(int labelRes, List<String> permissions) {
            this.labelRes = labelRes;
            this.permissions = permissions;
        }
    }

    /**
     * The request asks for all three permissions together. The grant check in hasStoragePermission
     * tests only the subset for the running platform level.
     */
    public static PermissionGroup Storage = new PermissionGroup(R.string.menu_sd_list, Arrays.asList(
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    ));

    public static PermissionGroup Location = new PermissionGroup(0, Arrays.asList(
            //low-accuracy
            Manifest.permission.ACCESS_COARSE_LOCATION,
            //best-accuracy
            Manifest.permission.ACCESS_FINE_LOCATION
    ));

    public static PermissionGroup Notification = new PermissionGroup(0,
            Collections.singletonList("android.permission.NOTIFICATION_SERVICE")
    );

    public static PermissionGroup Bluetooth = new PermissionGroup(0, Arrays.asList(
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.BLUETOOTH_CONNECT
    ));

    public static PermissionGroup Camera = new PermissionGroup(0, Collections.singletonList(
            Manifest.permission.CAMERA));

    /**
     * Delegates to XXPermissions.isGranted, which reports true only when every listed permission
     * is granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        return XXPermissions.isGranted(context, permissions);
    }

    /**
     * The group name is formatted into the settings prompt. For groups with labelRes 0 that name
     * is empty, so the placeholder is filled with an empty string.
     */
    public static void showPermissionDeniedDialog(Context context,
                                                  String permissionGroupName,
                                                  List<String> permissions) {
        BaseDialog2 dialog = DialogFactory.createTwoButtonDialog(context,
                String.format(context.getString(R.string.tips_denied_permission_go_to_setting),
                        permissionGroupName),
                "request_permission_dlg"
        );
        dialog.setFirstButtonText(context.getString(R.string.comm_btn_cancel));
        dialog.setSecondButtonText(context.getString(R.string.comm_btn_goto_setting));
        dialog.setSecondButtonColor(R.color.color_front_warn);
        // The settings page is opened for the denied permissions passed in, not for the whole
        // group.
        dialog.setSecondButtonListener(view -> openAppSettings(dialog,context,permissions,view));
        // The cast requires context to be a BaseActivity; any other context throws
        // ClassCastException here.
        dialog.showForActivity((BaseActivity) context);
    }

    /**
     * Dismisses first, so the dialog is gone when the user comes back from settings. The
     * permission list is handed to XXPermissions to open the settings page for those permissions.
     */
    public static void openAppSettings(BaseDialog2 dialog,Context context,List permissions, View view){
        dialog.dismiss();
        XXPermissions.startPermissionActivity(context, permissions);
    }

    //region extensions

    public static boolean hasStoragePermission(Context context) {
        // From API 33 (TIRAMISU), storage access means both media-read permissions. Below it, only
        // WRITE_EXTERNAL_STORAGE is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return hasPermissions(context,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
            );
        }

        return hasPermissions(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
    }

    /**
     * Reinitialises the StorageMgr global path before the callback runs, so the caller sees paths
     * that reflect the newly granted access. cb may be null.
     */
    public static void onStorageGranted(Context context, VoidCallback cb) {
        FileLogger.verbose("PermissionUtils", "gain storage permission, update global path");
        StorageMgr.reInitGlobalPath(context);

        if (cb != null) cb.invoke();
    }

    /**
     * Dismisses the dialog and then runs the callback, which may be null. No permission request is
     * made on this path.
     */
    public static void onCameraCancel(BaseDialog2 dlg, VoidCallback callback, View view) {
        dlg.dismiss();
        if (callback != null) callback.invoke();
    }

    /**
     * cancelCb is passed as the finished callback and null as denied. So cancelCb runs whenever
     * the system refuses the camera, and showSettingsOnDenied=true adds the settings dialog after
     * a permanent refusal.
     */
    public static void requestCameraFromDialog(BaseDialog2 dlg, Context context,
                                               VoidCallback callback, VoidCallback cancelCb,
                                               View view) {
        dlg.dismiss();
        PermissionUtils.requestPermissions(context, Camera,
                true, callback, null, cancelCb);
    }

    /**
     * Same as onCameraCancel: dismiss, then run the optional callback without requesting anything.
     */
    public static void onStorageCancel(BaseDialog2 dlg, VoidCallback callback, View view) {
        dlg.dismiss();
        if (callback != null) callback.invoke();
    }

    /**
     * The granted callback is wrapped so the storage path is refreshed before callback runs.
     * cancelCb again serves as the finished callback on refusal.
     */
    public static void requestStorageFromDialog(BaseDialog2 dlg, Context context,
                                                VoidCallback callback, VoidCallback cancelCb,
                                                View view) {
        dlg.dismiss();
        PermissionUtils.requestPermissions(context, Storage,
                true, () -> onStorageGranted(context, callback),
                null, cancelCb);
    }

    /**
     * No denied or finished callback is passed, so a refusal is not reported back. The only
     * visible effect is the settings dialog after a permanent refusal.
     */
    public static void requestLocationFromDialog(BaseDialog2 dlg, Context context, VoidCallback callback, View view) {
        dlg.dismiss();
        PermissionUtils.requestPermissions(context, Location,
                true, callback, null, null);
    }

    /**
     * Same flow as location: only a full grant reaches callback, and only a permanent refusal
     * shows anything.
     */
    public static void requestBluetoothFromDialog(BaseDialog2 dlg, Context context, VoidCallback callback, View view) {
        dlg.dismiss();
        PermissionUtils.requestPermissions(context, Bluetooth,
                true, callback, null, null);
    }

    /**
     * Goes straight to the settings page for the Notification group's list instead of asking at
     * runtime.
     */
    public static void openNotificationSettings(BaseDialog2 dialog,Context context, View view){
        dialog.dismiss();
        XXPermissions.startPermissionActivity(context, Notification.permissions);
    }

    //endregion

    //region common

    public static void requestPermissions(Context context,
                                          PermissionGroup group,
                                          boolean showSettingsOnDenied,
                                          VoidCallback granted,
                                          VoidCallback denied,
                                          VoidCallback finished) {
        // labelRes <= 0 counts as unnamed, which avoids calling getString with resource id 0; that
        // would throw Resources.NotFoundException.
        final String permissionName = group.labelRes <= 0 ? "" : context.getString(group.labelRes);

        XXPermissions.with(context)
                .permission(group.permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> grantedList, boolean all) {
                        // all is false when only part of the group was granted, for example coarse
                        // but not fine location. That partial case goes to denied, not granted.
                        if (all) {
                            if (granted != null) granted.invoke();
                        } else {
                            if (denied != null) denied.invoke();
                        }
                    }

                    @Override
                    public void onDenied(@NonNull List<String> deniedList, boolean doNotAskAgain) {
                        // finished runs on every refusal, before any settings dialog appears.
                        // doNotAskAgain marks a permanent refusal, the one case where the system
                        // will not prompt again, so only then is the settings dialog offered.
                        if (finished != null) finished.invoke();
                        if (doNotAskAgain) {
                            if (showSettingsOnDenied) {
                                showPermissionDeniedDialog(context, permissionName, deniedList);
                            }
                        }
                    }
                });
    }

    //endregion

    //region check
    public static void checkStoragePermission(Context context,
                                              VoidCallback granted,
                                              VoidCallback denied) {
        // This checks through hasStoragePermission, so only the set matching the running
        // platform is required.
        if (hasStoragePermission(context)) {
            // granted is invoked without a null check here, unlike in requestPermissions, so
            // callers must pass one.
            granted.invoke();
        } else {
            // Confirm leads to requestStorageFromDialog, with denied reused as the finished
            // callback. Cancel dismisses and runs denied directly, so denied covers both a
            // cancelled prompt and a system refusal.
            BaseDialog2 dlg = DialogFactory.createTwoButtonDialog(context,
                    context.getString(R.string.permission_storage_hit), "Local_Service_Dlg");
            dlg.setFirstButtonText(context.getString(R.string.comm_btn_cancel));
            dlg.setSecondButtonText(context.getString(R.string.comm_btn_confirm));
            dlg.setSecondButtonListener(view -> requestStorageFromDialog(dlg, context, granted, denied, view));
            dlg.setFirstButtonListener(view -> onStorageCancel(dlg, denied, view));
            dlg.showForActivity((BaseActivity) context);
        }

    }

    public static void checkCameraPermission(Context context,
                                             VoidCallback granted,
                                             VoidCallback denied) {
        // toArray(new String[0]) turns the group's list into the varargs array that hasPermissions
        // takes.
        if (hasPermissions(context, Camera.permissions.toArray(new String[0]))) {
            granted.invoke();
        } else {

            // Same two-path dialog as storage. granted runs only after the system grants the
            // camera, while denied runs on Cancel or after a system refusal.
            BaseDialog2 dlg = DialogFactory.createTwoButtonDialog(context,
                    context.getString(R.string.permission_fine_camera_hit), "Camera_Permission_Dlg");
            dlg.setFirstButtonText(context.getString(R.string.comm_btn_cancel));
            dlg.setSecondButtonText(context.getString(R.string.comm_btn_confirm));
            dlg.setSecondButtonListener(view -> requestCameraFromDialog(dlg, context, granted, denied, view));
            dlg.setFirstButtonListener(view -> onCameraCancel(dlg, denied, view));
            dlg.showForActivity((BaseActivity) context);
        }
    }

    /**
     * Takes no denied callback; the only outcome reported back is a grant.
     */
    public static void checkLocationPermission(Context context, VoidCallback granted) {
        if (hasPermissions(context, Location.permissions.toArray(new String[0]))) {
            granted.invoke();
        } else {

            BaseDialog2 dlg = DialogFactory.createTwoButtonDialog(context,
                    context.getString(R.string.permission_fine_location_hit), "Local_Service_Dlg");
            dlg.setFirstButtonText(context.getString(R.string.comm_btn_cancel));
            dlg.setSecondButtonText(context.getString(R.string.comm_btn_confirm));
            dlg.setSecondButtonListener(view ->
                    requestLocationFromDialog(dlg, context, granted, view));
            dlg.showForActivity((BaseActivity) context);
        }
    }

    /**
     * All three Bluetooth permissions must be held; if any one is missing, the dialog is shown.
     */
    public static void checkBluetoothPermission(Context context, VoidCallback granted) {
        if (hasPermissions(context, Bluetooth.permissions.toArray(new String[0]))) {
            granted.invoke();
        } else {

            BaseDialog2 dlg = DialogFactory.createTwoButtonDialog(context,
                    context.getString(R.string.permission_fine_bluetooth_hit), "Local_Service_Dlg");
            dlg.setFirstButtonText(context.getString(R.string.comm_btn_cancel));
            dlg.setSecondButtonText(context.getString(R.string.comm_btn_confirm));
            dlg.setSecondButtonListener(view ->
                    requestBluetoothFromDialog(dlg, context, granted, view));
            dlg.showForActivity((BaseActivity) context);
        }
    }

    /**
     * Returns the current state at once. A false result means the dialog has been shown, but the
     * method does not wait for the user to act on it or for settings to change.
     */
    public static boolean checkNotificationPermission(Context context){
        if (hasPermissions(context, Notification.permissions.toArray(new String[0]))) {
            return true;
        } else {
            BaseDialog2 dialog = DialogFactory.createTwoButtonDialog(context,
                    context.getString(R.string.msgmgr_msg_notify_permission),
                    "PermissionDialog");
            dialog.setFirstButtonText(context.getString(R.string.comm_btn_iknown));
            dialog.setSecondButtonText(context.getString(R.string.comm_btn_goto_setting));
            dialog.setSecondButtonListener(view -> openNotificationSettings(dialog,context,view));
            dialog.showForActivity((BaseActivity) context);
            return false;
        }
    }
    //endregion
}
