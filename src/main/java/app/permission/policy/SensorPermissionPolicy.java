/*
 * Adjusts the base permission policy for API level 33. Background body sensors are judged together
 * with foreground BODY_SENSORS. The notification, nearby wifi and media read permissions are
 * checked only against their own grant and rationale state. On SDK 33 and above,
 * WRITE_EXTERNAL_STORAGE is reported as granted and needing no rationale, and every other
 * permission goes to the base policy.
 */
package app.permission.policy;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@RequiresApi(api = 33)
public class SensorPermissionPolicy extends BasePermissionPolicy {

    /**
     * For background sensors the result depends first on foreground BODY_SENSORS. If it is
     * granted, the result is true only when the background permission is neither granted nor
     * flagged by shouldShowRationale. If it is not granted, the result is true only when
     * BODY_SENSORS itself is not flagged.
     */
    @Override
    public boolean needsRationale(@NonNull Activity activity, @NonNull String permission) {
        if (PermissionUtil.isSamePermission(permission, Manifest.permission.BODY_SENSORS_BACKGROUND)) {

            if (PermissionUtil.isGranted(activity, Manifest.permission.BODY_SENSORS)) {
                if (PermissionUtil.isGranted(activity, permission)) {
                    return false;
                } else if (PermissionUtil.shouldShowRationale(activity, permission)) {
                    return false;
                } else {
                    return true;
                }
            } else {
                if (PermissionUtil.shouldShowRationale(activity, Manifest.permission.BODY_SENSORS)) {
                    return false;
                } else {
                    return true;
                }
            }
        } else if (PermissionUtil.isSamePermission(permission, Manifest.permission.POST_NOTIFICATIONS)
                || PermissionUtil.isSamePermission(permission, Manifest.permission.NEARBY_WIFI_DEVICES)
                || PermissionUtil.isSamePermission(permission, Manifest.permission.READ_MEDIA_IMAGES)
                || PermissionUtil.isSamePermission(permission, Manifest.permission.READ_MEDIA_VIDEO)
                || PermissionUtil.isSamePermission(permission, Manifest.permission.READ_MEDIA_AUDIO)
        ) {
            // True only when the permission is not granted and shouldShowRationale is false. A
            // denied permission with the rationale flag set gives false.
            boolean condition;
            if (PermissionUtil.isGranted(activity, permission)) {
                condition = false;
            } else condition = !PermissionUtil.shouldShowRationale(activity, permission);
            return condition;
        } else {
            // With this false here and true in isPermissionGranted, callers see
            // WRITE_EXTERNAL_STORAGE as already granted on SDK 33 and above.
            int sdk = VersionUtil.getSdkInt(activity);
            if (sdk >= 33 && PermissionUtil.isSamePermission(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                return false;
            }
            return super.needsRationale(activity, permission);
        }
    }

    /**
     * Background body sensors count as granted only when both BODY_SENSORS and
     * BODY_SENSORS_BACKGROUND are granted. The five listed permissions are checked directly,
     * without the base policy.
     */
    @Override
    public boolean isPermissionGranted(@NonNull Context context, @NonNull String permission) {
        if (PermissionUtil.isSamePermission(permission, Manifest.permission.BODY_SENSORS_BACKGROUND)) {
            if (PermissionUtil.isGranted(context, Manifest.permission.BODY_SENSORS) && PermissionUtil.isGranted(context, Manifest.permission.BODY_SENSORS_BACKGROUND)) {
                return true;
            }
            return false;
        } else if (PermissionUtil.isSamePermission(permission, Manifest.permission.POST_NOTIFICATIONS)
                || PermissionUtil.isSamePermission(permission, Manifest.permission.NEARBY_WIFI_DEVICES)
                || PermissionUtil.isSamePermission(permission, Manifest.permission.READ_MEDIA_IMAGES)
                || PermissionUtil.isSamePermission(permission, Manifest.permission.READ_MEDIA_VIDEO)
                || PermissionUtil.isSamePermission(permission, Manifest.permission.READ_MEDIA_AUDIO)) {
            return PermissionUtil.isGranted(context, permission);
        } else {
            int sdk = VersionUtil.getSdkInt(context);
            if (sdk >= 33 && PermissionUtil.isSamePermission(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                return true;
            }
            return super.isPermissionGranted(context, permission);
        }
    }
}
