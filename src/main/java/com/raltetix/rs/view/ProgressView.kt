package com.raltetix.rs.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.raltetix.rs.activity.raltetix.R

/**
 * Animated progress icon.
 */
class ProgressView @JvmOverloads constructor(context: Context, attributes: AttributeSet? = null, defStyle: Int = 0) : ImageView(context, attributes, defStyle) {

    @JvmField
    var animation: AnimationDrawable? = null

    /**
     * Returns true while the animation is running.
     */
    fun isAnimating(): Boolean {
        // False before attach and after detach, since animation is only held in between.
        return animation != null && animation!!.isRunning
    }

    /**
     * Shows the progress.
     *
     * @see setVisibility
     */
    fun show() {
        visibility = View.VISIBLE
    }

    /**
     * Hides the progress (set his visibility to GONE).
     *
     * @see setVisibility
     */
    fun hide() {
        visibility = View.GONE
    }

    /**
     * When attached to window, starts animation if the view
     * is visible.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Re-read on every attach because detach clears the reference.
        animation = drawable as AnimationDrawable
        if (visibility == View.VISIBLE && animation != null) {
            animation!!.start()
        }
    }

    /**
     * When detached, stops animation if animating.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        if (animation != null && animation!!.isRunning) {
            animation!!.stop()
        }
        // Cleared so visibility changes while detached don't start an animation.
        animation = null
    }

    /**
     * Consumes touch events while the animation is running.
     *
     * @see View.onTouchEvent
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Touches are swallowed while spinning, so views underneath get none.
        return super.onTouchEvent(event) || isAnimating()
    }

    /**
     * Forces the progress to show or hide.
     *
     * @param show
     */
    fun setProgressing(show: Boolean) {
        if (show) {
            visibility = View.VISIBLE
        } else {
            hide()
        }
    }

    /**
     * Overrides visibility to start the animation when visible and
     * stop it otherwise.
     *
     * @param visibility
     * Either VISIBLE, INVISIBLE, GONE (from View constants).
     *
     * @see View.setVisibility
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)

        // Before attach animation is null, so only visibility is stored; onAttachedToWindow starts
        // it later.
        if (visibility == View.VISIBLE) {
            if (animation != null && !animation!!.isRunning) {
                animation!!.start()
            }
        } else if (animation != null) {
            animation!!.stop()
        }
    }

    init {
        // onAttachedToWindow casts this drawable to AnimationDrawable, so it must stay one.
        setImageResource(R.drawable.progress_animation)
        scaleType = ImageView.ScaleType.CENTER
    }
}
