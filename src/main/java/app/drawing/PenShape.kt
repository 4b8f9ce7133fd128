package app.drawing

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.PointF
import app.drawing.shape.DrawShape
import pathpoints.samplePoints

class PenShape constructor(strokeColor: Int, strokeWidth: Int) :
        DrawShape(strokeColor, strokeWidth) {

    private var pointCount = 0

    private val path = Path()

    override fun addPoints(points: List<PointF>) {
        if (points.isEmpty()) {
            return
        }
        // Only an empty path starts with moveTo; later batches continue the same stroke from its
        // last point.
        if (path.isEmpty) {
            points.first().run {
                path.moveTo(x, y)
            }
        }
        points.forEach { point ->
            path.lineTo(point.x, point.y)
        }
        pointCount += points.size
    }

    override fun addPoint(point: PointF) {
        // Freehand: every point extends the path, unlike the shapes that keep only two points.
        if (path.isEmpty) {
            path.moveTo(point.x, point.y)
        } else {
            path.lineTo(point.x, point.y)
        }
        pointCount++
    }

    override fun getPoints(): List<PointF> {
        return path.samplePoints(pointCount)
    }

    override fun draw(context: Context, canvas: Canvas) {
        val paint = preparePaint(context)
        canvas.drawPath(path, paint)
    }

    override fun reset() {
        path.reset()
    }
}
