/*
 * Chooses between the platform's suppressed-exception API and the PlatformBase fallback, based on
 * an SDK level read once by reflection. Off Android, SdkVersion stays null and the platform API is
 * used.
 */
package app.reflect

import app.compat.PlatformBase

/**
 * 压制策略.
 */
open class SuppressionStrategy : PlatformBase() {
    /**
     * An unknown level counts as new enough, so plain JVMs take the Throwable methods.
     */
    private fun isSdkAtLeast(level: Int): Boolean {
        return SdkVersion.sdkInt?.let {
            it >= level
        } ?: true
    }

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        // Throwable.addSuppressed exists from API 19; older devices defer to PlatformBase.
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    override fun getSuppressed2(exception: Throwable): List<Throwable> {
        if (isSdkAtLeast(19)) {
            // asList gives a fixed-size list view over the returned array.
            return exception.suppressed.asList()
        }
        return super.getSuppressed2(exception)
    }

    object SdkVersion {
        // Android SDK level read by reflection; null off Android or when not positive
        @JvmField
        val sdkInt: Int? = try {
            // The dollar sign names the nested Build.VERSION class in its binary form.
            val clazz = Class.forName("android.os.Build\$VERSION")
            (clazz.getField("SDK_INT").get(null) as? Int)?.takeIf { it > 0 }
        } catch (e: Throwable) {
            null
        }
    }
}
