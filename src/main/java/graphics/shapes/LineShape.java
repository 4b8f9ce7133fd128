/*
 * Draws a straight stroked segment between two stored points, moved by the given offsets. A
 * segment of zero length is drawn as a zero-size rectangle instead.
 */
package graphics.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

public class LineShape implements Shape
{
    public static final int START_INDEX = 0;
    public static final int END_INDEX   = 1;

    public final Point[] points;

    public int   color;
    public float strokeWidth;

    public LineShape(Point startPoint, Point endPoint)
    {
        color = 0;
        points = new Point[2];

        // The caller's Point objects are stored as they are, not copied, so changing them later
        // moves the line.
        points[START_INDEX] = startPoint;
        points[END_INDEX] = endPoint;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, int xOffset, int yOffset)
    {
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        // Screen position is the stored coordinate minus the offset, e.g. x 120 with xOffset 20 is
        // drawn at 100.
        int x0 = points[START_INDEX].x;
        int y0 = points[START_INDEX].y;
        int x1 = points[END_INDEX].x;
        int y1 = points[END_INDEX].y;

        // Example: start and end both at (5, 5) skip drawLine and draw a rectangle from (5, 5) to
        // (5, 5) with the same stroke paint.
        if (x0 == x1 && y0 == y1)
        {
            canvas.drawRect(
                x0 - xOffset, y0 - yOffset,
                x0 - xOffset, y0 - yOffset,
                paint);
        } else
        {
            canvas.drawLine(
                x0 - xOffset, y0 - yOffset,
                x1 - xOffset, y1 - yOffset,
                paint);
        }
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
