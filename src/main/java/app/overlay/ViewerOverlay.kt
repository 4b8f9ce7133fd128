/*
 * Displays strokes in a translucent full-screen overlay window. It combines strokes built locally
 * from point batches with strokes received as finished shapes. handleDrawingData dispatches on the
 * message id: 0 shows the canvas, 1 clears everything and hides it, 2 sets the style for new
 * strokes, 3 appends points to the current local stroke, 4 clears all strokes, and 5 replaces the
 * local strokes with one remote stroke. Incoming points are clamped to bounds, which OverlayCanvas
 * fills on its first draw and the layout handler resets when the view size changes.
 */
package app.overlay

import android.content.Context
import android.graphics.Matrix
import android.graphics.PixelFormat
import android.graphics.Point
import android.graphics.PointF
import android.graphics.RectF
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import app.drawing.ShapeFactory
import app.drawing.shape.DrawShape
import drawing.Coordinates
import drawing.DrawData
import drawing.StateHolder
import message.DrawingMessage
import util.ViewMatrices

class ViewerOverlay : OverlayBase {
  val windowManager: WindowManager =
    context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
  val canvasView: OverlayCanvas
  var currentStyle: DrawingMessage.PaintInfo = DrawingMessage.PaintInfo.defaults()
  var currentStroke: DrawShape? = null
  val localStrokes = ArrayList<DrawShape>()
  val remoteStrokes = ArrayList<DrawShape>()
  val pendingStrokes = ArrayList<DrawShape>()
  /**
   * This is the visible area in view pixels. It is null until the first onDraw or a size change,
   * and the points in messages 3 and 5 are clamped against it.
   */
  var bounds: RectF? = null
  /**
   * When false, size changes no longer reset bounds.
   */
  var updatesEnabled: Boolean

  constructor(context: Context, statusData: StateHolder) : super(context, statusData) {
    var windowType: Int
    updatesEnabled = true
    canvasView = OverlayCanvas(context, this)
    canvasView.setVisibility(View.GONE)
    if (Build.VERSION.SDK_INT >= 26) {
      windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
    } else {
      windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
    }
    val layoutParams =
      WindowManager.LayoutParams(
        WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.MATCH_PARENT,
        windowType,
        56,
        PixelFormat.TRANSLUCENT
      )
    layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
    // An alpha of 0.8 lets the content below show through the strokes.
    layoutParams.alpha = 0.8f
    windowManager.addView(canvasView, layoutParams)
    canvasView.addOnLayoutChangeListener(
      View.OnLayoutChangeListener { view,
                                    left,
                                    top,
                                    right,
                                    bottom,
                                    oldLeft,
                                    oldTop,
                                    oldRight,
                                    oldBottom ->
        onCanvasLayoutChanged(
          this,
          view,
          left,
          top,
          right,
          bottom,
          oldLeft,
          oldTop,
          oldRight,
          oldBottom
        )
      }
    )
  }

  fun handleDrawingData(data: DrawData) {
    when (data.messageId) {
      1 -> {
        remoteStrokes.clear()
        localStrokes.clear()
        pendingStrokes.clear()
        currentStroke = null
        canvasView.visibility = View.GONE
        statusData.drawingActive = false
      }
      0 -> {
        canvasView.visibility = View.VISIBLE
        statusData.drawingActive = true
      }
      2 -> {
        val paintInfo = (data.message as DrawingMessage).paintInfo
        // A message without paint info throws a NullPointerException here.
        currentStyle = paintInfo!!
      }
      3 -> {
        // Map incoming points into the canvas space and clamp them to the visible area
        val raw = (data.message as DrawingMessage).points.map { point ->
          val vm = ViewMatrices.viewMatrix(canvasView)
          var inv = Matrix()
          vm.invert(inv)
          // Bounds go through the inverse of the canvas view matrix before clamping, and values
          // are truncated to ints; e.g. if that gives 0..1080 across, x 1200 becomes 1080 and x -5
          // becomes 0.
          var area = RectF(this.bounds)
          inv.mapRect(area)
          val pointF = point.toPointF()
          val screenPoint = Point(pointF.x.toInt(), pointF.y.toInt())
          Coordinates(
            Point(
              screenPoint.x.coerceIn(area.left.toInt(), area.right.toInt()),
              screenPoint.y.coerceIn(area.top.toInt(), area.bottom.toInt())
            )
          )
        }
          // The first batch after a clear or a message 5 creates a stroke in the current style and
          // adds it to localStrokes. Later batches extend that same stroke, so a style change
          // affects only the next stroke.
          if (currentStroke == null) {
            val new = ShapeFactory.create(currentStyle)
            currentStroke = new
            localStrokes.add(new)
          }

          val screen = raw.map() { coord  ->
            PointF(coord.screen)
          }
          for (screenPt in screen) {
            currentStroke?.addPoint(screenPt)
          }
          canvasView.invalidate()
      }
      4 -> {
        remoteStrokes.clear()
        localStrokes.clear()
        pendingStrokes.clear()
        currentStroke = null
        canvasView.invalidate()
      }
      5 -> {
        // All local strokes are discarded and the points become one finished remote shape.
        // Clearing currentStroke makes the next message 3 start a fresh stroke.
        localStrokes.clear()
        // Map incoming points into the canvas space and clamp them to the visible area
        val raw = (data.message as DrawingMessage).points.map { point ->
          val vm = ViewMatrices.viewMatrix(canvasView)
          var inv = Matrix()
          vm.invert(inv)
          var area = RectF(this.bounds)
          inv.mapRect(area)
          val pointF = point.toPointF()
          val screenPoint = Point(pointF.x.toInt(), pointF.y.toInt())
          Coordinates(
            Point(
              screenPoint.x.coerceIn(area.left.toInt(), area.right.toInt()),
              screenPoint.y.coerceIn(area.top.toInt(), area.bottom.toInt())
            )
          )
        }
        val shape = ShapeFactory.create(currentStyle)
        val screen = raw.map { coord ->
          PointF(coord.screen)
        }
        shape.addPoints(screen)
        remoteStrokes.add(shape)
        canvasView.invalidate()
        pendingStrokes.clear()
        currentStroke = null
      }
      else -> throw RuntimeException("Unidentified drawing data Viewer")
    }
  }

  companion object {
    /**
     * Runs on every layout pass of canvasView but acts only when its width or height changes. For
     * example, a rotation from 1080x2400 to 2400x1080 resets bounds to the new full view size and
     * redraws.
     */
    fun onCanvasLayoutChanged(
      overlay: ViewerOverlay,
      view: View?,
      left: Int,
      top: Int,
      right: Int,
      bottom: Int,
      oldLeft: Int,
      oldTop: Int,
      oldRight: Int,
      oldBottom: Int
    ) {
      if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
        if (!overlay.updatesEnabled) return
        overlay.bounds =
          RectF(
            0f,
            0f,
            overlay.canvasView.width.toFloat(),
            overlay.canvasView.height.toFloat()
          )
        overlay.canvasView.invalidate()
      }
    }
  }
}
