package message

import app.geometry.PointData

/** Drawing message: the paint to use (message 2) or the points of a stroke (messages 3 and 5). */
class DrawingMessage(
    val paintInfo: PaintInfo? = null,
    val points: List<PointData> = emptyList(),
) : MessageData() {
    constructor(points: List<PointData>) : this(null, points)

    /** Shape type (0 pen, 1 arrow, 2 line, 3 rectangle, 4 oval), colour and stroke width in dp. */
    data class PaintInfo(
        val type: Int = 0,
        val color: Int = DEFAULT_COLOR,
        val strokeWidth: Int = 3,
    ) {
        companion object {
            const val DEFAULT_COLOR = 0xFFD0021B.toInt()

            fun defaults(): PaintInfo = PaintInfo()
        }
    }
}
