@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.closeable

import kotlin.internal.InlineOnly

@InlineOnly
@SinceKotlin("2.0")
inline fun AutoCloseable(crossinline closeAction: () -> Unit): AutoCloseable {
    return object : AutoCloseable {
        /**
         * Each call runs closeAction again, because nothing guards against repeated close.
         */
        override fun close() {
            closeAction()
        }
    }
}

@SinceKotlin("2.0")
fun noop() {
    // no action
}

// A failure while closing is attached to the original exception instead of replacing it.
@SinceKotlin("1.2")
@PublishedApi
internal fun closeFinally(closeable: AutoCloseable?, cause: Throwable?) {
    // With no cause, a close failure propagates. Otherwise it is added to the cause as suppressed.
    when {
        closeable == null -> {}
        cause == null -> closeable.close()
        else ->
            try {
                closeable.close()
            } catch (closeException: Throwable) {
                cause.addSuppressed(closeException)
            }
    }
}

// Runs the block and closes the resource afterwards, also when the block throws.
@InlineOnly
@SinceKotlin("1.2")
inline fun <T : AutoCloseable?, R> useAndClose(closeable: T, block: (T) -> R): R {
    var failure: Throwable? = null
    try {
        return block(closeable)
    } catch (e: Throwable) {
        // The block's failure is kept so that a close failure cannot replace it.
        failure = e
        throw e
    } finally {
        closeFinally(closeable, failure)
    }
}
