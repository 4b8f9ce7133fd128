/*
 * Shows a caller-supplied view as a full-screen, translucent system overlay. bindTouchListener
 * must run first: it adds the view hidden, so attach is needed to show it. detach hides it again,
 * and release removes the window and the listener.
 */
package app.overlay2

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import app.ui.TouchBinder

class ToolboxManager(context: Context) : TouchBinder {
    private var view: View? = null
    private val windowManager:WindowManager

    init {
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    override fun attach() {
        view?.visibility = View.VISIBLE
    }

    override fun detach() {
        view?.visibility = View.GONE
    }

    override fun release() {
        // Removes the window before dropping the listener and the reference, so later calls do
        // nothing.
        if (view != null) windowManager.removeView(view)
        view?.setOnTouchListener(null)
        view = null
    }

    override fun bindTouchListener(view: View, listener: View.OnTouchListener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(
                view.context
            )
        ) {
            Log.e("ToolboxManager", "OVERLAY permission denied")
            return
        }
        this.view = view

        this.view?.visibility = View.GONE
        this.view?.setOnTouchListener(listener)

        // Both -1 sizes are MATCH_PARENT. TYPE_APPLICATION_OVERLAY is used from Android O, where
        // TYPE_SYSTEM_ALERT is deprecated for apps.
        windowManager.addView(
            this.view!!,
            WindowManager.LayoutParams(
                -1,
                -1,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                PixelFormat.TRANSLUCENT
            ).apply { gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL })
    }
}
