/*
 * Base for stroked shapes that subclasses fill with points and draw. It builds one round-capped,
 * anti-aliased stroke Paint from a color and a width given in dp.
 */
package app.drawing.shape

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.util.TypedValue

abstract class DrawShape(
    val color: Int,
    val strokeWidth: Int
) {
    var paint: Paint
        private set

    init {
        paint = Paint().apply {
            color = this@DrawShape.color
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
        }
    }

    /**
     * Converts strokeWidth from dp to whole pixels on the shared paint and returns that paint;
     * width 3 at density 2.5 gives 7.5, truncated to 7. Until this is called, the paint keeps
     * Paint's default width of 0.
     */
    fun preparePaint(context: Context): Paint {
        val dp = android.util.TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth.toFloat(), context.resources.displayMetrics)
        paint.strokeWidth = dp.toInt().toFloat()
        return paint
    }

    abstract fun addPoint(point: PointF)
    abstract fun addPoints(points: List<PointF>)
    abstract fun draw(context: Context, canvas: Canvas)

    abstract fun getPoints() : List<PointF>

    abstract fun reset()

}
