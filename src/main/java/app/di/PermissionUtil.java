package app.di;

import android.content.Context;

/**
 * Names the app's own permissions, which the manifest declares under the package name.
 */
public final class PermissionUtil {
    private PermissionUtil() {
    }

    public static String getPermission(Context context, String name) {
        return context.getPackageName() + "." + name;
    }
}
