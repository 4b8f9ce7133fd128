package app.core

import android.os.Bundle

object UpdatePolicy {
    /** A launch that carries an access code goes straight to connecting, without an update. */
    fun shouldUpdate(bundle: Bundle?): Boolean = bundle?.getString("accessCode").isNullOrEmpty()
}
