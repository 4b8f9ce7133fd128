package app.drawing

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.PointF
import app.drawing.shape.DrawShape
import pathpoints.samplePoints

class RectShape(strokeColor: Int, strokeWidth: Int) : DrawShape(strokeColor, strokeWidth) {

    override fun addPoints(points: List<PointF>) {
        if (points.isEmpty()) {
            return
        }

        // Each batch replaces the rectangle with one spanning its first and last points; a single
        // point leaves only a moveTo.
        path.reset()
        points.first().run {
            path.moveTo(x, y)
        }

        if (points.size >= 2) {
            val first = points.first()
            val last = points.last()
            path.addRect(
                minOf(first.x, last.x),
                minOf(first.y, last.y),
                maxOf(first.x, last.x),
                maxOf(first.y, last.y),
                Path.Direction.CW
            )
        }

        pointCount += points.size
    }

    override fun addPoint(point: PointF) {
        if (null == startPoint) {
            startPoint = point
            endPoint = point
        } else {
            endPoint = point
        }
        path.reset()
        path.moveTo(point.x, point.y)
        path.reset()
        // The box spans the first point and the latest one; the first call gives a zero-size box.
        path.addRect(
            minOf(startPoint!!.x, endPoint!!.x),
            minOf(startPoint!!.y, endPoint!!.y),
            maxOf(startPoint!!.x, endPoint!!.x),
            maxOf(startPoint!!.y, endPoint!!.y),
            Path.Direction.CW
        )

        pointCount++
    }

    override fun getPoints(): List<PointF> {
        return path.samplePoints(pointCount)
    }

    /**
     * Unlike the line and oval, the path is built as points arrive, so draw only strokes it.
     */
    override fun draw(context: Context, canvas: Canvas) {
        val paint = preparePaint(context)
        canvas.drawPath(path, paint)
    }

    override fun reset() {
        path.reset()
    }

    private var pointCount = 0
    private val path = Path()
    private var startPoint: PointF? = null
    private var endPoint: PointF? = null
}
