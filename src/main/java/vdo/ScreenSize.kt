package vdo

import android.content.Context
import app.util2.DisplayUtils

/** The screen size and density the capture was last set up for. */
class ScreenSize {
    @JvmField var width = 0
    @JvmField var height = 0
    @JvmField var density = 0

    /** Reads the current screen into this object and returns it. */
    fun measure(context: Context): ScreenSize {
        val size = DisplayUtils.getRealSize(context)
        width = size.x
        height = size.y
        density = DisplayUtils.getDensityDpi(context)
        return this
    }

    /** True when the screen (e.g. after a rotation) no longer has the measured size. */
    fun isChanged(context: Context): Boolean {
        val size = DisplayUtils.getRealSize(context)
        return size.x != width || size.y != height
    }
}
