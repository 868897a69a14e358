/* Stand-in for the XXPermissions runtime-permission library (com.hjq.permissions), which no registry serves. */
package com.hjq.permissions;

import androidx.annotation.NonNull;

import java.util.List;

/** Outcome of a permission request. */
public interface OnPermissionCallback {
    /** Some or all were granted; all is true when every asked permission was. */
    void onGranted(@NonNull List<String> permissions, boolean all);

    /** Some were denied; doNotAskAgain is true when the system will no longer ask for one of them. */
    default void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
    }
}
