/*
 * Immutable outcome of a package check. The factory methods build a verified or a failed instance,
 * and throwIfFailed turns a failure into a SecurityException carrying the detail and cause.
 */
package garbedor;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@Keep
public class VerificationResult {

    @Nullable
    public final Throwable cause;
    public final String packageName;

    @Nullable
    public final String detail;
    public final boolean verified;

    public VerificationResult(String packageName, int code, boolean verified, @Nullable String detail, @Nullable Throwable cause) {
        this.packageName = packageName;
        this.verified = verified;
        this.detail = detail;
        this.cause = cause;
    }

    @NonNull
    public static VerificationResult failure(@NonNull String packageName, @NonNull String detail, @Nullable Throwable cause) {
        // This factory always passes code 1 and leaves verified false.
        return new VerificationResult(packageName, 1, false, detail, cause);
    }

    @NonNull
    public static VerificationResult success(@NonNull String packageName, int code) {
        return new VerificationResult(packageName, code, true, null, null);
    }

    public final void throwIfFailed() {
        if (this.verified) {
            return;
        }
        // Example: detail "bad cert" gives "PackageVerificationRslt: bad cert", and a null detail
        // becomes "null" through String.valueOf.
        String message = "PackageVerificationRslt: ".concat(String.valueOf(this.detail));
        Throwable cause = this.cause;
        // The cause is attached only when one is present.
        if (cause == null) {
            throw new SecurityException(message);
        }
        throw new SecurityException(message, cause);
    }

    public final boolean isVerified() {
        return this.verified;
    }
}
