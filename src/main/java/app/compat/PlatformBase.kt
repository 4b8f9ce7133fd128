package app.compat

/**
 * Throwable suppression where the platform has none (before API 19): nothing is recorded.
 */
open class PlatformBase {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
    }

    open fun getSuppressed2(exception: Throwable): List<Throwable> = emptyList()
}
