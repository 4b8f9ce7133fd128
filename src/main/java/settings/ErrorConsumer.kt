package settings

import app.log.Logger2

/** Logs an error that ends a screen's stream (the close screen's countdown). */
class ErrorConsumer {
    operator fun invoke(e: Throwable) {
        Logger2.error("Stream failed :: $e")
    }
}
