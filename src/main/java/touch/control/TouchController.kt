package touch.control

import android.content.Context
import android.view.ViewConfiguration

/** Scroll steps of remote touch input, taken from this device's view configuration at start. */
object TouchController {
    /** Distance in pixels a remote drag must move before it scrolls. */
    @JvmStatic
    var touchSlop = 0
        private set

    @JvmStatic
    fun initTouchScroll(context: Context) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }
}
