/*
 * Draws a stroked ellipse that fits inside the box spanned by two corner points. The constructor
 * sorts the coordinates so that the first stored point is top-left and the second bottom-right,
 * whatever order the corners came in.
 */
package graphics.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

public class OvalShape implements Shape
{
    public static final int START_INDEX = 0;
    public static final int END_INDEX   = 1;

    public final Point[] points;

    public int   color;
    public float strokeWidth;

    public OvalShape(Point startPoint, Point endPoint)
    {
        color = 0;
        points = new Point[2];

        int startX, startY, endX, endY;
        // Example: start (50, 10) and end (20, 40) give start x 20 and end x 50, while y stays 10
        // and 40, so the stored points are (20, 10) and (50, 40).
        startX = startPoint.x <= endPoint.x ? startPoint.x : endPoint.x;
        // Equal x values take the first branch, which gives a box of zero width.
        if (startPoint.x == startX) endX = endPoint.x;
        else endX = startPoint.x;
        startY = startPoint.y <= endPoint.y ? startPoint.y : endPoint.y;
        if (startPoint.y == startY) endY = endPoint.y;
        else endY = startPoint.y;
        // New Point objects are created, so later changes to the arguments do not affect this
        // shape.
        points[START_INDEX] = new Point(startX, startY);
        points[END_INDEX] = new Point(endX, endY);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, int xOffset, int yOffset)
    {
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        // Both corners are moved by the same offsets, so the oval keeps its size and only shifts
        // position.
        canvas.drawOval(new RectF(
            points[START_INDEX].x - xOffset,
            points[START_INDEX].y - yOffset,
            points[END_INDEX].x - xOffset,
            points[END_INDEX].y - yOffset),
            paint);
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
    }
}
