/*
 * Asks the user for storage and location permissions through a dialog, leaving out any group
 * refused in the last two days. The group list is rebuilt from stored refusal times, groups
 * already held are removed, and the rest are shown; the dialog's callback requests all their
 * permissions at once with code 1024. Results passed to onRequestPermissionsResult drop the
 * granted groups, store the refusal time of the rest and close the dialog.
 */
package app.login;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import app.util.Converter;
import app.util.FileLogger;

import app.ui2.PermissionUtils;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.ui.widget.dialogs.PermissionRequestDialog;
import com.dalterex.base.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 权限申请
 *
 */
public class PermissionChecker {
    private final static String TAG = "b";
    /**
     * Set by startRequest and never cleared in this class, so only the first startRequest on an
     * instance goes on to show anything.
     */
    private boolean requesting = false;
    private PermissionRequestDialog dialog;
    private final BaseActivity activity;
    private final List<PermissionRequestDialog.PermissionItem> pending = new ArrayList<>();
    private static boolean checked = false;
    private final Converter requestCallback = new Converter() {
        // The argument is ignored; every pending group's permissions are flattened into one
        // request under code 1024, the only code onRequestPermissionsResult accepts.
        @Override public Object convert(Object svalue) {
            List<String> list = new ArrayList<>();
            for (PermissionRequestDialog.PermissionItem item : pending) {
                list.addAll(Arrays.asList(item.permissions));
            }
            activity.requestPermissions(list.toArray(new String[]{}), 1024);
            return null;
        }
    };

    public PermissionChecker(BaseActivity activity) {
        this.activity = activity;
        collectPendingPermissions();
    }

    public void showPendingRequests(boolean checkLicence) {
        // Rebuilt on each call, so a refusal recorded since construction, or one that has expired,
        // is taken into account.
        collectPendingPermissions();

        // Remove already granted
        Iterator<PermissionRequestDialog.PermissionItem> iterator = this.pending.iterator();
        while (iterator.hasNext()) {
            if (PermissionUtils.hasPermissions(activity, iterator.next().permissions)) {
                iterator.remove();
            }
        }

        if (this.pending.size() > 0) {
            // The dialog is created and shown once; later calls only update its items until
            // onRequestPermissionsResult dismisses it.
            if (dialog == null) {
                dialog = new PermissionRequestDialog(activity, requestCallback);
                dialog.showInActivity(activity);
            }
            dialog.updateItems(this.pending);
        } else {
            if(checkLicence){
                checkMobileDataPrompt();
            }
        }
    }

    public void startRequest() {
        if (requesting) return;
        requesting = true;
        showPendingRequests(true);
    }

    /**
     * Runs once per process; for 4G device users, checks the extra permission.
     * */
    public boolean checkMobileDataPrompt () {
        if (checked) {
            return true;
        }
        checked = true;
        AccountService accountService = DalterexSDK.getModule(AccountService.class);
        if (accountService != null && accountService.is4GDevUser()) {
            return PermissionUtils.checkNotificationPermission(this.activity);
        } else {
            return true;
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 1024 || permissions == null || permissions.length == 0) {
            return;
        }
        // For each granted result, at most one pending group is removed: the first whose
        // permissions are now all held. The storage path is re-initialised when that result was
        // WRITE_EXTERNAL_STORAGE.
        for (int i = 0; i < grantResults.length; i++) {
            String permission = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                Iterator<PermissionRequestDialog.PermissionItem> iterator = this.pending.iterator();
                while (iterator.hasNext()) {
                    if (PermissionUtils.hasPermissions(activity, iterator.next().permissions)) {
                        iterator.remove();
                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                            FileLogger.verbose(TAG, "gain storage permission, update global path");
                            StorageMgr.reInitGlobalPath(activity);
                        }
                        break;
                    }
                }

            }
        }
        // Record the rejection time of the permissions still missing
        for (PermissionRequestDialog.PermissionItem item : this.pending) {
            // The storage check covers both the pre-33 and the 33-and-later groups; the stored
            // time keeps that group out of collectPendingPermissions for the next two days.
            List<String> list = Arrays.asList(item.permissions);
            if (list.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || list.contains(Manifest.permission.READ_MEDIA_IMAGES)) {
                SharedPrefsUtil.put("permission_deny_storage_taglong", System.currentTimeMillis());
            } else if (list.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                SharedPrefsUtil.put("permission_deny_location_taglong", System.currentTimeMillis());
            }
        }
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
            dialog = null;
        }
    }

    private void collectPendingPermissions() {
        pending.clear();
        long denyStoragTimestamp = SharedPrefsUtil.get("permission_deny_storage_taglong", 0L);
        // 2 * 24 * 3600 * 1000 is 172,800,000 ms, two days, within int range. With no stored
        // refusal the default 0 makes the difference the whole clock value, so the group is
        // included.
        if (System.currentTimeMillis() - denyStoragTimestamp > 2 * 24 * 3600 * 1000) {
            String[] perms;
            // API 33 and later ask for the media read permissions instead of
            // WRITE_EXTERNAL_STORAGE.
            if (Build.VERSION.SDK_INT >= 33) {
                perms = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
            } else {
                perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            }
            pending.add(new PermissionRequestDialog.PermissionItem(R.string.permission_lable_storage, R.drawable.permission_icon_album, perms));
        }

        long denyLocTimestamp = SharedPrefsUtil.get("permission_deny_location_taglong", 0L);
        if (System.currentTimeMillis() - denyLocTimestamp > 2 * 24 * 3600 * 1000) {
            pending.add(new PermissionRequestDialog.PermissionItem(R.string.permission_lable_location, R.drawable.permission_icon_location, Manifest.permission.ACCESS_FINE_LOCATION));
        }
    }
}
