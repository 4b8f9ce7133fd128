package app.core

import android.content.Context
import android.os.Build
import app.permission.DangerousPermission
import app.permission.DangerousPermissionUtil
import app.permission.PermissionManager
import app.permission.SpecialPermissionUtil
import app.util2.DrawOverlaysPermission
import android.app.Activity
import java.lang.ref.WeakReference

open class PermissionChecker2(val context: Context) {

    /** The screen asking, needed to tell a permission the user blocked ("don't ask again"). */
    var activity: WeakReference<Activity>? = null

    /** The dangerous permissions of this build that are not granted yet. */
    fun requiredPermissions(): List<DangerousPermission> = getDeniedPermissions()

    /** True when the user blocked one of them; false while no activity is known. */
    fun arePermissionsBlocked(permissions: List<DangerousPermission>): Boolean =
        activity?.get()?.let { DangerousPermissionUtil.isAnyBlocked(it, permissions) } ?: false

    fun hasOverlayPermission() : Boolean {
        return DrawOverlaysPermission(context).hasOverlayAccess()
    }

    fun isManageStorageGranted() : Boolean {
        return SpecialPermissionUtil.isManageStorageGranted(context)
    }

    fun canWriteSettings() : Boolean {
        return SpecialPermissionUtil.canWriteSettings(context)
    }

    fun getDeniedPermissions() : List<DangerousPermission> {
        return PermissionManager.getInstance().getDeniedDangerousPermissions(context)
    }

    fun hasUnmetPermissions() = PermissionManager.getInstance().hasUnmetPermissions(context)

    fun isPermissionGranted(permission: DangerousPermission) : Boolean {
        // Before API 23 (M), dangerous permissions are granted at install time, so every one
        // counts as granted here. From M on, the runtime grant is checked.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            true
        } else {
            DangerousPermissionUtil.isGranted(context, permission)
        }
    }
}
