package app.core

import android.os.Bundle

/** Whether the launch asks for an update check: on unless its extras carry "Update" = false. */
object UpdatePolicy {
    fun shouldUpdate(bundle: Bundle?): Boolean = bundle?.getBoolean("Update", true) ?: true
}
