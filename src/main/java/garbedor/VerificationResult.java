package garbedor;

import markers.Keep;
import metadata.NonNull;
import nullness.RecentlyNullable;

@Keep
public class VerificationResult {

    @RecentlyNullable
    public final Throwable cause;
    public final String packageName;

    @RecentlyNullable
    public final String detail;
    public final boolean verified;

    public VerificationResult(String packageName, int code, boolean verified, @RecentlyNullable String detail, @RecentlyNullable Throwable cause) {
        this.packageName = packageName;
        this.verified = verified;
        this.detail = detail;
        this.cause = cause;
    }

    @NonNull
    public static VerificationResult failure(@NonNull String packageName, @NonNull String detail, @RecentlyNullable Throwable cause) {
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
        String message = "PackageVerificationRslt: ".concat(String.valueOf(this.detail));
        Throwable cause = this.cause;
        if (cause == null) {
            throw new SecurityException(message);
        }
        throw new SecurityException(message, cause);
    }

    public final boolean isVerified() {
        return this.verified;
    }
}
