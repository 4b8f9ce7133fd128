package app.viewer

import android.content.Context
import app.overlay2.ViewerDrawingManager
import app.ui.MappedPathOverlay

/** Makes the overlay that shows the viewer's drawing on this screen. */
object ViewerFactory {
    @JvmStatic
    fun create(context: Context): MappedPathOverlay = ViewerDrawingManager(context)
}
