package app.permission.policy;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission checks and requests of the base activity and fragment, handed on to
 * XXPermissions. Groups are flattened: a request or check covers every permission of every group.
 */
public final class PermissionRequester {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private PermissionRequester(Context context) {
        this.context = context;
    }

    public static PermissionRequester with(@NonNull Context context) {
        return new PermissionRequester(context);
    }

    public static PermissionRequester with(@NonNull Fragment fragment) {
        return new PermissionRequester(fragment.requireContext());
    }

    public static boolean isGranted(@NonNull Context context, @NonNull String permission) {
        return XXPermissions.isGranted(context, permission);
    }

    public static boolean isGrantedGroups(@NonNull Context context, @NonNull String[][] groups) {
        return isGrantedList(context, flatten(groups));
    }

    public static boolean isGrantedList(@NonNull Context context, @NonNull List<String> permissions) {
        return XXPermissions.isGranted(context, permissions.toArray(new String[0]));
    }

    public PermissionRequester permission(@NonNull String permission) {
        permissions.add(permission);
        return this;
    }

    public PermissionRequester permissionGroups(@NonNull String[][] groups) {
        permissions.addAll(flatten(groups));
        return this;
    }

    public PermissionRequester permissionList(@NonNull List<String> list) {
        permissions.addAll(list);
        return this;
    }

    public void request(@NonNull PermissionCallback callback) {
        XXPermissions.with(context).permission(permissions).request(callback);
    }

    private static List<String> flatten(String[][] groups) {
        List<String> all = new ArrayList<>();
        for (String[] group : groups) {
            all.addAll(Arrays.asList(group));
        }
        return all;
    }
}
