/*
 * Builds a fixed 4-by-3 grid of keys (digits 1 to 9, then delete, 0 and OK) from nested horizontal
 * rows and Space gaps, and sends each key's click to one of three replaceable callbacks.
 * Construction creates every view once and stores keys and gaps in lists in creation order. On
 * each measure pass it rewrites those views' layout sizes: it keeps the default key and gap sizes
 * when the space offered fits them, and otherwise shrinks both in their fixed ratio so the whole
 * grid fits the tighter axis. Callers register listeners through the three setters, and taps
 * before that do nothing.
 */
package com.raltetix.rs.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Space
import com.raltetix.rs.activity.raltetix.R

class KeypadLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    /**
     * Held as nullable so that a key tapped before its setter is called is ignored; each setter
     * replaces the previous listener.
     */
    private var onNumKeyClickListener: ((Int) -> Unit)? = null
    private var onDeleteKeyClickListener: (() -> Unit)? = null
    private var onOkKeyClickListener: (() -> Unit)? = null

    /**
     * Default square key edge and gap, in pixels; they are used unchanged whenever the measured
     * space is at least minWidth by minHeight.
     */
    private val buttonSize = context.resources.getDimensionPixelSize(R.dimen.dp_conn_60)
    private val spacing = context.resources.getDimensionPixelSize(R.dimen.dp_conn_10)

    private val buttons = arrayListOf<Button>()
    private val horizontalSpaces = arrayListOf<View>()
    private val verticalSpaces = arrayListOf<View>()

    /**
     * Smallest area that holds the grid at default sizes: three keys and two gaps across, four
     * keys and three gaps down. With a 60 px key and 10 px gap this is 200 by 270.
     */
    private val minWidth = spacing * 2 + buttonSize*3
    private val minHeight = spacing * 3 + buttonSize*4

    /**
     * Key-per-gap factor, recomputed on each read; multiplying a gap size by it gives the matching
     * key size.
     */
    private val sizeToSpacingRatio get() = buttonSize.toFloat() / spacing

    // Gap size at which three keys and two gaps fill the given width
    private fun keyWidth(containerWidth: Int) = containerWidth / (3 * sizeToSpacingRatio + 2)

    // Gap size at which four keys and three gaps fill the given height
    private fun keyHeight(containerHeight: Int) = containerHeight / (4 * sizeToSpacingRatio + 3)

    init {
        this.orientation = VERTICAL
        this.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL

        with(context) {
            // Four rows of three keys. Gaps are added only between neighbours, so each row gets
            // two horizontal Spaces and three vertical Spaces sit between the rows, leaving 12
            // buttons, 8 horizontal gaps and 3 vertical gaps in the lists.
            for (rowId in 1 until 5) {
                val row = createRow(context, attrs, defStyle, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

                for (columnId in 1 until 4) {
                    val button = createButton(context, attrs, defStyle, buttonSize, buttonSize)
                    buttons.add(button)
                    row.addView(button)

                    if (columnId < 3) {
                        val horSpace = createSpace(context, attrs, defStyle, spacing, 0)
                        horizontalSpaces.add(horSpace)
                        row.addView(horSpace)
                    }
                }
                addView(row)

                if (rowId < 4) {
                    val verSpace = createSpace(context, attrs, defStyle, 0, spacing)
                    verticalSpaces.add(verSpace)
                    addView(verSpace)
                }
            }
        }

        // Buttons were added row by row, so indices 0 to 8 are digits 1 to 9, index 9 is the
        // bottom-left delete key, 10 is 0 and 11 is OK.
        buttons[0].apply {
            setupButton(this, R.id.keypadNum1, R.drawable.boardkey_01, R.string.number_1) {
                onNumKeyClickListener?.invoke(1)
            }
        }

        buttons[1].apply {
            setupButton(this, R.id.keypadNum2, R.drawable.boardkey_02, R.string.number_2) {
                onNumKeyClickListener?.invoke(2)
            }
        }

        buttons[2].apply {
            setupButton(this, R.id.keypadNum3, R.drawable.boardkey_03, R.string.number_3) {
                onNumKeyClickListener?.invoke(3)
            }
        }

        buttons[3].apply {
            setupButton(this, R.id.keypadNum4, R.drawable.boardkey_04, R.string.number_4) {
                onNumKeyClickListener?.invoke(4)
            }
        }

        buttons[4].apply {
            setupButton(this, R.id.keypadNum5, R.drawable.boardkey_05, R.string.number_5) {
                onNumKeyClickListener?.invoke(5)
            }
        }

        buttons[5].apply {
            setupButton(this, R.id.keypadNum6, R.drawable.boardkey_06, R.string.number_6) {
                onNumKeyClickListener?.invoke(6)
            }
        }

        buttons[6].apply {
            setupButton(this, R.id.keypadNum7, R.drawable.boardkey_07, R.string.number_7) {
                onNumKeyClickListener?.invoke(7)
            }
        }

        buttons[7].apply {
            setupButton(this, R.id.keypadNum8, R.drawable.boardkey_08, R.string.number_8) {
                onNumKeyClickListener?.invoke(8)
            }
        }

        buttons[8].apply {
            setupButton(this, R.id.keypadNum9, R.drawable.boardkey_09, R.string.number_9) {
                onNumKeyClickListener?.invoke(9)
            }
        }

        buttons[9].apply {
            setupButton(this, R.id.keypadDelete, R.drawable.boardkey_del, R.string.desc_backspace) {
                onDeleteKeyClickListener?.invoke()
            }
        }

        buttons[10].apply {
            setupButton(this, R.id.keypadNum0, R.drawable.boardkey_00, R.string.number_0) {
                onNumKeyClickListener?.invoke(0)
            }
        }

        buttons[11].apply {
            setupButton(this, R.id.keypadOk, R.drawable.boardkey_ok, R.string.desc_OK) {
                onOkKeyClickListener?.invoke()
            }
        }
    }

    /**
     * Shared setup for every key: view id, background image, word (the accessibility description's
     * text, centred: keys are built with no button style), accessibility description and click handler.
     */
    private fun setupButton(button: Button, newId: Int, bgId: Int, descRes: Int, listener: () -> Unit) {
        button.apply {
            id = newId
            setBackgroundResource(bgId)
            setText(descRes)
            gravity = Gravity.CENTER
            setButtonDescription(button, descRes)

            isFocusable = true
            isClickable = true

            setOnClickListener { listener() }
        }
    }

    private fun createButton(context: Context, attrs: AttributeSet?, defStyle: Int, layoutWidth: Int, layoutHeight: Int): Button {
        // Each key starts as a square of the given edge in the keypad's own layout params type;
        // id, image and text are set later by setupButton.
        val button = Button(context, attrs, defStyle)
        button.layoutParams = LayoutParams(layoutWidth, layoutHeight)
        return button
    }

    private fun createRow(context: Context, attrs: AttributeSet?, defStyle: Int, layoutWidth: Int, layoutHeight: Int): LinearLayout {
        // The row's params are centred, so a row narrower than the keypad sits in the middle
        // rather than at the left edge.
        val row = LinearLayout(context, attrs, defStyle)

        row.orientation = HORIZONTAL

        val params = LayoutParams(layoutWidth, layoutHeight)
        params.gravity = Gravity.CENTER

        row.layoutParams = params

        return row
    }

    private fun createSpace(context: Context, attrs: AttributeSet?, defStyle: Int, layoutWidth: Int, layoutHeight: Int): Space {
        val space = Space(context, attrs, defStyle)
        space.layoutParams = LayoutParams(layoutWidth, layoutHeight)
        return space
    }

    /**
     * Float sizes are truncated toward zero, so the shrunken grid can end a pixel or two short of
     * the space offered but does not exceed it.
     */
    private fun resizeKeysFloat(newKeySize: Float, newSpaceSize: Float) {
        resizeKeys(newKeySize.toInt(), newSpaceSize.toInt())
    }

    /**
     * Writes new sizes into the existing layout params of every key, which stays square, and every
     * gap; reassigning the params to each view makes it request a new layout.
     */
    private fun resizeKeys(newKeySize: Int, newSpaceSize: Int) {
        buttons.forEach {
            val params = it.layoutParams

            params.width = newKeySize
            params.height = newKeySize

            it.layoutParams = params
        }

        horizontalSpaces.forEach {
            val params = it.layoutParams
            params.width = newSpaceSize
            it.layoutParams = params
        }

        verticalSpaces.forEach {
            val params = it.layoutParams
            params.height = newSpaceSize
            it.layoutParams = params
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // An UNSPECIFIED axis is treated as unbounded, so it never falls below its minimum and
        // never limits the key size.
        val newWidth = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE else MeasureSpec.getSize(widthMeasureSpec)
        val newHeight = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE else MeasureSpec.getSize(heightMeasureSpec)

        val keyW = keyWidth(newWidth)
        val keyH = keyHeight(newHeight)

        // Shrink keys and gaps proportionally when the keypad does not fit at its default size
        if (newWidth < minWidth || newHeight < minHeight) {
            // The smaller gap belongs to the axis that binds. Example with 60 px keys and 10 px
            // gaps (ratio 6), offered 160 by 400: keyW = 160 / 20 = 8 and keyH = 400 / 27 ≈ 14.8,
            // so keys become 48 and gaps 8, and 3·48 + 2·8 = 160 fills the width exactly.
            if (keyW < keyH) {
                resizeKeysFloat(keyW * sizeToSpacingRatio, keyW)
            } else {
                resizeKeysFloat(keyH * sizeToSpacingRatio, keyH)
            }
        } else {
            // Restores the defaults in case an earlier, smaller measure pass shrank the views.
            resizeKeys(buttonSize, spacing)
        }

        // Sizes are changed before the LinearLayout measures its children, so this same pass
        // already uses them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    private fun setButtonDescription(button: Button, resId: Int) {
        val description = button.resources.getText(resId)
        button.contentDescription = description
    }

    fun setOnDeleteKeyClickListener(listener: () -> Unit) {
        onDeleteKeyClickListener = listener
    }

    fun setOnNumKeyClickListener(listener: (Int) -> Unit) {
        onNumKeyClickListener = listener
    }

    fun setOnOkKeyClickListener(listener: () -> Unit) {
        onOkKeyClickListener = listener
    }
}
