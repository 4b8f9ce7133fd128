/*
 * Checks whether a package is signed like the reference package that
 * SettingsPackages.INSTANCE.getExistOne picks, and whether that reference carries known signature
 * hash codes. A package passes only if the Int hash codes of its signatures overlap the
 * reference's and at least one reference Signature equals one of its own. The reference hash codes
 * are fetched once and cached. Lookups that throw are logged or swallowed and become null, which
 * makes every check false.
 */
package com.raltetix.control.util

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import app.log.Logger2

/**
 * @suppress
 */
object SignKeyUtil {
    private const val SIGN_KEY_HASHCODE_SAMSUNG_AA_SECOND = -1283921572
    private const val SIGN_KEY_HASHCODE_TEST = -1263674583
    private const val SIGN_KEY_HASHCODE_SONY = -1726779735
    private const val SIGN_KEY_HASHCODE_RALTETIX = 971023670

    /**
     * Stays null while the lookup fails, so each later call retries it.
     */
    private var systemHashCode : IntArray? = null

    fun getSystemHashCodes(context: Context) : IntArray? {
        if (systemHashCode == null) {
            systemHashCode =
                getSignKeyHashCode(context, SettingsPackages.INSTANCE.getExistOne(context))?.apply {
                    for (code in this) Logger2.verbose("system-hc : $code")
                }
        }

        return systemHashCode
    }

    /**
     * JvmOverloads gives Java callers a form that checks the app's own package.
     */
    @JvmOverloads
    fun hasSystemHashCode(context: Context, pkgName: String = context.packageName): Boolean {
        val systemHashCode = getSystemHashCodes(context)
        val checkHashCode = getSignKeyHashCode(context, pkgName)

        checkHashCode?.apply {
            for (code in this) Logger2.verbose("$pkgName-hc : $code")
        }

        return hasHashCode(systemHashCode, checkHashCode) &&
            hasSameSignature(getSignatures(context, SettingsPackages.INSTANCE.getExistOne(context)), getSignatures(context, pkgName))
    }

    fun isSamsungDevice(context: Context) = getSystemHashCodes(context).let {
        hasHashCode(it, SIGN_KEY_HASHCODE_SAMSUNG_AA_SECOND) || hasHashCode(it, SIGN_KEY_HASHCODE_TEST)
    }

    fun isSonyDevice(context: Context) = hasHashCode(getSystemHashCodes(context), SIGN_KEY_HASHCODE_SONY)

    /**
     * Overload for a PackageInfo already in hand; its signatures are used directly, with no second
     * lookup for the checked package.
     */
    fun hasSystemHashCode(context: Context, packageInfo: PackageInfo): Boolean {
        val systemHashCode = getSystemHashCodes(context)
        val checkHashCode = getSignKeyHashCode(packageInfo)

        checkHashCode.apply {
            for (code in this) Logger2.verbose("${packageInfo.packageName}-hc : $code")
        }

        return hasHashCode(systemHashCode, checkHashCode) &&
            hasSameSignature(getSignatures(context, SettingsPackages.INSTANCE.getExistOne(context)), packageInfo.signatures)
    }

    /**
     * Any exception, including the one thrown when pkg is null, is logged and becomes null.
     */
    private fun getSignKeyHashCode(context: Context, pkg: String?) : IntArray? {
        return try {
            context.packageManager.getPackageInfo(pkg!!, PackageManager.GET_SIGNATURES)!!.let { getSignKeyHashCode(it) }
        } catch(e: Exception) {
            Logger2.error("Failed to get Signature HashCode :: pkg = $pkg, msg = ${e.message}")
            null
        }

    }

    private fun getSignKeyHashCode(packageInfo: PackageInfo): IntArray {
        val signatures = packageInfo.signatures

        // Null signatures give an empty array, which matches nothing in hasHashCode.
        if(signatures == null) {
            return IntArray(0)
        }

        return IntArray(signatures.size) {
            signatures[it].hashCode()
        }
    }

    /**
     * Returns true on the first shared value; e.g. [5, 7] against [3, 7] returns true at 7. A null
     * or empty array returns false.
     */
    private fun hasHashCode(system: IntArray?, check: IntArray?): Boolean {
        if (system != null && check != null) {
            for (systemValue in system) {
                for (checkValue in check) {
                    if (systemValue == checkValue) {
                        return true
                    }
                }
            }
        }
        return false
    }

    private fun hasHashCode(system: IntArray?, check: Int): Boolean {
        return hasHashCode(system, intArrayOf(check))
    }

    private fun getSignatures(context: Context, pkg: String?): Array<Signature>? {
        return try {
            context.packageManager.getPackageInfo(pkg!!, PackageManager.GET_SIGNATURES)!!.signatures
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Signature equality compares the encoded signature bytes, so this confirms what the hash code
     * overlap only suggests.
     */
    private fun hasSameSignature(system: Array<Signature>?, check: Array<Signature>?): Boolean {
        return system != null && check != null && system.any { it in check }
    }
}
