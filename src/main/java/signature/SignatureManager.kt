/*
 * Computes SHA-256 fingerprints of a package's signing certificates. getSignatures reads the
 * signer list, getCertificateHash parses each signature as X.509 and hashes its encoding, and
 * signatureHashes combines them, turning any failure into a SecurityException.
 */
package signature

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import java.io.ByteArrayInputStream
import java.security.MessageDigest
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

/**
 * 패키지의 APK 서명 인증서 SHA-256 해시(대문자 Hex)를 구하는 매니저입니다.
 */
object SignatureManager {

    fun ByteArray.MD(): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(this)
        // Each byte is masked to 0..255 before formatting, so -1 becomes "FF" rather than a
        // sign-extended value; 32 digest bytes give 64 hex characters.
        return digest.joinToString("") { "%02x".format(it.toInt() and 0xFF).uppercase() }
    }

    fun signatureHashes(context: Context, packageName: String): List<String> =
        try {
            (getSignatures(context, packageName)
                ?: throw SecurityException("No signatures found.")).map { sig ->
                getCertificateHash(sig)
            }
        } catch (e: Exception) {
            // Any failure, including a missing package or the null-signature case above, is
            // rethrown with one generic message, and the original exception reaches only the stack
            // trace.
            e.printStackTrace()
            throw SecurityException("Signature is invalid.")
        }

    fun getSignatures(ctx: Context, pkg: String): Array<Signature>? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val info = ctx.packageManager.getPackageInfo(
                pkg,
                PackageManager.GET_SIGNING_CERTIFICATES,
            )
            val signInfo = info.signingInfo
            if (signInfo != null) signInfo.apkContentsSigners else null
        } else {
            @Suppress("DEPRECATION")
            val info = ctx.packageManager.getPackageInfo(pkg, PackageManager.GET_SIGNATURES)
            @Suppress("DEPRECATION")
            info.signatures
        }

    fun getCertificateHash(sig: Signature): String =
        ByteArrayInputStream(sig.toByteArray()).use { inputStream ->
            val certFactory = CertificateFactory.getInstance("X.509")
            val cert = certFactory.generateCertificate(inputStream) as X509Certificate
            cert.encoded.MD()
        }
}
