/*
 * Checks a package's signature through SignatureChecker and wraps the outcome in a
 * VerificationResult. Each instance keeps its last successful verdict in a volatile single-entry
 * cache keyed by package name and build type. checkPackageWithRetry calls checkPackage and, when
 * the first result fails, calls it once more and returns that second result. A static
 * VerifierCache is created lazily under a class lock.
 */
package garbedor;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.zzae;
import com.google.errorprone.annotations.RestrictedInheritance;
import annotation.KeepName;
import metadata.NonNull;
import metadata.Nullable;
import internal.KeepPublic;
import internal.Preconditions;
import markers.Keep;

@RestrictedInheritance(allowedOnPath = ".*javatests.*/com/google/android/gms/common/.*", explanation = "Sub classing of GMS Core's APIs are restricted to testing fakes.", link = "go/gmscore-restrictedinheritance")
@KeepName
@Keep
@KeepPublic
public class PackageSignatureVerifier {

    @Nullable
    public static VerifierCache verifierCache;

    public volatile CachedVerdict cachedVerdict;

    @NonNull
    @KeepName
    @KeepPublic
    public VerificationResult checkPackage(@NonNull Context context, @NonNull String packageName) {
        boolean isUserBuild = PackageInfo2.isUserBuild(context);
        getVerifierCache();
        // When SignatureChecker is not available, zzae is thrown before any cache lookup.
        if (!SignatureChecker.isAvailable()) {
            throw new zzae();
        }
        // Example: "com.example.app" gives "com.example.app-1" on a user build and
        // "com.example.app-0" otherwise, so the two build types never share a cached verdict.
        String key = String.valueOf(packageName).concat(true != isUserBuild ? "-0" : "-1");
        if (this.cachedVerdict != null && this.cachedVerdict.key.equals(key)) {
            return this.cachedVerdict.result;
        }
        getVerifierCache();
        ResultBase signatureResult = SignatureChecker.checkSignature(packageName, isUserBuild, false, false, false);
        if (signatureResult.success) {
            // Only successful verdicts are cached
            this.cachedVerdict = new CachedVerdict(key, VerificationResult.success(packageName, signatureResult.value));
            return this.cachedVerdict.result;
        }
        // A failed check must carry a message, because failure takes a non-null detail.
        Preconditions.checkNotNull(signatureResult.message);
        return VerificationResult.failure(packageName, signatureResult.message, signatureResult.cause);
    }

    @NonNull
    @KeepName
    @KeepPublic
    public VerificationResult checkPackageWithRetry(@NonNull Context context, @NonNull String packageName) {
        try {
            VerificationResult result = checkPackage(context, packageName);
            // An unverified result makes throwIfFailed throw SecurityException, which is caught
            // below.
            result.throwIfFailed();
            return result;
        } catch (SecurityException e) {
            // A second attempt decides; a success now means the first result was flaky
            VerificationResult retryResult = checkPackage(context, packageName);
            if (retryResult.verified) {
                Log.e("PkgSignatureVerifier", "Got flaky result during package signature verification", e);
            }
            // The retry result is returned even when it is unverified, so callers must check
            // verified themselves.
            return retryResult;
        }
    }

    public static VerifierCache getVerifierCache() {
        VerifierCache cache;
        synchronized (VerifierCache.class) {
            // Synchronizing on VerifierCache.class makes concurrent first calls create only one
            // instance.
            if (verifierCache == null) {
                verifierCache = new VerifierCache();
            }
            cache = verifierCache;
        }
        return cache;
    }
}
