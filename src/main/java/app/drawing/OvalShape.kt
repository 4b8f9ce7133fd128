package app.drawing

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import app.drawing.shape.DrawShape
import pathpoints.samplePoints
import kotlin.math.max
import kotlin.math.min

class OvalShape constructor(strokeColor: Int, strokeWidth: Int) :
    DrawShape(strokeColor, strokeWidth) {

    var startPoint: PointF? = null

    var endPoint: PointF? = null

    private var pointCount = 0

    private val path = Path()

    override fun addPoints(points: List<PointF>) {
        // Fewer than two points leaves the shape unchanged; only the first and last are kept.
        if (points.size < 2) {
            return
        }

        startPoint = points.first()
        endPoint = points.last()
        pointCount += points.size
    }

    /**
     * The first point is both start and end until another arrives.
     */
    override fun addPoint(point: PointF) {
        if (null == startPoint) {
            startPoint = point
        }
        endPoint = point
        pointCount++
    }

    override fun getPoints(): List<PointF> {
        return path.samplePoints(pointCount)
    }

    override fun draw(context: Context, canvas: Canvas) {
        val startPoint = this.startPoint ?: return
        val endPoint = this.endPoint ?: return

        // min/max lets the drag go in any direction; the oval is inscribed in this box.
        val rect = RectF(
                min(startPoint.x, endPoint.x),
                min(startPoint.y, endPoint.y),
                max(startPoint.x, endPoint.x),
                max(startPoint.y, endPoint.y)
        )

        // The path is only built here, so getPoints samples an empty path until draw has run.
        path.reset()
        path.addOval(rect, Path.Direction.CW)

        val paint = preparePaint(context)
        canvas.drawPath(path, paint)
    }

    override fun reset() {
        path.reset()
    }
}
