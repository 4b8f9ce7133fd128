/*
 * Adapts a fixed bitmap into a function returning it for every tick.
 */
package vdo

import android.graphics.Bitmap

class BitmapSupplier(
    private val bitmap: Bitmap,
): (Long) -> Bitmap {
    override fun invoke(p1: Long): Bitmap {
        return bitmap
    }
}
