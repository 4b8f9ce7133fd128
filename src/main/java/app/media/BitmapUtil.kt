/*
 * Builds rotation-and-scale matrices whose output exactly fits the rotated bounding box, and
 * applies them to bitmaps. rotatedSize gives the box size. createMatrix rotates about the source
 * region's centre, scales, then shifts that centre to the box centre. rotateBitmap draws through
 * the bitmap and matrix pair from createBitmapAndMatrix. findContentBounds separately locates
 * non-transparent content.
 */
package app.media

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Point
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

object BitmapUtil {
  fun createMatrix(
    srcPosition: Point,
    srcSize: Point,
    targetSize: Point,
    rotation: Float,
    scale: Float
  ): Matrix {
    val rotateSize = rotatedSize(targetSize, rotation, scale)
    return Matrix().apply {
      MatrixUtil.rotateMatrix(
        this,
        rotation,
        srcSize,
        srcPosition
      )
      // Scaling comes after rotation and before translation, because postScale scales about the
      // origin and translateMatrix's offsets assume already-scaled sizes; e.g. a 100x50 source at
      // 90° gets translate (-25, 25), moving its centre (50,25) to (25,50), the middle of the
      // 50x100 box.
      postScale(scale, scale)
      MatrixUtil.translateMatrix(
        this,
        srcSize,
        rotateSize,
        srcPosition,
        scale
      )
    }
  }

  fun createBitmapAndMatrix(
    srcPosition: Point,
    srcSize: Point,
    targetSize: Point,
    rotation: Float, scale: Float
  ): Pair<Bitmap, Matrix> {
    val rotateSize = rotatedSize(targetSize, rotation, scale)
    val bitmap = Bitmap.createBitmap(rotateSize.x, rotateSize.y, Bitmap.Config.ARGB_8888)
    val matrix = createMatrix(srcPosition, srcSize, targetSize, rotation, scale)

    return Pair(bitmap, matrix)
  }

  fun rotatedSize(
    srcSize: Point,
    rotation: Float,
    scale: Float
  ): Point {
    val radian = rotation * PI.toFloat() / 180
    val rcos = cos(radian)
    val rsin = sin(radian)
    // Box width is |w·cos|+|h·sin|, taken as the larger of two corner projections, and height
    // likewise; e.g. 100x50 at 90° gives 50x100, which is then scaled and truncated to Int.
    val absRotation = Point(
      (Math.max(
        Math.abs(srcSize.x * rcos - srcSize.y * rsin),
        Math.abs(-srcSize.x * rcos - srcSize.y * rsin)
      ) * scale).toInt(),
      (Math.max(
        Math.abs(srcSize.y * rcos + srcSize.x * rsin),
        Math.abs(srcSize.y * rcos + -srcSize.x * rsin)
      ) * scale).toInt()
    )
    return absRotation
  }

  // Trims fully transparent pixels from the edges along the middle row and column,
  // never shrinking below min.
  fun findContentBounds(
    src: Bitmap,
    min: Point
  ): Pair<Point, Point> {
    val w = src.width / 2
    val h = src.height / 2

    var xmin = 0
    var xmax = src.width - 1

    while (xmax - xmin + 1 > min.x) {
      // A pixel counts as empty only if its whole ARGB value is 0; each pass can move both edges,
      // and the loop stops once both are non-empty.
      val minEmpty = src.getPixel(xmin, h) == 0
      val maxEmpty = src.getPixel(xmax, h) == 0
      if (minEmpty) {
        xmin++
      }

      if (maxEmpty) {
        xmax--
      }

      if (!minEmpty && !maxEmpty) {
        break
      }
    }

    var ymin = 0
    var ymax = src.height - 1

    while (ymax - ymin + 1 > min.y) {
      val minEmpty = src.getPixel(w, ymin) == 0
      val maxEmpty = src.getPixel(w, ymax) == 0
      if (minEmpty) {
        ymin++
      }
      if (maxEmpty) {
        ymax--
      }
      if (!minEmpty && !maxEmpty) {
        break
      }
    }
    val position = Point(xmin, ymin)
    val size = Point(xmax - xmin + 1, ymax - ymin + 1)

    return Pair(position, size)
  }

  fun rotateBitmap(
    bitmap: Bitmap,
    rotation: Float,
    scale: Float = 1.0f
  ): Bitmap {
    val size = Point(bitmap.width, bitmap.height)
    val (outputBitmap, matrix) = createBitmapAndMatrix(Point(0, 0), size, size, rotation, scale)
    val canvas = Canvas(outputBitmap)
    canvas.drawBitmap(bitmap, matrix, null)
    return outputBitmap
  }
}
