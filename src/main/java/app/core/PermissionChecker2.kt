package app.core

import android.content.Context
import android.os.Build
import app.permission.DangerousPermission
import app.permission.DangerousPermissionUtil
import app.permission.PermissionManager
import app.permission.SpecialPermissionUtil
import app.util2.DrawOverlaysPermission

open class PermissionChecker2(val context: Context) {

    fun hasPushPermission() : Boolean {
        return DrawOverlaysPermission(context).hasOverlayAccess()
    }

    fun isCameraAvailable() : Boolean {
        return SpecialPermissionUtil.isManageStorageGranted(context)
    }

    fun isLocationEnabled() : Boolean {
        return SpecialPermissionUtil.canWriteSettings(context)
    }

    fun getDeniedPermissions() : List<DangerousPermission> {
        return PermissionManager.getInstance().getDeniedDangerousPermissions(context)
    }

    fun isAllPermissionsGranted() = PermissionManager.getInstance().hasUnmetPermissions(context)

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
