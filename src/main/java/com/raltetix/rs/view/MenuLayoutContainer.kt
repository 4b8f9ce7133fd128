/*
 * Hosts a vertical dropdown menu pinned top-right inside a frame, rebuilds it from a list of menu
 * items, and shows or hides it with two animations. setMenu inflates one row per item with
 * dividers between them, and a click on a row runs the item's action and then hideMenu. The
 * frame's clickable flag works as a guard: showMenu sets it, hideMenu clears it before starting
 * the rise animation, and the end of that animation sets the frame GONE, which the overridden
 * setVisibility passes on to the inner list. Click subscriptions last until the view is detached.
 */
package com.raltetix.rs.view

import io.reactivex.disposables.CompositeDisposable
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.raltetix.rs.activity.raltetix.R
import menu.MenuItem
import com.jakewharton.rxbinding2.view.RxView
import app.core.ResourceHelper

class MenuLayoutContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    private val resourceProvider: ResourceHelper
    /**
     * Each item's click subscription is added here, and it is disposed when the view is
     * detached.
     */
    private val disposables by lazy { CompositeDisposable() }

    private var menuContainer: LinearLayout
    private val showAnimation: Animation
    private val hideAnimation: Animation

    init {
        val resources = this.resources
        this.resourceProvider = ResourceHelper(resources)

        menuContainer = createMenuLayout(context, attrs, defStyle)
        addView(menuContainer)

        showAnimation = AnimationUtils.loadAnimation(context, R.anim.dropdown)

        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.riseup)
        // The frame is hidden only after the rise animation ends, so the list stays on screen
        // while it plays; setting GONE here also hides menuContainer through the setVisibility
        // override.
        hideAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                visibility = View.GONE
            }
            override fun onAnimationRepeat(animation: Animation?) {}
        })
    }

    fun createDivider(context: Context): View {
        return View(context).apply {
            layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1)
            setBackgroundColor(resourceProvider.colorOf(R.color.menu_bottom_line))
        }
    }

    fun createMenuLayout(context: Context, attrs: AttributeSet?, defStyle: Int): LinearLayout {
        val menu = LinearLayout(context, attrs, defStyle)

        menu.layoutParams = FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.TOP or Gravity.RIGHT
        }

        menu.orientation = LinearLayout.VERTICAL

        // The background drawable depends on whether the FLAVOR string resource contains a fixed
        // marker; every other flavor gets menu_bg.
        if (context.resources.getString(R.string.FLAVOR).contains("samsungstock")) {
            menu.setBackgroundResource(R.drawable.menu_back)
        } else {
            menu.setBackgroundResource(R.drawable.menu_bg)
        }

        return menu
    }

    fun hideMenu() {
        // Clearing isClickable first makes repeated calls during the animation do nothing, and a
        // frame that is not visible is left alone.
        if (visibility == View.VISIBLE && isClickable) {
            isClickable = false
            menuContainer.startAnimation(hideAnimation)
        }
    }

    fun createMenuItemView(inflater: LayoutInflater, container: ViewGroup, item: MenuItem): View {
        val menuItem = inflater.inflate(R.layout.menu_item, container, false).apply {
            id = item.id

            setContentDescriptionRes(this, item.titleRes)

            setBackgroundResource(item.backgroundResource())

            // A picked item closes the menu.
            val onClickSubscription = RxView.clicks(this)
                .subscribe { item.onClick(); hideMenu() }
            disposables.add(onClickSubscription)
        }

        menuItem.findViewById<ImageView>(R.id.menuItemIcon)!!.apply {
            // The child ids are cleared after lookup, so later id searches in the menu cannot find
            // these children.
            id = View.NO_ID
            setImageResource(item.iconRes)
        }
        menuItem.findViewById<TextView>(R.id.menuItemTitle)!!.apply {
            id = View.NO_ID
            setText(item.titleRes)
        }
        return menuItem
    }

    fun setContentDescriptionRes(view: View, resId: Int) {
        view.contentDescription = view.resources.getText(resId)
    }

    fun showMenu() {
        // While the hide animation is still running the frame is VISIBLE, so a call at that point
        // does nothing.
        if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
            isClickable = true
            menuContainer.startAnimation(showAnimation)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear disposes the item subscriptions but leaves the composite usable if the view is
        // attached again; the items stop reacting to clicks until setMenu builds them again.
        disposables.clear()
    }

    fun setMenu(menuItems: List<MenuItem>) {
        // Rebuilds from scratch: n items give n rows plus n − 1 dividers, and an empty list leaves
        // the menu empty. Each item's isLast flag is overwritten before its row is built.
        menuContainer.removeAllViews()

        val inflater = LayoutInflater.from(context)
        menuItems.forEachIndexed { index, item ->
            item.isLast = (index == menuItems.lastIndex)

            menuContainer.addView(createMenuItemView(inflater, menuContainer, item))

            if (!item.isLast) {
                menuContainer.addView(createDivider(context))
            }
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        menuContainer.setVisibility(visibility)
    }

    fun setVisibilityWithAnimation(visibility: Int) {
        // Any other value, INVISIBLE included, takes the hide path, which ends with the frame
        // GONE.
        if (visibility == View.VISIBLE) {
            showMenu()
        } else {
            hideMenu()
        }
    }
}
