/*
 * Draws a straight line that ends in a filled triangular arrow head. setEndpoints records the
 * start point, the tip and the line's angle. setStrokeWidth then sizes the head and works out,
 * from that angle, where the line ends and where the two wing corners go. setStrokeWidth must run
 * before draw, because until then the end and wing slots are null.
 */
package graphics.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

public class ArrowLine implements Shape
{
    public static final float ARROW_WIDTH  = 32.2f;
    public static final float ARROW_HEIGHT = 39f;

    public static final int START_INDEX      = 0;
    public static final int END_INDEX        = 1;
    public static final int LEFT_WING_INDEX  = 2;
    public static final int RIGHT_WING_INDEX = 3;
    public static final int TIP_INDEX        = 4;

    /**
     * Five slots, indexed by the constants above: line start, line end at the base of the head,
     * the two wing corners, and the tip at the given end point.
     */
    public final Point[] points;

    public int   color;
    public float strokeWidth;

    public int    endX, endY;
    /**
     * Direction from start to end in radians, as returned by atan2, in the range -pi to pi.
     */
    public double angle;
    public double arrowCenterX, arrowCenterY;
    public double arrowOffsetX, arrowOffsetY;

    public ArrowLine(Point startPoint, Point endPoint)
    {
        color = 0;
        points = new Point[5];
        // The end and wing slots stay null here; only setStrokeWidth fills them.
        setEndpoints(startPoint, endPoint);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, int xOffset, int yOffset)
    {
        // Draw line
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(
            (float) points[START_INDEX].x - xOffset,
            (float) points[START_INDEX].y - yOffset,
            (float) points[END_INDEX].x - xOffset,
            (float) points[END_INDEX].y - yOffset,
            paint);

        // Draw arrow
        paint.setStyle(Paint.Style.FILL);
        Path path = new Path();
        path.moveTo(
            (float) points[TIP_INDEX].x - xOffset,
            (float) points[TIP_INDEX].y - yOffset);
        path.lineTo(
            (float) points[LEFT_WING_INDEX].x - xOffset,
            (float) points[LEFT_WING_INDEX].y - yOffset);
        path.lineTo(
            (float) points[RIGHT_WING_INDEX].x - xOffset,
            (float) points[RIGHT_WING_INDEX].y - yOffset);
        canvas.drawPath(path, paint);
        path.close();
    }

    @Override
    public void setColor(int color)
    {
        this.color = color;
    }

    @Override
    public void setStrokeWidth(float width)
    {
        strokeWidth = width;
        // Arrow head size grows with the stroke width
        float arrowSize = (int) ((strokeWidth + 3) * 2.5f);
        computeArrowOffsets(arrowSize, arrowSize);
        computeArrowHead();
    }

    public final void computeArrowHead()
    {
        // The drawn line stops at the centre of the head's base, not at the tip. Coordinates pass
        // through a short cast, which truncates toward zero.
        points[END_INDEX] = new Point((short) arrowCenterX, (short) arrowCenterY);

        // The wings sit half the head width to either side of the base centre, at right angles to
        // the line. Adding 0.5 before the cast rounds non-negative values to the nearest integer.
        points[LEFT_WING_INDEX] = new Point(
            (short) (arrowCenterX - arrowOffsetX + 0.5),
            (short) (arrowCenterY + arrowOffsetY + 0.5));

        points[RIGHT_WING_INDEX] = new Point(
            (short) (arrowCenterX + arrowOffsetX + 0.5),
            (short) (arrowCenterY - arrowOffsetY + 0.5));
    }

    public final void setEndpoints(Point startPoint, Point endPoint)
    {
        angle = Math.atan2(endPoint.y - startPoint.y, endPoint.x - startPoint.x);
        endX = endPoint.x;
        endY = endPoint.y;
        points[START_INDEX] = new Point(startPoint.x, startPoint.y);
        points[TIP_INDEX] = new Point(endPoint.x, endPoint.y);
    }

    public final void computeArrowOffsets(float arrowHeight, float arrowWidth)
    {
        // Steps back from the tip along the line by arrowHeight. Example: tip (100, 0), angle 0
        // and height 17 give a centre of (83, 0) and offsets X 0, Y 8.5, so the wings land at (83,
        // 9) and (83, -8).
        arrowCenterX = endX - arrowHeight * Math.cos(angle);
        arrowCenterY = endY - arrowHeight * Math.sin(angle);

        // (sin, cos) of the angle is perpendicular to the line's direction (cos, sin), so these
        // offsets spread the wings sideways.
        arrowOffsetX = arrowWidth * Math.sin(angle) / 2;
        arrowOffsetY = arrowWidth * Math.cos(angle) / 2;
    }
}
