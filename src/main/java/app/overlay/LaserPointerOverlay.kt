/*
 * Shows a pointer image in an overlay window and moves it to positions carried by DrawData
 * messages. The constructor adds the image hidden and anchors it top-left, or top-right when the
 * display is rotated 270 degrees. handleDrawingData sets the shared drawingActive flag on 0, and
 * clears it and hides the image on 1. Message 2 is ignored while that flag is false. Otherwise,
 * message 2 shows or hides the image from the pointer state and recomputes the window offset from
 * the point, the real display size and the image size.
 */
package app.overlay

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Point
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import com.raltetix.rs.activity.raltetix.R
import drawing.DrawData
import drawing.StateHolder
import pointer.LaserPointerMessage

class LaserPointerOverlay : OverlayBase {
  val windowManager: WindowManager =
    context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
  val pointerImage: ImageView = ImageView(context)
  val layoutParams: WindowManager.LayoutParams
  /**
   * Tracks the shown state, so visibility changes only when pointerOn flips.
   */
  var pointerVisible = false
  var pointerOn = false

  constructor(context: Context, statusData: StateHolder) : super(context, statusData) {
    pointerImage.layoutParams =
      ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
      )
    pointerImage.setImageResource(R.drawable.pointer)
    pointerImage.visibility = View.GONE

    // Not touchable or focusable, so input goes to the windows beneath, and the window may extend
    // past the screen limits.
    var layoutParams =
      WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
          else
            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        PixelFormat.TRANSLUCENT
      )
    var gravity = Gravity.LEFT or Gravity.TOP
    val display = windowManager.defaultDisplay
    // This is only the starting anchor, because every position update sets gravity again.
    if (android.view.Surface.ROTATION_270 == display.rotation) {
      gravity = Gravity.RIGHT or Gravity.TOP
    }
    layoutParams.gravity = gravity
    if (Build.VERSION.SDK_INT >= 28) {
      layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER
    }
    layoutParams.format = PixelFormat.TRANSLUCENT
    this.layoutParams = layoutParams
    windowManager.addView(pointerImage, this.layoutParams)
  }

  fun handleDrawingData(data: DrawData) {
    when (data.messageId) {
      // This hides the image and clears pointerVisible.
      1 -> {
        statusData.drawingActive = false
        pointerImage.visibility = View.GONE
        pointerVisible = false
      }
      2 -> {
        // Positions are dropped until message 0 has set drawingActive; state 1 means on, and any
        // other value hides the pointer.
        if (!statusData.drawingActive) return
        val laserPointerData = (data.message as LaserPointerMessage).laserPointerData
        pointerOn = laserPointerData.state == 1
        val pt = laserPointerData.position.toPointF()
        if (pointerVisible != pointerOn) {
          pointerVisible = pointerOn
          if (pointerVisible) {
            pointerImage.visibility = View.VISIBLE
          } else {
            pointerImage.visibility = View.GONE
          }
        }
        val x = pt.x
        val y = pt.y
        val display = windowManager.defaultDisplay
        val size = Point()
        val sdk = Build.VERSION.SDK_INT
        display.getRealSize(size)
        // This is the image's laid-out size, which is 0 before it has been laid out.
        val imageSize = Point(pointerImage.width, pointerImage.height)

        // In reverse landscape the pointer is anchored to the right edge of the screen
        if (android.view.Surface.ROTATION_270 == display.rotation && sdk > Build.VERSION_CODES.N) {
          layoutParams.gravity = Gravity.RIGHT or Gravity.TOP
          // The right-edge branch applies only above API 24. Here x counts from the right edge;
          // e.g. width 1080 and x 300 give 780.
          layoutParams.x = size.x - x.toInt()
        } else {
          // Left-anchored placement; e.g. x 300 with a 40-pixel-wide image gives 280.
          layoutParams.gravity = Gravity.LEFT or Gravity.TOP

          // Centre the pointer image horizontally on x
          layoutParams.x = x.toInt() - imageSize.x / 2
        }
        // The image sits one image height below y; e.g. y 500 and height 40 give 540.
        layoutParams.y = y.toInt() + imageSize.y
        windowManager.updateViewLayout(pointerImage, layoutParams)
      }
      // Only the flag is set, so the image stays hidden until a message 2 turns the pointer on.
      0 -> statusData.drawingActive = true
      else -> throw RuntimeException("Invalid data for laser pointer")
    }
  }
}
