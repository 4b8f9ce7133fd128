package app.paint

/** Paint choices of the drawing overlays. */
class PaintInfo {
    class Listeners {
        /** Pen colours the viewer offers; value is the ARGB colour. */
        enum class OnPathChangeListener(val value: Int) {
            Red_d0021b(0xFFD0021B.toInt()),
        }
    }
}
