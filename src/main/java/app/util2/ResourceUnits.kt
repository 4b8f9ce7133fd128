/*
 * Converts numbers from dp to pixels and from byte counts to readable file-size strings, using the
 * context's resources.
 */
package app.util2

import android.content.Context
import android.text.format.Formatter
import android.util.TypedValue

fun Number.dpToPx(context: Context): Int {
    val metrics = context.resources.displayMetrics
    val value = TypedValue.COMPLEX_UNIT_DIP
    // toInt truncates: 10 dp at density 1.5 gives 15, and 1 dp at density 0.75 gives 0.
    return TypedValue.applyDimension(value, toFloat(), metrics).toInt()
}

fun Number.toFileSizeString(context: Context): String {
    return Formatter.formatFileSize(context, toLong())
}
