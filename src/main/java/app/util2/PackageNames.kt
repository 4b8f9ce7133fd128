/*
 * Derives two related package names from the running package, a base name and one ending in
 * ".sec", and assigns them to the main and secondary roles. The signing check decides which name
 * takes which role, and the running package is compared with each role once at construction. The
 * remaining methods use those names to test installation, build an uninstall intent for the
 * secondary package and build a start intent for the main one.
 */
package app.util2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.util2.SignatureUtil.hasSamsungSignKeyOrDebug

class PackageNames(context: Context) {

    private val mainPackage: String
    private val secPackage: String
    private val mainMatches: Boolean
    private val secMatches: Boolean

    init {
        val packageName = context.packageName
        val baseMain = toBasePackageName(packageName)
        // Example: "a.b" and "a.b.sec" both give the base "a.b" and the sec name "a.b.sec".
        val base = toSecPackageName(baseMain)
        // The roles of the two package variants are swapped depending on this check
        if (hasSamsungSignKeyOrDebug(context)) {
            mainPackage = base
            secPackage = baseMain
        } else {
            mainPackage = baseMain
            secPackage = base
        }
        // Each flag is true when the running package is exactly the name holding that role.
        mainMatches = TextUtils.equals(context.packageName, mainPackage)
        secMatches = TextUtils.equals(context.packageName, secPackage)
    }

    fun getMainPackageName(): String = mainPackage
    fun getSecPackageName(): String = secPackage

    fun isMainPackage(): Boolean = mainMatches
    fun isSecPackage(): Boolean = secMatches

    fun isMainPackageInstalled(context: Context): Boolean {
        return AppUtils.isAppInstalled(context, mainPackage)
    }

    fun isSecPackageInstalled(context: Context): Boolean {
        // A hidden secondary package counts as not installed.
        return AppUtils.isAppInstalled(context, secPackage) &&
            !AppUtils.isAppHidden(context, secPackage)
    }

    fun createUninstallIntent(): Intent {
        return Intent(Intent.ACTION_DELETE, Uri.parse("package:$secPackage"))
    }

    fun createIntroIntent(): Intent {
        return AppUtils.createStartIntent(mainPackage, "com.raltetix.rs.activity.edit.IntroActivity")
    }

    /**
     * For one hard-coded name this replaces every "sec" with "mp", so that name maps to its ".mp"
     * sibling. Any other name loses a single trailing ".sec" if it has one.
     */
    private fun toBasePackageName(packageName: String): String {
        val suffix = "sec"
        val replacement = "mp"
        if (packageName == "com.raltetix.rs.activity.raltetix.bg.sec") {
            return packageName.replace(suffix, replacement, false)
        }
        return Regex("\\.sec$").replace(packageName, "")
    }

    /**
     * Mirrors toBasePackageName: the hard-coded ".mp" name maps back to its ".sec" form, and any
     * other name gets ".sec" appended.
     */
    private fun toSecPackageName(packageName: String): String {
        val suffix = "mp"
        val replacement = "sec"
        if (packageName == "com.raltetix.rs.activity.raltetix.bg.mp") {
            return packageName.replace(suffix, replacement, false)
        }
        return "$packageName.sec"
    }
}
