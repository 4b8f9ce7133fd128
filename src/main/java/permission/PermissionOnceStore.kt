/*
 * Keeps one boolean flag in its own private SharedPreferences file; hasSeenPermission reads it on
 * every access, defaulting to false, and setPermissionSeen is the only public way to write it.
 */
package permission

import android.content.Context
import android.content.SharedPreferences

/**
 * 权限申请仅一次的的数据存储
 */
class PermissionOnceStore(
    private val context: Context
) {
    private val seenKey = "has_seen_permission"

    private val prefs: SharedPreferences =
        context.getSharedPreferences("permission_once_view", Context.MODE_PRIVATE)

    var hasSeenPermission: Boolean
        get() = prefs.getBoolean(seenKey, false)
        private set(value) {
            // apply writes to disk asynchronously, but the next get already sees the new value in
            // memory.
            prefs.edit().putBoolean(seenKey, value).apply()
        }

    fun setPermissionSeen(seen: Boolean) {
        hasSeenPermission = seen
    }
}
