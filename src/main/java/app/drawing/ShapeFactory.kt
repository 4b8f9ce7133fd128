package app.drawing

import app.drawing.shape.DrawShape
import message.DrawingMessage

object ShapeFactory {
    fun create(paintInfo: DrawingMessage.PaintInfo): DrawShape {
        // Type codes: 0 pen, 1 arrow, 2 line, 3 rectangle, 4 oval; any other value throws.
        return when (paintInfo.type) {
            0 -> {
                PenShape(paintInfo.color, paintInfo.strokeWidth)
            }
            1 -> {
                ArrowShape(paintInfo.color, paintInfo.strokeWidth)
            }
            2 -> {
                LineShape(paintInfo.color, paintInfo.strokeWidth)
            }
            3 -> {
                RectShape(paintInfo.color, paintInfo.strokeWidth)
            }
            4 -> {
                OvalShape(paintInfo.color, paintInfo.strokeWidth)
            }
            else -> {
                throw RuntimeException("Unidentified drawing type: $paintInfo")
            }
        }
    }
}
