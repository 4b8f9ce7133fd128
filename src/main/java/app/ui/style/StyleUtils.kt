/*
 * Context helpers that obtain a TypedArray of styled attributes, run a block on it and recycle it
 * right after.
 */
package app.ui.style

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes

// Looks up the system service of type T.
internal inline fun <reified T : Any> Context.unsupported(): T = getSystemService(T::class.java) as T

internal inline fun Context.withStyledAttributes(
    @StyleRes resId: Int,
    attrs: IntArray,
    block: TypedArray.() -> Unit
) {
    val typedArray: TypedArray = obtainStyledAttributes(resId, attrs)
    // The array is recycled once the block returns, so it must not be kept or used afterwards.
    typedArray.block()
    typedArray.recycle()
}

/**
 * With the defaults, which are no attribute set and zero style ids, values come only from the
 * theme.
 */
internal inline fun Context.withStyledAttributesSet(
    set: AttributeSet? = null,
    attrs: IntArray,
    @AttrRes defStyleAttr:
    Int = 0,
    @StyleRes defStyleRes: Int = 0,
    block: TypedArray.() -> Unit
) {
    val typedArray: TypedArray = obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes)
    typedArray.block()
    typedArray.recycle()
}
