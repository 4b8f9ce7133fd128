package com.raltetix.rs.activity.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * An empty view laid over the whole activity root. The window shrinks when the soft keyboard
 * opens (adjustResize) and grows back when it closes; a change of height at the same width is
 * reported as the keyboard being shown or hidden.
 */
class SoftKeyboardDetectorView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    interface OnShownKeyboardListener {
        fun onShownKeyboard()
    }

    interface OnHiddenKeyboardListener {
        fun onHiddenKeyboard()
    }

    private var shownListener: OnShownKeyboardListener? = null
    private var hiddenListener: OnHiddenKeyboardListener? = null

    fun setOnShownKeyboard(listener: OnShownKeyboardListener?) {
        shownListener = listener
    }

    fun setOnHiddenKeyboard(listener: OnHiddenKeyboardListener?) {
        hiddenListener = listener
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The first layout (oldh 0) and rotations (width changes) are not keyboard moves.
        if (oldh == 0 || w != oldw || h == oldh) return
        if (h < oldh) shownListener?.onShownKeyboard() else hiddenListener?.onHiddenKeyboard()
    }
}
