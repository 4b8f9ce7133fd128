/*
 * Declares an inline reified creator function whose body always throws IllegalStateException.
 */
package app.parcel

import android.os.Parcelable

/**
 * 用于创建 Parcelable.Creator 的内联函数。
 */
inline fun <reified T : Parcelable> creator(): Parcelable.Creator<T> {
    throw IllegalStateException("This function should not be executed.")
}
