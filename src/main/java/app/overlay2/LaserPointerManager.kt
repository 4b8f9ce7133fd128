/*
 * Drives the laser pointer overlay window. Show, hide and move go to the LaserPointerOverlay as
 * DrawData messages, and the pointer image is swapped by setting it straight on the overlay's
 * image view. Without overlay permission at creation no overlay exists and every call does
 * nothing, while isLoaded still reads the shared state holder.
 */
package app.overlay2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import app.geometry.PointData
import app.overlay.LaserPointerOverlay
import app.ui.ImageHolder
import drawing.DrawData
import drawing.StateHolder
import pointer.LaserPointerData
import pointer.LaserPointerMessage
import com.raltetix.rs.activity.raltetix.R

class LaserPointerManager(context: Context) : ImageHolder {
    private var pointerView: LaserPointerOverlay? = null
    private val showState = StateHolder()

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            !Settings.canDrawOverlays(context)
        ) {
            Log.e("LaserPointerManager", "OVERLAY permission denied")
        } else {
            pointerView = LaserPointerOverlay(context,showState)
        }
    }

    override fun load() {
        // Ids 1 and 0 carry a placeholder point at 0,0 with a click flag of 0; only setPosition
        // sends a real point.
        pointerView?.handleDrawingData(DrawData(1, LaserPointerMessage(LaserPointerData(0, PointData(0f, 0f)))))
    }

    override fun cancel() {
        pointerView?.handleDrawingData(DrawData(0, LaserPointerMessage(LaserPointerData(0, PointData(0f, 0f)))))
    }

    override fun release() {
        if (pointerView != null) {
            // Hides the image and marks drawing inactive before its window is removed; nulling the
            // overlay makes a second release do nothing.
            val overlay = pointerView!!
            overlay.statusData.drawingActive = false
            overlay.pointerImage.visibility = View.GONE
            overlay.windowManager.removeView(overlay.pointerImage)
        }
        pointerView = null
    }

    override fun isLoaded(): Boolean = showState.drawingActive

    override fun setPosition(x: Float, y: Float, isLeftClick: Boolean) {
        // Example: a left click at 120,40 sends LaserPointerData(1, PointData(120, 40)) with
        // message id 2.
        val message = LaserPointerMessage(LaserPointerData((if (isLeftClick) 1 else 0), PointData(x, y)))
        pointerView?.handleDrawingData(DrawData(2, message))
    }

    override fun loadResource(context: Context, i: Int) {
        // The drawable must be a GradientDrawable or the cast throws; i is used as a color
        // resource id for its fill.
        val drawable = ContextCompat.getDrawable(context, R.drawable.laser_pointer) as GradientDrawable
        drawable.setColor(ContextCompat.getColor(context, i))
        pointerView?.pointerImage?.setImageDrawable(drawable)
    }

    override fun setUri(uri: Uri) {
        pointerView?.pointerImage?.setImageURI(uri)
    }

    override fun setDrawable(drawable: Drawable) {
        pointerView?.pointerImage?.setImageDrawable(drawable)
    }

    override fun setRotation(resId: Int) {
        pointerView?.pointerImage?.setImageResource(resId)
    }

    override fun setBitmap(bitmap: Bitmap) {
        pointerView?.pointerImage?.setImageBitmap(bitmap)
    }
}
