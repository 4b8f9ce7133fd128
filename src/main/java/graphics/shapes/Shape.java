/*
 * Common contract for drawable shapes: draw onto a canvas shifted by an offset, and set the color
 * and stroke width used for drawing.
 */
package graphics.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface Shape
{
    void draw(Canvas canvas, Paint paint, int offsetX, int offsetY);
    void setColor(int color);
    void setStrokeWidth(float strokeWidth);
}
