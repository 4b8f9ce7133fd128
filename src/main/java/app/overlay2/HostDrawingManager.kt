/*
 * Controls the local drawing overlay window. Setup, stop and brush changes go to the
 * DrawingOverlay as DrawData messages with ids 1, 0 and 2, while clear, undo, redo and release
 * edit its view's path and stroke lists directly. The overlay exists only if creation passed the
 * permission check; without it every call does nothing, undo and redo return null and both counts
 * are 0. Color and width are cached, so changing one resends the other unchanged.
 */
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
     * Below Android M the permission is not checked and the overlay is always made.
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
        setSize(protoColor.value, strokeWidth)
    }

    override fun release() {
        if (drawingView != null) {
            val overlay = drawingView!!
            val view = overlay.drawingView
            view.path.reset()
            view.redoStrokes.clear()
            view.strokes.clear()
            view.invalidate()
            view.drawingEnabled = false
            view.visibility = View.GONE
            overlay.statusData.drawingActive = false
            // The view is hidden and drawing is switched off before its window is removed.
            // drawingView is then nulled, so a second release, or any later call, does nothing.
            overlay.windowManager.removeView(overlay.drawingView)
        }
        drawingView = null
    }

    override fun clear() {
        if (drawingView != null) {
            val view = drawingView!!.drawingView
            // Both lists are emptied, so strokes cleared here cannot be brought back by redo.
            view.path.reset()
            view.redoStrokes.clear()
            view.strokes.clear()
            view.invalidate()
        }
    }

    // Redo: restores the last undone stroke.
    override fun getDrawPath(): Path? {
        val view = drawingView?.drawingView ?: return null
        val stroke = view.redoStrokes.removeLastOrNull() ?: return null
        view.strokes.add(stroke)
        view.invalidate()
        return stroke.first
    }

    // Undo: takes back the last stroke and keeps it for redo.
    override fun getClipPath(): Path? {
        val view = drawingView?.drawingView ?: return null
        // With no stroke left this returns null and skips the redraw.
        val stroke = view.strokes.removeLastOrNull() ?: return null
        view.redoStrokes.add(stroke)
        view.invalidate()
        return stroke.first
    }

    override fun setBounds(previewArea: RectF) {
        drawingView?.drawingView?.previewBounds = previewArea
    }

    /**
     * getState counts drawn strokes and getCount the strokes waiting for redo; after one undo of
     * three strokes they give 2 and 1.
     */
    override fun getState(): Int = if (drawingView != null) drawingView!!.drawingView.strokes.size else 0
    override fun getCount(): Int = if (drawingView != null) drawingView!!.drawingView.redoStrokes.size else 0

    override fun isEnabled(): Boolean {
        return showState.drawingActive
    }

    override fun setSize(color: Int, strokeWidth: Int) { // brush color or stroke size changed
        this.color = color
        this.strokeWidth = strokeWidth
        val paintInfo = PaintInfo(color = color, strokeWidth = strokeWidth)
        drawingView?.handleDrawingData(DrawData(2, DrawingMessage(paintInfo)))
    }

    override fun setAlpha(i: Int) {
        setSize(i, strokeWidth)
    }

    /**
     * i becomes the stroke width; the cached color is kept.
     */
    override fun setMode(i: Int) {
        setSize(color, i)
    }

    override fun onTouch(event: MotionEvent) {
        drawingView?.drawingView?.onTouchEvent(event)
    }
}
