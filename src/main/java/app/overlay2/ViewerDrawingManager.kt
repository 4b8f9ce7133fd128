/*
 * Controls the viewer's drawing overlay. Style changes, setup, stop and incoming points go to the
 * ViewerOverlay as DrawData messages, while clear, undo, redo and release edit its stroke lists
 * directly. Tool, color and width are cached, and every style setter funnels into setColorRange,
 * which replaces one or two of them and resends all three. remoteStrokes holds the shown shapes
 * and pendingStrokes the undone ones ready for redo. Without overlay permission at creation no
 * overlay exists, and every call does nothing or returns null or 0.
 */
package app.overlay2

import android.content.Context
import android.graphics.RectF
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.View
import app.drawing.shape.DrawShape
import app.geometry.PointData
import app.overlay.ViewerOverlay
import app.ui.MappedPathOverlay
import drawing.DrawData
import drawing.StateHolder
import message.DrawingMessage
import message.DrawingMessage.PaintInfo

class ViewerDrawingManager(context: Context) : MappedPathOverlay {
    private var tool = 0
    /**
     * This style is sent on stop and with every point message, whatever the cached tool, color and
     * width are.
     */
    private val defaultStyle = PaintInfo.defaults()
    private var color: Int = PaintInfo.OnPathChangeListener.Red_d0021b.value
    private var width: Int = 3
    private var viewer: ViewerOverlay? = null
    private val state = StateHolder()

    init {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            !Settings.canDrawOverlays(context)){
            Log.e("ViewerDrawingManager", "OVERLAY permission denied")
        }
        else viewer = ViewerOverlay(context,state)
    }

    override fun prepare() {
        viewer?.handleDrawingData(DrawData(messageId = 1, message = DrawingMessage()))
    }

    override fun isEnabled(): Boolean {
        return state.drawingActive
    }

    override fun stop() {
        viewer?.handleDrawingData(DrawData(messageId = 0, message = DrawingMessage()))
        // After stopping, the default style is sent but the cached values stay, so the next setter
        // resends them with its one change.
        viewer?.handleDrawingData(DrawData(messageId = 2, message = DrawingMessage(defaultStyle)))
    }

    override fun start() {
        viewer?.let {
            // Bounds cover the whole canvas view and updates are turned on; setBounds instead sets
            // a preview area and turns updates off.
            it.bounds =
                RectF(
                    0f, 0f,
                    it.canvasView.width.toFloat(),
                    it.canvasView.height.toFloat()
                )
            it.updatesEnabled = true
        }
    }

    override fun setListener(protoColor: PaintInfo.OnPathChangeListener) {
        setColorRange(tool, protoColor.value, width)
    }

    override fun release() {
        if(viewer != null) {
            val overlay = viewer!!
            overlay.remoteStrokes.clear()
            overlay.localStrokes.clear()
            overlay.pendingStrokes.clear()
            overlay.canvasView.visibility = View.GONE
            overlay.statusData.drawingActive = false
            overlay.windowManager.removeView(overlay.canvasView)
        }
        viewer = null
    }

    override fun setIndex(index: Int) {
        setColorRange(index, color, width)
    }

    override fun setSize(index: Int, color: Int) {
        // Sets tool and color together; the cached width is kept.
        setColorRange(index, color, width)
    }

    override fun setAlpha(i: Int) {
        setColorRange(tool, i, width)
    }

    override fun setMode(i: Int) {
        setColorRange(tool, color, i)
    }

    override fun setColorRange(toolId: Int, color: Int, width: Int) {
        this.tool = toolId
        this.color = color
        this.width = width

        val paintInfo = PaintInfo(toolId, color, width)
        // Example: setMode(5) after setAlpha(c) sends PaintInfo(tool, c, 5).
        viewer?.handleDrawingData(DrawData(messageId = 2, message = DrawingMessage(paintInfo)))
    }

    override fun clear() {
        viewer?.let {
            // Empties all three lists, so neither undo nor redo has anything left, then redraws.
            it.remoteStrokes.clear()
            it.localStrokes.clear()
            it.pendingStrokes.clear()
            it.canvasView.invalidate()
        }
    }

    override fun setBounds(
        previewArea: RectF
    ) {
        viewer?.let {
            it.bounds = previewArea
            it.updatesEnabled = false
        }
    }

    // Redo: moves the last undone shape back to the drawn shapes.
    override fun getDrawPath(): DrawShape? {
        val overlay = viewer ?: return null
        val shape = overlay.pendingStrokes.removeLastOrNull() ?: return null
        overlay.remoteStrokes.add(shape)
        overlay.canvasView.invalidate()
        return shape
    }

    // Undo: moves the last drawn shape to the redo shapes.
    override fun getClipPath(): DrawShape? {
        val overlay = viewer ?: return null
        val shape = overlay.remoteStrokes.removeLastOrNull() ?: return null
        overlay.pendingStrokes.add(shape)
        overlay.canvasView.invalidate()
        return shape
    }

    override fun getState(): Int {
        // getState counts shown shapes and getCount the shapes waiting for redo.
        return if (viewer != null) viewer!!.remoteStrokes.size else 0
    }

    override fun getCount(): Int {
        return if (viewer != null) viewer!!.pendingStrokes.size else 0
    }

    override fun setSegments(pointDataList: List<PointData>) {
        val message = DrawingMessage(defaultStyle, pointDataList)
        // A whole point list goes as id 5, while addSegment wraps one point in a list and uses id
        // 3.
        viewer?.handleDrawingData(DrawData(messageId = 5, message = message))
    }

    override fun addSegment(pointData: PointData) {
        val converted = listOf(pointData)
        val message =
            DrawingMessage(defaultStyle, converted)
        viewer?.handleDrawingData(DrawData(messageId = 3, message = message))
    }
}
