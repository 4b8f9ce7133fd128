/*
 * Shows a full-screen drawing view in its own overlay window and switches it by the message id in
 * each DrawData. The constructor adds the view to the window manager while it is hidden.
 * handleDrawingData then enables drawing (0), clears and hides it (1), sets stroke width and
 * colour (2), ignores 3, or wipes the strokes but stays visible (4). Showing and hiding are
 * mirrored into the shared StateHolder's drawingActive flag.
 */
package app.overlay

import android.content.Context
import android.graphics.PixelFormat
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import drawing.DrawData
import drawing.StateHolder
import message.DrawingMessage
import util.WindowTypes
import widget.DrawingView

class DrawingOverlay : OverlayBase {
  val windowManager: WindowManager =
    context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
  val drawingView: DrawingView = DrawingView(context)

  constructor(context: Context, statusData: StateHolder) : super(context, statusData) {
    // Starts hidden, so nothing appears until message 0 arrives.
    drawingView.visibility = View.GONE

    val layoutParams =
      WindowManager.LayoutParams(
        WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.MATCH_PARENT,
        WindowTypes.overlayType(),
        WindowManager.LayoutParams.FLAG_FULLSCREEN,
        PixelFormat.TRANSLUCENT
      )
    layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
    windowManager.addView(drawingView, layoutParams)
  }

  fun handleDrawingData(data: DrawData) {
    when (data.messageId) {
      1 -> {
        // Resetting the path and both stroke lists also drops the redo history before the view is
        // hidden.
        drawingView.path.reset()
        drawingView.strokes.clear()
        drawingView.redoStrokes.clear()
        drawingView.invalidate()
        drawingView.drawingEnabled = false
        drawingView.visibility = View.GONE
        statusData.drawingActive = false
      }
      0 -> {
        drawingView.visibility = View.VISIBLE
        drawingView.drawingEnabled = true
        drawingView.needsRedraw = true
        statusData.drawingActive = true
      }
      2 -> {
        val paintInfo = (data.message as DrawingMessage).paintInfo
        // A null paintInfo leaves the current paint unchanged.
        if (paintInfo != null) {
          // Width arrives in dp and is converted to pixels, then truncated to whole pixels; e.g. 3
          // dp at density 2.5 gives 7.5, stored as 7.
          drawingView.paint.strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            paintInfo.strokeWidth.toFloat(),
            drawingView.context.resources.displayMetrics
          ).toInt().toFloat()
          drawingView.paint.color = paintInfo.color
        }
      }
      3 -> return
      // Unlike message 1, this clear keeps the view visible and drawing enabled.
      4 -> {
        drawingView.path.reset()
        drawingView.strokes.clear()
        drawingView.redoStrokes.clear()
        drawingView.invalidate()
      }
      else -> throw RuntimeException("Unidentified drawing data Host")
    }
  }
}
