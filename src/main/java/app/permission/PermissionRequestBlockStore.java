/*
 * Keeps one blocked flag per permission group in a private SharedPreferences file, shared through
 * a single lazily built instance. savePermissionStates writes the flags after a request or before
 * settings are opened. isBlocked reads the flag for a permission's group and treats a group that
 * was never written as not blocked.
 */
package app.permission;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.List;

@TargetApi(value = Build.VERSION_CODES.M)
public class PermissionRequestBlockStore {

    public static final boolean FLAG_ENABLED = true;
    public static final boolean FLAG_DISABLED = false;

    public static class Holder {
        public static final PermissionRequestBlockStore instance = new PermissionRequestBlockStore();
        public static PermissionRequestBlockStore getInstance() {
            return instance;
        }
    }

    public static PermissionRequestBlockStore getInstance() {
        return Holder.getInstance();
    }

    public static final String PREFS_NAME = "permission_request_block_info";

    public SharedPreferences prefs = null;

    private PermissionRequestBlockStore() {
    }

    /**
     * Caches the preferences from the first context passed in; mode 0 is MODE_PRIVATE.
     */
    public final SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME, 0);
        }
        return prefs;
    }

    public void clear(Context context) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.clear();
        edit.apply();
    }

    public void savePermissionStates(Context context, List<String> validates, List<String> blockedPermissions) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        // 권한 그룹별로 차단 여부를 기록한다. 차단되지 않은 권한은 false, 차단된 권한은 true.
        for (String permission : validates) {
            edit.putBoolean(DangerousPermission.groupOf(permission), FLAG_DISABLED);
        }
        // Blocked flags are put after the unblocked ones on the same editor, so a group in both
        // lists ends true. For example, READ_CONTACTS granted with GET_ACCOUNTS blocked leaves
        // CONTACTS blocked.
        for (String permission : blockedPermissions) {
            edit.putBoolean(DangerousPermission.groupOf(permission), FLAG_ENABLED);
        }
        edit.apply();
    }

    public boolean isBlocked(Context context, DangerousPermission permission) {
        return getPrefs(context).getBoolean(permission.getGroupName(), FLAG_DISABLED);
    }

}
