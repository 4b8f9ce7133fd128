package util

import android.graphics.Matrix
import android.view.View

object ViewMatrices {
    /** Maps the view's local coordinates to the coordinates of its window. */
    fun viewMatrix(view: View): Matrix {
        val matrix = Matrix(view.matrix)
        matrix.postTranslate(view.left.toFloat(), view.top.toFloat())
        var parent = view.parent
        while (parent is View) {
            matrix.postTranslate(-parent.scrollX.toFloat(), -parent.scrollY.toFloat())
            matrix.postConcat(parent.matrix)
            matrix.postTranslate(parent.left.toFloat(), parent.top.toFloat())
            parent = parent.parent
        }
        return matrix
    }
}
