package app.drawing

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.PointF
import app.drawing.shape.DrawShape
import pathpoints.samplePoints

class LineShape constructor(strokeColor: Int, strokeWidth: Int) :
    DrawShape(strokeColor, strokeWidth) {

    var startPoint: PointF? = null

    var endPoint: PointF? = null

    private var pointCount = 0

    private val path = Path()

    override fun addPoints(points: List<PointF>) {
        // Needs at least two points; only the first and last are kept.
        if (points.size < 2) {
            return
        }

        startPoint = points.first()
        endPoint = points.last()
        pointCount += points.size
    }

    override fun addPoint(point: PointF) {
        // The first point stays the start; every point, including the first, becomes the end.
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

        // Rebuilt from the endpoints on each draw; before that getPoints samples an empty path.
        path.reset()
        path.moveTo(startPoint.x, startPoint.y)
        path.lineTo(endPoint.x, endPoint.y)

        val paint = preparePaint(context)
        canvas.drawPath(path, paint)
    }

    override fun reset() {
        path.reset()
    }
}
