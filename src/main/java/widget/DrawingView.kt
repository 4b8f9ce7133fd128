package widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View

/** Full-screen view the local user draws on with a finger while drawing is enabled. */
class DrawingView(context: Context) : View(context) {
    val paint = Paint().apply {
        color = Color.RED
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        strokeWidth = 3 * context.resources.displayMetrics.density
        isAntiAlias = true
    }
    /** The stroke being drawn. */
    val path = Path()
    /** Finished strokes with the paint each was drawn with. */
    val strokes = ArrayList<Pair<Path, Paint>>()
    val redoStrokes = ArrayList<Pair<Path, Paint>>()
    var drawingEnabled = false
    /** Set when the view is shown again, so the next frame is drawn in full. */
    var needsRedraw = false
    /** The area a stroke may start in (the shared screen's preview); null = the whole view. */
    var previewBounds: RectF? = null

    override fun onDraw(canvas: Canvas) {
        needsRedraw = false
        for ((stroke, strokePaint) in strokes) {
            canvas.drawPath(stroke, strokePaint)
        }
        canvas.drawPath(path, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!drawingEnabled) return false
        if (event.actionMasked == MotionEvent.ACTION_DOWN && previewBounds?.contains(event.x, event.y) == false) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                redoStrokes.clear()
                path.reset()
                path.moveTo(event.x, event.y)
            }
            MotionEvent.ACTION_MOVE -> path.lineTo(event.x, event.y)
            MotionEvent.ACTION_UP -> {
                path.lineTo(event.x, event.y)
                strokes.add(Path(path) to Paint(paint))
                path.reset()
            }
        }
        invalidate()
        return true
    }
}
