package app.permission.policy;

import androidx.annotation.NonNull;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

/**
 * Answer to a PermissionRequester request. Callers override either the raw onGranted/onDenied or
 * onPermissionGranted (runs only when every asked permission is granted) and onPermissionDenied.
 */
public interface PermissionCallback extends OnPermissionCallback {

    @Override
    default void onGranted(@NonNull List<String> permissions, boolean allGranted) {
        if (allGranted) {
            onPermissionGranted(permissions, true);
        }
    }

    @Override
    default void onDenied(@NonNull List<String> permissions, boolean neverAsk) {
        onPermissionDenied(permissions, neverAsk);
    }

    default void onPermissionGranted(@NonNull List<String> permissions, boolean allGranted) {
    }

    default void onPermissionDenied(@NonNull List<String> permissions, boolean neverAsk) {
    }
}
