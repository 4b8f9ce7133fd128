package guard

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

class PackageGuard {

    companion object Helper {
        private const val SEC_SIGNATURE_HASH = -1283921572
        private const val PLATFORM_SIGNATURE_HASH = 971023670
        private const val SETTINGS_SIGNATURE_HASH = -1263674583

        fun hasCommonValue(signatures: List<Int>, signatureHashes: List<Int>): Boolean {
            for (signature in signatures) {
                if (signatureHashes.any { signature == it })
                    return true
            }

            return false
        }

        fun getSettingsSignatures(context: Context): List<Int> =
            getSignatureHashes(context, SettingsPackage.findSettingsPackage(context))


        fun getVersionCode(context: Context, packageName: String): Int {
            try {
                @Suppress("DEPRECATION")
                return context.packageManager.getPackageInfo(packageName, 0).versionCode
            } catch (e: Exception) {
            }

            return 0
        }

        fun isVersionBelow(context: Context, packageName: String, version: Int): Boolean {
            return getVersionCode(context, packageName) < version
        }

        fun getSignatureHashes(context: Context, packageName: String): List<Int> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return context.packageManager.getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNING_CERTIFICATES
                ).signingInfo!!.apkContentsSigners.map { it.hashCode() }
            } else {
                @Suppress("DEPRECATION")
                return context.packageManager.getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNATURES
                ).signatures!!.map { it.hashCode() }
            }
        }

        fun isPreLollipop(): Boolean {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
        }

        fun hasSettingsSignature(context: Context): Boolean =
            hasCommonValue(
                getSettingsSignatures(context),
                listOf(SETTINGS_SIGNATURE_HASH)
            )

        fun hasOwnSecSignature(context: Context): Boolean =
            hasCommonValue(
                getSignatureHashes(context, context.packageName),
                listOf(SEC_SIGNATURE_HASH)
            )

        fun hasPlatformSignature(context: Context): Boolean =
            hasCommonValue(
                getSignatureHashes(context, context.packageName),
                listOf(PLATFORM_SIGNATURE_HASH)
            )

        fun hasEmbedSignature(context: Context): Boolean =
            hasCommonValue(
                getSignatureHashes(context, context.packageName),
                listOf(SETTINGS_SIGNATURE_HASH)
            )

        fun hasSameSignatureAsSettings(context: Context): Boolean =
            hasCommonValue(
                getSignatureHashes(context, context.packageName),
                getSignatureHashes(context, SettingsPackage.findSettingsPackage(context))
            )

        fun isSecSigned(context: Context): Boolean =
            hasCommonValue(
                getSettingsSignatures(context),
                listOf(SEC_SIGNATURE_HASH)
            )

        fun isSecPreLollipop(context: Context): Boolean =
            isSecSigned(context) && isPreLollipop()

        fun isSecLegacy(context: Context): Boolean =
            isSecSigned(context) && !isPreLollipop()

        fun isSignedPreLollipop(context: Context): Boolean =
            hasSettingsSignature(context) && isPreLollipop()

        fun isSignedModern(context: Context): Boolean =
            hasSettingsSignature(context) && !isPreLollipop()

        fun isPlatformSigned(context: Context): Boolean =
            hasPlatformSignature(context)

        fun isSecSuffixed(context: Context): Boolean =
            hasOwnSecSignature(context) && context.packageName.endsWith(".sec")

        fun isEmbedSecSuffix(context: Context): Boolean =
            hasEmbedSignature(context) && context.packageName.endsWith(".sec")

        fun isEmbedSuffixed(context: Context): Boolean =
            hasEmbedSignature(context) && context.packageName.endsWith(".embed")

        /**
         * True if this package shares a signature with the device's Settings and its name ends
         * with ".embed".
         */
        fun isEmbedSuffixedAlt(context: Context): Boolean =
            hasSameSignatureAsSettings(context) && context.packageName.endsWith(".embed")

        /**
         * Restricted are ".sec" suffixed builds on Lollipop and later, either signed with the SEC
         * key on a device whose Settings carry that key, or signed with the key of the Settings.
         */
        fun isNotRestricted(context: Context): Boolean =
            if (isSecLegacy(context)) {
                !isSecSuffixed(context)
            } else if (isSignedModern(context)) {
                !isEmbedSecSuffix(context)
            } else {
                true
            }


        /**
         * Decides from the key that signs the device's Settings, the Android version, this
         * package's own signature and its name suffix whether the package is allowed.
         */
        fun isAllowedPackage(context: Context): Boolean =
            if (isSecPreLollipop(context)) {
                isSecSuffixed(context)
            } else if (isSecLegacy(context)) {
                hasPlatformSignature(context)
            } else if (isUnsigned(context)) {
                hasPlatformSignature(context) || isEmbedSuffixedAlt(context)
            } else if (isSignedPreLollipop(context)) {
                hasPlatformSignature(context) || isEmbedSecSuffix(context) || isEmbedSuffixed(context)
            } else if (isSignedModern(context)) {
                hasPlatformSignature(context) || isEmbedSuffixed(context)
            } else {
                false
            }

        fun isUnsigned(context: Context): Boolean {
            return !isSecSigned(context) && !hasSettingsSignature(context)
        }


    }
}
