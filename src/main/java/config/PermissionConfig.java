package config;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import app.permission.DangerousPermission;

/**
 * Runtime permissions the app asks for at start, in the order they are requested: those that
 * PermissionRequestViewModel asks for on this Android version (storage below Android 11,
 * notifications from Android 13).
 */
public final class PermissionConfig {
    public static final DangerousPermission[] DEFAULT = forSdk(Build.VERSION.SDK_INT);

    private static DangerousPermission[] forSdk(int sdk) {
        List<DangerousPermission> list = new ArrayList<>();
        if (sdk < Build.VERSION_CODES.R) list.add(DangerousPermission.WRITE_EXTERNAL_STORAGE);
        list.add(DangerousPermission.READ_PHONE_STATE);
        if (sdk >= Build.VERSION_CODES.TIRAMISU) list.add(DangerousPermission.POST_NOTIFICATIONS);
        return list.toArray(new DangerousPermission[0]);
    }

    private PermissionConfig() {
    }
}
