/*
 * A no-op callback whose only effect is logging a "skip" warning.
 */
package com.raltetix.commons.capture.vd

import app.log.Logger2

object SkipLogger : () -> Unit {
    override fun invoke() {
        Logger2.warn("skip")
    }
}
