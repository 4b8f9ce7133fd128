/*
 * Mutable holder for a render pass: an anti-aliased paint, two bitmaps starting at 1x1, a matrix
 * and the current Input. close recycles both bitmaps, so neither may be drawn afterwards.
 */
package app.media

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Paint
import android.os.Build

@TargetApi(Build.VERSION_CODES.KITKAT)
class Output : AutoCloseable {
  val paint = Paint().also { paint -> paint.isAntiAlias = true }
  var frontBitmap =
    Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
  var backBitmap =
    Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
  val matrix = Matrix()
  var input = Input()

  override fun close() {
    frontBitmap.recycle()
    backBitmap.recycle()
  }
}
