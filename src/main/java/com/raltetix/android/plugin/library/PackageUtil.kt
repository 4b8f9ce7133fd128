/*
 * Queries the package manager about installed apps: the assistant plugin's version, the
 * permissions a package requests, Play services and Play Store presence, and whether a package is
 * installed. Lookups through queryPackageInfo choose the flags overload by API level and turn any
 * failure into null, so callers fall back to 0 or an empty list.
 */
package com.raltetix.android.plugin.library

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import com.google.android.gms.common.GoogleApiAvailability

object PackageUtil {

	fun fetchAssistantVersion(context: Context): Int {
		val assistantPkg = "com.raltetix.android.plugin.assistant"
		// From API 28, longVersionCode is read and truncated to Int, and older versions read
		// versionCode. A missing package gives 0.
		if (Build.VERSION.SDK_INT >= 28) {
			return queryPackageInfo(
				context,
				assistantPkg,
				PackageManager.MATCH_ALL
			)?.longVersionCode?.toInt() ?: 0
		} else {
			@Suppress("DEPRECATION")
			return queryPackageInfo(
				context,
				assistantPkg,
				PackageManager.MATCH_ALL
			)?.versionCode ?: 0
		}
	}

    private fun queryPackageInfo(
        context: Context,
        packageName: String,
        flags: Int
    ): PackageInfo? {
        val packageManager = context.packageManager
        return runCatching {
            // The PackageInfoFlags overload exists from API 33, and the int overload is used below
            // it.
            if (Build.VERSION.SDK_INT < 33) {
                packageManager.getPackageInfo(packageName, flags)
            } else {
                packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
            }
        }.getOrNull()
    }

    fun getDeclaredPermissionList(context: Context, packageName: String): List<String> =
        queryPackageInfo(
            context,
            packageName,
            PackageManager.GET_PERMISSIONS
        )
            ?.requestedPermissions
            ?.toList() ?: emptyList()

    /**
     * True only when Play services report success (0) and the Play Store has a launch intent.
     */
    fun hasPlayStore(context: Context): Boolean =
        GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(context) == 0 &&
                context.packageManager.getLaunchIntentForPackage("com.android.vending") != null

	/**
	 * Scans all installed packages visible to the app for an exact name match. Unlike
	 * queryPackageInfo, it catches no failures.
	 */
	fun isAppInstalled(context: Context, packageName: String): Boolean =
        run {
            val packageList: List<PackageInfo> = if (Build.VERSION.SDK_INT < 33) {
                context.packageManager.getInstalledPackages(PackageManager.MATCH_ALL)
            } else {
                context.packageManager.getInstalledPackages(PackageManager.PackageInfoFlags.of(PackageManager.MATCH_ALL.toLong()))
            }
            packageList
        }
            .any { pi -> pi.packageName == packageName }
}
