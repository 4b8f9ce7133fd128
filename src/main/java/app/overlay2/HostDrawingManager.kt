package app.overlay2

import android.content.Context
import android.graphics.Path
import android.graphics.RectF
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.MotionEvent
import android.view.View
import app.overlay.DrawingOverlay
import app.ui.DrawPathOverlay
import drawing.DrawData
import drawing.StateHolder
import message.DrawingMessage
import message.DrawingMessage.PaintInfo

class HostDrawingManager(context: Context) : DrawPathOverlay {
    private var drawingView: DrawingOverlay? = null
    private var color: Int = PaintInfo.OnPathChangeListener.Red_d0021b.value
    private var strokeWidth: Int = 3
    private val showState = StateHolder()

    /**
     * On Android 6.0 and later, without overlay permission no overlay is made. Calls that need the
     * view then do nothing or return null or 0.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            !Settings.canDrawOverlays(context)
        ) {
            Log.e("HostDrawingManager", "OVERLAY permission denied")
        } else {
            drawingView = DrawingOverlay(context,showState)
        }
    }

    override fun prepare() {
        drawingView?.handleDrawingData(DrawData(1, DrawingMessage()))
    }

    override fun stop() {
        drawingView?.handleDrawingData(DrawData(0, DrawingMessage()))
    }

    override fun start() {
        drawingView?.drawingView?.previewBounds = null
    }

    override fun setListener(protoColor: PaintInfo.OnPathChangeListener) {
        // Only the color changes; the current stroke width is kept.
        setSize(protoColor.value, strokeWidth)
    }

    override fun release() {
        if (drawingView != null) {
            val overlay = drawingView!!
            val view = overlay.drawingView
            view.currentPath.reset()
            view.redoPaths.clear()
            view.undoPaths.clear()
            view.invalidate()
            view.isDrawingEnabled = false
            view.visibility = View.GONE
            overlay.showState.isShown = false
            // After removal the overlay is dropped, so later calls do nothing.
            overlay.windowManager.removeView(overlay.drawingView)
        }
        drawingView = null
    }

    override fun clear() {
        if (drawingView != null) {
            val view = drawingView!!.drawingView
            view.currentPath.reset()
            view.redoPaths.clear()
            view.undoPaths.clear()
            view.invalidate()
        }
    }

    // Redo: restores the last undone path and keeps the current one for undo.
    override fun getDrawPath(): Path? {
        val view = drawingView?.drawingView ?: return null
        val path = view.redoPaths.removeLastOrNull() ?: return null
        // The current path is copied before set() overwrites it, so the undo entry keeps the old
        // strokes.
        view.undoPaths.add(Path(view.currentPath))
        view.currentPath.set(path)
        view.invalidate()
        return path
    }

    // Undo: restores the previous path and keeps the current one for redo.
    override fun getClipPath(): Path? {
        val view = drawingView?.drawingView ?: return null
        val path = view.undoPaths.removeLastOrNull() ?: return null
        // The current path is copied before set() overwrites it, so the redo entry keeps the old
        // strokes.
        view.redoPaths.add(Path(view.currentPath))
        view.currentPath.set(path)
        view.invalidate()
        return path
    }

    override fun setBounds(previewArea: RectF) {
        drawingView?.drawingView?.setPreviewArea(previewArea)
    }

    override val state: Int
        get() = if (drawingView != null) drawingView!!.drawingView!!.undoCount else 0
    override val count: Int
        get() = if (drawingView != null) drawingView!!.drawingView!!.redoCount else 0

    override fun isEnabled(): Boolean {
        return showState.isShown
    }

    override fun setSize(color: Int, strokeWidth: Int) { // brush color or stroke size changed
        this.color = color
        this.strokeWidth = strokeWidth
        val paintInfo = PaintInfo(color = color, width = strokeWidth)
        drawingView?.handleDrawingData(DrawData(2, DrawingMessage(paintInfo)))
    }

    override fun setAlpha(i: Int) {
        // i is passed as the color and the stroke width is kept.
        setSize(i, strokeWidth)
    }

    override fun setMode(i: Int) {
        // i is passed as the stroke width and the color is kept.
        setSize(color, i)
    }

    override fun onTouch(event: MotionEvent) {
        drawingView?.drawingView?.onTouchEvent(event)
    }
}
