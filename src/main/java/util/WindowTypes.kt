package util

import android.os.Build
import android.view.WindowManager

object WindowTypes {
    /** The window type an app may use for an overlay drawn over other apps. */
    @JvmStatic
    fun overlayType(): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE
}
