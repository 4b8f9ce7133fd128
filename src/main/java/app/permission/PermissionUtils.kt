/*
 * Reports whether the app's own manifest declares a permission. It reads the requested list from
 * PackageManager and does not check whether the permission was granted.
 */
package app.permission

import android.content.Context
import android.content.pm.PackageManager

class PermissionUtils {
    companion object {
        fun hasPermission(context: Context, permissionName: String): Boolean {
            val permissionInfo = context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_PERMISSIONS
            )
            // 获取应用程序所有申请(声明)的权限
            val requestedPermissions = permissionInfo.requestedPermissions
            // requestedPermissions is null when the manifest declares none, which gives false.
            if (requestedPermissions != null && requestedPermissions.contains(permissionName)) {
                return true
            }
            return false
        }
    }
}
