package com.raltetix.android.plugin.library

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

/** Whether the assistant (accessibility) plugin can be used, is installed and is switched on. */
object RsAccessibilityManager {

    /** The plugin installs through PackageInstaller sessions, which need Lollipop. */
    @JvmStatic
    fun isSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

    @JvmStatic
    fun isPluginInstalled(context: Context): Boolean =
        PackageUtil.isAppInstalled(context, AccessibilityBinder.PLUGIN_PACKAGE_NAME)

    /** True when the plugin's accessibility service is among the enabled ones. */
    @JvmStatic
    fun isPluginEnabled(context: Context): Boolean {
        val enabled = Settings.Secure.getString(context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES) ?: return false
        val service = AccessibilityBinder.PLUGIN_PACKAGE_NAME + "/" + AccessibilityBinder.ACCESSIBILITY_SERVICE_NAME
        return enabled.split(':').any { it.equals(service, ignoreCase = true) }
    }

    /** The Play Store page of the plugin. */
    @JvmStatic
    fun getPluginInstallIntent(): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AccessibilityBinder.PLUGIN_PACKAGE_NAME))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
