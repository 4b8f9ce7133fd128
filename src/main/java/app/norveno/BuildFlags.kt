package app.norveno

import app.permission.DangerousPermission

/**
 * Build-time switches: debug build, the runtime permissions this build asks for, and the one of
 * them that stands for storage access.
 */
object BuildFlags {
    @JvmField
    val debug = false

    @JvmField
    val storagePermission = DangerousPermission.WRITE_EXTERNAL_STORAGE

    @JvmField
    val enabledPermissions = arrayOf(DangerousPermission.READ_PHONE_STATE, storagePermission)
}
