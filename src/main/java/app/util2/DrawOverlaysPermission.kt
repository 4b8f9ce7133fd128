/*
 * Finds and opens the system screen where the user lets this app draw over other apps, and reports
 * whether that permission is held. overlaySettingsIntent is the core: it picks a PackageManager
 * resolve call suited to the SDK level and tries the intent for this package first and the generic
 * one second. It throws when neither resolves or the SDK is below M. canOpenOverlaySettings and
 * openOverlaySettings both build on that getter, and canDrawOverlays switches between a
 * declared-permission check and the runtime setting by SDK level.
 */
package app.util2

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.annotation.RequiresApi

class DrawOverlaysPermission(applicationContext: Context) {

    private val context: Context

    private val packageManager: PackageManager
        get() = context.packageManager

    init {
        context = applicationContext
    }

    /**
     * Uses the flags-object overload of getPackageInfo from TIRAMISU on and the int-flag one
     * before it. GET_PERMISSIONS is what fills requestedPermissions for
     * hasOverlayPermissionDeclared.
     */
    val ownPackageInfo: PackageInfo
        get() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                val packageName = context.packageName
                val packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)
                return packageInfo!!
            }
            val packageInfo =
                    packageManager.getPackageInfo(
                            context.packageName,
                            PackageManager.PackageInfoFlags.of(PackageManager.GET_PERMISSIONS.toLong()))
            return packageInfo!!
        }

    /**
     * Chooses a resolver by SDK level on each read, so overlaySettingsIntent can resolve intents
     * without repeating the version check. Both forms pass no flags.
     */
    private val resolverFunction: (Intent) -> ResolveInfo?
        get() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                return { intent -> resolveActivityLegacy(intent) }
            }
            return { intent -> resolveActivityModern(intent) }
        }

    private fun resolveActivityLegacy(intent: Intent): ResolveInfo? {
        return packageManager.resolveActivity(intent, 0)
    }

    private fun resolveActivityModern(intent: Intent): ResolveInfo? {
        return packageManager.resolveActivity(intent, PackageManager.ResolveInfoFlags.of(0L))
    }

    val overlaySettingsIntent: Intent
        get() {
            var intent: Intent
            val currentSdk = Build.VERSION.SDK_INT
            if (currentSdk < Build.VERSION_CODES.M) {
                throw RuntimeException("Not found DrawOverlays settings Intent for OS $currentSdk")
            }
            val resolver = resolverFunction
            // Prefer the package-specific settings screen, fall back to the generic one
            intent = createManageOverlayPackageIntent()
            // A non-null result means some activity handles the intent. A new copy of the intent
            // is returned rather than the one just resolved.
            if (resolver.invoke(intent) != null) {
                return createManageOverlayPackageIntent()
            }
            if (resolver.invoke(createManageOverlayIntent()) != null) {
                intent = createManageOverlayIntent()
                return intent
            }
            // Reached when no installed activity handles either form of the action.
            throw RuntimeException("Not found DrawOverlays settings Intent for OS $currentSdk")
        }

    /**
     * True exactly when overlaySettingsIntent returns without throwing; the intent itself is
     * discarded.
     */
    fun canOpenOverlaySettings(): Boolean {
        return try {
            val intent = overlaySettingsIntent
            true
        } catch (e: Exception) {
            false
        }
    }

    fun hasOverlayAccess(): Boolean {
        return canDrawOverlays() || AppUtils.hasAlternateOverlayAccess(context)
    }

    fun openOverlaySettings() {
        val currentSdk = Build.VERSION.SDK_INT
        if (currentSdk < Build.VERSION_CODES.M || !canOpenOverlaySettings()) {
            throw RuntimeException("Not found DrawOverlays Settings Activity on OS $currentSdk")
        }
        val intent = overlaySettingsIntent
        // NEW_TASK lets startActivity work when the context given to the constructor is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    @RequiresApi(23)
    fun createManageOverlayIntent(): Intent {
        return Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION")
    }

    @RequiresApi(23)
    fun createManageOverlayPackageIntent(): Intent {
        val uri = Uri.parse("package:${context.packageName}")
        return Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", uri)
    }

    /**
     * R is API 30, so this is true on Android 11 and later.
     */
    fun isAndroid11OrLater(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    }

    fun hasOverlayPermissionDeclared(): Boolean {
        // A null requestedPermissions array, meaning the app declares no permissions, yields
        // false.
        val ownPermissions = ownPackageInfo.requestedPermissions ?: return false
        val target = "android.permission.SYSTEM_ALERT_WINDOW"
        for (perm in ownPermissions) {
            if (perm == target) {
                return true
            }
        }
        return false
    }

    fun canDrawOverlays(): Boolean {
        // Below M this permission is granted at install, so declaring it is enough. From M on, the
        // user's runtime setting decides.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            hasOverlayPermissionDeclared()
        } else {
            Settings.canDrawOverlays(context)
        }
    }
}
