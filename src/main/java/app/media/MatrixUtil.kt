/*
 * Post-concatenates steps onto the given Matrix and returns it: a rotation about the offset source
 * region's centre, and a shift that centres the scaled region in the output.
 */
package app.media

import android.graphics.Matrix
import android.graphics.Point

object MatrixUtil {

  fun rotateMatrix(
    matrix: Matrix,
    rotation: Float,
    src: Point,
    offset: Point
  ): Matrix = matrix.apply {
    postRotate(rotation, offset.x + (src.x / 2.0f), offset.y + (src.y / 2.0f))
  }

  fun translateMatrix(
    matrix: Matrix,
    src: Point,
    output: Point,
    offset: Point,
    scale: Float
  ): Matrix = matrix.apply {
    postTranslate(
      (output.x - src.x * scale) / 2.0f - offset.x * scale,
      (output.y - src.y * scale) / 2.0f - offset.y * scale
    )
  }
}
