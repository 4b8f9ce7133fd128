package control

import app.context.AppContext
import com.raltetix.rs.activity.raltetix.R

// the samsungstock flavor uses its own Knox license key
internal val KNOX_LICENSE_KEY = if (AppContext.Holder.context.getString(R.string.FLAVOR).contains("samsungstock")) "YOUR_SAMSUNGSTOCK_KNOX_LICENSE_KEY" else "YOUR_KNOX_LICENSE_KEY"

/**
 * Picks the control back-end for the session. None of the back-ends (engine apps, Knox, the
 * accessibility assistant) is on this build, so the viewer gets no control.
 */
object ControlManager {
    private val controllable: com.raltetix.control.Controllable = control.notsupported.ControlNotSupported()

    fun getControllable(): com.raltetix.control.Controllable = controllable

    /** Device-admin side of the Knox back-end; Knox is not on this build, so there is none. */
    val knox: Knox? = null

    interface Knox {
        fun deactivateDeviceAdministrator()
    }

    /** True once a control back-end is ready to take the viewer's input. */
    fun isReady(): Boolean = controllable !is control.notsupported.ControlNotSupported
}
