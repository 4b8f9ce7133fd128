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
        /** Pen colours the viewer offers; value is the ARGB colour. */
        enum class OnPathChangeListener(val value: Int) {
            Red_d0021b(0xFFD0021B.toInt()),
        }

        companion object {
            val DEFAULT_COLOR = OnPathChangeListener.Red_d0021b.value

            fun defaults(): PaintInfo = PaintInfo()
        }
    }
}
