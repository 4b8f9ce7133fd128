package com.raltetix.rs.activity.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import com.raltetix.rs.activity.raltetix.R

/**
 * On/off switch of the settings screens. A click flips [isToggled] while enabled and tells the
 * listener; setting [isToggled] from code tells it too.
 */
class RCToggleButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : TextView(context, attrs, defStyle) {

    interface OnToggleListener {
        fun onToggle(togVal: Boolean)
    }

    private var listener: OnToggleListener? = null

    var isToggled: Boolean = false
        set(value) {
            val changed = field != value
            field = value
            render()
            if (changed) listener?.onToggle(value)
        }

    init {
        gravity = Gravity.CENTER
        minWidth = (56 * resources.displayMetrics.density).toInt()
        isClickable = true
        isFocusable = true
        setOnClickListener { if (isEnabled) isToggled = !isToggled }
        render()
    }

    fun setOnToggleListener(listener: OnToggleListener?) {
        this.listener = listener
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        render()
    }

    private fun render() {
        setText(if (isToggled) R.string.ui_on else R.string.ui_off)
        setBackgroundResource(if (isToggled) R.drawable.ui_toggle_on else R.drawable.ui_toggle_off)
        setTextColor(if (isToggled) 0xFFFFFFFF.toInt() else 0xFF424242.toInt())
        alpha = if (isEnabled) 1f else 0.4f
    }
}
