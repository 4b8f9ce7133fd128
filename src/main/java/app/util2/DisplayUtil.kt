package app.util2

import android.content.Context
import android.graphics.Point

object DisplayUtil {
    /**
     * Size in pixels from the resources' display metrics, width then height.
     */
    fun getDisplaySize(context: Context): Point {
        val displayMetrics = context.resources.displayMetrics
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        return Point(width, height)
    }
}
