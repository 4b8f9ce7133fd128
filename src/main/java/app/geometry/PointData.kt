/*
 * Wraps an x and y pair that can be serialized and converted into an Android PointF.
 */
package app.geometry

import android.graphics.PointF
import java.io.Serializable

open class PointData(val x: Float = 0f, val y: Float = 0f) : Serializable {

    fun toPointF(): PointF {
        return PointF(x, y)
    }

}
