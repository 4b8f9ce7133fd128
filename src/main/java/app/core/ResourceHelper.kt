/*
 * Wraps a Resources instance, by default taken from AppContext.Provider, so lookups by resource id
 * need no Context, and maps errors to display messages.
 */
package app.core

import android.content.res.Resources
import android.graphics.drawable.Drawable
import app.context.AppContext
import theme.ColorResolver
import com.raltetix.rs.exception.RCException

/**
 * context 없이 resource 정보를 불러오기 위한 클래스
 */
class ResourceHelper(private val resources: Resources = AppContext.Provider.resources()) {

    fun colorOf(resId: Int): Int = resources.getColor(resId)

    /**
     * Falls back to 0 when ColorResolver gives null, as stringOf falls back to an empty string.
     */
    fun integerOf(resId: Int): Int = ColorResolver.resolve(resId) ?: 0

    fun stringOf(resId: Int): String = ColorResolver.getString(resId) ?: ""

    fun resourceStringOf(resId: Int): String = resources.getString(resId)

    fun textOf(resId: Int): CharSequence = resources.getText(resId)

    fun dimenOf(resId: Int): Int = resources.getDimensionPixelSize(resId)

    fun drawableOf(resId: Int): Drawable? = resources.getDrawable(resId)

    /**
     * Only an RCException yields its own display message; any other throwable gets a fixed text.
     */
    fun messageOf(cause: Throwable): String {
        return when(cause) {
            is RCException -> cause.getDisplayMessage()
            else -> "Unknown Error"
        }
    }

    fun messageFromCode(code: Int): String = messageOf(RCException(this, code))
}
