/*
 * Draws a stroked path through a list of points in order, moved by the offsets. Wherever two
 * consecutive points are equal, it also draws a zero-size rectangle.
 */
package graphics.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import java.util.List;

public class PolylineShape implements Shape
{
    /**
     * The caller's list is stored, not copied, so points added to it later are drawn as well.
     */
    public final List<Point> points;

    public int   color;
    public float strokeWidth;

    public PolylineShape(List<Point> points)
    {
        color = 0;
        this.points = points;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, int xOffset, int yOffset)
    {
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        Path path = new Path();
        // The list must hold at least one point, because get(0) on an empty list throws.
        path.moveTo(points.get(0).x - xOffset, points.get(0).y - yOffset);
        // At i = 0, lineTo repeats the starting point and adds a segment of zero length.
        for (int i = 0; i < points.size(); i++)
        {
            if (i > 0)
            {
                // Example: points (3, 3), (3, 3), (8, 3) draw a rectangle at (3, 3) for the
                // repeated point, and the path then continues to (8, 3).
                if (points.get(i).x == points.get(i - 1).x && points.get(i).y == points.get(i - 1).y)
                {
                    canvas.drawRect(points.get(i).x - xOffset, points.get(i).y - yOffset, points.get(i).x - xOffset,
                        points.get(i).y - yOffset, paint);
                }
            }
            path.lineTo(points.get(i).x - xOffset, points.get(i).y - yOffset);
        }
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
    }
}
