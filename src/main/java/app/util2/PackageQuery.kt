/*
 * Checks whether a package is installed by scanning the list PackageManager returns for an exact
 * name match.
 */
package app.util2

import android.content.Context

fun Context.isPackageInstalled(packageName: String): Boolean {
    // From Android 11 this list holds only packages visible to this app, so an installed package
    // that isn't visible reads as absent.
    val installedPackages = packageManager.getInstalledPackages(131072)
    if (installedPackages.isEmpty()) {
        return false
    }
    for (packageInfo in installedPackages) {
        if (packageInfo.packageName == packageName) {
            return true
        }
    }
    return false
}
