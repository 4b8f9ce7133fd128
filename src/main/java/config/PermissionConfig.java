package config;

import app.permission.DangerousPermission;

/** Runtime permissions the app asks for at start, in the order they are requested. */
public final class PermissionConfig {
    public static final DangerousPermission[] DEFAULT = {
            DangerousPermission.WRITE_EXTERNAL_STORAGE,
            DangerousPermission.READ_PHONE_STATE,
            DangerousPermission.POST_NOTIFICATIONS,
    };

    private PermissionConfig() {
    }
}
