package app.drawing

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import app.drawing.shape.DrawShape
import pathpoints.samplePoints
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

/**
 * Straight line from the first to the latest point, ending in a filled triangular head.
 */
class ArrowShape(strokeColor: Int, strokeWidth: Int) :
    DrawShape(strokeColor, strokeWidth) {
    var startPoint: PointF? = null

    var endPoint: PointF? = null

    private var pointCount = 0

    private val path = Path()

    override fun addPoints(points: List<PointF>) {
        if (points.isEmpty()) {
            return
        }
        startPoint = points.first()
        endPoint = points.last()
        path.reset()
        path.moveTo(startPoint!!.x, startPoint!!.y)
        path.lineTo(endPoint!!.x, endPoint!!.y)
        // pointCount tallies every point received and is only the sample count for getPoints.
        pointCount += points.size
    }

    override fun addPoint(point: PointF) {

        // The first point fixes the start; each later one replaces the end and rebuilds the path.
        if (null == startPoint) {
            startPoint = point
            path.moveTo(point.x, point.y)
        } else {
            endPoint = point
            path.reset()
            path.moveTo(startPoint!!.x, startPoint!!.y)
            path.lineTo(endPoint!!.x, endPoint!!.y)
        }
        pointCount++
    }

    override fun getPoints(): List<PointF> {
        return path.samplePoints(pointCount)
    }

    override fun draw(context: Context, canvas: Canvas) {

        // Nothing is drawn until both ends exist, so a single point draws nothing.
        val start = startPoint ?: return
        val end = endPoint ?: return

        val paint = preparePaint(context)
        // Head length grows with stroke width: width 4 gives (4+2)*3 = 18 px, and the head is as
        // wide as it is long.
        val arrowLength: Float = (paint.strokeWidth + 2) * 3f
        val arrowWidth: Float = arrowLength

        val angleRad = atan2((end.y - start.y).toDouble(), (end.x - start.x).toDouble())

        // The line stops at the base of the arrow head
        val endPointStartArrow = PointF((end.x - arrowLength * cos(angleRad)).toFloat(), (end.y - arrowLength * sin(angleRad)).toFloat())

        val line = Path()
        line.moveTo(start.x, start.y)
        line.lineTo(endPointStartArrow.x, endPointStartArrow.y)
        canvas.drawPath(line, paint)

        // Half-width offsets perpendicular to the line; the base corners sit either side of
        // endPointStartArrow.
        val deltaX = (arrowWidth * sin(angleRad) / 2.0).toFloat()
        val deltaY = (arrowWidth * cos(angleRad) / 2.0).toFloat()

        val arrowStart = PointF(
            endPointStartArrow.x - deltaX + 0.5f,
            endPointStartArrow.y + deltaY + 0.5f
        )
        val arrowEnd = PointF(
            endPointStartArrow.x + deltaX + 0.5f,
            endPointStartArrow.y - deltaY + 0.5f
        )

        val arrowPath = Path()
        arrowPath.moveTo(end.x, end.y)
        arrowPath.lineTo(arrowStart.x, arrowStart.y)
        arrowPath.lineTo(arrowEnd.x, arrowEnd.y)
        arrowPath.close()

        // A copy leaves the stroke paint unchanged while the head is filled.
        val paintFill = Paint(paint)
        paintFill.style = Paint.Style.FILL
        canvas.drawPath(arrowPath, paintFill)

    }

    override fun reset() {
        path.reset()
    }
}
