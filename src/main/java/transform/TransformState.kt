package transform

import android.graphics.Matrix
import android.graphics.PointF

/**
 * The view size and the buffer size (the full screen) with the matrices between them. Both sizes
 * start at the given size, so the matrices start as identity.
 */
class TransformState(width: Int, height: Int) {
    val defaultBufferSize = PointF(width.toFloat(), height.toFloat())
    var viewSize = PointF(width.toFloat(), height.toFloat())
    var bufferSize = PointF(width.toFloat(), height.toFloat())
    var bufferToView = Matrix()
    var viewToBuffer = Matrix()
}
